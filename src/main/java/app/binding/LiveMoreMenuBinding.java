/*
 * Wraps an extended live-session menu in a ConstraintLayout: the same close icon, labels and
 * delete, silent and students texts as LiveMenuBinding, plus seven more option texts. bind runs
 * thirteen lookups by id in the same order as the constructor parameters. Only if every lookup
 * succeeds does it cast the root and build the holder. Otherwise it reports the first id that came
 * back null through a NullPointerException. The holder keeps no state beyond the references, so it
 * can be rebuilt at any time by calling bind again on the same root.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixmevik.intelligence.library.R;

import androidx.viewbinding.ViewBindings;

public final class LiveMoreMenuBinding {
   /**
    * The view bind was called with, cast to ConstraintLayout; getRoot returns this same reference.
    */
   @NonNull
   public final ConstraintLayout rootView;

   @NonNull
   public final ImageView closeMenuIv;

   @NonNull
   public final TextView label1Tv;

   @NonNull
   public final TextView labelTv;

   @NonNull
   public final TextView liveBeautyTv;

   @NonNull
   public final TextView liveCameraTv;

   @NonNull
   public final TextView liveDeleteTv;

   @NonNull
   public final TextView liveDiscussTv;

   @NonNull
   public final TextView liveHdTv;

   @NonNull
   public final TextView liveMicTv;

   @NonNull
   public final TextView liveMirrorTv;

   @NonNull
   public final TextView liveRotateTv;

   @NonNull
   public final TextView liveSilentTv;

   @NonNull
   public final TextView liveStudentsTv;

   /**
    * Twelve of the thirteen view parameters are TextViews, so the compiler cannot catch a
    * misordered argument. Keep this list aligned with the field order and with the call at the end
    * of bind.
    */
   public LiveMoreMenuBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView closeMenuIv,
       @NonNull TextView label1Tv, @NonNull TextView labelTv, @NonNull TextView liveBeautyTv,
       @NonNull TextView liveCameraTv, @NonNull TextView liveDeleteTv, @NonNull TextView liveDiscussTv,
       @NonNull TextView liveHdTv, @NonNull TextView liveMicTv, @NonNull TextView liveMirrorTv,
       @NonNull TextView liveRotateTv, @NonNull TextView liveSilentTv, @NonNull TextView liveStudentsTv) {
      this.rootView = rootView;
      this.closeMenuIv = closeMenuIv;
      this.label1Tv = label1Tv;
      this.labelTv = labelTv;
      this.liveBeautyTv = liveBeautyTv;
      this.liveCameraTv = liveCameraTv;
      this.liveDeleteTv = liveDeleteTv;
      this.liveDiscussTv = liveDiscussTv;
      this.liveHdTv = liveHdTv;
      this.liveMicTv = liveMicTv;
      this.liveMirrorTv = liveMirrorTv;
      this.liveRotateTv = liveRotateTv;
      this.liveSilentTv = liveSilentTv;
      this.liveStudentsTv = liveStudentsTv;
   }

   @NonNull
   public ConstraintLayout getRoot() {
      return rootView;
   }

   @NonNull
   public static LiveMoreMenuBinding bind(@NonNull View view) {
      int id;
      // Labeled block: a break from any of the thirteen checks skips construction and lands on the
      // throw, with id still set to the lookup that failed.
      missingId: {
         // Each id is assigned before its lookup so that, if the lookup fails, the throw below can
         // name exactly this view.
         id = R.id.close_menu_iv;
         ImageView closeMenuIv = ViewBindings.findChildViewById(view, id);
         if (closeMenuIv == null) {
            break missingId;
         }

         id = R.id.label1_tv;
         TextView label1Tv = ViewBindings.findChildViewById(view, id);
         if (label1Tv == null) {
            break missingId;
         }

         id = R.id.label_tv;
         TextView labelTv = ViewBindings.findChildViewById(view, id);
         if (labelTv == null) {
            break missingId;
         }

         // The seven lookups from live_beauty_tv through live_rotate_tv, together with label1_tv,
         // are what this menu requires beyond what LiveMenuBinding checks; a layout without any
         // one of them cannot be bound here.
         id = R.id.live_beauty_tv;
         TextView liveBeautyTv = ViewBindings.findChildViewById(view, id);
         if (liveBeautyTv == null) {
            break missingId;
         }

         id = R.id.live_camera_tv;
         TextView liveCameraTv = ViewBindings.findChildViewById(view, id);
         if (liveCameraTv == null) {
            break missingId;
         }

         id = R.id.live_delete_tv;
         TextView liveDeleteTv = ViewBindings.findChildViewById(view, id);
         if (liveDeleteTv == null) {
            break missingId;
         }

         id = R.id.live_discuss_tv;
         TextView liveDiscussTv = ViewBindings.findChildViewById(view, id);
         if (liveDiscussTv == null) {
            break missingId;
         }

         id = R.id.live_hd_tv;
         TextView liveHdTv = ViewBindings.findChildViewById(view, id);
         if (liveHdTv == null) {
            break missingId;
         }

         id = R.id.live_mic_tv;
         TextView liveMicTv = ViewBindings.findChildViewById(view, id);
         if (liveMicTv == null) {
            break missingId;
         }

         id = R.id.live_mirror_tv;
         TextView liveMirrorTv = ViewBindings.findChildViewById(view, id);
         if (liveMirrorTv == null) {
            break missingId;
         }

         id = R.id.live_rotate_tv;
         TextView liveRotateTv = ViewBindings.findChildViewById(view, id);
         if (liveRotateTv == null) {
            break missingId;
         }

         id = R.id.live_silent_tv;
         TextView liveSilentTv = ViewBindings.findChildViewById(view, id);
         if (liveSilentTv == null) {
            break missingId;
         }

         id = R.id.live_students_tv;
         TextView liveStudentsTv = ViewBindings.findChildViewById(view, id);
         if (liveStudentsTv == null) {
            break missingId;
         }

         // Reached only after all thirteen lookups returned non-null; the cast throws
         // ClassCastException if the root is not a ConstraintLayout.
         return new LiveMoreMenuBinding((ConstraintLayout) view, closeMenuIv, label1Tv, labelTv,
             liveBeautyTv, liveCameraTv, liveDeleteTv, liveDiscussTv, liveHdTv, liveMicTv,
             liveMirrorTv, liveRotateTv, liveSilentTv, liveStudentsTv);
      }
      // For example, if both live_mic_tv and live_rotate_tv are missing, id holds
      // R.id.live_mic_tv, because mic is checked first, so the message names only that view.
      String missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
