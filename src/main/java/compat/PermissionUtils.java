package compat;

import android.content.Context;

import androidx.core.content.ContextCompat;

/**
 * Permission state of this app.
 */
public class PermissionUtils {

    public static int checkSelfPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }
}
