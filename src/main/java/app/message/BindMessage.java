/*
 * Builds a command for the server and writes it by hand as protobuf bytes. Parameters keep their
 * insertion order in a LinkedHashMap, and putting a key again replaces its value in place.
 * toByteArray writes the command, then the timestamp, then one length-delimited entry per
 * parameter.
 */
package app.message;

import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.WireFormat;
import com.ixmevik.component.wsmanager.ProtobufType;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A command the client sends the server (socket frame type 3), such as "client_bind": a protobuf body
 * with 1 command, 2 timestamp and 3 the parameters (a map of strings, a missing value sent as "").
 */
public class BindMessage {
    private String command;
    private long timestamp;
    private final Map<String, String> params = new LinkedHashMap<>();

    public void setCommand(String command) {
        this.command = command;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * A null value becomes "", so every entry writes both its key field and its value field.
     */
    public void putParam(String key, String value) {
        params.put(key, value == null ? "" : value);
    }

    public byte getType() {
        return ProtobufType.SENT_BODY;
    }

    public byte[] toByteArray() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        CodedOutputStream output = CodedOutputStream.newInstance(bytes);
        try {
            output.writeString(1, command);
            output.writeInt64(2, timestamp);
            for (Map.Entry<String, String> param : params.entrySet()) {
                // a map entry is a message of 1 key and 2 value
                output.writeTag(3, WireFormat.WIRETYPE_LENGTH_DELIMITED);
                // The entry's length must be written before its fields. Example: key "a" and value
                // "b" take 3 bytes each (tag, length, one byte), so the length is 6.
                output.writeUInt32NoTag(CodedOutputStream.computeStringSize(1, param.getKey())
                        + CodedOutputStream.computeStringSize(2, param.getValue()));
                output.writeString(1, param.getKey());
                output.writeString(2, param.getValue());
            }
            // flush is needed because CodedOutputStream buffers; without it the returned bytes
            // could be short or empty.
            output.flush();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return bytes.toByteArray();
    }
}
