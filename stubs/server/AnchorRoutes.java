package server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the server stand-in: what the anchor does in a live room (starts, pauses, stops or
 * deletes the live, invites co-hosts and ends their links, mutes the audience, shelves products)
 * and the room's summary. The events reach the room's sockets: live started 13, live or link
 * ended 11 (data: the co-host's id), and through Rooms co-host invite 8, mute 7 and product 5.
 */
public class AnchorRoutes {
    private final LiveServer server;
    /** when the live of each room that is live now started */
    private final Map<String, Long> startedAt = new HashMap<>();
    /** how long each room was live before (ms) */
    private final Map<String, Long> liveTime = new HashMap<>();

    AnchorRoutes(LiveServer server) {
        this.server = server;
        route("POST", "live/start", this::start);
        route("POST", "live/pause", this::end);
        route("POST", "live/stop", this::end);
        route("GET", "live/summary", this::summary);
        route("POST", "live/link/invite", this::invite);
        route("POST", "live/link/stop", this::stopLink);
        route("GET", "live/link/requests", this::linked);
        route("POST", "live/product/shelve", this::shelve);
    }

    /** The room's route, run under the rooms' lock with the room the call names. */
    private interface RoomRoute {
        Object answer(Rooms.Room room, LiveServer.Call call);
    }

    private void route(String method, String path, RoomRoute route) {
        server.route(method, path, call -> {
            synchronized (server.rooms) {
                Rooms.Room room = server.rooms.room(call.param("roomId"));
                return room == null ? LiveServer.error(404, "直播间不存在") : route.answer(room, call);
            }
        });
    }

    private Object start(Rooms.Room room, LiveServer.Call call) {
        startedAt.putIfAbsent(room.id, System.currentTimeMillis());
        server.chat.broadcast(room.id, Rooms.event("13", String.valueOf(room.anchorId), null, null));
        return null;
    }

    /** Pausing and stopping both end the live for now; its time adds to the room's live time. */
    private Object end(Rooms.Room room, LiveServer.Call call) {
        Long since = startedAt.remove(room.id);
        if (since != null) {
            liveTime.merge(room.id, System.currentTimeMillis() - since, Long::sum);
        }
        server.chat.broadcast(room.id, Rooms.event("11", null, null, null));
        return null;
    }

    private Object summary(Rooms.Room room, LiveServer.Call call) {
        Long since = startedAt.get(room.id);
        long seconds = (liveTime.getOrDefault(room.id, 0L) + (since == null ? 0 : System.currentTimeMillis() - since)) / 1000;
        Map<String, Object> summary = new HashMap<>();
        summary.put("browseTimes", room.audience.size() - (room.audience.containsKey(room.anchorId) ? 1 : 0));
        summary.put("likeCount", room.likes);
        summary.put("liveDuration", String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
        summary.put("remarks", room.history.size());
        return summary;
    }

    private Object invite(Rooms.Room room, LiveServer.Call call) {
        int target = call.intParam("targetId");
        if (!room.online.contains(target)) {
            return LiveServer.error(404, "不在直播间");
        }
        server.rooms.invite(room.id, target);
        return null;
    }

    private Object stopLink(Rooms.Room room, LiveServer.Call call) {
        Map<String, Object> viewer = room.audience.get(call.intParam("linkUserId"));
        if (viewer == null) {
            return LiveServer.error(404, "不在直播间");
        }
        viewer.put("linking", false);
        server.chat.broadcast(room.id, Rooms.event("11", null, null, String.valueOf(viewer.get("userId"))));
        return null;
    }

    private Object linked(Rooms.Room room, LiveServer.Call call) {
        List<Map<String, Object>> linked = new ArrayList<>();
        for (Map<String, Object> viewer : room.audience.values()) {
            if (Boolean.TRUE.equals(viewer.get("linking"))) {
                linked.add(viewer);
            }
        }
        return linked;
    }

    private Object shelve(Rooms.Room room, LiveServer.Call call) {
        int productId = call.intParam("productId");
        if (!room.products.containsKey(productId)) {
            return LiveServer.error(404, "商品不存在");
        }
        server.rooms.shelve(room.id, productId);
        return null;
    }
}
