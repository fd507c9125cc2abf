/*
 * Two callbacks sharing index, size, SortKey and PngsInfo.Type arguments; one ends with a String,
 * the other with a PngsInfo list.
 */
package app.listener;

import app.net.task.SortKey;

import com.hm.live.greendao.PngsInfo;

import java.util.List;

public interface DeleteListener {

    void onDeleteText(int index, int size, SortKey sendee, PngsInfo.Type asker, String exception);

    void onDeleteList(int index, int size, SortKey question, PngsInfo.Type commentId, List<PngsInfo> replies);

}
