/*
 * Holds one chat message or event as the app uses it. All fields are strings except timestamp,
 * which is 0 until set. getName, getAction and getPayload return the same fields as getNickname,
 * getValue and getData, so either name reads one value. ChatMessageProto builds its body from
 * these getters, in field order.
 */
package app.message;

/**
 * One chat message: a push from the room's socket (type: 0 chat, 1 join, 2 leave, 3 like, 5 product,
 * 7 mute, 8 co-host invite, 10 co-host answer, 11 live closed, 13 live started) or a record of the
 * room's chat history.
 */
public class ChatMessage {
    private String type;
    private String content;
    private String userId;
    private String nickname;
    private String avatarUrl;
    /** the event's value: the mute flag (type 7) or the co-host answer (type 10) */
    private String value;
    /** the event's data: a product as JSON (type 5) or a user id (type 11) */
    private String data;
    /**
     * Kept as a string, matching the String roomId of most DownloadApi calls.
     */
    private String roomId;
    private long timestamp;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickname() {
        return nickname;
    }

    /**
     * Reads the same field as getNickname.
     */
    public String getName() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getValue() {
        return value;
    }

    /**
     * Reads the same field as getValue.
     */
    public String getAction() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getData() {
        return data;
    }

    /**
     * Reads the same field as getData.
     */
    public String getPayload() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
