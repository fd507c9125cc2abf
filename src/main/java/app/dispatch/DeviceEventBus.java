package app.dispatch;

import android.os.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands the live manager's handler messages to the registered capture sources (CaptureListener),
 * in registration order, on the caller's thread. register/addListener and
 * unregister/removeListener are the same operation under the names the callers use.
 */
public class DeviceEventBus {

    private static DeviceEventBus instance;

    private final List<CaptureListener> captureListeners = new ArrayList<>();

    private DeviceEventBus() {
    }

    public static synchronized DeviceEventBus getInstance() {
        if (instance == null) {
            instance = new DeviceEventBus();
        }
        return instance;
    }

    public void register(Object listener) {
        synchronized (captureListeners) {
            if (listener instanceof CaptureListener && !captureListeners.contains(listener)) {
                captureListeners.add((CaptureListener) listener);
            }
        }
    }

    public void addListener(Object listener) {
        register(listener);
    }

    public void unregister(Object listener) {
        synchronized (captureListeners) {
            captureListeners.remove(listener);
        }
    }

    public void removeListener(Object listener) {
        unregister(listener);
    }

    public void dispatch(Message msg) {
        for (CaptureListener listener : snapshot()) {
            listener.handleMessage(msg);
        }
    }

    public void notifyHandled(Message msg) {
        for (CaptureListener listener : snapshot()) {
            listener.onMessageHandled(msg);
        }
    }

    private List<CaptureListener> snapshot() {
        synchronized (captureListeners) {
            return new ArrayList<>(captureListeners);
        }
    }
}
