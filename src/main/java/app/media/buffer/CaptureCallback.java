package app.media.buffer;

/**
 * Receiver of a filter renderer's output (FrameRenderer.setListener, VideoSurface.setListener,
 * SampledFrameRecorder.setSink); the camera capturers register themselves. No method of it is
 * called in this code, so it declares none.
 */
public interface CaptureCallback {
}
