package device;

import com.google.gson.Gson;

/**
 * Shared Gson instance
 */
public abstract class GsonHolder {
    public static Gson gson = new Gson();
}
