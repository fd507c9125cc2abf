/*
 * Callback pair the bus uses to deliver flow events and video lists.
 */
package app.events;

import java.util.List;

import app.page.VideoInfo;

public interface FlowListener {
    void onFlowEvent(int w, int h, int flag, String message);
    void onFlowList(int w, int h, int flag, List<VideoInfo> data);
}
