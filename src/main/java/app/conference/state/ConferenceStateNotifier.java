/*
 * Watches video bitrate and frame-rate reports during a conference and raises quality notices
 * through EventDispatcher. Reports are ignored until setJoinConferenceOk(true), and passing false
 * resets the remembered fps, bitrate and zero-fps count. Bitrate and fps notices share
 * lastNotifyTime, so a notice from either one holds back both for the next 15 seconds. Ten
 * zero-fps reports in a row call the StateCallback's onStalled.
 */
package app.conference.state;

import app.audio.type.ConnectionState;
import app.base.LiveManager;
import app.base.StringResourceIds;
import app.dispatch.EventDispatcher;
import app.media.Logger2;

import android.content.Context;

public class ConferenceStateNotifier {
    private static final String TAG = "od.a";
    private static ConferenceStateNotifier instance = null;
    private Context context;
    private boolean joinConferenceOk = false;
    /**
     * Starts at 0, so the first notice is never held back by the 15-second gap.
     */
    private long lastNotifyTime = 0;
    private int lastFps = 0;
    private int zeroFpsCount = 0;
    private StateCallback listener = null;
    private int lastBitrate = 0;

    public ConferenceStateNotifier(Context context) {
        this.context = context;
    }

    /**
     * Creates the instance lazily on first call; later calls return the same object and ignore
     * their context argument.
     */
    public static synchronized ConferenceStateNotifier getInstance(Context context) {
        if (instance == null) {
            instance = new ConferenceStateNotifier(context);
        }

        return instance;
    }

    public void onBitrateChanged(int bitrate, int videoWidth, int videoHeight) {
        if (!this.joinConferenceOk) {
            return;
        }
        boolean sendNotify = false;
        // The floor depends on height: up to 720 it is 600*1024 = 614400, above 720 it is
        // 1200*1024 = 1228800. A notice also needs the bitrate to be lower than the last report.
        // For example, at 720 a drop from 700000 to 500000 notifies, but a rise from 400000 to
        // 500000 does not.
        if (videoHeight <= 720) {
            if (bitrate < 600 * 1024 && lastBitrate > bitrate && System.currentTimeMillis() - lastNotifyTime > 15000) {
                sendNotify = true;
            }
        } else {
            if (bitrate < 1200 * 1024 && lastBitrate > bitrate && System.currentTimeMillis() - lastNotifyTime > 15000) {
                sendNotify = true;
            }
        }
        if (sendNotify) {
            if (LiveManager.isDebugEnabled()) {
                Logger2.debug(TAG, "notify Conference State bitrate=" + bitrate + ", lastBitrate=" + lastBitrate + ", time=" + System.currentTimeMillis());
            }
            // The name in the message switches to the V66 string when LiveManager reports that
            // mode.
            String name = context.getString(StringResourceIds.conf_name_conference);
            if (LiveManager.isV66Hdmi()) {
                name = context.getString(StringResourceIds.conf_name_v66);
            }
            EventDispatcher.getInstance().notifyQualityChanged(ConnectionState.Streaming_1, context.getString(StringResourceIds.conf_state_stream_1, name));
            this.lastNotifyTime = System.currentTimeMillis();
        }
        // Updated on every call, even without a notice, so the next comparison uses the latest
        // report.
        this.lastBitrate = bitrate;
    }

    /**
     * Sends a disconnected notice whatever the join state or rate limit, and leaves lastNotifyTime
     * unchanged.
     */
    public void notifyDisconnected() {
        String name = context.getString(StringResourceIds.conf_name_conference);
        if (LiveManager.isV66Hdmi()) {
            name = context.getString(StringResourceIds.conf_name_v66);
        }
        EventDispatcher.getInstance().notifyQualityChanged(ConnectionState.Disconnected, context.getString(StringResourceIds.conf_state_disconnected, name));

    }

    public void onFpsChanged(int fps) {
        if (!this.joinConferenceOk) {
            return;
        }
        if (fps == 0) {
            if (LiveManager.isDebugEnabled()) {
                Logger2.debug(TAG, "notify Conference State mFpsZeroCnt=" + zeroFpsCount);
            }
            ++zeroFpsCount;

            // The test is equality rather than >=, so onStalled fires once per unbroken run of
            // zeros; any nonzero fps resets the count.
            if (zeroFpsCount == 10 && listener != null) {
                listener.onStalled();
            }
        } else {
            zeroFpsCount = 0;
        }
        // Notifies when fps is below 15 unless it rose from a last value of 15 or less. For
        // example, 20 then 10 notifies, 5 then 10 does not, and 0 then 0 does.
        if (!(lastFps <= 15 && lastFps < fps || fps >= 15) && System.currentTimeMillis() - lastNotifyTime > 15000) {
            if (LiveManager.isDebugEnabled()) {
                Logger2.debug(TAG, "notify Conference State mFps=" + fps + ", mLastFps=" + lastFps);
            }
            String name = context.getString(StringResourceIds.conf_name_conference);
            if (LiveManager.isV66Hdmi()) {
                name = context.getString(StringResourceIds.conf_name_v66);
            }
            // When both the previous and current fps are 0, the message uses the disconnected text
            // while the state passed stays Streaming_1.
            if (lastFps != 0 || fps != 0) {
                EventDispatcher.getInstance().notifyQualityChanged(ConnectionState.Streaming_1, context.getString(StringResourceIds.conf_state_stream_1, name));
            } else {
                EventDispatcher.getInstance().notifyQualityChanged(ConnectionState.Streaming_1, context.getString(StringResourceIds.conf_state_disconnected, name));
            }
            this.lastNotifyTime = System.currentTimeMillis();
        }
        lastFps = fps;

    }

    public void setListener(StateCallback listener) {
        this.listener = listener;
    }


    public void setJoinConferenceOk(boolean isJoinConferenceOk) {
        if (LiveManager.isDebugEnabled()) {
            Logger2.debug(TAG, "OWT1 setIsJoinConferenceOK=" + isJoinConferenceOk);
        }
        this.joinConferenceOk = isJoinConferenceOk;
        // Leaving clears the remembered values, so a rejoin does not compare against the old
        // session. lastNotifyTime is kept, so the 15-second gap still applies across a rejoin.
        if (!isJoinConferenceOk) {
            lastFps = 0;
            lastBitrate = 0;
            zeroFpsCount = 0;
        }
    }

    public interface StateCallback {
        void onStalled();
    }

}
