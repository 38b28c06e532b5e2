package com.ixmevik.intelligence.library.live.model;

/**
 * What a live came to, for the anchor's end screen: viewers, likes, how long it ran (HH:MM:SS) and
 * comments.
 */
public class RoomSummary {
    private int browseTimes;
    private int likeCount;
    private String liveDuration;
    private int remarks;

    public int getBrowseTimes() {
        return browseTimes;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public String getLiveDuration() {
        return liveDuration;
    }

    public int getRemarks() {
        return remarks;
    }
}
