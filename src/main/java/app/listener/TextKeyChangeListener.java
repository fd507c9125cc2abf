/*
 * One callback that receives a TextKey.Type, a title, and the TextKey.
 */
package app.listener;

import com.hm.live.greendao.TextKey;

public interface TextKeyChangeListener {
    void onTextKeyChanged(TextKey.Type type, String title, TextKey textKey);
}
