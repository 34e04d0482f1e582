/*
 * Declares the HTTP endpoints that `ApiClient` turns into a Retrofit implementation. Relative
 * paths resolve against `ApiClient.BASE_URL`. Paths written as full URLs name fixed hosts, and
 * `ApiClient.resolve` redirects those to their settings. The `@Url` methods take the whole address
 * at call time, and it is rewritten the same way. Most methods return RxJava Observables, which
 * run when subscribed. `ocrImage` and `postFormFields` return a `Call` that the caller executes or
 * enqueues. `String` results carry the raw body, and the other types are parsed by Gson. When a
 * path already holds a query, as in `getDisciplinaryToolList`, `@Query` values are appended after
 * it.
 */
package api2;

import com.galbetro.upgrade.bean.OldApiResp;
import com.google.gson.JsonObject;
import com.cynorel.whiteboardlib.bean.AuthCheckBean;
import com.cynorel.whiteboardlib.bean.BillSwitchBean;
import com.cynorel.whiteboardlib.bean.DeviceStatusByDeviceCodeBean;
import com.cynorel.whiteboardlib.bean.IwbTrialRecordBean;
import com.cynorel.whiteboardlib.bean.LatexOcrBean;
import com.cynorel.whiteboardlib.bean.ProductSpuBean;
import com.cynorel.whiteboardlib.bean.ResponseModel;
import com.cynorel.whiteboardlib.entity.BaseApiResp;
import com.cynorel.whiteboardlib.entity.OssToken;
import com.cynorel.whiteboardlib.entity.PostObject;
import com.cynorel.whiteboardlib.entity.ToolsItem;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * API 接口
 */

public interface ApiService2 {

    /**
     * The device id goes out as the `deviceId` query parameter; the response wraps an
     * `IwbTrialRecordBean`.
     */
    @GET("resource/bill/trial/getIwbTrialRecord")
    Observable<BaseApiResp<IwbTrialRecordBean>> getIwbTrialRecord(@Query("deviceId") String devId);

    /**
     * The caller builds the `RequestBody`, so its media type and encoding are set at the call
     * site.
     */
    @POST("resource/resource/addOrEditResource")
    Observable<BaseApiResp<ResponseModel>> addOrEditResource(@Body RequestBody body);

    /**
     * 工具统计上报
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("https://staging-api.example/resource/report/buried/event/save")
    Observable<String> saveBuriedEvent(@Body RequestBody body);

    /**
     * 工具使用记录
     *
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("resource/toolbar/batchAddToolBar")
    Observable<BaseApiResp> batchAddToolBar(@Body PostObject body);

    /**
     * 网络在线工具使用记录
     *
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("resource/toolbar/batchAddNetworkToolBar")
    Observable<BaseApiResp<List<String>>> batchAddNetworkToolBar(@Body ArrayList<ToolsItem> body);

    /**
     * 系统工具集接口
     */
    @GET("resource/toolbar/getToolList")
    Observable<String> getToolList(@Query("systemType") String systemType);

    /**
     * 网页在线工具集
     */
    @GET("resource/toolbar/getWebTools")
    Observable<String> getWebTools();

    /**
     * POST  图片识别OCR
     * headers: Content-type:application/x-www-form-urlencoded
     */
    @FormUrlEncoded
    @POST
    Call<JsonObject> ocrImage(
            @Url String url,
            @Field("image") String image,
            @Query("language_type") String type
    );

    /**
     * GET OSS配置
     */
    @GET("resource/common/getOSSOptions")
    Observable<BaseApiResp<OssToken>> getOssOptions(
            @Query("schoolId") String schoolId,
            @Query("directory") String directory,
            @Query("timeLevel") String timeLevel
    );



    /**
     * 学科工具列表
     */
    @GET("https://cloud-class.example/cloudClass/resource/getDisciplinaryToolList?versionsType=2")
    Observable<String> getDisciplinaryToolList(@Query("systemType") String systemType);

    /**
     * 获取单据开关信息
     */
    @GET("resource/bill/manageauth/billSwitch")
    Observable<BaseApiResp<BillSwitchBean>> billSwitch();

    /**
     * Returns a `BaseApiResp` with no type argument, so its payload is not parsed into a specific
     * bean.
     */
    @POST("resource/bill/trial/iwbTrialNow")
    Observable<BaseApiResp> iwbTrialNow(@Body RequestBody body);

    /**
     * 一键解析识别.Pdf/.PPT/.Doc/.word
     */
    @Multipart
    @POST("https://cloud-class.example/cloudClass/common/parseIntoPictures")
    Observable<ResponseModel> parseIntoPictures(@Part MultipartBody.Part filePart);

    /**
     * 获取APp上架的Spu列表信息
     */
    @GET("resource/bill/manageauth/getListedSpu")
    Observable<BaseApiResp<List<ProductSpuBean>>> getListedSpu();

    /**
     * 判断软件授权状态
     */
    @POST("https://auth-backend.example/backstage/admin/galbetro/product/software/auth/check")
    Observable<OldApiResp<AuthCheckBean>> checkSoftwareAuth(@Body RequestBody body);

    /**
     * 根据设备编码获取设备状态
     */
    @GET("resource/bill/manageauth/getDeviceStatusByDeviceCode")
    Observable<BaseApiResp<DeviceStatusByDeviceCodeBean>> getDeviceStatusByDeviceCode(@Query("deviceCode") String deviceCode);


    /**
     * 识别latex公式
     */
    @Multipart
    @POST("resource/ocr/getLatexOcr")
    Observable<BaseApiResp<LatexOcrBean>> getLatexOcr(@Part MultipartBody.Part filePart, @Query("type") String type);


    /**
     * Each map entry becomes one form-encoded field; the URL comes from the caller and still
     * passes through `ApiClient.resolve`.
     */
    @FormUrlEncoded
    @POST
    Call<JsonObject> postFormFields(@Url String url, @FieldMap Map<String, String> fields);
}
