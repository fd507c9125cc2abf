/*
 * Checked exception that carries a status code with its message; the code stays -1 when the
 * one-argument constructor is used.
 */
package app.http;

/**
 * http expection
 */
public class ApiException2 extends Exception {

    private int code = -1;

    public ApiException2(String detailMessage, int code) {
        super(detailMessage);
        this.code = code;
    }

    public ApiException2(String detailMessage) {
        super(detailMessage);
    }

    public int getCode() {
        return code;
    }
}
