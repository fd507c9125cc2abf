package yuv;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The camera preview rotation (CameraCapturer/CameraCapturer2 turn NV21 frames with it) and the
 * encoder's in-place layout conversion (AvcVideoEncoder).
 */
public class BootstrapTest {

    /** A 4x2 NV21 frame: luma 0..7, then the two V/U pairs of the 2x1 chroma grid. */
    private static byte[] frame() {
        return new byte[] {0, 1, 2, 3, 4, 5, 6, 7, /* V,U */ 10, 20, 11, 21};
    }

    @Test
    public void rotate90TurnsLumaAndChromaClockwiseAndSwapsTheSize() {
        byte[] dst = new byte[12];
        int[] w = new int[1];
        int[] h = new int[1];
        Bootstrap.rotate(90, frame(), 4, 2, dst, w, h);
        assertEquals(2, w[0]);
        assertEquals(4, h[0]);
        // Rows of the rotated 2x4 luma: the first column read bottom-up, and so on.
        assertArrayEquals(new byte[] {4, 0, 5, 1, 6, 2, 7, 3}, java.util.Arrays.copyOf(dst, 8));
        // The 2x1 chroma grid becomes 1x2, pairs kept together.
        assertArrayEquals(new byte[] {10, 20, 11, 21}, java.util.Arrays.copyOfRange(dst, 8, 12));
    }

    @Test
    public void rotate180ReversesTheFrame() {
        byte[] dst = new byte[12];
        Bootstrap.rotate(180, frame(), 4, 2, dst, new int[1], new int[1]);
        assertArrayEquals(new byte[] {7, 6, 5, 4, 3, 2, 1, 0, 11, 21, 10, 20}, dst);
    }

    @Test
    public void convertMovesChromaBetweenLayoutsAndBack() {
        byte[] data = frame();
        Bootstrap.convert(YuvFormat.NV21, YuvFormat.I420, data, 4, 2);
        // I420: U plane then V plane.
        assertArrayEquals(new byte[] {20, 21, 10, 11}, java.util.Arrays.copyOfRange(data, 8, 12));
        Bootstrap.convert(YuvFormat.I420, YuvFormat.NV12, data, 4, 2);
        assertArrayEquals(new byte[] {20, 10, 21, 11}, java.util.Arrays.copyOfRange(data, 8, 12));
        Bootstrap.convert(YuvFormat.NV12, YuvFormat.NV21, data, 4, 2);
        assertArrayEquals(frame(), data);
    }
}
