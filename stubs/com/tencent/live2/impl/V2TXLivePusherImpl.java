package com.tencent.live2.impl;

import android.content.Context;

import com.tencent.liteav.beauty.TXBeautyManager;
import com.tencent.liteav.device.TXDeviceManager;
import com.tencent.live2.V2TXLiveCode;
import com.tencent.live2.V2TXLiveDef;
import com.tencent.live2.V2TXLivePusher;
import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * Stand-in for Tencent's LiteAV/TRTC SDK (a native video engine that can't load on the JVM): a live
 * pusher that holds no licence, so a push is refused with the invalid-licence code and never
 * runs; camera, microphone, mirror, quality, beauty and mix settings are recorded as set.
 */
public class V2TXLivePusherImpl implements V2TXLivePusher {
    private final V2TXLiveDef.V2TXLiveMode mode;
    private final TXBeautyManager beautyManager = new TXBeautyManager();
    private final TXDeviceManager deviceManager = new TXDeviceManager();
    private V2TXLiveDef.V2TXLiveAudioQuality audioQuality;
    private TXCloudVideoView view;
    private V2TXLiveDef.V2TXLiveMirrorType mirrorType;
    private V2TXLiveDef.V2TXLiveVideoEncoderParam videoQuality;
    private V2TXLiveDef.V2TXLiveTranscodingConfig mixConfig;
    private boolean cameraOn;
    private boolean microphoneOn;
    private String url;

    public V2TXLivePusherImpl(Context context, V2TXLiveDef.V2TXLiveMode mode) {
        // This stub keeps the mode but never acts on it, while the real pusher uses it to choose
        // between the RTMP and RTC protocols; the context is ignored.
        this.mode = mode;
    }

    @Override
    public TXBeautyManager getBeautyManager() {
        return beautyManager;
    }

    @Override
    public TXDeviceManager getDeviceManager() {
        return deviceManager;
    }

    @Override
    public void setAudioQuality(V2TXLiveDef.V2TXLiveAudioQuality quality) {
        audioQuality = quality;
    }

    @Override
    public void setRenderView(TXCloudVideoView view) {
        this.view = view;
    }

    @Override
    public void setRenderMirror(V2TXLiveDef.V2TXLiveMirrorType mirrorType) {
        this.mirrorType = mirrorType;
    }

    @Override
    public void setVideoQuality(V2TXLiveDef.V2TXLiveVideoEncoderParam param) {
        videoQuality = param;
    }

    @Override
    public void setMixTranscodingConfig(V2TXLiveDef.V2TXLiveTranscodingConfig config) {
        mixConfig = config;
    }

    @Override
    public void startCamera(boolean frontCamera) {
        // No camera opens and nothing is drawn into the render view, unlike the real pusher, which
        // captures the camera and previews it there.
        cameraOn = true;
        deviceManager.switchCamera(frontCamera);
    }

    @Override
    public void stopCamera() {
        cameraOn = false;
    }

    @Override
    public void startMicrophone() {
        microphoneOn = true;
    }

    @Override
    public void stopMicrophone() {
        microphoneOn = false;
    }

    @Override
    public int startPush(String url) {
        this.url = url;
        return V2TXLiveCode.V2TXLIVE_ERROR_INVALID_LICENSE;
    }

    @Override
    public void stopPush() {
        url = null;
    }

    /** A push never starts without a licence. */
    @Override
    public int isPushing() {
        return 0;
    }
}
