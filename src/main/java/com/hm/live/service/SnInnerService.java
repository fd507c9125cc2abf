/*
 * Briefly enters the foreground and then stops itself at once, broadcasting an action when it
 * starts and another when it is destroyed. Binding returns an InnerBinder that has no members.
 */
package com.hm.live.service;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.hm.live.R;

public class SnInnerService extends Service {
    public static Intent createIntent() {
        // The intent is implicit and is matched only by its action string.
        return new Intent("com.hm.live.service.SnInnerService");
    }

    private final IBinder binder = new InnerBinder();

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        sendBroadcast(new Intent("com.hm.live.ACTION_SN_INNER_SERVICE_DESTORY"));
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        sendBroadcast(new Intent("com.hm.live.ACTION_SN_INNER_SERVICE_START"));

        // From Android O on, it posts a notification on channel "hm_channel_01", enters the
        // foreground with the same id 12366, then cancels that notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            NotificationCompat.Builder mBuilder =
                    new NotificationCompat.Builder(SnInnerService.this, "hm_channel_01");
            mBuilder.setContentTitle(getString(R.string.app_name));//设置通知栏标题
            mBuilder.setSmallIcon(R.mipmap.ic_launcher);//设置通知小ICON

            NotificationManagerCompat manager = NotificationManagerCompat.from(SnInnerService.this);

            manager.notify(12366, mBuilder.build());
            startForeground(12366, mBuilder.build());

            manager.cancel(12366);

        } else {
            startForeground(12366, new Notification());
        }

        // Stops right after entering the foreground, so each start request only sends the start
        // broadcast and then ends.
        stopSelf();


        return START_STICKY;
    }

    /**
     * Has no members; a client can only hold it as a connection handle.
     */
    public class InnerBinder extends Binder {
    }
}
