// Stand-in for Java-WebSocket's ReadyState under the obfuscated name the app's code uses (bi.d_2).
package bi;

public enum d_2 {
    NOT_YET_CONNECTED, OPEN, CLOSING, CLOSED
}
