/*
 * Holds typed references to the views of R.layout.activity_live_push_camera, a ConstraintLayout
 * root with four included sub-layouts kept as their own bindings and three plain countdown views.
 * inflate creates the tree and delegates to bind, which checks seven ids in a fixed order and
 * binds each included layout as soon as it is found. Only when all seven exist does bind call the
 * private constructor, so no field of an instance is null. The first missing id ends the search
 * with a NullPointerException.
 */
package com.ixmevik.intelligence.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.binding.LiveVideoBinding;
import com.ixmevik.intelligence.library.R;

public final class ActivityLivePushCameraBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LayoutLiveBeautyBinding beautyLayout;

  @NonNull
  public final LiveVideoBinding cloudVideoViews;

  @NonNull
  public final LinearLayout countdownLayout;

  @NonNull
  public final TextView countdownTipTv;

  @NonNull
  public final TextView countdownTv;

  @NonNull
  public final LayoutLiveHdBinding hdLayout;

  @NonNull
  public final LayoutLiveSettingsBinding settingsLayout;

  @NonNull
  public final LayoutLivePushBinding viewsLayout;

  private ActivityLivePushCameraBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutLiveBeautyBinding beautyLayout,
      @NonNull LiveVideoBinding cloudVideoViews,
      @NonNull LinearLayout countdownLayout, @NonNull TextView countdownTipTv,
      @NonNull TextView countdownTv, @NonNull LayoutLiveHdBinding hdLayout,
      @NonNull LayoutLiveSettingsBinding settingsLayout,
      @NonNull LayoutLivePushBinding viewsLayout) {
    this.rootView = rootView;
    this.beautyLayout = beautyLayout;
    this.cloudVideoViews = cloudVideoViews;
    this.countdownLayout = countdownLayout;
    this.countdownTipTv = countdownTipTv;
    this.countdownTv = countdownTv;
    this.hdLayout = hdLayout;
    this.settingsLayout = settingsLayout;
    this.viewsLayout = viewsLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLivePushCameraBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, leaving the root detached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLivePushCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent but with false lets parent shape the root's layout params, while
    // attaching stays under the check below. attachToParent true with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.activity_live_push_camera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLivePushCameraBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id set, for the error message below.
    int id;
    missingId: {
      id = R.id.beauty_layout;
      View beautyLayout = ViewBindings.findChildViewById(rootView, id);
      if (beautyLayout == null) {
        break missingId;
      }
      // beauty_layout is looked up and bound first, so a failure while binding it stops bind
      // before any other id is searched.
      LayoutLiveBeautyBinding binding_beautyLayout = LayoutLiveBeautyBinding.bind(beautyLayout);

      id = R.id.cloud_video_views;
      View cloudVideoViews = ViewBindings.findChildViewById(rootView, id);
      if (cloudVideoViews == null) {
        break missingId;
      }
      LiveVideoBinding binding_cloudVideoViews = LiveVideoBinding.bind(cloudVideoViews);

      id = R.id.countdown_layout;
      // findChildViewById is generic, so the LinearLayout type here is only a cast at assignment.
      // A view with this id but of another class gives a ClassCastException rather than the
      // missing-view error.
      LinearLayout countdownLayout = ViewBindings.findChildViewById(rootView, id);
      if (countdownLayout == null) {
        break missingId;
      }

      id = R.id.countdown_tip_tv;
      TextView countdownTipTv = ViewBindings.findChildViewById(rootView, id);
      if (countdownTipTv == null) {
        break missingId;
      }

      id = R.id.countdown_tv;
      TextView countdownTv = ViewBindings.findChildViewById(rootView, id);
      if (countdownTv == null) {
        break missingId;
      }

      id = R.id.hd_layout;
      View hdLayout = ViewBindings.findChildViewById(rootView, id);
      if (hdLayout == null) {
        break missingId;
      }
      LayoutLiveHdBinding binding_hdLayout = LayoutLiveHdBinding.bind(hdLayout);

      id = R.id.settings_layout;
      View settingsLayout = ViewBindings.findChildViewById(rootView, id);
      if (settingsLayout == null) {
        break missingId;
      }
      LayoutLiveSettingsBinding binding_settingsLayout = LayoutLiveSettingsBinding.bind(settingsLayout);

      id = R.id.views_layout;
      View viewsLayout = ViewBindings.findChildViewById(rootView, id);
      if (viewsLayout == null) {
        break missingId;
      }
      LayoutLivePushBinding binding_viewsLayout = LayoutLivePushBinding.bind(viewsLayout);

      // The root cast requires a ConstraintLayout. The argument order must match the
      // constructor's, since several adjacent parameters are all TextView and a swap would compile
      // silently.
      return new ActivityLivePushCameraBinding((ConstraintLayout) rootView, binding_beautyLayout,
          binding_cloudVideoViews, countdownLayout, countdownTipTv, countdownTv, binding_hdLayout,
          binding_settingsLayout, binding_viewsLayout);
    }
    // Example: with the first four views present and countdown_tv absent, id is R.id.countdown_tv,
    // and hd_layout, settings_layout and views_layout are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
