package com.ixmevik.intelligence.library;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.function.BooleanSupplier;

import server.LiveServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The Application Robolectric uses in tests: before the app starts its parts it starts the server
 * stand-in, once for the whole run, and points the app's setting at it.
 */
public class TestMyApplication extends MyApplication {
    public static LiveServer server;

    @Override
    public void onCreate() {
        if (server == null && System.getProperty("live.base_url") == null) {
            server = new LiveServer();
            try {
                System.setProperty("live.base_url", server.start());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        super.onCreate();
    }

    /** All the text a view shows, its children's one after another. */
    public static String text(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder all = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.append(text(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    /** Runs the main thread until the condition holds (HTTP answers come back on it), for at most 5 s. */
    public static boolean await(BooleanSupplier condition) {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return condition.getAsBoolean();
    }
}
