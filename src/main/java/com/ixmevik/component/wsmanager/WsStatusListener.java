/*
 * Lists the WebSocket lifecycle and message callbacks as empty methods, so a subclass overrides
 * only the events it handles.
 */
package com.ixmevik.component.wsmanager;

import com.farsunset.cim.sdk.android.model.Message;
import com.farsunset.cim.sdk.android.model.ReplyBody;
import com.google.protobuf.ByteString;

import okhttp3.Response;

public abstract class WsStatusListener {

    public void onOpen(Response response) {

    }

    /**
     * 接受到字符串类型的消息
     */
    public void onMessage(String text) {
    }

    /**
     * Binary payloads arrive as protobuf's ByteString, not the okio ByteString that Sender sends.
     */
    public void onMessage(Message message){

    }

    public void onMessage(ReplyBody replyBody){

    }
    /**
     * 接受到protobuf类型的消息
     */
    public void onMessage(ByteString bytes) {
    }


    public void onReconnect() {
    }

    /**
     * Both close callbacks receive the WebSocket close code and its reason text.
     */
    public void onClosing(int code, String reason) {
    }

    public void onClosed(int code, String reason) {
    }

    /**
     * @param response 可能为null
     */
    public void onFailure(Throwable t, Response response) {
    }

}
