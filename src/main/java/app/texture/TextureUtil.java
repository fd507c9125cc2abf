package app.texture;

import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;

/**
 * The main mix's table of camera/source surface textures, keyed by the OES texture id a source
 * renderer created (TextureHelper is the same table for the other mixer's GL context).
 */
public class TextureUtil {

    private static final Map<Integer, SurfaceTexture> surfaceTextures = new HashMap<>();

    /** The SurfaceTexture bound to the texture, made on first use. */
    public static synchronized SurfaceTexture getOrCreateSurfaceTexture(int textureId) {
        return getOrCreate(surfaceTextures, textureId);
    }

    /** The SurfaceTexture made earlier for the texture, or null. */
    public static synchronized SurfaceTexture getSurfaceTexture(int textureId) {
        return surfaceTextures.get(textureId);
    }

    public static synchronized void releaseSurfaceTexture(int textureId) {
        release(surfaceTextures, textureId);
    }

    /** A new external (OES) texture in the current GL context, linear filtered and clamped. */
    public static int createTexture() {
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, ids[0]);
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
        return ids[0];
    }

    /**
     * Huawei phones get the surface texture that was made beforehand rather than one made on the
     * camera's thread (the capture classes branch on this).
     */
    public static boolean isHuaweiDevice() {
        return "HUAWEI".equalsIgnoreCase(Build.MANUFACTURER) || "HONOR".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * GL table mode: the source renderers hand their textures straight to the compositors'
     * tables instead of running their own encoder threads. The compositors of this build are
     * stand-ins (app.render.GlRenderThread and siblings draw nothing), so the mode is off.
     */
    public static boolean isGlEnabled() {
        return false;
    }

    static SurfaceTexture getOrCreate(Map<Integer, SurfaceTexture> table, int textureId) {
        SurfaceTexture texture = table.get(textureId);
        if (texture == null) {
            texture = new SurfaceTexture(textureId);
            table.put(textureId, texture);
        }
        return texture;
    }

    static void release(Map<Integer, SurfaceTexture> table, int textureId) {
        SurfaceTexture texture = table.remove(textureId);
        if (texture != null) {
            texture.release();
        }
    }

    /**
     * Texture coordinates for a crop of cropWidth x cropHeight (fractions of the frame) centred
     * in it: count vertices of 4 floats (x, y, z, w) in unit-square texture space are scaled about
     * the centre (0.5, 0.5); z and w are copied. 1 x 1 returns the coordinates unchanged.
     */
    public static float[] transformTexCoordsAlt(float[] vertices, int count, float cropWidth, float cropHeight) {
        float[] out = new float[count * 4];
        for (int i = 0; i < count; i++) {
            out[i * 4] = 0.5f + (vertices[i * 4] - 0.5f) * cropWidth;
            out[i * 4 + 1] = 0.5f + (vertices[i * 4 + 1] - 0.5f) * cropHeight;
            out[i * 4 + 2] = vertices[i * 4 + 2];
            out[i * 4 + 3] = vertices[i * 4 + 3];
        }
        return out;
    }
}
