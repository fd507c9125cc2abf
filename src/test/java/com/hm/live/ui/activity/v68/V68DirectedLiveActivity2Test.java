package com.hm.live.ui.activity.v68;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.hm.live.R;
import com.hm.live.mode.CustomPlayModeRecord;
import com.hm.live.service.SnService;
import com.hm.live.ui.activity.Directors;
import com.hm.live.ui.activity.ShowAddrActivity;
import com.hm.live.ui.widgets.ListSourceItemDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import app.audio.type.InputType;
import app.audio.type.MosaicType;
import app.base.LiveManager;
import app.config2.PrefKey;
import app.config3.DirectorLayout;
import app.mixer.StreamSession;
import app.model3.IntentKey;
import app.model3.ListUtils;
import app.scene.SceneConfig;
import app.ui.ModeListAdapter;
import app.stream.SourceRecord;
import app.util3.PrefsStore;

/**
 * The preview director: it opens on its layout with SnService bound, stays open once its start-up
 * has run (the preview it starts keeps running), records through the engine (a slot's source list
 * opened meanwhile leaves the recording running), puts a stored input picked in a slot's source list
 * into the engine, lists the saved scenes and switches the engine's layout to one tapped there, and
 * pushes to the address typed before it opened.
 */
@RunWith(RobolectricTestRunner.class)
public class V68DirectedLiveActivity2Test {

    @Test
    public void staysOpenAndRecords() throws Exception {
        SnService service = Directors.startSnService();
        PrefsStore.saveBooleanFor(PrefKey.plusFirstRecord, false);
        V68DirectedLiveActivity2 screen = Directors.open(V68DirectedLiveActivity2.class, DirectorLayout.V68Horizontal);

        assertFalse("the director stays open after start-up", screen.isFinishing());
        assertSame(service, screen.getService());

        LiveManager engine = LiveManager.getInstance(screen);
        assertFalse("nothing records before the tap", engine.isRecording());
        screen.findViewById(R.id.record_btn_lyt).performClick();
        assertTrue("recording runs in the engine", Directors.until(engine::isRecording));
        // a slot's source list opened meanwhile leaves the recording running
        findShown(screen.findViewById(R.id.source_layout), R.id.item_add).performClick();
        assertTrue(Directors.until(() -> ShadowDialog.getLatestDialog() instanceof ListSourceItemDialog));
        assertTrue("still recording after the source list opened", engine.isRecording());
        ShadowDialog.getLatestDialog().dismiss();
        screen.findViewById(R.id.record_btn_lyt).performClick();
        assertTrue("recording stopped", Directors.until(() -> !engine.isRecording()));
        assertFalse("the director is still open", screen.isFinishing());
    }

    @Test
    public void aSlotsAddButtonListsAStoredInputWhichThenPlaysInTheEngine() throws Exception {
        SnService service = Directors.startSnService();
        // the defaults are stored first, as the input list does when the service connects
        service.refreshSources();
        Directors.storedInputs();
        String url = "rtsp://127.0.0.1:8554/live/v68";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(url), null),
                new ShadowMediaPlayer.MediaInfo(0, 0));
        SourceRecord input = new SourceRecord();
        input.setTag("v68-cam");
        input.setName2("Stage camera");
        input.setVideoSource(InputType.Rtsp);
        input.setUrl(url);
        service.addSource(input);
        V68DirectedLiveActivity2 screen = Directors.open(V68DirectedLiveActivity2.class, DirectorLayout.V68Horizontal);

        findShown(screen.findViewById(R.id.source_layout), R.id.item_add).performClick();
        assertTrue("the source picker shows", Directors.until(() -> ShadowDialog.getLatestDialog() instanceof ListSourceItemDialog));
        assertFalse("the director stays open", screen.isFinishing());
        ListView list = findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        int position = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof SourceRecord && "v68-cam".equals(((SourceRecord) item).getTag())) {
                position = i;
            }
        }
        assertTrue("the stored input is listed", position >= 0);
        list.getAdapter().getView(position, null, list).findViewById(R.id.item_layout).performClick();
        LiveManager engine = LiveManager.getInstance(screen);
        assertTrue("the input plays in the engine", Directors.until(() -> engine.getSourceRecord("v68-cam") != null));
    }

    @Test
    public void aSavedSceneIsListedAndATapSwitchesTheEngineLayout() throws Exception {
        SnService service = Directors.startSnService();
        // a picture-in-picture layout the user saved (as the layout editor saves them)
        service.setDBCustomBox(new CustomPlayModeRecord().fromJson(ListUtils.mode6.toJsonString()));
        V68DirectedLiveActivity2 screen = Directors.open(V68DirectedLiveActivity2.class, DirectorLayout.V68Horizontal);

        RecyclerView scenes = screen.findViewById(R.id.mode_recycleView);
        ModeListAdapter list = (ModeListAdapter) scenes.getAdapter();
        assertTrue("the saved scene is listed", Directors.until(() -> positionOf(list, MosaicType.mosaicPIP1) >= 0));
        scenes.measure(View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        scenes.layout(0, 0, 4000, 400);
        scenes.findViewHolderForAdapterPosition(positionOf(list, MosaicType.mosaicPIP1)).itemView
                .findViewById(R.id.item_layout).performClick();
        assertTrue("the engine mixes the scene's picture-in-picture layout",
                Directors.until(() -> StreamSession.getInstance3(null).getLayout() == MosaicType.mosaicPIP1));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void thePlayButtonPushesToTheTypedAddressAndStops() throws Exception {
        Directors.startSnService();
        // the address screen, opened for this director as the push-type screen's preview button does
        Intent toAddress = new Intent(RuntimeEnvironment.getApplication(), ShowAddrActivity.class);
        toAddress.putExtra(IntentKey.type.getKey(), DirectorLayout.V68Horizontal.toString());
        ShowAddrActivity address = Robolectric.buildActivity(ShowAddrActivity.class, toAddress).setup().get();
        Directors.idle(1);
        ((EditText) address.findViewById(R.id.addr_edit)).setText("rtmp://127.0.0.1/live/v68");
        address.findViewById(R.id.start_btn).performClick();
        Directors.idle(1);
        Intent toDirector = org.robolectric.Shadows.shadowOf(address).getNextStartedActivity();
        assertEquals(V68DirectedLiveActivity2.class.getName(), toDirector.getComponent().getClassName());

        V68DirectedLiveActivity2 screen = Robolectric.buildActivity(V68DirectedLiveActivity2.class, toDirector).setup().get();
        Directors.idle(2);
        LiveManager engine = LiveManager.getInstance(screen);
        screen.findViewById(R.id.play_btn_lyt).performClick();
        assertTrue("the push to the typed address runs in the engine", Directors.until(engine::isRecordActive));
        Directors.idle(1);
        screen.findViewById(R.id.play_btn_lyt).performClick();
        assertTrue("the push stopped", Directors.until(() -> !engine.isRecordActive()));
        assertFalse(screen.isFinishing());
    }

    private static int positionOf(ModeListAdapter list, MosaicType mode) {
        for (int i = 0; i < list.getItemCount(); i++) {
            SceneConfig scene = list.getItem(i);
            if (scene != null && scene.getPlayMode() == mode) {
                return i;
            }
        }
        return -1;
    }

    private static View findShown(View view, int id) {
        if (view.getId() == id && view.isShown()) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findShown(((ViewGroup) view).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = findList(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
