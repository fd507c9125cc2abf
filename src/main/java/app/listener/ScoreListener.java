package app.listener;

import account.TimeRange;

import java.util.List;

/**
 * 分数监听接口
 */
public interface ScoreListener {
    /**
     * 分数回调
     */
    void onScoreChanged(int tagImage, int one, String tagView);

    /**
     * 时间范围列表回调
     * @param result 结果
     */
    void onTimeRangesLoaded(int tagImage, int result, List<TimeRange> scaleX);
}
