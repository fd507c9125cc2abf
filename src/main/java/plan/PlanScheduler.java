package plan;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.hm.live.R;
import com.hm.live.greendao.TextKey;
import com.hm.live.mode.plan.DTime;
import com.hm.live.mode.plan.DTimePlan;
import com.hm.live.service.SnService;
import com.hm.live.ui.application.SnApplication;

import account.ReportEvent;

import app.listener.ListenerRegistry2;
import app.listener.TextKeyTypeListener;
import app.util2.DateTimeUtils;
import app.util3.HmLogger;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import live.habit.HabitLogger;

import org.json.JSONException;

/**
 * Plays a DTimePlan on a Handler by running two independent chains. Points are times of day that
 * repeat daily; periods are offsets stepped through one gap at a time. Each firing publishes the
 * DTime's logo ids and mode id to the PlanListener, computes the next entry and queues it. When
 * neither chain has a next entry, the listener gets onPlanStopped and everything is stopped. The
 * class also registers as a TextKeyTypeListener so refreshPlans results come back as filtered
 * plans. setPlan and setListener must be called before start, and release undoes the registration.
 */
public class PlanScheduler implements TextKeyTypeListener {
    private static final String TAG = "m6.a";
    /**
     * filterPlans keeps only plans whose isVertical equals this flag.
     */
    boolean flag;
    PlanListener listener;

    boolean pointActive;
    boolean periodActive;
    DTimePlan plan;

    /**
     * Holds the ids of points queued since the last stop. nextPoint uses it to tell that a
     * non-repeating plan has already reached its first point again.
     */
    Set<String> firedIds = new HashSet<String>();
    /**
     * Milliseconds since local midnight as last computed by nextPoint. start seeds it from the
     * epoch clock, but nextPoint overwrites it before comparing.
     */
    long dayMillis;
    /**
     * Offset of the period last scheduled; start resets it to 0, so the first period search starts
     * from the plan start.
     */
    long lastPeriodTime;
    /**
     * The gaps computed by nextPoint and nextPeriod, read by the schedule call that immediately
     * follows them.
     */
    long pointDelay;
    long periodDelay;

    public PlanScheduler(boolean bSend) {
        this.flag = bSend;
        ListenerRegistry2.getInstance().register(this);
    }

    public static DTimePlan parsePlan(TextKey tk) throws JSONException {
        DTimePlan plan = new DTimePlan();
        plan.fromJson(tk.getValue());
        return plan;
    }

    /**
     * The handler is bound to the Looper of the thread that creates this object, so all firings
     * and the onPlansLoaded posts run on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case what_point:
                    if (msg.obj != null) {
                        DTime time = (DTime) msg.obj;
                        HmLogger.logDebug(TAG, "do point:" + time.toString());
                        publishTime(time);
                        // start=false excludes a point equal to the current time, so a point
                        // delivered exactly on time is not picked again.
                        time = nextPoint(false);
                        if (time != null) {
                            schedulePoint(pointDelay, time);
                        } else {
                            HmLogger.logDebug(TAG, "stop point");
                            pointActive = false;
                            stopIfIdle();
                        }
                    }
                    break;
                case what_period:
                    if (msg.obj != null) {
                        DTime time = (DTime) msg.obj;
                        HmLogger.logDebug(TAG, "do period:" + time.toString());
                        publishTime(time);
                        // Each period firing moves lastPeriodTime forward, so the next search
                        // starts after the one just fired.
                        time = nextPeriod(false);
                        if (time != null) {
                            schedulePeriod(periodDelay, time);
                        } else {
                            HmLogger.logDebug(TAG, "stop period");
                            periodActive = false;
                            stopIfIdle();
                        }
                    }
                    break;
            }
        }
    };
    private static final int what_point = 100;
    private static final int what_period = 101;

    /**
     * The listener is told before stop, because stop clears plan and the callback would otherwise
     * get null.
     */
    private void stopIfIdle() {
        if (!isRunning()) {
            if (listener != null) {
                listener.onPlanStopped(plan);
            }
            stop();
        }
    }

    private void publishTime(DTime dtime) {
        if (listener != null) {
            List<String> list = dtime.getLogoIds();
            listener.onIdsUpdated(list);
            listener.onTextUpdated(dtime.getModeId());
        }
    }

    private Context appContext() {
        return SnApplication.getInstance();
    }

    /**
     * For example, 01:02:03 gives ((1*60+2)*60+3)*1000 = 3723000.
     */
    public static long toMillisOfDay(Date date) {
        return (((DateTimeUtils.getHourOfDay(date) * 60) +
                DateTimeUtils.getMinuteOfHour(date)) * 60 +
                DateTimeUtils.getSecondOfMinute(date)) * 1000;
    }

    public static String formatHms(int hms_h, int hms_m, int hms_s) {
        return String.format("%02d:%02d:%02d", hms_h, hms_m, hms_s);
    }

