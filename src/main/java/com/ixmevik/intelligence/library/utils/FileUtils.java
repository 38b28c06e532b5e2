/*
 * Collects static helpers for local files and for fetching and installing an update package. The
 * path checks work only on the path string and the storage mount state. Copy, rename, delete and
 * free-space queries touch the disk and report failure through return values or a printed stack
 * trace, not through exceptions. downloadApk picks a target through createFile, streams the
 * response through ApiManager on an io thread and reports to the listener; checkInstallPermissions
 * then gates install, which hands the file to the system installer.
 */
package com.ixmevik.intelligence.library.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.socks.library.KLog;
import com.ixmevik.intelligence.library.http.ApiManager;
import com.ixmevik.intelligence.library.http.HttpCallBackListener;
import com.ixmevik.intelligence.library.http.api.ApiManagerService;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Headers;
import okhttp3.ResponseBody;

public class FileUtils {
    private static String filePath = Environment.getExternalStorageDirectory().getAbsolutePath();

    /**
     * create parent folder if it not exist
     *
     * @param file_path file path
     * @return true if folder is exist
     */
    public static final boolean createFileParentDir(String file_path) {

        // Returns true as soon as the path itself exists; otherwise it only ensures the parent
        // folder. For "/a/b/c.txt" it creates "/a/b" if needed, while a bare name like "c.txt" has
        // no parent and yields false.
        File file = new File(file_path);
        if (file.exists()) {
            return true;
        }

        File parentFile = file.getParentFile();
        if (parentFile != null) {
            if (parentFile.exists()) {
                return true;
            } else {
                return parentFile.mkdirs();
            }
        }

        return false;
    }

    /**
     * 获取文件后缀名，不包括.
     *
     * @param filePath
     * @return
     */
    public static String getFileSuffix(String filePath) {
        if (!TextUtils.isEmpty(filePath)) {
            // Uses the last dot anywhere in the string, so "x.tar.gz" gives "gz", "name." gives an
            // empty string, and "/d.v2/file" gives "v2/file". Null or empty input, or a string
            // with no dot, returns null.
            int index = filePath.lastIndexOf(".");
            if (index != -1) {
                return filePath.substring(index + 1);
            }
        }
        return null;
    }


    /**
     * check path is file path
     *
     * @param path
     * @return
     */
    public static boolean isFilePath(String path) {
        if (TextUtils.isEmpty(path))
            return false;

        // Only tests that the path is absolute; it does not check existence or tell a file from a
        // folder.
        if (path.startsWith(File.separator)) {
            return true;
        }
        return false;
    }

    /**
     * check file is able to write
     *
     * @param path
     * @return
     */
    public static final boolean canWrite(String path) {
        // Only paths under external storage depend on the mount state; every other path, including
        // null or empty, returns true without touching the disk.
        if (isSDCardPath(path)) {
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                return true;
            } else {
                return false;
            }
        }

