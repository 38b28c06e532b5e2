/*
 * Every method reads or writes the private preferences file "share_data", so all keys share one
 * namespace. Writes use commit, which blocks until the data is saved. Reads return "", 0 or the
 * given default when a key is absent. User info is stored as a Gson JSON string under "user_info".
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixmevik.intelligence.library.live.model.UserInfo;

public class PrefsUtils {

    public static void saveUserInfo(Context context, UserInfo userInfo) {
        saveUserInfoJson(context, JsonUtils.toJson(userInfo));
    }

    public static void saveUserInfoJson(Context context, String json) {
        SharedPreferences pref = context.getSharedPreferences("share_data", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("user_info", json);
        // Saving user info always marks the user as logged in; nothing here sets the flag back to
        // false, so that is left to putBoolean.
        editor.putBoolean("is_login",true);
        editor.commit();
    }

    public static UserInfo getUserInfo(Context context) {
        SharedPreferences sp = context.getSharedPreferences(
                "share_data", Context.MODE_PRIVATE);
        // With no saved info the empty string reaches Gson, which returns null, so callers get
        // null and not an empty object.
        String json = sp.getString("user_info", "");
        return JsonUtils.fromJson(json, UserInfo.class);
    }


    /**
     * A key written with one type and read through a getter of another type makes
     * SharedPreferences throw ClassCastException.
     */
    public static void putInt(Context c, String key, int value) {
        SharedPreferences prefs = c.getSharedPreferences(
                "share_data", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static void putString(Context c, String key, String value) {
        SharedPreferences prefs = c.getSharedPreferences(
                "share_data", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static void putBoolean(Context c, String key, boolean value) {
        SharedPreferences prefs = c.getSharedPreferences(
                "share_data", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static String getString(Context c, String key) {
        SharedPreferences prefs = c.getSharedPreferences(
                "share_data", Context.MODE_PRIVATE);
        return prefs.getString(key, "");
    }

    public static int getInt(Context c, String key) {
        SharedPreferences prefs = c.getSharedPreferences(
                "share_data", Context.MODE_PRIVATE);
        return prefs.getInt(key, 0);
    }

    public static boolean getBoolean(Context c, String key, boolean defValue) {
        SharedPreferences prefs = c.getSharedPreferences(
                "share_data", Context.MODE_PRIVATE);
        return prefs.getBoolean(key, defValue);
    }


    public static void setAgreeUpdate(Context context, boolean agree) {
        SharedPreferences pref = context.getSharedPreferences("share_data", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        // Stored under "is_agree_update"; read it back with getBoolean and a default.
        editor.putBoolean("is_agree_update", agree);
        editor.commit();
    }


    public static String getToken(Context context) {
        // A null context yields "", the same value as a missing token, instead of throwing.
        if (context == null) return "";
        SharedPreferences pref = context.getSharedPreferences("share_data", Context.MODE_PRIVATE);
        return pref.getString("token", "");
    }

    public static void saveToken(Context context, String token) {
        SharedPreferences pref = context.getSharedPreferences("share_data", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("token", token);
        editor.commit();
    }
}
