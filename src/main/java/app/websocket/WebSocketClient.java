/*
 * Keeps one OkHttp WebSocket connection alive and turns its events into WebSocketListener calls on
 * the main thread. connect opens the socket, and the socketListener callbacks move the shared
 * state between -1 closed, 0 connecting, 1 open and 2 reconnect pending. Binary frames are decoded
 * by a leading type byte into ping replies, chat pushes and acks. A socket failure or a failed
 * send posts reconnectMessage to the main-looper handler, which waits for network;
 * scheduleReconnect then posts reconnectTask after a growing delay, and that task calls
 * connectIfDisconnected. disconnect stops this loop until resumeConnection.
 */
package app.websocket;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;

import app.message.AckMessage;
import app.message.BindMessage;
import app.message.ChatMessage;

import app.proto.AckMessageProto;
import app.proto.ChatMessageProto;

import com.google.protobuf.InvalidProtocolBufferException;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.blankj.utilcode.util.NetworkUtils;
import com.ixmevik.component.wsmanager.ProtobufType;
import com.ixmevik.intelligence.library.base.Config;

import java.nio.ByteBuffer;
import java.util.Date;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import okio.ByteString;

/**
 * 封装的WebSocket客户端，主要增加心跳机制和自动重连
 */
public class WebSocketClient {

    /**
     * Socket callbacks only notify when this is non-null, and binary frames, pings included, are
     * ignored entirely while it is null.
     */
    public WebSocketListener listener;

    /**
     * Created eagerly at class load; getInstance returns this shared object.
     */
    public static WebSocketClient instance = new WebSocketClient();

    public OkHttpClient okHttpClient;
    public WebSocket webSocket;
    /**
     * -1 closed or idle, 0 connecting, 1 open, 2 reconnect pending; written through the
     * synchronized setState.
     */
    public int state = -1;
    /**
     * scheduleReconnect does nothing while this is false.
     */
    public boolean reconnectEnabled = true;
    /**
     * Set by disconnect and cleared by resumeConnection; while true, scheduleReconnect posts no
     * retry.
     */
    public boolean closedByUser = false;
    //重连消息
    public final int reconnectMessage = 100;
    /**
     * While this is null, the reconnect message only re-posts itself every 3 seconds.
     */
    public Context context;

    /**
     * Bound to the main looper, so posted listener calls and reconnect handling all run on the
     * main thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == reconnectMessage) {
                // Reset to -1 so the state check in scheduleReconnect passes, even when a pending
                // retry had left it at 2.
                state = -1;
                if (context == null || !NetworkUtils.isConnected()) {
                    // With no network the message polls again after 3000 ms instead of scheduling
                    // a retry, and retryCount is not advanced.
                    handler.sendEmptyMessageDelayed(reconnectMessage, 3000);
                    return;
                }
                scheduleReconnect();
            }
        }
    };
    /**
     * Multiplies the 10 second base delay; scheduleReconnect advances it, while cancelReconnect
     * and requestReconnect reset it to zero.
     */
    public int retryCount = 0;

