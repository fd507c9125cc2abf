package app.listener;

import app.feed.model.FavoriteAction;

/**
 * 排行榜结果监听接口
 */
public interface RankListener {
    /**
     * 排行榜结果回调
     * @param number 数量
     * @param comment 收藏操作
     */
    void onRankChanged(int number, FavoriteAction comment);

    /**
     * 排行榜事件回调
     * @param one 位置
     * @param favoriteAction 收藏操作
     * @param result 结果
     */
    void onRankEvent(int one, FavoriteAction favoriteAction, String result);
}
