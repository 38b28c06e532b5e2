package com.tencent.liteav.device;

/**
 * Stand-in for Tencent's LiteAV/TRTC SDK (a native video engine that can't load on the JVM): the
 * camera and audio route in use, recorded as set.
 */
public class TXDeviceManager {
    public enum TXAudioRoute { TXAudioRouteSpeakerphone, TXAudioRouteEarpiece }

    private boolean frontCamera;
    private TXAudioRoute audioRoute;

    /**
     * This stub only records the choice, while the real manager switches the capturing camera.
     */
    public void switchCamera(boolean frontCamera) {
        this.frontCamera = frontCamera;
    }

    public boolean isFrontCamera() {
        return frontCamera;
    }

    public void setAudioRoute(TXAudioRoute route) {
        audioRoute = route;
    }
}
