package app.listener;

/**
 * 空监听接口
 */
public interface EmptyListener2 {
}
