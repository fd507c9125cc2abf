package com.hm.live.ui.activity.v88;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.hm.live.R;
import com.hm.live.greendao.TextKey;
import com.hm.live.service.SnService;
import com.hm.live.ui.activity.Directors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import app.audio.type.InputType;
import app.audio.type.MosaicType;
import app.base.LiveManager;
import app.base2.BaseActivity;
import app.config.ModeAdapter;
import app.config2.PrefKey;
import app.config3.DirectorScene;
import app.config3.DirectorLayout;
import app.device2.DeviceCapability;
import app.mixer.StreamSession;
import app.model3.IntentKey;
import app.stream.SourceRecord;
import app.stream.StreamTarget;
import app.util3.PrefsStore;

import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

/**
 * The four V88 directors (the V88 edition's boxes, which carry the sound card: the audio dialog
 * styles its sound-card volume for these layouts). Each opens with SnService bound and runs its
 * start-up; the horizontal one records through the engine, pushes to the address it is handed (a
 * slot's source list opened meanwhile leaves the push running) and a tapped scene sets the engine's
 * layout.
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

    @Test
    public void horizontalPushesToTheHandedAddressAndASlotsSourceListLeavesThePushRunning() throws Exception {
        Directors.startSnService();
        // the push-type screen, handed a push address (as the channel screens hand it), opens the
        // horizontal director with it
        ArrayList<StreamTarget> targets = new ArrayList<>();
        StreamTarget target = new StreamTarget();
        target.setUrl("rtmp://127.0.0.1/live/v88");
        targets.add(target);
        Intent toParams = new Intent(RuntimeEnvironment.getApplication(), PushParamActivity.class);
        toParams.putExtra(IntentKey.path.getKey(), targets);
        PushParamActivity params = Robolectric.buildActivity(PushParamActivity.class, toParams).setup().get();
        Directors.idle(1);
        params.findViewById(R.id.confirm_btn_horizontal).performClick();
        Directors.idle(1);
        Intent toDirector = shadowOf(params).getNextStartedActivity();
        V88HorizontalDirectedLiveActivity screen = Robolectric.buildActivity(V88HorizontalDirectedLiveActivity.class, toDirector).setup().get();
        Directors.idle(2);
        assertFalse(screen.isFinishing());

        screen.findViewById(R.id.play_btn).performClick();
        assertTrue("the push runs in the engine", until(() -> Directors.pushes("rtmp://127.0.0.1/live/v88")));
        // an input stored meanwhile (the input screens store them) brings the source list; a slot's
        // add button opens it, and the push goes on
        SourceRecord input = new SourceRecord();
        input.setTag("v88-input");
        input.setName2("Input");
        input.setVideoSource(InputType.Rtsp);
        input.setUrl("rtsp://127.0.0.1:8554/live/v88");
        screen.getService().addSource(input);
        assertTrue(until(() -> ReflectionHelpers.getField(screen, "sourceListDialog") != null));
        Dialog before = ShadowDialog.getLatestDialog();
        screen.findViewById(R.id.source_holder1).findViewById(R.id.item_add).performClick();
        assertTrue("the source list shows", until(() -> ShadowDialog.getLatestDialog() != before
                && ShadowDialog.getLatestDialog() instanceof SourceListItemDialog && ShadowDialog.getLatestDialog().isShowing()));
        assertTrue("still pushing", Directors.pushes("rtmp://127.0.0.1/live/v88"));
        assertFalse(screen.isFinishing());
        ShadowDialog.getLatestDialog().dismiss();
        screen.findViewById(R.id.play_btn).performClick();
    }

    @Test
    public void horizontalTappedSceneSetsTheEngineLayout() throws Exception {
        V88HorizontalDirectedLiveActivity screen = opens(V88HorizontalDirectedLiveActivity.class, DirectorLayout.V88Horizontal);

        // the scene list's picture-in-picture scene, tapped: the engine mixes that layout
        RecyclerView scenes = screen.findViewById(R.id.mode_recycleView);
        scenes.measure(View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        scenes.layout(0, 0, 4000, 400);
        ModeAdapter list = (ModeAdapter) scenes.getAdapter();
        int position = -1;
        for (int i = 0; i < list.getItemCount(); i++) {
            if (list.getItem(i).getMode() == MosaicType.mosaicPIP1) {
                position = i;
            }
        }
        assertTrue("the scene list holds a picture-in-picture scene", position >= 0);
        scenes.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.item_layout).performClick();
        assertTrue("the engine mixes the picture-in-picture layout",
                until(() -> StreamSession.getInstance3(null).getLayout() == MosaicType.mosaicPIP1));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void horizontalSavedSceneComesBackAndSetsTheEngineLayout() throws Exception {
        // a scene saved as the screen's scene picker stores one (type 6, keyed by toKey, main list)
        SnService service = Directors.startSnService();
        DirectorScene saved = new DirectorScene();
        saved.setMode(MosaicType.mosaic1p1);
        saved.setIndex(88);
        saved.addItem(1);
        saved.addItem(0);
        saved.setType(6);
        TextKey row = new TextKey();
        row.setKey(saved.toKey());
        row.setValue(saved.toJson());
        service.sendTextKey(false, row);
        V88HorizontalDirectedLiveActivity screen = opens(V88HorizontalDirectedLiveActivity.class, DirectorLayout.V88Horizontal);

        RecyclerView scenes = screen.findViewById(R.id.mode_recycleView);
        ModeAdapter list = (ModeAdapter) scenes.getAdapter();
        int[] position = {-1};
        assertTrue("the saved scene is listed", until(() -> {
            for (int i = 0; i < list.getItemCount(); i++) {
                if (saved.toKey().equals(list.getItem(i).toKey())) {
                    position[0] = i;
                }
            }
            return position[0] >= 0;
        }));
        scenes.measure(View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        scenes.layout(0, 0, 4000, 400);
        scenes.findViewHolderForAdapterPosition(position[0]).itemView.findViewById(R.id.item_layout).performClick();
        assertTrue("the engine mixes the saved scene's layout",
                until(() -> StreamSession.getInstance3(null).getLayout() == MosaicType.mosaic1p1));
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
    public void vertical4LinePushesToTheHandedAddress() throws Exception {
        Directors.startSnService();
        ArrayList<StreamTarget> targets = new ArrayList<>();
        StreamTarget target = new StreamTarget();
        target.setUrl("rtmp://127.0.0.1/live/v88v4");
        targets.add(target);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), V88Vertical4LDirectedLiveActivity.class)
                .putExtra(IntentKey.type.getKey(), DirectorLayout.V88Vertical4Line.toString()).putExtra(IntentKey.path.getKey(), targets);
        V88Vertical4LDirectedLiveActivity screen = Robolectric.buildActivity(V88Vertical4LDirectedLiveActivity.class, intent).setup().get();
        Directors.idle(2);
        screen.findViewById(R.id.play_btn).performClick();
        assertTrue("the push runs in the engine", until(() -> Directors.pushes("rtmp://127.0.0.1/live/v88v4")));
        screen.findViewById(R.id.play_btn).performClick();
    }

    @Test
    public void vertical4LineOpens() throws Exception {
        opens(V88Vertical4LDirectedLiveActivity.class, DirectorLayout.V88Vertical4Line);
    }

    @Test
    public void verticalOpensWithoutASoundCard() throws Exception {
        ReflectionHelpers.setStaticField(DeviceCapability.class, "soundCardNode", false);
        opens(V88VerticalDirectedLiveActivity.class, DirectorLayout.V88Vertical);
    }
}
