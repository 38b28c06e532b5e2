package server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.message.ChatMessage;

/**
 * Part of the server stand-in: the live rooms, what viewers do in them, and the room events that
 * reach the room's sockets. Paying for a room is a billing service that can't be had: it answers
 * unpaid, unless a test marks the payment.
 */
public class Rooms {

    /** One live room. */
    public static class Room {
        public final String id;
        public final int anchorId;
        public final String title;
        public final int pushType;
        public final String password;
        public int likes;
        /** the whole audience is muted, those who come later too */
        public boolean muted;
        public final Set<Integer> online = new LinkedHashSet<>();
        public final Map<Integer, Map<String, Object>> audience = new LinkedHashMap<>();
        public final Set<Integer> allowed = new LinkedHashSet<>();
        public final Map<Integer, Map<String, Object>> products = new LinkedHashMap<>();
        public final List<Map<String, Object>> history = new ArrayList<>();

        Room(String id, int anchorId, String title, int pushType, String password) {
            this.id = id;
            this.anchorId = anchorId;
            this.title = title;
            this.pushType = pushType;
            this.password = password;
        }
    }

    private final LiveServer server;
    private final Map<String, Room> rooms = new HashMap<>();

    Rooms(LiveServer server) {
        this.server = server;
        server.route("POST", "live/enter", this::enter);
        server.route("POST", "live/leave", this::leave);
        server.route("POST", "live/verify", this::verify);
        server.route("POST", "live/buy", this::buy);
        server.route("POST", "live/link/answer", this::answerLink);
        server.route("POST", "live/chat/send", this::sendChat);
        server.route("GET", "live/chat/history", this::history);
        server.route("GET", "live/audience", this::audience);
        server.route("POST", "live/like", this::like);
        server.route("GET", "live/products", this::products);
    }

    /** Opens a room: pushType 0 free, 1 paid, 2 with a password. */
    public synchronized Room open(String roomId, int anchorId, String title, int pushType, String password) {
        Room room = new Room(roomId, anchorId, title, pushType, password);
        rooms.put(roomId, room);
        return room;
    }

    public synchronized Room room(String roomId) {
        return rooms.get(roomId);
    }

    public synchronized void delete(String roomId) {
        rooms.remove(roomId);
    }

    /** The billing part: a payment can only be marked by a test; a paid room admits only those. */
    public synchronized void markPaid(String roomId, int userId) {
        rooms.get(roomId).allowed.add(userId);
    }

    public synchronized void addProduct(String roomId, int productId, String name, String image, double price, double originalPrice, boolean onShelf) {
        Map<String, Object> product = new HashMap<>();
        product.put("productId", productId);
        product.put("goodsName", name);
        product.put("goodsImage", image);
        product.put("discountPrice", price);
        product.put("originalPrice", originalPrice);
        product.put("hasShelves", onShelf);
        rooms.get(roomId).products.put(productId, product);
    }

    /** Mutes or unmutes a viewer, who is told over the socket. */
    public synchronized void mute(String roomId, int userId, boolean muted) {
        viewer(rooms.get(roomId), userId).put("muted", muted ? 1 : 0);
        server.chat.sendTo(roomId, String.valueOf(userId), event("7", String.valueOf(userId), muted ? "1" : "0", null));
    }

    /** The anchor invites a viewer to co-host; only that viewer is told. */
    public synchronized void invite(String roomId, int userId) {
        Room room = rooms.get(roomId);
        server.chat.sendTo(roomId, String.valueOf(userId), event("8", String.valueOf(room.anchorId), null, null));
    }

    /** A product is put on the shelf; the room is shown it. */
    public synchronized void shelve(String roomId, int productId) {
        Map<String, Object> product = rooms.get(roomId).products.get(productId);
        product.put("hasShelves", true);
        server.chat.broadcast(roomId, event("5", null, null, server.gson.toJson(product)));
    }

    static ChatMessage event(String type, String userId, String value, String data) {
        ChatMessage message = new ChatMessage();
        message.setType(type);
        message.setUserId(userId);
        message.setValue(value);
        message.setData(data);
        message.setTimestamp(System.currentTimeMillis());
        return message;
    }

    private Map<String, Object> viewer(Room room, int userId) {
        return room.audience.computeIfAbsent(userId, id -> {
            Map<String, Object> user = server.users.byId(id);
            Map<String, Object> viewer = new HashMap<>();
            viewer.put("userId", id);
            viewer.put("nickname", user != null ? user.get("nickname") : String.valueOf(id));
            viewer.put("avatarUrl", user != null ? user.get("avatar") : null);
            viewer.put("linking", false);
            viewer.put("muted", room.muted && id != room.anchorId ? 1 : 0);
            return viewer;
        });
    }

    private Room find(LiveServer.Call call) {
        return rooms.get(call.param("roomId"));
    }

