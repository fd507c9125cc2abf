package com.hm.live.ui.activity.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import com.hm.live.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import app.model3.IntentKey;

@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {

    @Test
    public void photoFromTheCameraAppIsSavedAndReturnedAsResult102() {
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class).setup().get();
        camera.findViewById(R.id.btn_photo).performClick();
        ShadowActivity shadow = shadowOf(camera);
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.intent.getAction());

        Intent data = new Intent();
        data.putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        shadow.receiveResult(started.intent, Activity.RESULT_OK, data);

        assertTrue(camera.isFinishing());
        assertEquals(102, shadow.getResultCode());
        String path = shadow.getResultIntent().getStringExtra(IntentKey.path.getKey());
        assertTrue(path.endsWith(".jpg"));
        assertTrue(new File(path).length() > 0);
    }

    @Test
    public void unreadableCaptureReturns103AndCancelReturnsCanceled() {
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class).setup().get();
        camera.findViewById(R.id.btn_photo).performClick();
        ShadowActivity shadow = shadowOf(camera);
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        shadow.receiveResult(started.intent, Activity.RESULT_OK, new Intent());
        assertEquals(103, shadow.getResultCode());

        CameraActivity second = Robolectric.buildActivity(CameraActivity.class).setup().get();
        second.findViewById(R.id.btn_video).performClick();
        ShadowActivity shadow2 = shadowOf(second);
        shadow2.receiveResult(shadow2.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals(Activity.RESULT_CANCELED, shadow2.getResultCode());
    }
}
