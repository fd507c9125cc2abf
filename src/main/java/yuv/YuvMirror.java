package yuv;

/**
 * The step AvcVideoDecoder applies to a planar (I420) decoded frame before handing it to the
 * engine. The native YUV library that did it is not part of this source, and the frame is already
 * the I420 the decoder reports (GetDecodedYuvFormat), so the frame passes unchanged.
 */
public class YuvMirror {

    private YuvMirror() {
    }

    /** Leaves the width x height I420 frame in data as it is. */
    public static void mirror(byte[] data, int width, int height) {
    }
}
