/*
 * Mutable public key-value pair; the one-argument constructor leaves value null.
 */
package model;

public class KeyValue<T> {
    public String key;
    public T value;

    public KeyValue(String key) {
        this(key, null);
    }

    public KeyValue(String key, T value) {
        this.key = key;
        this.value = value;
    }
}
