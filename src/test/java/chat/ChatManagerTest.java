package chat;

import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import app.message.BindMessage;
import app.message.ChatMessage;
import app.websocket.WebSocketClient;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okio.ByteString;

import static com.ixmevik.intelligence.library.TestMyApplication.await;
import static com.ixmevik.intelligence.library.TestMyApplication.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ChatManagerTest {
    private final List<ChatMessage> messages = new ArrayList<>();
    private boolean offMainThread;
    private int opened;
    private String roomId;

    /** Connects, and on each opening of the connection binds it to the room, as the screens do. */
    private void join(String uid, String roomId, String name) {
        this.roomId = roomId;
        ChatManager.getInstance().init(RuntimeEnvironment.getApplication()).setListener(new ChatListener() {
            @Override
            public void onMessage(ChatMessage message) {
                offMainThread |= Looper.myLooper() != Looper.getMainLooper();
                messages.add(message);
            }

            @Override
            public void onConnectionChanged(boolean connected) {
                if (connected) {
                    opened++;
                    ChatManager.getInstance().login(uid, roomId, name);
                }
            }
        }).connect();
        assertTrue(await(() -> server.chat.members(roomId).size() == 1));
    }

    private boolean received(Predicate<ChatMessage> test) {
        return await(() -> messages.stream().anyMatch(test));
    }

    @After
    public void leave() {
        ChatManager.getInstance().disconnect();
        assertTrue(await(() -> server.chat.members(roomId).isEmpty()));
    }

    @Test
    public void theRoomsMessagesAndItsComingsAndGoingsReachTheScreen() {
        join("7", "room-a", "Ann");
        ChatMessage sent = new ChatMessage();
        sent.setType("0");
        sent.setContent("hello [smile]");
        sent.setNickname("Bob");
        sent.setData("{\"id\":3}");
        ChatMessage elsewhere = new ChatMessage();
        elsewhere.setType("0");
        elsewhere.setContent("another room");
        server.chat.broadcast("room-z", elsewhere);
        server.chat.broadcast("room-a", sent);
        assertTrue(received(m -> "0".equals(m.getType())));
        ChatMessage got = messages.get(messages.size() - 1);
        assertEquals("hello [smile]", got.getContent());
        assertEquals("Bob", got.getNickname());
        assertEquals("{\"id\":3}", got.getData());

        // another viewer binds to the room over a socket of its own, then goes
        BindMessage bind = new BindMessage();
        bind.setCommand("client_bind");
        bind.putParam("uid", "8");
        bind.putParam("roomId", "room-a");
        bind.putParam("name", "Cy");
        byte[] body = bind.toByteArray();
        byte[] frame = new byte[body.length + 1];
        frame[0] = bind.getType();
        System.arraycopy(body, 0, frame, 1, body.length);
        WebSocket other = new OkHttpClient().newWebSocket(new Request.Builder().url(WebSocketClient.getInstance().url).build(),
                new okhttp3.WebSocketListener() {
                });
        other.send(ByteString.of(frame));
        assertTrue(received(m -> "1".equals(m.getType()) && "8".equals(m.getUserId()) && "Cy".equals(m.getNickname())));
        other.close(1000, null);
        assertTrue(received(m -> "2".equals(m.getType()) && "8".equals(m.getUserId())));
        assertEquals(1, server.chat.members("room-a").size());
        assertFalse(messages.stream().anyMatch(m -> "another room".equals(m.getContent())));
        assertFalse(offMainThread);
    }

    @Test
    public void aBrokenConnectionIsOpenedAndBoundAgain() {
        join("9", "room-b", "Dee");
        WebSocketClient.getInstance().webSocket.cancel();
        assertTrue(await(() -> opened == 2 && server.chat.members("room-b").size() == 1));
    }
}
