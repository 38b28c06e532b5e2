/*
 * Binds the dialog_liveroom_encrypt layout, which holds a title, an editable password field and
 * two text views, to final typed fields. Callers inflate through either overload, which inflates
 * detached, attaches only if asked, and then calls bind. Callers can also call bind on a root they
 * already have. bind fails with the first missing id's name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.ixmevik.intelligence.library.R;

public final class LiveRoomEncryptDialogBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView exitTv;

  @NonNull
  public final TextView joinTv;

  /**
   * Typed as EditText rather than TextView, so callers can read and edit the typed text directly;
   * a plain TextView under password_edt would fail the cast in bind.
   */
  @NonNull
  public final EditText passwordEdt;

  @NonNull
  public final TextView titleTv;

  public LiveRoomEncryptDialogBinding(@NonNull ConstraintLayout rootView, @NonNull TextView exitTv,
      @NonNull TextView joinTv, @NonNull EditText passwordEdt, @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.exitTv = exitTv;
    this.joinTv = joinTv;
    this.passwordEdt = passwordEdt;
    this.titleTv = titleTv;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveRoomEncryptDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so the returned holder's root stands alone.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveRoomEncryptDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_liveroom_encrypt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveRoomEncryptDialogBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which names it in the error.
    int id;
    missingId: {
      id = R.id.exit_tv;
      TextView exitTv = ViewBindings.findChildViewById(rootView, id);
      if (exitTv == null) {
        break missingId;
      }

      id = R.id.join_tv;
      TextView joinTv = ViewBindings.findChildViewById(rootView, id);
      if (joinTv == null) {
        break missingId;
      }

      id = R.id.password_edt;
      EditText passwordEdt = ViewBindings.findChildViewById(rootView, id);
      if (passwordEdt == null) {
        break missingId;
      }

      // Checked last, so it is reported only when the three ids before it all resolved.
      id = R.id.title_tv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast.
      return new LiveRoomEncryptDialogBinding((ConstraintLayout) rootView, exitTv, joinTv,
          passwordEdt, titleTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
