package com.hm.live.ui.activity.v68;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import com.hm.live.service.SnService;
import com.hm.live.ui.activity.Directors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.config3.DirectorLayout;

/** The preview director: it opens on its layout with SnService bound. */
@RunWith(RobolectricTestRunner.class)
public class V68DirectedLiveActivity2Test {

    @Test
    public void opensWithTheService() throws Exception {
        SnService service = Directors.startSnService();
        V68DirectedLiveActivity2 screen = Directors.open(V68DirectedLiveActivity2.class, DirectorLayout.V68Horizontal);

        assertFalse("the director stays open", screen.isFinishing());
        assertSame(service, screen.getService());
    }
}
