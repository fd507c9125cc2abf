package device;

import java.util.ArrayList;
import java.util.List;

import app.network.model.IpConfig;
import app.settings.NetworkInterface2;
import event.NetworkScheduler;

/**
 * The device network event hub: NetworkChangeReceiver and the device settings report network
 * changes here, and each registered DeviceHelper hears the interface now in use; a registered
 * NetworkScheduler is asked to look for a captive portal after the interface changed.
 * Events reach the listeners on the caller's thread.
 */
public class ErrorHandler {
    private static ErrorHandler instance;

    private final List<Object> listeners = new ArrayList<>();

    public static synchronized ErrorHandler getInstance() {
        if (instance == null) {
            instance = new ErrorHandler();
        }
        return instance;
    }

    public synchronized void register(Object listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void unregister(Object listener) {
        listeners.remove(listener);
    }

    public void addListener(Object listener) {
        register(listener);
    }

    public void removeListener(Object listener) {
        unregister(listener);
    }

    private synchronized <T> List<T> listenersOf(Class<T> type) {
        List<T> out = new ArrayList<>();
        for (Object o : listeners) {
            if (type.isInstance(o)) {
                out.add(type.cast(o));
            }
        }
        return out;
    }

    /** The active network interface changed (NetworkChangeReceiver). */
    public void handleNetworkChange(NetworkInterface2 networkInterface) {
        notifyNetworkTypeChanged(networkInterface);
        for (NetworkScheduler s : listenersOf(NetworkScheduler.class)) {
            s.scheduleBrowserOpen();
        }
    }

    /** The interface in use, as the device settings read it. */
    public void notifyNetworkTypeChanged(NetworkInterface2 networkInterface) {
        for (DeviceHelper l : listenersOf(DeviceHelper.class)) {
            l.onNetworkChanged(networkInterface);
        }
    }

    /** The captive portal's sign-in page, or null when there is none (the settings Wi-Fi page shows it). */
    public void notifyPortalUrl(String url) {
        for (VerifyUrlListener l : listenersOf(VerifyUrlListener.class)) {
            l.onVerifyUrl(url);
        }
    }

    // The Ethernet and Wi-Fi reset events of the device settings: no screen of the app listens to
    // them, so they reach no one.

    public void notifyEthInfoSet(IpConfig info) {
    }

    public void notifyEthInfoSetFailed(IpConfig info, String reason) {
    }

    public void notifyWlanNetworkReset() {
    }
}
