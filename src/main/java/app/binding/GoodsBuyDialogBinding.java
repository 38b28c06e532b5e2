/*
 * Wraps the views of a goods purchase dialog in one holder whose public final fields callers read
 * directly. bind looks up seven required child views by resource id beneath the given root, in a
 * fixed order. Only when all seven are found does it build the holder, casting the root to
 * LinearLayout. The first id whose lookup returns null ends the search and raises a
 * NullPointerException that names that id.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.ixmevik.intelligence.library.R;

import androidx.viewbinding.ViewBindings;

public final class GoodsBuyDialogBinding {
  @NonNull
  public final LinearLayout rootView;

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

  public GoodsBuyDialogBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout buyLayout,
      @NonNull TextView buyTv, @NonNull ImageView closeIv, @NonNull AppCompatImageView headIv,
      @NonNull TextView nameTv, @NonNull TextView price2Tv, @NonNull TextView priceTv) {
    this.rootView = rootView;
    this.buyLayout = buyLayout;
    this.buyTv = buyTv;
    this.closeIv = closeIv;
    this.headIv = headIv;
    this.nameTv = nameTv;
    this.price2Tv = price2Tv;
    this.priceTv = priceTv;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GoodsBuyDialogBinding bind(@NonNull View view) {
    int id;
    // Each failed lookup breaks out of this labeled block and skips the return, leaving id set to
    // the id that failed. The label and the string declared after the block share a name without
    // conflict, because labels have their own namespace.
    missingId: {
      id = R.id.buy_layout;
      // findChildViewById is generic, so its result is cast at this assignment. A view of another
      // class under this id therefore throws ClassCastException rather than yielding null.
      LinearLayout buyLayout = ViewBindings.findChildViewById(view, id);
      if (buyLayout == null) {
        break missingId;
      }

      id = R.id.buy_tv;
      TextView buyTv = ViewBindings.findChildViewById(view, id);
      if (buyTv == null) {
        break missingId;
      }

      id = R.id.close_iv;
      ImageView closeIv = ViewBindings.findChildViewById(view, id);
      if (closeIv == null) {
        break missingId;
      }

      id = R.id.head_iv;
      AppCompatImageView headIv = ViewBindings.findChildViewById(view, id);
      if (headIv == null) {
        break missingId;
      }

      id = R.id.name_tv;
      TextView nameTv = ViewBindings.findChildViewById(view, id);
      if (nameTv == null) {
        break missingId;
      }

      id = R.id.price2_tv;
      TextView price2Tv = ViewBindings.findChildViewById(view, id);
      if (price2Tv == null) {
        break missingId;
      }

      id = R.id.price_tv;
      TextView priceTv = ViewBindings.findChildViewById(view, id);
      if (priceTv == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed to bind is not a LinearLayout.
      return new GoodsBuyDialogBinding((LinearLayout) view, buyLayout, buyTv, closeIv, headIv,
          nameTv, price2Tv, priceTv);
    }
    // For example, if buy_tv is absent, id still holds R.id.buy_tv here, and getResourceName gives
    // its full "package:id/buy_tv" name for the message.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
