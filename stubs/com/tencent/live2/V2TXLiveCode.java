package com.tencent.live2;

/**
 * Stand-in for Tencent's LiteAV/TRTC SDK (a native video engine that can't load on the JVM): the
 * answer of a start that needs a licence, which this stand-in never holds.
 */
public class V2TXLiveCode {
    public static final int V2TXLIVE_ERROR_INVALID_LICENSE = -5;
}
