package encode;

/**
 * Receives each frame that a source renderer has drawn, as a texture, for sending on.
 */
public interface FrameCallback {
    void onEncodeFrame(EncodeFrame frame);
}
