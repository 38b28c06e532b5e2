/*
 * Two separate helpers: one reads the app's own version name from PackageManager, and one loads an
 * image into an ImageView with Glide, falling back to a given icon.
 */
package app.util;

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

public class AppUtils {

    /**
     * 获取版本名字
     * @param context 上下文
     * @return 版本名，获取失败时返回 null
     */
    public static String getVersionName(Context context) {
        // 获取packagemanager的实例
        PackageManager packageManager = context.getPackageManager();
        // getPackageName() 是当前应用的包名，flags 传 0
        PackageInfo packInfo = null;
        String version = null;
        try {
            packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            version = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }


    public static void loadImage(Context context,String url, ImageView imageView,int defaultIconId) {
        // A null or empty URL skips Glide and shows the fallback icon directly.
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(defaultIconId);
        } else {
            // RGB_565 uses 2 bytes per pixel instead of 4 and drops alpha; the timeout is 1000 *
            // 60 = 60000 ms; the same icon serves as placeholder and error image.
            RequestOptions options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .format(DecodeFormat.PREFER_RGB_565)
                    .placeholder(defaultIconId)
                    .timeout(1000 * 60)
                    .error(defaultIconId);
            // Any URL starting with "http" (so "https" too) is used as is; other values are
            // resolved through Config.getFileUrl.
            String imageUrl = url.startsWith("http") ? url : Config.getFileUrl(url);
            Glide.with(context)
                    .setDefaultRequestOptions(options)
                    .load(imageUrl)
                    .into(imageView);
        }
    }
}
