package io.dcloud.feature.uniapp.ui.component;

import android.content.Context;
import android.view.View;

import java.util.Map;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.ui.action.AbsComponentData;

/**
 * Stand-in for the uni-app runtime (not served by any registry): the base of a native component a
 * page embeds. The host asks it for its view, calls its @UniJSMethod methods, forwards the page
 * Activity's permission results and destruction, and hears its events through the page instance.
 */
public abstract class UniComponent<T extends View> {
    public UniSDKInstance mUniSDKInstance;
    private T hostView;

    /**
     * In this stub the parent, ref and data arguments are ignored and only the instance is kept,
     * while the uni-app component keeps its parent container.
     */
    public UniComponent(UniSDKInstance instance, AbsVContainer parent, int ref, AbsComponentData data) {
        this.mUniSDKInstance = instance;
    }

    public UniComponent(UniSDKInstance instance, AbsVContainer parent, AbsComponentData data) {
        this(instance, parent, 0, data);
    }

    protected abstract T initComponentHostView(Context context);

    /** The component's view, made on first use. */
    public T getHostView() {
        if (hostView == null) {
            hostView = initComponentHostView(getContext());
        }
        return hostView;
    }

    public Context getContext() {
        return mUniSDKInstance.getContext();
    }

    /** Sends an event to the page. */
    public void fireEvent(String type, Map<String, Object> params) {
        mUniSDKInstance.fireEvent(type, params);
    }

    public void onActivityDestroy() {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
