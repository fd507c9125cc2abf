/*
 * Lets the user pick a month range with two year wheels and two month wheels, and returns it as an
 * activity result. onNewIntent2 reads the initial start and end times, and getIp fills the wheels
 * from them 200 ms later. The confirm button turns the selections into the first moment of the
 * start month and the last second of the end month. The all-time button returns RESULT_OK with no
 * extras.
 */
package com.hm.live.ui.activity.settings;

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

public class TimePeriodMenu extends BasePlainActivity {
	/**
	 * Initial range in epoch millis; each defaults to the current time when the intent lacks it.
	 */
	long startTime, endTime;

	@BindView(R.id.wheelview_year)
	WheelView mYearWheelView;
	@BindView(R.id.wheelview_month)
	WheelView mMonthWheelView;
	@BindView(R.id.wheelview_year2)
	WheelView mYearWheelView2;
	@BindView(R.id.wheelview_month2)
	WheelView mMonthWheelView2;

	/**
	 * Each getter reads the label at the wheel's current index and parses it back to a number, so
	 * it depends on the adapter holding numeric text.
	 */
	private int getStartMonth() {
		return Integer.valueOf(mMonthWheelView.getAdapter().getItem(mMonthWheelView.getCurrentItem()));
	}

	private int getEndMonth() {
		return Integer.valueOf(mMonthWheelView2.getAdapter().getItem(mMonthWheelView2.getCurrentItem()));
	}

	private int getStartYear() {
		return Integer.valueOf(mYearWheelView.getAdapter().getItem(mYearWheelView.getCurrentItem()));
	}

	private int getEndYear() {
		return Integer.valueOf(mYearWheelView2.getAdapter().getItem(mYearWheelView2.getCurrentItem()));
	}

	@Override
	public void getId() {

	}

	@Override
	public void getIp() {
		getTitleBar().setTitleTag(R.string.time_pick_title);
		Date date = new Date(startTime);
		final int selectStartY = DateTimeUtils.getYear(date);
		final int selectStartM = DateTimeUtils.getMonth(date);
		DateTimeUtils.toHumanMonth(selectStartM);

		final Date date2 = new Date(endTime);
		final int selectEndY = DateTimeUtils.getYear(date2);
		final int selectEndM = DateTimeUtils.getMonth(date2);
		DateTimeUtils.toHumanMonth(selectEndM);

		final Date now = new Date(System.currentTimeMillis());
		final int currentY = DateTimeUtils.getYear(now);
		DateTimeUtils.toHumanMonth(DateTimeUtils.getMonth(now));

		// Adapters and positions are applied after a 200 ms delay on the main handler; until then
		// the wheels have no adapter, which the confirm button checks for.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Years run from 2019 up to the current year, with at least one entry. A year's
				// index is its offset from 2019, so a start in 2021 selects index 2.
				mYearWheelView.setAdapter(new NumericWheelAdapter(2019, currentY > 2019 ? currentY : 2019));
				mYearWheelView2.setAdapter(new NumericWheelAdapter(2019, currentY > 2019 ? currentY : 2019));
				mMonthWheelView.setAdapter(new NumericWheelAdapter(1, 12));
				mMonthWheelView2.setAdapter(new NumericWheelAdapter(1, 12));
				mYearWheelView.setCurrentItem(selectStartY - 2019);
				// The value from DateTimeUtils.getMonth is used directly as the index into the 1
				// to 12 wheel.
				mMonthWheelView.setCurrentItem(selectStartM);
				mYearWheelView2.setCurrentItem(selectEndY - 2019);
				mMonthWheelView2.setCurrentItem(selectEndM);
			}
		}, 200);
	}

	@Override
	public void onCreate2() {
	}

	@Override
	protected void initViews() {
		// The empty listener makes the content area clickable, so taps on it are consumed and do
		// nothing.
		findViewById(R.id.content_view).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		getTitleBar().setLeftButtonImageAndShow(R.drawable.titlebar_ic_cancel_dark, true);
		getTitleBar().addTextButton(R.string.pick_all_time, getResources().getColor(R.color.dialog_titlebarTextcolor), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// All-time choice: success with no data, which the caller can tell apart from a
				// range by the missing extras.
				setResult(RESULT_OK);
				finish();
			}
		});
		getTitleBar().addImageButton(R.drawable.titlebar_ic_confirm_dark, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Ignores taps that arrive before the delayed setup in getIp has set the adapters.
				if (mMonthWheelView2.getAdapter() == null) {
					return;
				}
				Intent data = new Intent();
				int year = getStartYear();
				int month = getStartMonth();
				Date start = new Date(DateTimeUtils.toDateYear(year), DateTimeUtils.toCalendarMonth(month), 1, 0, 0, 0);

				int year2 = getEndYear();
				int month2 = getEndMonth();
				// The end is the last day of the chosen month at 23:59:59, so a range from March
				// to March covers the whole of March.
				int monthDays = DateTimeUtils.getDaysInMonth(year2, month2);
				Date end = new Date(DateTimeUtils.toDateYear(year2), DateTimeUtils.toCalendarMonth(month2), monthDays, 23, 59, 59);

				// Start and end go back in epoch millis under the same keys that onNewIntent2
				// reads them from.
				data.putExtra(IntentKey.data.getKey(), start.getTime());
				data.putExtra(IntentKey.data2.getKey(), end.getTime());

				setResult(RESULT_OK, data);
				finish();
			}
		});
	}

	@Override
	public int getBitrate() {
		return R.layout.menu_time_period;
	}

	private Handler handler = new Handler();

	@Override
	public void onNewIntent2(Intent intent) {
		startTime = intent.getLongExtra(IntentKey.data.getKey(), System.currentTimeMillis());
		endTime = intent.getLongExtra(IntentKey.data2.getKey(), System.currentTimeMillis());
	}
}
