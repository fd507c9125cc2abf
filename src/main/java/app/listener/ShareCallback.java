/*
 * Reports a ShareRecord, or the record together with a state string on failure.
 */
package app.listener;

import com.hm.live.mode.ShareRecord;

public interface ShareCallback {
    void onShare(ShareRecord record);
    void onShareFailed(ShareRecord record,String state);
}
