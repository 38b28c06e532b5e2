package io.dcloud.feature.uniapp.bridge;

/**
 * Stand-in for the uni-app runtime (not served by any registry): the JS callback a module answers.
 */
public interface UniJSCallback {
    void invoke(Object data);
}
