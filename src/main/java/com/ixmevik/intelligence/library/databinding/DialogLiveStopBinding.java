/*
 * Holds typed references to the views of R.layout.dialog_live_stop: a LinearLayout root with one
 * ImageView and two TextViews. inflate builds the tree and passes it to bind, which looks up the
 * three ids in order and constructs the binding only when all are found.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevik.intelligence.library.R;

public final class DialogLiveStopBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView closeIv;

  @NonNull
  public final TextView livePauseTv;

  @NonNull
  public final TextView liveStopTv;

  private DialogLiveStopBinding(@NonNull LinearLayout rootView, @NonNull ImageView closeIv,
      @NonNull TextView livePauseTv, @NonNull TextView liveStopTv) {
    this.rootView = rootView;
    this.closeIv = closeIv;
    this.livePauseTv = livePauseTv;
    this.liveStopTv = liveStopTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLiveStopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLiveStopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent may shape the root's layout params, but the root is attached to it only when
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_live_stop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLiveStopBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id set, for the error message below.
    int id;
    missingId: {
      id = R.id.close_iv;
      ImageView closeIv = ViewBindings.findChildViewById(rootView, id);
      if (closeIv == null) {
        break missingId;
      }

      id = R.id.live_pause_tv;
      // The TextView type is a cast at this assignment, so a view of another class with this id
      // throws a ClassCastException.
      TextView livePauseTv = ViewBindings.findChildViewById(rootView, id);
      if (livePauseTv == null) {
        break missingId;
      }

      id = R.id.live_stop_tv;
      TextView liveStopTv = ViewBindings.findChildViewById(rootView, id);
      if (liveStopTv == null) {
        break missingId;
      }

      // livePauseTv and liveStopTv are both TextView, so swapping them here would compile; the
      // order must match the constructor.
      return new DialogLiveStopBinding((LinearLayout) rootView, closeIv, livePauseTv, liveStopTv);
    }
    // Example: if close_iv is missing, id is still R.id.close_iv and neither text view is
    // searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
