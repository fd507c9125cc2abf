package com.hm.settings.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import device.ErrorHandler;
import device.VerifyUrlListener;
import eventbus.EventBusManager;
import listener.OnNetworkChangedListener;
import service.ServiceRegistry;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The settings pages start the SettingsService; once running it announces itself and follows the
 * network: a change with a network hands it to the registered settings listeners, one without a
 * network tells the Wi-Fi page that there is no portal to sign in to.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsServiceTest {

    @Test
    public void startedByTheSettingsPagesItFollowsTheNetwork() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        EventBusManager.getInstance().start(app);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(SettingsService.class.getName(), started.getComponent().getClassName());

        SettingsService service = Robolectric.buildService(SettingsService.class, started).create().startCommand(0, 1).get();
        assertTrue(shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(i -> "com.hm.setting.ACTION_SN_SERVICE_START".equals(i.getAction())));

        final List<Object> heard = new CopyOnWriteArrayList<>();
        OnNetworkChangedListener settingsPage = info -> heard.add(info);
        VerifyUrlListener wifiPage = url -> heard.add(String.valueOf(url));
        ServiceRegistry.getInstance().register(settingsPage);
        ErrorHandler.getInstance().register(wifiPage);
        try {
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            shadowOf(Looper.getMainLooper()).idle();
            for (int i = 0; i < 100 && heard.size() < 2; i++) {
                Thread.sleep(50);
            }
            assertTrue(heard.get(0) instanceof NetworkInfo);
            assertEquals("null", heard.get(1));

            heard.clear();
            ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
            shadowOf(cm).setActiveNetworkInfo(null);
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(List.of("null"), heard);
        } finally {
            ServiceRegistry.getInstance().unregister(settingsPage);
            ErrorHandler.getInstance().unregister(wifiPage);
            service.onDestroy();
        }
    }
}
