/*
 * Wraps a live-session menu laid out in a ConstraintLayout: a close icon, two labels and three
 * action texts. bind resolves these six required children by id in declaration order and stops at
 * the first one that is absent. On success it returns a holder exposing them as public final
 * fields, with the root available through getRoot. LiveMoreMenuBinding looks up the same six ids,
 * but each lookup is confined to the root passed in, so the two holders never share views.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixmevik.intelligence.library.R;

import androidx.viewbinding.ViewBindings;

public final class LiveMenuBinding {
   @NonNull
   public final ConstraintLayout rootView;

   @NonNull
   public final ImageView closeMenuIv;

   @NonNull
   public final TextView label1Tv;

   @NonNull
   public final TextView labelTv;

   @NonNull
   public final TextView liveDeleteTv;

   @NonNull
   public final TextView liveSilentTv;

   @NonNull
   public final TextView liveStudentsTv;

   /**
    * The parameter order must match the argument order in bind. Four of the parameters are
    * TextViews, so swapping two of them still compiles but attaches each reference to the wrong
    * view.
    */
   public LiveMenuBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView closeMenuIv,
       @NonNull TextView label1Tv, @NonNull TextView labelTv, @NonNull TextView liveDeleteTv,
       @NonNull TextView liveSilentTv, @NonNull TextView liveStudentsTv) {
      this.rootView = rootView;
      this.closeMenuIv = closeMenuIv;
      this.label1Tv = label1Tv;
      this.labelTv = labelTv;
      this.liveDeleteTv = liveDeleteTv;
      this.liveSilentTv = liveSilentTv;
      this.liveStudentsTv = liveStudentsTv;
   }

   @NonNull
   public ConstraintLayout getRoot() {
      return rootView;
   }

   @NonNull
   public static LiveMenuBinding bind(@NonNull View view) {
      int id;
      // Any null lookup jumps past the return to the throw below, with id holding the failing id.
      missingId: {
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

         id = R.id.live_delete_tv;
         TextView liveDeleteTv = ViewBindings.findChildViewById(view, id);
         if (liveDeleteTv == null) {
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

         // Throws ClassCastException if the view handed to bind is not a ConstraintLayout.
         return new LiveMenuBinding((ConstraintLayout) view, closeMenuIv, label1Tv, labelTv,
             liveDeleteTv, liveSilentTv, liveStudentsTv);
      }
      // Only the first missing id is reported: if both live_delete_tv and live_students_tv are
      // absent, the message names live_delete_tv, because it is checked earlier.
      String missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
