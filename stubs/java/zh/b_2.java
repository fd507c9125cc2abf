// Stand-in for Java-WebSocket's WebSocketClient under the obfuscated name the app's code uses (zh.b_2):
// a real org.java_websocket.client.WebSocketClient (org.java-websocket:Java-WebSocket) whose callbacks
// go to the obfuscated methods the app overrides.
package zh;

import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;
import java.nio.ByteBuffer;

public abstract class b_2 extends org.java_websocket.client.WebSocketClient {
    public b_2(URI serverUri) {
        super(serverUri);
    }

    /** onOpen */
    public abstract void V(fi.h_2 handshake);

    /** onMessage(String) */
    public abstract void T(String message);

    /** onMessage(ByteBuffer) */
    public void U(ByteBuffer bytes) {
    }

    /** onClose */
    public abstract void P(int code, String reason, boolean remote);

    /** onError */
    public abstract void S(Exception ex);

    @Override
    public void onOpen(ServerHandshake handshake) {
        V(new fi.h_2(handshake));
    }

    @Override
    public void onMessage(String message) {
        T(message);
    }

    @Override
    public void onMessage(ByteBuffer bytes) {
        U(bytes);
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        P(code, reason, remote);
    }

    @Override
    public void onError(Exception ex) {
        S(ex);
    }

    /** addHeader */
    public void H(String key, String value) {
        addHeader(key, value);
    }

    /** getReadyState */
    public bi.d_2 L() {
        return bi.d_2.valueOf(getReadyState().name());
    }

    /** connect */
    public void K() {
        connect();
    }

    /** reconnect */
    public void Y() {
        reconnect();
    }

    /** close */
    public void I() {
        close();
    }

    /** send(byte[]) */
    public void a0(byte[] data) {
        send(data);
    }
}
