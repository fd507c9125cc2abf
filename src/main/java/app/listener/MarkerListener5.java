package app.listener;

/**
 * 标记监听接口
 */
public interface MarkerListener5 {
}
