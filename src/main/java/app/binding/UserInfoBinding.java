/*
 * Wraps a user header, a rounded avatar image plus a nickname text, inside a LinearLayout. bind
 * requires both children and fails on the first one missing. LiveTopBarBinding and
 * LivePushPanelBinding call bind on their live_header view, so that view must meet the same
 * conditions.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.ixmevik.intelligence.library.R;

import androidx.viewbinding.ViewBindings;

public final class UserInfoBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Looked up by head_iv and cast to QMUIRadiusImageView. GoodsBuyDialogBinding uses the same id
   * for an AppCompatImageView, which works because each lookup searches only beneath its own root.
   */
  @NonNull
  public final QMUIRadiusImageView headIv;

  @NonNull
  public final TextView nicknameTv;

  public UserInfoBinding(@NonNull LinearLayout rootView, @NonNull QMUIRadiusImageView headIv,
      @NonNull TextView nicknameTv) {
    this.rootView = rootView;
    this.headIv = headIv;
    this.nicknameTv = nicknameTv;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserInfoBinding bind(@NonNull View view) {
    int id;
    missingId: {
      id = R.id.head_iv;
      QMUIRadiusImageView headIv = ViewBindings.findChildViewById(view, id);
      if (headIv == null) {
        break missingId;
      }

      id = R.id.nickname_tv;
      TextView nicknameTv = ViewBindings.findChildViewById(view, id);
      if (nicknameTv == null) {
        break missingId;
      }

      // Throws ClassCastException if the view passed in is not a LinearLayout.
      return new UserInfoBinding((LinearLayout) view, headIv, nicknameTv);
    }
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
