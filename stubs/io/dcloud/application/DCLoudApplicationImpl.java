package io.dcloud.application;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the uni-app runtime's application state (not served by any registry): the running
 * screens by class name.
 */
public class DCLoudApplicationImpl {
    private static final DCLoudApplicationImpl SELF = new DCLoudApplicationImpl();

    public final Map<String, WeakReference<Activity>> topActiveMap = new HashMap<>();

    public static DCLoudApplicationImpl self() {
        return SELF;
    }
}
