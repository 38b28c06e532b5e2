/*
 * Binds the activity_live_play layout, whose three required children are included layouts, each
 * wrapped in its own binding type. inflate creates the view tree and delegates to bind. bind finds
 * each included root by id and hands it to that type's bind, so the result is a tree of holders
 * that mirrors the layout nesting.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.ixmevik.intelligence.library.R;

public final class LivePlayBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final LiveVideoBinding cloudVideoViews;

  @NonNull
  public final LiveAudienceEndBinding endLayout;

  @NonNull
  public final LiveRoomBinding viewsLayout;

  public LivePlayBinding(@NonNull RelativeLayout rootView, @NonNull LiveVideoBinding cloudVideoViews,
      @NonNull LiveAudienceEndBinding endLayout, @NonNull LiveRoomBinding viewsLayout) {
    this.rootView = rootView;
    this.cloudVideoViews = cloudVideoViews;
    this.endLayout = endLayout;
    this.viewsLayout = viewsLayout;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LivePlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LivePlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false so that the returned view is the layout root itself, which bind
    // casts.
    View root = inflater.inflate(R.layout.activity_live_play, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LivePlayBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which names it in the error.
    int id;
    missingId: {
      id = R.id.cloud_video_views;
      // Looked up as a plain View because only the nested binding knows its inner types; the
      // nested bind runs at once, so anything it throws propagates before the next id is checked.
      View cloudVideoViews = ViewBindings.findChildViewById(rootView, id);
      if (cloudVideoViews == null) {
        break missingId;
      }
      LiveVideoBinding binding_cloudVideoViews = LiveVideoBinding.bind(cloudVideoViews);

      id = R.id.end_layout;
      View endLayout = ViewBindings.findChildViewById(rootView, id);
      if (endLayout == null) {
        break missingId;
      }
      LiveAudienceEndBinding binding_endLayout = LiveAudienceEndBinding.bind(endLayout);

      id = R.id.views_layout;
      View viewsLayout = ViewBindings.findChildViewById(rootView, id);
      if (viewsLayout == null) {
        break missingId;
      }
      LiveRoomBinding binding_viewsLayout = LiveRoomBinding.bind(viewsLayout);

      // The RelativeLayout cast assumes that root type; the three nested holders are stored rather
      // than their root views.
      return new LivePlayBinding((RelativeLayout) rootView, binding_cloudVideoViews,
          binding_endLayout, binding_viewsLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
