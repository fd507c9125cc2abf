/*
 * Paged PicLayerInfo results: the same page, size, type and subtype arrive with either a list or a
 * message.
 */
package app.listener;

import com.hm.live.greendao.PicLayerInfo;

import java.util.List;

public interface PicLayerCallback {
    void onPicLayers(int page,int pageSize,String type,String subtype,List<PicLayerInfo> picLayers);
    void onPicInfo(int page,int pageSize,String type,String subtype,String message);
}
