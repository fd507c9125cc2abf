/*
 * Callback pair: one method receives a ByteCounter, the other a String.
 */
package app.listener;

import app.stats.ByteCounter;

public interface ItemListener3 {
    void onItemAdded(ByteCounter livePath);

    void onItemRemoved(String errorMsg);
}
