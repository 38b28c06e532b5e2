/*
 * Stores a token, asks the server whether a newer build exists, and leads the user from an update
 * dialog to a store page, a browser link, or an in-app APK download and install. checkUpgrade
 * reads the installed version name, queries the version service and keeps the returned
 * VersionBean, so the permission callback can resume the download later. On Android O and above,
 * installing needs the unknown-sources permission, so the download starts either at once or from
 * onRequestPermissionsResult after it is granted. Download callbacks post messages to a
 * main-looper Handler, which updates or dismisses the shared loading dialog and starts the
 * install.
 */
package com.ixmevik.intelligence.library;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.ixmevik.intelligence.library.http.Rsp;
import com.ixmevik.intelligence.library.live.model.VersionBean;
import com.ixmevik.intelligence.library.utils.QXLoading;

import app.util.ApkUpdater;
import app.util.AppUtils;
import app.util.PrefsUtils;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.common.UniModule;

import log.Logger;

import java.io.File;
import java.util.List;

import network.DownloadListener;
import network.HttpClient;
import network.ResultCallback;

import api.DownloadApi;

public class UpgradeModule extends UniModule {
    private QXLoading qxLoading;
    /**
     * Set only when the server reports needUpdate, and read by onRequestPermissionsResult to
     * resume the download after the user grants install permission.
     */
    private VersionBean versionBean;
    /**
     * The installed version name parsed as a float in checkUpgrade, so "1.5" becomes 1.5f, and
     * compared with the server version before a deferred download.
     */
    private float version;

