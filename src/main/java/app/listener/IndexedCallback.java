/*
 * Two callbacks keyed by category id and report id: one carries a time string, the other a channel
 * info list.
 */
package app.listener;

import account.ChannelInfo;

import java.util.List;

public interface IndexedCallback {
    void onIndexedText(int categoryId,int reportId,String time);
    void onIndexedList(int categoryId,int reportId,List<ChannelInfo> channelInfoList);
}
