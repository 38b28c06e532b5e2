/*
 * Holds typed references to the views of R.layout.dialog_live_users, a ConstraintLayout root with
 * an ImageView, a FrameLayout, a TextView and a RecyclerView. inflate builds the tree and passes
 * it to bind. bind searches the four ids in a fixed order and builds the binding only when every
 * one is found; otherwise it throws a NullPointerException that names the first missing id.
 */
package com.ixmevik.intelligence.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevik.intelligence.library.R;

public final class DialogLiveUsersBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView closeIv;

  @NonNull
  public final FrameLayout emptyLayout;

  @NonNull
  public final TextView labelTv;

  @NonNull
  public final RecyclerView recyclerview;

  private DialogLiveUsersBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView closeIv,
      @NonNull FrameLayout emptyLayout, @NonNull TextView labelTv,
      @NonNull RecyclerView recyclerview) {
    this.rootView = rootView;
    this.closeIv = closeIv;
    this.emptyLayout = emptyLayout;
    this.labelTv = labelTv;
    this.recyclerview = recyclerview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLiveUsersBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLiveUsersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only informs the root's layout params during inflation. The root is attached below
    // only on request, which then needs parent to be non-null.
    View root = inflater.inflate(R.layout.dialog_live_users, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLiveUsersBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id set, for the error message below.
    int id;
    missingId: {
      id = R.id.close_iv;
      ImageView closeIv = ViewBindings.findChildViewById(rootView, id);
      if (closeIv == null) {
        break missingId;
      }

      id = R.id.empty_layout;
      // The FrameLayout type is a cast at this assignment, so a view of another class under this
      // id throws a ClassCastException rather than the missing-view error.
      FrameLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = R.id.label_tv;
      TextView labelTv = ViewBindings.findChildViewById(rootView, id);
      if (labelTv == null) {
        break missingId;
      }

      id = R.id.recyclerview;
      RecyclerView recyclerview = ViewBindings.findChildViewById(rootView, id);
      if (recyclerview == null) {
        break missingId;
      }

      // The root cast requires a ConstraintLayout, so calling bind on a root of another class
      // fails here after all lookups succeed.
      return new DialogLiveUsersBinding((ConstraintLayout) rootView, closeIv, emptyLayout, labelTv,
          recyclerview);
    }
    // Example: with close_iv, empty_layout and label_tv present and recyclerview absent, id is
    // R.id.recyclerview.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
