/*
 * Binds the layout_live_hd layout: a ConstraintLayout root with a close image, a label, and a
 * RadioGroup with four RadioButtons. Both inflate overloads produce the root view and pass it to
 * bind. bind fetches the seven children by id in declaration order and hands them to the private
 * constructor. The four buttons and the group are looked up independently, so each one is a direct
 * field rather than reached through the group.
 */
package com.ixmevik.intelligence.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevik.intelligence.library.R;

/**
 * 对应布局文件 com.ixmevik.intelligence.library:/res/layout/layout_live_hd.xml<br/>
 */
public final class LayoutLiveHdBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView closeMenuIv;

    /**
     * Each definition button is required: bind rejects the layout if any of the four is missing,
     * even when the group itself is present.
     */
    @NonNull
    public final RadioButton definition1Btn;

    @NonNull
    public final RadioButton definition2Btn;

    @NonNull
    public final RadioButton definition3Btn;

    @NonNull
    public final RadioButton definition4Btn;

    /**
     * Looked up by its own id after the buttons, so a missing group is reported only when all four
     * buttons were found.
     */
    @NonNull
    public final RadioGroup definitionGroup;

    @NonNull
    public final TextView labelTv;

    /**
     * Private, so bind is the only way to create a binding, and that is what guarantees every
     * field is non-null.
     */
    private LayoutLiveHdBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView closeMenuIv, @NonNull RadioButton definition1Btn,
            @NonNull RadioButton definition2Btn, @NonNull RadioButton definition3Btn,
            @NonNull RadioButton definition4Btn, @NonNull RadioGroup definitionGroup,
            @NonNull TextView labelTv) {
        this.rootView = rootView;
        this.closeMenuIv = closeMenuIv;
        this.definition1Btn = definition1Btn;
        this.definition2Btn = definition2Btn;
        this.definition3Btn = definition3Btn;
        this.definition4Btn = definition4Btn;
        this.definitionGroup = definitionGroup;
        this.labelTv = labelTv;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutLiveHdBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutLiveHdBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Uses attachToRoot false so the returned view is always the inflated layout itself; with
        // true, the inflater would return the parent instead. attachToParent true needs a non-null
        // parent, or addView throws NullPointerException.
        View root = inflater.inflate(R.layout.layout_live_hd, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutLiveHdBinding bind(@NonNull View rootView) {
        // Holds the id being looked up. The labeled block below exits at the first null, leaving
        // id pointing at that view.
        int id;
        missingId: {
            id = R.id.close_menu_iv;
            ImageView closeMenuIv = ViewBindings.findChildViewById(rootView, id);
            if (closeMenuIv == null) {
                break missingId;
            }

            id = R.id.definition1_btn;
            RadioButton definition1Btn = ViewBindings.findChildViewById(rootView, id);
            if (definition1Btn == null) {
                break missingId;
            }

            id = R.id.definition2_btn;
            RadioButton definition2Btn = ViewBindings.findChildViewById(rootView, id);
            if (definition2Btn == null) {
                break missingId;
            }

            id = R.id.definition3_btn;
            RadioButton definition3Btn = ViewBindings.findChildViewById(rootView, id);
            if (definition3Btn == null) {
                break missingId;
            }

            id = R.id.definition4_btn;
            RadioButton definition4Btn = ViewBindings.findChildViewById(rootView, id);
            if (definition4Btn == null) {
                break missingId;
            }

            id = R.id.definition_group;
            RadioGroup definitionGroup = ViewBindings.findChildViewById(rootView, id);
            if (definitionGroup == null) {
                break missingId;
            }

            id = R.id.label_tv;
            TextView labelTv = ViewBindings.findChildViewById(rootView, id);
            if (labelTv == null) {
                break missingId;
            }

            // Reached only if all seven lookups succeeded. The cast throws ClassCastException for
            // a root that is not a ConstraintLayout.
            return new LayoutLiveHdBinding((ConstraintLayout) rootView, closeMenuIv, definition1Btn, definition2Btn, definition3Btn, definition4Btn, definitionGroup, labelTv);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
