/*
 * Promotes a Service to the foreground with a notification, unless MpAccRegister.foreground is 0.
 * On Android O and later it first creates a high-importance channel with the given id and name. On
 * Android Q and later it also declares the connected-device foreground service type. Any exception
 * is logged and swallowed, so a failed start leaves the service in the background.
 */
package com.android.linkboost.multi;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.util.Log;

import com.android.linkboost.multi.log.MpAccLog;
import com.android.linkboost.multi.register.MpAccRegister;

public class ForegroundUtil {

    public static void startForegroundNotification(Service service, String channelId, String channelName) {
        try {
            if (MpAccRegister.foreground == 0) {
                Log.i("ForegroundUtil", "startForeground: No need to start:" + channelName);
                return;
            }
            MpAccLog.i("ForegroundUtil", "startForeground:" + channelId);
            Notification.Builder builder = new Notification.Builder(service);
            Notification notification;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Creating a channel that already exists with the same values does nothing, so
                // later calls for the same id reuse it.
                NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
                notificationChannel.setShowBadge(true);
                notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
                manager.createNotificationChannel(notificationChannel);
                notification = builder.setChannelId(channelId).getNotification();
            } else {
                notification = builder.getNotification();
            }
            // FLAG_NO_CLEAR keeps the notification from being removed by the user's clear-all
            // action.
            notification.flags |= Notification.FLAG_NO_CLEAR;
            // 区分Android10以上版本
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // Notification id 1 is fixed, so every service started through here posts under
                // the same id.
                service.startForeground(1, notification,
                        ServiceInfo.FOREGROUND_SERVICE_TYPE_CONNECTED_DEVICE);
            } else {
                service.startForeground(1, notification);
            }
            MpAccLog.i("ForegroundUtil", "startForeground suc");

        } catch (Exception e) {
            e.printStackTrace();
            MpAccLog.e("ForegroundUtil", e.getMessage());
        }
    }
}
