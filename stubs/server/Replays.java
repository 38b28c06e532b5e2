package server;

import java.util.Map;

/**
 * Part of the server stand-in: what the anchor does to a room's replay, muting its viewers and
 * deleting it. A replay's likes, messages, audience and products are its room's (Rooms).
 */
public class Replays {
    private final LiveServer server;

    Replays(LiveServer server) {
        this.server = server;
        server.route("POST", "live/mute", this::mute);
        server.route("POST", "live/delete", this::delete);
    }

    /** Mutes (muted 1) or unmutes a viewer, or the whole audience, those who come later too, when viewerId is empty. */
    private Object mute(LiveServer.Call call) {
        synchronized (server.rooms) {
            Rooms.Room room = server.rooms.room(call.param("roomId"));
            Object refused = refuse(room, call);
            if (refused != null) {
                return refused;
            }
            String viewerId = call.param("viewerId");
            if (viewerId == null || viewerId.isEmpty()) {
                room.muted = call.intParam("muted") == 1;
            }
            for (int userId : room.audience.keySet()) {
                if (userId != room.anchorId && (viewerId == null || viewerId.isEmpty() || viewerId.equals(String.valueOf(userId)))) {
                    server.rooms.mute(room.id, userId, call.intParam("muted") == 1);
                }
            }
            return null;
        }
    }

    private Object delete(LiveServer.Call call) {
        synchronized (server.rooms) {
            Rooms.Room room = server.rooms.room(call.param("roomId"));
            Object refused = refuse(room, call);
            if (refused == null) {
                server.chat.broadcast(room.id, Rooms.event("11", null, null, null));
                server.rooms.delete(room.id);
            }
            return refused;
        }
    }

    /** Only the room's anchor may change it. */
    private Object refuse(Rooms.Room room, LiveServer.Call call) {
        Map<String, Object> user = server.users.byToken(call.token());
        if (room == null) {
            return LiveServer.error(404, "直播间不存在");
        }
        if (user == null || !user.get("userId").equals(room.anchorId)) {
            return LiveServer.error(403, "只有主播可以操作");
        }
        return null;
    }
}
