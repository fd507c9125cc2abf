package app.draw;

import android.content.Context;
import android.opengl.GLES20;

import java.nio.FloatBuffer;
import java.util.LinkedList;

import app.filter.FilterResources;
import app.gl.GlUtils;

/**
 * One shader pass of the camera beauty/colour filters (FilterFactory): the vertex shader
 * default_vertex and a fragment shader from res/raw (default_fragment unless a subclass names its
 * own), drawn over a texture either to the current target (drawFrame) or into the filter's own
 * framebuffer (drawToTexture). Subclasses add their uniforms in onInit/onInitialized and set them
 * with setFloatUniform / setFloatVecUniform, which take effect on the GL thread before the next draw.
 */
public class GlFilter {

    private final int vertexShaderId;
    private final int fragmentShaderId;
    private final LinkedList<Runnable> pendingOnDraw = new LinkedList<>();

    protected Context context;
    private int program;
    private int positionLocation;
    private int texCoordLocation;
    private int textureLocation;
    private boolean initialized;

    protected int width;
    protected int height;
    protected int inputWidth;
    protected int inputHeight;
    protected int outputWidth;
    protected int outputHeight;

    private int[] frameBuffers;
    private int[] frameBufferTextures;
    private int frameWidth = -1;
    private int frameHeight = -1;

    public GlFilter() {
        this(FilterResources.default_fragment);
    }

    public GlFilter(int fragmentShaderId) {
        this(FilterResources.default_vertex, fragmentShaderId);
    }

    public GlFilter(int vertexShaderId, int fragmentShaderId) {
        this.vertexShaderId = vertexShaderId;
        this.fragmentShaderId = fragmentShaderId;
    }

    /** Builds the program on the current GL context, then lets the subclass set its defaults. */
    public void init(Context context) {
        this.context = context;
        onInit();
        initialized = true;
        onInitialized();
    }

    protected void onInit() {
        String vertex = GlUtils.readRawResource(context, vertexShaderId);
        String fragment = GlUtils.readRawResource(context, fragmentShaderId);
        program = (vertex == null || fragment == null) ? 0 : GlUtils.createProgram(vertex, fragment);
        positionLocation = GLES20.glGetAttribLocation(program, "position");
        texCoordLocation = GLES20.glGetAttribLocation(program, "inputTextureCoordinate");
        textureLocation = GLES20.glGetUniformLocation(program, "inputImageTexture");
    }

    protected void onInitialized() {
    }

    public final void destroy() {
        initialized = false;
        destroyFramebuffer();
        if (program != 0) {
            GLES20.glDeleteProgram(program);
            program = 0;
        }
        onDestroy();
    }

    protected void onDestroy() {
    }

    public boolean isInitialized() {
        return initialized;
    }

    public int getProgram() {
        return program;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setInputSize(int width, int height) {
        this.inputWidth = width;
        this.inputHeight = height;
    }

    public void setOutputSize(int width, int height) {
        this.outputWidth = width;
        this.outputHeight = height;
    }

    /** The framebuffer drawToTexture renders into; made again when the size changes. */
    public void initFramebuffer(int width, int height) {
        if (frameBuffers != null && (frameWidth != width || frameHeight != height)) {
            destroyFramebuffer();
        }
        if (frameBuffers != null) {
            return;
        }
        frameWidth = width;
        frameHeight = height;
        frameBuffers = new int[1];
        frameBufferTextures = new int[1];
        GLES20.glGenFramebuffers(1, frameBuffers, 0);
        GLES20.glGenTextures(1, frameBufferTextures, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, frameBufferTextures[0]);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
                GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffers[0]);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D, frameBufferTextures[0], 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    public void destroyFramebuffer() {
        if (frameBufferTextures != null) {
            GLES20.glDeleteTextures(1, frameBufferTextures, 0);
            frameBufferTextures = null;
        }
        if (frameBuffers != null) {
            GLES20.glDeleteFramebuffers(1, frameBuffers, 0);
            frameBuffers = null;
        }
        frameWidth = -1;
        frameHeight = -1;
    }

    /** Draws the texture through the shader to the current target; false when nothing was drawn. */
    public boolean drawFrame(int textureId, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {
        if (!initialized || program == 0) {
            return false;
        }
        GLES20.glUseProgram(program);
        runPendingOnDraw();
        vertexBuffer.position(0);
        GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
        GLES20.glEnableVertexAttribArray(positionLocation);
        textureBuffer.position(0);
        GLES20.glVertexAttribPointer(texCoordLocation, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
        GLES20.glEnableVertexAttribArray(texCoordLocation);
        if (textureId != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            GLES20.glUniform1i(textureLocation, 0);
        }
        onDrawArraysPre();
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(positionLocation);
        GLES20.glDisableVertexAttribArray(texCoordLocation);
        onDrawArraysAfter();
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        return true;
    }

    /**
     * Draws the texture into the filter's framebuffer (input size) and returns that framebuffer's
     * texture; without a program the input texture is handed back unchanged.
     */
    public int drawToTexture(int textureId, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {
        if (!initialized || program == 0) {
            return textureId;
        }
        int w = inputWidth > 0 ? inputWidth : width;
        int h = inputHeight > 0 ? inputHeight : height;
        initFramebuffer(w, h);
        GLES20.glViewport(0, 0, w, h);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffers[0]);
        drawFrame(textureId, vertexBuffer, textureBuffer);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        if (outputWidth > 0 && outputHeight > 0) {
            GLES20.glViewport(0, 0, outputWidth, outputHeight);
        }
        return frameBufferTextures[0];
    }

    /** Hook for subclasses that bind extra textures before the draw. */
    protected void onDrawArraysPre() {
    }

    protected void onDrawArraysAfter() {
    }

    protected void setFloatUniform(final int location, final float value) {
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                GLES20.glUniform1f(location, value);
            }
        });
    }

    protected void setFloatVecUniform(final int location, final float[] values) {
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                switch (values.length) {
                    case 2:
                        GLES20.glUniform2fv(location, 1, values, 0);
                        break;
                    case 3:
                        GLES20.glUniform3fv(location, 1, values, 0);
                        break;
                    case 4:
                        GLES20.glUniform4fv(location, 1, values, 0);
                        break;
                    default:
                        GLES20.glUniform1fv(location, values.length, values, 0);
                        break;
                }
            }
        });
    }

    protected void setIntUniform(final int location, final int value) {
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                GLES20.glUniform1i(location, value);
            }
        });
    }

    protected void runOnDraw(Runnable runnable) {
        synchronized (pendingOnDraw) {
            pendingOnDraw.addLast(runnable);
        }
    }

    private void runPendingOnDraw() {
        synchronized (pendingOnDraw) {
            while (!pendingOnDraw.isEmpty()) {
                pendingOnDraw.removeFirst().run();
            }
        }
    }
}
