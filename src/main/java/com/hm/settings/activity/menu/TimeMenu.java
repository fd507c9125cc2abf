/*
 * A wheel-based time picker screen with an hour wheel (00–23) and a minute wheel (00–59). The
 * starting time comes from the extras datetime_hour and datetime_min when they are present;
 * otherwise the current time is used. initData posts a runnable that fills and positions both
 * wheels 200 ms later. Confirm returns RESULT_OK with the picked hour and minute under those same
 * keys, and then finishes the activity.
 */
package com.hm.settings.activity.menu;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.View;

import app.util2.DateTimeUtils;
import app.media.Logger2;

import app.res.DrawableRes2;
import app.res.LayoutIds;
import app.res.SettingsStrings;
import app.res.ViewIds;

import com.hm.live.ui.widgets.timeselection.WheelView;

import ui.PlainTitleBarActivity;

import java.util.Date;

import app.timewheel.OnWheelChangedListener;
import app.timewheel.NumericWheelAdapter;

/**
 * 时间设置 - 时间选择（滚轮式）
 */
public class TimeMenu extends PlainTitleBarActivity {

    /**
     * Assigned in initContent; the wheels have no adapter until the runnable posted in initData
     * has run.
     */
    WheelView hourWheel;
    WheelView minuteWheel;
    private Handler handler = new Handler();

    /**
     * Parses the zero-padded item text, so "07" gives 7. Both adapters start at 0, so the index
     * and the value are equal.
     */
    private int getHour() {
        return Integer.valueOf(hourWheel.getAdapter().getItem(hourWheel.getCurrentItem()));
    }

    private int getMinute() {
        return Integer.valueOf(minuteWheel.getAdapter().getItem(minuteWheel.getCurrentItem()));
    }

    private void onTimeChanged() {
    }

        public void onPreCreate() {

    }

    @Override
    public int getLayoutId() {
        return LayoutIds.sys_settings_menu_time;
    }

        public void onPostCreate() {

    }

    @Override
    public void initData() {
        getTitleBar().setTitleTag(SettingsStrings.sys_settings_time_time);

        // Today's date only fills out the Date; just the hour and minute are read from it later.
        Date firstDate = new Date();
        int year = DateTimeUtils.getYear(firstDate);
        int month = DateTimeUtils.getMonth(firstDate);
        int realMonth = DateTimeUtils.toHumanMonth(month);
        int day = DateTimeUtils.getDayOfMonth(firstDate);

        // Only the hour extra is tested; a missing minute falls back to 1.
        if (getIntent().hasExtra("datetime_hour")) {
            int Hour = getIntent().getIntExtra("datetime_hour", 1);
            int Min = getIntent().getIntExtra("datetime_min", 1);

            // The deprecated Date constructor is lenient: minute 75 rolls over into the next hour
            // as minute 15.
            firstDate = new Date(year, month, day, Hour, Min);
        }

        final int hour = DateTimeUtils.getHourOfDay(firstDate);
        final int minute = DateTimeUtils.getMinuteOfHour(firstDate);
        Logger2.log(getLogTag(), "get date=" + year + "-" + realMonth + "-" + day + "  " + hour + ":" + String.format("%02d", minute) + ":00");

        // The delayed fill means getAdapter() is null for the first 200 ms, which the confirm
        // button checks.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // "%02d" pads the labels to two digits, e.g. 7 shows as "07".
                hourWheel.setAdapter(new NumericWheelAdapter(0, 23, "%02d"));
                minuteWheel.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));

                // Because the adapters start at 0, the hour and minute values serve directly as
                // indexes.
                minuteWheel.setCurrentItem(minute);
                hourWheel.setCurrentItem(hour);
            }
        }, 200);
    }

    @Override
    public void parseIntent(Intent intent) {
    }

    @Override
    protected void initContent() {
        hourWheel = (WheelView) findViewById(ViewIds.wheelview_hour);
        minuteWheel = (WheelView) findViewById(ViewIds.wheelview_min);
        findViewById(ViewIds.content_view).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });

        OnWheelChangedListener listener = new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Reacts only when the position actually moved.
                if (oldValue != newValue) {
                    onTimeChanged();
                }
            }
        };

        getTitleBar().setLeftBtnWithImage(DrawableRes2.sys_settings_titlebar_ic_cancel_dark, true);
        getTitleBar().addImageButton(DrawableRes2.sys_settings_titlebar_ic_confirm_dark, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A confirm tap before the wheels are filled returns no result.
                if (minuteWheel.getAdapter() == null) {
                    return;
                }
                Intent result = new Intent();
                int hour = getHour();
                int minute = getMinute();
                result.putExtra("datetime_hour", hour);
                result.putExtra("datetime_min", minute);
                TimeMenu.this.setResult(Activity.RESULT_OK, result);

                TimeMenu.this.finish();
            }
        });
    }

}
