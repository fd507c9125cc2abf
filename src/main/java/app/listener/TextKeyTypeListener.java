/*
 * One callback that delivers a TextKey.Type together with a TextKey list.
 */
package app.listener;

import com.hm.live.greendao.TextKey;

import java.util.List;

public interface TextKeyTypeListener {
    void onTextKeysByType(TextKey.Type type, List<TextKey> textKeys);
}
