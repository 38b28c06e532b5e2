/*
 * Keeps at most one tip dialog at a time in static state and closes it automatically.
 * showTipDialog records the calling activity, dismisses any current dialog and shows a new one. It
 * then schedules dismissRunnable on the main looper after the given duration, cancelling any
 * earlier timer. dismissForActivity closes the tip early only for the activity that opened it
 * last.
 */
package app.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import java.lang.ref.WeakReference;

public class TipDialogUtils {
    public static final android.os.Handler mainHandler = new android.os.Handler(Looper.getMainLooper());
    public static Dialog tipDialog;
    /**
     * Held weakly so the static field does not keep a finished activity in memory.
     */
    public static WeakReference<Activity> activityRef;


    public static Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            onDismissTimeout(); // 超时回调
        }
    };

    public static void onDismissTimeout() {
        dismissDialog();
    }


    public static void dismissForActivity(Activity activity) {
        // Returns when another activity opened the current tip; before any tip has been shown
        // activityRef is null and dismissal goes ahead.
        if (activityRef != null && activity != activityRef.get()) {
            return;
        }
        mainHandler.removeCallbacks(dismissRunnable);
        dismissDialog();
    }

    public static void dismissDialog() {
        if (tipDialog != null) {
            tipDialog.dismiss();
            tipDialog = null;
        }
    }

    public static void showTip(final Activity activity, String message) {
        // All three shortcuts show for 1500 ms with no dismiss listener.
        showTipDialog(activity, message, QMUITipDialog.Builder.ICON_TYPE_INFO, 1500, null);
    }

    public static void showFailTip(final Activity activity, String message) {
        showTipDialog(activity, message, QMUITipDialog.Builder.ICON_TYPE_FAIL, 1500, null);
    }

    public static void showSuccessTip(final Activity activity, String message) {
        showTipDialog(activity, message, QMUITipDialog.Builder.ICON_TYPE_SUCCESS, 1500, null);
    }

    public static void showTipDialog(final Activity activity, String message, final int iconType, final int duration, DialogInterface.OnDismissListener listener) {
        activityRef = new WeakReference<>(activity);
        // 创建 Dialog
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(activity);
        // Closes any earlier tip before the field is overwritten, so a dialog that is still
        // showing never loses its only reference.
        dismissDialog();
        tipDialog = builder.setIconType(iconType)
                .setTipWord(message)
                .create(true, com.qmuiteam.qmui.R.style.QMUI_TipDialog);

        if (listener != null)
            tipDialog.setOnDismissListener(listener);
        tipDialog.show();


        // 延时自动关闭
        mainHandler.removeCallbacks(dismissRunnable);
        mainHandler.postDelayed(dismissRunnable, duration);

    }
}
