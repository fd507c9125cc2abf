/*
 * Tracks a VPN session as a lazily created singleton. setRunning starts or stops the service's
 * acceleration together with a one-second tick timer and a ten-minute flow-info refresh timer;
 * while stopped, the listener callbacks return early. Per-package traffic arrives through onRegion
 * and is stored per tick in trafficData, and buildChartData turns the last 50 ticks into one
 * colored chart line per package. onStringSet drops packages that are no longer reported, onObject
 * forwards status, and onItemAdded or refresh2 end the session. Registered status, traffic and
 * chart callbacks hear about ticks, data changes, status and stops.
 */
package app.manager;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.hm.live.R;
import com.hm.live.service.SnService;
import com.hm.live.ui.activity.vpn.LineChartActivity;
import com.hm.live.ui.activity.vpn.VpnPopMenuView;
import com.hm.live.ui.application.SnApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.config2.PrefKey;
import app.listener.ConnectionManager;
import app.listener.ItemListener3;
import app.listener.ObjectListener;
import app.listener.Refreshable;
import app.listener.SetCallbackHub;
import app.listener.SetStringListener;
import app.stats.Bounds;
import app.stats.ByteCounter;
import app.stats.AccountInfo;
import app.util2.DateTimeUtils;
import app.util3.PrefsStore;
import app.util3.TimerHelper;

import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

/**
 * VPN监控
 */
public class VpnMonitor implements SetStringListener, ObjectListener, ItemListener3, Refreshable {

    /**
     * Single shared instance, created on the first getInstance call.
     */
    private static VpnMonitor instance;

    /**
     * Only stored and returned; nothing in this class reads it.
     */
    AccountInfo profile;
    /**
     * Gate for all callbacks and recording. It is set before acceleration starts and reset to
     * false if starting throws.
     */
    boolean running;
    /**
     * Last status passed to updateStatus; setRunning(false) clears it.
     */
    Bounds currentStatus;
    StatusCallback statusCallback;
    TrafficCallback trafficCallback;
    ChartCallback chartCallback;
    /**
     * Maps each package name to its tick-to-bytes samples. Packages keep insertion order, which
     * decides the order of lines in the chart. Every access in this class is synchronized on this
     * map.
     */
    Map<String, Map<Integer, Integer>> trafficData = new LinkedHashMap<>();
    /**
     * colors and usedColors give each package a fixed color. Neither is cleared anywhere in this
     * class, so a package keeps its color across sessions and colors are never handed back.
     */
    Map<String, Integer> colors = new HashMap<>();
    Set<Integer> usedColors = new HashSet<>();
    /**
     * Seconds counted since the tick timer last started; it is the x position of stored traffic
     * samples.
     */
    int tick;
    TimerHelper tickTimer;
    TimerHelper refreshTimer;

    /**
     * Registers this instance with ConnectionManager and SetCallbackHub once, at creation, and
     * creates both timers before any start call.
     */
    private VpnMonitor() {
        ConnectionManager.getInstance().register(this);
        SetCallbackHub.getInstance().register(this);
        tickTimer = new TimerHelper();
        refreshTimer = new TimerHelper();
    }

    /**
     * Returns the cached color or claims the first unused palette color. Example: with a two-color
     * palette and packages p, q and r seen in that order, p gets the first color and q the second.
     * r gets BLACK because nextFreeColor finds nothing free, and so does every later package.
     */
    private int colorFor(String pkgName) {
        if (colors.containsKey(pkgName)) {
            return colors.get(pkgName);
        }
        int nextColor = nextFreeColor();
        usedColors.add(nextColor);
        colors.put(pkgName, nextColor);
        return nextColor;
    }

    /**
     * synchronized makes creation happen only once even if several threads call this first.
     */
    public static synchronized VpnMonitor getInstance() {
        VpnMonitor instance = VpnMonitor.instance;
        if (instance == null) {
            instance = new VpnMonitor();
            VpnMonitor.instance = instance;
        }
        return instance;
    }

