/*
 * Holds typed references to the views of a chat input layout whose root is a ConstraintLayout, so
 * callers can use them without repeated lookups. The static bind method builds an instance: it
 * looks up each required child by id in a fixed order, wraps the product_layout child in a nested
 * GoodsBuyDialogBinding, and passes everything to the constructor. If any lookup comes back null,
 * bind stops and throws instead of returning a partly filled binding.
 */
package app.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.ixmevik.intelligence.library.R;
import com.ixmevik.intelligence.library.live.widget.FlowLikeView;

public final class ChatInputBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView cartIv;

  @NonNull
  public final AppCompatImageView emojiIv;

  @NonNull
  public final FlowLikeView flowLikeView;

  @NonNull
  public final EditText inputEdt;

  @NonNull
  public final TextView likeTv;

  @NonNull
  public final ImageView moreIv;

  @NonNull
  public final ImageView msgStatusIv;

  /**
   * Not a view but the binding built from the product_layout child, so the views inside that child
   * are reached through this field.
   */
  @NonNull
  public final GoodsBuyDialogBinding productLayout;

  @NonNull
  public final RecyclerView recyclerview;

  @NonNull
  public final TextView welcomeTv;

  public ChatInputBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView cartIv,
      @NonNull AppCompatImageView emojiIv, @NonNull FlowLikeView flowLikeView,
      @NonNull EditText inputEdt, @NonNull TextView likeTv, @NonNull ImageView moreIv,
      @NonNull ImageView msgStatusIv, @NonNull GoodsBuyDialogBinding productLayout,
      @NonNull RecyclerView recyclerview, @NonNull TextView welcomeTv) {
    this.rootView = rootView;
    this.cartIv = cartIv;
    this.emojiIv = emojiIv;
    this.flowLikeView = flowLikeView;
    this.inputEdt = inputEdt;
    this.likeTv = likeTv;
    this.moreIv = moreIv;
    this.msgStatusIv = msgStatusIv;
    this.productLayout = productLayout;
    this.recyclerview = recyclerview;
    this.welcomeTv = welcomeTv;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatInputBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after a break it still holds the id of the lookup
    // that failed, which the error message below names.
    int id;
    missingId: {
      id = R.id.cart_iv;
      // Each lookup returns null when no view with this id is found under rootView, and order
      // matters because only the first missing id is reported. For example, if cart_iv is present
      // but emoji_iv is absent, the exception names emoji_iv and the later ids are never checked.
      ImageView cartIv = ViewBindings.findChildViewById(rootView, id);
      if (cartIv == null) {
        break missingId;
      }

      id = R.id.emoji_iv;
      AppCompatImageView emojiIv = ViewBindings.findChildViewById(rootView, id);
      if (emojiIv == null) {
        break missingId;
      }

      id = R.id.flow_like_view;
      FlowLikeView flowLikeView = ViewBindings.findChildViewById(rootView, id);
      if (flowLikeView == null) {
        break missingId;
      }

      id = R.id.input_edt;
      EditText inputEdt = ViewBindings.findChildViewById(rootView, id);
      if (inputEdt == null) {
        break missingId;
      }

      id = R.id.like_tv;
      TextView likeTv = ViewBindings.findChildViewById(rootView, id);
      if (likeTv == null) {
        break missingId;
      }

      id = R.id.more_iv;
      ImageView moreIv = ViewBindings.findChildViewById(rootView, id);
      if (moreIv == null) {
        break missingId;
      }

      id = R.id.msg_status_iv;
      ImageView msgStatusIv = ViewBindings.findChildViewById(rootView, id);
      if (msgStatusIv == null) {
        break missingId;
      }

      id = R.id.product_layout;
      View productLayout = ViewBindings.findChildViewById(rootView, id);
      if (productLayout == null) {
        break missingId;
      }
      // The nested bind runs right after its container is found and before recyclerview and
      // welcome_tv are checked, so anything it throws surfaces ahead of those checks.
      GoodsBuyDialogBinding binding_productLayout = GoodsBuyDialogBinding.bind(productLayout);

      id = R.id.recyclerview;
      RecyclerView recyclerview = ViewBindings.findChildViewById(rootView, id);
      if (recyclerview == null) {
        break missingId;
      }

      id = R.id.welcome_tv;
      TextView welcomeTv = ViewBindings.findChildViewById(rootView, id);
      if (welcomeTv == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a ConstraintLayout, even when every
      // child was found.
      return new ChatInputBinding((ConstraintLayout) rootView, cartIv, emojiIv, flowLikeView,
          inputEdt, likeTv, moreIv, msgStatusIv, binding_productLayout, recyclerview, welcomeTv);
    }
    // Reached only through a break; getResourceName turns the numeric id into its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