    /**
     * Hours are not wrapped at 24. For example, 3723000 gives "01:02:03" and 90000000 gives
     * "25:00:00".
     */
    public static String formatMillisHms(long millis) {
        int x = (int) (millis / 1000);
        int hms_s = x % 60;
        x /= 60;
        int hms_m = x % 60;
        int hms_h = x / 60;
        return formatHms(hms_h, hms_m, hms_s);
    }

    public static String formatHmsShort(int hms_h, int hms_m, int hms_s) {
        if (hms_h <= 0) {
            return String.format("%02d:%02d", hms_m, hms_s);
        } else {
            return String.format("%02d:%02d:%02d", hms_h, hms_m, hms_s);
        }
    }

    /**
     * Under an hour, x already holds the total minutes, so 125000 gives "02:05". 3723000 gives
     * "01:02:03".
     */
    public static String formatMillisShort(long millis) {
        int x = (int) (millis / 1000);
        int hms_s = x % 60;
        x /= 60;
        int hms_m = x % 60;
        int hms_h = x / 60;
        if (hms_h <= 0) {
            return String.format("%02d:%02d", x, hms_s);
        } else {
            hms_m = hms_m % 60;
            return String.format("%02d:%02d:%02d", hms_h, hms_m, hms_s);
        }
    }

    /**
     * The sum is computed in int before widening to long, so totals past Integer.MAX_VALUE
     * milliseconds (about 596 hours) wrap. 1,2,3 gives 3723000.
     */
    public static long toMillis(int hms_h, int hms_m, int hms_s) {
        return (hms_s + hms_m * 60 + hms_h * 60 * 60) * 1000;
    }

    /**
     * Returns {hours, minutes, seconds}, dropping the milliseconds. 3723500 gives {1, 2, 3}.
     */
    public static int[] splitHms(long millis) {
        int s = (int) (millis / 1000);
        int hms_s = s % 60;
        s /= 60;
        int hms_m = s % 60;
        int hms_h = s / 60;
        return new int[]{hms_h, hms_m, hms_s};
    }

