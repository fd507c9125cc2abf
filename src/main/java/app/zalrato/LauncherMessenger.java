/*
 * Creates a single shared instance that registers with MessageRegistry so that it receives the
 * app's handler messages. Its onMessage ignores every message, so apart from that registration it
 * has no effect.
 */
package app.zalrato;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import app.res.AppRuntime;

import app.listener.MessageRegistry;
import app.listener.MessageListener5;

public class LauncherMessenger implements MessageListener5{

    private static LauncherMessenger instance;
    private Context appContext;
    private Handler handler;

    private LauncherMessenger(Context context){
        appContext = context;
        handler = AppRuntime.getHandler();
        MessageRegistry.getInstance().register(this);
    }

    /**
     * Returns null for a null context; only the first non-null context is stored.
     */
    public static synchronized LauncherMessenger getInstance(Context context){
        if (context == null){
            return null;
        }
        if (instance == null){
            instance = new LauncherMessenger(context);
        }
        return instance;
    }


    @Override
    public void onMessage(Message msg) {

    }
}
