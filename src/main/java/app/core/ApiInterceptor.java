/*
 * Rewrites requests aimed at the fixed upgrade-server prefix onto ApiConfig.upgradeServerUrl,
 * keeping the rest of the path, and logs each request and its status.
 */
package app.core;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/** Logs each upgrade-server request and the status it got back; sends it to ApiConfig.upgradeServerUrl. */
public class ApiInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String url = request.url().toString();
        if (url.startsWith("https://upgrade-server.example/")) {
            // For example, a request to the prefix plus "v1/check" goes to upgradeServerUrl +
            // "v1/check"; other URLs pass through unchanged.
            request = request.newBuilder().url(ApiConfig.upgradeServerUrl
                    + url.substring("https://upgrade-server.example/".length())).build();
        }
        LogUtils.logTag("ApiInterceptor", request.method() + " " + request.url());
        Response response = chain.proceed(request);
        LogUtils.logTag("ApiInterceptor", response.code() + " " + request.url());
        return response;
    }
}
