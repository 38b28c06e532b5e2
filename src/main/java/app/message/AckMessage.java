/*
 * Holds a command's acknowledgement once it has been decoded. Only setters are defined, so it is
 * filled field by field, for example from an AckMessageProto's getters, and timestamp stays 0
 * until set.
 */
package app.message;

/**
 * The server's answer to a command (socket frame type 4): the command it answers (key), a code, a
 * message, data and its time.
 */
public class AckMessage {
    private String key;
    private String code;
    private String message;
    private String data;
    private long timestamp;

    public void setKey(String key) {
        this.key = key;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
