package com.hm.live.ui.activity.yzb;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import account.StreamStatus;
import app.listener.ImListenerRegistry;
import app.liveinfo.LiveSessionInfo;
import app.model3.IntentKey;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Yzb log-in: the account answer of the QR log-in (ImListenerRegistry.notifyFileChanged, as
 * QrCodeLoginTask sends it) opens the address screen with the platform entry the screen was
 * opened for.
 */
@RunWith(RobolectricTestRunner.class)
public class YzbLoginActivityTest {

    @Test
    public void loggedInAccountOpensTheAddressScreen() {
        StreamStatus platform = new StreamStatus();
        platform.setName("yzb");
        Intent open = new Intent().putExtra(IntentKey.serializable.getKey(), platform);
        YzbLoginActivity login = Robolectric.buildActivity(YzbLoginActivity.class, open).setup().get();

        LiveSessionInfo account = new LiveSessionInfo();
        account.setOpenId("member-1");
        ImListenerRegistry.getInstance().notifyFileChanged("qr-content", account);
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(login).getNextStartedActivity();
        while (next != null && !YzbAddrActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(login).getNextStartedActivity();
        }
        assertEquals(YzbAddrActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("yzb", ((StreamStatus) next.getSerializableExtra(IntentKey.serializable.getKey())).getName());
    }
}
