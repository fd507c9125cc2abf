/*
 * Two callbacks: one receives a Device, the other two strings.
 */
package app.listener;

import app.model.Device;

public interface ReportListener3 {
    void onReportFailed(Device device);

    void onReportSent(String str, String str2);
}
