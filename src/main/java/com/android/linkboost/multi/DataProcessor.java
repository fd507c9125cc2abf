/*
 * Parses a JSON path report into DataSimple with Gson, turns each usable path sample into a
 * PathDetail, and passes the list with the report-wide byte totals to
 * CallbackBroadcaster.notifyPathDetails. Each path's source IP is resolved through NetworkMonitor
 * to a network id and an interface name. Any failure, from bad JSON to a missing source address,
 * is caught and logged, and nothing is broadcast for that report.
 */
package com.android.linkboost.multi;

import com.android.linkboost.multi.log.MpAccLog;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 信息处理
 **/
public class DataProcessor {

    public final Gson gson = new Gson();

    /**
     * mode divides the per-sample byte counts. A mode of 0 throws ArithmeticException, which the
     * catch below logs.
     */
    public void reportPathSamples(String data, int mode) {
        try {
            DataSimple dataSimple = gson.fromJson(data, DataSimple.class);
            if (dataSimple == null) {
                return;
            }
            HashMap<Integer, DataSimple.PathSample> pathSamples = dataSimple.getPathSamples();
            if (pathSamples == null) return;
            ArrayList<PathDetail> details = new ArrayList<>();
            // Samples with path id 0 or state -2 are skipped. The map key itself is not used.
            pathSamples.forEach((k, v) -> {
                if (v.getPathId() != 0
                        && v.getState() != -2) {
                    PathDetail pathDetail = new PathDetail();
                    pathDetail.setRTT(v.getRtt());
                    pathDetail.setLost(ConvertUtils.roundToTwoDecimals(v.getLost()) * 100.0F);
                    pathDetail.setRxBytes(v.getRxBytes() / mode);
                    pathDetail.setTxBytes(v.getTxBytes() / mode);
                    pathDetail.setRxPackets(v.getRxPackets());
                    pathDetail.setTxPackets(v.getTxPackets());
                    pathDetail.setTotalRxBytes(v.getTotalRxBytesOfPath());
                    pathDetail.setTotalTxBytes(v.getTotalTxBytesOfPath());
                    int ifIndex = NetworkMonitor.getInstance().findNetworkIdByName(v.getSrc().getIp());
                    pathDetail.setType(ifIndex);
                    pathDetail.setIfName(NetworkMonitor.getInstance().getNetworkName(ifIndex));
                    details.add(pathDetail);
                }
            });
            CallbackBroadcaster.notifyPathDetails(dataSimple.getTotalRxBytes(),
                    dataSimple.getTotalTxBytes(), details);
        } catch (Exception e) {
            MpAccLog.e("DataProcessor", e.getMessage());
            e.printStackTrace();
        }
    }

}
