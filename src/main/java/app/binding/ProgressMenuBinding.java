/*
 * Binds a small menu layout with a ConstraintLayout root that holds a close image, three TextViews
 * and a SeekBar. bind finds the five children by id in order and throws a NullPointerException
 * naming the first missing one. Otherwise it casts the root and builds the binding.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.ixmevik.intelligence.library.R;

public final class ProgressMenuBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView closeMenuIv;

  @NonNull
  public final TextView label1Tv;

  @NonNull
  public final TextView labelTv;

  @NonNull
  public final TextView progressTv;

  @NonNull
  public final SeekBar seekBar;

  public ProgressMenuBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView closeMenuIv,
      @NonNull TextView label1Tv, @NonNull TextView labelTv, @NonNull TextView progressTv,
      @NonNull SeekBar seekBar) {
    this.rootView = rootView;
    this.closeMenuIv = closeMenuIv;
    this.label1Tv = label1Tv;
    this.labelTv = labelTv;
    this.progressTv = progressTv;
    this.seekBar = seekBar;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgressMenuBinding bind(@NonNull View rootView) {
    // Holds the id most recently tried, so a break leaves the missing view's id here.
    int id;
    missingId: {
      id = R.id.close_menu_iv;
      ImageView closeMenuIv = ViewBindings.findChildViewById(rootView, id);
      if (closeMenuIv == null) {
        break missingId;
      }

      id = R.id.label1_tv;
      TextView label1Tv = ViewBindings.findChildViewById(rootView, id);
      if (label1Tv == null) {
        break missingId;
      }

      id = R.id.label_tv;
      TextView labelTv = ViewBindings.findChildViewById(rootView, id);
      if (labelTv == null) {
        break missingId;
      }

      id = R.id.progress_tv;
      TextView progressTv = ViewBindings.findChildViewById(rootView, id);
      if (progressTv == null) {
        break missingId;
      }

      id = R.id.seek_bar;
      // seek_bar is checked last, so it is reported missing only if all four earlier ids were
      // found.
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a ConstraintLayout.
      return new ProgressMenuBinding((ConstraintLayout) rootView, closeMenuIv, label1Tv, labelTv,
          progressTv, seekBar);
    }
    // Reached only by a break; the full resource name of the failing id becomes part of the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
