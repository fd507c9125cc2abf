package app.texture;

import android.graphics.SurfaceTexture;

import java.util.HashMap;
import java.util.Map;

/**
 * The other mixer's table of source surface textures (the sources that are not in the main mix),
 * the counterpart of TextureUtil for the second GL context.
 */
public class TextureHelper {

    private static final Map<Integer, SurfaceTexture> surfaceTextures = new HashMap<>();

    public static synchronized SurfaceTexture getOrCreateSurfaceTexture(int textureId) {
        return TextureUtil.getOrCreate(surfaceTextures, textureId);
    }

    public static synchronized SurfaceTexture getSurfaceTexture(int textureId) {
        return surfaceTextures.get(textureId);
    }

    public static synchronized void releaseSurfaceTexture(int textureId) {
        TextureUtil.release(surfaceTextures, textureId);
    }

    public static int createTexture() {
        return TextureUtil.createTexture();
    }
}
