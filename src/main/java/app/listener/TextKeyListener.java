/*
 * Callback that receives an enabled flag together with a list of TextKey objects.
 */
package app.listener;

import com.hm.live.greendao.TextKey;

import java.util.List;

public interface TextKeyListener {
	void onTextKeys(boolean enabled, List<TextKey> keys);
}
