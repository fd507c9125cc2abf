package com.hm.live.ui.activity.liveplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.hm.live.R;
import com.hm.live.service.SnService;
import com.hm.live.ui.activity.Directors;
import com.hm.live.ui.widgets.qrcode.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.http.ServerTestSupport;
import app.http.TaskManager;
import app.live.model.FeatureType;

/**
 * The remote screen (the main screen's remote button): its remote screen entry, with its VIP badge,
 * stops an unpaid user at the pay notice, and its remote button opens the scanner for a remote's
 * code.
 */
@RunWith(RobolectricTestRunner.class)
public class LivePlayerActivityTest {

    @Test
    public void theRemoteScreenEntryStopsAnUnpaidUserAtThePayNotice() throws Exception {
        SnService service = Directors.startSnService();
        ServerTestSupport.registerAndLogIn(TaskManager.getInstance(service), "vc1");
        Directors.sellToSvipOnly(FeatureType.RemoteScreen);
        LivePlayerActivity screen = Robolectric.buildActivity(LivePlayerActivity.class).setup().get();
        Directors.idle(1);

        assertTrue("the remote screen block shows", screen.findViewById(R.id.layout_remote_screen).isShown());
        screen.findViewById(R.id.btn_remote_screen).performClick();
        Directors.idle(1);
        assertTrue("the pay notice", Directors.payNoticeShown());
        assertNull("nothing opens unpaid", shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void theRemoteButtonOpensTheScannerForARemotesCode() throws Exception {
        Directors.startSnService();
        LivePlayerActivity screen = Robolectric.buildActivity(LivePlayerActivity.class).setup().get();
        screen.onStateUpdated();
        Directors.idle(1);
        View remote = screen.findViewById(R.id.btn_remote);
        assertTrue("the remote button shows", remote.isShown());
        remote.performClick();
        Directors.idle(1);
        assertEquals(CaptureActivity.class.getName(), shadowOf(screen).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }
}
