/*
 * Callback that receives a MediaRecord, optionally with an accompanying string message.
 */
package app.listener;

import app.feed.model.MediaRecord;

public interface StateListener {
    void onState(MediaRecord mediaRecord);

    void onStateMessage(MediaRecord mediaRecord, String str);
}
