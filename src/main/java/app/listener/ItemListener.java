/*
 * Callback that receives either a ChannelInfo object or a pair of status strings.
 */
package app.listener;

import account.ChannelInfo;

public interface ItemListener {
	void onItem(ChannelInfo channelInfo);

	void onItemPair(String status, String statusName);
}
