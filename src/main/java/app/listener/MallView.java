package app.listener;

/**
 * A mall page that CircleEventBus keeps among its query listeners (register/unregister); no event
 * is sent to it yet, so it declares no callback.
 */
public interface MallView {
}
