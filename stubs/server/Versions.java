package server;

import java.util.HashMap;
import java.util.Map;

/**
 * Part of the server stand-in: the app versions it holds per platform, the version check, and the
 * APK files.
 */
public class Versions {
    private final LiveServer server;
    private final Map<Integer, Map<String, Object>> newest = new HashMap<>();

    Versions(LiveServer server) {
        this.server = server;
        server.route("GET", "app/version", this::check);
    }

    /** Publishes a version; with an APK its download URL is this server's, else the one given. */
    public synchronized void publish(int platform, float version, String detail, byte[] apk, String downloadUrl) {
        Map<String, Object> entry = new HashMap<>();
        entry.put("version", version);
        entry.put("detail", detail);
        entry.put("downloadUrl", apk != null ? server.putFile("app-" + version + ".apk", apk) : downloadUrl);
        newest.put(platform, entry);
    }

    private synchronized Object check(LiveServer.Call call) {
        Map<String, Object> entry = newest.get(call.intParam("platform"));
        Map<String, Object> answer = new HashMap<>();
        float asked = Float.parseFloat(call.param("version"));
        boolean needUpdate = entry != null && (Float) entry.get("version") > asked;
        answer.put("needUpdate", needUpdate);
        if (entry != null) {
            answer.putAll(entry);
        }
        return answer;
    }
}
