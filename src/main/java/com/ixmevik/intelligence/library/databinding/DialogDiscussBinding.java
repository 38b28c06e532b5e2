/*
 * Holds typed references to the views of R.layout.dialog_discuss, a ConstraintLayout root whose
 * seven children include a QMUIPullLayout, a RecyclerView and three TextViews. inflate builds the
 * tree and passes it to bind. bind searches the seven ids in a fixed order and reaches the private
 * constructor only when all exist; otherwise it throws a NullPointerException naming the first
 * absent id.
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

import com.qmuiteam.qmui.widget.pullLayout.QMUIPullLayout;
import com.ixmevik.intelligence.library.R;

public final class DialogDiscussBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView closeIv;

  @NonNull
  public final FrameLayout emptyLayout;

  @NonNull
  public final TextView labelTv;

  @NonNull
  public final TextView loadMoreTv;

  @NonNull
  public final QMUIPullLayout pullLayout;

  @NonNull
  public final RecyclerView recyclerview;

  @NonNull
  public final TextView refreshTv;

  private DialogDiscussBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView closeIv,
      @NonNull FrameLayout emptyLayout, @NonNull TextView labelTv, @NonNull TextView loadMoreTv,
      @NonNull QMUIPullLayout pullLayout, @NonNull RecyclerView recyclerview,
      @NonNull TextView refreshTv) {
    this.rootView = rootView;
    this.closeIv = closeIv;
    this.emptyLayout = emptyLayout;
    this.labelTv = labelTv;
    this.loadMoreTv = loadMoreTv;
    this.pullLayout = pullLayout;
    this.recyclerview = recyclerview;
    this.refreshTv = refreshTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDiscussBinding inflate(@NonNull LayoutInflater inflater) {
    // The result is detached; the caller must place getRoot() in a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDiscussBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only supplies layout params at inflation. Attaching happens below, so
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.dialog_discuss, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDiscussBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id set, for the error message below.
    int id;
    missingId: {
      id = R.id.close_iv;
      // Each lookup assigns to its declared view type through a cast, so an id bound to a view of
      // another class throws a ClassCastException rather than reaching the missing-view path.
      ImageView closeIv = ViewBindings.findChildViewById(rootView, id);
      if (closeIv == null) {
        break missingId;
      }

      id = R.id.empty_layout;
      FrameLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = R.id.label_tv;
      TextView labelTv = ViewBindings.findChildViewById(rootView, id);
      if (labelTv == null) {
        break missingId;
      }

      id = R.id.load_more_tv;
      TextView loadMoreTv = ViewBindings.findChildViewById(rootView, id);
      if (loadMoreTv == null) {
        break missingId;
      }

      id = R.id.pull_layout;
      QMUIPullLayout pullLayout = ViewBindings.findChildViewById(rootView, id);
      if (pullLayout == null) {
        break missingId;
      }

      id = R.id.recyclerview;
      RecyclerView recyclerview = ViewBindings.findChildViewById(rootView, id);
      if (recyclerview == null) {
        break missingId;
      }

      id = R.id.refresh_tv;
      TextView refreshTv = ViewBindings.findChildViewById(rootView, id);
      if (refreshTv == null) {
        break missingId;
      }

      // Argument order follows the constructor. loadMoreTv, labelTv and refreshTv share a type, so
      // reordering them here would still compile and mix them up.
      return new DialogDiscussBinding((ConstraintLayout) rootView, closeIv, emptyLayout, labelTv,
          loadMoreTv, pullLayout, recyclerview, refreshTv);
    }
    // Example: if only refresh_tv is absent, all six earlier lookups succeed and id is
    // R.id.refresh_tv when the name is resolved.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
