package com.hm.live.ui.activity.crop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.hm.live.R;
import com.hm.live.service.SnService;
import com.hm.live.ui.activity.Directors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import app.audio.type.MosaicType;
import app.base.LiveManager;
import app.config2.PrefKey;
import app.config3.DirectorLayout;
import app.mixer.StreamSession;
import app.model3.IntentKey;
import app.modelist.ModeListAdapter;
import app.util3.PrefsStore;

/**
 * The cropping director: it opens on its layout with SnService bound and records through the
 * engine, and the recording goes on while a slot's source list opens; a tapped slot and a tapped
 * scene are staged and go to the mix with the switch button. Full screen shows how to leave it.
 */
@RunWith(RobolectricTestRunner.class)
public class CropDirectedLiveActivityTest {

    @Test
    public void aClosedDirectorNoLongerHearsTheStoredScenes() throws Exception {
        SnService service = Directors.startSnService();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropDirectedLiveActivity.class);
        intent.putExtra(IntentKey.type.getKey(), DirectorLayout.Crop.toString());
        ActivityController<CropDirectedLiveActivity> director = Robolectric.buildActivity(CropDirectedLiveActivity.class, intent).setup();
        Directors.idle(2);
        director.pause().stop().destroy();
        // a screen opened next loads the stored scenes (the conference director does on its start)
        service.loadModeConfigs(false);
        Directors.idle(1);
        assertTrue(director.get().isDestroyed());
    }

    @Test
    public void opensWithTheServiceAndRecords() throws Exception {
        SnService service = Directors.startSnService();
        PrefsStore.saveBooleanFor(PrefKey.plusFirstRecord, false);
        CropDirectedLiveActivity screen = Directors.open(CropDirectedLiveActivity.class, DirectorLayout.Crop);

        assertFalse("the director stays open", screen.isFinishing());
        assertSame(service, screen.getService());

        LiveManager engine = LiveManager.getInstance(screen);
        screen.findViewById(R.id.record_btn).performClick();
        Directors.idle(1);
        assertTrue("recording runs in the engine", engine.isRecording());
        screen.findViewById(R.id.record_btn).performClick();
        Directors.idle(1);
        assertFalse("recording stopped", engine.isRecording());
    }

    @Test
    public void aRecordingGoesOnWhileASlotsSourceListOpens() throws Exception {
        Directors.startSnService();
        PrefsStore.saveBooleanFor(PrefKey.plusFirstRecord, false);
        CropDirectedLiveActivity screen = Directors.open(CropDirectedLiveActivity.class, DirectorLayout.Crop);
        LiveManager engine = LiveManager.getInstance(screen);
        screen.findViewById(R.id.record_btn).performClick();
        assertTrue("recording runs in the engine", Directors.until(engine::isRecording));

        screen.findViewById(R.id.source_holder2).findViewById(R.id.item_add).performClick();
        assertTrue("the source list shows", Directors.until(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()));
        Directors.idle(1);
        assertTrue("the recording goes on", engine.isRecording());
    }

    @Test
    public void aTappedSlotGoesAloneToTheMixOnSwitch() throws Exception {
        Directors.startSnService();
        CropDirectedLiveActivity screen = Directors.open(CropDirectedLiveActivity.class, DirectorLayout.Crop);

        List<String> first = switchToSlot(screen, 1);
        List<String> second = switchToSlot(screen, 2);
        assertNotEquals("the second slot's source replaces the first one's", first, second);
    }

    @Test
    public void aTappedSceneSetsTheMixLayoutOnSwitch() throws Exception {
        Directors.startSnService();
        CropDirectedLiveActivity screen = Directors.open(CropDirectedLiveActivity.class, DirectorLayout.Crop);

        RecyclerView scenes = screen.findViewById(R.id.mode_recycleView);
        scenes.measure(View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        scenes.layout(0, 0, 4000, 400);
        ModeListAdapter list = (ModeListAdapter) scenes.getAdapter();
        for (int i = 0; i < list.getItemCount(); i++) {
            if (list.getItem(i).getMode() == MosaicType.mosaicPIP1) {
                scenes.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.item_layout).performClick();
            }
        }
        Directors.idle(1);
        screen.findViewById(R.id.switch_btn).performClick();
        assertTrue("the picture-in-picture layout reaches the engine",
                Directors.until(() -> StreamSession.getInstance3(null).getLayout() == MosaicType.mosaicPIP1));
        assertEquals(2, mixed().size());
    }

    /** Taps the slot, then the switch button; returns the sources the mix then shows, one. */
    private static List<String> switchToSlot(CropDirectedLiveActivity screen, int slot) throws InterruptedException {
        List<String> before = mixed();
        screen.findViewById(slot == 1 ? R.id.source_holder1 : R.id.source_holder2).findViewById(R.id.item_container).performClick();
        Directors.idle(1);
        screen.findViewById(R.id.switch_btn).performClick();
        assertTrue("the slot's source goes alone to the mix", Directors.until(() -> mixed() != before
                && StreamSession.getInstance3(null).getLayout() == MosaicType.mosaic1x1 && mixed().size() == 1));
        return mixed();
    }

    /** The source tags the engine mixes now. */
    private static List<String> mixed() {
        ArrayList<String> names = ReflectionHelpers.getField(StreamSession.getInstance3(null), "activeStreamNames");
        return names == null ? new ArrayList<>() : names;
    }

    @Test
    public void fullScreenShowsHowToLeaveIt() throws Exception {
        Directors.startSnService();
        CropDirectedLiveActivity screen = Directors.open(CropDirectedLiveActivity.class, DirectorLayout.Crop);
        assertTrue(Directors.fullScreenHintShows(screen));
    }
}
