/*
 * Binds the layout_live_message_play layout: a ConstraintLayout with a message list, an input box,
 * action icons, a FlowLikeView and an included product section. inflate builds the view tree and
 * calls bind, which looks up twelve children by id in order. For product_layout, bind wraps the
 * found view in its own LayoutPushProductBinding instead of storing the raw view. Any missing
 * child, checked in that order, stops bind with a NullPointerException naming its resource.
 */
package com.ixmevik.intelligence.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevik.intelligence.library.R;
import com.ixmevik.intelligence.library.live.widget.FlowLikeView;

/**
 * 对应布局文件 com.ixmevik.intelligence.library:/res/layout/layout_live_message_play.xml<br/>
 */
public final class LayoutLiveMessagePlayBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView cartIv;

    @NonNull
    public final ImageView discussIv;

    @NonNull
    public final AppCompatImageView emojiIv;

    /**
     * A view class from this library's live.widget package. bind requires the view with id
     * flow_like_view to be of this type, or the assignment fails with ClassCastException.
     */
    @NonNull
    public final FlowLikeView flowLikeView;

    @NonNull
    public final EditText inputEdt;

    @NonNull
    public final TextView likeTv;

    @NonNull
    public final ImageView moreIv;

    @NonNull
    public final ImageView msgStatusIv;

    /**
     * Stored as a nested binding, so the included layout is reached through that binding object
     * rather than as a plain View.
     */
    @NonNull
    public final LayoutPushProductBinding productLayout;

    @NonNull
    public final RecyclerView recyclerview;

    /**
     * Typed as plain View, so callers get no subclass methods without a cast.
     */
    @NonNull
    public final View view;

    @NonNull
    public final TextView welcomeTv;

    private LayoutLiveMessagePlayBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView cartIv, @NonNull ImageView discussIv,
            @NonNull AppCompatImageView emojiIv, @NonNull FlowLikeView flowLikeView,
            @NonNull EditText inputEdt, @NonNull TextView likeTv, @NonNull ImageView moreIv,
            @NonNull ImageView msgStatusIv, @NonNull LayoutPushProductBinding productLayout,
            @NonNull RecyclerView recyclerview, @NonNull View view, @NonNull TextView welcomeTv) {
        this.rootView = rootView;
        this.cartIv = cartIv;
        this.discussIv = discussIv;
        this.emojiIv = emojiIv;
        this.flowLikeView = flowLikeView;
        this.inputEdt = inputEdt;
        this.likeTv = likeTv;
        this.moreIv = moreIv;
        this.msgStatusIv = msgStatusIv;
        this.productLayout = productLayout;
        this.recyclerview = recyclerview;
        this.view = view;
        this.welcomeTv = welcomeTv;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutLiveMessagePlayBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutLiveMessagePlayBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so the inflater returns the layout's own root, which bind needs,
        // and adding to the parent is done separately below. attachToParent true with a null
        // parent throws NullPointerException.
        View root = inflater.inflate(R.layout.layout_live_message_play, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutLiveMessagePlayBinding bind(@NonNull View rootView) {
        // id tracks the current lookup so that, after any break, it names the view that was
        // missing.
        int id;
        missingId: {
            id = R.id.cart_iv;
            ImageView cartIv = ViewBindings.findChildViewById(rootView, id);
            if (cartIv == null) {
                break missingId;
            }

            id = R.id.discuss_iv;
            ImageView discussIv = ViewBindings.findChildViewById(rootView, id);
            if (discussIv == null) {
                break missingId;
            }

            id = R.id.emoji_iv;
            AppCompatImageView emojiIv = ViewBindings.findChildViewById(rootView, id);
            if (emojiIv == null) {
                break missingId;
            }

            id = R.id.flow_like_view;
            FlowLikeView flowLikeView = ViewBindings.findChildViewById(rootView, id);
            if (flowLikeView == null) {
                break missingId;
            }

            id = R.id.input_edt;
            EditText inputEdt = ViewBindings.findChildViewById(rootView, id);
            if (inputEdt == null) {
                break missingId;
            }

            id = R.id.like_tv;
            TextView likeTv = ViewBindings.findChildViewById(rootView, id);
            if (likeTv == null) {
                break missingId;
            }

            id = R.id.more_iv;
            ImageView moreIv = ViewBindings.findChildViewById(rootView, id);
            if (moreIv == null) {
                break missingId;
            }

            id = R.id.msg_status_iv;
            ImageView msgStatusIv = ViewBindings.findChildViewById(rootView, id);
            if (msgStatusIv == null) {
                break missingId;
            }

            id = R.id.product_layout;
            // Fetched as a plain View and checked for null first, because the nested bind below
            // receives it as that binding's root.
            View productLayout = ViewBindings.findChildViewById(rootView, id);
            if (productLayout == null) {
                break missingId;
            }
            // The include is bound at once, before the remaining lookups. Any exception raised by
            // this nested bind therefore leaves the method before recyclerview, view and
            // welcome_tv are checked.
            LayoutPushProductBinding binding_productLayout = LayoutPushProductBinding.bind(productLayout);

            id = R.id.recyclerview;
            RecyclerView recyclerview = ViewBindings.findChildViewById(rootView, id);
            if (recyclerview == null) {
                break missingId;
            }

            id = R.id.view;
            View view = ViewBindings.findChildViewById(rootView, id);
            if (view == null) {
                break missingId;
            }

            id = R.id.welcome_tv;
            TextView welcomeTv = ViewBindings.findChildViewById(rootView, id);
            if (welcomeTv == null) {
                break missingId;
            }

            // The constructor receives binding_productLayout, not the raw productLayout view, to
            // match the field's type. The root cast throws ClassCastException if the root is not a
            // ConstraintLayout.
            return new LayoutLiveMessagePlayBinding((ConstraintLayout) rootView, cartIv, discussIv, emojiIv, flowLikeView, inputEdt, likeTv, moreIv, msgStatusIv, binding_productLayout, recyclerview, view, welcomeTv);
        }
        // Only the break path reaches here. getResourceName yields the package:type/entry name, so
        // a missing welcome_tv is reported by name instead of by number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
