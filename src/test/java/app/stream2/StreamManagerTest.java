package app.stream2;

import static org.junit.Assert.assertNull;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.audio.type.DeviceType;
import app.base.LiveManager;
import app.stream.StreamSession;

/**
 * The plain live engine (StreamManager, the one LiveManager runs without the director's mixer, on
 * the engine stand-in): sound sources.
 */
@RunWith(RobolectricTestRunner.class)
public class StreamManagerTest {
    private StreamManager manager;

    @Before
    public void startPreview() {
        // LiveManager first, whose work thread the engine posts to
        LiveManager.getInstance(RuntimeEnvironment.getApplication());
        manager = StreamManager.getInstance(RuntimeEnvironment.getApplication());
        manager.initialize();
        manager.startPreview();
    }

    @After
    public void stopPreview() {
        manager.stopPreview();
    }

    @Test
    public void aSoundSourceOfATypeWithNoCaptureIsNotAdded() {
        assertNull(manager.addSource(new StreamSession(DeviceType.LocalRtmpService, "rtmp1")));
    }
}
