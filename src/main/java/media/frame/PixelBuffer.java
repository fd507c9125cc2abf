/*
 * Carries one frame's pixel ByteBuffer with its width, height, pixel and row strides and
 * timestamp; only the buffer has a getter.
 */
package media.frame;

import java.nio.ByteBuffer;
import java.util.Arrays;

public class PixelBuffer {

    private final byte[] data = null;
    private final ByteBuffer buffer;
    private final int width;
    private final int height;
    private final int pixelStride;
    private final int rowStride;
    private final long timestamp;

    public PixelBuffer(ByteBuffer buffer, int width, int height, int pixelStride, int rowStride, long timestamp) {
        // Arguments are stored without checks, and the ByteBuffer is kept by reference, so writes
        // to it elsewhere show through getBuffer.
        this.buffer = buffer;
        this.width = width;
        this.height = height;
        this.pixelStride = pixelStride;
        this.rowStride = rowStride;
        this.timestamp = timestamp;
    }


    public ByteBuffer getBuffer() {
        return buffer;
    }


    @Override
    public String toString() {
        // Prints the data field and the numbers, not the ByteBuffer contents.
        return "PixelBuffer{" +
                "data=" + Arrays.toString(data) +
                ", width=" + width +
                ", height=" + height +
                ", pixelStride=" + pixelStride +
                ", rowStride=" + rowStride +
                ", timestamp=" + timestamp +
                '}';
    }
}
