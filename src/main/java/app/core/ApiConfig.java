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
}
