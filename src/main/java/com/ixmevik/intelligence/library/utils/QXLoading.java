/*
 * A loading dialog built through a nested Builder that inflates the dialog_loading layout, fills
 * its tip text, applies the cancel settings and wires a dismiss listener. The Builder passes the
 * built dialog its tip TextView, so setTipText can change the text later. The dismissed flag is
 * cleared by show() and set by dismiss() and by the dismiss listener, so callers can ask
 * isDismissed() whether the dialog is still meant to be up.
 */
package com.ixmevik.intelligence.library.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ixmevik.intelligence.library.R;

public class QXLoading extends Dialog {

    /**
     * Starts false, so a dialog that was built but never shown reads as not dismissed.
     */
    private boolean dismissed;
    /**
     * Set only by Builder.build through setTipView. setTipText writes through this reference.
     */
    private TextView tipView;

    public static class Builder {

        private String tip;
        private boolean showTip = true;

        private boolean cancelable = false;
        private boolean canceledOnTouchOutside = false;

        private Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public Builder setTip(String tip) {
            this.tip = tip;
            return this;
        }

        /**
         * The dismiss listener also sets the flag, so any dismissal the dialog reports is
         * recorded, not only calls to dismiss(). The report comes later, so a dialog shown again
         * in between stays marked as shown.
         */
        private static void onDismissed(final QXLoading loading, DialogInterface dialogInterface) {
            loading.dismissed = !loading.isShowing();
        }

        public QXLoading build() {
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
            // The LoadingDialogStyle theme is passed to the constructor, so it applies before any
            // content is set.
            QXLoading dialog = new QXLoading(context, R.style.LoadingDialogStyle);

            TextView tipTextView = view.findViewById(R.id.tipTextView);

            if (showTip) {
                tipTextView.setText(tip);
            } else
                tipTextView.setVisibility(View.GONE);

            dialog.setContentView(view);
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            dialog.setTipView(tipTextView);
            // The lambda captures this dialog, so the listener always updates the dialog it was
            // built for.
            dialog.setOnDismissListener(dialogInterface -> onDismissed(dialog, dialogInterface));

            return dialog;
        }
    }

    public QXLoading(Context context, int themeResId) {
        super(context, themeResId);
    }

    public boolean isDismissed() {
        return dismissed;
    }

    public void setTipText(String text) {
        this.tipView.setText(text);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The flag is set after super.dismiss() returns, so any listener run during the dismiss
        // reads isShowing() rather than this flag.
        dismissed = true;
    }

    @Override
    public void show() {
        super.show();
        // The flag is cleared only after super.show(), so it reads false exactly when the dialog
        // has been asked to show.
        dismissed = false;
    }

    private void setTipView(TextView view) {
        this.tipView = view;
    }

}
