package record;

import android.content.Context;

import app.util.PrefsUtils;

/**
 * Remembers, per permission code, that the system prompt has been shown.
 */
public class PermissionRecord {
    private static final String KEY_PREFIX = "permission_requested_";

    public static boolean isRequested(Context context, String code) {
        return PrefsUtils.getBoolean(context, KEY_PREFIX + code, false);
    }

    public static void setRequested(Context context, String code, boolean requested) {
        PrefsUtils.putBoolean(context, KEY_PREFIX + code, requested);
    }
}
