package com.vivo.push.model;

/**
 * Stand-in for vivo push's pass-through message (vivo push is not served): the text it carries.
 */
public class UnvarnishedMessage {
    private final String message;

    public UnvarnishedMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
