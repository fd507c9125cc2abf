package com.sn.stream.media;

import android.content.Context;

/**
 * Holds the application context for the stream classes, set once by the application at start-up.
 */
public class ContextHolder {

    private static Context context;

    private static int counter;

    public static void setContext(Context appContext) {
        context = appContext;
    }

    public static int getCounter() {
        return counter;
    }
}
