package com.hm.live.ui.activity.daobo8;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.hm.live.R;
import com.hm.live.service.SnService;
import com.hm.live.ui.activity.Directors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.base.LiveManager;
import app.config2.PrefKey;
import app.config3.DirectorLayout;
import app.util3.PrefsStore;

/** The eight-line director: it opens on its layout with SnService bound, and records through the engine. */
@RunWith(RobolectricTestRunner.class)
public class DirectedLiveActivity8Test {

    @Test
    public void opensWithTheServiceAndRecords() throws Exception {
        SnService service = Directors.startSnService();
        PrefsStore.saveBooleanFor(PrefKey.plusFirstRecord, false);
        DirectedLiveActivity8 screen = Directors.open(DirectedLiveActivity8.class, DirectorLayout.Line8);

        assertFalse("the director stays open", screen.isFinishing());
        assertSame(service, screen.getService());
        assertNotNull(screen.findViewById(R.id.source_holder9));

        LiveManager engine = LiveManager.getInstance(screen);
        screen.findViewById(R.id.record_btn).performClick();
        Directors.idle(1);
        assertTrue("recording runs in the engine", engine.isRecording());
        screen.findViewById(R.id.record_btn).performClick();
        Directors.idle(1);
        assertFalse("recording stopped", engine.isRecording());
    }
}
