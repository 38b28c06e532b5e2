/*
 * Holds typed references to the views of the dialog_discuss layout so callers do not repeat id
 * lookups. Callers either inflate the layout through one of the two inflate methods, which both
 * end in bind, or pass an already inflated root straight to bind. bind resolves seven child views
 * by id in a fixed order. It then builds the holder, or throws naming the first id it could not
 * find. The constructor only stores what it is given.
 */
package app.binding;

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
import androidx.viewbinding.ViewBindings;

import com.qmuiteam.qmui.widget.pullLayout.QMUIPullLayout;
import com.ixmevik.intelligence.library.R;

/**
 * Every field is final and set once by the constructor, so a holder stays tied to the one view
 * tree it was bound to.
 */
public final class DiscussDialogBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView closeIv;

  @NonNull
  public final FrameLayout emptyLayout;

  @NonNull
  public final TextView labelTv;

  @NonNull
  public final TextView loadMoreTv;

  /**
   * The lookup in bind assigns the found view to this QMUI type, so a view under pull_layout of
   * another class throws ClassCastException rather than the missing-view error.
   */
  @NonNull
  public final QMUIPullLayout pullLayout;

  @NonNull
  public final RecyclerView recyclerview;

  @NonNull
  public final TextView refreshTv;

  public DiscussDialogBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView closeIv,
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

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DiscussDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes have no container to resolve against, and the
    // result is attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DiscussDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the parent only supplies layout params; inflating with
    // attach true would return the parent instead of the layout root that bind needs.
    View root = inflater.inflate(R.layout.dialog_discuss, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DiscussDialogBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which names it in the error.
    int id;
    missingId: {
      id = R.id.close_iv;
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

      // The cast assumes the layout root is a ConstraintLayout; another root type throws
      // ClassCastException here, after all lookups have succeeded.
      return new DiscussDialogBinding((ConstraintLayout) rootView, closeIv, emptyLayout, labelTv,
          loadMoreTv, pullLayout, recyclerview, refreshTv);
    }
    // getResourceName gives the package:type/entry form, so a missing close_iv is reported with a
    // name ending in id/close_iv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
