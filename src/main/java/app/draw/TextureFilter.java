/*
 * Wraps one shader program built from two raw resource ids and draws a textured quad with alpha
 * blending on the current GL context. The constructor fills direct float buffers from the shared
 * geometry; initialize must then run on the GL thread to compile the program and look up its
 * attribute and uniform locations. Only after that does render draw; destroy deletes the program
 * and any texture and framebuffer. Subclasses hook in through onInitialized, onBeforeDraw,
 * onAfterDraw and releaseResources, and queued Runnables run inside render just before the draw
 * state is set.
 */
package app.draw;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.Matrix;

import app.gl.GlGeometry;
import app.gl.GlUtils;
import app.audio.type.Rotation;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.LinkedList;

public class TextureFilter {
    protected int program;
    protected int textureLocation;
    protected int positionLocation;
    protected int texCoordLocation;
    protected FloatBuffer vertexBuffer, textureBuffer;
    protected boolean initialized;
    protected Context context;
    protected int inputWidth;
    protected int inputHeight;
    protected int outputWidth;
    protected int outputHeight;
    protected int textureTransformLocation;
    protected int alphaLocation;
    protected int xStartLocation;
    protected int xEndLocation;
    protected int mvpMatrixLocation;
    protected float[] identityMatrix = new float[] {
            1, 0, 0, 0,
            0, 1, 0, 0,
            0, 0, 1, 0,
            0, 0, 0, 1
    };
    public float[] mvpMatrix = new float[16];
    protected int[] framebuffers = null;
    protected int[] textures = null;
    /**
     * Drained in insertion order by runPendingTasks on each render, so work queued here runs on
     * the GL thread.
     */
    private final LinkedList<Runnable> pendingTasks;
    private final int vertexShaderId;
    private final int fragmentShaderId;
    private float intensity = 0;

