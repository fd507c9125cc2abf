// Stand-in for Java-WebSocket's ServerHandshake under the obfuscated name the app's code uses (fi.h_2).
package fi;

import org.java_websocket.handshake.ServerHandshake;

public final class h_2 {
    final ServerHandshake real;

    public h_2(ServerHandshake real) {
        this.real = real;
    }
}
