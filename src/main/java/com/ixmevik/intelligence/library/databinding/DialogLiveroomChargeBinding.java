/*
 * Holds typed references to the views of R.layout.dialog_liveroom_charge, a ConstraintLayout root
 * with six TextViews, a QMUIRadiusImageView2 and a plain View. inflate builds the tree and passes
 * it to bind. bind searches the eight ids in a fixed order and calls the private constructor only
 * when all are present, so no field of an instance is null.
 */
package com.ixmevik.intelligence.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;
import com.ixmevik.intelligence.library.R;

public final class DialogLiveroomChargeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView buyTv;

  @NonNull
  public final QMUIRadiusImageView2 headIv;

  @NonNull
  public final TextView introductionTv;

  /**
   * Typed as plain View, so only View methods are available here without a cast.
   */
  @NonNull
  public final View lineV;

  @NonNull
  public final TextView nameTv;

  @NonNull
  public final TextView originalPriceTv;

  @NonNull
  public final TextView priceTv;

  @NonNull
  public final TextView timeTv;

  private DialogLiveroomChargeBinding(@NonNull ConstraintLayout rootView, @NonNull TextView buyTv,
      @NonNull QMUIRadiusImageView2 headIv, @NonNull TextView introductionTv, @NonNull View lineV,
      @NonNull TextView nameTv, @NonNull TextView originalPriceTv, @NonNull TextView priceTv,
      @NonNull TextView timeTv) {
    this.rootView = rootView;
    this.buyTv = buyTv;
    this.headIv = headIv;
    this.introductionTv = introductionTv;
    this.lineV = lineV;
    this.nameTv = nameTv;
    this.originalPriceTv = originalPriceTv;
    this.priceTv = priceTv;
    this.timeTv = timeTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLiveroomChargeBinding inflate(@NonNull LayoutInflater inflater) {
    // The root returned here has no parent and must be placed by the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLiveroomChargeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent can shape the root's layout params during inflation. The root is added to parent
    // below only on request, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_liveroom_charge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLiveroomChargeBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id set, for the error message below.
    int id;
    missingId: {
      id = R.id.buy_tv;
      TextView buyTv = ViewBindings.findChildViewById(rootView, id);
      if (buyTv == null) {
        break missingId;
      }

      id = R.id.head_iv;
      QMUIRadiusImageView2 headIv = ViewBindings.findChildViewById(rootView, id);
      if (headIv == null) {
        break missingId;
      }

      id = R.id.introduction_tv;
      TextView introductionTv = ViewBindings.findChildViewById(rootView, id);
      if (introductionTv == null) {
        break missingId;
      }

      id = R.id.line_v;
      // Any View matches this lookup, so unlike the typed ones it cannot fail with a
      // ClassCastException; only absence stops it.
      View lineV = ViewBindings.findChildViewById(rootView, id);
      if (lineV == null) {
        break missingId;
      }

      id = R.id.name_tv;
      TextView nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      id = R.id.original_price_tv;
      TextView originalPriceTv = ViewBindings.findChildViewById(rootView, id);
      if (originalPriceTv == null) {
        break missingId;
      }

      id = R.id.price_tv;
      TextView priceTv = ViewBindings.findChildViewById(rootView, id);
      if (priceTv == null) {
        break missingId;
      }

      id = R.id.time_tv;
      TextView timeTv = ViewBindings.findChildViewById(rootView, id);
      if (timeTv == null) {
        break missingId;
      }

      // Six of the arguments are TextView, so their order must follow the constructor exactly; a
      // swap would compile and bind the wrong views.
      return new DialogLiveroomChargeBinding((ConstraintLayout) rootView, buyTv, headIv,
          introductionTv, lineV, nameTv, originalPriceTv, priceTv, timeTv);
    }
    // Example: if buy_tv is found but head_iv is absent, id is R.id.head_iv and the six later ids
    // are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
