/*
 * Binds the dialog_products_list layout's close and search image views, a search EditText and a
 * RecyclerView to typed fields on a ConstraintLayout root. Either inflate overload creates the
 * tree and calls bind. bind looks up the four ids in sequence and builds the holder only when all
 * resolve. Otherwise it throws with the first missing id's name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.ixmevik.intelligence.library.R;

public final class ProductsListDialogBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView closeIv;

  @NonNull
  public final RecyclerView recyclerview;

  /**
   * Typed as EditText, so bind requires an editable text view under search_edt.
   */
  @NonNull
  public final EditText searchEdt;

  @NonNull
  public final ImageView searchIv;

  public ProductsListDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView closeIv, @NonNull RecyclerView recyclerview,
      @NonNull EditText searchEdt, @NonNull ImageView searchIv) {
    this.rootView = rootView;
    this.closeIv = closeIv;
    this.recyclerview = recyclerview;
    this.searchEdt = searchEdt;
    this.searchIv = searchIv;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductsListDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProductsListDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag is forced false so that the returned view is the layout root rather than the
    // parent.
    View root = inflater.inflate(R.layout.dialog_products_list, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductsListDialogBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which names it in the error.
    int id;
    missingId: {
      id = R.id.close_iv;
      ImageView closeIv = ViewBindings.findChildViewById(rootView, id);
      if (closeIv == null) {
        break missingId;
      }

      id = R.id.recyclerview;
      RecyclerView recyclerview = ViewBindings.findChildViewById(rootView, id);
      if (recyclerview == null) {
        break missingId;
      }

      id = R.id.search_edt;
      EditText searchEdt = ViewBindings.findChildViewById(rootView, id);
      if (searchEdt == null) {
        break missingId;
      }

      id = R.id.search_iv;
      ImageView searchIv = ViewBindings.findChildViewById(rootView, id);
      if (searchIv == null) {
        break missingId;
      }

      // The ConstraintLayout cast runs only after every lookup has succeeded, so a wrong root type
      // with missing children is reported as a missing view first.
      return new ProductsListDialogBinding((ConstraintLayout) rootView, closeIv, recyclerview,
          searchEdt, searchIv);
    }
    // getResourceName turns the int id back into a readable package:type/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
