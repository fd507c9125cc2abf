/*
 * Both callbacks lead with a SourceType, followed by two or three strings.
 */
package app.listener;

import app.net.task.SourceType;

public interface PersonResultListener {
    void onResult(SourceType type, String action, String data);
    void onResultDetailed(SourceType type, String action, String item, String status);
}
