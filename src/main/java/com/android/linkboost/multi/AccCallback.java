package com.android.linkboost.multi;

import java.util.ArrayList;

/**
 * Told by the SDK (CallbackManager) how acceleration goes: link state, success with the link id
 * and mode, failure with the networks that failed, traffic totals and per-path details, and the
 * session summary (JSON).
 */
public interface AccCallback {
    void onNetworkStateChanged(int type, boolean isConnected, String ip);

    void onAccSuccess(ArrayList<String> failNetworkList, String linkId, int linkMode);

    void onAccFail(ArrayList<String> failNetworkList, int errorCode);

    void onAccDataUpdate(long accTotalRx, long accTotalTx, ArrayList<PathDetail> details);

    default void onSummaryInfoUpdate(String data) {
    }
}
