/*
 * Wraps one shared Gson instance for converting between JSON text and objects, lists and maps,
 * plus a reader for JSON stored in the app's assets. SPUtils relies on getJsonFromObject and
 * getBeanFromJson to store beans as strings.
 */
package com.ixmevik.intelligence.library.utils;

import android.content.Context;
import android.content.res.AssetManager;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GsonUtil {

    /**
     * Created once and never reassigned, so the null checks below always pass.
     */
    private static Gson gson = new Gson();


    private GsonUtil() {
    }

    /**
     * 将jsonString 转成 T类型的对象
     *
     * @param jsonString
     * @param cls
     * @param <T>
     * @return
     */
    public static <T> T getBeanFromJson(String jsonString, Class<T> cls) {
        T t = null;
        if (gson != null) {
            // Gson returns null for null or empty input, which is how SPUtils.getUser returns null
            // when no user is stored.
            t = gson.fromJson(jsonString, cls);
        }
        return t;
    }


    public static String getJsonFromObject(Object object) {
        String result = null;
        if (gson != null) {
            result = gson.toJson(object);
        }
        return result;
    }

    public static <T> ArrayList<T> getBeanList(String jsonString, Class<T> cls) {
        ArrayList<T> list = null;
        if (gson != null) {
            // Building the type from cls at runtime makes Gson produce real cls elements; without
            // it, elements would be read as generic maps.
            Type type = TypeToken.getParameterized(ArrayList.class, cls).getType();
            list = gson.fromJson(jsonString, type);
        }
        return list;
    }

    /**
     * 将Json 数组解析成的相应的映射对象列表
     * 该方法需要明确gson解析的数据类型，否则解析会出现鬼异常！！！
     *
     * @param jsonStr
     * @param cl
     * @param <T>
     * @return
     */
    @SuppressWarnings("deprecation")
    public static <T> List<T> jsonToList(String jsonStr, Class<T> cl) {
        Gson gson = new Gson();
        List<T> list = new ArrayList<T>();
        // Input must be a JSON array, or getAsJsonArray throws. Each element is converted on its
        // own with a fresh local Gson.
        JsonArray arry = new JsonParser().parse(jsonStr).getAsJsonArray();
        for (JsonElement jsonElement : arry) {
            list.add(gson.fromJson(jsonElement, cl));
        }
        return list;
    }

    /**
     * 将Json的String 转成一个Map 数组
     * 该方法必须制定泛型的类型，否则解析会出现异常！！！！！
     *
     * @param jsonStr
     * @return
     */
    public static <T> List<Map<String, T>> jsonToListMaps(String jsonStr) {
        List<Map<String, T>> list = null;
        if (gson != null) {
            // T is erased here, so Gson cannot learn the caller's value type and fills the maps
            // with its default types, such as Double for numbers.
            Type type = new TypeToken<List<Map<String, T>>>() {
            }.getType();

            list = gson.fromJson(jsonStr, type);
        }
        return list;
    }

    /**
     * 转换成一个Map 集合
     *
     * @param jsonStr
     * @param <T>
     * @return
     */
    public static <T> Map<String, T> jsonToMaps(String jsonStr) {
        Map<String, T> map = null;
        if (gson != null) {
            Type type = new TypeToken<Map<String, T>>() {
            }.getType();
            map = gson.fromJson(jsonStr, type);
        }
        return map;
    }

    /**
     * 根据路径获取json文本数据
     *
     * @param context
     * @param filePath
     * @return 文本数据，读取失败时为 null
     */
    public static String getJsonFromFile(Context context, String filePath) {
        StringBuilder stringBuilder = new StringBuilder();
        AssetManager assetManager = context.getAssets();
        try (BufferedReader  bf = new BufferedReader(new InputStreamReader(
                assetManager.open(filePath)))) {
            String line;
            while ((line = bf.readLine()) != null) {
                // Lines are joined without line breaks, which leaves the JSON content unchanged in
                // meaning; the reader is closed by try-with-resources even when reading fails.
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        return stringBuilder.toString();

    }
}
