package encode;

import android.opengl.EGLContext;

/**
 * One drawn frame: its texture, size and the GL context the texture belongs to.
 */
public class EncodeFrame {
    public int textureId;
    public int width;
    public int height;
    public EGLContext eglContext;
}
