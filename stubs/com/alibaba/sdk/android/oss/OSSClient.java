// Stand-in for the Aliyun OSS Android SDK (com.alibaba.sdk.android.oss, not served here). The
// OSS service cannot be reached from here, so an upload writes the object to a local folder (the
// app files dir, else java.io.tmpdir, under oss/<bucket>/<key>) and reports success.
package com.alibaba.sdk.android.oss;

import android.content.Context;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class OSSClient implements OSS {
    private final File root;
    private final String endpoint;
    private final OSSStsTokenCredentialProvider credentialProvider;
    private final ExecutorService executor;

    public OSSClient(Context context, String endpoint, OSSStsTokenCredentialProvider credentialProvider,
            ClientConfiguration configuration) {
        File base = context != null ? context.getFilesDir() : null;
        if (base == null) {
            base = new File(System.getProperty("java.io.tmpdir"));
        }
        this.root = new File(base, "oss");
        this.endpoint = endpoint;
        // The credentials are kept but never used to sign anything, unlike the SDK.
        this.credentialProvider = credentialProvider;
        // Only the request limit is read; timeouts and retry counts from the configuration have no
        // effect here, unlike the SDK.
        int threads = configuration != null ? Math.max(1, configuration.getMaxConcurrentRequest()) : 5;
        this.executor = Executors.newFixedThreadPool(threads, r -> {
            Thread thread = new Thread(r, "oss-local");
            thread.setDaemon(true);
            return thread;
        });
    }

    /** The local file the object of bucketName/objectKey is stored in. */
    public File objectFile(String bucketName, String objectKey) {
        return new File(new File(root, bucketName), objectKey);
    }

    @Override
    public OSSAsyncTask<PutObjectResult> asyncPutObject(final PutObjectRequest request,
            final OSSCompletedCallback<PutObjectRequest, PutObjectResult> completedCallback) {
        Future<PutObjectResult> future = executor.submit(() -> {
            try {
                PutObjectResult result = putObject(request);
                if (completedCallback != null) {
                    completedCallback.onSuccess(request, result);
                }
                return result;
            } catch (ClientException e) {
                if (completedCallback != null) {
                    // The service exception is always null here, since no service answers; the SDK
                    // passes one for error replies.
                    completedCallback.onFailure(request, e, null);
                }
                throw e;
            }
        });
        return new OSSAsyncTask<>(future);
    }

    private PutObjectResult putObject(PutObjectRequest request) throws ClientException {
        File source = new File(request.getUploadFilePath());
        File target = objectFile(request.getBucketName(), request.getObjectKey());
        File parent = target.getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            throw new ClientException("Cannot create folder " + parent);
        }
        long total = source.length();
        long done = 0;
        byte[] buffer = new byte[64 * 1024];
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                md5.update(buffer, 0, n);
                done += n;
                if (request.getProgressCallback() != null) {
                    request.getProgressCallback().onProgress(request, done, total);
                }
            }
            StringBuilder etag = new StringBuilder();
            for (byte b : md5.digest()) {
                etag.append(String.format("%02X", b));
            }
            // The request id is a random UUID and the status is fixed at 200, not values from the
            // service.
            return new PutObjectResult(etag.toString(), UUID.randomUUID().toString(), 200);
        } catch (IOException e) {
            throw new ClientException("Upload failed: " + e.getMessage(), e);
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new ClientException("MD5 not available", e);
        }
    }

    /** The object's public URL: scheme of the endpoint, host bucket.endpoint, path the key. */
    @Override
    public String presignPublicObjectURL(String bucketName, String objectKey) {
        String scheme = "https://";
        String host = endpoint;
        int sep = host.indexOf("://");
        if (sep >= 0) {
            scheme = host.substring(0, sep + 3);
            host = host.substring(sep + 3);
        }
        while (host.endsWith("/")) {
            host = host.substring(0, host.length() - 1);
        }
        return scheme + bucketName + "." + host + "/" + objectKey;
    }
}
