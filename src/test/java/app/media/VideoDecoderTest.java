package app.media;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The decoder's first output comes after its format change: the call that meets the change still
 * hands the decoded frame to the listener.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoDecoderTest {

    @Test
    public void frameAfterFormatChangeReachesListener() throws Exception {
        VideoDecoder decoder = new VideoDecoder(16, 16);
        final List<Long> frames = new ArrayList<>();
        decoder.setListener((buf, length, pts) -> frames.add(pts));
        byte[] nal = {0, 0, 0, 1, 0x65, 1, 2, 3};
        decoder.decode(nal, 0, nal.length, 7L);
        decoder.release();
        assertEquals(Collections.singletonList(7L), frames);
    }
}
