package com.ixmevik.intelligence.library.http;

public interface ProgressListener {
    /**
     * currentBytes counts bytes read so far out of contentLength.
     */
    void onProgress(long currentBytes, long contentLength, boolean done);
}
