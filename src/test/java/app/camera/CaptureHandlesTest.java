package app.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.almenex.api.AVSession;
import org.almenex.api.Libavengine;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.audio.type.InputType;
import app.stream.EncoderConfig;
import app.stream.FileRecord;
import app.stream.SourceRecord;
import app.stream.TransportRecord;

/**
 * The engine handles that captures take (on the engine stand-in): a screen capture gives back its
 * audio capturer when released; a group call started again after a stop announces ports that are
 * open.
 */
@RunWith(RobolectricTestRunner.class)
public class CaptureHandlesTest {

    @BeforeClass
    public static void loadEngine() {
        System.loadLibrary("avengine");
    }

    @Test
    public void aReleasedScreenCaptureDeletesItsAudioCapturer() {
        Handles engine = new Handles();
        SourceRecord screen = new SourceRecord();
        screen.setTag("screen1");
        screen.setVideoSource(InputType.Screen);
        ScreenCapture capture = new ScreenCapture(context(), screen, engine, new EncoderConfig());
        capture.release();
        assertEquals("no audio capturer is left", Collections.emptySet(), engine.audioCapturers);
    }

    @Test
    public void aGroupCallStartedAgainAnnouncesOpenPorts() throws Exception {
        Handles engine = new Handles();
        SourceRecord source = new SourceRecord();
        source.setTag("group1");
        source.setVideoSource(InputType.Sip);
        source.setUrl("hrsp://127.0.0.1");
        VsipGroupCall call = new VsipGroupCall(context(), source, engine, new EncoderConfig());
        call.addTransports(Collections.singletonList(new TransportRecord()));
        call.startCapture();
        call.stopCapture();
        call.startCapture();
        Field field = VsipGroupCall.class.getDeclaredField("transports");
        field.setAccessible(true);
        List<FileRecord> announced = (List<FileRecord>) field.get(call);
        assertEquals(1, announced.size());
        assertTrue("the announced port receives", engine.transports.containsValue(announced.get(0).getTrackIndex()));
        call.release();
    }

    private static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** The engine session, keeping the audio capturers and the group transports (with their local ports) that are open. */
    private static class Handles extends AVSession {
        final Set<Integer> audioCapturers = new HashSet<>();
        final Map<Long, Integer> transports = new HashMap<>();
        private int nextPort = 20000;

        Handles() {
            super(getCPtr(Libavengine.avSessionCreateNew()), false);
        }

        @Override
        public int AudioCapturerCreate(String name, int type) {
            int handle = super.AudioCapturerCreate(name, type);
            audioCapturers.add(handle);
            return handle;
        }

        @Override
        public int AudioCapturerDelete(int handle) {
            audioCapturers.remove(handle);
            return super.AudioCapturerDelete(handle);
        }

        @Override
        public long RTPGroupTransportAdd(int handle, String ip, int[] ports, int localPort, int remotePort, int smoothQueue, int streamType, int depth, int maximumPayloadRate, int minimumPayloadRate, int packetSize) {
            long transport = super.RTPGroupTransportAdd(handle, ip, ports, localPort, remotePort, smoothQueue, streamType, depth, maximumPayloadRate, minimumPayloadRate, packetSize);
            transports.put(transport, nextPort++);
            return transport;
        }

        @Override
        public int RTPGroupTransportGetLocalPort(int handle, long transport) {
            Integer port = transports.get(transport);
            return port == null ? -1 : port;
        }

        @Override
        public int RTPGroupTransportRemove(int handle, long transport) {
            transports.remove(transport);
            return super.RTPGroupTransportRemove(handle, transport);
        }
    }
}
