/*
 * Holds typed references to the views of layout_live_settings: a ConstraintLayout root with one
 * close image and twelve text views. There are no nested bindings, so bind is a flat run of
 * thirteen lookups that either yields a complete binding or throws naming the first absent id.
 * Both inflate overloads end in bind, and the private constructor only stores the found views.
 */
package com.ixmevik.intelligence.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevik.intelligence.library.R;

public final class LayoutLiveSettingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView closeMenuIv;

  @NonNull
  public final TextView label1Tv;

  @NonNull
  public final TextView labelTv;

  @NonNull
  public final TextView liveBeautyTv;

  @NonNull
  public final TextView liveCameraTv;

  @NonNull
  public final TextView liveDeleteTv;

  @NonNull
  public final TextView liveDiscussTv;

  @NonNull
  public final TextView liveHdTv;

  @NonNull
  public final TextView liveMicTv;

  @NonNull
  public final TextView liveMirrorTv;

  @NonNull
  public final TextView liveRotateTv;

  @NonNull
  public final TextView liveSilentTv;

  @NonNull
  public final TextView liveStudentsTv;

  /**
   * Arguments are positional and twelve of them are TextView, so swapping two in the call from
   * bind still compiles and silently crosses the fields.
   */
  private LayoutLiveSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView closeMenuIv, @NonNull TextView label1Tv, @NonNull TextView labelTv,
      @NonNull TextView liveBeautyTv, @NonNull TextView liveCameraTv,
      @NonNull TextView liveDeleteTv, @NonNull TextView liveDiscussTv, @NonNull TextView liveHdTv,
      @NonNull TextView liveMicTv, @NonNull TextView liveMirrorTv, @NonNull TextView liveRotateTv,
      @NonNull TextView liveSilentTv, @NonNull TextView liveStudentsTv) {
    this.rootView = rootView;
    this.closeMenuIv = closeMenuIv;
    this.label1Tv = label1Tv;
    this.labelTv = labelTv;
    this.liveBeautyTv = liveBeautyTv;
    this.liveCameraTv = liveCameraTv;
    this.liveDeleteTv = liveDeleteTv;
    this.liveDiscussTv = liveDiscussTv;
    this.liveHdTv = liveHdTv;
    this.liveMicTv = liveMicTv;
    this.liveMirrorTv = liveMirrorTv;
    this.liveRotateTv = liveRotateTv;
    this.liveSilentTv = liveSilentTv;
    this.liveStudentsTv = liveStudentsTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLiveSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLiveSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplies parent only for layout params; attaching happens in the addView below, which needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_live_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLiveSettingsBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    // Every lookup assigns id first and breaks out on null, so the reported id is the first
    // missing one in this sequence.
    missingId: {
      id = R.id.close_menu_iv;
      ImageView closeMenuIv = ViewBindings.findChildViewById(rootView, id);
      if (closeMenuIv == null) {
        break missingId;
      }

      // label1_tv is checked before label_tv; the order matters only for which id is reported when
      // several are missing.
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

      // live_beauty_tv, live_hd_tv, live_mirror_tv and live_rotate_tv are also looked up by
      // LayoutLiveStartBinding. Each binding searches only below the root passed to it, so the
      // shared ids pick the right views as long as neither root contains the other.
      id = R.id.live_beauty_tv;
      TextView liveBeautyTv = ViewBindings.findChildViewById(rootView, id);
      if (liveBeautyTv == null) {
        break missingId;
      }

      id = R.id.live_camera_tv;
      TextView liveCameraTv = ViewBindings.findChildViewById(rootView, id);
      if (liveCameraTv == null) {
        break missingId;
      }

      id = R.id.live_delete_tv;
      TextView liveDeleteTv = ViewBindings.findChildViewById(rootView, id);
      if (liveDeleteTv == null) {
        break missingId;
      }

      id = R.id.live_discuss_tv;
      TextView liveDiscussTv = ViewBindings.findChildViewById(rootView, id);
      if (liveDiscussTv == null) {
        break missingId;
      }

      id = R.id.live_hd_tv;
      TextView liveHdTv = ViewBindings.findChildViewById(rootView, id);
      if (liveHdTv == null) {
        break missingId;
      }

      id = R.id.live_mic_tv;
      TextView liveMicTv = ViewBindings.findChildViewById(rootView, id);
      if (liveMicTv == null) {
        break missingId;
      }

      id = R.id.live_mirror_tv;
      TextView liveMirrorTv = ViewBindings.findChildViewById(rootView, id);
      if (liveMirrorTv == null) {
        break missingId;
      }

      id = R.id.live_rotate_tv;
      TextView liveRotateTv = ViewBindings.findChildViewById(rootView, id);
      if (liveRotateTv == null) {
        break missingId;
      }

      id = R.id.live_silent_tv;
      TextView liveSilentTv = ViewBindings.findChildViewById(rootView, id);
      if (liveSilentTv == null) {
        break missingId;
      }

      id = R.id.live_students_tv;
      TextView liveStudentsTv = ViewBindings.findChildViewById(rootView, id);
      if (liveStudentsTv == null) {
        break missingId;
      }

      // The cast requires the top element to be a ConstraintLayout; a different root type throws
      // ClassCastException after all thirteen lookups.
      return new LayoutLiveSettingsBinding((ConstraintLayout) rootView, closeMenuIv, label1Tv,
          labelTv, liveBeautyTv, liveCameraTv, liveDeleteTv, liveDiscussTv, liveHdTv, liveMicTv,
          liveMirrorTv, liveRotateTv, liveSilentTv, liveStudentsTv);
    }
    // Example: if close_menu_iv is absent, id never moves past R.id.close_menu_iv, and the message
    // reads Missing required view with ID: followed by that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
