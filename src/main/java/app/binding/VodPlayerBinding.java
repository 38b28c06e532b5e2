/*
 * Binds the activity_vod_player layout, which combines plain views with three included layouts
 * exposed as their own bindings. The plain views are a content container, an emoji list, a
 * play/pause image, a seek bar and a TXCloudVideoView. Both inflate paths end in bind, which
 * resolves eight ids in order and binds each include as soon as its root is found. bind throws
 * with the first missing id's resource name if any view is absent. The constructor only stores
 * what bind collected.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.tencent.rtmp.ui.TXCloudVideoView;
import com.ixmevik.intelligence.library.R;

public final class VodPlayerBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final RecyclerView emojiRecyclerview;

  @NonNull
  public final LiveTopBarBinding liveTopLayout;

  @NonNull
  public final MessageInputBinding messageLayout;

  @NonNull
  public final ImageView playPauseIv;

  /**
   * TXCloudVideoView comes from the com.tencent.rtmp package; a view under play_tx_cloud_view of
   * another class fails the cast in bind.
   */
  @NonNull
  public final TXCloudVideoView playTxCloudView;

  @NonNull
  public final SeekBar seekBar;

  /**
   * Typed as LiveMenuBinding here, while the push-camera layout binds its settings_layout include
   * as LiveMoreMenuBinding, so the same id maps to different binding types on different screens.
   */
  @NonNull
  public final LiveMenuBinding settingsLayout;

  public VodPlayerBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout contentLayout,
      @NonNull RecyclerView emojiRecyclerview, @NonNull LiveTopBarBinding liveTopLayout,
      @NonNull MessageInputBinding messageLayout, @NonNull ImageView playPauseIv,
      @NonNull TXCloudVideoView playTxCloudView, @NonNull SeekBar seekBar,
      @NonNull LiveMenuBinding settingsLayout) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.emojiRecyclerview = emojiRecyclerview;
    this.liveTopLayout = liveTopLayout;
    this.messageLayout = messageLayout;
    this.playPauseIv = playPauseIv;
    this.playTxCloudView = playTxCloudView;
    this.seekBar = seekBar;
    this.settingsLayout = settingsLayout;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VodPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VodPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation keeps root equal to the layout root that bind casts to LinearLayout.
    View root = inflater.inflate(R.layout.activity_vod_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VodPlayerBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which names it in the error.
    int id;
    missingId: {
      id = R.id.content_layout;
      RelativeLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.emoji_recyclerview;
      RecyclerView emojiRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (emojiRecyclerview == null) {
        break missingId;
      }

      id = R.id.live_top_layout;
      // Looked up as a plain View; LiveTopBarBinding.bind types its inner views and runs before
      // message_layout is checked.
      View liveTopLayout = ViewBindings.findChildViewById(rootView, id);
      if (liveTopLayout == null) {
        break missingId;
      }
      LiveTopBarBinding binding_liveTopLayout = LiveTopBarBinding.bind(liveTopLayout);

      id = R.id.message_layout;
      View messageLayout = ViewBindings.findChildViewById(rootView, id);
      if (messageLayout == null) {
        break missingId;
      }
      // Anything thrown by the nested bind propagates out of this method unchanged, since only
      // null lookups break to the error path.
      MessageInputBinding binding_messageLayout = MessageInputBinding.bind(messageLayout);

      id = R.id.play_pause_iv;
      ImageView playPauseIv = ViewBindings.findChildViewById(rootView, id);
      if (playPauseIv == null) {
        break missingId;
      }

      id = R.id.play_tx_cloud_view;
      TXCloudVideoView playTxCloudView = ViewBindings.findChildViewById(rootView, id);
      if (playTxCloudView == null) {
        break missingId;
      }

      id = R.id.seek_bar;
      // Lookup order, not layout order, decides which id is reported: with seek_bar and
      // settings_layout both absent, the error names seek_bar.
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.settings_layout;
      View settingsLayout = ViewBindings.findChildViewById(rootView, id);
      if (settingsLayout == null) {
        break missingId;
      }
      LiveMenuBinding binding_settingsLayout = LiveMenuBinding.bind(settingsLayout);

      // Requires a LinearLayout root; the three nested holders are stored in place of their root
      // views.
      return new VodPlayerBinding((LinearLayout) rootView, contentLayout, emojiRecyclerview,
          binding_liveTopLayout, binding_messageLayout, playPauseIv, playTxCloudView, seekBar,
          binding_settingsLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
