/*
 * Single callback that receives one MediaRecord item.
 */
package app.listener;

import app.feed.model.MediaRecord;

public interface ItemListener2 {
    void onItemChanged(MediaRecord item);
}
