/*
 * Wraps the pre-broadcast controls in a ConstraintLayout: five option texts and a start button.
 * bind looks them up by id in a fixed order and fails on the first one that is missing. Besides
 * direct use, LivePushPanelBinding.bind calls this method on the view it finds under
 * live_start_layout. That view must therefore be a ConstraintLayout containing all six ids, or
 * binding the whole panel fails.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixmevik.intelligence.library.R;

import androidx.viewbinding.ViewBindings;

public final class LivePreStartBinding {
   @NonNull
   public final ConstraintLayout rootView;

   @NonNull
   public final TextView liveBeautyTv;

   @NonNull
   public final TextView liveHdTv;

   @NonNull
   public final TextView liveMirrorTv;

   @NonNull
   public final TextView liveMoreTv;

   @NonNull
   public final TextView liveRotateTv;

   /**
    * The only Button in this holder; lookup under start_push_btn is cast to Button, so a different
    * widget class there throws ClassCastException.
    */
   @NonNull
   public final Button startPushBtn;

   /**
    * Stores the references unchanged, in the same order bind finds them.
    */
   public LivePreStartBinding(@NonNull ConstraintLayout rootView, @NonNull TextView liveBeautyTv,
       @NonNull TextView liveHdTv, @NonNull TextView liveMirrorTv, @NonNull TextView liveMoreTv,
       @NonNull TextView liveRotateTv, @NonNull Button startPushBtn) {
      this.rootView = rootView;
      this.liveBeautyTv = liveBeautyTv;
      this.liveHdTv = liveHdTv;
      this.liveMirrorTv = liveMirrorTv;
      this.liveMoreTv = liveMoreTv;
      this.liveRotateTv = liveRotateTv;
      this.startPushBtn = startPushBtn;
   }

   @NonNull
   public ConstraintLayout getRoot() {
      return rootView;
   }

   @NonNull
   public static LivePreStartBinding bind(@NonNull View view) {
      int id;
      // A break from any null check below skips the return and reaches the throw with id naming
      // the missing view.
      missingId: {
         id = R.id.live_beauty_tv;
         TextView liveBeautyTv = ViewBindings.findChildViewById(view, id);
         if (liveBeautyTv == null) {
            break missingId;
         }

         id = R.id.live_hd_tv;
         TextView liveHdTv = ViewBindings.findChildViewById(view, id);
         if (liveHdTv == null) {
            break missingId;
         }

         id = R.id.live_mirror_tv;
         TextView liveMirrorTv = ViewBindings.findChildViewById(view, id);
         if (liveMirrorTv == null) {
            break missingId;
         }

         id = R.id.live_more_tv;
         TextView liveMoreTv = ViewBindings.findChildViewById(view, id);
         if (liveMoreTv == null) {
            break missingId;
         }

         id = R.id.live_rotate_tv;
         TextView liveRotateTv = ViewBindings.findChildViewById(view, id);
         if (liveRotateTv == null) {
            break missingId;
         }

         id = R.id.start_push_btn;
         Button startPushBtn = ViewBindings.findChildViewById(view, id);
         if (startPushBtn == null) {
            break missingId;
         }

         // Throws ClassCastException if the root is not a ConstraintLayout, for example when a
         // LinearLayout is used as the live_start_layout view inside the panel.
         return new LivePreStartBinding((ConstraintLayout) view, liveBeautyTv, liveHdTv,
             liveMirrorTv, liveMoreTv, liveRotateTv, startPushBtn);
      }
      // If, say, live_more_tv is absent, id is R.id.live_more_tv at this point and the exception
      // message carries its full resource name.
      String missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
