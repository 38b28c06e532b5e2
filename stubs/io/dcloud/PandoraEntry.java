package io.dcloud;

import android.app.Activity;
import android.os.Bundle;

import io.dcloud.application.DCLoudApplicationImpl;

import java.lang.ref.WeakReference;

/**
 * Stand-in for the uni-app runtime's entry screen (not served by any registry): a plain Activity
 * that, while it lives, stands in the runtime's map of running screens under its class name.
 */
public class PandoraEntry extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DCLoudApplicationImpl.self().topActiveMap.put(getClass().getName(), new WeakReference<>(this));
    }

    @Override
    protected void onDestroy() {
        DCLoudApplicationImpl.self().topActiveMap.remove(getClass().getName());
        super.onDestroy();
    }
}
