package com.ixmevik.intelligence.library.http;

import java.io.File;

/**
 * Only onError must be implemented; progress and finish default to doing nothing.
 */
public interface HttpCallBackListener {

    /**
     * @param uploadOrDownload 0-上传 1-下载
     * @param progress         上传/下载 进度
     */
    default void onProgress(int uploadOrDownload, int progress) {

    }

    default void onFinish(File file) {

    }

    void onError(Exception e);

}
