package app.shader;

import java.nio.FloatBuffer;

import app.draw.GlFilter;
import app.media.buffer.CaptureCallback;

/**
 * The last pass of the filtered camera preview: draws each frame into its framebuffer (input
 * size) while started, counting the frames and keeping the time of the last one. Its receiver
 * (CaptureCallback) declares no method in this code, so nothing is read back to it.
 */
public class YuvReadbackFilter extends GlFilter {

    private CaptureCallback callback;
    private boolean started;
    private long lastFrameTimeNs = -1;
    private long frameCount;

    public void setCallback(CaptureCallback callback) {
        this.callback = callback;
    }

    /** Starts taking frames (the default, unfiltered readback). */
    public void startDefault() {
        started = true;
    }

    /** Stops taking frames and forgets the count. */
    public void reset() {
        started = false;
        frameCount = 0;
        lastFrameTimeNs = -1;
    }

    public int drawFrameAtTime(int textureId, FloatBuffer vertexBuffer, FloatBuffer textureBuffer, long timeNs) {
        if (!started) {
            return textureId;
        }
        lastFrameTimeNs = timeNs;
        frameCount++;
        return drawToTexture(textureId, vertexBuffer, textureBuffer);
    }

    public long getFrameCount() {
        return frameCount;
    }
}
