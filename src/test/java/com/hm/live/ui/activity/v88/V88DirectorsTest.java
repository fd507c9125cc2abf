package com.hm.live.ui.activity.v88;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.hm.live.R;
import com.hm.live.service.SnService;
import com.hm.live.ui.activity.Directors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import app.base.LiveManager;
import app.base2.BaseActivity;
import app.config2.PrefKey;
import app.config3.DirectorLayout;
import app.device2.DeviceCapability;
import app.util3.PrefsStore;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The four V88 directors (the V88 edition's boxes, which carry the sound card: the audio dialog
 * styles its sound-card volume for these layouts). Each opens with SnService bound and runs its
 * start-up; the horizontal one records through the engine.
 */
@RunWith(RobolectricTestRunner.class)
public class V88DirectorsTest {

    private boolean soundCardNode;

    /** The box's sound-card node, as DeviceCapability reads it at start. */
    @Before
    public void onASoundCardBox() {
        soundCardNode = ReflectionHelpers.getStaticField(DeviceCapability.class, "soundCardNode");
        ReflectionHelpers.setStaticField(DeviceCapability.class, "soundCardNode", true);
    }

    @After
    public void machineAgain() {
        ReflectionHelpers.setStaticField(DeviceCapability.class, "soundCardNode", soundCardNode);
    }

    private static <T extends BaseActivity> T opens(Class<T> type, DirectorLayout layout) throws Exception {
        SnService service = Directors.startSnService();
        T screen = Directors.open(type, layout);
        Directors.idle(1);
        assertFalse(layout + " stays open", screen.isFinishing());
        assertSame(service, screen.getService());
        return screen;
    }

    @Test
    public void horizontalOpensAndRecords() throws Exception {
        PrefsStore.saveBooleanFor(PrefKey.plusFirstRecord, false);
        V88HorizontalDirectedLiveActivity screen = opens(V88HorizontalDirectedLiveActivity.class, DirectorLayout.V88Horizontal);

        LiveManager engine = LiveManager.getInstance(screen);
        View record = screen.findViewById(R.id.record_btn);
        record.performClick();
        assertTrue("recording runs in the engine", until(() -> engine.isRecording() && record.isSelected()));
        record.performClick();
        assertTrue("recording stopped", until(() -> !engine.isRecording()));
    }

    /**
     * Lets the app run (main looper and its worker threads) until the condition holds, up to 30 s;
     * the looper runs at least once, which also frees ButterKnife's click guard after a tap.
     */
    private static boolean until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    @Test
    public void horizontal4LineOpens() throws Exception {
        opens(V88Horizontal4LDirectedLiveActivity.class, DirectorLayout.V88Horizontal4Line);
    }

    @Test
    public void verticalOpens() throws Exception {
        opens(V88VerticalDirectedLiveActivity.class, DirectorLayout.V88Vertical);
    }

    @Test
    public void vertical4LineOpens() throws Exception {
        opens(V88Vertical4LDirectedLiveActivity.class, DirectorLayout.V88Vertical4Line);
    }
}
