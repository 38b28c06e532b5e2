/*
 * Holds typed references to the seven required children of the layout_push_product hierarchy,
 * whose root is a LinearLayout. The inflate overloads create the views from that resource and pass
 * the root to bind, and bind also accepts a root inflated elsewhere. bind checks the ids in a
 * fixed order and returns a holder only when all of them are present. Otherwise it throws
 * NullPointerException naming the first one that is absent, so callers never see a partly filled
 * instance.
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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevik.intelligence.library.R;

public final class LayoutPushProductBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout buyLayout;

  @NonNull
  public final TextView buyTv;

  @NonNull
  public final ImageView closeIv;

  @NonNull
  public final AppCompatImageView headIv;

  @NonNull
  public final TextView nameTv;

  @NonNull
  public final TextView price2Tv;

  @NonNull
  public final TextView priceTv;

  private LayoutPushProductBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout buyLayout, @NonNull TextView buyTv, @NonNull ImageView closeIv,
      @NonNull AppCompatImageView headIv, @NonNull TextView nameTv, @NonNull TextView price2Tv,
      @NonNull TextView priceTv) {
    this.rootView = rootView;
    this.buyLayout = buyLayout;
    this.buyTv = buyTv;
    this.closeIv = closeIv;
    this.headIv = headIv;
    this.nameTv = nameTv;
    this.price2Tv = price2Tv;
    this.priceTv = priceTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPushProductBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPushProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value as the inflated root itself; with attachment the
    // inflater would return the parent instead. The parent, when given, still supplies layout
    // parameters.
    View root = inflater.inflate(R.layout.layout_push_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPushProductBinding bind(@NonNull View rootView) {
    // Any missing required child leaves the block with its id, which is reported below.
    int id;
    missingId: {
      // Lookup order decides the error. If both buy_tv and price_tv are missing, id still holds
      // buy_tv when the block is left, so only buy_tv is named.
      id = R.id.buy_layout;
      LinearLayout buyLayout = ViewBindings.findChildViewById(rootView, id);
      if (buyLayout == null) {
        break missingId;
      }

      id = R.id.buy_tv;
      TextView buyTv = ViewBindings.findChildViewById(rootView, id);
      if (buyTv == null) {
        break missingId;
      }

      id = R.id.close_iv;
      ImageView closeIv = ViewBindings.findChildViewById(rootView, id);
      if (closeIv == null) {
        break missingId;
      }

      id = R.id.head_iv;
      AppCompatImageView headIv = ViewBindings.findChildViewById(rootView, id);
      if (headIv == null) {
        break missingId;
      }

      id = R.id.name_tv;
      TextView nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      id = R.id.price2_tv;
      TextView price2Tv = ViewBindings.findChildViewById(rootView, id);
      if (price2Tv == null) {
        break missingId;
      }

      id = R.id.price_tv;
      TextView priceTv = ViewBindings.findChildViewById(rootView, id);
      if (priceTv == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout.
      return new LayoutPushProductBinding((LinearLayout) rootView, buyLayout, buyTv, closeIv,
          headIv, nameTv, price2Tv, priceTv);
    }
    // getResourceName turns the int id into its full package:type/entry form. In the example above
    // the message therefore ends with id/buy_tv rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
