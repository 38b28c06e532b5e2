/*
 * Binds a live room layout with a LinearLayout root, combining plain views with two nested
 * bindings. bind finds each child by id in order. For live_header and message_layout, it finds the
 * container view and immediately wraps it with UserInfoBinding.bind and MessageInputBinding.bind,
 * so the views inside them are reached through liveHeader and messageLayout. The first id not
 * found stops the process and is reported in a NullPointerException.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.ixmevik.intelligence.library.R;

public final class LiveRoomBinding {
  /**
   * Callers reach the root through this field; it is the view passed to bind, cast to
   * LinearLayout.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView closeIv;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final RecyclerView emojiRecyclerview;

  @NonNull
  public final UserInfoBinding liveHeader;

  /**
   * Built by MessageInputBinding.bind, which requires all twelve of its own child ids under
   * message_layout and casts message_layout to ConstraintLayout.
   */
  @NonNull
  public final MessageInputBinding messageLayout;

  @NonNull
  public final TextView roomIdTv;

  @NonNull
  public final LinearLayout userInfoLayout;

  @NonNull
  public final TextView viewerShipTv;

  public LiveRoomBinding(@NonNull LinearLayout rootView, @NonNull ImageView closeIv,
      @NonNull ConstraintLayout contentLayout, @NonNull RecyclerView emojiRecyclerview,
      @NonNull UserInfoBinding liveHeader, @NonNull MessageInputBinding messageLayout,
      @NonNull TextView roomIdTv, @NonNull LinearLayout userInfoLayout,
      @NonNull TextView viewerShipTv) {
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

  @NonNull
  public static LiveRoomBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so a break leaves the failing id here.
    int id;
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
      // Runs before message_layout is even looked up, so a failure inside the header binding hides
      // any later missing id.
      UserInfoBinding binding_liveHeader = UserInfoBinding.bind(liveHeader);

      id = R.id.message_layout;
      View messageLayout = ViewBindings.findChildViewById(rootView, id);
      if (messageLayout == null) {
        break missingId;
      }
      // A missing child of message_layout throws from inside MessageInputBinding.bind, and the
      // message then names that inner view rather than message_layout.
      MessageInputBinding binding_messageLayout = MessageInputBinding.bind(messageLayout);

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

      // The cast to LinearLayout happens last, so a root of another type is detected only after
      // all lookups and both nested binds succeed.
      return new LiveRoomBinding((LinearLayout) rootView, closeIv, contentLayout,
          emojiRecyclerview, binding_liveHeader, binding_messageLayout, roomIdTv, userInfoLayout,
          viewerShipTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
