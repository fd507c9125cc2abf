package app.listener;

import app.net.task.SortKey;

import com.hm.live.greendao.PicLayerInfo;

import java.util.List;

/**
 * Both methods take the same six leading arguments; only the last differs.
 */
public interface DetailCallback {
    void onDetailList(int categoryId,int mode,String type,String width,SortKey height,String imageId,List<PicLayerInfo> dataList);
    void onDetailText(int categoryId,int mode,String type,String width,SortKey height,String imageId,String text);
}
