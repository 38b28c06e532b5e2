package com.tencent.liteav;

/**
 * Stand-in for Tencent's LiteAV/TRTC SDK (a native video engine that can't load on the JVM): the
 * error code of a failed room entry.
 */
public class TXLiteAVCode {
    public static final int ERR_ROOM_ENTER_FAIL = -3301;
}
