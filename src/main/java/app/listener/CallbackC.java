/*
 * Listener contract reporting progress as current and total longs, plus errors.
 */
package app.listener;

public interface CallbackC {
    void onProgress(long current, long total);
    void onError(String msg);
}
