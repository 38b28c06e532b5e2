/*
 * Binds the activity_live_push_camera layout, which mixes three plain views with five included
 * layouts, each wrapped in its own binding type. Both inflate paths end in bind, which walks the
 * eight ids in alphabetical field order and binds each include as soon as it is found. bind builds
 * the holder only when all eight are present; otherwise it throws with the first missing id's
 * resource name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.ixmevik.intelligence.library.R;

/**
 * Fields pair one-to-one with the constructor parameters; an included layout is exposed as its
 * binding, so its inner views are reached through that binding, not through this class.
 */
public final class LivePushCameraBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ProgressMenuBinding beautyLayout;

  @NonNull
  public final LiveVideoBinding cloudVideoViews;

  @NonNull
  public final LinearLayout countdownLayout;

  @NonNull
  public final TextView countdownTipTv;

  @NonNull
  public final TextView countdownTv;

  @NonNull
  public final DefinitionMenuBinding hdLayout;

  @NonNull
  public final LiveMoreMenuBinding settingsLayout;

  @NonNull
  public final LivePushPanelBinding viewsLayout;

  public LivePushCameraBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressMenuBinding beautyLayout, @NonNull LiveVideoBinding cloudVideoViews,
      @NonNull LinearLayout countdownLayout, @NonNull TextView countdownTipTv,
      @NonNull TextView countdownTv, @NonNull DefinitionMenuBinding hdLayout,
      @NonNull LiveMoreMenuBinding settingsLayout, @NonNull LivePushPanelBinding viewsLayout) {
    this.rootView = rootView;
    this.beautyLayout = beautyLayout;
    this.cloudVideoViews = cloudVideoViews;
    this.countdownLayout = countdownLayout;
    this.countdownTipTv = countdownTipTv;
    this.countdownTv = countdownTv;
    this.hdLayout = hdLayout;
    this.settingsLayout = settingsLayout;
    this.viewsLayout = viewsLayout;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LivePushCameraBinding inflate(@NonNull LayoutInflater inflater) {
    // The convenience form has no parent, so nothing is attached and the root has no container to
    // resolve its layout attributes against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LivePushCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_live_push_camera, parent, false);
    if (attachToParent) {
      // Attaching after inflation, rather than through inflate's own flag, keeps root pointing at
      // the layout root; parent must be non-null here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LivePushCameraBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which names it in the error.
    int id;
    missingId: {
      id = R.id.beauty_layout;
      View beautyLayout = ViewBindings.findChildViewById(rootView, id);
      if (beautyLayout == null) {
        break missingId;
      }
      // Bound immediately, so anything the nested bind throws propagates before countdown_layout
      // or any later id is checked.
      ProgressMenuBinding binding_beautyLayout = ProgressMenuBinding.bind(beautyLayout);

      id = R.id.cloud_video_views;
      View cloudVideoViews = ViewBindings.findChildViewById(rootView, id);
      if (cloudVideoViews == null) {
        break missingId;
      }
      LiveVideoBinding binding_cloudVideoViews = LiveVideoBinding.bind(cloudVideoViews);

      id = R.id.countdown_layout;
      // Plain views are cast to their declared type by the generic lookup; a view with this id of
      // another type throws ClassCastException instead of the missing-view error.
      LinearLayout countdownLayout = ViewBindings.findChildViewById(rootView, id);
      if (countdownLayout == null) {
        break missingId;
      }

      id = R.id.countdown_tip_tv;
      TextView countdownTipTv = ViewBindings.findChildViewById(rootView, id);
      if (countdownTipTv == null) {
        break missingId;
      }

      id = R.id.countdown_tv;
      TextView countdownTv = ViewBindings.findChildViewById(rootView, id);
      if (countdownTv == null) {
        break missingId;
      }

      id = R.id.hd_layout;
      View hdLayout = ViewBindings.findChildViewById(rootView, id);
      if (hdLayout == null) {
        break missingId;
      }
      DefinitionMenuBinding binding_hdLayout = DefinitionMenuBinding.bind(hdLayout);

      id = R.id.settings_layout;
      View settingsLayout = ViewBindings.findChildViewById(rootView, id);
      if (settingsLayout == null) {
        break missingId;
      }
      LiveMoreMenuBinding binding_settingsLayout = LiveMoreMenuBinding.bind(settingsLayout);

      id = R.id.views_layout;
      View viewsLayout = ViewBindings.findChildViewById(rootView, id);
      if (viewsLayout == null) {
        break missingId;
      }
      LivePushPanelBinding binding_viewsLayout = LivePushPanelBinding.bind(viewsLayout);

      // The cast requires the layout root to be a ConstraintLayout.
      return new LivePushCameraBinding((ConstraintLayout) rootView, binding_beautyLayout,
          binding_cloudVideoViews, countdownLayout, countdownTipTv, countdownTv, binding_hdLayout,
          binding_settingsLayout, binding_viewsLayout);
    }
    // Example: if countdown_tv and hd_layout are both absent, id still holds countdown_tv's value
    // when the block exits, so only that name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
