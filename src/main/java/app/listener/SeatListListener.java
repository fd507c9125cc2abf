package app.listener;

import app.model.UserInfo;

import java.util.List;

/**
 * 座位列表监听接口
 */
public interface SeatListListener {
    /**
     * 座位事件回调
     * @param number 数量
     * @param result 结果
     * @param code 代码
     */
    void onSeatEvent(int number, int result, String code);

    /**
     * 座位用户列表回调
     * @param one 位置
     * @param count 数量
     * @param result 结果
     */
    void onSeatUsersChanged(int one, int count, List<UserInfo> result);
}
