/*
 * Callback pair: one method receives a ShareInfo list, the other a String.
 */
package app.listener;

import app.model.ShareInfo;
import java.util.List;

public interface ListListener2 {
    void onListLoaded2(List<ShareInfo> njson);

    void onListName(String flag);
}
