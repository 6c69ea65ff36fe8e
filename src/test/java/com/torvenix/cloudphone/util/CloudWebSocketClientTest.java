/*
 * Starts a real java-websocket server on a free loopback port and connects CloudWebSocketClient to
 * it. It then checks through Robolectric's ShadowLog that the client logged its open, the server's
 * greeting and its close. The server greets each client as soon as it opens, so finding that text
 * in the log shows that data reached the client's onMessage.
 */
package com.torvenix.cloudphone.util;

import static org.junit.Assert.assertTrue;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.net.InetSocketAddress;
import java.net.URI;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CloudWebSocketClientTest {

    /**
     * Scans every log line captured so far for an exact match of both tag and message. The client
     * is expected to log received text as the message under the tag "onMessage()".
     */
    private static boolean logged(String tag, String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.tag.equals(tag) && item.msg.equals(message)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void connectsReceivesAndLogsItsEvents() throws Exception {
        CountDownLatch started = new CountDownLatch(1);
        // Port 0 lets the OS pick a free port, and getPort reads the real one back once the server
        // is bound.
        WebSocketServer server = new WebSocketServer(new InetSocketAddress("127.0.0.1", 0)) {
            @Override public void onOpen(WebSocket conn, ClientHandshake handshake) { conn.send("hello phone"); }
            @Override public void onClose(WebSocket conn, int code, String reason, boolean remote) { }
            @Override public void onMessage(WebSocket conn, String message) { }
            @Override public void onError(WebSocket conn, Exception ex) { }
            @Override public void onStart() { started.countDown(); }
        };
        server.start();
        // Waiting for onStart makes sure the server is listening before the client tries to
        // connect.
        assertTrue(started.await(5, TimeUnit.SECONDS));
        CloudWebSocketClient client = new CloudWebSocketClient(new URI("ws://127.0.0.1:" + server.getPort()));
        assertTrue(client.connectBlocking(5, TimeUnit.SECONDS));
        // The greeting arrives on the client's own reading thread. The test therefore polls the
        // log for up to five seconds instead of asserting right after connect.
        long end = System.currentTimeMillis() + 5000;
        while (!logged("onMessage()", "hello phone") && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        // closeBlocking returns only after the close handshake, so the onClose() line should
        // already be logged when it is asserted below.
        client.closeBlocking();
        server.stop(1000);
        assertTrue(logged("JWebSocketClient", "onOpen()"));
        assertTrue(logged("onMessage()", "hello phone"));
        assertTrue(logged("JWebSocketClient", "onClose()"));
    }
}
