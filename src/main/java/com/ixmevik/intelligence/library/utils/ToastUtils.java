/*
 * Shows brief messages through one shared Toast and one timed tip dialog, both held in static
 * fields. showToast reuses the Toast and drops a repeated message that comes within LENGTH_SHORT
 * ms of the previous call. Every success, error and info wrapper calls the five-argument
 * showTipDialog. That method replaces any open dialog, shows a new one and posts mDismissRunnable
 * on a main-looper Handler to close it after the given time. destroyTipDialog cancels that timer
 * and closes the dialog early, but only for the activity that last showed one.
 */
package com.ixmevik.intelligence.library.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.ixmevik.intelligence.library.R;

import java.lang.ref.WeakReference;

public class ToastUtils {
    /**
     * Created on the first non-empty message with that call's context and reused afterwards, so
     * the centre gravity set at creation stays.
     */
    private static Toast mToast;
    /**
     * Times of the previous and current call in ms. oneTime is set on every call, including
     * skipped repeats, so a message repeated less than LENGTH_SHORT apart keeps being dropped.
     */
    private static long oneTime = 0;
    private static long twoTime = 0;
    private static String oldMsg;
    /**
     * Durations in milliseconds for this class. LENGTH_SHORT is both the repeat window and the
     * default dialog time.
     */
    public static final int LENGTH_LONG = 3000;
    public static final int LENGTH_SHORT = 1500;

    public static void showToast(Context context, String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        if (mToast == null) {
            mToast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
            mToast.setGravity(Gravity.CENTER, 0, 0);
            mToast.show();
            oldMsg = msg;
            twoTime = System.currentTimeMillis();
        } else {
            twoTime = System.currentTimeMillis();
            // Example: the same text at t=0 and t=1000 is shown once. A third call at t=2600 shows
            // it again, since 2600 - 1000 > 1500.
            if (msg.equals(oldMsg)) {
                if (twoTime - oneTime > LENGTH_SHORT) {
                    mToast.show();
                }
            } else {
                oldMsg = msg;
                mToast.setText(msg);
                mToast.show();
            }
        }
        oneTime = twoTime;
    }

    public static void showToast(Context context, int id) {
        String string = context.getResources().getString(id);
        showToast(context, string);
    }

    /**
     * Runs the dismiss runnable on the main thread, whatever thread posted it.
     */
    private static final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Weakly records the activity of the last shown dialog, so destroyTipDialog can match it
     * without keeping the activity alive.
     */
    private static WeakReference<Activity> activityWeakReference;
    private static Dialog tipDialog;

    public static void showTipDialog(Activity activity, String strDialogTip, int iconType, int time, DialogInterface.OnDismissListener onDismissListener) {
        activityWeakReference = new WeakReference<>(activity);
        // Dismissing first leaves tipDialog null, so a new dialog is built on every call with this
        // call's icon, text and activity.
        dismissTipDialog();
        if (tipDialog == null) {
            tipDialog = new QMUITipDialog.Builder(activity)
                    .setIconType(iconType)
                    .setTipWord(strDialogTip)
                    .create(true, R.style.QMUI_TipDialog);
        }
        if (onDismissListener != null) {
            tipDialog.setOnDismissListener(onDismissListener);
        }
        tipDialog.show();
        // a pending dismiss from an earlier dialog must not cut this one short
        mHandler.removeCallbacks(mDismissRunnable);
        mHandler.postDelayed(mDismissRunnable, time);
    }

    /**
     * 成功的提示对话框
     *
     * @param activity        Activity
     * @param strDialogTip    提示内容
     * @param onDismissListener OnDismissListener
     */
    public static void showTipSuccDialog(Activity activity, String strDialogTip, DialogInterface.OnDismissListener onDismissListener) {
        showTipDialog(activity, strDialogTip, QMUITipDialog.Builder.ICON_TYPE_SUCCESS, LENGTH_SHORT, onDismissListener);
    }

    /**
     * 成功的提示对话框
     *
     * @param activity     Activity
     * @param strDialogTip 正常提示内容
     */
    public static void showTipSuccDialog(Activity activity, String strDialogTip) {
        showTipDialog(activity, strDialogTip, QMUITipDialog.Builder.ICON_TYPE_SUCCESS, LENGTH_SHORT, null);
    }

    /**
     * 成功的提示对话框
     *
     * @param activity     Activity
     * @param strDialogTip 正常提示内容
     * @param time         正常提示时长
     */
    public static void showTipSuccDialog(Activity activity, String strDialogTip, int time) {
        showTipDialog(activity, strDialogTip, QMUITipDialog.Builder.ICON_TYPE_SUCCESS, time, null);
    }

    /**
     * 错误的提示对话框
     *
     * @param activity        Activity
     * @param strDialogTip    提示内容
     * @param onDismissListener OnDismissListener
     */
    public static void showTipErrorDialog(Activity activity, String strDialogTip, DialogInterface.OnDismissListener onDismissListener) {
        showTipDialog(activity, strDialogTip, QMUITipDialog.Builder.ICON_TYPE_FAIL, LENGTH_SHORT, onDismissListener);
    }

    public static void showTipErrorDialog(Activity activity, String strDialogTip) {
        showTipDialog(activity, strDialogTip, QMUITipDialog.Builder.ICON_TYPE_FAIL, LENGTH_SHORT, null);
    }

    public static void showTipErrorDialog(Activity activity, String strDialogTip, int time) {
        showTipDialog(activity, strDialogTip, QMUITipDialog.Builder.ICON_TYPE_FAIL, time, null);
    }

    /**
     * 提示对话框
     *
     * @param activity     Activity
     * @param strDialogTip 正常提示内容
     */
    public static void showTipDialog(Activity activity, String strDialogTip) {
        showTipDialog(activity, strDialogTip, QMUITipDialog.Builder.ICON_TYPE_INFO, LENGTH_SHORT, null);
    }

    public static void showTipDialogNoIcon(Activity activity, String strDialogTip) {
        showTipDialog(activity, strDialogTip, QMUITipDialog.Builder.ICON_TYPE_NOTHING, LENGTH_SHORT, null);
    }

    /**
     * Nulling the field lets the next showTipDialog build a new dialog and makes repeated calls
     * harmless.
     */
    private static void dismissTipDialog() {
        if (tipDialog != null) {
            tipDialog.dismiss();
            tipDialog = null;
        }
    }

    /**
     * Acts only when activity is the one that last showed a dialog, or when none has been shown
     * yet. If that activity was collected, the stored reference yields null and any non-null
     * activity is ignored.
     */
    public static void destroyTipDialog(Activity activity) {
        if (activityWeakReference != null) {
            Activity bindActivity = activityWeakReference.get();
            if (activity != bindActivity) {
                return;
            }
        }
        // Cancelling the timer before dismissing keeps it from firing later against a dialog shown
        // afterwards.
        mHandler.removeCallbacks(mDismissRunnable);
        dismissTipDialog();
    }

    /**
     * Posted by showTipDialog; it closes and clears whatever dialog is current when it runs.
     */
    private static Runnable mDismissRunnable = () -> dismissTipDialog();

}
