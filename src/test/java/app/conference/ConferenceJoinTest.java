package app.conference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import app.audio.type.InputType;
import app.base.LiveManager;
import app.stream.SourceRecord;
import app.stream2.ConferenceManager;
import app.stream2.ConferenceRoom;

import com.hm.live.service.SnService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/**
 * Conference join, mute and leave as the conference screen drives them through SnService: the
 * local mix source brings in the conference client (its stand-in, app.stream2.ConferenceManager),
 * the join enters the room, a member's audio is muted and read back, and leaving clears both.
 */
@RunWith(RobolectricTestRunner.class)
public class ConferenceJoinTest {

    private static void idle() {
        shadowOf(LiveManager.getWorkHandler().getLooper()).idle();
    }

    @Test
    public void joinMuteAndLeave() {
        SnService service = Robolectric.buildService(SnService.class).create().get();
        LiveManager live = LiveManager.getInstance(service);
        idle();
        SourceRecord localMix = new SourceRecord();
        localMix.setTag("conference_local_mix");
        localMix.setVideoSource(InputType.LocalMix);
        live.addVideoSource(0, localMix);
        idle();

        service.joinConference("room7");
        idle();
        ConferenceManager client = ConferenceManager.getInstance(service);
        assertEquals("room7", client.getCurrentRoomId());

        service.setAudioMuted("guest1", true);
        assertTrue(service.isAudioMuted("guest1"));
        assertFalse(service.isAudioMuted("guest2"));

        service.exitConference("room7");
        idle();
        assertNull(client.getCurrentRoomId());
        assertFalse(service.isAudioMuted("guest1"));
    }

    @Test
    public void aQuitWithinTheJoinDelayEntersNoRoom() {
        SnService service = Robolectric.buildService(SnService.class).create().get();
        LiveManager.getInstance(service);
        idle();
        ConferenceRoom room = ConferenceRoom.getInstance(service);
        room.joinConference("123");
        room.quitConference("123");
        shadowOf(LiveManager.getWorkHandler().getLooper()).idleFor(Duration.ofSeconds(2));
        assertNull("no engine is left after the quit", ReflectionHelpers.getField(room, "trtcCloud"));
    }
}
