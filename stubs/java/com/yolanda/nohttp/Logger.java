/*
 * Stand-in for NoHttp's Logger (no registry serves NoHttp): switches the stand-in's log lines.
 */
package com.yolanda.nohttp;

public class Logger {

    private static boolean debug = false;
    private static String tag = "NoHttp";

    public static void setDebug(boolean enable) {
        debug = enable;
    }

    public static void setTag(String newTag) {
        tag = newTag;
    }

    public static void d(String message) {
        if (debug) {
            android.util.Log.d(tag, message);
        }
    }
}
