/*
 * Declares a WebSocket connection manager that binds an account, connects, reconnects, stops,
 * pongs, tracks an integer status and sends through Sender.
 */
package com.ixmevik.component.wsmanager;

import okhttp3.WebSocket;

public interface IWsManager extends Sender {
    void bind(String account,String appKey,String deviceToken);

    WebSocket getWebSocket();

    void pong();

    void startConnect();

    void reconnect();

    void stopConnect();

    boolean isWsConnected();

    void setCurrentStatus(int currentStatus);

    int getCurrentStatus();

}
