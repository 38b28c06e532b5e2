/*
 * Builds request, file, shopping and protocol URLs by plain string concatenation onto fixed roots;
 * the request root can be overridden at runtime.
 */
package com.ixmevik.intelligence.library.base;

/**
 * 配置类
 */

public class Config {
    // 基础地址
    private static final String BASE_URL = "https://live.h5.appcompany.example/";
    public static final String SHOPPING_URL = "https://store.appcompany.example/";
    public static final String DOC_TO_HTML_URL = "http://poi.appcompany.example/user/wechatQqParserWord";
    public static final String TIMEOUT_LONG_REQUEST = "timeoutDuration:timeout_long";

    private static final String FILE_URL = "http://fafs.filehost.example/";
    public static final String CLOUD_URL = "http://cloud.filehost.example/";

    /**
     * No slash is added or removed, so the path must fit the root's trailing slash: "api/user"
     * gives the root plus "api/user".
     */
    public static String getFullBaseUrl(String url) {
        return getBaseUrl() + url;
    }

    public static String getFileUrl(String url) {
        return FILE_URL + url;
    }

    /**
     * Uses the fixed path "shoppingMall" and sends the argument as the token query value.
     */
    public static String getShoppingUrl(String url) {
        return getShoppingUrl("shoppingMall", url);
    }

    public static String getShoppingUrl(String url, String data) {
        return SHOPPING_URL + url + "?token=" + data;
    }

    public static String getShoppingUrlByQuery(String url, String data) {
        return SHOPPING_URL + url + "?" + data;
    }


    public static String getProtocolUrl(String name) {
        return "https://www.appcompany.example/images/" + name;
    }


    /**
     * The setting live.base_url points the app at another server (the stand-in in stubs/).
     */
    public static String getBaseUrl() {
        // Read on every call, so setting the property later changes all URLs built afterwards.
        return System.getProperty("live.base_url", BASE_URL);
    }
}
