package app.listener;

import java.util.List;
import app.feed.model.MediaRecord;

/**
 * Receives CircleEventBus.notifyPositionList and notifyPosition.
 */
public interface PositionListener {
    void onPositionList(int position, int width, List<MediaRecord> msgData);

    void onPositionText(int position, int index, String msgData);
}
