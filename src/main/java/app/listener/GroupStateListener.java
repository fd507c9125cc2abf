/*
 * Callback pair: one method receives two Strings, the other a ChannelInfo.
 */
package app.listener;

import account.ChannelInfo;

public interface GroupStateListener {
    void onStateText(String powerId, String errorMsg);

    void onStateChanged(ChannelInfo channelInfo);
}
