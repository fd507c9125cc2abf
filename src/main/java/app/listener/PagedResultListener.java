/*
 * Callback that receives a ShareInfo page or a message; EventDispatcher's notifyPaging methods
 * drive it.
 */
package app.listener;

import app.model.ShareInfo;

import java.util.List;

public interface PagedResultListener {
    void onPageLoaded(int count, int offset, List<ShareInfo> items);
    void onPageMessage(int count, int offset, String message);
}
