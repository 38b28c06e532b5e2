/*
 * Holds typed references to the six required children of layout_vod_player_settings, rooted at a
 * ConstraintLayout: one ImageView and five TextViews. Both inflate overloads build the hierarchy
 * from that resource and delegate to bind, which is also how an already inflated root is wrapped.
 * bind resolves the ids one after another and constructs the holder only after all six are found.
 * The first missing id ends the search and is reported in a NullPointerException.
 */
package com.ixmevik.intelligence.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevik.intelligence.library.R;

public final class LayoutVodPlayerSettingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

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

  private LayoutVodPlayerSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView closeMenuIv, @NonNull TextView label1Tv, @NonNull TextView labelTv,
      @NonNull TextView liveDeleteTv, @NonNull TextView liveSilentTv,
      @NonNull TextView liveStudentsTv) {
    this.rootView = rootView;
    this.closeMenuIv = closeMenuIv;
    this.label1Tv = label1Tv;
    this.labelTv = labelTv;
    this.liveDeleteTv = liveDeleteTv;
    this.liveSilentTv = liveSilentTv;
    this.liveStudentsTv = liveStudentsTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutVodPlayerSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutVodPlayerSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the new root instead of the parent, and that
    // root is what bind needs. The parent, when given, still shapes the root's layout parameters.
    View root = inflater.inflate(R.layout.layout_vod_player_settings, parent, false);
    // A true flag with a null parent fails on addView, so callers that want attachment must pass
    // the container.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutVodPlayerSettingsBinding bind(@NonNull View rootView) {
    // Any missing required child leaves the block with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.close_menu_iv;
      ImageView closeMenuIv = ViewBindings.findChildViewById(rootView, id);
      if (closeMenuIv == null) {
        break missingId;
      }

      // label1_tv and label_tv are distinct ids and each is required. A layout that keeps only one
      // of them fails here or at the next check.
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

      id = R.id.live_delete_tv;
      TextView liveDeleteTv = ViewBindings.findChildViewById(rootView, id);
      if (liveDeleteTv == null) {
        break missingId;
      }

      id = R.id.live_silent_tv;
      TextView liveSilentTv = ViewBindings.findChildViewById(rootView, id);
      if (liveSilentTv == null) {
        break missingId;
      }

      id = R.id.live_students_tv;
      TextView liveStudentsTv = ViewBindings.findChildViewById(rootView, id);
      if (liveStudentsTv == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast. The children may sit at any depth
      // beneath it, since only the lookups above touch them.
      return new LayoutVodPlayerSettingsBinding((ConstraintLayout) rootView, closeMenuIv, label1Tv,
          labelTv, liveDeleteTv, liveSilentTv, liveStudentsTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
