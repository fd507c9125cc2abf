/*
 * Delivers PngsInfo data for an activity id, an id, a sort key and a type, either as a list or as
 * a load message.
 */
package app.listener;

import app.net.task.SortKey;

import com.hm.live.greendao.PngsInfo;

import java.util.List;

/**
 * Pngs数组
 */
public interface PngsCallback {
    void onPngs(int mActivityId,int mId,SortKey mSort,PngsInfo.Type mType,List<PngsInfo> dataList);
    void onPngText(int mActivityId,int mId,SortKey mSort,PngsInfo.Type mType,String loadMessage);
}
