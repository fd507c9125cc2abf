/*
 * Lazily created singleton that holds two separate listener lists and relays lifecycle calls to
 * them in registration order. LifecycleListener objects receive the four notify methods at the top
 * of the class. StateListener objects receive notifyCreate, notifyHide and notifyShow. An object
 * implementing both interfaces joins both lists through one register call and leaves both through
 * one unregister call.
 */
package app.dispatch;

import java.util.ArrayList;
import java.util.List;

public class LifecycleRegistry {

    private static LifecycleRegistry instance;
    private List<LifecycleListener> lifecycleListeners = new ArrayList<>();
    private List<StateListener> stateListeners = new ArrayList<>();
    private LifecycleRegistry() {

    }

    public static synchronized LifecycleRegistry getInstance() {
        if (instance == null) {
            instance = new LifecycleRegistry();
        }
        return instance;
    }

    public void register(Object o) {
        if (o instanceof LifecycleListener && !lifecycleListeners.contains(o)) {
            lifecycleListeners.add((LifecycleListener) o);
        }
        if (o instanceof StateListener && !stateListeners.contains(o)) {
            stateListeners.add((StateListener) o);
        }
    }
    /**
     * The four LifecycleListener notifiers map as follows: notifyPrepare calls onPause, notifyStop
     * calls onDetach, notifyResume calls onAttach and notifyDestroy calls onResume.
     */
    public void notifyPrepare(){
        for (LifecycleListener listener : lifecycleListeners) {
            listener.onPause();
        }

    }
    public void notifyStop(){
        for (LifecycleListener listener : lifecycleListeners) {
            listener.onDetach();
        }
    }
    public void notifyResume(){
        for (LifecycleListener listener : lifecycleListeners) {
            listener.onAttach();
        }
    }
    public void notifyDestroy(){
        for (LifecycleListener listener : lifecycleListeners) {
            listener.onResume();
        }
    }

    public void notifyCreate() {

        for (StateListener listener : stateListeners) {
            listener.onCreate();
        }
    }

    public void notifyHide() {
        for (StateListener listener : stateListeners) {
            listener.onHide();
        }
    }

    public void notifyShow() {
        for (StateListener listener : stateListeners) {
            listener.onShow();
        }

    }

    /**
     * Removing an object that was never registered, or null, leaves both lists unchanged.
     */
    public void unregister(Object o) {
        if (o instanceof StateListener) {
            stateListeners.remove((StateListener) o);
        }
        if (o instanceof LifecycleListener) {
            lifecycleListeners.remove((LifecycleListener) o);
        }
    }


}
