/*
 * Callback for Channel2 record results carrying two ints, two longs and a ChannelType;
 * EventDispatcher's notifyRecordEvent methods drive it.
 */
package app.listener;

import app.model.Channel2;

import java.util.List;

public interface RecordListener {
    void onRecordList(int i, int i2, long j, long j2, Channel2.ChannelType channelType, List<Channel2> list);

    void onRecordText(int i, int i2, long j, long j2, Channel2.ChannelType channelType, String str);
}
