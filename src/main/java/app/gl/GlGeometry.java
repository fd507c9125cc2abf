package app.gl;

import app.audio.type.Rotation;

/**
 * Geometry of a full-screen quad drawn as a triangle strip (bottom-left, bottom-right, top-left,
 * top-right) and the texture coordinates that map a frame onto it, plain, flipped or rotated.
 */
public class GlGeometry {

    public static final float[] VERTEX_COORDS = {
            -1.0f, -1.0f,
            1.0f, -1.0f,
            -1.0f, 1.0f,
            1.0f, 1.0f,
    };

    public static final float[] VERTICES = VERTEX_COORDS;

    public static final float[] TEXTURE_COORDS = {
            0.0f, 0.0f,
            1.0f, 0.0f,
            0.0f, 1.0f,
            1.0f, 1.0f,
    };

    public static final float[] textureCoords = TEXTURE_COORDS;

    /** Upside down, as a frame read back from GL needs for recording. */
    public static final float[] FLIPPED_TEXTURE_COORDS = {
            0.0f, 1.0f,
            1.0f, 1.0f,
            0.0f, 0.0f,
            1.0f, 0.0f,
    };

    /**
     * The texture coordinates for a frame turned by the rotation (clockwise, in quarter turns),
     * then mirrored left-right and/or top-bottom. Returns a new array.
     */
    public static float[] getTextureCoords(Rotation rotation, boolean flipHorizontal, boolean flipVertical) {
        // The corners in clockwise order (bottom-left, top-left, top-right, bottom-right) as
        // indexes into the strip; after n quarter turns each corner shows the texel n corners
        // before it, e.g. with one turn the bottom-left corner shows the bottom-right texel.
        int[] clockwise = {0, 2, 3, 1};
        float[] coords = new float[8];
        int turns = rotation.ordinal();
        for (int corner = 0; corner < 4; corner++) {
            int position = 0;
            while (clockwise[position] != corner) {
                position++;
            }
            int source = clockwise[(position - turns + 4) % 4];
            coords[corner * 2] = TEXTURE_COORDS[source * 2];
            coords[corner * 2 + 1] = TEXTURE_COORDS[source * 2 + 1];
        }
        for (int i = 0; i < 8; i += 2) {
            if (flipHorizontal) {
                coords[i] = 1.0f - coords[i];
            }
            if (flipVertical) {
                coords[i + 1] = 1.0f - coords[i + 1];
            }
        }
        return coords;
    }

    public static float[] rotatedTextureCoords(Rotation rotation, boolean flipHorizontal, boolean flipVertical) {
        return getTextureCoords(rotation, flipHorizontal, flipVertical);
    }
}
