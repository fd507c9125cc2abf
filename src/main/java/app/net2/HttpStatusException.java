/*
 * Checked exception that carries an HTTP status code with its message.
 */
package app.net2;

public class HttpStatusException extends Exception {
    private int statusCode;

    public HttpStatusException(String err, int code) {
        super(err);
        statusCode = code;
    }
}
