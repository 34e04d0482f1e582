package app.core;

/**
 * FileName: ApiConfig
 * Description:接口请求地址
 */
public abstract class ApiConfig {
    /**
     * ApiClient reads this once when the class is loaded, so later changes do not reach its
     * Retrofit.
     */
    public static String baseUrl = "https://upgrade.example";
    /**
     * The upgrade server that ApiService names in full; ApiInterceptor sends its requests here,
     * so a setting can point it at another machine.
     */
    public static String upgradeServerUrl = "https://upgrade-server.example/";
}
