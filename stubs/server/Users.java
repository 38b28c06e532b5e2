package server;

import java.util.HashMap;
import java.util.Map;

/**
 * Part of the server stand-in: the users it knows, each reached by the token it was given. It signs
 * nobody in: a token is whatever the host app was handed for that user.
 */
public class Users {
    private final Map<Integer, Map<String, Object>> byId = new HashMap<>();
    private final Map<String, Integer> byToken = new HashMap<>();

    Users(LiveServer server) {
        server.route("GET", "user/info", call -> {
            Map<String, Object> user = byToken(call.token());
            return user != null ? user : LiveServer.error(401, "登录已失效");
        });
    }

    public synchronized void add(String token, int userId, String userName, String nickname, String avatar, String userSign) {
        Map<String, Object> user = new HashMap<>();
        user.put("userId", userId);
        user.put("userName", userName);
        user.put("nickname", nickname);
        user.put("avatar", avatar);
        user.put("userSign", userSign);
        byId.put(userId, user);
        byToken.put(token, userId);
    }

    public synchronized Map<String, Object> byId(int userId) {
        return byId.get(userId);
    }

    public synchronized Map<String, Object> byToken(String token) {
        Integer userId = byToken.get(token);
        return userId == null ? null : byId.get(userId);
    }
}
