/*
 * Static helpers that read the app's label and version from the PackageManager, turn second-based
 * timestamp strings into date text, build random numeric image ids, mask phone numbers and load
 * images with Glide. The methods are independent of each other. timeStamp2MDHM hands off to
 * DateUtils.formatZMDT, and loadImage expands relative paths through Config.getFileUrl.
 */
package com.ixmevik.intelligence.library.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ixmevik.intelligence.library.base.Config;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;
import java.util.UUID;

public class AppUtils {

    /**
     * Throwing here means that even reflective construction fails; every member is static.
     */
    private AppUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    public static String getAppName(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            // The label resource id comes from the app's own ApplicationInfo and is resolved
            // through the app's Resources; null is returned only when the package lookup throws
            // NameNotFoundException.
            int labelRes = packageInfo.applicationInfo.labelRes;
            return context.getResources().getString(labelRes);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }



    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().
                    getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }


    public static String formatTime(String time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // The input is Unix seconds, and multiplying by 1000 gives the milliseconds Date needs, so
        // "1700000000" becomes 1700000000000L. Text that is not a number makes Long.valueOf throw
        // NumberFormatException.
        return sdf.format(new Date(Long.valueOf(time) * 1000)); // 时间戳转换成时间
    }

    public static String timeStamp2Date(String seconds, String format) {
        // Null, empty and the literal text "null" all give an empty string before any parsing is
        // tried.
        if (seconds == null || seconds.isEmpty() || seconds.equals("null")) {
            return "";
        }
        if (format == null || format.isEmpty()) {
            format = "yyyy.MM.dd";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        // Appending "000" multiplies by 1000 as text, turning seconds into milliseconds, so
        // "1700000000" parses as 1700000000000.
        return sdf.format(new Date(Long.valueOf(seconds + "000")));
    }

    public static String timeStamp2MDHM(String seconds) {
        if (seconds == null || seconds.isEmpty() || seconds.equals("null")) {
            return "";
        }

        return DateUtils.formatZMDT(Long.valueOf(seconds + "000"));
    }

    public static String getImageUUId() {
        Random rand = new Random();
        // nextInt(8) yields 0..7, so the leading digit is 1..8 and never 0.
        int randNum = rand.nextInt(8) + 1;
        String uuid = UUID.randomUUID().toString();
        int hashCode = uuid.hashCode();
        if (hashCode < 0) {
            hashCode = -hashCode;
        }
        // %015d left-pads the hash with zeros to 15 digits, so hash 123456 with lead digit 3 gives
        // "3000000000123456".
        String num15 = String.format("%015d", hashCode);
        return randNum + num15;
    }

    /**
     * 获取文件的扩展名
     *
     * @param filename 文件名称
     * @return 扩展名称
     */
    public static String getExtensionName(String filename) {
        if ((filename != null) && (filename.length() > 0)) {
            int dot = filename.lastIndexOf('.');
            // The dot must exist and must not be the last character. "a.tar.gz" gives "gz", while
            // "readme" and "file." fall through and come back unchanged, as do null and empty
            // names.
            if ((dot > -1) && (dot < (filename.length() - 1))) {
                return filename.substring(dot + 1);
            }
        }
        return filename;
    }

    public static String DOWNLOAD_URL = "http://www.download.example:8000/f/1e14a1da83/?raw=1";

    public static void loadImage(Context context, String str, ImageView imageView, int loadRes) {
        // With no path, the fallback resource is shown directly and Glide is never called.
        if (TextUtils.isEmpty(str)) {
            imageView.setImageResource(loadRes);
            return;
        }
        // The same loadRes serves as both placeholder and error image. Strings that do not start
        // with "http" are treated as server-relative paths and passed through Config.getFileUrl
        // before loading.
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL) //当前是通过url来确定是否有本地缓存的
                .format(DecodeFormat.PREFER_RGB_565)    //设置编码格式来减少内存的占用
                .placeholder(loadRes)
                .timeout(60 * 1000)
                .error(loadRes);
        //加载中或出错显示的状态
        Glide.with(context).setDefaultRequestOptions(options).load(!str.startsWith("http") ? Config.getFileUrl(str) : str).into(imageView);
    }

    /**
     * 手机号码加密位数
     */
    public static String encodeMobile(String mobile) {
        // Values shorter than 7 characters come back unmasked. Longer ones keep the first 3 and
        // last 4 characters around a fixed "****", so "12345678901" becomes "123****8901" however
        // many middle digits are hidden.
        if (TextUtils.isEmpty(mobile)) {
            return "";
        } else if (mobile.length() < 7) {
            return mobile;
        } else {
            String prefix = mobile.substring(0, 3);
            int len = mobile.length();
            String next = mobile.substring(len - 4);
            return prefix + "****" + next;
        }
    }
}
