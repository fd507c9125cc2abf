// Stand-in for the Kwai open SDK (sign-in service, not served by any registry): holds the
// application context and the login listeners, and hands out the one KwaiAPI.
package com.kwai.auth;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class KwaiAPIFactory {
    private static final KwaiAPIFactory INSTANCE = new KwaiAPIFactory();

    private final List<ILoginListener> listeners = new ArrayList<>();
    private final KwaiAPI api = new KwaiAPI(this);
    private Context context;

    public static KwaiAPIFactory getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    synchronized Context getContext() {
        return context;
    }

    public KwaiAPI getKwaiAPI() {
        return api;
    }

    public synchronized void registerListener(ILoginListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void unregisterListener(ILoginListener listener) {
        listeners.remove(listener);
    }

    void dispatchFailure(String requestId, int errorCode, String errorMsg) {
        List<ILoginListener> copy;
        synchronized (this) {
            copy = new ArrayList<>(listeners);
        }
        for (ILoginListener l : copy) {
            l.onFailed(requestId, errorCode, errorMsg);
        }
    }
}
