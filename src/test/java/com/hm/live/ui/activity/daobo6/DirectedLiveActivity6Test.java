package com.hm.live.ui.activity.daobo6;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.view.ViewGroup;

import com.hm.live.R;
import com.hm.live.service.SnService;
import com.hm.live.ui.activity.Directors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.config3.DirectorLayout;

/** The six-line director: the eight-line director's code on the six-line layout, with SnService bound. */
@RunWith(RobolectricTestRunner.class)
public class DirectedLiveActivity6Test {

    @Test
    public void opensOnTheSixLineLayoutWithItsSourceSlots() throws Exception {
        SnService service = Directors.startSnService();
        DirectedLiveActivity6 screen = Directors.open(DirectedLiveActivity6.class, DirectorLayout.Line6);

        assertFalse("the director stays open", screen.isFinishing());
        assertSame(service, screen.getService());
        // the slot holders live in the six-line layout's holder column
        assertEquals(10, ((ViewGroup) screen.findViewById(R.id.holder_layout)).getChildCount());
    }
}
