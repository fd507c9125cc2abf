package app.listener;

import flow.FlowItem;

import java.util.List;

/**
 * 座位列表监听接口
 */
public interface SeatListener {
    /**
     * 座位变化回调
     * @param one 位置
     * @param count 数量
     * @param result 结果
     */
    void onSeatListChanged(int one, int count, List<FlowItem> result);

    /**
     * 座位加载回调
     * @param number 数量
     * @param result 结果
     * @param code 代码
     */
    void onSeatChanged(int number, int result, String code);
}
