package app.listener;

/**
 * 占位监听器
 */
public interface PlaceholderListener {
}
