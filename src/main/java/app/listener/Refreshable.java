/*
 * Single no-argument method, refresh2, with no return value.
 */
package app.listener;

public interface Refreshable {
    void refresh2();
}
