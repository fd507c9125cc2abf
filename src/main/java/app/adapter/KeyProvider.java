/*
 * Single-method contract for objects that can supply a string key.
 */
package app.adapter;

public interface KeyProvider {
    String getKey();
}