    private int nextFreeColor() {
        for (int chartColor : LineChartActivity.chartColors) {
            if (!usedColors.contains(chartColor)) {
                return chartColor;
            }
        }
        return android.graphics.Color.BLACK;
    }

    /**
     * 0x927c0 is 600000. Each run asks the service's task manager for flow info and skips when
     * getSnService returns null.
     */
    private void startRefreshTimer() {
        if (refreshTimer != null) {
            //10分钟
            refreshTimer.scheduleRepeating(0L, 0x927c0L, new TimerHelper.TimerCallback() {
                @Override
                public void run() {
                    SnService mService = SnApplication.getInstance().getSnService();
                    if (mService != null) {
                        mService.getTaskManager().getFlowInfo();
                    }
                }
            });
        }
    }

    /**
     * Resets tick to 0 before scheduling, so each session's samples and displayed time start from
     * zero. The time string is built before the increment, so the first callback reports zero
     * elapsed. tick advances on every run, even while running is false.
     */
    private void startTickTimer() {
        tick = 0;
        if (tickTimer != null) {
            tickTimer.scheduleRepeating(0L, 1000, new TimerHelper.TimerCallback() {
                @Override
                public void run() {
                    if (VpnMonitor.this.running) {
                        String timeString = DateTimeUtils.formatDurationHms(VpnMonitor.this.tick);
                        //每秒回调
                        if (VpnMonitor.this.chartCallback != null) {
                            VpnMonitor.this.chartCallback.onTimeTick(timeString);
                        }
                        if (VpnMonitor.this.statusCallback != null) {
                            VpnMonitor.this.statusCallback.onTimeTick(timeString);
                        }
                    }
                    VpnMonitor.this.tick++;
                }
            });
        }
    }

