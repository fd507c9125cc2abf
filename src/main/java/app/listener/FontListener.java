/*
 * Callback for paged font results that carry count, offset and a SortKey, delivered either as two
 * response strings or as a FontInfo list.
 */
package app.listener;

import app.net.task.SortKey;
import com.hm.live.greendao.FontInfo;

import java.util.List;

public interface FontListener {
	void onFontNames(int count, int offset, SortKey orderType, String response, String response2);

	void onFonts(int count, int offset, SortKey orderType, String response, List<FontInfo> list);
}
