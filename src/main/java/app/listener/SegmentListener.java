/*
 * Both callbacks take page and totalSegments, then either a ChannelInfo list or a title string.
 */
package app.listener;

import account.ChannelInfo;

import java.util.List;

public interface SegmentListener {
    void onSegmentListLoaded(int page, int totalSegments, List<ChannelInfo> channelInfoList);
    void onSegmentLoaded(int page, int totalSegments, String title);
}
