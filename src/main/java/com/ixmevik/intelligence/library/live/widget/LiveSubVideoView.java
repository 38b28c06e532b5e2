/*
 * Shows one co-host video window that either plays a remote stream or pushes the local camera and
 * microphone, for a link between the room owner and another user. Both paths build the stream id
 * as owner id and link id joined by an underscore. Both render into the same TXCloudVideoView
 * through getVideoView, which also reveals the stop button. Hosting code gets play errors and
 * stop-button taps through LiveSubViewListener, and calls stopPlay or stopPush to release the
 * player or pusher.
 */
package com.ixmevik.intelligence.library.live.widget;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.tencent.live2.V2TXLiveDef;
import com.tencent.live2.V2TXLivePlayer;
import com.tencent.live2.V2TXLivePlayerObserver;
import com.tencent.live2.impl.V2TXLivePlayerImpl;
import com.tencent.live2.impl.V2TXLivePusherImpl;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.ixmevik.intelligence.library.R;

import stream.PushUrlBuilder;

/**
 * 连麦副窗口
 **/
public class LiveSubVideoView extends FrameLayout {
    public final String tag = "LiveSubVideoView";
    public LiveSubViewListener listener;
    public V2TXLivePlayerImpl player;
    public V2TXLivePusherImpl pusher;
    public String streamId;
    /**
     * getVideoView reads this flag, so setButtonsVisibility must be called before startPlay or
     * startPush to keep the stop button hidden.
     */
    public boolean buttonsVisible = true;
    public String linkUserId;

    public TXCloudVideoView videoView;
    public AppCompatImageView stopLinkButton;
    public TextView nameView;

    public LiveSubVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveSubVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.layout_live_sub_view, this);
        videoView = findViewById(R.id.tx_cloud_view_audience);
        stopLinkButton = findViewById(R.id.btn_stop_link);
        nameView = findViewById(R.id.name_tv);

        stopLinkButton.setOnClickListener(this::onStopLinkClicked);
        // The button stays hidden until a stream is attached through getVideoView.
        stopLinkButton.setVisibility(GONE);
    }

    private void onStopLinkClicked(View view) {
        if (listener != null) {
            listener.onStopLinkClick(this);
        }
    }

    public boolean isPlaying() {
        // The SDK reports state as an int, and only 1 counts as active.
        return player != null && player.isPlaying() == 1;
    }

    public boolean isPushing() {
        return pusher != null && pusher.isPushing() == 1;
    }

    /**
     * 播放主播的连麦流
     */
    public boolean startPlay(String ownerId, String userId, String linkId) {
        linkUserId = linkId;
        // Owner 100 and link 205 give the stream id 100_205.
        streamId = String.format("%s_%s", ownerId, linkId);
        String playUrl = PushUrlBuilder.build(streamId, userId, 3);
        // The player and its observer are created once and reused by later calls until stopPlay
        // clears them.
        if (player == null) {
            player = new V2TXLivePlayerImpl(getContext());
            player.setRenderView(getVideoView());
            player.setObserver(new V2TXLivePlayerObserver() {
                @Override
                public void onError(V2TXLivePlayer player, int code, String msg, Bundle extraInfo) {
                    Log.e(tag, "[Player] onError: player-" + player + " code-" + code + " msg-" + msg + " info-" + extraInfo);
                    //错误码 -8 时通知监听者
                    if (code == -8) {
                        if (LiveSubVideoView.this.getListener() != null) {
                            LiveSubVideoView.this.getListener().onPlayError(LiveSubVideoView.this);
                        }
                    }
                }

                @Override
                public void onVideoLoading(V2TXLivePlayer player, Bundle extraInfo) {
                    Log.i(tag, "[Player] onVideoLoading: player-" + player + ", extraInfo-" + extraInfo);
                }

                @Override
                public void onVideoPlaying(V2TXLivePlayer player, boolean firstPlay, Bundle extraInfo) {
                    Log.i(tag, "[Player] onVideoPlaying: player-" + player + " firstPlay-" + firstPlay + " info-" + extraInfo);
                }

                @Override
                public void onVideoResolutionChanged(V2TXLivePlayer player, int width, int height) {
                    Log.i(tag, "[Player] onVideoResolutionChanged: player-" + player + " width-" + width + " height-" + height);
                }
            });
        }
        int ret = player.startLivePlay(playUrl);
        // True only when startLivePlay returns 0; later failures arrive through the observer.
        return ret == 0;
    }

    /**
     * 推送自己的连麦流
     */
    public void startPush(String ownerId, String linkId) {
        streamId = String.format("%s_%s", ownerId, linkId);
        // A new pusher is created on every call, in RTC mode, and renders into the same video view
        // as the player.
        pusher = new V2TXLivePusherImpl(getContext(), V2TXLiveDef.V2TXLiveMode.TXLiveMode_RTC);
        pusher.getBeautyManager().setBeautyLevel(4);
        pusher.setRenderView(getVideoView());
        pusher.startCamera(true);
        // The push URL uses linkId as the user, whereas startPlay passes the caller's userId and a
        // different final argument.
        String pushUrl = PushUrlBuilder.build(streamId, linkId, 0);
        int ret  = pusher.startPush(pushUrl);
        Log.i(tag, "startPush return: " + ret);
        // The push result is only logged, and the microphone starts whatever it was.
        pusher.startMicrophone();
    }


    public String getLinkUserId() {
        return linkUserId;
    }

    public String getStreamId() {
        return streamId;
    }

    public TXCloudVideoView getVideoView() {
        // Besides returning the view, this shows the stop button when buttons are enabled; it
        // never hides the button.
        if (buttonsVisible) {
            stopLinkButton.setVisibility(VISIBLE);
        }
        return videoView;
    }

    public void stopPlay() {
        // Clears the link user even when no player exists, so getLinkUserId returns null
        // afterwards.
        linkUserId = null;
        if (player != null) {
            player.stopPlay();
        }
        player = null;
    }

    public void stopPush() {
        if (pusher != null) {
            pusher.stopCamera();
            pusher.stopMicrophone();
            // The SDK's stopPush is called only while it reports pushing; the camera and
            // microphone are stopped either way.
            if (pusher.isPushing() == 1) {
                pusher.stopPush();
            }
            pusher = null;
        }
    }


    public void setButtonsVisibility(boolean visible) {
        buttonsVisible = visible;
    }

    /**
     * Both callbacks have empty defaults, so a listener overrides only what it needs.
     */
    public interface LiveSubViewListener {
        default void onPlayError(LiveSubVideoView subView) {
        }

        default void onStopLinkClick(LiveSubVideoView subView) {
        }
    }

    public void setLiveSubViewListener(LiveSubViewListener listener) {
        this.listener = listener;
    }

    private LiveSubViewListener getListener() {
        return listener;
    }

    public void setName(String linkName) {
        nameView.setText(linkName);
    }
}
