/*
 * Single-method callback that receives five strings: mac, name, description, rect and deviceId.
 */
package app.listener;

public interface ReportListener {
    void onReport(String mac, String name, String description, String rect, String deviceId);
}
