/*
 * Fans events out to every CoreCallback held in one static, process-wide list, with add, remove
 * and clear to manage that list. Each notify method walks the list and forwards its arguments
 * unchanged to a single callback method. A RemoteException from one listener is printed and the
 * loop goes on, so the remaining listeners still receive the event.
 */
package com.android.linkboost.multi;

import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CallbackBroadcaster {
    /**
     * Static and shared by all callers. CopyOnWriteArrayList makes each loop walk a snapshot, so
     * listeners added or removed on other threads during a broadcast neither break the iteration
     * nor join it halfway.
     */
    public static final List<CoreCallback> listeners = new CopyOnWriteArrayList<>();

    public static void clearListeners() {
        listeners.clear();
    }

    public static void removeListener(CoreCallback listener) {
        listeners.remove(listener);
    }

    /**
     * Forwards the three arguments, in the same order, to each listener's onAccStatus.
     */
    public static void notifyPathEvent(int type, int pathId, String info) {
        // Notify path event to registered listeners
        for (CoreCallback cb : listeners) {
            try {
                cb.onAccStatus(type, pathId, info);
            } catch (RemoteException error) {
                error.printStackTrace();
            }
        }
    }

    /**
     * Forwards to onAccRecordUpdate. The other classes here use it to report caught exceptions,
     * passing an EventCode value and a message prefixed with the method name in brackets.
     */
    public static void notifyStatus(int code, String msg) {
        for (CoreCallback coreCallback : listeners) {
            try {
                coreCallback.onAccRecordUpdate(code, msg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public static void notifyNetworkStateChanged(int type, boolean isAvailable, String info) {
        for (CoreCallback coreCallback : listeners) {
            try {
                coreCallback.onNetworkStateChanged(type, isAvailable, info);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The same ArrayList instance is handed to every listener.
     */
    public static void notifyPathDetails(long count, long totalDataTransferredMB, ArrayList<PathDetail> list) {
        for (CoreCallback coreCallback : listeners) {
            try {
                coreCallback.onPathDetailsUpdate(count, totalDataTransferredMB, list);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Skips a listener that is already present by equals, so registering the same callback twice
     * does not deliver each event twice.
     */
    public static void addListener(CoreCallback listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Forwards the message to each listener's onServerAddrUpdate.
     */
    public static void notifyMessage(String message) {
        for (CoreCallback coreCallback : listeners) {
            try {
                coreCallback.onServerAddrUpdate(message);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public static void notifyLogInfo(String logLevel, String info) {
        // Notify log info to registered listeners
        for (CoreCallback cb : listeners) {
            try {
                cb.onLogInfoUpdate(logLevel, info);
            } catch (RemoteException error) {
                error.printStackTrace();
            }
        }
    }

    /**
     * Forwards to onAccFail with the arguments in the same order.
     */
    public static void notifyStringList(ArrayList<String> list, int total, String countryCode) {
        // Notify string list and related info to registered listeners
        for (CoreCallback cb : listeners) {
            try {
                cb.onAccFail(list, total, countryCode);
            } catch (RemoteException error) {
                error.printStackTrace();
            }
        }
    }

    /**
     * Forwards to onAccSuccess with the arguments in the same order.
     */
    public static void notifyStringListDetail(ArrayList<String> list, String str1, String str2, int total) {
        // Notify string list detail to registered listeners
        for (CoreCallback cb : listeners) {
            try {
                cb.onAccSuccess(list, str1, str2, total);
            } catch (RemoteException error) {
                error.printStackTrace();
            }
        }
    }
}
