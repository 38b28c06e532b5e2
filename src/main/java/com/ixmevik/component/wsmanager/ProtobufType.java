/*
 * Defines one-byte type tags, 0 to 4, for protobuf frame kinds.
 */
package com.ixmevik.component.wsmanager;

public interface ProtobufType {
    byte PONG=0;
    byte PING=1;
    byte MESSAGE=2;

    byte SENT_BODY=3;

    byte REPLY_BODY=4;

}
