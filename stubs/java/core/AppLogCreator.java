/*
 * Stand-in for the AppLog analytics SDK's factory (core.AppLogCreator), no registry serves it:
 * one engine per app identity.
 */
package core;

import java.util.HashMap;
import java.util.Map;

import applog.AppLogApi;

public class AppLogCreator {

    private static final Map<String, AppLogApi> instances = new HashMap<>();

    public static synchronized AppLogApi create(String appIdentity) {
        AppLogApi instance = instances.get(appIdentity);
        if (instance == null) {
            instance = new AppLogImpl();
            instances.put(appIdentity, instance);
        }
        return instance;
    }
}
