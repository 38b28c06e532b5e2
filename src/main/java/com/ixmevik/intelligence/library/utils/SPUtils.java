/*
 * Reads and writes app settings and login state in one private SharedPreferences file, either
 * through generic key/value helpers or through named accessors for the token, cloud folder ids,
 * the user record and update info. Beans are stored as JSON strings through GsonUtil and read back
 * with the same class. Every write calls commit, so it finishes on the calling thread before the
 * method returns. saveUser and restoreUser change the user record and the login flag together.
 */
package com.ixmevik.intelligence.library.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ixmevik.intelligence.library.live.model.UserBean;
import com.ixmevik.intelligence.library.live.model.VersionBean;

import java.util.Map;

public class SPUtils {
    /**
     * Every method opens this same file, so all keys below share one namespace, and clear removes
     * all of them at once.
     */
    public static final String FILE_NAME = "share_data";

    /**
     * 登录的信息
     */
    public static final String LOGIN_ACCOUNT = "login_account";//登录帐号
    public static final String TOKEN = "token";//登录token
    public static final String LOGIN_PASSWORD = "login_password";//登录密码

    /**
     * Holds the current cloud folder; getCreateCloudFileParentId falls back to it when
     * CREATE_CLOUD_PARENT_ID holds -1 or was never set.
     */
    public static final String PARENTID = "parentId";// 云端文档开始model.parentId
    public static final String CREATE_CLOUD_PARENT_ID = "create_cloud_parent_id";// 云端文档开始model.parentId

    public static final String DUPLICATE_SETTINGS = "duplicate_settings";//我要降重设置项
    public static final String CHECK_SETTINGS = "check_settings";//我要查重设置项
    public static final String SOURCE_SETTINGS = "source_settings";//我要检测设置项 -- 是否选原创文章
    public static final String TRACE_SOURCE_SETTING = "trace_source_setting";//我要检测设置项 -- 是否选探寻源头
    public static final String USER_SETTINGS = "user_settings";//我的设置设置项
    public static final String USER_INFO = "user_info";//用户个人信息
    public static final String LAST_ARTICLES = "last_articles";//上一次检测的文章
    public static final String MY_ARTICLES = "my_articles";//我的文档集合

    public static final String IS_LOGIN = "is_login";//是否登录
    public static final String IS_AGREE_UPDATE = "is_agree_update";//是否同意升级
    public static final String UPDATE_INFO = "update_info";//升级数据