    private void stopRefreshTimer() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
    }

    private void stopTickTimer() {
        if (tickTimer != null) {
            tickTimer.cancel();
        }
    }

    /**
     * Stores bytesReceived + dataInByteSecond at the current tick; bytesSent and dataOutByteSecond
     * only reach trafficCallback. Example: 1200 received plus 300 per second at tick 7 stores 1500
     * under key 7 and replaces any earlier sample for tick 7.
     */
    private void recordTraffic(String pkgName, int bytesReceived, int dataInByteSecond,
                               int bytesSent, int dataOutByteSecond) {
        if (!running) {
            return;
        }
        TrafficCallback trafficCallback = this.trafficCallback;
        if (trafficCallback != null) {
            trafficCallback.onTrafficRecorded(pkgName, bytesReceived, dataInByteSecond,
                    bytesSent, dataOutByteSecond);
        }

        Map<Integer, Integer> pkgTrafficData;

        int placeInTime = tick;

        int dataTotalInByte = bytesReceived + dataInByteSecond;
        synchronized (trafficData) {
            if (trafficData.containsKey(pkgName)) {
                pkgTrafficData = trafficData.get(pkgName);
            } else {
                pkgTrafficData = null;
            }

            if (pkgTrafficData == null) {
                pkgTrafficData = new HashMap<>();
                trafficData.put(pkgName, pkgTrafficData);
            }

            // Clearing drops that package's whole history, including the part inside the 50-tick
            // chart window.
            if (pkgTrafficData.size() > 100000) {
                //防止异常数据占用内存
                pkgTrafficData.clear();
            }

            pkgTrafficData.put(placeInTime, dataTotalInByte);
        }

        if (chartCallback != null) {
            chartCallback.onDataChanged();
        }

    }

    /**
     * A non-null counter whose frame count is anything but 1 ends the session. setRunning(false)
     * runs first, so the timers stop and the data is cleared before the toast, the optional popup
     * teardown and the onStop callbacks.
     */
    @Override
    public void onItemAdded(ByteCounter counter) {
        if (!running) return;
        boolean success = counter != null && !(counter.getFrameCount() == 1);
        if (success) {
            //余额不足
            setRunning(false);
            SnApplication.getInstance().showToast(R.string.vpn_stop_toast_arrear);
            // The popup is destroyed only when the VpnDialogCheck preference, read by
            // shouldShowVpnDialog, is on.
            if (shouldShowVpnDialog()) {
                VpnPopMenuView.getInstance(SnApplication.getInstance()).destroy();
            }
            if (statusCallback != null) {
                statusCallback.onStop();
            }
            if (chartCallback != null) {
                chartCallback.onStop();
            }

        }
    }

    @Override
    public void onItemRemoved(String s) {
    }

    /**
     * Keeps only the packages present in pkgs. Keys are collected first and removed in a second
     * loop, because removing while iterating keySet would throw ConcurrentModificationException.
     * An empty set removes every package.
     */
    @Override
    public void onStringSet(Set<String> pkgs) {
        if (!running) {
            return;
        }

        if (trafficCallback != null) {
            trafficCallback.onPackagesUpdated(pkgs);
        }

        synchronized (trafficData) {
            Set<String> todoRemove = new HashSet<>();

            for (String key : trafficData.keySet()) {
                if (!pkgs.contains(key)) {
                    todoRemove.add(key);
                }
            }

            for (String key : todoRemove) {
                trafficData.remove(key);
            }
        }

        if (chartCallback != null) {
            chartCallback.onDataChanged();
        }

    }

    @Override
    public void onRegion(String pkgName, int bytesReceived, int dataInByteSecond, int bytesSent, int dataOutByteSecond) {
        if (!running) {
            return;
        }
        recordTraffic(pkgName, bytesReceived, dataInByteSecond, bytesSent, dataOutByteSecond);

    }

    @Override
    public void onObject(Bounds status) {
        if (!running) {
            return;
        }
        updateStatus(status);
    }

    /**
     * Unlike onItemAdded, this stop path shows no toast and calls no onStop callback.
     */
    @Override
    public void refresh2() {
        if (!running) return;
        setRunning(false);
        if (shouldShowVpnDialog()) {
            VpnPopMenuView.getInstance(SnApplication.getInstance()).destroy();
        }
    }

    /**
     * Builds one line per package over ticks max(0, tick - 50) through tick inclusive: at tick 30
     * the range is 0..30, and at tick 80 it is 30..80, which is 51 points. Returns null when no
     * package has data or when building throws.
     */
    public LineData buildChartData(LineChart chart) {
        synchronized (trafficData) {

            int rawTime = tick;

            if (trafficData.size() == 0) {
                return null;
            }

            try {
                // The y-axis maximum starts at 5000 and only grows to the largest sample recorded
                // in the window.
                int maxTraffic = 5000;//初始值
                List<ILineDataSet> entries = new ArrayList<>();

                //最近50秒
                int limit = 50;

                int start = rawTime - limit;
                int end = rawTime;

                if (start < 0) {
                    start = 0;
                }

                for (String key : trafficData.keySet()) {
                    Map<Integer, Integer> pkgTrafficData = trafficData.get(key);
                    // This list shadows the trafficData field for the rest of the loop body; the
                    // loop header above still reads the field.
                    List<Entry> trafficData = new ArrayList<>();

                    for (int i = start; i <= end; i++) {
                        int trafficVal = 0;

                        if (pkgTrafficData.containsKey(i)) {
                            trafficVal = pkgTrafficData.get(i);
                            if (trafficVal > maxTraffic) {
                                maxTraffic = trafficVal;
                            }
                            trafficData.add(new Entry(i, trafficVal));
                            continue;
                        }

                        // Missing ticks are filled in. The newest tick repeats the previous
                        // sample, or 0 if there is none. An inner gap takes the previous sample
                        // only when both neighbours exist and the next one is non-zero, otherwise
                        // 0. Example: with 500 at tick 10 and 800 at tick 12, tick 11 gets 500; if
                        // tick 12 held 0, tick 11 would be 0.
                        if (i == end) {
                            trafficVal = pkgTrafficData.containsKey(i - 1) ? pkgTrafficData.get(i - 1) : 0;
                        } else {
                            if (pkgTrafficData.containsKey(i + 1) && pkgTrafficData.containsKey(i - 1)
                                    && pkgTrafficData.get(i + 1) != 0) {
                                trafficVal = pkgTrafficData.get(i - 1);

                            }
                        }

                        trafficData.add(new Entry(i, trafficVal));
                    }

                    LineDataSet dataSet = new LineDataSet(trafficData, key);
                    dataSet.setLineWidth(2.5f);
                    dataSet.setDrawCircles(false);
                    dataSet.setDrawValues(false);
                    // colorFor runs inside the lock, so color assignment from concurrent chart
                    // builds is serialized.
                    int color = colorFor(key);
                    dataSet.setColor(color);
                    dataSet.setCircleColor(color);

                    entries.add(dataSet);
                }

                // The x minimum follows the window start, so the plot scrolls as tick grows.
                chart.getXAxis().setAxisMinimum(start);

                chart.getAxisLeft().setAxisMaximum(maxTraffic);

                return new LineData(entries);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public AccountInfo getProfile() {
        return profile;
    }

    /**
     * Reads the VpnDialogCheck preference, with false when it is unset.
     */
    public boolean shouldShowVpnDialog() {
        return PrefsStore.loadBooleanForDefault(PrefKey.VpnDialogCheck, false);
    }

    public boolean isRunning() {
        return running;
    }

    public void setTrafficCallback(TrafficCallback t) {
        trafficCallback = t;
    }

    public void setChartCallback(ChartCallback chartCallback) {
        this.chartCallback = chartCallback;
    }

    public void setProfile(AccountInfo profile) {
        this.profile = profile;
    }

    public void setStatusCallback(StatusCallback statusCallback) {
        this.statusCallback = statusCallback;
    }

    /**
     * Stopping stops acceleration, then both timers, then clears data and status. Starting sets
     * running before startVpnStats. A RuntimeException from it leaves running false and starts no
     * timers, while a missing service makes startVpnStats do nothing and the timers still start.
     */
    public void setRunning(boolean r) {
        running = r;
        if (!r) {
            stopVpnStats();
            stopTickTimer();
            stopRefreshTimer();
            synchronized (trafficData) {
                trafficData.clear();
            }
            currentStatus = null;
        } else {
            try {
                startVpnStats();
            } catch (RuntimeException e) {
                // acceleration did not start, so the VPN is not running
                e.printStackTrace();
                running = false;
                return;
            }
            startTickTimer();
            startRefreshTimer();
        }
    }

    /**
     * Ignored while stopped; otherwise it stores the status and forwards it to the chart and
     * status callbacks.
     */
    public void updateStatus(Bounds status) {
        if (!running) {
            return;
        }
        currentStatus = status;
        if (chartCallback != null) {
            chartCallback.onStatusChanged(status);
        }
        if (statusCallback != null) {
            statusCallback.onStatusChanged(status);
        }
    }

    /**
     * Does nothing when the application has no service instance; stopVpnStats below behaves the
     * same way.
     */
    public void startVpnStats() {
        SnService mService = SnApplication.getInstance().getSnService();
        if (mService != null) {
            mService.getAccelerationManager().start();
        }
    }

    public void stopVpnStats() {
        SnService mService = SnApplication.getInstance().getSnService();
        if (mService != null) {
            mService.getAccelerationManager().stopAcceleration();
        }
    }

    /**
     * Receives every recorded sample, including the sent bytes not kept for the chart, and each
     * package-set update.
     */
    public interface TrafficCallback {
        void onPackagesUpdated(Set<String> packageNames);

        void onTrafficRecorded(String pkgName, int bytesReceived, int dataInByteSecond,
                               int bytesSent, int dataOutByteSecond);
    }

    /**
     * Notified on each tick, each data change, each status change and the stop raised by
     * onItemAdded.
     */
    public interface ChartCallback {
        void onTimeTick(String timeString);

        void onDataChanged();

        void onStatusChanged(Bounds status);

        void onStop();
    }

    /**
     * Gets the same tick, status and onItemAdded stop events as ChartCallback, but no data-change
     * events.
     */
    public interface StatusCallback {
        void onTimeTick(String timeString);

        void onStatusChanged(Bounds status);

        void onStop();
    }

}
