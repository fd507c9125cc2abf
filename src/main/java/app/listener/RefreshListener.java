/*
 * Declares one callback with no arguments and one that takes an entry string.
 */
package app.listener;

public interface RefreshListener {
    void onRefresh();
    void onLoaded(String entry);
}
