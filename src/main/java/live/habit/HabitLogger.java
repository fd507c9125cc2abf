/*
 * Lazily created singleton that queues usage events, seeded at construction from HabitLogStore.
 * Each add method maps a domain value to a ReportSubtype and calls addLog. addLog applies a gate,
 * appends the event and calls flush. flush either sends the whole queue through the SnService task
 * manager, clearing it and the stored copy when the result passes DeviceChecks.isNotSpecialState,
 * or writes the queue back to preferences.
 */
package live.habit;

import com.hm.live.service.SnService;
import com.hm.live.ui.application.SnApplication;

import app.audio.type.InputType;
import app.audio.type.SourceType;

import app.config2.AppConfig;
import app.config2.PrefKey;

import app.model3.OutputResolution;

import app.stream.OverlayItem;
import app.stream.SourceRecord;
import app.stream.StreamTarget;

import app.util2.LiveUtils;
import app.util2.SourceHelper;

import app.util3.DeviceChecks;
import app.util3.HmLogger;
import app.util3.PrefsStore;

import account.RecordFactory;
import account.ReportEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>统计使用习惯：事件先缓存到本地，达到条数后通过 SnService 上报，上报成功则清空缓存。</p>
 */
public class HabitLogger {
    private static final String  TAG        = "v9.a";
    private static HabitLogger instance;
    /**
     * In-memory queue. flush mirrors it to preferences or clears both it and the stored key.
     */
    private List<ReportEvent> logs = new ArrayList<ReportEvent>();

    private HabitLogger() {
        List<ReportEvent> list = HabitLogStore.loadLogs();
        if (list != null)
            logs.addAll(list);
    }

    /**
     * @return true 缓存数量达到上报条数
     */
    private boolean shouldFlush() {
        // With logAllHabits on a non-N8 device, the 29th event only saves and the 30th triggers a
        // report. On an N8 device, every event triggers a report.
        if (AppConfig.logAllHabits && logs.size() >= 30)
            return true;
        if (AppConfig.isN8Device() && logs.size() >= 1)
            return true;
        return false;
    }

    public static synchronized HabitLogger getInstance() {
        if (instance == null)
            instance = new HabitLogger();
        return instance;
    }

    private void flush() {
        if (shouldFlush()) {
            // The report gets a snapshot copy of the queue.
            final List<ReportEvent> flush = new ArrayList<ReportEvent>();
            flush.addAll(logs);
            SnService service = SnApplication.getInstance().getSnService();
            // When the service is null, this branch neither reports nor saves, so the queue stays
            // in memory only for this call.
            if ((service != null) && (flush.size() > 0)) {
                int result = service.getTaskManager().reportHabit(flush);
                // When the check passes, the queue and stored key are cleared. Otherwise the full
                // queue is saved, so a later flush retries it.
                if (DeviceChecks.isNotSpecialState(result)) {
                    logs.clear();
                    PrefsStore.removeValue(PrefKey.habitlog);
                } else {
                    HabitLogStore.saveLogs(logs);
                }
            }
            HmLogger.logDebug(TAG, "report>>>");
        } else {
            HabitLogStore.saveLogs(logs);
        }
    }

    public void addLog(ReportEvent.ReportSubtype sub) {
        // Events are dropped unless logAllHabits is on or the subtype itself allows it. Each
        // stored event carries the subtype's category as its type and its code as its subtype.
        if (!AppConfig.logAllHabits && !sub.isV88DouYinPushEnabled())
            return;
        ReportEvent log = new ReportEvent();
        log.setType(sub.getCategory());
        log.setSubtype(sub.getCode());
        logs.add(log);
        HmLogger.logDebug(TAG, "addLog:" + sub);
        flush();
    }

    public void addElementLog(OverlayItem item) {
        // Logs at most one event, for the first matching logo type. Logo, GIF and movie items all
        // count as O_Pic, and unlisted types record nothing.
        if (item.getLogoType() == OverlayItem.LogoType.logotext) {
            addLog(ReportEvent.ReportSubtype.O_Text);
        } else if (RecordFactory.isLogoOrGifOrMov(item.getLogoType())) {
            addLog(ReportEvent.ReportSubtype.O_Pic);
        } else if (item.getLogoType() == OverlayItem.LogoType.ScoreVersion) {
            addLog(ReportEvent.ReportSubtype.O_Game);
        } else if (item.getLogoType() == OverlayItem.LogoType.time) {
            addLog(ReportEvent.ReportSubtype.O_Time);
        } else if (item.getLogoType() == OverlayItem.LogoType.title) {
            addLog(ReportEvent.ReportSubtype.O_Title);
        } else if (item.getLogoType() == OverlayItem.LogoType.textGroup) {
            addLog(ReportEvent.ReportSubtype.O_TextGroup);
        } else if (item.getLogoType() == OverlayItem.LogoType.touchBoard) {
            addLog(ReportEvent.ReportSubtype.O_WOAO);
        }
    }

