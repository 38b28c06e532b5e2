/*
 * Callback giving bytes read so far, total length, and completion.
 */
package com.ixmevik.intelligence.library.http;

import network.ProgressCallback;

public interface ProgressListener extends ProgressCallback {
    void onProgress(long currentBytes, long contentLength, boolean done);
}
