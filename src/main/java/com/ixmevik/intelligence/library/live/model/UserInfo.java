package com.ixmevik.intelligence.library.live.model;

/**
 * The signed-in user, as the server sends it and as it is kept under "user_info".
 */
public class UserInfo {
    private int userId;
    private String userName;
    private String nickname;
    private String userSign;
    private String avatar;

    public int getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getNickname() {
        return nickname;
    }

    public String getUserSign() {
        return userSign;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getAvatarUrl() {
        return avatar;
    }
}
