package app.device2;

import android.app.AlarmManager;
import android.content.Context;
import android.provider.Settings;

import java.util.Calendar;

/**
 * The device clock for the time settings page: whether the time comes from the network
 * (Settings.Global.AUTO_TIME), and setting the date or the time by hand through AlarmManager.
 * Writing either needs the system permissions a box's settings app has (WRITE_SECURE_SETTINGS,
 * SET_TIME); without them the call is refused and the clock stays as it is.
 */
public class AutoTimeSettings {

    public static boolean isAutoTime(Context context) {
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AUTO_TIME, 1) == 1;
    }

    public static void setAutoTime(Context context, boolean auto) {
        try {
            Settings.Global.putInt(context.getContentResolver(), Settings.Global.AUTO_TIME, auto ? 1 : 0);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    /** month is Calendar's 0-based month; the time of day is kept. */
    public static void setDate(Context context, int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, year);
        c.set(Calendar.MONTH, month);
        c.set(Calendar.DAY_OF_MONTH, day);
        setClock(context, c.getTimeInMillis());
    }

    /** The date is kept; seconds start at 0. */
    public static void setTime(Context context, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        setClock(context, c.getTimeInMillis());
    }

    private static void setClock(Context context, long millis) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        try {
            am.setTime(millis);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }
}
