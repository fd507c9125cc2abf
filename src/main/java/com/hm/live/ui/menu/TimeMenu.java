/*
 * Shows a picker with four number wheels for year, month, day and hour, and returns the chosen
 * moment as epoch milliseconds to the calling screen. The wheels get their adapters in a runnable
 * posted 200 ms after initData; until then the hour adapter is null, and the confirm button
 * returns early. The year and month wheels share one change listener that rebuilds the day wheel,
 * so its length matches the selected month. Each getSelected helper parses the visible item text
 * of its wheel, and the confirm handler converts those values into a Date.
 */
package com.hm.live.ui.menu;

import android.content.Intent;
import android.os.Handler;
import android.view.View;

import butterknife.BindView;

import com.hm.live.R;
import com.hm.live.ui.widgets.timeselection.WheelView;

import java.util.Date;

import app.base2.BasePlainActivity;

import app.model3.IntentKey;

import app.util2.DateTimeUtils;

import app.timewheel.NumericWheelAdapter;
import app.timewheel.OnWheelChangedListener;

import app.util3.HmLogger;

public class TimeMenu extends BasePlainActivity {

    @BindView(R.id.wheelview_year)
    WheelView mYearWheelView;
    @BindView(R.id.wheelview_month)
    WheelView mMonthWheelView;
    @BindView(R.id.wheelview_day)
    WheelView mDayWheelView;
    @BindView(R.id.wheelview_hour)
    WheelView mHourWheelView;

    /**
     * Created with the activity, so the delayed setup is posted to the Looper of the thread that
     * built it.
     */
    private Handler handler = new Handler();

    /**
     * Each getSelected helper reads the item text at the current index and parses it; the hour
     * wheel's "%02d" text such as "07" still parses to 7.
     */
    private int getSelectedYear() {
        return Integer.valueOf(mYearWheelView.getAdapter().getItem(
                mYearWheelView.getCurrentItem()));
    }

    private int getSelectedMonth() {
        return Integer.valueOf(mMonthWheelView.getAdapter().getItem(
                mMonthWheelView.getCurrentItem()));
    }

    private int getSelectedDay() {
        return Integer.valueOf(mDayWheelView.getAdapter().getItem(
                mDayWheelView.getCurrentItem()));
    }

    private int getSelectedHour() {
        return Integer.valueOf(mHourWheelView.getAdapter().getItem(
                mHourWheelView.getCurrentItem()));
    }

    /**
     * Saves the current day index before swapping the adapter and clamps it to the new last index,
     * range - 1. For example, the 31st (index 30) moving to a 30-day month gives range 30, so the
     * index becomes 29 and the day shown is 30.
     */
    private void refreshDayRange() {
        int day = mDayWheelView.getCurrentItem();
        int range = DateTimeUtils.getDaysInMonth(getSelectedYear(), getSelectedMonth());
        int days = day >= range - 1 ? range - 1 : day;

        mDayWheelView.setAdapter(new NumericWheelAdapter(1, range));
        mDayWheelView.setCurrentItem(days);
    }

    @Override
    public int getLayoutId() {
        return R.layout.menu_time;
    }

    @Override
    public void registerListeners() {
    }

    @Override
    public void loadData() {

    }

    @Override
    public void initData() {
        getTitleBar().setTitleTag(R.string.time_pick_title);

        Date date = new Date();
        final int year = DateTimeUtils.getYear(date);
        final int month = DateTimeUtils.getMonth(date);
        final int humanMonth = DateTimeUtils.toHumanMonth(month);
        final int day = DateTimeUtils.getDayOfMonth(date);
        final int hour = DateTimeUtils.getHourOfDay(date);

        HmLogger.logDebug(getClassTag(), "get date=" + year + "-" + humanMonth
                + "-" + day + "  " + hour + ":00:00");

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The year wheel covers eleven values, from this year to ten years ahead, and its
                // index is not set here.
                mYearWheelView.setAdapter(new NumericWheelAdapter(year, year + 10));
                mMonthWheelView.setAdapter(new NumericWheelAdapter(1, 12));
                mDayWheelView.setAdapter(new NumericWheelAdapter(1, DateTimeUtils.getDaysInMonth(year, 1)));
                mHourWheelView.setAdapter(new NumericWheelAdapter(0, 23, "%02d"));

                // Indexes map to min + index, so index `month` on the 1..12 wheel shows month + 1,
                // and index day - 1 shows `day`.
                mMonthWheelView.setCurrentItem(month);
                mDayWheelView.setCurrentItem(day - 1);
                // Starts two hours ahead, capped at the last index: hour 10 selects 12, and hour
                // 22 selects 23.
                mHourWheelView.setCurrentItem(Math.min(hour + 2, 23));
            }
        }, 200);
    }

    @Override
    protected void initViews() {
        // Swallows clicks on the content area
        findViewById(R.id.content_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        OnWheelChangedListener wheelListener = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Rebuilding happens only when the index actually moved.
                if (oldValue != newValue) {
                    refreshDayRange();
                }
            }
        };

        mYearWheelView.addChangingListener(wheelListener);
        mMonthWheelView.addChangingListener(wheelListener);

        getTitleBar().setLeftButtonImageAndShow(R.drawable.titlebar_ic_cancel_dark, true);
        getTitleBar().addImageButton(R.drawable.titlebar_ic_confirm_dark, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null hour adapter means the delayed setup has not run yet, so there are no
                // values to read.
                if (mHourWheelView.getAdapter() == null) {
                    return;
                }
                Intent intent = new Intent();
                // The legacy Date(int, int, int, int, int) constructor takes the year offset from
                // 1900 and a zero-based month, and it reads the values in the local time zone. The
                // wheel values go through the DateTimeUtils converters first, and the minutes are
                // fixed at 0.
                Date date = new Date(DateTimeUtils.toDateYear(getSelectedYear()),
                        DateTimeUtils.toCalendarMonth(getSelectedMonth()), getSelectedDay(),
                        getSelectedHour(), 0);

                intent.putExtra(IntentKey.time.getKey(), date.getTime());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    public void handleIntent(Intent intent) {

    }

}
