/*
 * Reports cumulative bytes read, the total body length, and whether the stream ended.
 */
package network;

public interface ProgressCallback {
    void onProgress(long bytesRead, long contentLength, boolean done);
}
