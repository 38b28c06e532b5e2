package com.tencent.liteav.beauty;

/**
 * Stand-in for Tencent's LiteAV/TRTC SDK (a native video engine that can't load on the JVM): the
 * pusher's beauty settings, recorded as set.
 */
public class TXBeautyManager {
    private float beautyLevel;

    /**
     * This stub only stores the level; the real manager applies skin smoothing to the video at
     * this level.
     */
    public void setBeautyLevel(float beautyLevel) {
        this.beautyLevel = beautyLevel;
    }
}