        return true;
    }

    /**
     * check this dir is belongs to the sdcard
     *
     * @param path
     * @return
     */
    public static final boolean isSDCardPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }

        if (path.startsWith(Environment.getExternalStorageDirectory().getAbsolutePath())) {
            return true;
        }

        return false;
    }


    /**
     * get avaliable space of dir
     *
     * @param dirPath
     * @return if space value < 0 i should ignore it
     */
    public static long getAvailableSpace(String dirPath) {
        try {
            File dir = new File(dirPath);
            if (!dir.exists()) {
                // The result of mkdirs is ignored; if the folder still cannot be used, StatFs
                // throws and the catch returns -1.
                dir.mkdirs();
            }
            StatFs statf = new StatFs(dirPath);
            long blockSize = statf.getBlockSize();
            long blocks = statf.getAvailableBlocks();
            // Both factors are longs, so the product does not overflow int: 1000 free blocks of
            // 4096 bytes give 4096000.
            return blocks * blockSize;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * copy src file to dst file
     *
     * @param src
     * @param dst
     * @param rewrite
     */
    public static boolean copyFile(File src, File dst, boolean rewrite) {
        if (src == null || !src.exists())
            return false;

        if (dst == null)
            return false;

        if (dst.exists() && !rewrite)
            return false;

        try (InputStream ips = new FileInputStream(src);
             OutputStream ops = new FileOutputStream(dst)) {
            byte[] buffer = new byte[1024];
            int total = 0;
            while (true) {
                int len = ips.read(buffer);
                if (len == -1) {
                    break;
                }
                ops.write(buffer, 0, len);
                total += len;
            }
            // Success means at least one byte was copied, so an empty source returns false even
            // though dst has been created or emptied.
            if (total > 0) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 判断文件是否存在
     *
     * @param path 路径一定是文件路径 不是文件夹路径
     * @return
     */
    public static boolean isFileExist(String path) {
        if (!isFilePath(path))
            return false;

        File file = new File(path);
        return (file.exists() && file.isFile());
    }

    /**
     * 重命名文件名
     *
     * @param filePath 完整路径
     * @param oldName  旧文件名
     * @param newName  新文件名
     */
    public static void renameFile(String filePath, String oldName, String newName) {
        // 新的文件名和以前文件名不同时,才有必要进行重命名
        if (!oldName.equals(newName)) {
            File oldFile = new File(filePath + "/" + oldName);
            File newFile = new File(filePath + "/" + newName);
            // Both names are appended to filePath with "/", and the boolean from renameTo is
            // dropped, so callers cannot tell whether the rename happened; a null oldName throws.
            oldFile.renameTo(newFile);
        }
    }

    //删除指定路径的单个文件
    public static void delete(String filePath) {
        //获取当前文件或者文夹件的路径
        File file = new File(filePath);
        // A folder passes this exists check, but deleteSingleFile ignores anything that is not a
        // plain file, so folders are never removed.
        if (file.exists()) {
            //是文件直接删除
            deleteSingleFile(filePath);
        }
    }

    /**
     * 删除单个文件
     *
     * @param filePath $filePath 要删除的文件的文件名
     * @return 单个文件删除成功返回true，否则返回false
     */
    private static boolean deleteSingleFile(String filePath) {
        File file = new File(filePath);
        // 如果filePath是文件，则删除文件
        if (file.exists() && file.isFile()) {
            if (file.delete()) {
                KLog.e("--Method--", "Copy_Delete.deleteSingleFile: 删除单个文件" + filePath + "成功！");
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * 保存新版本
     *
     * @param context
     * @param url
     * @param listener
     */
    public static void downloadApk(Context context, String url, float version, final HttpCallBackListener listener) {
        // fn keeps the leading slash, and %f prints six decimals: a url ending in "/app.apk" with
        // version 1.5 gives the name "v_1.500000_/app.apk".
        final String fn = url.substring(url.lastIndexOf("/"));
        final File file = createFile(context, String.format("v_%f_%s", version, fn));
        // A file already at that path is reported as finished straight away, on the calling
        // thread, without any network request.
        if (file.exists()) {
            listener.onFinish(file);
            return;
        }
        // The progress handler is static state on ApiManager. It is set before the request and
        // cleared on both the success and error paths, so two downloads running together would
        // share it and clear each other's handler.
        ApiManager.setProgressHandler(listener);
        Consumer<ResponseBody> success = body -> {
            if (ApiManager.writeFile2Disk(body, file.getPath(), listener) == 0) {
                listener.onFinish(file);
            } else {
                // a part written must not pass for the whole file on the next call
                file.delete();
                listener.onError(new RuntimeException("save file to local error"));
            }
            ApiManager.setProgressHandler(null);
        };
        Consumer<Throwable> error = throwable -> {
            ApiManager.setProgressHandler(null);
            listener.onError(new RuntimeException(throwable.getMessage()));
        };
        // Subscription, unsubscription and observation all use the io scheduler, so every listener
        // callback from the network path runs on a background thread and must post to the main
        // thread before touching views.
        ApiManager.getApi(ApiManagerService.class)
                .downloadFile(url)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(success, error);
    }

    /**
     * 格式化下载得到的文件名
     *
     * @param headers
     * @param filePath
     * @return
     */
    private static String formatFileName(Headers headers, String filePath) {
        // The extension is whatever follows the last dot of the whole header value, or "docx" if
        // there is none. For "attachment; filename=r.pdf", both filePath "out" and "out." give
        // "out.pdf".
        String tmp = headers.get("Content-Disposition");
        String type = "docx";
        if (!TextUtils.isEmpty(tmp)) {
            int dotIx = tmp.lastIndexOf(".");
            if (dotIx > 0 && dotIx < tmp.length()) {
                type = tmp.substring(dotIx + 1);
            }
        }
        if (filePath.endsWith(".")) {
            filePath += type;
        } else {
            filePath = String.format("%s.%s", filePath, type);
        }
        return filePath;
    }

    /**
     * 从响应头中解析文件名
     *
     * @param headers
     * @return
     */
    public static String parseFileName(Headers headers) {
        String name = null;
        String tmp = headers.get("Content-Disposition");
        if(!TextUtils.isEmpty(tmp)){
            // Requires "filename=" after position 0 and returns everything after it, including
            // quotes or later parameters. "attachment; filename=a.txt" gives "a.txt", while a
            // missing header or key gives null.
            int ix = tmp.indexOf("filename=");
            if(ix > 0 && ix < tmp.length()) {
                name = tmp.substring(ix+9);
            }
        }
        return name;

    }

    /**
     * 在下载目录中创建文件对象
     *
     * @param context
     * @param filename
     * @return
     */
    public static File createFile(Context context, String filename) {
        File dir = context.getExternalFilesDir("download");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        KLog.v("download file path::::::", FileUtils.filePath);
        return new File(dir,filename);
    }

    /**
     * 检查是否有安装权限
     *
     * @param act
     * @param apkPath
     * @param requestCode
     */
    public static void checkInstallPermissions(Activity act, String apkPath, int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //先获取是否有安装未知来源应用的权限
            boolean haveInstallPermission = act.getPackageManager().canRequestPackageInstalls();
            if (haveInstallPermission) {
                install(act, apkPath);
            } else {
                //没有权限则申请安装权限
                String[] permissions = {Manifest.permission.REQUEST_INSTALL_PACKAGES};
                // When the permission is requested instead, nothing is installed here; the caller
                // must handle the permission result for requestCode and call install again.
                ActivityCompat.requestPermissions(act, permissions, requestCode);
            }
        } else {
            //低版本系统直接安装
            install(act, apkPath);
        }
    }

    /**
     * 安装新版本的apk文件
     *
     * @param context
     * @param apkPath
     */
    public static void install(Context context, String apkPath) {
        File file = new File(apkPath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //如果是7.0及以上的系统使用FileProvider的方式安装
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri contentUri = FileProvider.getUriForFile(
                    context
                    , "com.ixmevik.intelligence.library.dc.fileprovider"
                    , file);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        context.startActivity(intent);
    }
}
