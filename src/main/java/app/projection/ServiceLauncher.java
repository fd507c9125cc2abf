/*
 * Starts and stops this app's own background services through package-bound intents, and records
 * the app's version name and code in shared preferences whenever a launcher is constructed.
 * getInstance refuses a null context. The start methods work on a new thread per call, while the
 * stop method runs on the caller's thread.
 */
package app.projection;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.hm.live.service.SnInnerService;
import com.hm.live.service.SnService;

import app.config2.PrefKey;
import app.util2.DeviceInfo2;
import app.util3.PrefsStore;

public final class ServiceLauncher {
    private Context context;
    private static ServiceLauncher instance = null;

    private ServiceLauncher(Context context) {
        this.context = context;
        SharedPreferences.Editor sp = PrefsStore.getPreferences().edit();
        sp.putString(PrefKey.versionName.getKey(), DeviceInfo2.getVersionName(context));
        sp.putInt(PrefKey.versionCode.getKey(), DeviceInfo2.getVersionCode(context));
        // commit writes synchronously, so the values are stored before the constructor returns.
        sp.commit();
    }

    /**
     * A null context yields null, so callers must check the result.
     */
    public static ServiceLauncher getInstance(Context context) {
        if (context == null) {
            return null;
        }
        if (instance != null) {
            return instance;
        } else {
            return new ServiceLauncher(context);
        }
    }

    /**
     * 启动SnInnerService
     */
    public void startInnerService() {
        // startService runs off the calling thread; failures are printed and not reported back.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Intent intent = SnInnerService.createIntent();
                    // Binding the intent to this package makes it explicit, which Android requires
                    // when starting services.
                    intent.setPackage(context.getApplicationContext().getPackageName());
                    context.startService(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    public void startSnService() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Intent intent = SnService.createServiceIntent();
                    intent.setPackage(context.getApplicationContext().getPackageName());
                    context.startService(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    public void stopSnService() {
        Intent intent = SnService.createServiceIntent();
        intent.setPackage(context.getApplicationContext().getPackageName());
        // Unlike the start methods, this runs synchronously and lets exceptions reach the caller.
        context.stopService(intent);
    }
}
