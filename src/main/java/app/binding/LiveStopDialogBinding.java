/*
 * Binds the dialog_live_stop layout, a LinearLayout root with an image view and two text views, to
 * final typed fields. inflate produces the tree and forwards it to bind. bind resolves the three
 * ids in order and either returns the holder or throws with the first missing id's resource name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.ixmevik.intelligence.library.R;

public final class LiveStopDialogBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView closeIv;

  @NonNull
  public final TextView livePauseTv;

  @NonNull
  public final TextView liveStopTv;

  public LiveStopDialogBinding(@NonNull LinearLayout rootView, @NonNull ImageView closeIv,
      @NonNull TextView livePauseTv, @NonNull TextView liveStopTv) {
    this.rootView = rootView;
    this.closeIv = closeIv;
    this.livePauseTv = livePauseTv;
    this.liveStopTv = liveStopTv;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveStopDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveStopDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the layout root, so bind sees the LinearLayout it
    // casts.
    View root = inflater.inflate(R.layout.dialog_live_stop, parent, false);
    if (attachToParent) {
      // parent must be non-null when this branch runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveStopDialogBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which names it in the error.
    int id;
    missingId: {
      // Lookups search the views under rootView, so the root's own id is not matched here.
      id = R.id.close_iv;
      ImageView closeIv = ViewBindings.findChildViewById(rootView, id);
      if (closeIv == null) {
        break missingId;
      }

      id = R.id.live_pause_tv;
      TextView livePauseTv = ViewBindings.findChildViewById(rootView, id);
      if (livePauseTv == null) {
        break missingId;
      }

      id = R.id.live_stop_tv;
      TextView liveStopTv = ViewBindings.findChildViewById(rootView, id);
      if (liveStopTv == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; it is reached only after all three lookups returned
      // non-null.
      return new LiveStopDialogBinding((LinearLayout) rootView, closeIv, livePauseTv, liveStopTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
