package com.vivo.push.model;

/**
 * Stand-in for vivo push's notification message (vivo push is not served): the text it carries,
 * which is what it shows as a String.
 */
public class UPSNotificationMessage {
    private final String content;

    public UPSNotificationMessage(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return content;
    }
}
