package com.hm.live.ui.activity.meeting;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import com.hm.live.service.SnService;
import com.hm.live.ui.activity.Directors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.config3.DirectorLayout;

/** The meeting director (four lines): it opens on its layout with SnService bound. */
@RunWith(RobolectricTestRunner.class)
public class MeettingDirectorLiveActivityTest {

    @Test
    public void opensWithTheService() throws Exception {
        SnService service = Directors.startSnService();
        MeettingDirectorLiveActivity screen = Directors.open(MeettingDirectorLiveActivity.class, DirectorLayout.Meeting4Line);

        assertFalse("the director stays open", screen.isFinishing());
        assertSame(service, screen.getService());
    }
}
