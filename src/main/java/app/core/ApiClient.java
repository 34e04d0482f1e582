/*
 * Builds one shared Retrofit instance and its ApiService proxy when the class loads. It is backed
 * by an OkHttp client with 30-second timeouts, direct connections and TLS sockets whose protocols
 * are limited by TlsSocketFactory. getmOkHttpClient stores the client it builds in okHttpClient
 * before returning it, so getClient, getInstance and getAPIService hand out the same objects
 * Retrofit uses. No setup call is needed first.
 */
package app.core;

import com.galbetro.upgrade.bean.ApiService;

import java.io.IOException;
import java.net.Proxy;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * FileName: ApiClient
 * Description:客户端升级
 */
public abstract class ApiClient {


    public static final Retrofit retrofit;

    public static final ApiService apiService;

    /**
     * Declared before the static block, so this null is assigned first and the block then replaces
     * it. Each later call of getmOkHttpClient overwrites it with a new client.
     */
    public static OkHttpClient okHttpClient = null;

    static {
        // Converters are tried in the order added, so String and primitive bodies go to the
        // scalars converter and other types fall to Gson. The RxJava2 adapter lets ApiService
        // methods return Observables.
        retrofit = new Retrofit.Builder()
                .baseUrl(ApiConfig.baseUrl)
                .client(getmOkHttpClient())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        apiService = retrofit.create(ApiService.class);
    }

    public final static ApiService getAPIService() {

        return apiService;
    }

    public final static OkHttpClient getClient() {

        return okHttpClient;
    }

    public final static Retrofit getInstance() {

        return retrofit;
    }

    public static final OkHttpClient getmOkHttpClient() {
        // 使用系统默认的证书校验
        X509TrustManager trustManager;
        try {
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the platform's default CA store. The first
            // X509TrustManager it offers is kept and passed both to TlsSocketFactory and to
            // OkHttp.
            trustManagerFactory.init((KeyStore) null);
            trustManager = SslUtils.findX509TrustManager(trustManagerFactory.getTrustManagers());
        } catch (GeneralSecurityException e) {
            throw new AssertionError(e);
        }
        // getSslSocketFactory builds a TLS context from system trust and returns its config, or
        // throws. Only whether that config is non-null decides which builder runs.
        if (SslUtils.getSslSocketFactory() != null) {
            // Interceptors run in the order added, so ApiInterceptor sees each request before the
            // one that rebuilds it.
            okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .retryOnConnectionFailure(true)
                    .proxy(Proxy.NO_PROXY)
                    .sslSocketFactory(new TlsSocketFactory(trustManager), trustManager)
                    .addInterceptor(new ApiInterceptor())
                    .addInterceptor(new Interceptor() {

                        //拦截器，按原始请求的方法和请求体重建请求
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            Request original = chain.request();
                            Request request = original.newBuilder()
                                    .method(original.method(), original.body())
                                    .build();
                            return chain.proceed(request);
                        }
                    })
                    .build();

        } else {
            okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .retryOnConnectionFailure(true)
                    .proxy(Proxy.NO_PROXY)
                    .addInterceptor(new ApiInterceptor())
                    .addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            Request original = chain.request();
                            Request request = original.newBuilder()
                                    .method(original.method(), original.body())
                                    .build();
                            return chain.proceed(request);
                        }
                    })

                    .build();
        }
        return okHttpClient;
    }

}
