/*
 * Listener contract receiving either a URL string or a FlowItem object.
 */
package app.listener;

import flow.FlowItem;

public interface CallbackD {
    void onTextReceived(String url);
    void onObjectReceived(FlowItem item);
}
