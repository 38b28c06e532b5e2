/*
 * Receives download progress, saved-file and error callbacks; only onError must be implemented.
 */
package network;

import java.io.File;

public interface DownloadListener {
    default void onProgress(int state, int progress) {

    }

    default void onFileDownloaded(File destination) {

    }

    void onError(Exception e);
}
