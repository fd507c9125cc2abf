package app.res;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;

import com.hm.live.ui.application.SnApplication;
import com.hm.settings.service.SettingsService;

/**
 * The settings pages' runtime: the application context, a main-thread and a background handler,
 * and the bound SettingsService. Created on first use from the running application, which also
 * starts and binds the SettingsService.
 */
public class AppRuntime {
    private static AppRuntime instance;

    private final Context context;
    private final Handler mainHandler;
    private final Handler handler;
    private SettingsService settingsService;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            if (service instanceof SettingsService.LocalBinder) {
                settingsService = ((SettingsService.LocalBinder) service).getService();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            settingsService = null;
        }
    };

    private AppRuntime(Context context) {
        this.context = context.getApplicationContext();
        this.mainHandler = new Handler(Looper.getMainLooper());
        HandlerThread thread = new HandlerThread("settings-runtime");
        thread.start();
        this.handler = new Handler(thread.getLooper());
        this.context.bindService(new Intent(this.context, SettingsService.class), connection, Context.BIND_AUTO_CREATE);
    }

    /** The runtime, created on first call; null while no application is running. */
    public static synchronized AppRuntime getInstance() {
        if (instance == null && SnApplication.getInstance() != null) {
            instance = new AppRuntime(SnApplication.getInstance());
        }
        return instance;
    }

    public static AppRuntime getApp() {
        return getInstance();
    }

    /** Creates the runtime (and binds the SettingsService) if it does not exist yet. */
    public static void ensureReady() {
        getInstance();
    }

    public static void checkState() {
        getInstance();
    }

    public static Context getContext() {
        return getInstance().context;
    }

    public static Handler getHandler() {
        return getInstance().handler;
    }

    public static Handler getMainHandler() {
        return getInstance().mainHandler;
    }

    /** The bound SettingsService, or null until it is connected. */
    public SettingsService getSettingsService() {
        return settingsService;
    }
}
