/*
 * Declares callbacks that take a list of TextGroup values, or just one.
 */
package app.listener;

import com.hm.live.greendao.TextGroup;

import java.util.List;

public interface TextGroupListener {
    void onTextGroupsLoaded(List<TextGroup> textGroups);
    void onTextGroupSelected(TextGroup textGroup);
}