    public void addResolution(OutputResolution video) {
        // Only these five resolutions are recorded, and any other value adds no event.
        if (video == OutputResolution.degree0) {
            addLog(ReportEvent.ReportSubtype.R_1080P);
        } else if (video == OutputResolution.degree1) {
            addLog(ReportEvent.ReportSubtype.R_720P);
        } else if (video == OutputResolution.degree2) {
            addLog(ReportEvent.ReportSubtype.R_480P);
        } else if (video == OutputResolution.degree4) {
            addLog(ReportEvent.ReportSubtype.R_4K);
        } else if (video == OutputResolution.degree540) {
            addLog(ReportEvent.ReportSubtype.R_540P);
        }
    }

    /**
     * 按页面数量记录画面布局，并记录当前分辨率
     * @param pagecount 页面数量，为0时不记录
     * @param hasAuth  单页时是否记为聚合
     */
    public void addPageCount(int pagecount, boolean hasAuth) {
        // Zero records nothing. A negative count skips the page event but still falls through to
        // the resolution event. The resolution comes from the current output setting, not from a
        // parameter.
        if (pagecount == 0) return;
        if (pagecount == 1) {
            addLog(hasAuth ? ReportEvent.ReportSubtype.P_Aggregation : ReportEvent.ReportSubtype.P_Normal);
        } else if (pagecount == 2) {
            addLog(ReportEvent.ReportSubtype.P_TWO);
        } else if (pagecount > 2) {
            addLog(ReportEvent.ReportSubtype.P_MORE);
        }
        addResolution(OutputResolution.fromDegree(OutputResolution.getOutResolutionValue()));
    }

    public void addPageList(List<StreamTarget> targets, boolean hasAuth) {
        if (targets != null) {
            // A null list records nothing, and an empty list reaches addPageCount with 0, which
            // also records nothing.
            addPageCount(targets.size(), hasAuth);
        }
    }

    /**
     * 按视频源类型记录一条统计，只记录第一个匹配的类型
     */
    public void addSource(SourceRecord record) {
        // Checks run in order and only the first match is logged, so an N8 camera counted as HDMI1
        // is never tested for HDMI2. A source matching none of the checks records nothing.
        if (!AppConfig.isN8Device() && (record.getVideoSource() == InputType.Camera)) {
            addLog(ReportEvent.ReportSubtype.V_HDMI1);
        } else
            if (AppConfig.isN8Device()
                    && (LiveUtils.isCameraN8Source(SnApplication.getInstance().getApplicationContext(), record))) {
                addLog(ReportEvent.ReportSubtype.V_HDMI1);
            } else
                if (AppConfig.isN8Device()
                        && (LiveUtils.isCamera2N8Source(SnApplication.getInstance().getApplicationContext(), record))) {
                    addLog(ReportEvent.ReportSubtype.V_HDMI2);
                } else if (LiveUtils.isUsbCamera(record)) {
                    addLog(ReportEvent.ReportSubtype.V_USB);
                } else if (LiveUtils.isUsbCamera2(record)) {
                    addLog(ReportEvent.ReportSubtype.V_USB2);
                } else if (LiveUtils.isUsbCamera3(record)) {
                    addLog(ReportEvent.ReportSubtype.V_USB3);
                } else if (LiveUtils.isUsbCamera4(record)) {
                    addLog(ReportEvent.ReportSubtype.V_USB4);
                } else if (record.getVideoSource() == InputType.AirPlay) {
                    addLog(ReportEvent.ReportSubtype.V_AirPlay);
                } else if (record.getVideoSource() == InputType.Conference) {
                    addLog(ReportEvent.ReportSubtype.V_Interactive);
                } else if (record.getDevType() == SourceType.Record) {
                    addLog(ReportEvent.ReportSubtype.V_Record);
                } else if (record.getDevType() == SourceType.Mp4) {
                    addLog(ReportEvent.ReportSubtype.V_MP4);
                } else if ((record.getVideoSource() == InputType.Word)
                        || (record.getVideoSource() == InputType.Word_HM)) {
                    addLog(ReportEvent.ReportSubtype.V_PPT);
                } else if (record.getVideoSource() == InputType.Image) {
                    addLog(ReportEvent.ReportSubtype.V_PIC);
                } else if (SourceHelper.isDlnaUrlTag(record.getTag())) {
                    addLog(ReportEvent.ReportSubtype.V_Dlna);
                } else if (record.getVideoSource() == InputType.Screen) {
                    addLog(ReportEvent.ReportSubtype.V_Screen);
                } else if (SourceHelper.isCamInfoTag(record.getTag())) {
                    addLog(ReportEvent.ReportSubtype.V_Drift);
                } else if (SourceHelper.isProjectionClientTag(record.getTag())) {
                    addLog(ReportEvent.ReportSubtype.V_Player_Projection);
                } else if (record.getDevType() == SourceType.Rtmp) {
                    addLog(ReportEvent.ReportSubtype.V_RTMP);
                }
    }

}
