package com.umeng.message.entity;

import org.json.JSONObject;

/**
 * Stand-in for Umeng push's message (the served Umeng push SDK holds one, but its classes fail the
 * JVM's bytecode check): the message as it came, as JSON.
 */
public class UMessage {
    private final JSONObject raw;

    /**
     * This stub keeps only the raw JSON; the real message also parses it into fields such as title
     * and text.
     */
    public UMessage(JSONObject raw) {
        this.raw = raw;
    }

    public JSONObject getRaw() {
        return raw;
    }
}
