/*
 * Callback that ListenerRegistry.notifyItem invokes with one SourceRecord.
 */
package app.dispatch;

import app.stream.SourceRecord;

public interface ItemListener {
    void onItem(SourceRecord item);
}
