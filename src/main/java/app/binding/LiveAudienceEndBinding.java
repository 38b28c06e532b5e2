/*
 * Wraps a layout's root RelativeLayout; no child views are bound, so bind only checks the root for
 * null and casts it.
 */
package app.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import java.util.Objects;

public final class LiveAudienceEndBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * Keeps the root as given; bind is the checked way to build one.
   */
  public LiveAudienceEndBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * A null rootView throws NullPointerException with the message "rootView". Any root that is not
   * a RelativeLayout throws ClassCastException.
   */
  @NonNull
  public static LiveAudienceEndBinding bind(@NonNull View rootView) {
    Objects.requireNonNull(rootView, "rootView");

    return new LiveAudienceEndBinding((RelativeLayout) rootView);
  }
}
