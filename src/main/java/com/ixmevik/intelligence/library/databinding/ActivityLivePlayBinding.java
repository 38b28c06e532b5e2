/*
 * Holds typed references to the views of R.layout.activity_live_play, whose root is a
 * RelativeLayout with three included sub-layouts, each exposed as its own binding. inflate builds
 * the view tree and passes it to bind. bind looks up each child by id in a fixed order and reaches
 * the private constructor only when all three are found, so every field of an instance is set.
 */
package com.ixmevik.intelligence.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.binding.LiveVideoBinding;
import com.ixmevik.intelligence.library.R;

public final class ActivityLivePlayBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LiveVideoBinding cloudVideoViews;

  @NonNull
  public final LayoutLiveAudienceEndBinding endLayout;

  @NonNull
  public final LayoutLivePlayBinding viewsLayout;

  private ActivityLivePlayBinding(@NonNull RelativeLayout rootView,
      @NonNull LiveVideoBinding cloudVideoViews,
      @NonNull LayoutLiveAudienceEndBinding endLayout, @NonNull LayoutLivePlayBinding viewsLayout) {
    this.rootView = rootView;
    this.cloudVideoViews = cloudVideoViews;
    this.endLayout = endLayout;
    this.viewsLayout = viewsLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLivePlayBinding inflate(@NonNull LayoutInflater inflater) {
    // The root comes back with no parent; the caller places getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLivePlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed with false so it can supply the root's layout params without the root being
    // added to it. addView below attaches only on request, and that needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_live_play, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLivePlayBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id set, for the error message below.
    int id;
    missingId: {
      id = R.id.cloud_video_views;
      View cloudVideoViews = ViewBindings.findChildViewById(rootView, id);
      if (cloudVideoViews == null) {
        break missingId;
      }
      // The found view is bound with its own binding type before the next lookup, so anything that
      // fails inside that bind happens before end_layout is searched.
      LiveVideoBinding binding_cloudVideoViews = LiveVideoBinding.bind(cloudVideoViews);

      id = R.id.end_layout;
      View endLayout = ViewBindings.findChildViewById(rootView, id);
      if (endLayout == null) {
        break missingId;
      }
      LayoutLiveAudienceEndBinding binding_endLayout = LayoutLiveAudienceEndBinding.bind(endLayout);

      id = R.id.views_layout;
      View viewsLayout = ViewBindings.findChildViewById(rootView, id);
      if (viewsLayout == null) {
        break missingId;
      }
      LayoutLivePlayBinding binding_viewsLayout = LayoutLivePlayBinding.bind(viewsLayout);

      return new ActivityLivePlayBinding((RelativeLayout) rootView, binding_cloudVideoViews,
          binding_endLayout, binding_viewsLayout);
    }
    // Example: if cloud_video_views and end_layout exist but views_layout does not, id is
    // R.id.views_layout and the message ends with that entry's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
