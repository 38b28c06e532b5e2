/*
 * Reads and writes the chat push body through TextFields with eight texts, which makes the
 * timestamp field 9. The public constructor takes a ChatMessage's values in field order for
 * sending, and parseFrom fills an empty body from received bytes.
 */
package app.proto;

import app.message.ChatMessage;

import com.google.protobuf.InvalidProtocolBufferException;

/**
 * The body of a chat push (socket frame type 2): the strings 1 type, 2 content, 3 userId, 4 nickname,
 * 5 avatarUrl, 6 value, 7 data, 8 roomId, and 9 timestamp.
 */
public class ChatMessageProto extends TextFields {

    /** The body of a message the server pushes. */
    public ChatMessageProto(ChatMessage message) {
        // The argument order here is the field order, so swapping two arguments would swap their
        // field numbers on the wire. A null getter value is left out when written.
        super(message.getTimestamp(), message.getType(), message.getContent(), message.getUserId(),
                message.getNickname(), message.getAvatarUrl(), message.getValue(), message.getData(),
                message.getRoomId());
    }

    /**
     * Private and filled with "", so a parsed body reads "" for any field the bytes lack.
     */
    private ChatMessageProto() {
        super(0, "", "", "", "", "", "", "", "");
    }

    public static ChatMessageProto parseFrom(byte[] bytes) throws InvalidProtocolBufferException {
        ChatMessageProto proto = new ChatMessageProto();
        proto.mergeFrom(bytes);
        return proto;
    }

    public String getType() {
        return texts[0];
    }

    public String getContent() {
        return texts[1];
    }

    public String getUserId() {
        return texts[2];
    }

    public String getNickname() {
        return texts[3];
    }

    public String getAvatarUrl() {
        return texts[4];
    }

    public String getValue() {
        return texts[5];
    }

    public String getData() {
        return texts[6];
    }

    public String getRoomId() {
        return texts[7];
    }

    public long getTimestamp() {
        return timestamp;
    }
}
