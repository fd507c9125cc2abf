/*
 * Callback that receives a position together with the object at it.
 */
package app.callback;

/**
 * item回调：接收位置与对应的对象.
 */
public interface ItemConsumer {
    void accept(int position, Object item);
}
