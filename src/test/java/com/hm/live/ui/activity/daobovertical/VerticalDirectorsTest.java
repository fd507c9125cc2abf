package com.hm.live.ui.activity.daobovertical;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.pm.ActivityInfo;

import com.hm.live.mode.TextRecord;
import com.hm.live.service.SnService;
import com.hm.live.ui.activity.Directors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.config3.DirectorLayout;

/**
 * The vertical directors: the horizontal ones' code on mirrored portrait layouts, with SnService
 * bound; a text overlay typed in the vertical studio reaches the engine.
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
}
