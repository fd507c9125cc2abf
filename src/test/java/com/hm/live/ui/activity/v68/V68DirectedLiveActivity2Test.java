package com.hm.live.ui.activity.v68;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.hm.live.R;
import com.hm.live.service.SnService;
import com.hm.live.ui.activity.Directors;
import com.hm.live.ui.widgets.ListSourceItemDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import app.audio.type.InputType;
import app.base.LiveManager;
import app.config2.PrefKey;
import app.config3.DirectorLayout;
import app.stream.SourceRecord;
import app.util3.PrefsStore;

/**
 * The preview director: it opens on its layout with SnService bound, stays open once its start-up
 * has run (the preview it starts keeps running), records through the engine, and puts a stored input
 * picked in a slot's source list into the engine.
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
        screen.findViewById(R.id.record_btn_lyt).performClick();
        assertTrue("recording stopped", Directors.until(() -> !engine.isRecording()));
        assertFalse("the director is still open", screen.isFinishing());
    }

    @Test
    public void aSlotsAddButtonListsAStoredInputWhichThenPlaysInTheEngine() throws Exception {
        SnService service = Directors.startSnService();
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

        findShown(screen.getWindow().getDecorView(), R.id.item_add).performClick();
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
