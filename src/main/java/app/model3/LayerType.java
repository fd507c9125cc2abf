package app.model3;

/**
 * Codes are strings, not numbers; compare them with equals, not ==.
 */
public enum LayerType {
    title("10000"), game("20000"), pic("30000"),backgroud("40000");
    private String code;
    LayerType(String code){
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    /** The same code under the other names the overlay screens call it by. */
    public String getKey() {
        return code;
    }

    public String getValue() {
        return code;
    }

    public String key() {
        return code;
    }

    public String value() {
        return code;
    }

}
