/*
 * Holds typed references to the views of layout_live_play. That layout has a LinearLayout root
 * with a close image, text views, a user info row, a content ConstraintLayout, an emoji
 * RecyclerView, and two included sections bound through LayoutRoomHeaderBinding and
 * LayoutLiveMessagePlayBinding. Both inflate overloads end in bind, which looks up eight children
 * in a fixed order, builds each nested binding as it reaches it, and throws naming the first id
 * with no matching view. The private constructor only stores what bind found.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevik.intelligence.library.R;

public final class LayoutLivePlayBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView closeIv;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final RecyclerView emojiRecyclerview;

  /**
   * Nested bindings are stored instead of the included root views, so callers reach the header's
   * and message section's children through these objects.
   */
  @NonNull
  public final LayoutRoomHeaderBinding liveHeader;

  @NonNull
  public final LayoutLiveMessagePlayBinding messageLayout;

  @NonNull
  public final TextView roomIdTv;

  @NonNull
  public final LinearLayout userInfoLayout;

  @NonNull
  public final TextView viewerShipTv;

  private LayoutLivePlayBinding(@NonNull LinearLayout rootView, @NonNull ImageView closeIv,
      @NonNull ConstraintLayout contentLayout, @NonNull RecyclerView emojiRecyclerview,
      @NonNull LayoutRoomHeaderBinding liveHeader,
      @NonNull LayoutLiveMessagePlayBinding messageLayout, @NonNull TextView roomIdTv,
      @NonNull LinearLayout userInfoLayout, @NonNull TextView viewerShipTv) {
    this.rootView = rootView;
    this.closeIv = closeIv;
    this.contentLayout = contentLayout;
    this.emojiRecyclerview = emojiRecyclerview;
    this.liveHeader = liveHeader;
    this.messageLayout = messageLayout;
    this.roomIdTv = roomIdTv;
    this.userInfoLayout = userInfoLayout;
    this.viewerShipTv = viewerShipTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLivePlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLivePlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses parent only for layout params and never lets the inflater attach; with attachToParent
    // true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.layout_live_play, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLivePlayBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    // Each step records its id before searching and breaks out on null, so after a break id holds
    // the first missing view in this order.
    missingId: {
      id = R.id.close_iv;
      ImageView closeIv = ViewBindings.findChildViewById(rootView, id);
      if (closeIv == null) {
        break missingId;
      }

      id = R.id.content_layout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.emoji_recyclerview;
      RecyclerView emojiRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (emojiRecyclerview == null) {
        break missingId;
      }

      id = R.id.live_header;
      View liveHeader = ViewBindings.findChildViewById(rootView, id);
      if (liveHeader == null) {
        break missingId;
      }
      // The header binding is built before message_layout is looked up, so an exception from
      // LayoutRoomHeaderBinding.bind ends the search at this point.
      LayoutRoomHeaderBinding binding_liveHeader = LayoutRoomHeaderBinding.bind(liveHeader);

      id = R.id.message_layout;
      View messageLayout = ViewBindings.findChildViewById(rootView, id);
      if (messageLayout == null) {
        break missingId;
      }
      // Likewise any failure inside LayoutLiveMessagePlayBinding.bind propagates before
      // room_id_tv, user_info_layout and viewer_ship_tv are checked.
      LayoutLiveMessagePlayBinding binding_messageLayout = LayoutLiveMessagePlayBinding.bind(messageLayout);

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

      // Requires the layout's top element to be a LinearLayout; otherwise the cast throws
      // ClassCastException.
      return new LayoutLivePlayBinding((LinearLayout) rootView, closeIv, contentLayout,
          emojiRecyclerview, binding_liveHeader, binding_messageLayout, roomIdTv, userInfoLayout,
          viewerShipTv);
    }
    // Example: with everything present except room_id_tv, id ends as R.id.room_id_tv and the
    // NullPointerException message carries its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
