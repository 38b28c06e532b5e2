/*
 * Event hooks for WebSocketClient: subclasses must handle pushed chat messages, while the other
 * hooks do nothing by default. Socket events that arrive off the main thread reach these hooks
 * through the client's main-looper handler.
 */
package app.websocket;

import okhttp3.Response;

import app.message.AckMessage;
import app.message.ChatMessage;

public abstract class WebSocketListener {

    public abstract void onPushMessage(ChatMessage message);

    public void onAckMessage(AckMessage message) {
    }

    public void onTextMessage(String message) {

    }

    public void onReconnecting() {

    }

    public void onOpened(Response response) {

    }

    public void onClosed(int code, String reason) {
    }

    public void onClosing(int code, String reason) {
    }

    public void onFailure(Throwable t, Response response) {
    }
}
