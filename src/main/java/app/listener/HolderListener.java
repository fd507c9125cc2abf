/*
 * Single callback that receives one MediaRecord.
 */
package app.listener;

import app.feed.model.MediaRecord;

public interface HolderListener {
    void onHolderChanged(MediaRecord holder);
}
