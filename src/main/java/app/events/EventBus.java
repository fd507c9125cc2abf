/*
 * Fans out room, package and flow callbacks to registered listeners. getInstance lazily creates
 * one shared bus, though the public constructor also allows separate buses. register and
 * unregister sort an object into one list per listener interface it implements. Each notify method
 * then calls every listener in the matching list, in registration order, on the caller's own
 * thread.
 */
package app.events;

import java.util.ArrayList;
import java.util.List;

import app.page.League;
import app.page.RecordData;
import app.page.VideoInfo;

public class EventBus {
    /**
     * Stays null until the first getInstance call creates the shared bus.
     */
    private static EventBus instance;
    private List<RoomListener> roomListeners;
    private List<PackageListener> packageListeners;
    private List<FlowListener> flowListeners;

    public EventBus() {
        roomListeners = new ArrayList<RoomListener>();
        packageListeners = new ArrayList<PackageListener>();
        flowListeners = new ArrayList<FlowListener>();
    }

    /**
     * Synchronized so that two threads calling at once cannot both see null and create two buses.
     */
    public static synchronized EventBus getInstance() {
        if (instance == null) {
            instance = new EventBus();
        }
        return instance;
    }

    /**
     * An object implementing several listener interfaces joins each matching list. contains
     * compares with equals, so registering the same listener again leaves one entry and it is
     * still notified once per event.
     */
    public void register(Object listener) {
        if (listener instanceof RoomListener) {
            if (!roomListeners.contains(listener)) {
                roomListeners.add((RoomListener) listener);
            }
        }
        if (listener instanceof PackageListener) {
            if (!packageListeners.contains(listener)) {
                packageListeners.add((PackageListener) listener);
            }
        }
        if (listener instanceof FlowListener) {
            if (!flowListeners.contains(listener)) {
                flowListeners.add((FlowListener) listener);
            }
        }
    }

    /**
     * Listeners run synchronously in registration order. An exception thrown by one listener
     * propagates to the caller and skips the listeners after it.
     */
    public void notifyRoomMessage(int w, int h, String text) {
        for (RoomListener l : roomListeners) {
            l.onRoomMessage(w, h, text);
        }
    }

    public void notifyRoomUpdate(int w, int h, RecordData record) {
        for (RoomListener l : roomListeners) {
            l.onRoomUpdate(w, h, record);
        }
    }

    public void notifyPackageResult(String first, String second, int w, int h, String result) {
        for (PackageListener l : packageListeners) {
            l.onPackageResult(first, second, w, h, result);
        }
    }

    public void notifyPackageList(String first, String second, int w, int h, List<League> leagues) {
        for (PackageListener l : packageListeners) {
            l.onPackageList(first, second, w, h, leagues);
        }
    }

    public void notifyFlowEvent(int w, int h, int flag, String message) {
        for (FlowListener l : flowListeners) {
            l.onFlowEvent(w, h, flag, message);
        }
    }

    public void notifyFlowList(int w, int h, int flag, List<VideoInfo> videos) {
        for (FlowListener l : flowListeners) {
            l.onFlowList(w, h, flag, videos);
        }
    }

    /**
     * Removes the first equal entry from each list whose interface the object implements. An
     * object that was never registered is ignored.
     */
    public void unregister(Object listener) {
        if (listener instanceof RoomListener) {
            roomListeners.remove((RoomListener) listener);
        }
        if (listener instanceof PackageListener) {
            packageListeners.remove((PackageListener) listener);
        }
        if (listener instanceof FlowListener) {
            flowListeners.remove((FlowListener) listener);
        }
    }
}
