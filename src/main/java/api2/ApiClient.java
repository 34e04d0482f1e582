/*
 * Builds one Retrofit `ApiService2` over an OkHttp client whose timeouts come from the static
 * `TIMEOUT_MS` at construction time, and keeps it in a shared `instance`. `reconfigure` builds a
 * client with a custom timeout, and the next `getInstance` call restores the 15-second default and
 * rebuilds. Every request passes through the interceptors in the order they are added: the host
 * rewrite through `resolve`, the JSON content type, the bearer token and language headers, and
 * then logging.
 */
package api2;

import app.core.PrefsUtils;

import com.cynorel.whiteboardlib.Utils.LanguageUtils;

import java.io.IOException;
import java.util.Collections;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * ApiClient
 *
 */

public class ApiClient {
    /**
     * Shared by `getInstance` and `reconfigure`; each rebuild replaces it, and callers still
     * holding the old object keep its timeout.
     */
    public static ApiClient instance;
    /**
     * Read only by the constructor, for both connect and read timeouts; 15 * 1000 = 15000 ms is
     * the value `getInstance` treats as standard.
     */
    public static long TIMEOUT_MS = 15 * 1000;
    /**
     * Base URL of the main API; a setting so a test or a local server can stand in for it.
     * Takes effect for clients built after it is changed.
     */
    public static String BASE_URL = "https://main-api.example/";
    /**
     * Settings for the fixed hosts that ApiService2's endpoints and HandwritingOcr name in full;
     * each defaults to the code's URL, and a request to that URL goes to the setting instead.
     */
    public static String STAGING_API_URL = "https://staging-api.example/";
    public static String CLOUD_CLASS_URL = "https://cloud-class.example/";
    public static String AUTH_BACKEND_URL = "https://auth-backend.example/";
    public static String OCR_URL = "https://aip.baidubce.com/";
    /**
     * Created once per instance in the constructor, so its timeout and base URL are fixed from
     * then on.
     */
    public final ApiService2 api;

    /**
     * The timeout is set before the new client is built because the constructor reads it. The
     * result lasts only until the next `getInstance` call, which sees a non-default timeout and
     * replaces it.
     */
    public static ApiClient reconfigure(long timeout) {
        TIMEOUT_MS = timeout;
        synchronized (ApiClient.class) {
            instance = new ApiClient();
            return instance;
        }
    }

    public static ApiClient getInstance() {
        // Example: after `reconfigure(60000)`, `TIMEOUT_MS` is 60000, so it is reset to 15000,
        // `instance` is cleared, and a default client is built below.
        if (TIMEOUT_MS != 15 * 1000) {
            // 恢复为标准配置
            TIMEOUT_MS = 15 * 1000;
            instance = null;
        }
        if (instance == null) {
            synchronized (ApiClient.class) {
                instance = new ApiClient();
            }
        }

        return instance;
    }

    public ApiClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Retries connection failures and speaks HTTP/1.1 only; interceptors run in the order
        // added, so the logger last in line sees the rewritten URL and all added headers.
        OkHttpClient client = builder
                .connectTimeout(TIMEOUT_MS, TimeUnit.MILLISECONDS)
                .readTimeout(TIMEOUT_MS, TimeUnit.MILLISECONDS)
                .retryOnConnectionFailure(true)
                .protocols(Collections.singletonList(Protocol.HTTP_1_1))
                // the fixed hosts, through their settings
                .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                        .url(resolve(chain.request().url().toString())).build()))
                // 设置header.Content-type
                .addInterceptor(new JsonContentInterceptor())

                // header.Authorization
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // `header()` replaces any existing value, and a missing token yields the
                        // bare value "Bearer ".
                        Request request = chain.request()
                                .newBuilder()
                                .header("Authorization", "Bearer " + PrefsUtils.getStringOrEmpty("token"))
                                .header("Accept-Language", getLanguageTag())
                                .build();

                        return chain.proceed(request);
                    }
                })

                // Log
                .addInterceptor(new LogInterceptor("===", StoragePaths.DEBUG))

                .build();

        // Relative endpoint paths resolve against `BASE_URL`. Scalars comes first so `String`
        // return types get the raw body text; all other types fall through to Gson.
        api = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(client)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(ApiService2.class);
    }

    /**
     * Takes the default locale's BCP 47 tag, such as "zh-CN", and hands it to
     * `LanguageUtils.toLocaleTag` for the `Accept-Language` header.
     */
    public final String getLanguageTag() {
        String language = Locale.getDefault().toLanguageTag();
        return LanguageUtils.toLocaleTag(language);
    }

    /** A URL on one of the fixed hosts, moved to that host's setting. */
    public static String resolve(String url) {
        // Rebuilt on every call, so a changed host setting takes effect on the next request
        // without rebuilding the client, unlike `BASE_URL`.
        String[][] hosts = {{"https://staging-api.example/", STAGING_API_URL},
                {"https://cloud-class.example/", CLOUD_CLASS_URL},
                {"https://auth-backend.example/", AUTH_BACKEND_URL},
                {"https://aip.baidubce.com/", OCR_URL}};
        for (String[] host : hosts) {
            if (url.startsWith(host[0])) {
                return host[1] + url.substring(host[0].length());
            }
        }
        // URLs on `BASE_URL` or any other host pass through unchanged.
        return url;
    }

    public ApiService2 getApi() {
        return api;
    }
}
