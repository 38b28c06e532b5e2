/*
 * Shares one Gson instance; the field is public and can be reassigned, so both methods return null
 * while it is null.
 */
package app.util;

import com.google.gson.Gson;

public class JsonUtils {
    public static Gson gson = new Gson();

    public static String toJson(Object src) {
        return gson != null ? gson.toJson(src) : null;
    }

    public static <T> T fromJson(String json, Class<T> classOfT) {
        return gson != null ? gson.fromJson(json, classOfT) : null;
    }
}
