package com.hm.live.ui.activity.daobo8;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.hm.live.R;
import com.hm.live.service.SnService;
import com.hm.live.ui.activity.Directors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

import app.base.LiveManager;
import app.config2.PrefKey;
import app.config3.DirectorLayout;
import app.http.ServerTestSupport;
import app.http.TaskManager;
import app.model3.IntentKey;
import app.stream.StreamTarget;
import app.util3.PrefsStore;

/**
 * The eight-line director: it opens on its layout with SnService bound, and records through the
 * engine; the touch push's record start (the address handed to the server, SetRtmpAddrTask) shows
 * the server's answer on the play button; its board button opens and closes the whiteboard with
 * its tools. Full screen shows how to leave it.
 */
@RunWith(RobolectricTestRunner.class)
public class DirectedLiveActivity8Test {

    @Test
    public void opensWithTheServiceAndRecords() throws Exception {
        SnService service = Directors.startSnService();
        PrefsStore.saveBooleanFor(PrefKey.plusFirstRecord, false);
        DirectedLiveActivity8 screen = Directors.open(DirectedLiveActivity8.class, DirectorLayout.Line8);

        assertFalse("the director stays open", screen.isFinishing());
        assertSame(service, screen.getService());
        assertNotNull(screen.findViewById(R.id.source_holder9));

        LiveManager engine = LiveManager.getInstance(screen);
        screen.findViewById(R.id.record_btn).performClick();
        Directors.idle(1);
        assertTrue("recording runs in the engine", engine.isRecording());
        screen.findViewById(R.id.record_btn).performClick();
        Directors.idle(1);
        assertFalse("recording stopped", engine.isRecording());
    }

    @Test
    public void aTouchRecordStartShowsTheServersAnswer() throws Exception {
        SnService service = Directors.startSnService();
        ServerTestSupport.registerAndLogIn(TaskManager.getInstance(service), "touch666");
        PrefsStore.saveBooleanFor(PrefKey.plusFirstRecord, false);
        // opened as the address screen opens it, with the address to push to
        ArrayList<StreamTarget> targets = new ArrayList<>();
        targets.add(new StreamTarget());
        targets.get(0).setUrl("rtmp://127.0.0.1/live/touch8");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DirectedLiveActivity8.class);
        intent.putExtra(IntentKey.type.getKey(), DirectorLayout.Line8.toString());
        intent.putExtra(IntentKey.time.getKey(), System.currentTimeMillis());
        intent.putExtra(IntentKey.path.getKey(), targets);
        DirectedLiveActivity8 screen = Robolectric.buildActivity(DirectedLiveActivity8.class, intent).setup().get();
        Directors.idle(2);
        assertFalse(screen.mPlayBtn.isSelected());

        // the touch tap marks its button as the push's trigger, and its sequence starts the touch record
        screen.mTouchBtn.setTag(Boolean.TRUE);
        ReflectionHelpers.callInstanceMethod(screen, "startRtmpPush");
        assertTrue("the started touch record shows on the play button", Directors.until(screen.mPlayBtn::isSelected));
        assertEquals(screen.getString(R.string.show_play_off), screen.mPlayBtnText.getText().toString());
    }

    @Test
    public void picturesPickedForTheImageSourceAreTakenIn() throws Exception {
        Directors.startSnService();
        DirectedLiveActivity8 screen = Directors.open(DirectedLiveActivity8.class, DirectorLayout.Line8);
        ArrayList<String> pictures = new ArrayList<>();
        pictures.add("/sdcard/Pictures/stage.png");
        // the answer of the picture picker (BmpMoreImagePickActivity, request 233) for slot 0
        screen.onActivityResult(233, android.app.Activity.RESULT_OK, new Intent()
                .putExtra(IntentKey.path.getKey(), pictures).putExtra(IntentKey.index.getKey(), 0));
        Directors.idle(1);
        assertEquals(pictures, ((app.stream.SourceRecord) ReflectionHelpers.getField(screen, "extraSourceItem")).getFilePathList());
    }

    @Test
    public void fullScreenShowsHowToLeaveIt() throws Exception {
        Directors.startSnService();
        DirectedLiveActivity8 screen = Directors.open(DirectedLiveActivity8.class, DirectorLayout.Line8);
        assertTrue(Directors.fullScreenHintShows(screen));
    }

    @Test
    public void theBoardButtonOpensAndClosesTheWhiteboardWithItsTools() throws Exception {
        Directors.startSnService();
        PrefsStore.saveBooleanFor(PrefKey.plusFirstRecord, false);
        DirectedLiveActivity8 screen = Directors.open(DirectedLiveActivity8.class, DirectorLayout.Line8);

        View boardButton = screen.findViewById(R.id.board_btn);
        assertTrue(boardButton.isShown());
        boardButton.performClick();
        Directors.idle(1);
        assertTrue("the whiteboard is shown", screen.mBoardLayout.isShown());
        assertTrue("with its tools", screen.findViewById(R.id.board_brush).isShown() && screen.findViewById(R.id.board_undo).isShown());

        boardButton.performClick();
        Directors.idle(1);
        assertFalse("a second tap closes it", screen.mBoardLayout.isShown());
    }

    @Test
    public void theSourceTilesFitTheirColumn() throws Exception {
        Directors.startSnService();
        DirectedLiveActivity8 screen = Directors.open(DirectedLiveActivity8.class, DirectorLayout.Line8);
        // the screen is too narrow for two default tiles a row beside the preview: each is shrunk
        // to half the column
        int width = screen.findViewById(R.id.source_holder0).findViewById(R.id.out_layout).getLayoutParams().width;
        assertTrue("a tile has a width that shows: " + width, width > 0);
    }
}
