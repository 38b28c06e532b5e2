/*
 * Sends text or okio binary frames, each call returning a boolean.
 */
package com.ixmevik.component.wsmanager;

import okio.ByteString;

public interface Sender {
    boolean sendMessage(String message);

    boolean sendMessage(ByteString message);
}
