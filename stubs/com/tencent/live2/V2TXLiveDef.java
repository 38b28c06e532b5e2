package com.tencent.live2;

import java.util.ArrayList;

/**
 * Stand-in for Tencent's LiteAV/TRTC SDK (a native video engine that can't load on the JVM): the
 * live pusher's and player's types.
 */
public class V2TXLiveDef {
    public enum V2TXLiveMode { TXLiveMode_RTMP, TXLiveMode_RTC }

    /**
     * This stub holds only the default; the real enum also has speech and music qualities.
     */
    public enum V2TXLiveAudioQuality { V2TXLiveAudioQualityDefault }

    /**
     * This stub has only 0; the real enum also has the 90, 180 and 270 degree rotations.
     */
    public enum V2TXLiveRotation { V2TXLiveRotation0 }

    public enum V2TXLiveMirrorType { V2TXLiveMirrorTypeAuto, V2TXLiveMirrorTypeEnable, V2TXLiveMirrorTypeDisable }

    public enum V2TXLiveVideoResolution {
        V2TXLiveVideoResolution640x360, V2TXLiveVideoResolution960x540,
        V2TXLiveVideoResolution1280x720, V2TXLiveVideoResolution1920x1080
    }

    public enum V2TXLiveVideoResolutionMode { V2TXLiveVideoResolutionModePortrait }

    public enum V2TXLiveMixInputType { V2TXLiveMixInputTypePureVideo }

    public static class V2TXLiveVideoEncoderParam {
        public V2TXLiveVideoResolution videoResolution;
        public V2TXLiveVideoResolutionMode videoResolutionMode;

        public V2TXLiveVideoEncoderParam(V2TXLiveVideoResolution videoResolution) {
            this.videoResolution = videoResolution;
        }
    }

    public static class V2TXLiveTranscodingConfig {
        public int videoWidth, videoHeight, videoBitrate, videoFramerate, videoGOP, backgroundColor;
        public String backgroundImage;
        public int audioSampleRate, audioBitrate, audioChannels;
        public String outputStreamId;
        public ArrayList<V2TXLiveMixStream> mixStreams;
    }

    public static class V2TXLiveMixStream {
        public String userId, streamId;
        public int x, y, width, height, zOrder;
        public V2TXLiveMixInputType inputType;
    }

    /** A rendered frame; none is ever rendered here. */
    public static class V2TXLiveVideoFrame {
    }
}
