package com.android.linkboost.multi;

/**
 * Told by the SDK (CallbackManager) how a link measurement goes: multipath or QoS started, the
 * acceleration state, no policy, an exception, the stop, round-trip times and the detect server.
 */
public interface MeasureCallback {
    void onStartMpAcc(int linkMode);

    void onStartQos(int linkMode);

    void onAccStateChanged(int accState, int linkMode);

    void onNoPolicy(int linkMode);

    void onAccException(int linkMode);

    void onStopMpAcc(int linkMode);

    void onRttChanged(int avgRtt, int jitterRtt);

    void onDetectServerUpdate(int netType, String ip, int avgRtt);
}
