package com.cynorel.whiteboardlib.Utils;

import com.google.gson.Gson;

/** JSON to and from objects with one shared Gson. */
public final class GsonUtil {
    private static final Gson GSON = new Gson();

    private GsonUtil() {
    }

    /** The object as JSON text. */
    public static String string(Object object) {
        return GSON.toJson(object);
    }

    /** The JSON text read as an instance of cls; null for null or empty text. */
    public static <T> T toBean(String json, Class<T> cls) {
        return GSON.fromJson(json, cls);
    }
}
