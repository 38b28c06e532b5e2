/*
 * Downloads an update APK into the app's external "download" folder and opens it in the system
 * installer. downloadApk builds a file name for each version and reuses a file that is already
 * there. Otherwise it sets the listener on HttpClient and runs the request on the IO scheduler,
 * and saveResponse or notifyError report the result and clear that listener. installApk takes a
 * saved file's path and picks a content or file URI by platform level.
 */
package app.util;

import okhttp3.ResponseBody;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import androidx.core.content.FileProvider;

import io.reactivex.schedulers.Schedulers;

import log.Logger;

import java.io.File;

import network.DownloadListener;
import network.HttpClient;
import api.DownloadApi;

public class ApkUpdater {

    public static String externalStorageRoot = Environment.getExternalStorageDirectory().getAbsolutePath();


    public static File getDownloadFile(Context context, String fileName) {
        File downloadDir = context.getExternalFilesDir("download");
        if (!downloadDir.exists()) {
            downloadDir.mkdirs();
        }
        Logger.debug("download file path::::::", externalStorageRoot);
        return new File(downloadDir, fileName);
    }

    public static void downloadApk(Context context, String apkUrl, float apkVersion, DownloadListener listener) {
        String apkName = apkUrl.substring(apkUrl.lastIndexOf("/") + 1);
        // %f always prints six decimals in the default locale, so version 1.2f with "app.apk"
        // becomes "v_1.200000_app.apk", and each version gets its own file.
        File downloadFile = getDownloadFile(context, String.format("v_%f_%s", apkVersion, apkName));
        // An existing file with this name is reported as downloaded at once and no request is
        // made.
        if (downloadFile.exists()) {
            listener.onFileDownloaded(downloadFile);
            return;
        }
        // The listener lives in HttpClient's static state for the transfer and is set back to null
        // on both outcomes; a second download started meanwhile replaces it.
        HttpClient.setDownloadListener(listener);
        HttpClient.getService(DownloadApi.class)
                .download(apkUrl)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(response -> saveResponse(downloadFile, listener, response), throwable -> notifyError(listener, throwable));
    }

    public static void saveResponse(File downloadFile, DownloadListener listener, ResponseBody response) throws Exception {
        // A return of 0 from saveToFile counts as success; any other value is reported as an
        // error.
        if (HttpClient.saveToFile(response, downloadFile.getPath(), listener) == 0) {
            listener.onFileDownloaded(downloadFile);
        } else {
            listener.onError(new RuntimeException("save file to local error"));
        }
        HttpClient.setDownloadListener(null);
    }

    public static void notifyError(DownloadListener listener, Throwable throwable) throws Exception {
        HttpClient.setDownloadListener(null);
        listener.onError(new RuntimeException(throwable.getMessage()));
    }


    public static void installApk(Context context, String apkPath) {
        File file = new File(apkPath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
//        判断是否是AndroidN以及更高的版本
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            String authority = "com.ixmevik.intelligence.library.dc.fileprovider";
            Uri contentUri = FileProvider.getUriForFile(context, authority, file);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            Uri uri = Uri.fromFile(file);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
        }
        context.startActivity(intent);
    }


}
