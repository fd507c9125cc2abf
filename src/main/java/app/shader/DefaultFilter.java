package app.shader;

import app.draw.GlFilter;

/**
 * The pass-through pass (default vertex and fragment shaders) that draws a source's texture to
 * the preview or into the encoder's framebuffer; it keeps the display size it was last told.
 */
public class DefaultFilter extends GlFilter {

    protected int displayWidth;
    protected int displayHeight;

    public void onDisplaySizeChanged(int width, int height) {
        this.displayWidth = width;
        this.displayHeight = height;
    }
}
