/*
 * Wraps a live push panel whose root is a LinearLayout. It holds plain views alongside three
 * nested holders for the header, the pre-start controls and the chat input. bind walks ten ids
 * through nested if statements, and at three of them it passes the found view to that part's own
 * bind method. Each nested bind runs before the outer lookups that follow it. Unlike the other
 * holders, this class has no getRoot; callers read the public rootView field instead.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ixmevik.intelligence.library.R;

import androidx.viewbinding.ViewBindings;

public final class LivePushPanelBinding {
   @NonNull
   public final LinearLayout rootView;

   @NonNull
   public final ImageView closeIv;

   @NonNull
   public final ConstraintLayout contentLayout;

   @NonNull
   public final RecyclerView emojiRecyclerview;

   /**
    * A holder, not a view: built by UserInfoBinding.bind from the view found under live_header.
    */
   @NonNull
   public final UserInfoBinding liveHeader;

   /**
    * Holder built by LivePreStartBinding.bind from the view under live_start_layout; that view
    * must be a ConstraintLayout.
    */
   @NonNull
   public final LivePreStartBinding liveStartLayout;

   @NonNull
   public final TextView liveTimeTv;

   /**
    * Holder built by ChatInputBinding.bind from the view found under chat_input.
    */
   @NonNull
   public final ChatInputBinding chatInput;

   @NonNull
   public final TextView roomIdTv;

   @NonNull
   public final LinearLayout userInfoLayout;

   @NonNull
   public final TextView viewerShipTv;

   /**
    * The argument order must match the single call in bind; three parameters are holders rather
    * than views.
    */
   public LivePushPanelBinding(@NonNull LinearLayout rootView, @NonNull ImageView closeIv, @NonNull ConstraintLayout contentLayout, @NonNull RecyclerView emojiRecyclerview, @NonNull UserInfoBinding liveHeader, @NonNull LivePreStartBinding liveStartLayout, @NonNull TextView liveTimeTv, @NonNull ChatInputBinding chatInput, @NonNull TextView roomIdTv, @NonNull LinearLayout userInfoLayout, @NonNull TextView viewerShipTv) {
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

   @NonNull
   public static LivePushPanelBinding bind(@NonNull View rootView) {
      // id is initialised here rather than inside a labeled block. Each deeper if reassigns it, so
      // when any check fails and control falls out of the nesting, id holds the id that failed.
      int id = R.id.close_iv;
      ImageView closeIv = ViewBindings.findChildViewById(rootView, id);
      if (closeIv != null) {
         id = R.id.content_layout;
         ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
         if (contentLayout != null) {
            id = R.id.emoji_recyclerview;
            RecyclerView emojiRecyclerview = ViewBindings.findChildViewById(rootView, id);
            if (emojiRecyclerview != null) {
               id = R.id.live_header;
               View liveHeader = ViewBindings.findChildViewById(rootView, id);
               if (liveHeader != null) {
                  // The nested bind runs right after the header is found, before the remaining
                  // outer lookups. If the header lacks head_iv, that call throws naming head_iv,
                  // even when room_id_tv is also missing.
                  UserInfoBinding binding_liveHeader = UserInfoBinding.bind(liveHeader);
                  id = R.id.live_start_layout;
                  View liveStartLayout = ViewBindings.findChildViewById(rootView, id);
                  if (liveStartLayout != null) {
                     // As with the header, a missing child inside the start layout is reported
                     // from this call before live_time_tv or later ids are checked.
                     LivePreStartBinding binding_liveStartLayout = LivePreStartBinding.bind(liveStartLayout);
                     id = R.id.live_time_tv;
                     TextView liveTimeTv = ViewBindings.findChildViewById(rootView, id);
                     if (liveTimeTv != null) {
                        id = R.id.chat_input;
                        View chatInput = ViewBindings.findChildViewById(rootView, id);
                        if (chatInput != null) {
                           ChatInputBinding binding_chatInput = ChatInputBinding.bind(chatInput);
                           id = R.id.room_id_tv;
                           TextView roomIdTv = ViewBindings.findChildViewById(rootView, id);
                           if (roomIdTv != null) {
                              id = R.id.user_info_layout;
                              LinearLayout userInfoLayout = ViewBindings.findChildViewById(rootView, id);
                              if (userInfoLayout != null) {
                                 id = R.id.viewer_ship_tv;
                                 TextView viewerShipTv = ViewBindings.findChildViewById(rootView, id);
                                 if (viewerShipTv != null) {
                                    // Throws ClassCastException unless the view passed to bind is
                                    // a LinearLayout.
                                    return new LivePushPanelBinding(((LinearLayout) (rootView)), closeIv, contentLayout, emojiRecyclerview, binding_liveHeader, binding_liveStartLayout, liveTimeTv, binding_chatInput, roomIdTv, userInfoLayout, viewerShipTv);
                                 }
                              }
                           }
                        }
                     }
                  }
               }
            }
         }
      }
      // Falling out of any failed if lands here. For example, if chat_input is absent, id is
      // R.id.chat_input, and its full resource name goes into the NullPointerException message.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
