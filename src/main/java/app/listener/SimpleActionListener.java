/*
 * Callback with three parameterless action methods for implementers to handle.
 */
package app.listener;

public interface SimpleActionListener {
    void onActionOne();
    void onActionTwo();
    void onActionThree();
}
