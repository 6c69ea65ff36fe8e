/*
 * A WebSocket client that connects to a given URI using the RFC 6455 protocol draft. It only logs
 * connection events, errors and incoming text messages, and sends nothing on its own.
 */
package com.torvenix.cloudphone.util;

import android.util.Log;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

import org.java_websocket.drafts.Draft_6455;

import java.net.URI;

public class CloudWebSocketClient extends WebSocketClient {
    protected CloudWebSocketClient(URI serverUri) {
        // Passing Draft_6455 explicitly fixes the handshake to the standard protocol version.
        super(serverUri, new Draft_6455());
    }

    @Override
    public void onOpen(ServerHandshake handshakedata) {
        Log.e("JWebSocketClient", "onOpen()");
    }

    @Override
    public void onMessage(String message) {
        Log.e("onMessage()", message);
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        Log.e("JWebSocketClient", "onClose()");
    }

    @Override
    public void onError(Exception e) {
        Log.e("JWebSocketClient", "onError()");
        e.printStackTrace();
    }
}
