package app.util;

import t3.JsonConverter;

public class JsonUtils {
    public static JsonConverter gson = new JsonConverter();

    public static String toJson(Object src) {
        return gson != null ? gson.toJson(src) : null;
    }

    public static <T> T fromJson(String json, Class<T> classOfT) {
        return gson != null ? gson.fromJson(json, classOfT) : null;
    }
}
