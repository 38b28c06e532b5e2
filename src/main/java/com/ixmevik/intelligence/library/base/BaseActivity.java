/*
 * Base activity that, on create, sets up logging, bus registration and theming for every screen,
 * and keeps one reusable loading dialog. It also requests storage, camera and microphone
 * permissions in one batch. When the result comes back under request code 10000, it calls the
 * stored listener if every permission was granted and shows a settings tip otherwise. Tip dialogs
 * for the activity are dismissed on stop.
 */
package com.ixmevik.intelligence.library.base;

import android.Manifest.permission;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;
import com.ixmevik.intelligence.library.utils.QXLoading;

import app.util.TipDialogUtils;

import theme.ThemeUtil;

import log.Logger;

import java.util.ArrayList;
import java.util.List;


import bus.BusManager;

public abstract class BaseActivity extends RxAppCompatActivity {

    public QXLoading loadingDialog;


    public String tag;

    /**
     * Caches the simple class name on first use, so a subclass named MainActivity logs as
     * "MainActivity".
     */
    public String getTag() {
        if (tag == null) {
            tag = getClass().getSimpleName();
        }
        return tag;
    }

    public void hideLoading() {
        if (null != loadingDialog && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void showPermissionDeniedTip() {
        TipDialogUtils.showTip(this, "系统的的相关权限已被您拒绝.请到设置页面手动授权，否则可能导致app无法正常使用！");
    }

    //显示加载框
    public QXLoading showLoading(String message, boolean canceledOnTouchOutside) {
        if (loadingDialog == null) {
            loadingDialog = new QXLoading.Builder(this)
                    .setTip(message)
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(canceledOnTouchOutside)
                    .build();
        } else {
            if (!loadingDialog.isDismissed()) {
                loadingDialog.setTipText(message);
                return loadingDialog;
            } else {
                loadingDialog = new QXLoading.Builder(this)
                        .setTip(message)
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(canceledOnTouchOutside)
                        .build();
            }
        }
        loadingDialog.show();
        return loadingDialog;
    }

    public void showDefaultLoading() {
        // The outside-touch flag applies only when a new dialog is built, so a dialog that is
        // still showing keeps its earlier setting.
        showLoading("加载中", true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The tag is set before logging so onDestroy logs the same name.
        tag = getTag();
        Logger.debug(tag + ": onCreate");
        // Registration here is matched by the unregister call in onDestroy, so the bus
        // subscription lasts exactly the activity's life.
        BusManager.getInstance().register(this);

        ThemeUtil.applyTheme(this);
        ThemeUtil.applyStatusBar(this);
        // Runs after theming, so a subclass override sees the theme and status bar already
        // applied. The base version does nothing.
        initData();
    }

    @Override
    public void onDestroy() {
        BusManager.getInstance().unregister(this);
        super.onDestroy();
        Logger.debug(tag + ": onDestroy");
    }

    public void initData() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 10000 matches the code used by requestPermissions. An empty grantResults array leaves
        // flag true, so the listener is called.
        if (requestCode == 10000) {
            boolean flag = true;
            for (int a : grantResults) {
                if (a != PackageManager.PERMISSION_GRANTED) {
                    flag = false;
                    break;
                }
            }
            if (flag) {
                if (null != permissionCallback) {
                    permissionCallback.onPermissionGranted();
                }
            } else {
                showPermissionDeniedTip();
            }
        }
    }

    public OnPermissionGrantedListener permissionCallback;

    /**
     * The callback is only invoked later, through onRequestPermissionsResult. A true return means
     * every permission is already held and the callback is not called, so the caller must continue
     * on its own.
     */
    public boolean requestPermissions(OnPermissionGrantedListener callback) {
        permissionCallback = callback;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissionList = new ArrayList<>();
            if (ContextCompat.checkSelfPermission(this, permission.WRITE_EXTERNAL_STORAGE) !=
                    PackageManager.PERMISSION_GRANTED) {
                permissionList.add(permission.WRITE_EXTERNAL_STORAGE);
            }
            if (ContextCompat.checkSelfPermission(this, permission.CAMERA) !=
                    PackageManager.PERMISSION_GRANTED) {
                permissionList.add(permission.CAMERA);
            }
            if (ContextCompat.checkSelfPermission(this, permission.RECORD_AUDIO) !=
                    PackageManager.PERMISSION_GRANTED) {
                permissionList.add(permission.RECORD_AUDIO);
            }
            //相册读取权限
            if (ContextCompat.checkSelfPermission(this, permission.READ_EXTERNAL_STORAGE) !=
                    PackageManager.PERMISSION_GRANTED) {
                permissionList.add(permission.READ_EXTERNAL_STORAGE);
            }
            // Only the missing permissions are requested, so if only CAMERA is denied the prompt
            // asks for CAMERA alone.
            if (!permissionList.isEmpty()) {
                ActivityCompat.requestPermissions(this, permissionList.toArray(new
                        String[0]), 10000);
                return false;
            } else return true;
        }else{
            return true;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Closes tip dialogs tied to this activity once it is no longer visible.
        TipDialogUtils.dismissForActivity(this);
    }
}
