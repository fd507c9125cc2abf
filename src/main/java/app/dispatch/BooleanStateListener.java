/*
 * Callback interface that delivers a single boolean whenever a state changes.
 */
package app.dispatch;

public interface BooleanStateListener {
  public void onStateChanged(boolean state);
}
