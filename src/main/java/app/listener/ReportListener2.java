/*
 * Declares one callback that receives a single TaskState value.
 */
package app.listener;

import app.model4.TaskState;

public interface ReportListener2 {
    void onReportLoaded(TaskState TaskState);
}
