/*
 * Pairs an image's url string with a view type and an Android Uri; the constructor fixes url and
 * viewType, and only the uri can be replaced later through setUri.
 */
package com.ixmevik.intelligence.library.live.model;

import android.net.Uri;

/**
 * Desc: 图片
 */
public class ImageBean  {

    private String url;
    private int viewType;
    private Uri uri;

    public ImageBean(String url, int viewType, Uri uri) {
        this.url = url;
        this.viewType = viewType;
        this.uri = uri;
    }

    public String getUrl() {
        return url;
    }

    public int getViewType() {
        return viewType;
    }

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }
}
