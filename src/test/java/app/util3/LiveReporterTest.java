package app.util3;

import static org.junit.Assert.assertEquals;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.stream.StreamTarget;

/** The live report, which goes to the server, names each push target and its user, not its password. */
@RunWith(RobolectricTestRunner.class)
public class LiveReporterTest {

    @Test
    public void pushTargetIsReportedWithoutItsPassword() {
        StreamTarget target = new StreamTarget();
        target.setUrl("rtsp://127.0.0.1:8554/live");
        target.setUser("amy");
        target.setPassword("s3cret");
        assertEquals("rtsp://127.0.0.1:8554/live[amy,***]", LiveReporter.formatSourceList(Collections.singletonList(target)));
    }
}
