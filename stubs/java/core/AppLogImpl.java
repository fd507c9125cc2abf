/*
 * Stand-in for the AppLog analytics SDK's engine (core.AppLogImpl), which no package registry
 * serves and whose service can't be reached: it keeps the configuration, the headers and a session
 * and writes each event to the Android log instead of sending it.
 */
package core;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import applog.AppConfig;
import applog.AppLogApi;
import applog.Logger2;

public class AppLogImpl implements AppLogApi {

    private static final String TAG = "AppLog";

    private AppConfig config;
    private boolean started;
    private String sessionId;
    private String did;
    private final Map<String, Object> headers = new LinkedHashMap<>();
    private final List<Logger2> listeners = new ArrayList<>();

    @Override
    public synchronized void init(Context context, AppConfig config) {
        this.config = config;
        this.started = true;
        this.sessionId = UUID.randomUUID().toString();
        this.did = UUID.nameUUIDFromBytes((context.getPackageName() + ":" + config.appId).getBytes()).toString();
        for (Logger2 listener : listeners) {
            listener.onIdLoaded(did, "", "");
        }
    }

    @Override
    public void onEventV3(String category, Bundle params) {
        Log.i(TAG, category + (params == null ? "" : " " + params) + " " + headers);
    }

    @Override
    public String getAppId() {
        return config == null ? null : config.appId;
    }

    @Override
    public String getDid() {
        return did;
    }

    @Override
    public boolean isStarted() {
        return started;
    }

    @Override
    public String getSessionId() {
        return sessionId;
    }

    @Override
    public synchronized void setHeader(String key, Object value) {
        headers.put(key, value);
    }

    @Override
    public synchronized void addListener(Logger2 logger2) {
        if (logger2 != null && !listeners.contains(logger2)) {
            listeners.add(logger2);
        }
    }
}
