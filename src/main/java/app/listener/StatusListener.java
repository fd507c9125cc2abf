/*
 * Two callbacks: one carrying a status String, one with no arguments.
 */
package app.listener;

public interface StatusListener {

    void onStatusText(String statusJson);

    void onStatus();

}
