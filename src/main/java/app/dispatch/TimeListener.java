/*
 * Callback that ListenerRegistry.notifyTime invokes with one elapsed long.
 */
package app.dispatch;

public interface TimeListener {
    void onTime(long elapsed);
}
