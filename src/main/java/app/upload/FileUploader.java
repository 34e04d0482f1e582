/*
 * Uploads files and reports each outcome to a caller-supplied callback. uploadFile posts one file
 * as a multipart part named "file" and accepts the reply only when its data is a list whose first
 * element is a String, showing a toast for every kind of failure. uploadWithProgress and
 * uploadWithProgressAndRecord send the file through OssUploader, forward progress, and on success
 * register the returned URL as a server resource through createResource. The second method does
 * that only when isNeedNote is set. createResource reports nothing back, so registration failures
 * never reach the upload callbacks.
 */
package app.upload;

import android.content.Context;
import android.text.TextUtils;

import com.cynorel.whiteboardlib.R;
import com.cynorel.whiteboardlib.TheApplication;
import com.cynorel.whiteboardlib.Utils.GsonUtil;
import com.cynorel.whiteboardlib.bean.ResponseModel;
import com.cynorel.whiteboardlib.entity.BaseApiResp;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import app.core.ToastUtils;

import oss.OssUploader;

import api2.ErrorObserver;
import api2.ApiClient;
import api2.ResponseTransformer;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class FileUploader {
  /**
   * Used only by uploadFile's ErrorObserver and must be set before that call; the other upload
   * methods take their own Context.
   */
  public Context context;
  
  // Registers an uploaded file as a resource on the server
  public final void createResource(String filePath, String fileSuffix, long fileSize, String resourceName, String parentId) {
    HashMap<String, Object> map = new HashMap<>();
    map.put("fileSize", fileSize);
    map.put("resourceName", resourceName);
    map.put("fileSuffix", fileSuffix);
    map.put("filePath", filePath);
    map.put("resourceType", 1);
    map.put("fileType", 3);
    // A null or empty parentId leaves the key out, which is why uploadWithProgressAndRecord
    // passing "" registers the file with no parent.
    if (!TextUtils.isEmpty(parentId)) {
      map.put("parentId", parentId);
    }
    RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), GsonUtil.string(map));
    ApiClient.getInstance().getApi().addOrEditResource(requestBody).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread()).subscribe(new DisposableObserver() {
          public void onResult(BaseApiResp resp) {
            resp.isSuccess();
          }
          
          @Override
          public void onComplete() {}
          
          @Override
          public void onError(Throwable throwable) {
            // Failures are only printed and are not passed to any caller.
            throwable.printStackTrace();
          }
          
          @Override
          public void onNext(Object object) {
            onResult((BaseApiResp) object);
          }
        });
  }
  
  public void uploadFile(String path, final UploadListCallback callback) {
    final File file = new File(path);
    // The whole file becomes the part body, and the file itself is read by OkHttp when the request
    // is written.
    RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
    MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
    ApiClient.getInstance().getApi().parseIntoPictures(part).compose(ResponseTransformer.create()).subscribe(new ErrorObserver(this.context) {
          @Override
          public void onError(Throwable throwable) {
            // ErrorObserver's own handling runs first, and then the caller is told.
            super.onError(throwable);
            callback.onError();
          }
          
          public void onResult(ResponseModel model) {
            if (model.isOk()) {
              Object object = model.getData();
              // Only the first element's type is checked: ["a.png","b.png"] succeeds with the full
              // list, [] or [1] shows error_data, a non-list shows error_data_type, and a reply
              // that is not ok shows the server message.
              if (object instanceof List) {
                List list = (List) object;
                if (!list.isEmpty() && list.get(0) instanceof String) {
                  callback.onSuccess(list);
                } else {
                  ToastUtils.showToastMessage(TheApplication.getTheApplication().getString(R.string.error_data));
                  callback.onError();
                } 
              } else {
                ToastUtils.showToastMessage(TheApplication.getTheApplication().getString(R.string.error_data_type));
                callback.onError();
              } 
            } else {
              ToastUtils.showToastMessage(model.getMsg());
              callback.onError();
            } 
          }
          
          @Override
          public void onNext(Object object) {
            onResult((ResponseModel) object);
          }
          
          @Override
          public void onStart() {
            super.onStart();
          }
        });
  }
  
  /**
   * The caller's onSuccess runs before createResource, and file.length() is read at that point.
   */
  public void uploadWithProgress(Context context, final File file, final String fileSuffix, final String parentId, final UploadProgressCallback callback) {
    OssUploader.getInstance().upload(context, file, new OssUploader.UploadCallback() {
          @Override
          public void onError(String message) {
            callback.onError();
          }
          
          @Override
          public void onProgress(long current, long total) {
            callback.onProgress(current, total);
          }
          
          @Override
          public void onSuccess(String url) {
            callback.onSuccess(url);
            // The resource is named after the file, and its path is the URL that OssUploader
            // returns.
            FileUploader.this.createResource(url, fileSuffix, file.length(), file.getName(), parentId);
          }
        });
  }
  
  /**
   * Same as uploadWithProgress, except that registration is optional and never carries a parent.
   */
  public void uploadWithProgressAndRecord(Context context, final File file, final String fileSuffix, final boolean isNeedNote, final UploadProgressCallback callback) {
    OssUploader.getInstance().upload(context, file, new OssUploader.UploadCallback() {
          @Override
          public void onError(String message) {
            callback.onError();
          }
          
          @Override
          public void onProgress(long current, long total) {
            callback.onProgress(current, total);
          }
          
          @Override
          public void onSuccess(String url) {
            callback.onSuccess(url);
            if (isNeedNote)
              FileUploader.this.createResource(url, fileSuffix, file.length(), file.getName(), ""); 
          }
        });
  }
  
  /**
   * onSuccess gets the server list after the first-element String check in uploadFile.
   */
  public static interface UploadListCallback {
    void onError();
    
    void onSuccess(List list);
  }
  
  public static interface UploadProgressCallback {
    void onError();
    
    /**
     * Forwards current and total unchanged from OssUploader's progress report.
     */
    void onProgress(long current, long total);
    
    void onSuccess(String url);
  }
}
