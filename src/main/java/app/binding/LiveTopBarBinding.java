/*
 * Wraps a live top bar in a ConstraintLayout: a close icon, a nested user-info holder, a room id
 * text, a user-info container and a viewership text. bind checks five ids in order and turns the
 * view found under live_header into a UserInfoBinding straight away, before the remaining checks.
 * A failure anywhere, including inside that nested bind, surfaces as a NullPointerException naming
 * the first id that could not be found.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixmevik.intelligence.library.R;

import androidx.viewbinding.ViewBindings;

public final class LiveTopBarBinding {
   @NonNull
   public final ConstraintLayout rootView;

   @NonNull
   public final ImageView closeIv;

   /**
    * Built from the live_header view; that view must be a LinearLayout containing head_iv and
    * nickname_tv.
    */
   @NonNull
   public final UserInfoBinding liveHeader;

   @NonNull
   public final TextView roomIdTv;

   @NonNull
   public final LinearLayout userInfoLayout;

   @NonNull
   public final TextView viewerShipTv;

   public LiveTopBarBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView closeIv,
       @NonNull UserInfoBinding liveHeader, @NonNull TextView roomIdTv,
       @NonNull LinearLayout userInfoLayout, @NonNull TextView viewerShipTv) {
      this.rootView = rootView;
      this.closeIv = closeIv;
      this.liveHeader = liveHeader;
      this.roomIdTv = roomIdTv;
      this.userInfoLayout = userInfoLayout;
      this.viewerShipTv = viewerShipTv;
   }

   @NonNull
   public ConstraintLayout getRoot() {
      return rootView;
   }

   @NonNull
   public static LiveTopBarBinding bind(@NonNull View view) {
      int id;
      // A break from any check below jumps to the throw with id set to the failing lookup.
      missingId: {
         id = R.id.close_iv;
         ImageView closeIv = ViewBindings.findChildViewById(view, id);
         if (closeIv == null) {
            break missingId;
         }

         id = R.id.live_header;
         View liveHeader = ViewBindings.findChildViewById(view, id);
         if (liveHeader == null) {
            break missingId;
         }
         // This call can throw on its own, naming head_iv or nickname_tv, before room_id_tv and
         // the later ids are ever checked.
         UserInfoBinding binding_liveHeader = UserInfoBinding.bind(liveHeader);

         id = R.id.room_id_tv;
         TextView roomIdTv = ViewBindings.findChildViewById(view, id);
         if (roomIdTv == null) {
            break missingId;
         }

         id = R.id.user_info_layout;
         LinearLayout userInfoLayout = ViewBindings.findChildViewById(view, id);
         if (userInfoLayout == null) {
            break missingId;
         }

         id = R.id.viewer_ship_tv;
         TextView viewerShipTv = ViewBindings.findChildViewById(view, id);
         if (viewerShipTv == null) {
            break missingId;
         }

         // Throws ClassCastException if the root is not a ConstraintLayout.
         return new LiveTopBarBinding((ConstraintLayout) view, closeIv, binding_liveHeader, roomIdTv,
             userInfoLayout, viewerShipTv);
      }
      // For example, a missing viewer_ship_tv leaves id as R.id.viewer_ship_tv, so its full
      // resource name appears in the message.
      String missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
