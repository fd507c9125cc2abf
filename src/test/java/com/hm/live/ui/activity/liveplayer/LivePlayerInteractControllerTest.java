package com.hm.live.ui.activity.liveplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.hm.live.ui.activity.AboutActivity;
import com.hm.live.ui.activity.interact.InteractRoomController;

import app.audio.type.InputType;
import app.dispatch.EventDispatcher;
import app.stream.SourceRecord;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import publish.PublishParams;

/**
 * Co-streaming on the player screens: a remote stream announced by the conference
 * (EventDispatcher.notifyFileEvent, as ConferenceRoom fires it) takes the first free remote slot,
 * a second announcement of the same stream changes nothing, and its leave
 * (notifyFileCancel) frees the slot again.
 */
@RunWith(RobolectricTestRunner.class)
public class LivePlayerInteractControllerTest {

    private final Map<Integer, SourceRecord> slots = new HashMap<>();
    private LivePlayerInteractController controller;

    @After
    public void tearDown() {
        if (controller != null) {
            controller.destroy();
        }
    }

    @Test
    public void remoteStreamTakesAFreeSlotUntilItLeaves() {
        AboutActivity screen = Robolectric.buildActivity(AboutActivity.class).setup().get();
        controller = new LivePlayerInteractController(screen, false);
        controller.setStreamCount(3);
        controller.setHandler(new Handler(Looper.getMainLooper()));
        controller.setStreamManager(new Slots(screen));
        SourceRecord local = new SourceRecord();
        local.setTag("camera");
        local.setVideoSource(InputType.Camera);
        slots.put(0, local);

        PublishParams remote = new PublishParams();
        remote.setStreamId("stream-7");
        remote.setUserId("user-7");
        EventDispatcher.getInstance().notifyFileEvent("user-7", remote);
        EventDispatcher.getInstance().notifyFileEvent("user-7", remote);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, slots.size());
        assertEquals("stream-7", slots.get(1).getUrl());
        assertEquals(InputType.Conference, slots.get(1).getVideoSource());

        EventDispatcher.getInstance().notifyFileCancel("stream-7");
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(slots.containsKey(1));
        assertTrue(slots.containsKey(0));
    }

    /** The screen's slots as the player screens hand them to the controller. */
    private class Slots implements LivePlayerInteractController.StreamManager {
        private final View tile;

        Slots(AboutActivity screen) {
            tile = new TextView(screen);
        }

        @Override public void sendRoomCode(String roomCode) { }
        @Override public void setStreamInfo(int position, SourceRecord record) { slots.put(position, record); }
        @Override public void removeStreamAt(int position) { slots.remove(position); }
        @Override public boolean hasStreamAt(int position) { return slots.containsKey(position); }
        @Override public void exit() { }
        @Override public SourceRecord getStreamInfoAt(int position) { return slots.get(position); }
        @Override public void releaseSlotAt(int index) { }

        @Override
        public int getPositionOfSource(String tag) {
            for (Map.Entry<Integer, SourceRecord> e : slots.entrySet()) {
                if (tag.equals(e.getValue().getTag())) {
                    return e.getKey();
                }
            }
            return -1;
        }

        @Override
        public InteractRoomController.PositionView getViewHolder(int position) {
            return new InteractRoomController.PositionView() {
                @Override public void clear() { }
                @Override public void setIconRes(int iconRes) { }
                @Override public void refresh() { }
                @Override public View getContainer() { return tile; }
                @Override public TextView getNameView() { return null; }
                @Override public View getVideoMask() { return tile; }
                @Override public void setVideoVisible(boolean available) { }
                @Override public View getCheckBox() { return tile; }
            };
        }
    }
}
