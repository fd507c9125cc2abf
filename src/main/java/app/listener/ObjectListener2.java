/*
 * Single callback that receives one MediaRecord item.
 */
package app.listener;

import app.feed.model.MediaRecord;

public interface ObjectListener2 {
    void onObjectChanged(MediaRecord item);
}