    public TextureFilter(int vertexShaderId, int fragmentShaderId) {
        this.vertexShaderId = vertexShaderId;
        this.fragmentShaderId = fragmentShaderId;
        this.pendingTasks = new LinkedList<>();
        // Four bytes per float; GL reads client-side arrays in native byte order, hence the order
        // call.
        vertexBuffer = ByteBuffer.allocateDirect(GlGeometry.VERTICES.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        vertexBuffer.put(GlGeometry.VERTICES).position(0);
        textureBuffer = ByteBuffer.allocateDirect(GlGeometry.TEXTURE_COORDS.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        // Texture coordinates come from Rotation.NORMAL with the flags false and true. Rewinding
        // to 0 after put lets GL read from the first element.
        textureBuffer.put(GlGeometry.getTextureCoords(Rotation.NORMAL, false, true)).position(0);
    }

    private void releaseBuffers() {
        // Each handle is nulled after deletion so a second release does not delete the same names
        // again.
        if (this.textures != null) {
            GLES20.glDeleteTextures(1, this.textures, 0);
            this.textures = null;
        }

        if (this.framebuffers != null) {
            GLES20.glDeleteFramebuffers(1, this.framebuffers, 0);
            this.framebuffers = null;
        }
    }

    protected void releaseResources() {
        this.releaseBuffers();
    }

    /**
     * The flag is cleared first so any later render returns -1 instead of using the deleted
     * program.
     */
    public final void destroy() {
        this.initialized = false;
        GLES20.glDeleteProgram(this.program);
        this.releaseResources();
    }

    /**
     * Must run with a current GL context. onInitialized runs last, so subclasses can rely on the
     * program and locations already being set.
     */
    public void initialize(Context context) {
        this.context = context;
        this.createProgram();
        this.initialized = true;
        this.onInitialized();
    }

    public void setOutputSize(int width, int height) {
        this.outputWidth = width;
        this.outputHeight = height;
    }

    protected void onAfterDraw() {

    }

    protected void onBeforeDraw() {

    }

    /**
     * Draws with the passed buffers, not the fields of the same name. It returns -1 when not
     * initialized and 1 after drawing. Alpha is clamped to [0,1], so 1.4 becomes 1 and -0.2
     * becomes 0.
     */
    public int render(int textureId, FloatBuffer vertexBuffer, FloatBuffer textureBuffer, float xStart, float xEnd, float alpha, boolean clear) {
        if (!this.initialized) {
            return -1;
        } else {
            if (alpha < 0) {
                alpha = 0;
            }
            if (alpha > 1) {
                alpha = 1;
            }
            GLES20.glUseProgram(this.program);
            if (clear) {
                GLES20.glClearColor(0, 0, 0, 1);
                GLES20.glClear(16640);
            }
            // The matrix is reset before the pending tasks run, so a task may still change
            // mvpMatrix before it is uploaded below; changes made before render are discarded.
            resetMatrix();
            this.runPendingTasks();
            // glVertexAttribPointer reads from the buffer's current position, so both buffers are
            // rewound. Each vertex has two components.
            vertexBuffer.position(0);
            GLES20.glVertexAttribPointer(this.positionLocation, 2, 5126, false, 0, vertexBuffer);
            GLES20.glEnableVertexAttribArray(this.positionLocation);
            textureBuffer.position(0);
            GLES20.glVertexAttribPointer(this.texCoordLocation, 2, 5126, false, 0, textureBuffer);
            GLES20.glEnableVertexAttribArray(this.texCoordLocation);
            GLES20.glUniform1f(this.alphaLocation, alpha);
            GLES20.glUniform1f(this.xStartLocation, xStart);
            GLES20.glUniform1f(this.xEndLocation, xEnd);
            GLES20.glUniformMatrix4fv(mvpMatrixLocation, 1, false, mvpMatrix, 0);
            // A textureId of -1 skips binding, leaving the shader to sample whatever texture unit
            // 0 already holds.
            if (textureId != -1) {
                GLES20.glActiveTexture(33984);
                GLES20.glBindTexture(3553, textureId);
                GLES20.glUniform1i(this.textureLocation, 0);
            }
            // Runs after the standard uniforms are set, so subclasses can add their own uniforms
            // or state before the draw.
            this.onBeforeDraw();
            GLES20.glEnable(GLES20.GL_BLEND);
            GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
            // The four vertices form the quad as a triangle strip.
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
            GLES20.glDisableVertexAttribArray(this.positionLocation);
            GLES20.glDisableVertexAttribArray(this.texCoordLocation);
            this.onAfterDraw();
            // Unbinds the texture so later GL code does not inherit this binding.
            GLES20.glBindTexture(3553, 0);
            return 1;
        }
    }

    protected void createProgram() {
        this.program = GlUtils.createProgram(GlUtils.readRawResource(this.context, this.vertexShaderId), GlUtils.readRawResource(this.context, this.fragmentShaderId));
        // GL returns -1 for names the shader does not use, and glUniform calls on -1 are ignored,
        // so shaders may omit any of these.
        this.positionLocation = GLES20.glGetAttribLocation(this.program, "position");
        this.textureLocation = GLES20.glGetUniformLocation(this.program, "inputImageTexture");
        this.texCoordLocation = GLES20.glGetAttribLocation(this.program, "inputTextureCoordinate");
        this.textureTransformLocation = GLES20.glGetUniformLocation(this.program, "textureTransform");
        this.alphaLocation = GLES20.glGetUniformLocation(this.program, "myAlpha");
        this.xStartLocation = GLES20.glGetUniformLocation(this.program, "xStart");
        this.xEndLocation = GLES20.glGetUniformLocation(this.program, "xEnd");
        this.mvpMatrixLocation = GLES20.glGetUniformLocation(this.program, "uMVPMatrix");
        this.initialized = true;
    }

    protected void onInitialized() {

    }
    public void setInputSize(int width, int height) {
        this.inputWidth = width;
        this.inputHeight = height;
    }

    public void resetMatrix() {
        Matrix.setIdentityM(mvpMatrix, 0);
    }

    protected void runPendingTasks() {
        // Loops until the list is empty, so tasks queued by a running task also run in this same
        // pass.
        while(!this.pendingTasks.isEmpty()) {
            (this.pendingTasks.removeFirst()).run();
        }
    }
}
