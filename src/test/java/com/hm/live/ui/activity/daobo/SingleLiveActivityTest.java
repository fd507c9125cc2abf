package com.hm.live.ui.activity.daobo;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.hm.live.service.SnService;
import com.hm.live.ui.activity.Directors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.audio.type.InputType;
import app.model3.IntentKey;
import app.stream.SourceRecord;

/**
 * The single-source live screen: it opens for the camera source the main screen hands it, with
 * SnService bound, and its record button records through the engine.
 */
@RunWith(RobolectricTestRunner.class)
public class SingleLiveActivityTest {

    @Test
    public void opensForItsCameraWithTheService() throws Exception {
        SnService service = Directors.startSnService();
        SourceRecord camera = new SourceRecord();
        camera.setTag("camera0");
        camera.setVideoSource(InputType.Camera);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SingleLiveActivity.class);
        intent.putExtra(IntentKey.parcelable.getKey(), camera);
        intent.putExtra(IntentKey.flag.getKey(), true);
        SingleLiveActivity screen = Robolectric.buildActivity(SingleLiveActivity.class, intent).setup().get();
        Directors.idle(2);

        assertFalse("the screen stays open", screen.isFinishing());
        assertSame(service, screen.getService());
    }

    @Test
    public void theRecordButtonRecordsThroughTheEngine() throws Exception {
        Directors.startSnService();
        SourceRecord camera = new SourceRecord();
        camera.setTag("camera0");
        camera.setVideoSource(InputType.Camera);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SingleLiveActivity.class);
        intent.putExtra(IntentKey.parcelable.getKey(), camera);
        intent.putExtra(IntentKey.flag.getKey(), true);
        SingleLiveActivity screen = Robolectric.buildActivity(SingleLiveActivity.class, intent).setup().get();
        Directors.idle(2);
        app.base.LiveManager engine = app.base.LiveManager.getInstance(screen);

        android.view.View record = screen.findViewById(com.hm.live.R.id.record_btn);
        assertTrue("the record button shows", record.isShown());
        record.performClick();
        assertTrue("recording runs in the engine", Directors.until(engine::isRecording));
        assertTrue("the screen takes the stop tap", Directors.until(() -> {
            if (engine.isRecording()) {
                record.performClick();
            }
            return !engine.isRecording();
        }));
    }
}
