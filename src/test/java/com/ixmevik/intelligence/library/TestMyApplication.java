package com.ixmevik.intelligence.library;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.List;
import java.util.Map;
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

    /** Another party in a call room, with camera and microphone on, who records what it hears of the others. */
    public static TRTCCloud peer(String userId, int roomId, List<String> hears) {
        TRTCCloud peer = TRTCCloud.sharedInstance(RuntimeEnvironment.getApplication()).createSubCloud();
        peer.setListener(new TRTCCloudListener() {
            @Override
            public void onUserVideoAvailable(String userId, boolean available) {
                hears.add("video " + userId + " " + available);
            }

            @Override
            public void onUserAudioAvailable(String userId, boolean available) {
                hears.add("audio " + userId + " " + available);
            }

            @Override
            public void onRemoteUserLeaveRoom(String userId, int reason) {
                hears.add("left " + userId);
            }
        });
        TRTCCloudDef.TRTCParams params = new TRTCCloudDef.TRTCParams();
        params.userId = userId;
        params.roomId = roomId;
        peer.enterRoom(params, TRTCCloudDef.TRTC_APP_SCENE_VIDEOCALL);
        peer.startLocalPreview(true, null);
        peer.startLocalAudio(TRTCCloudDef.TRTC_AUDIO_QUALITY_SPEECH);
        return peer;
    }

    /** While it runs, the server answers the audience with a page that carries no list. */
    public static void withoutAudienceList(Runnable run) {
        Map<String, LiveServer.Route> routes = ReflectionHelpers.getField(server, "routes");
        LiveServer.Route audience = routes.get("GET /live/audience");
        server.route("GET", "live/audience", call -> Map.of("total", 0));
        try {
            run.run();
        } finally {
            server.route("GET", "live/audience", audience);
        }
    }
}
