package com.hm.live.ui.activity.sys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.hm.live.R;
import com.hm.live.service.SnService;
import com.hm.live.ui.activity.Directors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.session.HdmiCameraManager;

/** The system camera settings open the mode page; the chosen mode is set on the camera and shown when it opens again. */
@RunWith(RobolectricTestRunner.class)
public class SysCameraModeActivityTest {

    @Test
    public void chosenModeIsSetAndShownAgain() throws Exception {
        SnService service = Directors.startSnService();
        service.setCameraMode(HdmiCameraManager.CameraMode.Horizontal);
        ActivityController<SysCameraSettingsActivity> settings = Robolectric.buildActivity(SysCameraSettingsActivity.class).setup();
        settings.get().clickMode();
        Intent open = shadowOf(settings.get()).getNextStartedActivity();
        assertEquals(SysCameraModeActivity.class.getName(), open.getComponent().getClassName());

        ActivityController<SysCameraModeActivity> modes = Robolectric.buildActivity(SysCameraModeActivity.class, open).setup();
        assertTrue("the camera's mode is shown", modes.get().findViewById(R.id.check_mode1).isSelected());
        modes.get().clickMode3();
        shadowOf(Looper.getMainLooper()).idle();
        modes.get().confirm();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(modes.get().isFinishing());
        assertEquals(HdmiCameraManager.CameraMode.Vertical_2, service.getCameraMode());
        modes.destroy();

        ActivityController<SysCameraModeActivity> again = Robolectric.buildActivity(SysCameraModeActivity.class).setup();
        assertTrue(again.get().findViewById(R.id.check_mode3).isSelected());
        assertFalse(again.get().findViewById(R.id.check_mode1).isSelected());
        again.destroy();
        settings.destroy();
    }
}
