package chat;

import app.message.ChatMessage;
import app.websocket.WebSocketListener;

import okhttp3.Response;

/**
 * What a screen hears from the room chat (ChatManager), on the main thread: each pushed message, and
 * each change of the connection (true when it opens, false when it closes or fails).
 */
public abstract class ChatListener extends WebSocketListener {

    public abstract void onMessage(ChatMessage message);

    public void onConnectionChanged(boolean connected) {
    }

    @Override
    public void onPushMessage(ChatMessage message) {
        onMessage(message);
    }

    @Override
    public void onOpened(Response response) {
        onConnectionChanged(true);
    }

    @Override
    public void onClosed(int code, String reason) {
        onConnectionChanged(false);
    }

    @Override
    public void onFailure(Throwable t, Response response) {
        onConnectionChanged(false);
    }
}
