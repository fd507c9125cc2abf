/*
 * Shows the current date and time, refreshed every second, and lets the user switch automatic time
 * on or off or set the date and time by hand. When automatic time is on, the manual date and time
 * rows and their dividers are hidden. Tapping a row opens DateMenu or TimeMenu for a result,
 * seeded with the current values under the datetime_* extras. onActivityResult reads the same keys
 * back, applies them through AutoTimeSettings, redraws and restarts the timer. The timer callback
 * posts to the activity's handler, and release cancels the timer and clears pending posts.
 */
package com.hm.settings.activity;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.res.LayoutIds;
import app.res.ViewIds;

import com.hm.settings.activity.menu.DateMenu;
import com.hm.settings.activity.menu.TimeMenu;

import ui.TitleBarActivity;

import app.settings.ThemeManager;

import java.util.Date;

import app.device2.AutoTimeSettings;
import app.util2.DateTimeUtils;
import app.media.Logger2;
import app.util3.TimerHelper;

public class SettingsTimeActivity extends TitleBarActivity {

    ImageView autoCheck;
    TextView timeNowText;
    TextView dateText;
    TextView timeText;
    View dateItem;
    View timeItem;
    View dateDivider;
    View timeDivider;
    /**
     * Created along with the activity, so updates posted from the timer callback run on that
     * thread's looper, where the views may be touched.
     */
    private Handler handler = new Handler();

    /**
     * Null when stopped; startTimer always calls stopTimer before making a new one, so at most one
     * is alive.
     */
    TimerHelper timer;

    @Override
    public int getLayoutId() {
        return LayoutIds.sys_settings_activity_time;
    }

    @Override
    protected void initContent() {
        autoCheck = (ImageView) findViewById(ViewIds.auto_check);
        autoCheck.setImageResource(ThemeManager.getInstance().getCheckboxSelector());
        timeNowText = (TextView) findViewById(ViewIds.text_time_now);
        dateText = (TextView) findViewById(ViewIds.text_time_date);
        timeText = (TextView) findViewById(ViewIds.text_time_time);
        dateItem = findViewById(ViewIds.item_time_date);
        timeItem = findViewById(ViewIds.item_time_time);
        dateDivider = findViewById(ViewIds.item_time_date_divide);
        timeDivider = findViewById(ViewIds.item_time_time_divide);

        // Reads the setting, writes its inverse, then reads it again in updateAutoState, so the
        // check box and row visibility follow what was actually stored rather than the assumed new
        // value.
        autoCheck.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                boolean isAuto = AutoTimeSettings.isAutoTime(getApplicationContext());
                Logger2.debug(getLogTag(), "isAuto = " + isAuto);
                AutoTimeSettings.setAutoTime(getApplicationContext(), !isAuto);
                updateAutoState();
            }
        });
        dateItem.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Date date = new Date();
                int year = DateTimeUtils.getYear(date);
                // The month goes through toHumanMonth here and back through toCalendarMonth in
                // onActivityResult, so DateMenu both receives and returns datetime_month in the
                // same form.
                int month = DateTimeUtils.toHumanMonth(DateTimeUtils.getMonth(date));
                int day = DateTimeUtils.getDayOfMonth(date);
                Intent intent = new Intent(SettingsTimeActivity.this, DateMenu.class);
                intent.putExtra("datetime_year", year);
                intent.putExtra("datetime_month", month);
                intent.putExtra("datetime_day", day);
                // Request code 0xff marks the date picker; onActivityResult branches on it.
                SettingsTimeActivity.this.startActivityForResult(intent, 0xff);
            }
        });
        timeItem.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Date date = new Date();
                int hour = DateTimeUtils.getHourOfDay(date);
                int minute = DateTimeUtils.getMinuteOfHour(date);
                Intent intent = new Intent(SettingsTimeActivity.this, TimeMenu.class);
                intent.putExtra("datetime_hour", hour);
                intent.putExtra("datetime_min", minute);
                // Request code 0xfe marks the time picker, carrying only hour and minute.
                SettingsTimeActivity.this.startActivityForResult(intent, 0xfe);
            }
        });
    }

    @Override
    public void handleIntent(Intent intent) {
    }

    @Override
    public void initData() {
        // Syncs the check box and rows with the stored setting before the timer starts; the
        // timer's first argument of 0 fills the clock texts right away.
        updateAutoState();
        startTimer();
    }

    @Override
    public void registerListeners() {
    }

    @Override
    public void release() {
        stopTimer();
        // Drops updateTimeDisplay posts already queued by the timer, so none run after release.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Shared by the click listener and initData; the dividers are hidden and shown together with
     * their rows so no stray separators remain.
     */
    private void updateAutoState() {
        boolean isAuto = AutoTimeSettings.isAutoTime(getApplicationContext());
        autoCheck.setSelected(isAuto);
        if (isAuto) {
            dateItem.setVisibility(View.GONE);
            timeItem.setVisibility(View.GONE);
            dateDivider.setVisibility(View.GONE);
            timeDivider.setVisibility(View.GONE);
        } else {
            dateItem.setVisibility(View.VISIBLE);
            timeItem.setVisibility(View.VISIBLE);
            dateDivider.setVisibility(View.VISIBLE);
            timeDivider.setVisibility(View.VISIBLE);
        }
    }

    // refreshes the displayed time once per second
    private void startTimer() {
        // Cancelling first means a second call, as from onActivityResult, restarts the cycle
        // instead of stacking another timer.
        stopTimer();
        timer = new TimerHelper();
        timer.scheduleRepeating(0L, 1000L, new TimerHelper.TimerCallback() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        updateTimeDisplay();
                    }
                });
            }
        });
    }

    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private void updateTimeDisplay() {
        long currentTime = System.currentTimeMillis();
        // All three texts are formatted from one timestamp, so they cannot disagree across a
        // second boundary.
        timeNowText.setText(DateTimeUtils.formatDate(currentTime, "yyyy-MM-dd HH:mm:ss"));
        dateText.setText(DateTimeUtils.formatDate(currentTime, "yyyy-MM-dd"));
        timeText.setText(DateTimeUtils.formatDate(currentTime, "HH:mm"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0xff) {
            // The extras are read only on RESULT_OK, and any missing extra becomes 0.
            if (RESULT_OK == resultCode) {
                int year = data.getIntExtra("datetime_year", 0);
                int month = data.getIntExtra("datetime_month", 0);
                int day = data.getIntExtra("datetime_day", 0);
                AutoTimeSettings.setDate(getApplicationContext(), year, DateTimeUtils.toCalendarMonth(month), day);
                // Redraws at once instead of waiting up to 1000 ms for the next tick, then
                // restarts the timer so its ticks follow the new time.
                updateTimeDisplay();
                startTimer();
            }
        } else if (requestCode == 0xfe) {
            // -1 is the value of RESULT_OK, matching the date branch; a missing hour or minute
            // extra becomes 0, so both missing gives 00:00.
            if (-1 == resultCode) {
                int hour = data.getIntExtra("datetime_hour", 0);
                int min = data.getIntExtra("datetime_min", 0);
                AutoTimeSettings.setTime(getApplicationContext(), hour, min);
                updateTimeDisplay();
                startTimer();
            }
        }

    }
}
