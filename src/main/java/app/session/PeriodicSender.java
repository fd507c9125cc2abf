/*
 * Polls the service for stream status while a preview stream is active. A failure callback from
 * onXDataFailed stores the stream URL under the device id, makes that stream current, and starts a
 * timer that queries status right away and then every 10 seconds. The timer thread reads
 * currentStream, which is volatile for that reason. Two onXItem calls in a row end the polling and
 * announce that the preview stopped, and onXItemOnly resets that count. A stop action for the
 * current device ends polling the same way.
 */
package app.session;

import android.content.Context;
import android.os.Handler;

import com.hm.live.service.SnService;
import com.hm.live.ui.application.SnApplication;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import app.config2.DeviceInfo2;
import app.device.model.DevRecord;
import app.listener.EventRegistry;
import app.listener.StateListenerHub;
import app.listener.XDataCallback;
import app.listener.XItemCallback;

public class PeriodicSender implements XDataCallback, XItemCallback, StateListenerHub {

    private static PeriodicSender instance = null;
    private SnService service = null;
    private Handler handler = null;

    /**
     * Maps a device id to the stream URL last reported through onXDataFailed.
     */
    private HashMap<String, String> streamUrls = new HashMap<>();
    private Timer timer;
    private TimerTask timerTask;
    private volatile DevRecord currentStream;
    private int failCount = 0;
    private Context context = null;

    private PeriodicSender(Context context) {
        this.context = context;
        if (context instanceof SnService) {
            service = (SnService) context;
        } else {
            SnApplication app = SnApplication.getInstance();
            service = app.getSnService();
        }
        handler = SnApplication.getWorkerHandler();
        EventRegistry.getInstance().register(this);
    }

    public static synchronized PeriodicSender getInstance(Context context) {
        if (context == null) return null;
        if (instance == null) {
            instance = new PeriodicSender(context);
        }
        return instance;
    }

    /**
     * A cancelled java.util.Timer or TimerTask cannot be scheduled again. Calling stopTimer first
     * means a new pair is always created.
     */
    private void startTimer() {
        stopTimer();

        if (timer == null) {
            timer = new Timer();
        }
        if (timerTask == null) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    DevRecord stream = currentStream;
                    if (service == null || stream == null) return;
                    service.queryStreamStatus(stream);
                }
            };
        }
        if (timer != null && timerTask != null)
            timer.schedule(timerTask, 0, 10 * 1000);
    }

    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel(); // TimerTask 是个抽象类,实现了Runable接口
            timerTask = null;
        }
    }

    @Override
    public void onXData(DevRecord stream, String data) {
    }

    @Override
    public void onXDataFailed(DevRecord stream, String streamUrl) {
        streamUrls.put(stream.getDevId(), streamUrl);
        currentStream = stream;
        startTimer();
    }

    @Override
    public void onXItem(DevRecord stream, String data) {
        // stop after the second consecutive call, otherwise query again
        if (++failCount >= 2) {
            stopTimer();
            EventRegistry.getInstance().notifyPreviewStopped(currentStream);
            currentStream = null;
        } else {
            if (service != null && currentStream != null) service.queryStreamStatus(currentStream);
        }
    }

    @Override
    public void onXItemOnly(DevRecord stream) {
        failCount = 0;
    }

    @Override
    public void onDevStateText(DevRecord device, DeviceInfo2.ActionType type, String streamUrl) {
        if (type == DeviceInfo2.ActionType.stop) {
            // Only a stop for the device whose stream is current ends polling; stops for other
            // devices are ignored.
            if (currentStream != null && currentStream.getDevId().equals(device.getDevId())) {
                stopTimer();
                EventRegistry.getInstance().notifyPreviewStopped(device);
                currentStream = null;
            }
        }
    }

    @Override
    public void onDevState(DevRecord device, DeviceInfo2.ActionType type) {
        if (type == DeviceInfo2.ActionType.stop) {
            if (currentStream != null && currentStream.getDevId().equals(device.getDevId())) {
                stopTimer();
                EventRegistry.getInstance().notifyPreviewStopped(device);
                currentStream = null;
            }
        }
    }

    public String getStreamUrl(String devId) { return streamUrls.get(devId); }
    public DevRecord getCurrentStream() { return currentStream; }
}
