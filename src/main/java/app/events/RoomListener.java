/*
 * Callbacks for room text messages and room record updates from the bus.
 */
package app.events;

import app.page.RecordData;

public interface RoomListener {
    void onRoomMessage(int w, int h, String text);

    void onRoomUpdate(int w, int h, RecordData record);
}
