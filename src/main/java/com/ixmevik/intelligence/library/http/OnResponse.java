/*
 * Lets callers override success at the level they need, from the raw Rsp down to plain data.
 */
package com.ixmevik.intelligence.library.http;

public abstract class OnResponse<T> {

    public void success(int code, T data) {
        success(data);
    }

    public void success(T data) {
    }

    /**
     * Unpacks the code and data, then calls success(int, T), which by default calls success(T).
     */
    public void success(Rsp data) {
        success(data.getCode(), (T) (data.getData()));
    }

    public abstract void error(Rsp data);

    public void start() {
    }

    public void end() {
    }
}
