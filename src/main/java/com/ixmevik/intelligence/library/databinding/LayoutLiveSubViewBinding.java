/*
 * Wraps a layout_live_sub_view hierarchy, whose root is a RelativeLayout, and keeps typed
 * references to its three required children so callers need no lookups of their own. Both inflate
 * overloads build the views from that resource and pass the root to bind, which can also wrap a
 * root inflated elsewhere. bind resolves each child id in a fixed order and either builds the
 * holder or throws, so every instance has all fields set.
 */
package com.ixmevik.intelligence.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tencent.rtmp.ui.TXCloudVideoView;
import com.ixmevik.intelligence.library.R;

public final class LayoutLiveSubViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView btnStopLink;

  @NonNull
  public final TextView nameTv;

  @NonNull
  public final TXCloudVideoView txCloudViewAudience;

  private LayoutLiveSubViewBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView btnStopLink, @NonNull TextView nameTv,
      @NonNull TXCloudVideoView txCloudViewAudience) {
    this.rootView = rootView;
    this.btnStopLink = btnStopLink;
    this.nameTv = nameTv;
    this.txCloudViewAudience = txCloudViewAudience;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLiveSubViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the inflater creates no LayoutParams for the root, so the root's layout_
    // attributes from the XML are not applied until a container supplies them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLiveSubViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters for the root here. Attachment is left false and
    // done by hand below, so the same root reaches bind in both cases.
    View root = inflater.inflate(R.layout.layout_live_sub_view, parent, false);
    // attachToParent true requires a non-null parent, otherwise addView is called on null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLiveSubViewBinding bind(@NonNull View rootView) {
    // Any missing required child leaves the block with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.btn_stop_link;
      AppCompatImageView btnStopLink = ViewBindings.findChildViewById(rootView, id);
      if (btnStopLink == null) {
        break missingId;
      }

      id = R.id.name_tv;
      TextView nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      id = R.id.tx_cloud_view_audience;
      TXCloudVideoView txCloudViewAudience = ViewBindings.findChildViewById(rootView, id);
      if (txCloudViewAudience == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a RelativeLayout. Any other root type throws
      // ClassCastException here.
      return new LayoutLiveSubViewBinding((RelativeLayout) rootView, btnStopLink, nameTv,
          txCloudViewAudience);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
