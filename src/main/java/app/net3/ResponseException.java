/*
 * Checked exception holding a message and an int code; HttpClient stores the HTTP status there.
 */
package app.net3;

public class ResponseException extends Exception {
    private int code = 0;

    public ResponseException(String msg, int code) {
        super(msg);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
