package log;

import android.util.Log;

/**
 * The app's log.
 */
public class Logger {
    private static final String TAG = "Live";

    public static void info(String message) {
        Log.i(TAG, message);
    }

    public static void infoWithValue(String message, Object value) {
        Log.i(TAG, message + value);
    }

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void verbose(String message) {
        Log.v(TAG, message);
    }
}
