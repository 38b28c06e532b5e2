/*
 * Binds the layout_live_beauty layout, whose ConstraintLayout root holds a close image, two
 * labels, a progress text and a SeekBar. inflate creates the view tree and delegates to bind. bind
 * looks up the five children in order and builds the immutable binding, throwing if any of them is
 * absent.
 */
package com.ixmevik.intelligence.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevik.intelligence.library.R;

/**
 * 对应布局文件 com.ixmevik.intelligence.library:/res/layout/layout_live_beauty.xml<br/>
 */
public final class LayoutLiveBeautyBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView closeMenuIv;

    @NonNull
    public final TextView label1Tv;

    @NonNull
    public final TextView labelTv;

    @NonNull
    public final TextView progressTv;

    /**
     * Exposed as the platform SeekBar. The binding sets no listener or range on it, so any such
     * setup is left to the caller.
     */
    @NonNull
    public final SeekBar seekBar;

    private LayoutLiveBeautyBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView closeMenuIv, @NonNull TextView label1Tv, @NonNull TextView labelTv,
            @NonNull TextView progressTv, @NonNull SeekBar seekBar) {
        this.rootView = rootView;
        this.closeMenuIv = closeMenuIv;
        this.label1Tv = label1Tv;
        this.labelTv = labelTv;
        this.progressTv = progressTv;
        this.seekBar = seekBar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutLiveBeautyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutLiveBeautyBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so the parent, when present, only supplies layout params, and
        // attaching is left to addView. Passing attachToParent true with a null parent throws
        // NullPointerException.
        View root = inflater.inflate(R.layout.layout_live_beauty, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutLiveBeautyBinding bind(@NonNull View rootView) {
        // id is updated before each lookup, so when the block is left through break it still holds
        // the id that was not found.
        int id;
        missingId: {
            id = R.id.close_menu_iv;
            ImageView closeMenuIv = ViewBindings.findChildViewById(rootView, id);
            if (closeMenuIv == null) {
                break missingId;
            }

            id = R.id.label1_tv;
            TextView label1Tv = ViewBindings.findChildViewById(rootView, id);
            if (label1Tv == null) {
                break missingId;
            }

            id = R.id.label_tv;
            TextView labelTv = ViewBindings.findChildViewById(rootView, id);
            if (labelTv == null) {
                break missingId;
            }

            id = R.id.progress_tv;
            TextView progressTv = ViewBindings.findChildViewById(rootView, id);
            if (progressTv == null) {
                break missingId;
            }

            // This is the last lookup. If only seek_bar is missing, the four earlier lookups
            // succeed and the message names seek_bar.
            id = R.id.seek_bar;
            SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
            if (seekBar == null) {
                break missingId;
            }

            return new LayoutLiveBeautyBinding((ConstraintLayout) rootView, closeMenuIv, label1Tv, labelTv, progressTv, seekBar);
        }
        // Reached only after a break. getResourceName gives the package:type/entry name for the
        // message, so a missing progress_tv is reported by name rather than by its number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
