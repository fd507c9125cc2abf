package monitor;

public class ApiException2 extends Exception {
    public int code;
    /**
     * Shadows Throwable's message; getMessage() returns null because the super constructor never
     * receives it.
     */
    public String message;

    public ApiException2(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return this.code;
    }

}
