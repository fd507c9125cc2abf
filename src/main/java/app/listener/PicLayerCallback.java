package app.listener;

import com.hm.live.greendao.PicLayerInfo;

import java.util.List;

/**
 * Both methods share the same four leading arguments; only the final payload differs.
 */
public interface PicLayerCallback {
    void onPicLayers(int callbackSearch,int levelType,String memoryState,String memoryLevel,List<PicLayerInfo> dataList);
    void onPicInfo(int callbackSearch,int levelType,String memoryState,String memoryLevel,String dataSource);
}
