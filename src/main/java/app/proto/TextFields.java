/*
 * Holds a fixed count of strings and a timestamp, and maps them to protobuf fields by position:
 * texts[i] is field i + 1, and the timestamp is the field after the last text. mergeFrom and
 * toByteArray follow the same rule, so bytes written by one are read back by the other. Subclasses
 * fix the count by how many texts they pass to the constructor.
 */
package app.proto;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.WireFormat;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

/**
 * A protobuf body of string fields 1 to n and an int64 timestamp in field n + 1, the shape of both
 * bodies the server sends: ChatMessageProto and AckMessageProto.
 */
abstract class TextFields {
    /**
     * Its length fixes the timestamp's field number; mergeFrom replaces its entries in place.
     */
    final String[] texts;
    long timestamp;

    TextFields(long timestamp, String... texts) {
        this.timestamp = timestamp;
        this.texts = texts;
    }

    /** Reads the fields of bytes into this one; fields of other numbers are skipped. */
    void mergeFrom(byte[] bytes) throws InvalidProtocolBufferException {
        CodedInputStream input = CodedInputStream.newInstance(bytes);
        try {
            // readTag returns 0 at the end of the bytes, which ends the loop.
            for (int tag = input.readTag(); tag != 0; tag = input.readTag()) {
                int number = WireFormat.getTagFieldNumber(tag);
                // Example with 8 texts: field 9 is read as the timestamp, fields 1 to 8 as texts,
                // and fields 10 and up are skipped. A repeated field keeps its last value.
                if (number == texts.length + 1) {
                    timestamp = input.readInt64();
                } else if (number <= texts.length) {
                    texts[number - 1] = input.readString();
                } else {
                    input.skipField(tag);
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // Rethrown as it is, so it is not wrapped twice; any other IOException is wrapped.
            throw e;
        } catch (IOException e) {
            throw new InvalidProtocolBufferException(e);
        }
    }

    /** The body as sent; null texts are left out. */
    public byte[] toByteArray() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        CodedOutputStream output = CodedOutputStream.newInstance(bytes);
        try {
            for (int i = 0; i < texts.length; i++) {
                // A null text is not written, so a reader keeps its default for that field.
                if (texts[i] != null) {
                    output.writeString(i + 1, texts[i]);
                }
            }
            // The timestamp is always written, even when it is 0.
            output.writeInt64(texts.length + 1, timestamp);
            output.flush();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return bytes.toByteArray();
    }
}
