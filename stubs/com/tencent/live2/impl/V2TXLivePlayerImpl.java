package com.tencent.live2.impl;

import android.content.Context;

import com.tencent.live2.V2TXLiveCode;
import com.tencent.live2.V2TXLivePlayer;
import com.tencent.live2.V2TXLivePlayerObserver;
import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * Stand-in for Tencent's LiteAV/TRTC SDK (a native video engine that can't load on the JVM): a live
 * player that holds no licence, so a live play is refused with the invalid-licence code and
 * nothing ever plays; the rest records what it is told.
 */
public class V2TXLivePlayerImpl implements V2TXLivePlayer {
    private TXCloudVideoView view;
    /**
     * Neither the observer nor the view is ever used here: nothing is drawn, and no error, loading
     * or playing event is sent, unlike the real player.
     */
    private V2TXLivePlayerObserver observer;
    private String url;
    private boolean audioPaused;

    public V2TXLivePlayerImpl(Context context) {
    }

    @Override
    public void setRenderView(TXCloudVideoView view) {
        this.view = view;
    }

    @Override
    public void setObserver(V2TXLivePlayerObserver observer) {
        this.observer = observer;
    }

    @Override
    public int startLivePlay(String url) {
        this.url = url;
        return V2TXLiveCode.V2TXLIVE_ERROR_INVALID_LICENSE;
    }

    @Override
    public void stopPlay() {
        url = null;
    }

    /** A play never starts without a licence. */
    @Override
    public int isPlaying() {
        return 0;
    }

    @Override
    public void pauseAudio() {
        audioPaused = true;
    }

    @Override
    public void resumeAudio() {
        audioPaused = false;
    }
}
