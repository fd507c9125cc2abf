/*
 * Mutable holder for one connection's parameters: address and port, message and token strings,
 * interval, timeout, buffer size and delay, and an enabled flag that starts false. Each setter
 * stores its value as given, except setInterval, which enforces a lower bound.
 */
package app.stream;

public class ConnectionOptions {
    private String address;
    private int port;
    private String message;
    private String token;
    private int interval;
    private int timeout;
    private int bufferSize;
    private int delay;

    private boolean enabled = false;

    public int getInterval() {
        return interval;
    }

    public String getMessage() {
        return message;
    }

    public String getToken() {
        return token;
    }

    public String getAddress() {
        return address;
    }

    public int getPort() {
        return port;
    }

    public int getBufferSize() {
        return bufferSize;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    public void setInterval(int interval) {
        // Values under 10 become 10, so setInterval(3) and setInterval(-5) both store 10, while
        // setInterval(25) stores 25.
        this.interval = interval < 10 ? 10 : interval;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setBufferSize(int bufferSize) {
        this.bufferSize = bufferSize;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }
}