    private synchronized Object enter(LiveServer.Call call) {
        Room room = find(call);
        int userId = call.intParam("userId");
        if (room == null) {
            return LiveServer.error(404, "直播间不存在");
        }
        if (room.pushType == 1 && !room.allowed.contains(userId)) {
            return LiveServer.error(403, "请先购买直播");
        }
        if (room.pushType == 2 && !room.allowed.contains(userId)) {
            return LiveServer.error(403, "请先输入密码");
        }
        viewer(room, userId);
        room.online.add(userId);
        return room.id;
    }

    private synchronized Object leave(LiveServer.Call call) {
        Room room = find(call);
        if (room != null) {
            room.online.remove(call.intParam("userId"));
        }
        return null;
    }

    private synchronized Object verify(LiveServer.Call call) {
        Room room = find(call);
        Map<String, Object> user = server.users.byToken(call.token());
        if (room == null || room.pushType != 2 || user == null || !room.password.equals(call.param("password"))) {
            return LiveServer.error(403, "密码错误");
        }
        room.allowed.add((Integer) user.get("userId"));
        return null;
    }

    /** A payment can't be made here: only one marked by a test counts. */
    private synchronized Object buy(LiveServer.Call call) {
        Room room = find(call);
        if (room == null || !room.allowed.contains(call.intParam("userId"))) {
            return LiveServer.error(402, "支付未完成");
        }
        return null;
    }

    private synchronized Object answerLink(LiveServer.Call call) {
        Room room = find(call);
        int userId = call.intParam("userId");
        String type = call.param("type");
        if (room == null || !room.online.contains(userId)) {
            return LiveServer.error(404, "不在直播间");
        }
        viewer(room, userId).put("linking", "1".equals(type));
        server.chat.broadcast(room.id, event("10", String.valueOf(userId), type, null));
        return null;
    }

    private synchronized Object sendChat(LiveServer.Call call) {
        Room room = find(call);
        int userId = call.intParam("userId");
        if (room == null) {
            return LiveServer.error(404, "直播间不存在");
        }
        if (Integer.valueOf(1).equals(viewer(room, userId).get("muted"))) {
            return LiveServer.error(403, "您已被禁言");
        }
        ChatMessage message = event("0", String.valueOf(userId), null, null);
        message.setContent(call.param("content"));
        message.setNickname(call.param("nickname"));
        message.setAvatarUrl(call.param("avatarUrl"));
        room.history.add(server.gson.fromJson(server.gson.toJson(message), Map.class));
        server.chat.broadcastFrom(room.id, String.valueOf(userId), message);
        return null;
    }

    private synchronized Object history(LiveServer.Call call) {
        Room room = find(call);
        List<Map<String, Object>> all = room == null ? new ArrayList<>() : room.history;
        return page(all, call.intParam("page"), call.intParam("limit"));
    }

    private synchronized Object audience(LiveServer.Call call) {
        Room room = find(call);
        List<Map<String, Object>> viewers = new ArrayList<>();
        if (room != null) {
            for (Map<String, Object> viewer : room.audience.values()) {
                if (call.intParam("online") == 0 || room.online.contains((Integer) viewer.get("userId"))) {
                    viewers.add(viewer);
                }
            }
        }
        return page(viewers, call.intParam("page"), call.intParam("limit"));
    }

    private synchronized Object like(LiveServer.Call call) {
        Room room = find(call);
        if (room == null) {
            return LiveServer.error(404, "直播间不存在");
        }
        room.likes++;
        Map<String, Object> user = server.users.byToken(call.token());
        server.chat.broadcastFrom(room.id, user == null ? "" : String.valueOf(user.get("userId")), event("3", null, String.valueOf(room.likes), null));
        return room.likes;
    }

    /** The anchor sees every product, a viewer those on the shelf; filtered by name. */
    private synchronized Object products(LiveServer.Call call) {
        Room room = find(call);
        List<Map<String, Object>> found = new ArrayList<>();
        if (room != null) {
            Map<String, Object> user = server.users.byToken(call.token());
            boolean anchor = user != null && user.get("userId").equals(room.anchorId);
            String name = call.param("name");
            for (Map<String, Object> product : room.products.values()) {
                if ((anchor || Boolean.TRUE.equals(product.get("hasShelves")))
                        && (name == null || ((String) product.get("goodsName")).contains(name))) {
                    found.add(product);
                }
            }
        }
        return found;
    }

    /** A page of a list, as {total, data}; page counts from 1. */
    static Map<String, Object> page(List<Map<String, Object>> all, int page, int limit) {
        int from = Math.min(all.size(), Math.max(0, (page - 1) * limit));
        Map<String, Object> result = new HashMap<>();
        result.put("total", all.size());
        result.put("data", new ArrayList<>(all.subList(from, Math.min(all.size(), from + limit))));
        return result;
    }
}
