/*
 * Holds typed references to the children of the layout_live_top hierarchy, rooted at a
 * ConstraintLayout, including a nested holder for the included room header. Inflating goes through
 * bind, which looks up each required id in a fixed order and binds the header subtree with
 * LayoutRoomHeaderBinding.bind. It throws NullPointerException naming the first id it cannot find.
 * A returned instance therefore has every field non-null, and its liveHeader wraps a view that
 * sits inside this root.
 */
package com.ixmevik.intelligence.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevik.intelligence.library.R;

public final class LayoutLiveTopBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView closeIv;

  /**
   * Built from the live_header child rather than found directly, so its getRoot() returns that
   * child view.
   */
  @NonNull
  public final LayoutRoomHeaderBinding liveHeader;

  @NonNull
  public final TextView roomIdTv;

  @NonNull
  public final LinearLayout userInfoLayout;

  @NonNull
  public final TextView viewerShipTv;

  private LayoutLiveTopBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView closeIv,
      @NonNull LayoutRoomHeaderBinding liveHeader, @NonNull TextView roomIdTv,
      @NonNull LinearLayout userInfoLayout, @NonNull TextView viewerShipTv) {
    this.rootView = rootView;
    this.closeIv = closeIv;
    this.liveHeader = liveHeader;
    this.roomIdTv = roomIdTv;
    this.userInfoLayout = userInfoLayout;
    this.viewerShipTv = viewerShipTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLiveTopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLiveTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here. Attachment happens in the next step, so
    // bind receives the same root whether or not it gets attached.
    View root = inflater.inflate(R.layout.layout_live_top, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLiveTopBinding bind(@NonNull View rootView) {
    // Any missing required child leaves the block with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.close_iv;
      ImageView closeIv = ViewBindings.findChildViewById(rootView, id);
      if (closeIv == null) {
        break missingId;
      }

      id = R.id.live_header;
      View liveHeader = ViewBindings.findChildViewById(rootView, id);
      if (liveHeader == null) {
        break missingId;
      }
      // The nested bind runs before room_id_tv is checked. So a header missing head_iv throws from
      // LayoutRoomHeaderBinding.bind, naming head_iv, even when room_id_tv is also absent. The
      // header root must also be a LinearLayout for that bind's cast to hold.
      LayoutRoomHeaderBinding binding_liveHeader = LayoutRoomHeaderBinding.bind(liveHeader);

      id = R.id.room_id_tv;
      TextView roomIdTv = ViewBindings.findChildViewById(rootView, id);
      if (roomIdTv == null) {
        break missingId;
      }

      id = R.id.user_info_layout;
      LinearLayout userInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (userInfoLayout == null) {
        break missingId;
      }

      id = R.id.viewer_ship_tv;
      TextView viewerShipTv = ViewBindings.findChildViewById(rootView, id);
      if (viewerShipTv == null) {
        break missingId;
      }

      return new LayoutLiveTopBinding((ConstraintLayout) rootView, closeIv, binding_liveHeader,
          roomIdTv, userInfoLayout, viewerShipTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
