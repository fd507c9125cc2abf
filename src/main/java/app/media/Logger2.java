package app.media;

import android.util.Log;

/**
 * The app's log facade: writes tagged lines to the Android log at or above the level that
 * {@link #setLevel(int)} sets (android.util.Log levels; everything by default).
 */
public class Logger2 {
    private static volatile int level = Log.VERBOSE;

    public static void setLevel(int newLevel) {
        level = newLevel;
    }

    private static void write(int priority, String tag, String msg, Throwable t) {
        if (priority < level) {
            return;
        }
        String text = t == null ? String.valueOf(msg) : msg + '\n' + Log.getStackTraceString(t);
        Log.println(priority, String.valueOf(tag), text);
    }

    public static void log(String tag, String msg) { write(Log.DEBUG, tag, msg, null); }
    public static void debug(String tag, String msg) { write(Log.DEBUG, tag, msg, null); }
    public static void d(String tag, String msg) { write(Log.DEBUG, tag, msg, null); }
    public static void info(String tag, String msg) { write(Log.INFO, tag, msg, null); }
    public static void info(String msg) { write(Log.INFO, "Live", msg, null); }
    public static void warn(String tag, String msg) { write(Log.WARN, tag, msg, null); }
    public static void warning(String tag, String msg) { write(Log.WARN, tag, msg, null); }
    public static void logWarning(String tag, String msg) { write(Log.WARN, tag, msg, null); }
    public static void w(String tag, String msg, Throwable t) { write(Log.WARN, tag, msg, t); }
    public static void error(String tag, String msg) { write(Log.ERROR, tag, msg, null); }
    public static void e(String tag, String msg) { write(Log.ERROR, tag, msg, null); }
    public static void error(String tag, String msg, Throwable t) { write(Log.ERROR, tag, msg, t); }
    public static void logException(String tag, String msg, Throwable t) { write(Log.ERROR, tag, msg, t); }
    public static void logFailure(String tag, String msg, Throwable t) { write(Log.ERROR, tag, msg, t); }
}
