package com.tencent.rtmp;

/**
 * Stand-in for Tencent's LiteAV/TRTC SDK (a native video engine that can't load on the JVM): the
 * play event and its bundle keys that TXVodPlayer reports.
 */
public class TXLiveConstants {
    public static final int PLAY_EVT_PLAY_PROGRESS = 2005;
    public static final String EVT_PLAY_PROGRESS_MS = "EVT_PLAY_PROGRESS_MS";
    public static final String EVT_PLAY_DURATION_MS = "EVT_PLAY_DURATION_MS";
    public static final String EVT_PLAYABLE_DURATION_MS = "EVT_PLAYABLE_DURATION_MS";
}