    public static void put(Context context, String key, String value) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        // Has the same effect as setString. commit blocks until the value is written, so heavy use
        // on the main thread can stall the UI.
        editor.commit();
    }

    public static String get(Context context, String key, String defaultValue) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        // defaultValue is returned only when the key is absent; a key holding a non-string value
        // makes getString throw ClassCastException.
        return sp.getString(key, defaultValue);
    }

    public static void remove(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        sp.edit().remove(key).commit();
    }


    public static void clear(Context context) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        // Wipes the token, the login flag, the user record and the saved account along with every
        // other key.
        sp.edit().clear().commit();
    }

    public static boolean contains(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        // Returns true even when the stored value is an empty string, which is what restoreUser
        // leaves in USER_INFO.
        return sp.contains(key);
    }

    public static Map<String, ?> getAll(Context context) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return sp.getAll();
    }

    /**
     * 判断用户是否登录
     * @param context
     * @return
     */
    public static boolean isLogin(Context context) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        // Reflects only the flag written by saveUser and restoreUser; a stored token alone does
        // not count as logged in.
        return sp.getBoolean(IS_LOGIN,false);
    }

    /**
     * 获取用户登录token
     * @param context
     * @return
     */
    public static String getToken(Context context) {
        // A null context gives the same empty string as a missing token, so callers cannot tell
        // the two apart.
        if(context == null)
            return "";
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return sp.getString(TOKEN,"");
    }

    /**
     * 保存用户登录信息
     * @param context
     * @param token
     */
    public static void setToken(Context context, String token) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(TOKEN, token);
        editor.commit();
    }

    /**
     * 获取云端文件当前所在目录
     * @param context
     * @return
     */
    public static int getParentId(Context context) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return sp.getInt(PARENTID, 0);
    }

    /**
     * 设置云端文件当前所在目录
     * @param context
     * @param parentId
     */
    public static void setParentId(Context context, int parentId) {
        // 0 is stored as -1, so getParentId returns 0 only when the key was never written. For
        // example, setParentId(0) followed by getParentId gives -1.
        if(parentId == 0)
            parentId = -1;
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(PARENTID, parentId);
        editor.commit();
    }

    /**
     * 获取云端文件当前所在目录
     * @param context
     * @return
     */
    public static int getCreateCloudFileParentId(Context context) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        // -1 marks "not set", and the setter also stores 0 as -1, so both cases fall back to the
        // current folder. After setCreateCloudFileParentId(0) and setParentId(12), this returns
        // 12.
        int id = sp.getInt(CREATE_CLOUD_PARENT_ID, -1);
        if(id == -1)
            id = getParentId(context);
        return id;
    }

    /**
     * 设置云端文件当前所在目录
     * @param context
     * @param parentId
     */
    public static void setCreateCloudFileParentId(Context context, int parentId) {
        if(parentId == 0)
            parentId = -1;
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(CREATE_CLOUD_PARENT_ID, parentId);
        editor.commit();
    }

    /**
     * 保存用户信息
     * @param context
     * @param bean
     */
    public static void saveUser(Context context, UserBean bean) {
        // The bean is turned into JSON and stored through the string overload, which also marks
        // the user as logged in.
        saveUser(context, GsonUtil.getJsonFromObject(bean));
    }

    /**
     * 保存用户信息
     * @param context
     * @param json
     */
    public static void saveUser(Context context, String json) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(USER_INFO, json);
        // Both values go into one commit, so the stored user and the login flag change together.
        editor.putBoolean(IS_LOGIN, true);
        editor.commit();
    }

    /**
     * 退出登录，清除用户信息
     * @param context
     */
    public static void restoreUser(Context context) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Only the user record and the flag are reset; the token and the saved account stay until
        // overwritten or cleared.
        editor.putString(USER_INFO, "");
        editor.putBoolean(IS_LOGIN, false);
        editor.commit();
    }

    /**
     * 获取用户信息
     * @param context
     * @return
     */
    public static UserBean getUser(Context context) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        String json = sp.getString(USER_INFO, "");
        // When no user is stored, the empty string parses to null, so callers must handle a null
        // result.
        return GsonUtil.getBeanFromJson(json, UserBean.class);
    }



    /**
     * 保存升级信息
     * @param context
     * @param updateBean
     */
    public static void saveUpdateInfo(Context context, VersionBean updateBean) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // A null bean is stored as an empty string, which getUpdateInfo turns back into null.
        String json = updateBean == null ? "" : GsonUtil.getJsonFromObject(updateBean);
        editor.putString(UPDATE_INFO, json);
        editor.commit();
    }

    /**
     * 获取升级信息
     * @param context
     * @return
     */
    public static VersionBean getUpdateInfo(Context context) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        String json = sp.getString(UPDATE_INFO, "");
        if(TextUtils.isEmpty(json))
            return null;
        return GsonUtil.getBeanFromJson(json, VersionBean.class);
    }

    /**
     * 保存是否同意升级
     * @param context
     * @param agree
     */
    public static void setIsAgreeUpdate(Context context, boolean agree) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(IS_AGREE_UPDATE, agree);
        editor.commit();
    }

    /**
     * 获取是否同意升级
     * @param context
     * @return
     */
    public static boolean isAgreeUpdate(Context context) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        // Reads false until setIsAgreeUpdate has been called with true.
        return sp.getBoolean(IS_AGREE_UPDATE,false);
    }


    public static void putBoolean(Context context, String key, boolean value) {
        // Activity.MODE_PRIVATE is the same constant inherited from Context, so these helpers use
        // the same file as the rest.
        SharedPreferences mySharePreferences = context
                .getSharedPreferences(FILE_NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharePreferences.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static boolean getBoolean(Context context, String key,
                                     boolean defValue) {
        SharedPreferences settings = context.getSharedPreferences(
                FILE_NAME,
                Activity.MODE_PRIVATE);
        return settings.getBoolean(key, defValue);
    }

    public static String getString(Context context, String key) {
        SharedPreferences mySharePreferences = context
                .getSharedPreferences(FILE_NAME, Activity.MODE_PRIVATE);
        // Missing keys read as an empty string rather than null.
        return mySharePreferences.getString(key, "");
    }

    public static void setString(Context context, String key, String value) {
        SharedPreferences mySharePreferences = context
                .getSharedPreferences(FILE_NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharePreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static int getInteger(Context context, String key) {
        SharedPreferences mySharePreferences = context
                .getSharedPreferences(FILE_NAME, Activity.MODE_PRIVATE);
        // Missing keys read as 0, the same as a stored 0; a key stored with a different type makes
        // getInt throw ClassCastException.
        return mySharePreferences.getInt(key, 0);
    }

    public static void setInteger(Context context, String key, int value) {
        SharedPreferences mySharePreferences = context
                .getSharedPreferences(FILE_NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharePreferences.edit();

        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * 保存登录信息
     * @param context
     * @param account
     * @param password
     */
    public static void saveAccount(Context context, String account, String password) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Account and password are written together in one commit under fixed keys.
        editor.putString(LOGIN_ACCOUNT, account);
        editor.putString(LOGIN_PASSWORD, password);
        editor.commit();
    }
}
