/*
 * Holds typed references to the two required children of layout_room_header: a QMUIRadiusImageView
 * and a TextView under a LinearLayout root. It can be used on its own through inflate or bind, and
 * LayoutLiveTopBinding reuses bind on its included live_header child. Either way, bind finds both
 * ids in order and throws NullPointerException naming the first one that is absent.
 */
package com.ixmevik.intelligence.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.ixmevik.intelligence.library.R;

public final class LayoutRoomHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final QMUIRadiusImageView headIv;

  @NonNull
  public final TextView nicknameTv;

  private LayoutRoomHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull QMUIRadiusImageView headIv, @NonNull TextView nicknameTv) {
    this.rootView = rootView;
    this.headIv = headIv;
    this.nicknameTv = nicknameTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRoomHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRoomHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_room_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRoomHeaderBinding bind(@NonNull View rootView) {
    // Any missing required child leaves the block with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.head_iv;
      // When called from LayoutLiveTopBinding, rootView is the live_header child. The search
      // therefore runs below that include and not over the whole top layout.
      QMUIRadiusImageView headIv = ViewBindings.findChildViewById(rootView, id);
      if (headIv == null) {
        break missingId;
      }

      id = R.id.nickname_tv;
      TextView nicknameTv = ViewBindings.findChildViewById(rootView, id);
      if (nicknameTv == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout, and this also applies to the
      // included header.
      return new LayoutRoomHeaderBinding((LinearLayout) rootView, headIv, nicknameTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
