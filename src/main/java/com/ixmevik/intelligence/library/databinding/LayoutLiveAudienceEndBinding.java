/*
 * Wraps the root of the layout_live_audience_end layout, which exposes no child views, so the
 * binding holds only its RelativeLayout root. inflate builds the view tree and optionally attaches
 * it, then bind wraps the root.
 */
package com.ixmevik.intelligence.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixmevik.intelligence.library.R;

/**
 * 对应布局文件 com.ixmevik.intelligence.library:/res/layout/layout_live_audience_end.xml<br/>
 */
public final class LayoutLiveAudienceEndBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    private LayoutLiveAudienceEndBinding(@NonNull RelativeLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutLiveAudienceEndBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutLiveAudienceEndBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_live_audience_end, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutLiveAudienceEndBinding bind(@NonNull View rootView) {
        // There are no child lookups that could fail, so this explicit check is the only guard; it
        // turns a null root into a NullPointerException with the message rootView.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Throws ClassCastException if the passed view is not a RelativeLayout.
        return new LayoutLiveAudienceEndBinding((RelativeLayout) rootView);
    }
}
