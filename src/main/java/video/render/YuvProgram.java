package video.render;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import app.gl.GlUtils;

/**
 * Draws an I420 frame (three planes) as RGB with a YUV->RGB (BT.601) shader onto a full-target
 * quad. The mode picks the texture coordinates: DEFAULT_MODE as the planes lie, FLIP_MODE turned
 * upside down.
 */
public class YuvProgram {

    public static final int DEFAULT_MODE = 0;
    public static final int FLIP_MODE = 1;

    private static final String VERTEX =
            "attribute vec4 vPosition;\n"
            + "attribute vec2 aTexCoord;\n"
            + "varying vec2 tc;\n"
            + "void main() {\n"
            + "  gl_Position = vPosition;\n"
            + "  tc = aTexCoord;\n"
            + "}\n";
    private static final String FRAGMENT =
            "precision mediump float;\n"
            + "uniform sampler2D tex_y;\n"
            + "uniform sampler2D tex_u;\n"
            + "uniform sampler2D tex_v;\n"
            + "varying vec2 tc;\n"
            + "void main() {\n"
            + "  float y = texture2D(tex_y, tc).r;\n"
            + "  float u = texture2D(tex_u, tc).r - 0.5;\n"
            + "  float v = texture2D(tex_v, tc).r - 0.5;\n"
            + "  gl_FragColor = vec4(y + 1.402 * v, y - 0.344 * u - 0.714 * v, y + 1.772 * u, 1.0);\n"
            + "}\n";

    private static final float[] SQUARE = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
    private static final float[] COORDS = {0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f};
    private static final float[] COORDS_FLIPPED = {0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f};

    private int mode;
    private int program;
    private int positionHandle;
    private int coordHandle;
    private final int[] samplers = new int[3];
    private final int[] textures = new int[3];
    private final FloatBuffer vertexBuffer = toBuffer(SQUARE);
    private FloatBuffer coordBuffer;
    private ByteBuffer y;
    private ByteBuffer u;
    private ByteBuffer v;
    private int width;
    private int height;

    public YuvProgram(int mode) {
        setMode(mode);
    }

    public void setMode(int mode) {
        this.mode = mode;
        coordBuffer = toBuffer(mode == FLIP_MODE ? COORDS_FLIPPED : COORDS);
    }

    public int getMode() {
        return mode;
    }

    public boolean isBuilt() {
        return program != 0;
    }

    /** Compiles the program and makes the three plane textures on the current GL context. */
    public void build() {
        program = GlUtils.createProgram(VERTEX, FRAGMENT);
        if (program == 0) {
            return;
        }
        positionHandle = GLES20.glGetAttribLocation(program, "vPosition");
        coordHandle = GLES20.glGetAttribLocation(program, "aTexCoord");
        samplers[0] = GLES20.glGetUniformLocation(program, "tex_y");
        samplers[1] = GLES20.glGetUniformLocation(program, "tex_u");
        samplers[2] = GLES20.glGetUniformLocation(program, "tex_v");
        GLES20.glGenTextures(3, textures, 0);
        for (int texture : textures) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    /** Deletes the program and the plane textures; build() makes them again. */
    public void release() {
        if (program != 0) {
            GLES20.glDeleteProgram(program);
            GLES20.glDeleteTextures(3, textures, 0);
            program = 0;
        }
    }

    /** Keeps the planes of the next frame (width x height luma, quarter-size chroma). */
    public void update(ByteBuffer y, ByteBuffer u, ByteBuffer v, int width, int height) {
        this.y = y;
        this.u = u;
        this.v = v;
        this.width = width;
        this.height = height;
    }

    public void draw() {
        if (program == 0 || y == null || u == null || v == null) {
            return;
        }
        GLES20.glUseProgram(program);
        upload(0, y, width, height);
        upload(1, u, width / 2, height / 2);
        upload(2, v, width / 2, height / 2);
        GLES20.glVertexAttribPointer(positionHandle, 2, GLES20.GL_FLOAT, false, 8, vertexBuffer);
        GLES20.glEnableVertexAttribArray(positionHandle);
        GLES20.glVertexAttribPointer(coordHandle, 2, GLES20.GL_FLOAT, false, 8, coordBuffer);
        GLES20.glEnableVertexAttribArray(coordHandle);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(positionHandle);
        GLES20.glDisableVertexAttribArray(coordHandle);
    }

    private void upload(int index, ByteBuffer plane, int w, int h) {
        plane.position(0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + index);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[index]);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, w, h, 0,
                GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, plane);
        GLES20.glUniform1i(samplers[index], index);
    }

    private static FloatBuffer toBuffer(float[] values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }
}
