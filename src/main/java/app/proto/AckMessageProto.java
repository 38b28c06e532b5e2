/*
 * Reads and writes the acknowledgement body through TextFields with four texts, which makes field
 * 5 the timestamp. Each getter reads the slot at its field number minus one; for example, getKey
 * reads texts[0], field 1.
 */
package app.proto;

import com.google.protobuf.InvalidProtocolBufferException;

/**
 * The body of the server's answer to a command (socket frame type 4): the strings 1 key (the command
 * answered), 2 code, 3 message, 4 data, and 5 timestamp.
 */
public class AckMessageProto extends TextFields {

    public AckMessageProto(String key, String code, String message, String data, long timestamp) {
        super(timestamp, key, code, message, data);
    }

    public static AckMessageProto parseFrom(byte[] bytes) throws InvalidProtocolBufferException {
        // Starts from "" and 0, so any field the bytes lack reads as "" or 0.
        AckMessageProto proto = new AckMessageProto("", "", "", "", 0);
        proto.mergeFrom(bytes);
        return proto;
    }

    public String getKey() {
        return texts[0];
    }

    public String getCode() {
        return texts[1];
    }

    public String getMessage() {
        return texts[2];
    }

    public String getData() {
        return texts[3];
    }

    public long getTimestamp() {
        return timestamp;
    }
}
