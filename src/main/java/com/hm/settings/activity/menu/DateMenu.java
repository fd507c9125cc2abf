/*
 * A wheel-based date picker screen that takes an optional starting date from the extras
 * datetime_year, datetime_month and datetime_day, or else uses the current date. initContent finds
 * the three wheels and wires their listeners. initData works out the start values and posts a
 * runnable that fills the wheels 200 ms later. Changing the year or month wheel rebuilds the day
 * wheel for that month's length. The confirm button returns RESULT_OK with the picked year, month
 * and day under the same three keys, and then finishes the activity.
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
 * 时间设置 - 日期选择（滚轮式）
 */
public class DateMenu extends PlainTitleBarActivity {

    /**
     * Assigned in initContent and read by the delayed runnable, the change listener and the
     * confirm button; each wheel has no adapter until the runnable posted in initData has run.
     */
    WheelView yearWheel;
    WheelView monthWheel;
    WheelView dayWheel;
    /**
     * Created while the activity is constructed on the UI thread, so the runnable posted to it
     * runs on that thread, where the wheels may be touched.
     */
    private Handler handler = new Handler();

    /**
     * Parses the text the adapter shows at the current index; the day adapter starts at 1, so
     * index 14 gives 15. It fails if the wheel has no adapter yet or its text is not a number.
     */
    private int getDay() {
        return Integer.valueOf(dayWheel.getAdapter().getItem(dayWheel.getCurrentItem()));
    }

    private int getMonth() {
        return Integer.valueOf(monthWheel.getAdapter().getItem(monthWheel.getCurrentItem()));
    }

    /**
     * The year adapter starts at 1970, so index 54 gives 2024.
     */
    private int getYear() {
        return Integer.valueOf(yearWheel.getAdapter().getItem(yearWheel.getCurrentItem()));
    }

    /**
     * Rebuilds the day wheel for the year and month currently shown, and keeps the old day where
     * it still exists. The year and month wheels must already have adapters.
     */
    private void refreshDayAdapter() {
        // Read before the adapter is replaced, so that the old position can be carried over.
        int oldItem = dayWheel.getCurrentItem();

        int maxDays = DateTimeUtils.getDaysInMonth(getYear(), getMonth());
        int lastValidIdx = maxDays - 1;
        // Clamps the index to the new month's last day: the 31st (index 30) moved to February 2024
        // gives maxDays 29, lastValidIdx 28, and so the 29th; index 10 stays 10.
        int newItem = (oldItem >= lastValidIdx) ? lastValidIdx : oldItem;

        dayWheel.setAdapter(new NumericWheelAdapter(1, maxDays));
        dayWheel.setCurrentItem(newItem);
    }

        public void onPreCreate() {

    }

    @Override
    public int getLayoutId() {
        return LayoutIds.sys_settings_menu_date;
    }

        public void onPostCreate() {

    }

    @Override
    public void initData() {
        getTitleBar().setTitleTag(SettingsStrings.sys_settings_time_date);

        // The current date is the default; it is replaced only when the caller passed a year.
        Date firstDate = new Date();
        // Only the year extra is tested. A missing month or day falls back to 0 or 1.
        if (getIntent().hasExtra("datetime_year")) {
            int Year = getIntent().getIntExtra("datetime_year", 0);
            int Month = getIntent().getIntExtra("datetime_month", 0);
            int Day = getIntent().getIntExtra("datetime_day", 1);

            // java.util.Date's deprecated constructor takes the year minus 1900 and a zero-based
            // month, which is why both values go through the DateTimeUtils converters first.
            firstDate = new Date(DateTimeUtils.toDateYear(Year), DateTimeUtils.toCalendarMonth(Month), Day);
        }

        final int year = DateTimeUtils.getYear(firstDate);
        final int month = DateTimeUtils.getMonth(firstDate);
        final int realMonth = DateTimeUtils.toHumanMonth(month);
        final int day = DateTimeUtils.getDayOfMonth(firstDate);

        // A date built from the extras has no time part, so this logs 00:00 in that case. Hour and
        // minute are used only in the log line.
        final int hour = DateTimeUtils.getHourOfDay(firstDate);
        final int minute = DateTimeUtils.getMinuteOfHour(firstDate);
        Logger2.log(getLogTag(), "get date=" + year + "-" + realMonth + "-" + day + "  " + hour + ":" + String.format("%02d", minute) + ":00");

        // The wheels are filled 200 ms later, not at once. Until then getAdapter() returns null,
        // which the confirm button checks.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // The year range runs from 1970 to 30 years after the starting year.
                yearWheel.setAdapter(new NumericWheelAdapter(1970, year + 30));
                monthWheel.setAdapter(new NumericWheelAdapter(1, 12));
                dayWheel.setAdapter(new NumericWheelAdapter(1, DateTimeUtils.getDaysInMonth(year, 1)));

                // setCurrentItem takes an index, not a value: 2024 becomes 54 and day 15 becomes
                // 14. The month goes in as getMonth returned it, before toHumanMonth.
                yearWheel.setCurrentItem(year - 1970);
                monthWheel.setCurrentItem(month);
                dayWheel.setCurrentItem(day - 1);
            }
        }, 200);
    }

    @Override
    public void parseIntent(Intent intent) {
    }

    @Override
    protected void initContent() {
        yearWheel = (WheelView) findViewById(ViewIds.wheelview_year);
        dayWheel = (WheelView) findViewById(ViewIds.wheelview_day);
        monthWheel = (WheelView) findViewById(ViewIds.wheelview_month);

        // A no-op listener still makes the content view clickable, so taps on it are consumed
        // there.
        findViewById(ViewIds.content_view).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });

        // Shared by the year and month wheels only, because only those two change the length of
        // the month.
        OnWheelChangedListener listener = new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Skips the rebuild when the position did not actually move.
                if (oldValue != newValue) {
                    refreshDayAdapter();
                }
            }
        };
        yearWheel.addChangingListener(listener);
        monthWheel.addChangingListener(listener);

        getTitleBar().setLeftBtnWithImage(DrawableRes2.sys_settings_titlebar_ic_cancel_dark, true);
        getTitleBar().addImageButton(DrawableRes2.sys_settings_titlebar_ic_confirm_dark, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A confirm tap before the delayed runnable has filled the wheels returns no
                // result and leaves the screen open.
                if (dayWheel.getAdapter() == null) {
                    return;
                }
                Intent result = new Intent();

                int year = getYear();
                int month = getMonth();
                int day = getDay();
                // The month is the 1–12 value shown on the wheel, not its index.
                result.putExtra("datetime_year", year);
                result.putExtra("datetime_month", month);
                result.putExtra("datetime_day", day);
                DateMenu.this.setResult(Activity.RESULT_OK, result);

                DateMenu.this.finish();
            }
        });
    }

}
