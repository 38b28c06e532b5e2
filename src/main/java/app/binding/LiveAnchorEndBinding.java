/*
 * Binds the views of the layout_live_anchor_end layout, whose root is a LinearLayout, to 22 typed
 * child fields. Two inflate overloads create the layout from a LayoutInflater and then call bind
 * on the new root, while bind can also be called on a view that already exists. bind checks the
 * children one id at a time in field order and stops at the first id it cannot find, turning that
 * id's resource name into a NullPointerException message. Otherwise it casts the root and calls
 * the constructor with every view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.ixmevik.intelligence.library.R;

public final class LiveAnchorEndBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView browseTimesTv;

  @NonNull
  public final AppCompatImageView closeIv;

  @NonNull
  public final ImageView codeIv;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TextView descriptionTv;

  /**
   * Typed as QMUIRadiusImageView rather than ImageView, so the view with head_iv must be that
   * class or a subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final QMUIRadiusImageView headIv;

  @NonNull
  public final ImageView image1Iv;

  @NonNull
  public final ImageView image2Iv;

  @NonNull
  public final ImageView image3Iv;

  @NonNull
  public final ImageView image4Iv;

  @NonNull
  public final ImageView image5Iv;

  @NonNull
  public final TextView label1Tv;

  @NonNull
  public final TextView label2Tv;

  @NonNull
  public final TextView label4Tv;

  @NonNull
  public final TextView label5Tv;

  @NonNull
  public final TextView labelTv;

  @NonNull
  public final TextView likeTv;

  @NonNull
  public final TextView liveDurationTv;

  @NonNull
  public final TextView liveRoomTv;

  @NonNull
  public final TextView nameTv;

  @NonNull
  public final TextView remarksTv;

  @NonNull
  public final Button subscribeBtn;

  public LiveAnchorEndBinding(@NonNull LinearLayout rootView, @NonNull TextView browseTimesTv,
      @NonNull AppCompatImageView closeIv, @NonNull ImageView codeIv,
      @NonNull ConstraintLayout contentLayout, @NonNull TextView descriptionTv,
      @NonNull QMUIRadiusImageView headIv, @NonNull ImageView image1Iv, @NonNull ImageView image2Iv,
      @NonNull ImageView image3Iv, @NonNull ImageView image4Iv, @NonNull ImageView image5Iv,
      @NonNull TextView label1Tv, @NonNull TextView label2Tv, @NonNull TextView label4Tv,
      @NonNull TextView label5Tv, @NonNull TextView labelTv, @NonNull TextView likeTv,
      @NonNull TextView liveDurationTv, @NonNull TextView liveRoomTv, @NonNull TextView nameTv,
      @NonNull TextView remarksTv, @NonNull Button subscribeBtn) {
    this.rootView = rootView;
    this.browseTimesTv = browseTimesTv;
    this.closeIv = closeIv;
    this.codeIv = codeIv;
    this.contentLayout = contentLayout;
    this.descriptionTv = descriptionTv;
    this.headIv = headIv;
    this.image1Iv = image1Iv;
    this.image2Iv = image2Iv;
    this.image3Iv = image3Iv;
    this.image4Iv = image4Iv;
    this.image5Iv = image5Iv;
    this.label1Tv = label1Tv;
    this.label2Tv = label2Tv;
    this.label4Tv = label4Tv;
    this.label5Tv = label5Tv;
    this.labelTv = labelTv;
    this.likeTv = likeTv;
    this.liveDurationTv = liveDurationTv;
    this.liveRoomTv = liveRoomTv;
    this.nameTv = nameTv;
    this.remarksTv = remarksTv;
    this.subscribeBtn = subscribeBtn;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveAnchorEndBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the inflater has no parent from which to build layout params for
    // the root, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveAnchorEndBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always false here, so the inflater uses parent only to create layout
    // params. With true, the inflater would return parent instead of the new view, and bind would
    // then search the wrong tree; attaching is done separately by addView below.
    View root = inflater.inflate(R.layout.layout_live_anchor_end, parent, false);
    // Precondition: parent must be non-null whenever attachToParent is true, since addView is
    // called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // The root is bound after it is attached, so a missing child throws only once the view is
    // already inside parent.
    return bind(root);
  }

  @NonNull
  public static LiveAnchorEndBinding bind(@NonNull View rootView) {
    // Keeps the id of the current lookup so the code after the labeled block can name whichever
    // one failed.
    int id;
    missingId: {
      id = R.id.browse_times_tv;
      // Lookups run in the same order as the constructor's parameters. If browse_times_tv and
      // code_iv are both absent, only browse_times_tv is reported.
      TextView browseTimesTv = ViewBindings.findChildViewById(rootView, id);
      if (browseTimesTv == null) {
        break missingId;
      }

      id = R.id.close_iv;
      AppCompatImageView closeIv = ViewBindings.findChildViewById(rootView, id);
      if (closeIv == null) {
        break missingId;
      }

      id = R.id.code_iv;
      ImageView codeIv = ViewBindings.findChildViewById(rootView, id);
      if (codeIv == null) {
        break missingId;
      }

      id = R.id.content_layout;
      // content_layout is looked up as a child rather than taken as the root, so it must be a
      // separate ConstraintLayout somewhere below the LinearLayout root.
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.description_tv;
      TextView descriptionTv = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTv == null) {
        break missingId;
      }

      id = R.id.head_iv;
      QMUIRadiusImageView headIv = ViewBindings.findChildViewById(rootView, id);
      if (headIv == null) {
        break missingId;
      }

      id = R.id.image1_iv;
      ImageView image1Iv = ViewBindings.findChildViewById(rootView, id);
      if (image1Iv == null) {
        break missingId;
      }

      id = R.id.image2_iv;
      ImageView image2Iv = ViewBindings.findChildViewById(rootView, id);
      if (image2Iv == null) {
        break missingId;
      }

      id = R.id.image3_iv;
      ImageView image3Iv = ViewBindings.findChildViewById(rootView, id);
      if (image3Iv == null) {
        break missingId;
      }

      id = R.id.image4_iv;
      ImageView image4Iv = ViewBindings.findChildViewById(rootView, id);
      if (image4Iv == null) {
        break missingId;
      }

      id = R.id.image5_iv;
      ImageView image5Iv = ViewBindings.findChildViewById(rootView, id);
      if (image5Iv == null) {
        break missingId;
      }

      id = R.id.label1_tv;
      TextView label1Tv = ViewBindings.findChildViewById(rootView, id);
      if (label1Tv == null) {
        break missingId;
      }

      id = R.id.label2_tv;
      TextView label2Tv = ViewBindings.findChildViewById(rootView, id);
      if (label2Tv == null) {
        break missingId;
      }

      id = R.id.label4_tv;
      TextView label4Tv = ViewBindings.findChildViewById(rootView, id);
      if (label4Tv == null) {
        break missingId;
      }

      id = R.id.label5_tv;
      TextView label5Tv = ViewBindings.findChildViewById(rootView, id);
      if (label5Tv == null) {
        break missingId;
      }

      id = R.id.label_tv;
      TextView labelTv = ViewBindings.findChildViewById(rootView, id);
      if (labelTv == null) {
        break missingId;
      }

      id = R.id.like_tv;
      TextView likeTv = ViewBindings.findChildViewById(rootView, id);
      if (likeTv == null) {
        break missingId;
      }

      id = R.id.live_duration_tv;
      TextView liveDurationTv = ViewBindings.findChildViewById(rootView, id);
      if (liveDurationTv == null) {
        break missingId;
      }

      id = R.id.live_room_tv;
      TextView liveRoomTv = ViewBindings.findChildViewById(rootView, id);
      if (liveRoomTv == null) {
        break missingId;
      }

      id = R.id.name_tv;
      TextView nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      id = R.id.remarks_tv;
      TextView remarksTv = ViewBindings.findChildViewById(rootView, id);
      if (remarksTv == null) {
        break missingId;
      }

      id = R.id.subscribe_btn;
      Button subscribeBtn = ViewBindings.findChildViewById(rootView, id);
      if (subscribeBtn == null) {
        break missingId;
      }

      // Throws ClassCastException when rootView is not a LinearLayout, even though all 22 children
      // were found.
      return new LiveAnchorEndBinding((LinearLayout) rootView, browseTimesTv, closeIv, codeIv,
          contentLayout, descriptionTv, headIv, image1Iv, image2Iv, image3Iv, image4Iv, image5Iv,
          label1Tv, label2Tv, label4Tv, label5Tv, labelTv, likeTv, liveDurationTv, liveRoomTv,
          nameTv, remarksTv, subscribeBtn);
    }
    // Reached only by a break; getResourceName supplies the full name of the id left in id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
