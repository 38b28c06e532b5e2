/*
 * Holds typed references to the views of R.layout.activity_vod_player, whose root is a
 * LinearLayout with four framework widgets, a TXCloudVideoView and three included sub-layouts kept
 * as their own bindings. inflate builds the tree and passes it to bind, which searches eight ids
 * in a fixed order and binds each included layout once it is found. The private constructor runs
 * only after all eight are present, so callers can use every field without null checks.
 */
package com.ixmevik.intelligence.library.databinding;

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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tencent.rtmp.ui.TXCloudVideoView;
import com.ixmevik.intelligence.library.R;

public final class ActivityVodPlayerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final RecyclerView emojiRecyclerview;

  @NonNull
  public final LayoutLiveTopBinding liveTopLayout;

  @NonNull
  public final LayoutLiveMessagePlayBinding messageLayout;

  @NonNull
  public final ImageView playPauseIv;

  @NonNull
  public final TXCloudVideoView playTxCloudView;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final LayoutVodPlayerSettingsBinding settingsLayout;

  private ActivityVodPlayerBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout contentLayout, @NonNull RecyclerView emojiRecyclerview,
      @NonNull LayoutLiveTopBinding liveTopLayout,
      @NonNull LayoutLiveMessagePlayBinding messageLayout, @NonNull ImageView playPauseIv,
      @NonNull TXCloudVideoView playTxCloudView, @NonNull SeekBar seekBar,
      @NonNull LayoutVodPlayerSettingsBinding settingsLayout) {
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

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVodPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the returned root is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVodPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only informs the root's layout params here. The root is added to parent below only
    // when attachToParent is true, which then requires parent to be non-null.
    View root = inflater.inflate(R.layout.activity_vod_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVodPlayerBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id set, for the error message below.
    int id;
    missingId: {
      id = R.id.content_layout;
      RelativeLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.emoji_recyclerview;
      // The RecyclerView type comes from a cast at this assignment, so a view with this id but of
      // another class throws a ClassCastException instead of reaching the missing-view path.
      RecyclerView emojiRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (emojiRecyclerview == null) {
        break missingId;
      }

      id = R.id.live_top_layout;
      View liveTopLayout = ViewBindings.findChildViewById(rootView, id);
      if (liveTopLayout == null) {
        break missingId;
      }
      // live_top_layout is bound before message_layout is searched, so a failure inside
      // LayoutLiveTopBinding.bind stops the remaining lookups.
      LayoutLiveTopBinding binding_liveTopLayout = LayoutLiveTopBinding.bind(liveTopLayout);

      id = R.id.message_layout;
      View messageLayout = ViewBindings.findChildViewById(rootView, id);
      if (messageLayout == null) {
        break missingId;
      }
      LayoutLiveMessagePlayBinding binding_messageLayout = LayoutLiveMessagePlayBinding.bind(messageLayout);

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
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.settings_layout;
      View settingsLayout = ViewBindings.findChildViewById(rootView, id);
      if (settingsLayout == null) {
        break missingId;
      }
      LayoutVodPlayerSettingsBinding binding_settingsLayout = LayoutVodPlayerSettingsBinding.bind(settingsLayout);

      // The root cast requires a LinearLayout. The constructor takes positional arguments, so the
      // order here must follow its parameter list exactly.
      return new ActivityVodPlayerBinding((LinearLayout) rootView, contentLayout, emojiRecyclerview,
          binding_liveTopLayout, binding_messageLayout, playPauseIv, playTxCloudView, seekBar,
          binding_settingsLayout);
    }
    // Example: if the first seven views exist and settings_layout is absent, id is
    // R.id.settings_layout and the message carries that entry's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
