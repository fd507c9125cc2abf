package app.config2;

/**
 * Stream of a Wi-Fi encoder that a request is about; the code is sent as the "ch" field.
 */
public enum InputSource {
    main("main"),
    sub("sub");

    private final String code;

    InputSource(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