    public Runnable reconnectTask = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.onReconnecting();
            }
            // State 2 is neither 0 nor 1, so a task posted by scheduleReconnect goes on to connect
            // unless the state changed meanwhile.
            connectIfDisconnected();
        }
    };

    public static WebSocketClient getInstance() {
        return instance;
    }

    /**
     * OkHttp invokes these callbacks on its own threads, and each one posts to the handler unless
     * it is already on the main thread.
     */
    public okhttp3.WebSocketListener socketListener = new okhttp3.WebSocketListener() {

        @Override
        public void onOpen(WebSocket webSocket, final Response response) {
            // connected
            WebSocketClient.this.webSocket = webSocket;
            setState(1);
            // Clears any queued retry and resets retryCount, so the next failure retries with no
            // delay.
            cancelReconnect();
            if (listener != null) {
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onOpened(response);
                        }
                    });
                } else {
                    listener.onOpened(response);
                }

            }
        }

        @Override
        public void onMessage(WebSocket webSocket, final String text) {
            if (listener != null) {
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onTextMessage(text);
                        }
                    });
                } else {
                    listener.onTextMessage(text);
                }
            }
        }

        @Override
        public void onMessage(WebSocket webSocket, ByteString bytes) {
            if (listener != null) {
                // 首字节为消息类型，其余为消息体
                int size = bytes.size();
                // An empty frame carries no type byte and is ignored; a 5 byte frame gives one
                // type byte and a 4 byte body.
                if (size < 1) {
                    return;
                }
                ByteBuffer buffer = bytes.asByteBuffer();
                byte type = buffer.get();
                byte[] message = new byte[size - 1];
                buffer.get(message);
                // Frames with any other type byte are ignored.
                if (type == ProtobufType.PING) {
                    WebSocketClient.getInstance().sendPong(); // send pong
                } else if (type == ProtobufType.MESSAGE) {
                    ChatMessage chatMessage = new ChatMessage();
                    try {
                        ChatMessageProto chatMessageProto = ChatMessageProto.parseFrom(message);
                        chatMessage.setType(chatMessageProto.getType());
                        chatMessage.setContent(chatMessageProto.getContent());
                        chatMessage.setUserId(chatMessageProto.getUserId());
                        chatMessage.setNickname(chatMessageProto.getNickname());
                        chatMessage.setAvatarUrl(chatMessageProto.getAvatarUrl());
                        chatMessage.setValue(chatMessageProto.getValue());
                        chatMessage.setData(chatMessageProto.getData());
                        chatMessage.setRoomId(chatMessageProto.getRoomId());
                        chatMessage.setTimestamp(chatMessageProto.getTimestamp());
                        if (Looper.myLooper() != Looper.getMainLooper()) {
                            // Goes through dispatchPushMessage, which reads listener when the
                            // runnable runs rather than when it is posted.
                            handler.post(() -> dispatchPushMessage(chatMessage));
                        } else {
                            listener.onPushMessage(chatMessage);
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // 消息体无法解析，丢弃该帧
                        return;
                    }
                } else if (type == ProtobufType.REPLY_BODY) {
                    // service ack
                    AckMessage ackMessage = new AckMessage();
                    try {
                        AckMessageProto proto = AckMessageProto.parseFrom(message);
                        ackMessage.setKey(proto.getKey());
                        ackMessage.setCode(proto.getCode());
                        ackMessage.setMessage(proto.getMessage());
                        ackMessage.setData(proto.getData());
                        ackMessage.setTimestamp(proto.getTimestamp());
                        if (Looper.myLooper() != Looper.getMainLooper()) {
                            handler.post(() -> dispatchAckMessage(ackMessage));
                        } else {
                            listener.onAckMessage(ackMessage);
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // 消息体无法解析，丢弃该帧
                        return;
                    }
                }

            }
        }

        private void dispatchPushMessage(ChatMessage chatMessage) {
            listener.onPushMessage(chatMessage);
        }

        private void dispatchAckMessage(AckMessage message) {
            listener.onAckMessage(message);
        }

        @Override
        public void onClosing(WebSocket webSocket, final int code, final String reason) {
            // closing
            setState(-1);
            if (listener != null) {
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onClosing(code, reason);
                        }
                    });
                } else {
                    listener.onClosing(code, reason);
                }

            }
        }

        @Override
        public void onClosed(WebSocket webSocket, final int code, final String reason) {
            // closed
            setState(-1);
            if (listener != null) {
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onClosed(code, reason);
                        }
                    });
                } else {
                    listener.onClosed(code, reason);
                }

            }
        }

        @Override
        public void onFailure(WebSocket webSocket, final Throwable error, final Response response) {
            // failed
            handler.sendEmptyMessage(reconnectMessage);
            if (listener != null) {
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFailure(error, response);
                        }
                    });
                } else {
                    listener.onFailure(error, response);
                }

            }
        }

    };

    public String url = Config.getBaseUrl().replaceFirst("^http", "ws") + "wss/";

    /**
     * Serializes the newWebSocket call in connect.
     */
    public Lock lock = new ReentrantLock();


    /**
     * The frame is the BindMessage type byte followed by its serialized bytes, hence a buffer of
     * length plus one. It is sent only while the socket is open, and the send result is ignored.
     */
    public void bindClient(String uid, String roomId, String name) {
        BindMessage bindMessage = new BindMessage();
        bindMessage.setCommand("client_bind");
        bindMessage.setTimestamp(new Date().getTime());
        bindMessage.putParam("uid", uid);
        bindMessage.putParam("roomId", roomId);
        bindMessage.putParam("name", name);
        byte[] message = bindMessage.toByteArray();
        ByteBuffer byteBuffer = ByteBuffer.allocate(message.length + 1);
        byteBuffer.put(bindMessage.getType());
        byteBuffer.put(message);
        sendBytes(ByteString.of(byteBuffer.array()));
    }

    /**
     * Synchronized, and state moves to 0 before connect, so a second caller sees 0 and opens no
     * other socket; states -1 and 2 both lead to a connection attempt.
     */
    public final synchronized void connectIfDisconnected() {
        int currentState = getState();
        if (currentState != 0 && currentState != 1) {
            setState(0);
            connect();
        }
    }

    /**
     * Removes both a queued reconnectMessage and a delayed reconnectTask.
     */
    public final void cancelReconnect() {
        handler.removeMessages(reconnectMessage);
        handler.removeCallbacks(reconnectTask);
        retryCount = 0;
    }

    /**
     * Returns at once only in state -1, so in state 2 it also cancels the pending reconnect.
     */
    public final void closeSocket() {
        if (state == -1) {
            return;
        }
        cancelReconnect();
        if (okHttpClient != null) {
            // Cancels queued and running calls held by the client's dispatcher.
            okHttpClient.dispatcher().cancelAll();
        }
        if (webSocket != null) {
            boolean result = webSocket.close(1000, "normal close");
            // close returns false when the socket is already closing or closed. The listener then
            // gets a synthetic onClosed with 1001 on the calling thread, not through the handler.
            if (!result) {
                if (listener != null) {
                    listener.onClosed(1001, "abnormal close");
                }
            }
        }
        // Dropping the client makes the next connect build a fresh one.
        okHttpClient = null;
        setState(-1);
    }

    public synchronized int getState() {
        return state;
    }

    public final void connect() {
        if (okHttpClient == null) {
            // Built lazily, with connection retry enabled and protocol pings every 60 seconds.
            okHttpClient = new OkHttpClient.Builder().retryOnConnectionFailure(true).pingInterval(60L, TimeUnit.SECONDS).build();
        }

        Request request = new Request.Builder().url(url).build();

        // Cancels calls still running on this client before a new socket is opened.
        okHttpClient.dispatcher().cancelAll();

        // If the thread is interrupted while waiting for the lock, no socket is opened and the
        // state stays as the caller left it.
        try {
            lock.lockInterruptibly();
            try {
                okHttpClient.newWebSocket(request, socketListener);
            } finally {
                lock.unlock();
            }
        } catch (InterruptedException ignored) {
        }
    }

    public void sendPong() {
        // 类型字节0，后接"PONG"
        byte[] bytes = new byte[]{ProtobufType.PONG, 0x50, 0x4f, 0x4e, 0x47};
        sendBytes(ByteString.of(bytes));
    }

    public void requestReconnect() {
        // Resetting retryCount makes the first retry run with zero delay.
        retryCount = 0;
        handler.sendEmptyMessage(reconnectMessage);
    }

    public final boolean sendRaw(Object value) {
        // Only an open socket is used; otherwise false is returned without a reconnect.
        if (webSocket != null && state == 1) {
            boolean result = false;
            if (value instanceof String) {
                result = webSocket.send((String) value);
            } else if (value instanceof ByteString) {
                result = webSocket.send((ByteString) value);
            }

            // A false send requests a reconnect, and so does a value that is neither String nor
            // ByteString; OkHttp returns false when the socket is closing, closed or its outgoing
            // buffer is full.
            if (!result) {
                requestReconnect();
            }
            return result;
        }
        return false;
    }

    public boolean sendBytes(ByteString bytes) {
        return sendRaw(bytes);
    }

    public synchronized void setState(int state) {
        this.state = state;
    }

    public WebSocketClient setListener(WebSocketListener listener) {

        this.listener = listener;
        return this;
    }

    public void resumeConnection() {
        // Clears the user-close flag and pending retries, then connects now unless already
        // connecting or open.
        this.closedByUser = false;
        cancelReconnect();
        connectIfDisconnected();
    }

    public void disconnect() {
        // The flag keeps scheduleReconnect from posting retries until resumeConnection.
        this.closedByUser = true;
        closeSocket();
    }

    public final synchronized void scheduleReconnect() {
        // Only a closed state schedules a retry, so repeated calls while the state is 2 do not
        // stack tasks.
        if (getState() != -1) {
            return;
        }

        if (!reconnectEnabled || closedByUser) {
            return;
        }
        setState(2);

        // Delay is 10000 ms times retryCount, capped at 60000: retries 0, 1, 3 and 6 wait 0, 10,
        // 30 and 60 seconds, and each later retry waits 60.
        int delay = 10000 * retryCount;
        delay = delay > 1000 * 60 ? 1000 * 60 : delay;
        handler.postDelayed(reconnectTask, delay);
        retryCount++;
    }
}
