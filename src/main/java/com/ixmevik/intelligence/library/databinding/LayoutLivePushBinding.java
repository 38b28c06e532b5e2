/*
 * Holds typed references to the views of layout_live_push. That layout has a LinearLayout root
 * with text views, a close image, a user info row, a content ConstraintLayout, an emoji
 * RecyclerView, and three included sections bound through LayoutRoomHeaderBinding,
 * LayoutLiveStartBinding and LayoutLiveMessagePushBinding. Binding therefore nests: bind here
 * calls the inner bind methods, each of which runs its own lookups and throws for its own missing
 * ids. Both inflate overloads end in bind, and the private constructor only stores the results.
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

public final class LayoutLivePushBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView closeIv;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final RecyclerView emojiRecyclerview;

  @NonNull
  public final LayoutRoomHeaderBinding liveHeader;

  /**
   * Wraps the start section; its startPushBtn and option text views are reached as
   * liveStartLayout.startPushBtn and so on.
   */
  @NonNull
  public final LayoutLiveStartBinding liveStartLayout;

  @NonNull
  public final TextView liveTimeTv;

  /**
   * Found under the id chat_input and wrapped by LayoutLiveMessagePushBinding, so the input field
   * and message list are reached as chatInput.inputEdt and chatInput.recyclerview.
   */
  @NonNull
  public final LayoutLiveMessagePushBinding chatInput;

  @NonNull
  public final TextView roomIdTv;

  @NonNull
  public final LinearLayout userInfoLayout;

  @NonNull
  public final TextView viewerShipTv;

  private LayoutLivePushBinding(@NonNull LinearLayout rootView, @NonNull ImageView closeIv,
      @NonNull ConstraintLayout contentLayout, @NonNull RecyclerView emojiRecyclerview,
      @NonNull LayoutRoomHeaderBinding liveHeader,
      @NonNull LayoutLiveStartBinding liveStartLayout, @NonNull TextView liveTimeTv,
      @NonNull LayoutLiveMessagePushBinding chatInput, @NonNull TextView roomIdTv,
      @NonNull LinearLayout userInfoLayout, @NonNull TextView viewerShipTv) {
    this.rootView = rootView;
    this.closeIv = closeIv;
    this.contentLayout = contentLayout;
    this.emojiRecyclerview = emojiRecyclerview;
    this.liveHeader = liveHeader;
    this.liveStartLayout = liveStartLayout;
    this.liveTimeTv = liveTimeTv;
    this.chatInput = chatInput;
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
  public static LayoutLivePushBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLivePushBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation; the explicit addView does that and requires a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_live_push, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLivePushBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    // There are ten lookups, each setting id before searching, so a break leaves the first missing
    // id of this layout in id.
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
      LayoutRoomHeaderBinding binding_liveHeader = LayoutRoomHeaderBinding.bind(liveHeader);

      id = R.id.live_start_layout;
      View liveStartLayout = ViewBindings.findChildViewById(rootView, id);
      if (liveStartLayout == null) {
        break missingId;
      }
      // LayoutLiveStartBinding.bind casts the found view to ConstraintLayout and requires its six
      // children. Its exception surfaces here, naming one of its own ids rather than a later id of
      // this layout.
      LayoutLiveStartBinding binding_liveStartLayout = LayoutLiveStartBinding.bind(liveStartLayout);

      id = R.id.live_time_tv;
      TextView liveTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (liveTimeTv == null) {
        break missingId;
      }

      id = R.id.chat_input;
      View chatInput = ViewBindings.findChildViewById(rootView, id);
      if (chatInput == null) {
        break missingId;
      }
      // LayoutLiveMessagePushBinding.bind requires ten children including its product section and
      // casts to ConstraintLayout. Its exception ends this bind before room_id_tv is checked.
      LayoutLiveMessagePushBinding binding_chatInput = LayoutLiveMessagePushBinding.bind(chatInput);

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

      // Casts to LinearLayout, so the top element of layout_live_push must be one.
      return new LayoutLivePushBinding((LinearLayout) rootView, closeIv, contentLayout,
          emojiRecyclerview, binding_liveHeader, binding_liveStartLayout, liveTimeTv,
          binding_chatInput, roomIdTv, userInfoLayout, viewerShipTv);
    }
    // Example: if only live_time_tv is missing, the header and start bindings have already been
    // built, id is R.id.live_time_tv, and that name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