    /**
     * Entries whose JSON fails to parse are skipped after printing, and the kept plans retain the
     * input order.
     */
    public static List<DTimePlan> filterPlans(List<TextKey> textTextKeys, boolean bSend) {
        List<DTimePlan> result = new ArrayList<DTimePlan>();
        for (TextKey tk : textTextKeys) {
            try {
                DTimePlan dp = parsePlan(tk);
                if (dp.isVertical() == bSend) {
                    result.add(dp);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * A null plan and a plan that fails to serialise both give null, so callers must check the
     * result.
     */
    public static TextKey toTextKey(DTimePlan plan) {
        if (plan == null) {
            return null;
        } else {
            TextKey tk = new TextKey();
            tk.setType(TextKey.Type.play_cycle_task);
            tk.setKey(plan.getId());
            String toJson = null;
            try {
                toJson = plan.toJson();
                tk.setValue(toJson);
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
            return tk;
        }
    }

    private void schedulePeriod(long delay, DTime time) {
        HmLogger.logDebug(TAG, "sendPeriod:" + time + ",delay=" + delay);
        // Removing first keeps at most one pending period message, so rescheduling replaces rather
        // than doubles the chain.
        handler.removeMessages(what_period);
        Message msg = handler.obtainMessage(what_period);
        msg.obj = time;
        msg.what = what_period;
        handler.sendMessageDelayed(msg, delay);
    }

    private void schedulePoint(long delay, DTime time) {
        // The id is recorded at queue time, not at firing time, so even a cancelled point counts
        // as fired until stop clears the set.
        firedIds.add(time.getId());
        HmLogger.logDebug(TAG, "sendPoint:" + time + ",delay=" + delay);
        handler.removeMessages(what_point);
        Message msg = handler.obtainMessage(what_point);
        msg.obj = time;
        msg.what = what_point;
        handler.sendMessageDelayed(msg, delay);
    }

    /**
     * The delay fields must be read right after their next call, since each next call rewrites
     * them. With a null plan both searches return null, so onPlanStopped(null) is sent and stop
     * runs. The period branch's stopIfIdle also covers the point branch. A period at offset 0
     * fires with zero delay.
     */
    public void start() {
        HmLogger.logDebug(TAG, "start");
        dayMillis = System.currentTimeMillis();
        lastPeriodTime = 0;
        pointActive = true;
        periodActive = true;
        DTime time1 = nextPoint(true);
        DTime time2 = nextPeriod(true);
        if (time1 != null) {
            long delay = pointDelay;
            schedulePoint(delay, time1);
        } else {
            HmLogger.logDebug(TAG, "stop point");
            pointActive = false;
        }
        if (time2 != null) {
            long delay = periodDelay;
            schedulePeriod(delay, time2);
        } else {
            HmLogger.logDebug(TAG, "stop period");
            periodActive = false;
            stopIfIdle();
        }
        HabitLogger.getInstance().addLog(ReportEvent.ReportSubtype.DI_PLAN);
    }

    public void stop() {
        HmLogger.logDebug(TAG, "stop");
        handler.removeMessages(what_point);
        handler.removeMessages(what_period);
        // Passing null removes every message and posted Runnable, including a pending
        // onPlansLoaded. plan is cleared, so a new start needs setPlan first.
        handler.removeCallbacksAndMessages(null);
        periodActive = false;
        pointActive = false;
        plan = null;
        firedIds.clear();
    }

    /**
     * Appends only while a chain is active and a plan is set.
     */
    public void appendStatus(StringBuffer sb) {
        if (isRunning()) {
            if (plan != null) {
                sb.append("  ");
                sb.append("\n");
                String s = appContext().getString(R.string.plan_is_doing, plan.getName());
                sb.append(s);
            }
        }
    }

    @Override
    public void onTextKeysByType(TextKey.Type type, List<TextKey> textKeys) {
        if (type == TextKey.Type.play_cycle_task) {
            // Filtering runs on the calling thread; only the listener callback is posted to the
            // handler.
            final List<DTimePlan> plans = filterPlans(textKeys, flag);
            HmLogger.logDebug(TAG, "onGetTextKeyList:size=" + textKeys.size() + ",result=" + plans.size());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onPlansLoaded(plans);
                    }
                }
            });
        }
    }

    // Period times are offsets from the plan start; wraps to the first one when the plan repeats.
    public DTime nextPeriod(boolean start) {
        // The scan takes the first entry later than lastPeriodTime, so the gaps are only correct
        // for ascending offsets. For example, with [0, 5000, 12000] the delays are 0, 5000, 7000.
        // On wrap the delay is the first offset itself, here 0, and the chain continues with 5000.
        // Without repeat the chain ends with null.
        if (plan != null && plan.getPeriods() != null && plan.getPeriods().size() > 0) {
            List<DTime> tt = plan.getPeriods();
            DTime time = null;
            for (DTime time0 : tt) {
                if (time0.getTime() > lastPeriodTime ||
                        (start && time0.getTime() == lastPeriodTime)) {
                    time = time0;
                    break;
                }
            }
            if (time != null) {
                periodDelay = time.getTime() - lastPeriodTime;
                lastPeriodTime = time.getTime();
            } else if (plan.isPeriodCircle()) {
                time = tt.get(0);
                periodDelay = tt.get(0).getTime();
                lastPeriodTime = tt.get(0).getTime();
            }
            return time;
        }
        return null;
    }

    // Point times are milliseconds of the day; after the last one, the first point of the next day follows.
    public DTime nextPoint(boolean start) {
        // With points at 08:00 (28800000) and 20:00 (72000000) and the time now 21:00 (75600000),
        // no point is later. The first point is then chosen with delay 86400000+28800000-75600000
        // = 39600000. A non-repeating plan stops instead once the first point's id is in firedIds.
        // Ascending order is assumed, as for periods.
        if (plan != null && plan.getPoints() != null && plan.getPoints().size() > 0) {
            List<DTime> tt = plan.getPoints();
            Date current = new Date();
            dayMillis = toMillisOfDay(current);
            DTime time = null;
            for (DTime time0 : tt) {
                if (time0.getTime() > dayMillis ||
                        (start && time0.getTime() == dayMillis)) {
                    time = time0;
                    break;
                }
            }
            if (time != null) {
                pointDelay = time.getTime() - dayMillis;
            } else if (!plan.isPointCircle() && firedIds.contains(tt.get(0).getId())) {
                time = null; // all pushed
            } else {
                time = tt.get(0);
                pointDelay = 86400000L + time.getTime() - dayMillis;
            }
            return time;
        }
        return null;
    }

    public boolean isRunning() {
        return periodActive || pointActive;
    }

    /**
     * After this, refreshed plan lists are no longer delivered to this object.
     */
    public void release() {
        stop();
        ListenerRegistry2.getInstance().unregister(this);
    }


    /**
     * Results arrive asynchronously through onTextKeysByType. Nothing happens when the service is
     * not available.
     */
    public void refreshPlans() {
        SnService snService = SnApplication.getInstance().getSnService();
        if (snService != null) {
            snService.requestTextKeys(TextKey.Type.play_cycle_task);
        }
    }

    public void setPlan(DTimePlan plan) {
        this.plan = plan;
    }

    public void setListener(PlanListener listener) {
        this.listener = listener;
    }

    /**
     * onTextUpdated receives a DTime's mode id and onIdsUpdated its logo ids, both on each firing.
     */
    public interface PlanListener {
        void onTextUpdated(String textContent);

        void onIdsUpdated(List<String> logoIds);

        void onPlansLoaded(List<DTimePlan> plans);

        void onPlanStopped(DTimePlan plan);
    }
}
