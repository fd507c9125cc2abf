/*
 * Callback for paged ChannelInfo results with count and offset, delivered as a list or as response
 * text.
 */
package app.listener;

import account.ChannelInfo;

import java.util.List;

public interface PageListener {
	void onPageList(int count, int offset, List<ChannelInfo> list);

	void onPageText(int count, int offset, String response);
}
