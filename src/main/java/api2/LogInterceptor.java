/*
 * OkHttp interceptor that, when debug is on, logs each request line and then the reply code with
 * the elapsed time.
 */
package api2;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/** Logs each main-API request and its reply status under the given tag when debug is on. */
public class LogInterceptor implements Interceptor {
    private final String tag;
    private final boolean debug;

    public LogInterceptor(String tag, boolean debug) {
        this.tag = tag;
        this.debug = debug;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // With debug off, the request passes through with no timing or logging.
        if (!debug) {
            return chain.proceed(request);
        }
        long start = System.nanoTime();
        Log.d(tag, "--> " + request.method() + " " + request.url());
        Response response = chain.proceed(request);
        // Nanoseconds divided by 1000000 with integer division, so 2,500,000 ns logs as 2 ms.
        Log.d(tag, "<-- " + response.code() + " " + request.url() + " ("
                + (System.nanoTime() - start) / 1000000 + " ms)");
        return response;
    }
}
