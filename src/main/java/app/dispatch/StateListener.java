/*
 * Three no-argument callbacks fired by LifecycleRegistry's notifyCreate, notifyShow and
 * notifyHide.
 */
package app.dispatch;

public interface StateListener {
    void onCreate();
    void onShow();
    void onHide();

}
