package tech.gusavila92.websocketclient;

import java.io.IOException;
import java.net.URI;
import java.nio.ByteBuffer;

import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocketFactory;

import org.java_websocket.WebSocket;
import org.java_websocket.exceptions.WebsocketNotConnectedException;
import org.java_websocket.framing.CloseFrame;
import org.java_websocket.framing.Framedata;
import org.java_websocket.handshake.ServerHandshake;

/**
 * Stand-in for the websocket client library the live player was written against (no registry
 * serves it): the members the player calls, handing the work on to the served
 * org.java-websocket:Java-WebSocket. connect() returns at once; the callbacks then run on the
 * connection's own thread. ws:// and wss:// (through the SSLSocketFactory given, which is trusted
 * as it is: no host name check is added). With automatic reconnection enabled, a connection that
 * fails or breaks is opened again after the wait, until close() is called.
 */
public abstract class WebSocketClient {

    private final URI uri;
    private SSLSocketFactory sslSocketFactory;
    private long reconnectWaitMillis = -1;
    private volatile boolean closedByUser;
    private volatile Connection connection;

    public WebSocketClient(URI uri) {
        this.uri = uri;
    }

    public abstract void onOpen();

    public abstract void onTextReceived(String message);

    public abstract void onBinaryReceived(byte[] data);

    public abstract void onPingReceived(byte[] data);

    public abstract void onPongReceived(byte[] data);

    public abstract void onException(Exception e);

    public abstract void onCloseReceived();

    public void setSSLSocketFactory(SSLSocketFactory sslSocketFactory) {
        this.sslSocketFactory = sslSocketFactory;
    }

    public void enableAutomaticReconnection(long waitTimeForReconnection) {
        this.reconnectWaitMillis = waitTimeForReconnection;
    }

    public void connect() {
        closedByUser = false;
        connection = new Connection();
        if (sslSocketFactory != null && "wss".equalsIgnoreCase(uri.getScheme())) {
            connection.setSocketFactory(sslSocketFactory);
        }
        connection.connect();
    }

    /** Sends a text message; one sent after the connection closed is dropped. */
    public void send(String message) {
        try {
            connection.send(message);
        } catch (WebsocketNotConnectedException e) {
            // closed meanwhile (the talk-back thread may send once more after close())
        }
    }

    public void close() {
        closedByUser = true;
        Connection c = connection;
        if (c != null) c.close();
    }

    private void connectionLost() {
        if (closedByUser || reconnectWaitMillis < 0) return;
        Thread t = new Thread(() -> {
            try {
                Thread.sleep(reconnectWaitMillis);
            } catch (InterruptedException e) {
                return;
            }
            if (!closedByUser) connect();
        }, "WebSocketClient reconnection");
        t.setDaemon(true);
        t.start();
    }

    private static byte[] bytes(ByteBuffer buffer) {
        byte[] data = new byte[buffer.remaining()];
        buffer.get(data);
        return data;
    }

    private class Connection extends org.java_websocket.client.WebSocketClient {
        private boolean errorReported;

        Connection() {
            super(WebSocketClient.this.uri);
        }

        @Override
        protected void onSetSSLParameters(SSLParameters sslParameters) {
            // the caller's SSLSocketFactory decides whom to trust
        }

        @Override
        public void onOpen(ServerHandshake handshake) {
            WebSocketClient.this.onOpen();
        }

        @Override
        public void onMessage(String message) {
            onTextReceived(message);
        }

        @Override
        public void onMessage(ByteBuffer bytes) {
            onBinaryReceived(bytes(bytes));
        }

        @Override
        public void onWebsocketPing(WebSocket conn, Framedata f) {
            super.onWebsocketPing(conn, f);
            onPingReceived(bytes(f.getPayloadData()));
        }

        @Override
        public void onWebsocketPong(WebSocket conn, Framedata f) {
            onPongReceived(bytes(f.getPayloadData()));
        }

        @Override
        public void onError(Exception ex) {
            errorReported = true;
            onException(ex);
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {
            boolean broken = code == CloseFrame.ABNORMAL_CLOSE || code == CloseFrame.NEVER_CONNECTED;
            if (!broken) {
                if (remote) onCloseReceived();
                return;
            }
            if (!errorReported && !closedByUser) onException(new IOException("connection lost: " + reason));
            connectionLost();
        }
    }
}
