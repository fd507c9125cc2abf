/*
 * Holds registered activities and applications in static lists, keeping them referenced until
 * removed; only activities can be unregistered.
 */
package com.volcengine.zeus.util;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.List;

public class WrapperReferenceUtils {

    static List<Activity> references = new ArrayList<>();
    static List<Application> referencesApp = new ArrayList<>();

    public static void register(Activity activity) {
        references.add(activity);
    }

    public static void unRegister(Activity activity) {
        // Removes only the first matching entry, so an activity registered twice stays listed
        // once.
        references.remove(activity);
    }

    public static void register(Application application) {
        referencesApp.add(application);
    }

}
