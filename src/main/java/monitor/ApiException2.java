package monitor;

public class ApiException2 extends Exception {
    public int code;
    /**
     * Shadows Throwable's message; the super constructor also receives it, so getMessage() returns
     * the same value.
     */
    public String message;

    public ApiException2(int code, String message) {
        super(message);
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return this.code;
    }

}
