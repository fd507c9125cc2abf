/*
 * Pair of a string key and value built through the constructor, with creation and expiry times
 * that can be set. The value has no setter, so it is fixed after construction.
 */
package account;

public class StringPair {
    private long createdAt;
    private long expiresAt;
    private String key;
    private String value;

    public StringPair(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public String getKey() {
        return key;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setExpiresAt(long expiresAt) {
        this.expiresAt = expiresAt;
    }
}
