/*
 * Binds the eight named views of the dialog_liveroom_charge layout to typed fields. Both inflate
 * overloads inflate the layout detached and pass its root to bind. bind looks the views up in a
 * fixed sequence and constructs the holder only if every one is found. Otherwise it throws a
 * NullPointerException whose message carries the resource name of the first absent id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;
import com.ixmevik.intelligence.library.R;

public final class LiveRoomChargeDialogBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView buyTv;

  /**
   * The field type must match the layout's view for the lookup's cast in bind to succeed.
   */
  @NonNull
  public final QMUIRadiusImageView2 headIv;

  @NonNull
  public final TextView introductionTv;

  /**
   * Kept as a plain View, so any view type under line_v satisfies the lookup.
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

  public LiveRoomChargeDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView buyTv, @NonNull QMUIRadiusImageView2 headIv,
      @NonNull TextView introductionTv, @NonNull View lineV, @NonNull TextView nameTv,
      @NonNull TextView originalPriceTv, @NonNull TextView priceTv, @NonNull TextView timeTv) {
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

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveRoomChargeDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveRoomChargeDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only informs layout params here; with attach false the inflater returns the inflated
    // root, not the parent.
    View root = inflater.inflate(R.layout.dialog_liveroom_charge, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveRoomChargeDialogBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which names it in the error.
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
      // Because the target type is View, this step can fail only through absence, never through a
      // type mismatch.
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

      // All eight lookups have passed by this point; the cast then requires a ConstraintLayout
      // root.
      return new LiveRoomChargeDialogBinding((ConstraintLayout) rootView, buyTv, headIv,
          introductionTv, lineV, nameTv, originalPriceTv, priceTv, timeTv);
    }
    // Reached only through a break, with id set to the id of the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
