/*
 * Both callbacks share six leading parameters, from count through title; one ends with a
 * PicLayerInfo list, the other with an extra string.
 */
package app.listener;

import app.net.task.SortKey;
import com.hm.live.greendao.PicLayerInfo;

import java.util.List;

public interface PicLayerListener2 {
    void onPicLayerListLoaded(int count, int skip, String videoId, String imageUrl, SortKey sortKey, String title, List<PicLayerInfo> picLayerInfo);
    void onPicLayerAdded(int count, int skip, String videoId, String imageUrl, SortKey sortKey, String title, String originalUrl);
}
