/*
 * Retrofit declarations for three GET requests. The two weather calls take their full URL, query
 * parameters and headers from the caller and emit the raw body as a String. The upgrade call uses
 * a fixed endpoint with a JSON content-type header, takes only query parameters, and emits its
 * result typed as VersionApiResp carrying an UpgradeMessage.
 */
package com.galbetro.upgrade.bean;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Headers;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * Retrofit api 接口
 */
public interface ApiService {
    /**
     * 获取天气
     *
     * @return Observable<String>
     */
    @GET
    Observable<String> getTodayWeather(@Url String url, @QueryMap Map<String, Object> map,
                                       @HeaderMap Map<String, Object> headerMap);

    /**
     * 获取天气
     *
     * @return Observable<String>
     */
    @GET
    Observable<String> getFutureWeather(@Url String url, @QueryMap Map<String, Object> map,
                                        @HeaderMap Map<String, Object> headerMap);


    @GET("https://upgrade-server.example/version/terminalproduct/getLatestInstaller")
    @Headers("Content-type:application/json;charset=UTF-8")
    Observable<VersionApiResp<UpgradeMessage>> getUpgradeMessage(@QueryMap Map<String,String> params);
}
