/*
 * Both callbacks take count, skip, SortKey and PngsInfo.Type, then either a PngsInfo list or one
 * url.
 */
package app.listener;

import app.net.task.SortKey;
import com.hm.live.greendao.PngsInfo;

import java.util.List;

public interface PngListener {
    void onPngsLoaded(int count, int skip, SortKey sortKey, PngsInfo.Type type, List<PngsInfo> pngsInfos);
    void onPngLoaded(int count, int skip, SortKey sortKey, PngsInfo.Type type, String url);
}
