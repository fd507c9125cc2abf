package app.listener;

import app.feed.model.FavoriteAction;

/**
 * 通知监听接口
 */
public interface NoticeListener2 {
    /**
     * 通知回调
     * @param favoriteAction 收藏操作
     * @param result 结果
     */
    void onNoticeEvent(String nameRecordA, FavoriteAction favoriteAction, String result);

    /**
     * 通知更新回调
     * @param favoriteAction 收藏操作
     */
    void onNoticeChanged(String nameRecordA, FavoriteAction favoriteAction);
}
