/*
 * Shared logging settings: the tag, a verbosity threshold read by Logger, and a debug flag.
 */
package org.webrtc.def;

public class Constants {

    public static final String LOGGER_TAG = "WebTRC"; // 日志标签

    public static int LOG_LEVEL = 5; // 日志打印级别

    public static boolean IS_DEBUG = true;

}
