package com.android.linkboost.multi;

import android.os.RemoteException;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The measuring service's fan-out to its clients' IMeasureCallbacks (registered through
 * IMetricService): each measurement event goes to every registered callback; a callback whose
 * call fails is skipped.
 */
public class CallbackDispatcher {
    public static final List<IMeasureCallback> callbacks = new CopyOnWriteArrayList<>();

    public interface Call {
        void run(IMeasureCallback callback) throws RemoteException;
    }

    private static void each(Call call) {
        for (IMeasureCallback callback : callbacks) {
            try {
                call.run(callback);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public static void addCallback(IMeasureCallback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public static void removeCallback(IMeasureCallback callback) {
        callbacks.remove(callback);
    }

    public static void release() {
        callbacks.clear();
    }

    /** The service's log lines (a LogInfoCallback of MpAccLog). */
    public static void onLogInfoUpdate(String tag, String msg) {
        each(cb -> cb.onLogInfoUpdate(tag, msg));
    }

    /** The measurement could not start (register failure, bad parameters, no client). */
    public static void notifyError(int code) {
        each(cb -> cb.onAccException(code, ""));
    }

    /** A measuring state with no acceleration advice (network changed or lost, core status). */
    public static void notifyState(int state) {
        each(cb -> cb.onNoPolicy(state));
    }

    /** A reminder that does not stop the acceleration. */
    public static void notifyAccHint(int code, String reason) {
        each(cb -> cb.onNoPolicy(code));
    }

    /** The measured round trip of a link. */
    public static void notifyMetric(int ifType, int rtt) {
        each(cb -> cb.onRttChanged(ifType, rtt));
    }

    /** The core advises multipath acceleration. */
    public static void notifyAccAllowed(int code) {
        each(cb -> cb.onStartMpAcc(code));
    }

    /** The master link is unusable: the core advises QoS instead. */
    public static void notifyAccBlocked(int code) {
        each(cb -> cb.onStartQos(code));
    }

    /** The core requires the acceleration to stop. */
    public static void notifyAccDisabled(int code, String reason) {
        each(cb -> cb.onStopMpAcc(code, reason));
    }

    /** The best probe (detect) server for the mode. */
    public static void notifyProbeAddr(int accMode, String ip, int port) {
        each(cb -> cb.onDetectServerUpdate(accMode, ip, port));
    }
}
