package com.tencent.trtc;

import android.os.Bundle;

/**
 * Stand-in for Tencent's LiteAV/TRTC SDK (a native video engine that can't load on the JVM): the
 * room's events, called on the main thread; callers override the ones they need.
 */
public abstract class TRTCCloudListener {
    /** elapsed > 0: ms the entry took; < 0: the error code of a failed entry. */
    public void onEnterRoom(long elapsed) {
    }

    public void onError(int errCode, String errMsg, Bundle extraInfo) {
    }

    public void onRemoteUserEnterRoom(String userId) {
    }

    public void onRemoteUserLeaveRoom(String userId, int reason) {
    }

    public void onRemoteVideoStatusUpdated(String userId, int streamType, int status, int reason, Bundle extraInfo) {
    }

    public void onUserVideoAvailable(String userId, boolean available) {
    }

    public void onUserAudioAvailable(String userId, boolean available) {
    }
}
