package server;

import com.google.gson.Gson;

import java.io.IOException;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * Stand-in for the live service's server, which can't be had: OkHttp's MockWebServer on 127.0.0.1
 * whose Dispatcher answers the endpoints the app calls from in-memory state, in the app's
 * {code, msg, data} envelope. Each part of the service registers its routes here.
 */
public class LiveServer extends Dispatcher {

    /** Answers one call; what it returns is sent as data, a Reply as it is. */
    public interface Route {
        Object answer(Call call) throws Exception;
    }

    /** One received call: its request, its query and form parameters, and its bearer token. */
    public static class Call {
        public final RecordedRequest request;
        public final Map<String, String> params;

        Call(RecordedRequest request, Map<String, String> params) {
            this.request = request;
            this.params = params;
        }

        public String param(String name) {
            return params.get(name);
        }

        public int intParam(String name) {
            String value = params.get(name);
            return value == null || value.isEmpty() ? 0 : (int) Double.parseDouble(value);
        }

        public String token() {
            String header = request.getHeader("Authorization");
            return header == null ? "" : header.replaceFirst("(?i)^bearer ", "");
        }
    }

    /** A reply other than success: an error code with its message, or raw bytes. */
    public static class Reply {
        final MockResponse response;

        Reply(MockResponse response) {
            this.response = response;
        }
    }

    private final MockWebServer server = new MockWebServer();
    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    final Gson gson = new Gson();

    public final Versions versions = new Versions(this);
    public final Users users = new Users(this);
    public final ChatHub chat = new ChatHub();
    public final Rooms rooms = new Rooms(this);
    public final Replays replays = new Replays(this);
    public final PlayerRoutes players = new PlayerRoutes(this);

    public LiveServer() {
        java.util.logging.Logger.getLogger(MockWebServer.class.getName()).setLevel(java.util.logging.Level.WARNING);
        server.setDispatcher(this);
    }

    /** Starts on 127.0.0.1 and answers the base URL the app's setting live.base_url takes. */
    public String start() throws IOException {
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        return url("");
    }

    public void stop() throws IOException {
        server.shutdown();
    }

    /** The next call received (null when none came within 100 ms), for checking what the app sent. */
    public RecordedRequest takeRequest() throws InterruptedException {
        return server.takeRequest(100, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    public String url(String path) {
        return server.url("/" + path).toString();
    }

    /** Serves bytes at files/NAME and answers their URL. */
    public String putFile(String name, byte[] content) {
        files.put(name, content);
        return url("files/" + name);
    }

    public void route(String method, String path, Route route) {
        routes.put(method + " /" + path, route);
    }

    public static Reply error(int code, String msg) {
        Map<String, Object> body = new HashMap<>();
        body.put("code", code);
        body.put("msg", msg);
        return new Reply(new MockResponse().setBody(new Gson().toJson(body)));
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        HttpUrl url = request.getRequestUrl();
        String path = url.encodedPath();
        if (path.equals("/wss/")) {
            return new MockResponse().withWebSocketUpgrade(chat);
        }
        if (path.startsWith("/files/")) {
            byte[] content = files.get(path.substring("/files/".length()));
            return content == null ? new MockResponse().setResponseCode(404)
                    : new MockResponse().setBody(new Buffer().write(content));
        }
        Route route = routes.get(request.getMethod() + " " + path);
        if (route == null) {
            return new MockResponse().setResponseCode(404);
        }
        try {
            Object data = route.answer(new Call(request, params(request, url)));
            if (data instanceof Reply) {
                return ((Reply) data).response;
            }
            Map<String, Object> body = new HashMap<>();
            body.put("code", 200);
            body.put("msg", "成功");
            body.put("data", data);
            return new MockResponse().setBody(gson.toJson(body));
        } catch (Exception e) {
            return new MockResponse().setResponseCode(500).setBody(String.valueOf(e));
        }
    }

    private static Map<String, String> params(RecordedRequest request, HttpUrl url) {
        Map<String, String> params = new HashMap<>();
        for (String name : url.queryParameterNames()) {
            params.put(name, url.queryParameter(name));
        }
        String type = request.getHeader("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            for (String pair : request.getBody().readUtf8().split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv.length == 2) {
                    params.put(decode(kv[0]), decode(kv[1]));
                }
            }
        }
        return params;
    }

    private static String decode(String value) {
        return URLDecoder.decode(value, StandardCharsets.UTF_8);
    }
}
