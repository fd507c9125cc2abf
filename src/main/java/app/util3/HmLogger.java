/*
 * Writes Android log messages under one shared tag, each prefixed with the bracketed simple class
 * name. A call is dropped when its message is null or level is below its threshold: error 1,
 * warning 2, info 3, debug 4, verbose 5. debug, d and warn only forward to the matching methods.
 */
package app.util3;

import android.util.Log;

/**
 * 基本的日志工具类.
 */
public class HmLogger {

    // TAG用于LOG区分，一般APP用同一个Tag
    private static String TAG = "HMLive";

    // 当前的日志级别，默认为0, 完全抑制输出
    private static int level;

    private static String formatMessage(String className, String message) {
        // Keeps the text after the last dot: "app.util3.Foo" gives "[Foo]" plus the message. With
        // no dot, or a dot only at index 0, the name is kept whole.
        int pos = className.lastIndexOf('.');
        if (pos > 0) {
            pos++;
        }
        else {
            pos = 0;
        }
        className = className.substring(pos);
        return "" + '[' + className + ']' + message;
    }

    public static void logDebug(String className, String message) {
        if (level >= 4 && message != null) {
            Log.d(TAG, formatMessage(className, message));
        }
    }

    public static void logDebugThrowable(String className, String message, Throwable t) {
        if (level >= 4 && message != null) {
            Log.d(TAG, formatMessage(className, message), t);
        }
    }

    public static void logLongDebug(String className, String message) {

        if (level >= 4 && message != null) {
            // Long messages are logged in 3072-char pieces, each with its own prefix. A 7000-char
            // message gives segmentCount 2 and logs 0-3072, 3072-6144 and 6144-7000. Using msgLen
            // - 1 stops an exact multiple from adding an empty piece, so 6144 chars give 2 pieces.
            int MAX_LENGTH_SINGLE = 3 * 1024;
            int msgLen = message.length();
            String formatted;

            if (msgLen > MAX_LENGTH_SINGLE) {
                int segmentCount = (msgLen - 1) / MAX_LENGTH_SINGLE;

                for (int i = 0; i <= segmentCount; i++) {
                    formatted = formatMessage(className, message.substring(i * MAX_LENGTH_SINGLE, (i + 1) * MAX_LENGTH_SINGLE > msgLen ? msgLen : (i + 1) * MAX_LENGTH_SINGLE));
                    Log.d(TAG, formatted);
                }
            }
            else {
                formatted = formatMessage(className, message);
                Log.d(TAG, formatted);
            }
        }
    }

    public static void logError(String className, String message) {
        if (level >= 1 && message != null) {
            Log.e(TAG, formatMessage(className, message));
        }
    }

    public static void logErrorThrowable(String className, String message, Throwable t) {
        if (level >= 1 && message != null) {
            Log.e(TAG, formatMessage(className, message), t);
        }
    }

    public static void logInfo(String className, String message) {
        if (level >= 3 && message != null) {
            Log.i(TAG, formatMessage(className, message));
        }
    }

    public static void logVerbose(String className, String message) {
        if (level >= 5 && message != null) {
            Log.v(TAG, formatMessage(className, message));
        }
    }

    public static void logWarning(String className, String message) {
        if (level >= 2 && message != null) {
            Log.w(TAG, formatMessage(className, message));
        }
    }

    // The same log calls under the names other screens use.
    public static void debug(String className, String message) {
        logDebug(className, message);
    }

    public static void d(String className, String message) {
        logDebug(className, message);
    }

    public static void warn(String className, String message) {
        logWarning(className, message);
    }
}
