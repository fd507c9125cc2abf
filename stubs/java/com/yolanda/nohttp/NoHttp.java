/*
 * Stand-in for the NoHttp library (com.yolanda.nohttp), which no package registry serves: the
 * members that this app calls, doing real HTTP with the JDK's HttpURLConnection.
 */
package com.yolanda.nohttp;

import android.content.Context;

import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.RequestQueue;

public class NoHttp {

    private static Context context;
    private static boolean enableCookie = true;

    public static void initialize(Context appContext) {
        context = appContext;
    }

    public static Context getContext() {
        return context;
    }

    public static void setEnableCookie(boolean enable) {
        enableCookie = enable;
    }

    public static boolean isCookieEnabled() {
        return enableCookie;
    }

    public static RequestQueue newRequestQueue() {
        return new RequestQueue();
    }

    public static Request<String> createStringRequest(String url, RequestMethod method) {
        return new Request<String>(url, method);
    }
}
