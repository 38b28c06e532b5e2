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

import app.message.ChatMessage;
import app.websocket.WebSocketClient;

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
    public void theRoomsMessagesReachTheScreenOnTheMainThread() {
        join("7", "room-a", "Ann");
        ChatMessage sent = new ChatMessage();
        sent.setType("0");
        sent.setContent("hello [smile]");
        sent.setNickname("Bob");
        sent.setData("{\"id\":3}");
        server.chat.broadcast("room-a", sent);
        assertTrue(received(m -> "0".equals(m.getType())));
        ChatMessage got = messages.get(messages.size() - 1);
        assertEquals("hello [smile]", got.getContent());
        assertEquals("Bob", got.getNickname());
        assertEquals("{\"id\":3}", got.getData());
        assertFalse(offMainThread);
    }

    @Test
    public void aBrokenConnectionIsOpenedAndBoundAgain() {
        join("9", "room-b", "Dee");
        WebSocketClient.getInstance().webSocket.cancel();
        assertTrue(await(() -> opened == 2 && server.chat.members("room-b").size() == 1));
    }
}
