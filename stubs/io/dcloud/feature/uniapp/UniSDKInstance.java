package io.dcloud.feature.uniapp;

import android.content.Context;

import java.util.Map;

/**
 * Stand-in for the uni-app runtime (not served by any registry): the page instance that hands its
 * Context to the plug-in's modules and components, and passes their events on to the page.
 */
public class UniSDKInstance {
    private final Context context;

    public UniSDKInstance(Context context) {
        this.context = context;
    }

    /** The page's side of a component's events. */
    public interface EventListener {
        void onEvent(String type, Map<String, Object> params);
    }

    private EventListener eventListener;

    public Context getContext() {
        return context;
    }

    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }

    public void fireEvent(String type, Map<String, Object> params) {
        if (eventListener != null) {
            eventListener.onEvent(type, params);
        }
    }
}
