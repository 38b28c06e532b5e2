/*
 * Builds a QMUI bottom sheet whose content is a layout inflated once in the constructor;
 * onCreateContentView hands that same view to the sheet, and findView lets callers reach its
 * children.
 */
package com.ixmevik.intelligence.library.live.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheetBaseBuilder;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheetRootLayout;

public class BottomSheetBuilder extends QMUIBottomSheetBaseBuilder<BottomSheetBuilder> {

    private View mContentView;

    public BottomSheetBuilder(Context context, int layoutId) {
        super(context);
        // Inflating with a null parent means layout_ attributes on the layout's root element are
        // not applied.
        mContentView = LayoutInflater.from(context).inflate(layoutId, null);
    }

    @Override
    protected View onCreateContentView(QMUIBottomSheet dialog, QMUIBottomSheetRootLayout layout, Context context) {
        return mContentView;
    }

    /**
     * Unchecked cast: asking for the wrong T throws ClassCastException at the caller's assignment,
     * and an id not in the layout returns null.
     */
    public <T> T findView(int id) {
        return (T) mContentView.findViewById(id);
    }

}
