/*
 * Callback pair: one method receives a ChannelInfo, the other two Strings.
 */
package app.listener;

import account.ChannelInfo;

public interface GroupListener3 {
    void onGroupLoaded(ChannelInfo channelInfo);

    void onGroupChanged(String flag, String errorMsg);
}
