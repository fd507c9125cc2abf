package eventbus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.hm.settings.service.SettingsService;

import java.util.ArrayList;
import java.util.List;

import app.res.AppRuntime;

/**
 * Connects the settings pages to the SettingsService: start/prepare bring the service up and bind
 * it through AppRuntime; the page on screen is attached while it is resumed, and registered pages
 * are the ones that receive the service's events.
 */
public class EventBusManager {
    private static EventBusManager instance;

    private final List<Object> registered = new ArrayList<>();
    private Activity attached;

    public static synchronized EventBusManager getInstance() {
        if (instance == null) {
            instance = new EventBusManager();
        }
        return instance;
    }

    public synchronized void register(Object page) {
        if (!registered.contains(page)) {
            registered.add(page);
        }
    }

    public synchronized void unregister(Object page) {
        registered.remove(page);
        if (attached == page) {
            attached = null;
        }
    }

    public synchronized List<Object> getRegistered() {
        return new ArrayList<>(registered);
    }

    /** Binds the SettingsService through the runtime if it is not bound yet. */
    public void prepare() {
        AppRuntime.ensureReady();
    }

    /** Starts the SettingsService so that it outlives the page that asked for it. */
    public void start(Context context) {
        context.startService(new Intent(context, SettingsService.class));
    }

    public synchronized void attach(Activity page) {
        attached = page;
    }

    public synchronized void detach(Activity page) {
        if (attached == page) {
            attached = null;
        }
    }

    public void resume(Activity page) {
        attach(page);
    }

    public void pause(Activity page) {
        detach(page);
    }

    /** The settings page now on screen, or null. */
    public synchronized Activity getAttached() {
        return attached;
    }
}
