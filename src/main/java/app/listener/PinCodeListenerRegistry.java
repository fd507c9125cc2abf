/*
 * Keeps one shared list of PinCodeListener objects and relays device connection and pin-code
 * events to each of them in registration order; callers reach it through the single instance
 * returned by getInstance.
 */
package app.listener;

import java.util.ArrayList;
import java.util.List;

/**
 * 密码监听器注册中心
 * 用于管理PinCodeListener的注册和通知
 */
public class PinCodeListenerRegistry {
    private List<PinCodeListener> pinCodeListeners = new ArrayList<>();

    // 单例模式
    private static PinCodeListenerRegistry instance;

    private PinCodeListenerRegistry() {
    }

    public static synchronized PinCodeListenerRegistry getInstance() {
        if (instance == null) {
            instance = new PinCodeListenerRegistry();
        }
        return instance;
    }

    /**
     * Ignores null and objects that are not PinCodeListener; an object already present by equals
     * is not added again.
     */
    public void register(Object listener) {
        if (listener instanceof PinCodeListener && !pinCodeListeners.contains(listener)) {
            pinCodeListeners.add((PinCodeListener) listener);
        }
    }

    /**
     * Each notify method calls one callback: this one calls onDeviceRequest, and the others call
     * onDeviceConfirmed, onPinCode and onDeviceCancelled.
     */
    public void notifyConnectionRequest(String phoneNumber) {
        for (PinCodeListener listener : pinCodeListeners) {
            listener.onDeviceRequest(phoneNumber);
        }
    }

    public void notifyDeviceConnected(String status) {
        for (PinCodeListener listener : pinCodeListeners) {
            listener.onDeviceConfirmed(status);
        }
    }

    public void notifyPinCode(String message, String result) {
        for (PinCodeListener listener : pinCodeListeners) {
            listener.onPinCode(message, result);
        }
    }

    public void notifyDeviceDisconnected(String status) {
        for (PinCodeListener listener : pinCodeListeners) {
            listener.onDeviceCancelled(status);
        }
    }

    /**
     * Drops the first equal entry and does nothing when none matches.
     */
    public void unregister(Object listener) {
        if (listener instanceof PinCodeListener) {
            pinCodeListeners.remove(listener);
        }
    }
}