    private static final int GET_UNKNOWN_APP_SOURCES = 1;
    private static final int INSTALL_PACKAGES_REQUEST = 2;
    /**
     * Bound to the main looper so download callbacks, which may arrive off the UI thread, touch
     * dialogs and toasts only on the UI thread. A what of 1 carries the finished File, 2 carries
     * progress with the dialog in obj, and 3 signals failure.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    hideLoading();
                    Logger.info("LuncherActivity 下载成功");
                    File file = (File) msg.obj;
                    if (file != null) {
                        // Clears the agreed-update flag that was set when the user confirmed the
                        // dialog, then passes the APK path to the installer.
                        PrefsUtils.setAgreeUpdate(MyApplication.getApplication(), false);
                        ApkUpdater.installApk(mUniSDKInstance.getContext(), file.getPath());
                    }
                    break;
                case 2:
                    QXLoading qxLoading = (QXLoading) msg.obj;
                    if (null != qxLoading)
                        qxLoading.setTipText(((msg.arg1 == 0 ? "下载中" : "解析中") + msg.arg2) + "%");
                    break;
                case 3:
                    hideLoading();
                    Logger.info("LuncherActivity 下载失败");
                    Toast.makeText(mUniSDKInstance.getContext(), "下载升级文件失败", Toast.LENGTH_SHORT).show();
                    break;


            }
        }


    };


    /**
     * Returns true only when the download has started, which lets the caller close the update
     * dialog. False means a permission request was sent, and onRequestPermissionsResult resumes
     * the download later.
     */
    private boolean checkInstallPermissions(VersionBean versionBean) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            boolean canInstall = MyApplication.getApplication().getPackageManager().canRequestPackageInstalls();
            if (canInstall) {
                download(versionBean.downloadUrl, versionBean.version);
                return true;
            } else {
                //请求安装未知应用来源的权限
                ActivityCompat.requestPermissions((Activity) mUniSDKInstance.getContext(), new String[]{Manifest.permission.REQUEST_INSTALL_PACKAGES}, INSTALL_PACKAGES_REQUEST);
                return false;
            }
        } else {
            download(versionBean.downloadUrl, versionBean.version);
            return true;
        }
    }


    /**
     * Shows the shared loading dialog, then turns each DownloadListener callback into a Handler
     * message so all UI work happens on the main thread.
     */
    private void download(String downUrl, float version) {

        QXLoading qxLoading = showLoading("下载中", false);
        ApkUpdater.downloadApk(MyApplication.getApplication(), downUrl, version, new DownloadListener() {
            @Override
            public void onProgress(int range, int progress) {
                // The dialog travels in msg.obj so the Handler updates the same dialog that was
                // shown here.
                mHandler.obtainMessage(2, range, progress, qxLoading).sendToTarget();
            }

            @Override
            public void onFileDownloaded(File file) {
                mHandler.obtainMessage(1, file).sendToTarget();
            }

            @Override
            public void onError(Exception exception) {
                mHandler.obtainMessage(3).sendToTarget();
            }
        });
    }

    /**
     * Acts only on the field's dialog, the one that showLoading created or reused.
     */
    private void hideLoading() {
        if (null != qxLoading && qxLoading.isShowing()) {
            qxLoading.dismiss();
        }
    }


    /**
     * 检查是否安装应用宝
     *
     * @return 是否已安装
     */
    private boolean installationTreasure() {
        List<PackageInfo> packageInfo = MyApplication.getApplication().getPackageManager().getInstalledPackages(0);
        for (int i = 0; i < packageInfo.size(); i++) {
            if (packageInfo.get(i).packageName.equalsIgnoreCase("com.tencent.android.qqdownloader")) {
                return true;
            }

        }
        return false;
    }

    //显示加载框
    private QXLoading showLoading(String message, boolean canceledOnTouchOutside) {
        // Keeps one dialog. A live one only gets its tip replaced and is returned without calling
        // show again. A null or dismissed one is rebuilt and shown. Back-cancel is always off, so
        // the dialog closes only through hideLoading.
        if (qxLoading == null) {
            qxLoading = new QXLoading.Builder(mUniSDKInstance.getContext())
                    .setTip(message)
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(canceledOnTouchOutside)
                    .build();
        } else {
            if (!qxLoading.isDismissed()) {
                qxLoading.setTipText(message);
                return qxLoading;
            } else {
                qxLoading = new QXLoading.Builder(mUniSDKInstance.getContext())
                        .setTip(message)
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(canceledOnTouchOutside)
                        .build();
            }
        }
        qxLoading.show();
        return qxLoading;
    }


    /**
     * 更新版本
     */
    private void updateVersion(VersionBean versionBean) {
        // Builds a dialog that ignores back and outside touches and shows versionBean.detail, so
        // the user can leave only through cancel or confirm.
        View v = LayoutInflater.from(mUniSDKInstance.getContext()).inflate(R.layout.dialog_update, null);
        Dialog dialog = new Dialog(mUniSDKInstance.getContext());
        dialog.setContentView(v);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        dialog.setCancelable(false);
        TextView cancel_tv = v.findViewById(R.id.cancel_tv);
        TextView confirm_tv = v.findViewById(R.id.confirm_tv);
        TextView content_tv = v.findViewById(R.id.content_tv);
        content_tv.setText(versionBean.detail);

        cancel_tv.setOnClickListener(l -> {
            dialog.dismiss();
        });

        confirm_tv.setOnClickListener(l -> {
            // Consent is recorded before branching, so every path through confirm marks the update
            // as agreed.
            PrefsUtils.setAgreeUpdate(MyApplication.getApplication(), true);
            // With no download URL, the app opens its own market details page through a specific
            // store activity. If that activity cannot be started, the exception is printed and the
            // dialog stays open.
            if (TextUtils.isEmpty(versionBean.downloadUrl)) {
                //跳转到应用市场下载
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Uri data = Uri.parse("market://details?id=" + MyApplication.getApplication().getPackageName());
                    intent.setClassName("com.tencent.android.qqdownloader", "com.tencent.pangu.link.LinkProxyActivity");
                    intent.setData(data);
                    mUniSDKInstance.getContext().startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // URLs with this fixed prefix open in an external viewer instead of downloading
                // in-app, and the dialog closes right away.
                if (versionBean.downloadUrl.startsWith("https://www.pgyer.com")) {
                    Uri uri = Uri.parse(versionBean.downloadUrl);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    mUniSDKInstance.getContext().startActivity(intent);
                    dialog.dismiss();
                } else {
                    // The dialog stays open while a permission request is pending.
                    if (checkInstallPermissions(versionBean)) {
                        dialog.dismiss();
                    }
                }
            }
        });
        dialog.show();
    }


    /**
     * uiThread true has the framework call this on the UI thread, which the dialog code relies on.
     */
    @UniJSMethod(uiThread = true)
    public void checkUpgrade(String token) {

        PrefsUtils.saveToken(MyApplication.getApplication(), token);

        String version = AppUtils.getVersionName(MyApplication.getApplication());
        // A version name that is not a plain decimal, such as "1.2.3", throws
        // NumberFormatException here before any request is sent.
        this.version = Float.parseFloat(version);
        Logger.infoWithValue("当前版本号：", this.version);
        // A failed request is only logged, and the user sees no dialog or toast.
        HttpClient.enqueue(HttpClient.getService(DownloadApi.class).checkVersion(4, this.version), new ResultCallback<VersionBean>() {
            @Override
            public void onFailure(Rsp rsp) {
                Logger.debug("Get Notice Error");
            }

            @Override
            public void onResponse(Rsp rsp) {
                Logger.verbose("版本检测::::::");
                // Only code 200 with a non-null bean whose needUpdate is true shows the dialog.
                // Any other response does nothing visible.
                if (rsp.getCode() == 200) {
                    VersionBean vb = (VersionBean) rsp.getData();
                    if (vb != null && vb.needUpdate) {
                        UpgradeModule.this.versionBean = vb;
                        //是否提醒升级
                        updateVersion(vb);
                    }
                }


            }
        });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the install-packages request code is handled here. Other codes go only to the
        // superclass.
        if (requestCode == INSTALL_PACKAGES_REQUEST) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (null != versionBean) {
                    float version = versionBean.version;
                    // The stored server version is compared with the installed one again before
                    // downloading: 1.6 against 1.5 downloads, and 1.5 against 1.5 does not.
                    if (version > this.version)
                        download(versionBean.downloadUrl, version);
                }
            } else {
                // On denial, opens the system screen for this package's unknown-sources setting
                // and passes GET_UNKNOWN_APP_SOURCES as the request code.
                Uri uri = Uri.parse("package:" + MyApplication.getApplication().getPackageName());
                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ((Activity) mUniSDKInstance.getContext()).startActivityForResult(intent, GET_UNKNOWN_APP_SOURCES);
            }
        }
    }
}
