package com.hm.live.ui.activity.overlay;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.hm.live.greendao.PicLayerInfo;
import com.hm.live.ui.activity.Directors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.listener.ListenerHub2;

/**
 * Naming a picture layer: the submit task's success reply (ListenerHub2.notifyLayerRemoved) reaches
 * the open name screen, which shows the result popup; a closed screen no longer listens.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateOsNameActivityTest {

    @Test
    public void submitReplyShowsTheResultPopupWhileTheScreenIsOpen() throws Exception {
        Directors.startSnService();
        ActivityController<CreateOsNameActivity> controller = Robolectric.buildActivity(CreateOsNameActivity.class).setup();
        CreateOsNameActivity page = controller.get();

        ListenerHub2.getInstance().notifyLayerRemoved(new PicLayerInfo());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.getPopupDialog().isShowing());

        page.getPopupDialog().dismiss();
        controller.pause().stop().destroy();
        // a screen still listening would run its popup code on the destroyed page here
        ListenerHub2.getInstance().notifyLayerRemoved(new PicLayerInfo());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.getPopupDialog() == null || !page.getPopupDialog().isShowing());
    }
}
