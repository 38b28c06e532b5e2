package com.ixmevik.intelligence.library;

import android.app.Application;

import com.ixmevik.intelligence.library.base.Config;
import com.ixmevik.intelligence.library.http.ApiManager;
import com.ixmevik.intelligence.library.http.api.ApiManagerService;

import api.DownloadApi;
import chat.ChatManager;
import network.HttpClient;

/**
 * The plug-in's Application: it keeps the instance that the rest of the code reaches through
 * getApplication() and starts the program's own parts.
 */
public class MyApplication extends Application {
    private static MyApplication application;

    public static MyApplication getApplication() {
        return application;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        HttpClient.init(Config.getBaseUrl(), DownloadApi.class);
        ApiManager.init(Config.getBaseUrl(), ApiManagerService.class);
        ChatManager.getInstance().init(this);
    }
}
