package com.hm.live.ui.activity.daobovertical;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.EditText;

import com.hm.live.R;
import com.hm.live.mode.TextRecord;
import com.hm.live.service.SnService;
import com.hm.live.ui.activity.Directors;
import com.hm.live.ui.activity.ShowAddrActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.config3.DirectorLayout;
import app.model3.IntentKey;
import app.stream.StreamTarget;

/**
 * The vertical directors: the horizontal ones' code on mirrored portrait layouts, with SnService
 * bound; a text overlay typed in the vertical studio reaches the engine; the address screen and
 * the push settings open the vertical virtual studio.
 */
@RunWith(RobolectricTestRunner.class)
public class VerticalDirectorsTest {

    @Test
    public void bothOpenInPortraitWithTheService() throws Exception {
        SnService service = Directors.startSnService();
        VerticalDirectedLiveActivity director = Directors.open(VerticalDirectedLiveActivity.class, DirectorLayout.Vertical);
        assertFalse(director.isFinishing());
        assertSame(service, director.getService());
        VerticalVirtualStudioActivity studio = Directors.open(VerticalVirtualStudioActivity.class, DirectorLayout.VerticalVirtual);
        assertFalse(studio.isFinishing());
        assertSame(service, studio.getService());
    }

    @Test
    public void aTextOverlayTypedInTheVerticalStudioReachesTheEngine() throws Exception {
        Directors.startSnService();
        VerticalVirtualStudioActivity studio = Directors.open(VerticalVirtualStudioActivity.class, DirectorLayout.VerticalVirtual);

        String name = Directors.addTextOverlay(studio, "Vertical news");
        assertTrue("the overlay reaches the engine", Directors.until(() -> Directors.engineOverlay(name) != null));
        assertEquals("Vertical news", ((TextRecord) Directors.engineOverlay(name)).getText());
    }

    @Test
    public void theAddressScreensVerticalVirtualButtonOpensTheStudioWithTheTypedAddress() throws Exception {
        Directors.startSnService();
        ShowAddrActivity address = Robolectric.buildActivity(ShowAddrActivity.class).setup().get();
        Directors.idle(1);
        ((EditText) address.findViewById(R.id.addr_edit)).setText("rtmp://127.0.0.1/live/vvs");
        View button = address.findViewById(R.id.vertical_virtual_btn);
        assertTrue("the vertical virtual studio button shows", button.isShown());
        button.performClick();
        Directors.idle(1);

        Intent next = shadowOf(address).getNextStartedActivity();
        assertEquals(VerticalVirtualStudioActivity.class.getName(), next.getComponent().getClassName());
        List<StreamTarget> targets = (List<StreamTarget>) next.getSerializableExtra(IntentKey.path.getKey());
        assertEquals("rtmp://127.0.0.1/live/vvs", targets.get(0).getUrl());
    }

    @Test
    public void thePushSettingsVerticalVirtualButtonOpensTheStudio() throws Exception {
        Directors.startSnService();
        com.hm.live.ui.activity.daobo.PushConfigActivity settings = Robolectric.buildActivity(com.hm.live.ui.activity.daobo.PushConfigActivity.class).setup().get();
        View button = settings.findViewById(R.id.vertical_virtual_btn);
        assertTrue("the vertical virtual studio button shows", button.isShown());
        button.performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(VerticalVirtualStudioActivity.class.getName(), next.getComponent().getClassName());
    }
}
