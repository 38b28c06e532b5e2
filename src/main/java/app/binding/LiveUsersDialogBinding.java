/*
 * Binds the dialog_live_users layout's close image, label text, FrameLayout and RecyclerView to
 * typed fields. The close_iv, empty_layout, label_tv and recyclerview ids also appear in the
 * discuss dialog's binding, but this holder resolves them only within its own inflated tree. Both
 * inflate methods end in bind. bind returns the holder once all four views are found, or throws
 * naming the first absent id.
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

import com.ixmevik.intelligence.library.R;

/**
 * A holder is fixed once built; binding a tree again means calling bind, which creates a new
 * holder.
 */
public final class LiveUsersDialogBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView closeIv;

  @NonNull
  public final FrameLayout emptyLayout;

  @NonNull
  public final TextView labelTv;

  @NonNull
  public final RecyclerView recyclerview;

  public LiveUsersDialogBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView closeIv,
      @NonNull FrameLayout emptyLayout, @NonNull TextView labelTv,
      @NonNull RecyclerView recyclerview) {
    this.rootView = rootView;
    this.closeIv = closeIv;
    this.emptyLayout = emptyLayout;
    this.labelTv = labelTv;
    this.recyclerview = recyclerview;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveUsersDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveUsersDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached and then calling addView keeps root equal to the layout's own root, which
    // bind casts to ConstraintLayout.
    View root = inflater.inflate(R.layout.dialog_live_users, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveUsersDialogBinding bind(@NonNull View rootView) {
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

      // Any view with this id must be a RecyclerView, or the assignment throws ClassCastException
      // before the null check.
      id = R.id.recyclerview;
      RecyclerView recyclerview = ViewBindings.findChildViewById(rootView, id);
      if (recyclerview == null) {
        break missingId;
      }

      return new LiveUsersDialogBinding((ConstraintLayout) rootView, closeIv, emptyLayout, labelTv,
          recyclerview);
    }
    // Only the break path reaches here, with id holding the last id tried.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
