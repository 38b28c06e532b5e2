package com.tencent.live2;

import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * Stand-in for Tencent's LiteAV/TRTC SDK (a native video engine that can't load on the JVM): the
 * live player (see impl.V2TXLivePlayerImpl).
 */
public interface V2TXLivePlayer {
    void setRenderView(TXCloudVideoView view);

    void setObserver(V2TXLivePlayerObserver observer);

    int startLivePlay(String url);

    void stopPlay();

    /** 1 while playing, else 0. */
    int isPlaying();

    void pauseAudio();

    void resumeAudio();
}
