package com.ixmevik.intelligence.library.live.model;

/**
 * A viewer in a live room's audience list.
 */
public class AudienceUser {
    private int userId;
    private String nickname;
    private String avatarUrl;
    private boolean linking;
    /** 1 when the viewer may not chat */
    private int muted;

    public int getUserId() {
        return userId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getName() {
        return nickname;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public boolean isLinking() {
        return linking;
    }

    public void setLinking(boolean linking) {
        this.linking = linking;
    }

    public int getMuted() {
        return muted;
    }
}
