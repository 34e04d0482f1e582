// Stand-in for the Aliyun OSS Android SDK (com.alibaba.sdk.android.oss, not served here). The
// OSS service cannot be reached from here, so an upload writes the object to a local folder (the
// app files dir, else java.io.tmpdir, under oss/<bucket>/<key>) and reports success.
package com.alibaba.sdk.android.oss.callback;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;

public interface OSSCompletedCallback<T1, T2> {
    void onSuccess(T1 request, T2 result);

    void onFailure(T1 request, ClientException clientException, ServiceException serviceException);
}
