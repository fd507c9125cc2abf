/*
 * Declares one callback that receives a list of TextKey values.
 */
package app.listener;

import com.hm.live.greendao.TextKey;

import java.util.List;

public interface TextKeysListener {
    void onTextKeysLoaded(List<TextKey> textKeys);
}
