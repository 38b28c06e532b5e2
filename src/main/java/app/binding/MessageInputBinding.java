/*
 * Binds a message input layout whose root is a ConstraintLayout; LiveRoomBinding uses it for its
 * message_layout child. It covers the same views as ChatInputBinding plus discuss_iv and a plain
 * view with the id view, and it wraps product_layout in a nested GoodsBuyDialogBinding. bind looks
 * up the twelve ids in a fixed order and throws a NullPointerException naming the first one it
 * cannot find. Only when all are found does it cast the root and build the binding.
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

public final class MessageInputBinding {
  /**
   * The view passed to bind, cast to ConstraintLayout; getRoot returns it.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView cartIv;

  @NonNull
  public final ImageView discussIv;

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
   * Holds the nested binding made from the product_layout child, not that child view itself.
   */
  @NonNull
  public final GoodsBuyDialogBinding productLayout;

  @NonNull
  public final RecyclerView recyclerview;

  /**
   * Typed only as View, so a view of any class with this id passes the lookup.
   */
  @NonNull
  public final View view;

  @NonNull
  public final TextView welcomeTv;

  public MessageInputBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView cartIv,
      @NonNull ImageView discussIv, @NonNull AppCompatImageView emojiIv,
      @NonNull FlowLikeView flowLikeView, @NonNull EditText inputEdt, @NonNull TextView likeTv,
      @NonNull ImageView moreIv, @NonNull ImageView msgStatusIv,
      @NonNull GoodsBuyDialogBinding productLayout, @NonNull RecyclerView recyclerview,
      @NonNull View view, @NonNull TextView welcomeTv) {
    this.rootView = rootView;
    this.cartIv = cartIv;
    this.discussIv = discussIv;
    this.emojiIv = emojiIv;
    this.flowLikeView = flowLikeView;
    this.inputEdt = inputEdt;
    this.likeTv = likeTv;
    this.moreIv = moreIv;
    this.msgStatusIv = msgStatusIv;
    this.productLayout = productLayout;
    this.recyclerview = recyclerview;
    this.view = view;
    this.welcomeTv = welcomeTv;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageInputBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still names the lookup that
    // failed.
    int id;
    missingId: {
      id = R.id.cart_iv;
      // Only the first missing id in this sequence is reported. If cart_iv is found but discuss_iv
      // is not, the message names discuss_iv and emoji_iv onward are never checked.
      ImageView cartIv = ViewBindings.findChildViewById(rootView, id);
      if (cartIv == null) {
        break missingId;
      }

      id = R.id.discuss_iv;
      ImageView discussIv = ViewBindings.findChildViewById(rootView, id);
      if (discussIv == null) {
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
      // Runs before recyclerview, view and welcome_tv are checked, so a failure inside the nested
      // bind surfaces first.
      GoodsBuyDialogBinding binding_productLayout = GoodsBuyDialogBinding.bind(productLayout);

      id = R.id.recyclerview;
      RecyclerView recyclerview = ViewBindings.findChildViewById(rootView, id);
      if (recyclerview == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      id = R.id.welcome_tv;
      TextView welcomeTv = ViewBindings.findChildViewById(rootView, id);
      if (welcomeTv == null) {
        break missingId;
      }

      // When called from LiveRoomBinding, this cast applies to message_layout, so that child must
      // be a ConstraintLayout.
      return new MessageInputBinding((ConstraintLayout) rootView, cartIv, discussIv, emojiIv,
          flowLikeView, inputEdt, likeTv, moreIv, msgStatusIv, binding_productLayout, recyclerview,
          view, welcomeTv);
    }
    // Reached only through a break; getResourceName turns the failing id into its full resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
