package com.tencent.live2;

import com.tencent.liteav.beauty.TXBeautyManager;
import com.tencent.liteav.device.TXDeviceManager;
import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * Stand-in for Tencent's LiteAV/TRTC SDK (a native video engine that can't load on the JVM): the
 * live pusher (see impl.V2TXLivePusherImpl).
 */
public interface V2TXLivePusher {
    TXBeautyManager getBeautyManager();

    TXDeviceManager getDeviceManager();

    void setAudioQuality(V2TXLiveDef.V2TXLiveAudioQuality quality);

    void setRenderView(TXCloudVideoView view);

    void setRenderMirror(V2TXLiveDef.V2TXLiveMirrorType mirrorType);

    void setVideoQuality(V2TXLiveDef.V2TXLiveVideoEncoderParam param);

    void setMixTranscodingConfig(V2TXLiveDef.V2TXLiveTranscodingConfig config);

    void startCamera(boolean frontCamera);

    void stopCamera();

    void startMicrophone();

    void stopMicrophone();

    int startPush(String url);

    void stopPush();

    /** 1 while pushing, else 0. */
    int isPushing();
}
