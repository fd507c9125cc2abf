/*
 * Two results that share two int arguments: a list of share records, or a message string.
 */
package app.listener;

import com.hm.live.mode.ShareRecord;

import java.util.List;

public interface ShareListCallback {
    void onShareList(int callbackSearch,int countClient,List<ShareRecord> shareRecords);
    void onShareText(int callbackSearch,int countClient,String message);
}
