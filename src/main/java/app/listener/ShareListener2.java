/*
 * ShareRegistry's notifyShareRecordAdded and notifyShareFailed forward their arguments unchanged
 * to these callbacks.
 */
package app.listener;

import com.hm.live.mode.ShareRecord;

public interface ShareListener2 {
    void onShareRecordAdded(String str, ShareRecord shareRecord);

    void onShareFailed(String str, String str1);
}
