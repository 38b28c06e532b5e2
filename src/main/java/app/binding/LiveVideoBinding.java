/*
 * Binds a video layout with a LinearLayout root: one main TXCloudVideoView, three LiveSubVideoView
 * instances and two plain views. bind looks each one up by id in a fixed order and reports the
 * first missing id through a NullPointerException. Otherwise it casts the root and builds the
 * binding. Callers reach the root through the rootView field.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.tencent.rtmp.ui.TXCloudVideoView;
import com.ixmevik.intelligence.library.R;
import com.ixmevik.intelligence.library.live.widget.LiveSubVideoView;

public final class LiveVideoBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TXCloudVideoView mainVideoView;

  @NonNull
  public final LiveSubVideoView subVideoView1;

  @NonNull
  public final LiveSubVideoView subVideoView2;

  @NonNull
  public final LiveSubVideoView subVideoView3;

  /**
   * Typed only as View, so a view of any class with video_bottom_v is accepted; the same holds for
   * videoTopV.
   */
  @NonNull
  public final View videoBottomV;

  @NonNull
  public final View videoTopV;

  public LiveVideoBinding(@NonNull LinearLayout rootView, @NonNull ConstraintLayout contentLayout,
      @NonNull TXCloudVideoView mainVideoView, @NonNull LiveSubVideoView subVideoView1,
      @NonNull LiveSubVideoView subVideoView2, @NonNull LiveSubVideoView subVideoView3,
      @NonNull View videoBottomV, @NonNull View videoTopV) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.mainVideoView = mainVideoView;
    this.subVideoView1 = subVideoView1;
    this.subVideoView2 = subVideoView2;
    this.subVideoView3 = subVideoView3;
    this.videoBottomV = videoBottomV;
    this.videoTopV = videoTopV;
  }

  @NonNull
  public static LiveVideoBinding bind(@NonNull View rootView) {
    // Keeps the id being looked up so the code after the labeled block can name it.
    int id;
    missingId: {
      id = R.id.content_layout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.main_video_view;
      // The declared type of this local fixes the class the found view must have; a view with
      // main_video_view of another class makes the assignment throw ClassCastException.
      TXCloudVideoView mainVideoView = ViewBindings.findChildViewById(rootView, id);
      if (mainVideoView == null) {
        break missingId;
      }

      id = R.id.sub_video_view1;
      // The three sub views are checked in numeric order, so if sub_video_view2 and
      // sub_video_view3 are both absent, only sub_video_view2 is named.
      LiveSubVideoView subVideoView1 = ViewBindings.findChildViewById(rootView, id);
      if (subVideoView1 == null) {
        break missingId;
      }

      id = R.id.sub_video_view2;
      LiveSubVideoView subVideoView2 = ViewBindings.findChildViewById(rootView, id);
      if (subVideoView2 == null) {
        break missingId;
      }

      id = R.id.sub_video_view3;
      LiveSubVideoView subVideoView3 = ViewBindings.findChildViewById(rootView, id);
      if (subVideoView3 == null) {
        break missingId;
      }

      id = R.id.video_bottom_v;
      View videoBottomV = ViewBindings.findChildViewById(rootView, id);
      if (videoBottomV == null) {
        break missingId;
      }

      id = R.id.video_top_v;
      View videoTopV = ViewBindings.findChildViewById(rootView, id);
      if (videoTopV == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a LinearLayout.
      return new LiveVideoBinding((LinearLayout) rootView, contentLayout, mainVideoView,
          subVideoView1, subVideoView2, subVideoView3, videoBottomV, videoTopV);
    }
    // Reached only by a break; the resource name of the failing id goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
