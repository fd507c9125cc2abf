/*
 * Converts between epoch milliseconds, Date values and strings, and formats durations and times
 * relative to now. Every formatter and parser builds a fresh SimpleDateFormat per call, so results
 * follow the device's default locale and time zone. The same-day and same-year checks compare
 * formatted strings rather than calendar fields. The month and year helpers translate between
 * human numbering (months 1 to 12), Calendar's zero-based months and Date's 1900-offset years.
 */
package app.util2;

import android.content.Context;

import com.hm.live.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateTimeUtils {
	public static String formatDate(long time, String pattern) {
		return new SimpleDateFormat(pattern).format(new Date(time));
	}

	public static Date parseDate(String date, String pattern) {
		Date result = null;
		SimpleDateFormat simpleDate = new SimpleDateFormat(pattern);
		try {
			result = simpleDate.parse(date);
		} catch (ParseException e) {
			// unparseable input yields null
		}

		return result;
	}

	public static int toCalendarMonth(int month) {
		return month - 1;
	}

	public static int toDateYear(int year) {
		return year - 1900;
	}

	/**
	 * Expects a human month from 1 to 12, and any other value, such as 0 or 13, falls through to
	 * 30. February uses the Gregorian rule: 1900 gives r = 0 and 1900 % 400 != 0, so 28; 2000
	 * gives 29; 2024 gives r = 24 and 2024 % 4 == 0, so 29.
	 */
	public static int getDaysInMonth(int year, int month) {
		if (month == 2) {
			int r = year % 100;
			if ((r == 0 && year % 400 == 0) || (r != 0 && year % 4 == 0)) {
				return 29;
			} else {
				return 28;
			}
		} else if (month == 1 || month == 3 || month == 5 || month == 7
				|| month == 8 || month == 10 || month == 12) {
			return 31;
		} else {
			return 30;
		}
	}

	public static String formatMinutesSecondsFromMillis(long millis) {
		final int seconds = (int) (millis / 1000);
		final int minutes = seconds / 60;
		final int second = minutes % 60;
		final int hour = minutes / 60;
		return String.format("%01d:%02d", hour, second);
	}
	/**
	 * Takes a duration in seconds and drops the hour field when it is zero. For example, 125 gives
	 * "02:05", while 3725 gives minutes 62 and hour 1, then wraps minutes to 2, so "01:02:05".
	 */
	public static String formatDurationHms(int duration) {
		int minutes = duration / 60;
		int seconds = duration % 60;
		
		int hour = minutes / 60;
		
		if(hour<=0){
			return String.format("%02d:%02d", minutes, seconds);
		}else{
			minutes = minutes%60;
			return String.format("%02d:%02d:%02d", hour, minutes, seconds);
		}
	}
	
	/**
	 * Minutes are not wrapped into hours, so 3725 seconds gives "62:05".
	 */
	public static String formatMinutesSeconds(int duration) {
		int minutes = duration / 60;
		int seconds = duration % 60;
	
			return String.format("%01d:%02d", minutes, seconds);

	}

	public static int toHumanMonth(int month) {
		return month + 1;
	}

	public static int getDayOfMonth(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return calendar.get(Calendar.DAY_OF_MONTH);
	}

	public static int getHourOfDay(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return calendar.get(Calendar.HOUR_OF_DAY);
	}

	public static int getMinuteOfHour(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return calendar.get(Calendar.MINUTE);
	}

	/**
	 * Returns Calendar's zero-based month, where January is 0; pass it through toHumanMonth to get
	 * 1 to 12.
	 */
	public static int getMonth(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return calendar.get(Calendar.MONTH);
	}

	public static int getSecondOfMinute(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return calendar.get(Calendar.SECOND);
	}

	public static int getYear(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return calendar.get(Calendar.YEAR);
	}

	/**
	 * Shortens the stamp by how close it is to now: the same calendar day shows only the time, the
	 * same year adds month and day, and otherwise the full year is included.
	 */
	public static String formatSmartTime(long time) {
		String string = null;
		long current = System.currentTimeMillis();
		if (isSameDay(current, time)) {

			string = formatDate(time, "HH:mm");
		} else {
			if (isSameYear(current, time)) {
				string = formatDate(time, "MM-dd HH:mm");
			} else {
				string = formatDate(time, "yyyy-MM-dd HH:mm");
			}
		}
		return string;
	}

	public static String formatYearMonth(long time) {
		return formatDate(time, "yyyyMM");
	}

	public static String formatRelativeDateTime(Context context, long time) {
		String string = null;
		long current = System.currentTimeMillis();
		if (isSameDay(current , time)) {
			string = context.getString(R.string.time_today);
			string += " " + formatDate(time, "HH:mm:ss");
		} else {
			// Adding 24 hours to now and comparing calendar days detects tomorrow. Past days,
			// including yesterday, fall through to the dated formats.
			if (isSameDay(current + 3600L * 24L * 1000L , time )) {
				string = context.getString(R.string.time_tomorrow);
				string += " " + formatDate(time, "HH:mm:ss");
			} else {
				if (isSameYear(current , time)) {
					string = formatDate(time, "MM-dd HH:mm:ss");
				} else {
					string = formatDate(time, "yyyy-MM-dd HH:mm:ss");
				}
			}
		}
		return string;
	}

	public static boolean isSameDay(long date1, long date2) {
		return formatDate(date1, "yyyyMMdd").equals(
				formatDate(date2, "yyyyMMdd"));
	}

	public static boolean isSameYear(long date1, long date2) {
		return formatDate(date1, "yyyy")
				.equals(formatDate(date2, "yyyy"));
	}
}
