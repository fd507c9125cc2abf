/*
 * Callback handed a list of PicLayerInfo objects together with a grid name and a level id.
 */
package app.listener;

import com.hm.live.greendao.PicLayerInfo;

import java.util.List;

public interface PicLayerListener {
    void onPicLayers(String gridName, String levelId, List<PicLayerInfo> picLayerInfos);
}
