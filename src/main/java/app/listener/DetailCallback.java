/*
 * Two paged results that share page, page size, type, subtype, sort key and name; one carries a
 * PicLayerInfo list, the other a message.
 */
package app.listener;

import app.net.task.SortKey;

import com.hm.live.greendao.PicLayerInfo;

import java.util.List;

public interface DetailCallback {
    void onDetailList(int page,int pageSize,String type,String subtype,SortKey sortType,String name,List<PicLayerInfo> picLayers);
    void onDetailText(int page,int pageSize,String type,String subtype,SortKey sortType,String name,String message);
}
