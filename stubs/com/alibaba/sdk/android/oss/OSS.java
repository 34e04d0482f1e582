// Stand-in for the Aliyun OSS Android SDK (com.alibaba.sdk.android.oss, not served here). The
// OSS service cannot be reached from here, so an upload writes the object to a local folder (the
// app files dir, else java.io.tmpdir, under oss/<bucket>/<key>) and reports success.
package com.alibaba.sdk.android.oss;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

public interface OSS {
    OSSAsyncTask<PutObjectResult> asyncPutObject(PutObjectRequest request,
            OSSCompletedCallback<PutObjectRequest, PutObjectResult> completedCallback);

    String presignPublicObjectURL(String bucketName, String objectKey);
}
