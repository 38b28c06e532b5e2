/*
 * Holds typed references to the views of the layout_live_message_push layout. That layout has a
 * ConstraintLayout root with image views, an EditText, text views, a RecyclerView, a FlowLikeView
 * and a product section wrapped in its own LayoutPushProductBinding. Both inflate overloads end in
 * bind, which looks up each child by id in a fixed order, builds the nested binding and throws on
 * the first absent view. The fields are final and set once in the private constructor, so a
 * binding keeps pointing at the tree it was built from.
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

public final class LayoutLiveMessagePushBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; bind casts the given view to ConstraintLayout, so
   * the layout's top element has to be one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView cartIv;

  @NonNull
  public final AppCompatImageView emojiIv;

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
   * A nested binding rather than a View: bind finds the container with id product_layout and
   * passes it to LayoutPushProductBinding.bind, and the section's children are reached through
   * this object.
   */
  @NonNull
  public final LayoutPushProductBinding productLayout;

  @NonNull
  public final RecyclerView recyclerview;

  @NonNull
  public final TextView welcomeTv;

  private LayoutLiveMessagePushBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView cartIv,
      @NonNull AppCompatImageView emojiIv, @NonNull FlowLikeView flowLikeView,
      @NonNull EditText inputEdt, @NonNull TextView likeTv, @NonNull ImageView moreIv,
      @NonNull ImageView msgStatusIv, @NonNull LayoutPushProductBinding productLayout,
      @NonNull RecyclerView recyclerview, @NonNull TextView welcomeTv) {
    this.rootView = rootView;
    this.cartIv = cartIv;
    this.emojiIv = emojiIv;
    this.flowLikeView = flowLikeView;
    this.inputEdt = inputEdt;
    this.likeTv = likeTv;
    this.moreIv = moreIv;
    this.msgStatusIv = msgStatusIv;
    this.productLayout = productLayout;
    this.recyclerview = recyclerview;
    this.welcomeTv = welcomeTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root is neither attached nor given layout params from a
   * container.
   */
  @NonNull
  public static LayoutLiveMessagePushBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLiveMessagePushBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent so layout params can be resolved against it, but never lets the inflater
    // attach, leaving the addView below as the only attach step; attachToParent true with a null
    // parent ends in a NullPointerException at parent.addView.
    View root = inflater.inflate(R.layout.layout_live_message_push, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Runs after any attach, so when a required view is missing the exception is thrown with the
    // root already added to parent.
    return bind(root);
  }

  @NonNull
  public static LayoutLiveMessagePushBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    // Each lookup stores its id in id before searching and leaves the labeled block on null, so
    // the id left after a break is the first missing one in this order; reaching the return means
    // all ten lookups succeeded.
    missingId: {
      id = R.id.cart_iv;
      ImageView cartIv = ViewBindings.findChildViewById(rootView, id);
      if (cartIv == null) {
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
      View productLayout = ViewBindings.findChildViewById(rootView, id);
      if (productLayout == null) {
        break missingId;
      }
      // Any exception from LayoutPushProductBinding.bind propagates from here, before recyclerview
      // and welcome_tv are checked.
      LayoutPushProductBinding binding_productLayout = LayoutPushProductBinding.bind(productLayout);

      id = R.id.recyclerview;
      RecyclerView recyclerview = ViewBindings.findChildViewById(rootView, id);
      if (recyclerview == null) {
        break missingId;
      }

      id = R.id.welcome_tv;
      TextView welcomeTv = ViewBindings.findChildViewById(rootView, id);
      if (welcomeTv == null) {
        break missingId;
      }

      // The cast assumes a ConstraintLayout root; any other type throws ClassCastException here,
      // after every lookup has passed.
      return new LayoutLiveMessagePushBinding((ConstraintLayout) rootView, cartIv, emojiIv,
          flowLikeView, inputEdt, likeTv, moreIv, msgStatusIv, binding_productLayout, recyclerview,
          welcomeTv);
    }
    // Example: if cart_iv and emoji_iv exist but flow_like_view does not, id still holds
    // R.id.flow_like_view and the message names that resource in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
