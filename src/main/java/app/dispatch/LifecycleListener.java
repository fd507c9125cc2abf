/*
 * Four no-argument callbacks for the attach, detach, resume and pause transitions.
 */
package app.dispatch;

public interface LifecycleListener {
  public void onAttach();
  public void onDetach();
  public void onResume();
  public void onPause();
}
