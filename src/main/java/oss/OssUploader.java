/*
 * Uploads a local file to Alibaba Cloud OSS using short-lived credentials fetched from the app's
 * API. upload requests encrypted upload options and decrypts them. It parses the result into
 * credentials, bucket, host and directory. initOss then builds a client, and putObject sends the
 * file asynchronously. The client sits in the static oss field, so all instances and getOss share
 * the client built last, and putObject fails early if none exists. Progress, the resulting URL and
 * every error reach the caller only through UploadCallback.
 */
package oss;

import android.content.Context;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.google.gson.Gson;
import com.cynorel.whiteboardlib.R;
import com.cynorel.whiteboardlib.TheApplication;
import com.cynorel.whiteboardlib.Utils.AesDecryptUtil;
import com.cynorel.whiteboardlib.entity.BaseApiResp;
import com.cynorel.whiteboardlib.entity.OssToken;
import com.cynorel.whiteboardlib.entity.OssUploadMessage;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import api2.ApiClient;

public class OssUploader {
    /**
     * Null until initOss first runs; each upload replaces it with a client holding that upload's
     * temporary credentials.
     */
    public static OSS oss;
    public Context context;
    public String endpoint;
    /**
     * Built once in the constructor and passed to every client initOss creates.
     */
    public ClientConfiguration clientConfig;
    // 单例模式
    public static volatile OssUploader instance;

    public static OSS getOss() {
        return oss;
    }

    public OssUploader() {
        initConfig();
    }

    // 提供全局访问点，确保全局只有一个实例
    public static OssUploader getInstance() {
        // The first check skips locking once the instance exists. The second check, inside the
        // lock, stops two threads that both saw null from each constructing one.
        if (instance == null) {
            synchronized (OssUploader.class) {
                if (instance == null) {
                    instance = new OssUploader();
                }
            }
        }
        return instance;
    }

    // 上传方法
    public void upload(Context context, File file, final UploadCallback callback) {
        this.context = context;
        // The token request runs on an IO thread and its result is delivered on the main thread.
        // So onNext, onError and putObject's early failures all call back on the main thread.
        ApiClient.getInstance().getApi().getOssOptions("0", "Screenshot", "1")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<BaseApiResp<OssToken>>() {
                    @Override
                    public void onNext(BaseApiResp<OssToken> respOssTokenMessage) {
                        // Only a successful response carries data; otherwise the server's own
                        // message is passed to onError.
                        if (respOssTokenMessage.isSuccess()) {
                            // Any exception from decryption, JSON parsing, client setup or
                            // putObject's synchronous part lands in the catch below and is
                            // reported as a parse error.
                            try {
                                //解密oss
                                String decrypt = AesDecryptUtil.decrypt(respOssTokenMessage.data.getOssOptions(), respOssTokenMessage.data.getSecretIv());
                                Gson gson = new Gson();
                                OssUploadMessage ossUploadMessage = gson.fromJson(decrypt, OssUploadMessage.class);
                                String replace = ossUploadMessage.getBucketName() + ".";
                                // The endpoint is the host with the bucket prefix removed: host
                                // "mybucket.region.example.com" with bucket "mybucket" gives
                                // "region.example.com". replace removes every occurrence of the
                                // prefix, not only the leading one.
                                initOss(ossUploadMessage.getAccessKeyId(), ossUploadMessage.getAccessKeySecret(), ossUploadMessage.getSecurityToken(), ossUploadMessage.getHost().replace(replace, ""));
                                // The object key is dir followed directly by the file name, so dir
                                // "shots/" and file "a.png" give "shots/a.png"; any separator must
                                // already end dir.
                                putObject(ossUploadMessage.getDir() + file.getName(), ossUploadMessage.getBucketName(), file.getAbsolutePath(), callback);
                            } catch (Exception e) {
                                callback.onError(context.getString(R.string.parse_error));
                            }
                        } else {
                            callback.onError(respOssTokenMessage.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any error from the token request, such as a network failure, is reported
                        // with one fixed message rather than the throwable's own.
                        callback.onError(context.getString(R.string.network_error2));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    //endpoint 阿里云
    public void initOss(String AccessKeyId, String AccessKeySecret, String SecurityToken, String endpoint) {
        // Each call builds a new client and overwrites the static one. TheApplication.instance is
        // used as context, not the context passed to upload.
        this.endpoint = endpoint;
        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(AccessKeyId, AccessKeySecret, SecurityToken);
        oss = new OSSClient(TheApplication.instance, endpoint, credentialProvider, clientConfig);
    }

    /**
     * Timeouts are in milliseconds, so both are 15 seconds. Called from the constructor, so
     * clientConfig exists before any initOss.
     */
    public final void initConfig() {
// 创建ClientConfiguration实例。
        clientConfig = new ClientConfiguration();
// 连接超时。
        clientConfig.setConnectionTimeout(15 * 1000);
// Socket超时。
        clientConfig.setSocketTimeout(15 * 1000);
// 最大并发请求数。
        clientConfig.setMaxConcurrentRequest(9);
// 失败后最大重试次数。
        clientConfig.setMaxErrorRetry(2);
    }


    /**
     * 基于文件路径上传
     * ObjectKey需要包含路径
     */
    public void putObject(final String objectKey, final String bucketName, String file, final UploadCallback callback) {
        // Guards calls made before initOss, since oss is only set there.
        if (oss == null) {
            callback.onError("OSS instance is not initialized.");
            return;
        }
        PutObjectRequest request = new PutObjectRequest(bucketName, objectKey, file);
        // Byte counts are forwarded raw, and this fires repeatedly while the upload runs.
        request.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                Log.d("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
                callback.onProgress(currentSize, totalSize);
            }
        });
        // A missing file is logged and reported through onError, and no upload is attempted.
        File f = new File(file);
        if (!f.exists()) {
            Log.e("PutObject", "File does not exist: " + f.getPath());
            callback.onError("File does not exist: " + f.getPath());
            return;
        }
        oss.asyncPutObject(request, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // presignPublicObjectURL builds an unsigned URL from bucket and key; one host
                // fragment is then swapped for another before the URL reaches the caller.
                String aliyunUrl = oss.presignPublicObjectURL(bucketName, objectKey);
                // 将存储桶域名替换为对外访问域名
                Log.d("lll", "aliyunUrl: " + aliyunUrl.replace("storage-bucket.example", "images.example"));
                callback.onSuccess(aliyunUrl.replace("storage-bucket.example", "images.example"));
            }

            // Either exception or both may be present. Each non-null one triggers its own onError
            // call, so one failure can yield two errors.
            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // 请求异常。
                if (clientException != null) {
                    // 本地异常，如网络异常等。
                    clientException.printStackTrace();
                    callback.onError(clientException.getMessage());
                }
                if (serviceException != null) {
                    // 服务异常。
                    Log.e("ErrorCode", String.valueOf(serviceException.getErrorCode()));
                    Log.e("RequestId", String.valueOf(serviceException.getRequestId()));
                    Log.e("HostId", String.valueOf(serviceException.getHostId()));
                    Log.e("RawMessage", String.valueOf(serviceException.getRawMessage()));
                    callback.onError(serviceException.getMessage());
                }
            }
        });
    }

    /**
     * onSuccess receives the public URL of the uploaded object, not a local path; onProgress gets
     * bytes sent and total bytes.
     */
    public interface UploadCallback {
        void onSuccess(String filePath);

        void onProgress(long currentSize, long totalSize);

        void onError(String errorMessage);
    }

}
