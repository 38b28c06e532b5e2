package server;

import app.message.ChatMessage;
import app.proto.AckMessageProto;
import app.proto.ChatMessageProto;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.WireFormat;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

/**
 * Part of the server stand-in: the room chat socket at /wss/. Frames are one type byte, then a
 * protobuf body. A client binds to a room (type 3, params uid, roomId, name) and gets an ack (type 4);
 * the hub keeps each room's members in memory, tells them of each join and leave (chat pushes, type 2,
 * of message type "1" and "2"), and pushes to them what the server's other parts broadcast. Pongs
 * (type 0) need no answer.
 */
public class ChatHub extends WebSocketListener {

    /** A bound connection: who it is and the room it is in. */
    public static class Member {
        public final String uid;
        public final String roomId;
        public final String name;

        Member(String uid, String roomId, String name) {
            this.uid = uid;
            this.roomId = roomId;
            this.name = name;
        }
    }

    private final Map<WebSocket, Member> members = new ConcurrentHashMap<>();

    /** Pushes a message to every member of the room. */
    public void broadcast(String roomId, ChatMessage message) {
        push(roomId, message, member -> true);
    }

    /** Pushes a message to the room's members other than its sender, who shows it already. */
    public void broadcastFrom(String roomId, String senderUid, ChatMessage message) {
        push(roomId, message, member -> !member.uid.equals(senderUid));
    }

    /** Pushes a message to one member of the room. */
    public void sendTo(String roomId, String uid, ChatMessage message) {
        push(roomId, message, member -> member.uid.equals(uid));
    }

    private void push(String roomId, ChatMessage message, Predicate<Member> to) {
        ByteString frame = frame(2, new ChatMessageProto(message).toByteArray());
        members.forEach((socket, member) -> {
            if (member.roomId.equals(roomId) && to.test(member)) {
                socket.send(frame);
            }
        });
    }

    public List<Member> members(String roomId) {
        List<Member> list = new ArrayList<>();
        for (Member member : members.values()) {
            if (member.roomId.equals(roomId)) {
                list.add(member);
            }
        }
        return list;
    }

    @Override
    public void onMessage(WebSocket socket, ByteString frame) {
        if (frame.size() == 0 || frame.getByte(0) != 3) {
            return;
        }
        Map<String, String> params;
        try {
            params = params(frame.substring(1).toByteArray());
        } catch (IOException e) {
            return;
        }
        Member member = new Member(params.get("uid"), params.get("roomId"), params.get("name"));
        members.put(socket, member);
        socket.send(frame(4, new AckMessageProto("client_bind", "200", "OK", "", System.currentTimeMillis()).toByteArray()));
        broadcast(member.roomId, event("1", member));
    }

    @Override
    public void onClosing(WebSocket socket, int code, String reason) {
        socket.close(1000, null);
        leave(socket);
    }

    @Override
    public void onFailure(WebSocket socket, Throwable t, Response response) {
        leave(socket);
    }

    private void leave(WebSocket socket) {
        Member member = members.remove(socket);
        if (member != null) {
            broadcast(member.roomId, event("2", member));
        }
    }

    private static ChatMessage event(String type, Member member) {
        ChatMessage message = new ChatMessage();
        message.setType(type);
        message.setUserId(member.uid);
        message.setNickname(member.name);
        message.setRoomId(member.roomId);
        message.setTimestamp(System.currentTimeMillis());
        return message;
    }

    private static ByteString frame(int type, byte[] body) {
        byte[] frame = new byte[body.length + 1];
        frame[0] = (byte) type;
        System.arraycopy(body, 0, frame, 1, body.length);
        return ByteString.of(frame);
    }

    /** The params of a bind's body: field 3, entries of 1 key and 2 value (1 command and 2 timestamp are not needed). */
    private static Map<String, String> params(byte[] body) throws IOException {
        Map<String, String> params = new HashMap<>();
        CodedInputStream input = CodedInputStream.newInstance(body);
        for (int tag = input.readTag(); tag != 0; tag = input.readTag()) {
            if (WireFormat.getTagFieldNumber(tag) != 3) {
                input.skipField(tag);
                continue;
            }
            CodedInputStream entry = input.readBytes().newCodedInput();
            String key = "";
            String value = "";
            for (int t = entry.readTag(); t != 0; t = entry.readTag()) {
                if (WireFormat.getTagFieldNumber(t) == 1) {
                    key = entry.readString();
                } else {
                    value = entry.readString();
                }
            }
            params.put(key, value);
        }
        return params;
    }
}
