/*
 * Holds typed references to the views of layout_live_start: a ConstraintLayout root with five text
 * views and a start Button. bind looks them up in a fixed order and throws naming the first id it
 * cannot find; the inflate overloads inflate the layout and then call bind. LayoutLivePushBinding
 * builds one of these for its live_start_layout section, so a missing view here also makes that
 * outer bind fail.
 */
package com.ixmevik.intelligence.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevik.intelligence.library.R;

public final class LayoutLiveStartBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView liveBeautyTv;

  @NonNull
  public final TextView liveHdTv;

  @NonNull
  public final TextView liveMirrorTv;

  @NonNull
  public final TextView liveMoreTv;

  @NonNull
  public final TextView liveRotateTv;

  /**
   * Declared as Button, so the element with id start_push_btn must be a Button or a subclass, or
   * the typed lookup fails with a ClassCastException.
   */
  @NonNull
  public final Button startPushBtn;

  private LayoutLiveStartBinding(@NonNull ConstraintLayout rootView, @NonNull TextView liveBeautyTv,
      @NonNull TextView liveHdTv, @NonNull TextView liveMirrorTv, @NonNull TextView liveMoreTv,
      @NonNull TextView liveRotateTv, @NonNull Button startPushBtn) {
    this.rootView = rootView;
    this.liveBeautyTv = liveBeautyTv;
    this.liveHdTv = liveHdTv;
    this.liveMirrorTv = liveMirrorTv;
    this.liveMoreTv = liveMoreTv;
    this.liveRotateTv = liveRotateTv;
    this.startPushBtn = startPushBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLiveStartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLiveStartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation; the addView below does, and it needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.layout_live_start, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLiveStartBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    // Each of the six steps sets id before searching and breaks out on null, so id ends as the
    // first missing view.
    missingId: {
      id = R.id.live_beauty_tv;
      TextView liveBeautyTv = ViewBindings.findChildViewById(rootView, id);
      if (liveBeautyTv == null) {
        break missingId;
      }

      id = R.id.live_hd_tv;
      TextView liveHdTv = ViewBindings.findChildViewById(rootView, id);
      if (liveHdTv == null) {
        break missingId;
      }

      id = R.id.live_mirror_tv;
      TextView liveMirrorTv = ViewBindings.findChildViewById(rootView, id);
      if (liveMirrorTv == null) {
        break missingId;
      }

      id = R.id.live_more_tv;
      TextView liveMoreTv = ViewBindings.findChildViewById(rootView, id);
      if (liveMoreTv == null) {
        break missingId;
      }

      id = R.id.live_rotate_tv;
      TextView liveRotateTv = ViewBindings.findChildViewById(rootView, id);
      if (liveRotateTv == null) {
        break missingId;
      }

      id = R.id.start_push_btn;
      Button startPushBtn = ViewBindings.findChildViewById(rootView, id);
      if (startPushBtn == null) {
        break missingId;
      }

      // Assumes a ConstraintLayout root; any other type throws ClassCastException here.
      return new LayoutLiveStartBinding((ConstraintLayout) rootView, liveBeautyTv, liveHdTv,
          liveMirrorTv, liveMoreTv, liveRotateTv, startPushBtn);
    }
    // Example: if all views exist except start_push_btn, id is R.id.start_push_btn when the block
    // exits and that resource name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
