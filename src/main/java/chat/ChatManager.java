package chat;

import android.content.Context;

import app.websocket.WebSocketClient;

/**
 * The room chat as the screens use it: the one socket client (WebSocketClient) under the names they
 * call.
 */
public class ChatManager {
    private static final ChatManager instance = new ChatManager();

    private final WebSocketClient client = WebSocketClient.getInstance();

    public static ChatManager getInstance() {
        return instance;
    }

    /** The client reconnects only once it has a context to check the network with. */
    public ChatManager init(Context context) {
        client.context = context.getApplicationContext();
        return this;
    }

    public ChatManager setListener(ChatListener listener) {
        client.setListener(listener);
        return this;
    }

    public void connect() {
        client.resumeConnection();
    }

    /** Binds this connection to a room as a user; sent only while the connection is open. */
    public void login(String uid, String roomId, String name) {
        client.bindClient(uid, roomId, name);
    }

    public void disconnect() {
        client.disconnect();
    }

    public boolean isConnected() {
        return client.getState() == 1;
    }
}
