/*
 * Callback pair delivering either a text or a ShareRecord list.
 */
package app.listener;

import com.hm.live.mode.ShareRecord;

import java.util.List;

public interface ShareListener {

    void onShareText(String text);

    void onShareRecords(List<ShareRecord> shareRecords);

}
