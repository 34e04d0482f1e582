/*
 * Adds a JSON `Content-Type` header to each outgoing request and keeps the last built request in
 * `request`.
 */
package api2;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * JsonContentInterceptor 设置请求头，增加Content-type
 */

public class JsonContentInterceptor implements Interceptor {
    /**
     * Overwritten on every call, so it only holds the most recent request passed on.
     */
    public Request request;

    @Override
    public Response intercept(Chain chain) throws IOException {
        // `header()` replaces any `Content-Type` already on the request instead of adding a second
        // one.
        request = chain.request()
                .newBuilder()
                .header("Content-Type", "application/json; charset=UTF-8")
                .build();

        return chain.proceed(request);
    }
}
