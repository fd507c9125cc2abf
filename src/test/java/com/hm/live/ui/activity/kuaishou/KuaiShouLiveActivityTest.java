package com.hm.live.ui.activity.kuaishou;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import app.presenter.ListenerHub;
import app.session.KuaishouLoginManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Kuaishou log-in: the screen opens on its log-in part, and the token answer of the code exchange
 * (ListenerHub.dispatchTransferSucceed, as KuaishouAccessTokenTask sends it) keeps the token and
 * switches the screen to its live part.
 */
@RunWith(RobolectricTestRunner.class)
public class KuaiShouLiveActivityTest {

    @Test
    public void tokenAnswerOpensTheLivePart() {
        KuaishouLoginManager.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).clearLogin();
        KuaiShouLiveActivity screen = Robolectric.buildActivity(KuaiShouLiveActivity.class).setup().get();
        assertEquals(View.VISIBLE, screen.mLoginLayout.getVisibility());
        assertEquals(View.GONE, screen.mLiveLayout.getVisibility());

        ListenerHub.getInstance().dispatchTransferSucceed("auth-code", "token-1", "refresh-1", 7200L, "open-1");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("token-1", KuaishouLoginManager.getInstance(screen).getAccessToken());
        assertEquals(View.GONE, screen.mLoginLayout.getVisibility());
        assertEquals(View.VISIBLE, screen.mLiveLayout.getVisibility());
    }
}
