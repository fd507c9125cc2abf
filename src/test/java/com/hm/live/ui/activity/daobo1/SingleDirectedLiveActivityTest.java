package com.hm.live.ui.activity.daobo1;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.content.Intent;

import com.hm.live.service.SnService;
import com.hm.live.ui.activity.Directors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.audio.type.InputType;
import app.base.LiveManager;
import app.config3.DirectorLayout;
import app.model3.IntentKey;
import app.stream.SourceRecord;

/**
 * The single-source director: it opens for its source with SnService bound and puts that source
 * into the mix engine (not into the user's stored inputs).
 */
@RunWith(RobolectricTestRunner.class)
public class SingleDirectedLiveActivityTest {

    @Test
    public void opensForItsSourceWithTheService() throws Exception {
        SnService service = Directors.startSnService();
        SourceRecord camera = new SourceRecord();
        camera.setTag("camera0");
        camera.setVideoSource(InputType.Camera);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SingleDirectedLiveActivity.class);
        intent.putExtra(IntentKey.type.getKey(), DirectorLayout.Single.toString());
        intent.putExtra(IntentKey.data.getKey(), camera);
        SingleDirectedLiveActivity screen = Robolectric.buildActivity(SingleDirectedLiveActivity.class, intent).setup().get();
        Directors.idle(2);

        assertFalse("the director stays open", screen.isFinishing());
        assertSame(service, screen.getService());
        assertNotNull("its source is in the mix engine", LiveManager.getInstance(screen).getSourceRecord("camera0"));
    }
}
