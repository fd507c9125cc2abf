/*
 * Callback with a single no-argument onEnd notification and no data.
 */
package app.dispatch;

public interface EndListener {

    void onEnd();
}
