package server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Part of the server stand-in: what the uni-app player components ask of a room beyond a viewer's
 * part (Rooms) and a replay's (Replays): the co-hosts' seats, and the anchor putting a product on
 * the shelf and stopping the live.
 */
public class PlayerRoutes {
    private final LiveServer server;

    PlayerRoutes(LiveServer server) {
        this.server = server;
        server.route("GET", "live/link/requests", this::seats);
        server.route("POST", "live/product/shelve", this::addGoods);
        server.route("POST", "live/stop", this::stop);
    }

    /** The viewers in the room who co-host now. */
    private Object seats(LiveServer.Call call) {
        List<Map<String, Object>> seats = new ArrayList<>();
        synchronized (server.rooms) {
            Rooms.Room room = server.rooms.room(call.param("roomId"));
            if (room != null) {
                for (Map<String, Object> viewer : room.audience.values()) {
                    if (Boolean.TRUE.equals(viewer.get("linking")) && room.online.contains((Integer) viewer.get("userId"))) {
                        seats.add(viewer);
                    }
                }
            }
        }
        return seats;
    }

    /** The room named in the call when its anchor calls, else null. */
    private Rooms.Room anchorsRoom(LiveServer.Call call) {
        Rooms.Room room = server.rooms.room(call.param("roomId"));
        Map<String, Object> user = server.users.byToken(call.token());
        return room != null && user != null && user.get("userId").equals(room.anchorId) ? room : null;
    }

    private Object addGoods(LiveServer.Call call) {
        Rooms.Room room = anchorsRoom(call);
        if (room == null || !room.products.containsKey(call.intParam("productId"))) {
            return LiveServer.error(403, "无法上架");
        }
        server.rooms.shelve(room.id, call.intParam("productId"));
        return null;
    }

    /** The live ends; the room is told. */
    private Object stop(LiveServer.Call call) {
        Rooms.Room room = anchorsRoom(call);
        if (room == null) {
            return LiveServer.error(403, "只有主播可以结束直播");
        }
        server.chat.broadcast(room.id, Rooms.event("11", null, null, null));
        return null;
    }
}
