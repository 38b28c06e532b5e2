package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixmevik.intelligence.library.live.model.UserInfo;

public class PrefsUtils {

    public static void saveUserInfo(Context context, UserInfo mLoginInfo) {
        saveUserInfoJson(context, JsonUtils.toJson(mLoginInfo));
    }

    public static void saveUserInfoJson(Context context, String json) {
        SharedPreferences pref = context.getSharedPreferences("share_data", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("user_info", json);
        editor.putBoolean("is_login",true);
        editor.commit();
    }

    public static UserInfo getUserInfo(Context context) {
        SharedPreferences sp = context.getSharedPreferences(
                "share_data", Context.MODE_PRIVATE);
        String json = sp.getString("user_info", "");
        return JsonUtils.fromJson(json, UserInfo.class);
    }


    public static void putInt(Context c, String key, int d) {
        SharedPreferences attr = c.getSharedPreferences(
                "share_data", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = attr.edit();
        editor.putInt(key, d);
        editor.commit();
    }

    public static void putString(Context c, String key, String d) {
        SharedPreferences attr = c.getSharedPreferences(
                "share_data", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = attr.edit();
        editor.putString(key, d);
        editor.commit();
    }

    public static void putBoolean(Context c, String key, boolean d) {
        SharedPreferences attr = c.getSharedPreferences(
                "share_data", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = attr.edit();
        editor.putBoolean(key, d);
        editor.commit();
    }

    public static String getString2(Context c, String key) {
        SharedPreferences attr = c.getSharedPreferences(
                "share_data", Context.MODE_PRIVATE);
        return attr.getString(key, "");
    }

    public static int getInt2(Context c, String key) {
        SharedPreferences attr = c.getSharedPreferences(
                "share_data", Context.MODE_PRIVATE);
        return attr.getInt(key, 0);
    }

    public static boolean getBoolean2(Context c, String key, boolean defValue) {
        SharedPreferences attr = c.getSharedPreferences(
                "share_data", Context.MODE_PRIVATE);
        return attr.getBoolean(key, defValue);
    }


    public static void setAgreeUpdate(Context context, boolean agree) {
        SharedPreferences pref = context.getSharedPreferences("share_data", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("is_agree_update", agree);
        editor.commit();
    }


    public static String getToken(Context context) {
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
