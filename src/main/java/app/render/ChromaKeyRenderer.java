/*
 * Draws one video or image texture as a quad with OpenGL ES 2.0, and can key out a green or blue
 * background, adjust color, mask the image to a shape and split the view. The constructor compiles
 * two programs that share one vertex shader: one samples an external OES texture and the other a
 * plain 2D texture. It then builds the vertex, index and texture-coordinate buffers and registers
 * a SurfaceTexture frame listener. Texture name arrays are static and reference-counted per
 * pipeline, so instances of the same pipeline share them until the last one is released. Setters
 * only store values in fields; drawProgram uploads them as uniforms on each draw and clears the
 * shape mask and split mode afterwards.
 */
package app.render;

import app.media.Logger2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.Matrix;

import app.audio.type.ShapeFilter;
import app.audio.type.Constants2;
import app.base.RawIds;
import app.gl.GlUtils;
import app.texture.TextureHelper;
import app.texture.TextureUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.Arrays;

public class ChromaKeyRenderer {
    private static final String logTag="rd.c";

    /** Interface for frame rendered available event */
    public interface FrameListener {
        /**
         * Called from the SurfaceTexture callback with this renderer's texture index while the
         * renderer's monitor is held, so the listener may call this instance's synchronized
         * methods without blocking.
         */
        void onFrame(int index);
    }

    /**
     * Needed only by initPrograms to read the shader sources; cleared by release.
     */
    Context context = null;
    /**
     * Chooses the static texture array and the SurfaceTexture source this instance uses
     * (TextureUtil when true, TextureHelper otherwise); it is set once by the constructor.
     */
    private boolean usePrimary=true;//默认为主管线
    /**
     * When customVertices is true, vertexBuffer holds caller-supplied positions and updateMatrix
     * resets the matrix instead of computing a placement; flipEnabled is only stored and reported.
     */
    private boolean customVertices=false,chromaKeyEnabled=false,flipEnabled=false;

    private FrameListener frameListener;
    /**
     * One texture coordinate per vertex of vertexCoords, stored as s, t, 0, 1 because the
     * attribute is read with size 4; top left (vertex 0) samples t=1 and bottom left samples t=0.
     */
    private float[] texCoords = new float[] {
            0.0f, 1.0f, 0.0f, 1.0f,
            0.0f, 0.0f, 0.0f, 1.0f,
            1.0f, 0.0f, 0.0f, 1.0f,
            1.0f, 1.0f, 0.0f, 1.0f };
    /**
     * Same corners as texCoords with t mirrored, so top left samples t=0, a vertical flip; it
     * feeds the non-OES path through drawWithTexture with isPrimary false.
     */
    private float[] secondTexCoords = new float[] {
            0.0f, 0.0f, 0.0f, 1.0f,
            0.0f, 1.0f, 0.0f, 1.0f,
            1.0f, 1.0f, 0.0f, 1.0f,
            1.0f, 0.0f, 0.0f, 1.0f };
    /**
     * Four x, y, z, w positions on the z=-1 plane spanning clip space from -1 to 1; static so
     * every instance shares them and resetVertices can restore them.
     */
    private static float[] vertexCoords = new float[] {
            -1.0f, 1.0f, -1.0f, 1.0f, -1.0f,-1.0f, -1.0f,1.0f,  // top left, bottom left
            1.0f, -1.0f, -1.0f,  1.0f,  1.0f, 1.0f, -1.0f, 1.0f }; // bottom right, top right
    /**
     * Bottom left, top left, bottom right, top right; as a triangle strip this draws (1,0,2) and
     * (0,2,3), which together cover the whole quad.
     */
    private static short []drawOrder = new short[] { 1, 0, 2, 3 };

    /**
     * textureIndex selects the slot in the shared texture array and the SurfaceTexture; it stays 1
     * when the constructor gets an index not below qualityLevel.
     */
    private int textureIndex=1,oesProgram,plainProgram,rotation=0,attribIndex,mvpMatrixLoc;
    /**
     * textureIds serves the primary pipeline and secondTextureIds the other; the first instance of
     * each pipeline creates its array lazily.
     */
    private static int[] textureIds =null,secondTextureIds=null;
    /**
     * Live instance count per pipeline; release deletes the shared names only when its counter
     * reaches zero.
     */
    private static int textureUsers=0,secondTextureUsers=0;
    /**
     * The shared array this instance counted itself against, so release decrements only while that
     * array is still the current one.
     */
    private int[] ownTextureIds;
    /**
     * Raw slider values from setColorAdjustment, kept so drawProgram can rebuild contrast and
     * gamma when it falls back to the default key color.
     */
    private float contrastInput,gammaInput;
    /**
     * contrast and gamma hold the transformed multipliers from setColorAdjustment; cb and cr are
     * the key color, where cb of 0 means none was chosen yet; viewWidth and viewHeight also feed
     * the per-pixel step uniforms.
     */
    private float viewWidth,viewHeight,similarity=0.44f,smoothness=0.08f,spill=0.1f,contrast=0.0f,brightness=0.0f,gamma=0.0f,cb=0.0f,cr;
    private FloatBuffer vertexBuffer,texCoordBuffer,secondTexCoordBuffer;
    private ShortBuffer indexBuffer;
    /**
     * Placement matrix uploaded to uMVPMatrix on every draw, separate from the draw methods'
     * matrix argument, which goes to textureTransform; computeMatrix and resetMatrix write into
     * this array in place.
     */
    public float[] mvpMatrix = new float[16];
    /**
     * One flag per texture slot, set by the frame listener and cleared by consumeFrame; the
     * constructor replaces it with an array sized to qualityLevel.
     */
    private boolean[]frameAvailable=new boolean[8];
    /**
     * Uses the primary pipeline with no rotation.
     */
    public ChromaKeyRenderer(Context context,
                             float viewWidth, float viewHeight, int textureIndex){
        this(context,viewWidth,viewHeight,textureIndex,true,0);
    }
    /**
     * OES program locations filled by initPrograms, mirrored by the plain set below; a name the
     * shader lacks gets -1, and GL ignores uniform uploads to location -1.
     */
    int oesTextureLoc,oesTransformLoc,oesPositionLoc,oesTexCoordLoc;
    int oesSimilarityLoc, oesSmoothnessLoc, oesSpillLoc, oesContrastLoc, oesBrightnessLoc, oesGammaLoc, oesCbLoc, oesCrLoc;
    int oesWidthDivLoc,oesHeightDivLoc,oesIsStartHsvLoc;
    int oesShapeFilterLoc,oesShapeZoomLoc,oesShapeWidthLoc,oesShapeHeightLoc,oesShapeTexWidthLoc,oesShapeTexHeightLoc;
    int oesModeDivXParsLoc,oesModeDivAngleLoc,oesModeDivTranslationLoc,oesModeDivThicknessLoc,oesModeDivTypeLoc;

    int plainTextureLoc,plainTransformLoc,plainPositionLoc,plainTexCoordLoc,plainSimilarityLoc, plainSmoothnessLoc, plainSpillLoc, plainContrastLoc, plainBrightnessLoc, plainGammaLoc, plainCbLoc, plainCrLoc;
    int plainWidthDivLoc,plainHeightDivLoc,plainIsStartHsvLoc;
    int plainShapeFilterLoc,plainShapeZoomLoc,plainShapeWidthLoc,plainShapeHeightLoc,plainShapeTexWidthLoc,plainShapeTexHeightLoc;
    int plainModeDivXParsLoc,plainModeDivAngleLoc,plainModeDivTranslationLoc,plainModeDivThicknessLoc,plainModeDivTypeLoc;
    /**
     * Compiles the vertex shader once, links it with each fragment shader, and caches every
     * location so draws need no name lookups except uMVPMatrix; it reads raw resources through
     * context and needs a current GL context.
     */
    private void initPrograms(){
        String vertexSource = GlUtils.readRawResource(context, RawIds.vetext_sharder);
        String oesSource = GlUtils.readRawResource(context, RawIds.chrome_key_2_oes);
        String plainSource = GlUtils.readRawResource(context, RawIds.chrome_key_2);

        int vertexShader= GlUtils.compileShader(GLES20.GL_VERTEX_SHADER,vertexSource);//顶点着色器，2D和OES都用它
        int oesFragmentShader= GlUtils.compileShader(GLES20.GL_FRAGMENT_SHADER,oesSource);//OES扩展
        int plainFragmentShader= GlUtils.compileShader(GLES20.GL_FRAGMENT_SHADER,plainSource);//片段着色器，给2D纹理图片用
        oesProgram = GlUtils.linkProgram(vertexShader, oesFragmentShader,new String[]{"texture","vPosition","vTexCoordinate","textureTransform"});//主程序
        plainProgram = GlUtils.linkProgram(vertexShader, plainFragmentShader,new String[]{"texture","vPosition","vTexCoordinate","textureTransform"});


        GLES20.glUseProgram(oesProgram);
        oesTextureLoc = GLES20.glGetUniformLocation(oesProgram, "texture");
        oesTexCoordLoc = GLES20.glGetAttribLocation(oesProgram, "vTexCoordinate");
        oesPositionLoc = GLES20.glGetAttribLocation(oesProgram, "vPosition");
        oesTransformLoc = GLES20.glGetUniformLocation(oesProgram, "textureTransform");
        oesShapeFilterLoc = GLES20.glGetUniformLocation(oesProgram, "shapeFilter");//形状遮罩
        oesShapeZoomLoc = GLES20.glGetUniformLocation(oesProgram, "shapeFilterZoomXy");
        oesShapeWidthLoc = GLES20.glGetUniformLocation(oesProgram, "shapeFilterWidth");
        oesShapeHeightLoc = GLES20.glGetUniformLocation(oesProgram, "shapeFilterHeight");
        oesShapeTexWidthLoc = GLES20.glGetUniformLocation(oesProgram, "shapeFilterTexWidth");
        oesShapeTexHeightLoc = GLES20.glGetUniformLocation(oesProgram, "shapeFilterTexHeight");
        oesModeDivXParsLoc = GLES20.glGetUniformLocation(oesProgram, "modeDivXPars");//视图分割参数
        oesModeDivAngleLoc = GLES20.glGetUniformLocation(oesProgram, "modeDivAngle");
        oesModeDivTranslationLoc = GLES20.glGetUniformLocation(oesProgram, "modeDivTranslation");
        oesModeDivThicknessLoc = GLES20.glGetUniformLocation(oesProgram, "modeDivThickness");
        oesModeDivTypeLoc = GLES20.glGetUniformLocation(oesProgram, "modeDivType");
        oesSimilarityLoc = GLES20.glGetUniformLocation(oesProgram, "similarity");//色度抠像参数
        oesSmoothnessLoc = GLES20.glGetUniformLocation(oesProgram, "smoothness");
        oesSpillLoc = GLES20.glGetUniformLocation(oesProgram, "spill");
        oesContrastLoc = GLES20.glGetUniformLocation(oesProgram, "contrast");//色彩调整参数
        oesBrightnessLoc = GLES20.glGetUniformLocation(oesProgram, "brightness");
        oesGammaLoc = GLES20.glGetUniformLocation(oesProgram, "gamma");
        oesCbLoc = GLES20.glGetUniformLocation(oesProgram, "cb");//抠像颜色
        oesCrLoc = GLES20.glGetUniformLocation(oesProgram, "cr");
        oesWidthDivLoc =GLES20.glGetUniformLocation(oesProgram, "widthDiv");//中间计算量，即1/宽
        oesHeightDivLoc=GLES20.glGetUniformLocation(oesProgram, "heightDiv");//中间计算量，即1/高
        oesIsStartHsvLoc=GLES20.glGetUniformLocation(oesProgram, "uni_isStartHsv");//是否启用抠像


        GLES20.glUseProgram(plainProgram);
        plainTextureLoc = GLES20.glGetUniformLocation(plainProgram, "texture");
        plainTexCoordLoc = GLES20.glGetAttribLocation(plainProgram, "vTexCoordinate");
        plainPositionLoc = GLES20.glGetAttribLocation(plainProgram, "vPosition");
        plainTransformLoc = GLES20.glGetUniformLocation(plainProgram, "textureTransform");
        plainShapeFilterLoc = GLES20.glGetUniformLocation(plainProgram, "shapeFilter");//形状遮罩
        plainShapeZoomLoc = GLES20.glGetUniformLocation(plainProgram, "shapeFilterZoomXy");
        plainShapeWidthLoc = GLES20.glGetUniformLocation(plainProgram, "shapeFilterWidth");
        plainShapeHeightLoc = GLES20.glGetUniformLocation(plainProgram, "shapeFilterHeight");
        plainShapeTexWidthLoc = GLES20.glGetUniformLocation(plainProgram, "shapeFilterTexWidth");
        plainShapeTexHeightLoc = GLES20.glGetUniformLocation(plainProgram, "shapeFilterTexHeight");
        plainModeDivXParsLoc = GLES20.glGetUniformLocation(plainProgram, "modeDivXPars");//视图分割参数
        plainModeDivAngleLoc = GLES20.glGetUniformLocation(plainProgram, "modeDivAngle");
        plainModeDivTranslationLoc = GLES20.glGetUniformLocation(plainProgram, "modeDivTranslation");
        plainModeDivThicknessLoc = GLES20.glGetUniformLocation(plainProgram, "modeDivThickness");
        plainModeDivTypeLoc = GLES20.glGetUniformLocation(plainProgram, "modeDivType");
        plainSimilarityLoc = GLES20.glGetUniformLocation(plainProgram, "similarity");//色度抠像参数
        plainSmoothnessLoc = GLES20.glGetUniformLocation(plainProgram, "smoothness");
        plainSpillLoc = GLES20.glGetUniformLocation(plainProgram, "spill");
        plainContrastLoc = GLES20.glGetUniformLocation(plainProgram, "contrast");//色彩调整参数
        plainBrightnessLoc = GLES20.glGetUniformLocation(plainProgram, "brightness");
        plainGammaLoc = GLES20.glGetUniformLocation(plainProgram, "gamma");
        plainCbLoc = GLES20.glGetUniformLocation(plainProgram, "cb");//抠像颜色
        plainCrLoc = GLES20.glGetUniformLocation(plainProgram, "cr");
        plainWidthDivLoc =GLES20.glGetUniformLocation(plainProgram, "widthDiv");//中间计算量，即1/宽
        plainHeightDivLoc=GLES20.glGetUniformLocation(plainProgram, "heightDiv");//中间计算量，即1/高
        plainIsStartHsvLoc=GLES20.glGetUniformLocation(plainProgram, "uni_isStartHsv");//是否启用抠像
    }

    /**
     * Fills both coordinate buffers, creates the pipeline's shared texture array on first use,
     * counts this instance as a user, binds its slot to the OES target and registers the frame
     * listener.
     */
    private void setupTextures(){
        // Swapping vertex 0 with 2 and vertex 1 with 3 (s and t only) reflects the coordinates
        // through the center, a 180-degree turn: top left (0,1) becomes (1,0). Any other rotation
        // leaves the coordinates unchanged.
        if(rotation==180){//旋转180度时交换纹理坐标
            float tmp=texCoords[0];
            texCoords[0]=texCoords[8];
            texCoords[8]=tmp;
            tmp=texCoords[1];
            texCoords[1]=texCoords[9];
            texCoords[9]=tmp;
            tmp=texCoords[4];
            texCoords[4]=texCoords[12];
            texCoords[12]=tmp;
            tmp=texCoords[5];
            texCoords[5]=texCoords[13];
            texCoords[13]=tmp;
        }
        // GL reads client-side attribute arrays from native memory, so the buffer is direct and in
        // native byte order at 4 bytes per float; position 0 makes reads start at the first float.
        ByteBuffer buffer = ByteBuffer.allocateDirect(texCoords.length * 4);
        buffer.order(ByteOrder.nativeOrder());
        texCoordBuffer = buffer.asFloatBuffer();
        texCoordBuffer.put(texCoords);
        texCoordBuffer.position(0);

        // Rotation is not applied here; this buffer always starts from the flipped defaults.
        ByteBuffer secondBuffer = ByteBuffer.allocateDirect(secondTexCoords.length * 4);
        secondBuffer.order(ByteOrder.nativeOrder());
        secondTexCoordBuffer = secondBuffer.asFloatBuffer();
        secondTexCoordBuffer.put(secondTexCoords);
        secondTexCoordBuffer.position(0);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        // 纹理ID为所有实例共用，只生成一次
        if (usePrimary) {
            // Later instances reuse the array; its length is qualityLevel, so textureIndex must
            // stay below that.
            if(textureIds==null) {
                int count = Constants2.qualityLevel;
                textureIds = new int[count];
                // On devices flagged by TextureUtil no names are generated here, so the entries
                // stay 0 as allocated.
                if (!TextureUtil.isHuaweiDevice()) {
                    GLES20.glGenTextures(count, textureIds, 0);
                }
            }
        } else if (secondTextureIds==null) {
            int count = Constants2.qualityLevel;
            secondTextureIds = new int[count];
            if (!TextureUtil.isHuaweiDevice()) {
                GLES20.glGenTextures(count, secondTextureIds, 0);
            }
        }
        // Recorded so that release can tell whether the shared array was replaced meanwhile, for
        // example by clearSecondTextures.
        ownTextureIds = usePrimary ? textureIds : secondTextureIds;
        if (usePrimary) textureUsers++; else secondTextureUsers++;
        Logger2.log(logTag, "SubGLSurfaceView GLProgram textures : " + Arrays.toString(textureIds));
        Logger2.log(logTag, "SubGLSurfaceView GLProgram secondTextures : " + Arrays.toString(secondTextureIds));
        if (usePrimary) {
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureIds[textureIndex]);
        } else {
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, secondTextureIds[textureIndex]);
        }
        Logger2.log(logTag, "glViewSurfaceTextureID=" + textureIndex + ", setOnFrameAvailableListener");
        // Runs on whichever thread the SurfaceTexture delivers frames on, so it takes the instance
        // lock that consumeFrame also takes; the flag stays set until consumed, so several frames
        // arriving between draws count as one.
        SurfaceTexture.OnFrameAvailableListener listener = new SurfaceTexture.OnFrameAvailableListener() {
            @Override
            public void onFrameAvailable(SurfaceTexture surfaceTexture) {
                synchronized (ChromaKeyRenderer.this) {
                    frameAvailable[textureIndex] = true;
                    if (frameListener != null) {
                        frameListener.onFrame(textureIndex);
                    }
                }
            }
        };
        if (usePrimary) {
            TextureUtil.getSurfaceTexture(textureIndex).setOnFrameAvailableListener(listener);
        } else {
            TextureHelper.getSurfaceTexture(textureIndex).setOnFrameAvailableListener(listener);
        }
    }

    /**
     * Builds the index buffer and the default vertex buffer; enableCustomVertices,
     * setCustomVertices and resetVertices later replace vertexBuffer.
     */
    private void initBuffers(){

        // The index buffer has the indices of all triangles
        ByteBuffer indexBuf = ByteBuffer.allocateDirect(
                // (# of coordinate values * 2 bytes per short)
                drawOrder.length * 2);
        indexBuf.order(ByteOrder.nativeOrder());
        indexBuffer = indexBuf.asShortBuffer();
        indexBuffer.put(drawOrder);
        indexBuffer.position(0);

        // Buffer for vertex-array
        ByteBuffer bb = ByteBuffer.allocateDirect(
                // (# of coordinate values * 4 bytes per float)
                vertexCoords.length * 4);
        bb.order(ByteOrder.nativeOrder());
        vertexBuffer = bb.asFloatBuffer();
        vertexBuffer.put(vertexCoords);
        vertexBuffer.position(0);
    }

    /**
     * Writes a column-major orthographic projection with the translation in elements 12 to 14.
     * Example: bounds of -1 and 1 on every axis give scales 1, 1, -1 and zero translation. Equal
     * bounds on any axis divide by zero, and m needs at least 16 entries.
     */
    public static  void setOrthoMatrix(float left, float right, float bottom, float top, float near,
                                       float far, float [] m) {
        float width = right - left;
        float height = top - bottom;
        float depth = far - near;
        float tx = -(right + left) / width;
        float ty = -(top + bottom) / height;
        float tz = -(far + near) / depth;
        m[0] = 2.0f / width;
        m[1] = 0.0f;
        m[2] = 0.0f;
        m[3] = 0.0f;
        m[4] = 0.0f;
        m[5] = 2.0f / height;
        m[6] = 0.0f;
        m[7] = 0.0f;
        m[8] = 0.0f;
        m[9] = 0.0f;
        m[10] = -2.0f / depth;
        m[11] = 0.0f;
        m[12] = tx;
        m[13] = ty;
        m[14] = tz;
        m[15] = 1.0f;
    }

    /**
     * Drops the shared secondary array and its counter without deleting GL names, so the next
     * secondary instance allocates a fresh array; existing secondary instances no longer match it,
     * and their release skips the count and the delete.
     */
    public  static void clearSecondTextures(){
        secondTextureIds=null;
        secondTextureUsers=0;
    }
    /**
     * Only stored; the values reach the shader on the next draw with chroma keying on.
     */
    public void setChromaKey(float similarity, float smoothness, float spill){
        this.similarity = similarity;
        this.smoothness = smoothness;
        this.spill = spill;
    }
    /**
     * Keeps the caller's array itself, so computeMatrix and resetMatrix later write into the
     * caller's array too.
     */
    public void setMvpMatrix(float[] mvpMatrix) {
        this.mvpMatrix = mvpMatrix;
    }
    /**
     * Custom vertices are taken as already placed, so the matrix goes back to the fixed ortho from
     * resetMatrix; otherwise the quad is scaled and moved to the video rectangle inside the view.
     */
    public void updateMatrix(float xPos,float yPos,float videoWidth,float videoHeight){
        if (customVertices) {
            resetMatrix();
        } else {
            computeMatrix(xPos, yPos,
                    videoWidth, videoHeight, viewWidth,viewHeight);//视频的MVP变换矩阵
        }
    }

    /**
     * Feeds computeMatrix through updateMatrix and the heightDiv uniform; both divide by it.
     */
    public void setViewHeight(float viewHeight) {
        this.viewHeight = viewHeight;
    }

    public void setViewWidth(float viewWidth) {
        this.viewWidth = viewWidth;
    }

    public void setChromaKeyEnabled(boolean chromaKeyEnabled) {
        this.chromaKeyEnabled = chromaKeyEnabled;
    }

    public void setFlipEnabled(boolean flipEnabled) {
        this.flipEnabled = flipEnabled;
    }

    /**
     * Takes 16 floats in the texCoords layout and writes them to both buffers. It changes the
     * caller's array in place: first a 180-degree swap when rotation is 180, then swaps of vertex
     * 0 with 1 and 2 with 3 for the second buffer. It does nothing before setupTextures or after
     * release.
     */
    public void setTexCoords(float []coords){
        if(texCoordBuffer!=null && coords!=null){
            if(rotation==180){
                float tmp=coords[0];
                coords[0]=coords[8];
                coords[8]=tmp;
                tmp=coords[1];
                coords[1]=coords[9];
                coords[9]=tmp;
                tmp=coords[4];
                coords[4]=coords[12];
                coords[12]=tmp;
                tmp=coords[5];
                coords[5]=coords[13];
                coords[13]=tmp;
            }
            texCoordBuffer.position(0);
            texCoordBuffer.put(coords);
            texCoordBuffer.position(0);
            // Copied before the flip below changes coords again, so texCoords keeps the rotated
            // but unflipped values.
            texCoords=Arrays.copyOf(coords,coords.length);
        }
        // The same mirroring that separates secondTexCoords from texCoords; example without
        // rotation: the default texCoords as input yields exactly secondTexCoords.
        if(secondTexCoordBuffer!=null && coords!=null){
            float tmp=coords[0];
            coords[0]=coords[4];
            coords[4]=tmp;
            tmp=coords[1];
            coords[1]=coords[5];
            coords[5]=tmp;
            tmp=coords[8];
            coords[8]=coords[12];
            coords[12]=tmp;
            tmp=coords[9];
            coords[9]=coords[13];
            coords[13]=tmp;
            secondTexCoordBuffer.position(0);
            secondTexCoordBuffer.put(coords);
            secondTexCoordBuffer.position(0);
            secondTexCoords=Arrays.copyOf(coords,coords.length);
        }
    }

    /**
     * Takes effect only while custom vertices are off; later calls are ignored until
     * resetVertices. Positions are read 4 floats per vertex, so 4 vertices need 16 floats.
     */
    public void enableCustomVertices(float[]vertices){
        if (!customVertices) {
            customVertices = true;
            ByteBuffer bb = ByteBuffer.allocateDirect(
                    // (# of coordinate values * 4 bytes per float)
                    vertices.length * 4);
            bb.order(ByteOrder.nativeOrder());
            vertexBuffer = bb.asFloatBuffer();
            vertexBuffer.put(vertices);
            vertexBuffer.position(0);
        }
    }
    public void setFrameListener(FrameListener listener) {
        frameListener = listener;
    }

    /**
     * Unlike enableCustomVertices, replaces the vertex buffer on every call.
     */
    public void setCustomVertices(float[] vertices){
        customVertices = true;
        ByteBuffer bb = ByteBuffer.allocateDirect(
                // (# of coordinate values * 4 bytes per float)
                vertices.length * 4);
        bb.order(ByteOrder.nativeOrder());
        vertexBuffer = bb.asFloatBuffer();
        vertexBuffer.put(vertices);
        vertexBuffer.position(0);
    }

    /**
     * Test and clear happen under the same lock the listener uses to set the flag, so each batch
     * of frames is reported once; channel must be below the frameAvailable length.
     */
    public synchronized boolean consumeFrame(int channel) {
        if (frameAvailable[channel]) {
            frameAvailable[channel] = false;
            return true;
        }
        return false;
    }

    /**
     * Scales, then translates the identity, so a vertex v maps to S·(v+T) and z is scaled to 0.
     * Example: view 1080x1920, video 540x960, pop (0,0): scale 0.5, x translate -(2-1)+0 = -1, so
     * x spans -1 to 0. With popX=270 the translate is 0 and x spans -0.5 to 0.5.
     */
    public void computeMatrix(float popX, float popY, float videoWidth, float videoHeight,
                              float mViewWidth, float mViewHeight){//把传入的Pop值作为左下角定点。
        Matrix.setIdentityM(mvpMatrix, 0);//先缩放到相对大小，再平移
        Matrix.scaleM(mvpMatrix, 0, videoWidth / mViewWidth, videoHeight
                / mViewHeight, 0);
        Matrix.translateM(mvpMatrix, 0, -(mViewWidth / videoWidth - 1) + popX * 2f/ videoWidth,
                -(mViewHeight / videoHeight - 1) + popY * 2f/ videoHeight, 0);
    }

    /**
     * Always takes the OES path with the primary coordinate buffer; usePrimary only chooses which
     * shared array supplies the texture id.
     */
    public void drawFrame(float[] mvpMatrix) {
        if(usePrimary){
            drawWithTexture(mvpMatrix, true, textureIds[textureIndex]);
        }else {
            drawWithTexture(mvpMatrix, true, secondTextureIds[textureIndex]);
        }
    }
    /**
     * isPrimary selects the coordinate buffer and, through drawWithBuffer, the OES program or the
     * plain 2D program.
     */
    public void drawWithTexture(float[] mvpMatrix, boolean isPrimary, int textureId) {
        if(isPrimary){
            drawWithBuffer(mvpMatrix,isPrimary, textureId, texCoordBuffer);
        }else {
            drawWithBuffer(mvpMatrix,isPrimary, textureId, secondTexCoordBuffer);
        }
    }

    private ShapeFilter shapeType=ShapeFilter.Default;
    private int shapeZoomXy=0;
    private int modeDivType=0;
    private float shapeWidth,shapeHeight,shapeTexWidth,shapeTexHeight;
    private float modeDivAngle,modeDivTranslation,modeDivThickness,modeDivXPars;
    /**
     * Helper function to draw the frame buffer from decoder or first texture view.
     * @param mvpMatrix texture transform matrix
     * @param textureId texture id of the frame buffer
     * @param fbBuffers frame texture buffers
     */
    public void drawWithBuffer(float[] mvpMatrix, boolean isOesTexture, int textureId, FloatBuffer fbBuffers) {
        // Use our shader program
        drawProgram(mvpMatrix, isOesTexture, textureId, fbBuffers, false);
    }
    /**
     * The matrix argument goes to textureTransform and the mvpMatrix field goes to uMVPMatrix.
     * Shape mask and split settings apply to this draw only, because they are reset at the end;
     * isFBO matters only on the plain path.
     */
    public void drawProgram(float[] mvpMatrix, boolean isOesTexture, int textureId, FloatBuffer fbBuffers, boolean isFBO){
        if (isOesTexture) {
            GLES20.glUseProgram(oesProgram);//运行
            // Enable a handle to the triangle vertices

            GLES20.glEnableVertexAttribArray(oesPositionLoc);
            // Prepare the <insert shape here> coordinate data
            final int vertexStride =0;//数据紧密排列
            // Positions and coordinates use 4 components per vertex with stride 0, matching the
            // 16-float layout of vertexBuffer and the coordinate buffers.
            GLES20.glVertexAttribPointer(oesPositionLoc, 4,
                    GLES20.GL_FLOAT, false, vertexStride, vertexBuffer);
            // Prepare the texturecoordinates
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);

            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            //glUniform1i：针对int和sampler访问。第一个参数代表变量的地址，后面那个才是真正的值
            GLES20.glUniform1i(oesTextureLoc, 0);

            GLES20.glEnableVertexAttribArray(oesTexCoordLoc);
            GLES20.glVertexAttribPointer(oesTexCoordLoc, 4,
                    GLES20.GL_FLOAT, false, vertexStride, fbBuffers);
            GLES20.glUniformMatrix4fv(oesTransformLoc, 1, false, mvpMatrix, 0);

            if(chromaKeyEnabled){
                // cb stays 0 until setKeyColor is called, so the first keyed draw also rebuilds
                // contrast and gamma from the raw inputs; without this, contrast and gamma would
                // still be 0 rather than the neutral 1 if setColorAdjustment had never run.
                if(cb==0){
                    setKeyColor(Color.GREEN);//未设置抠像颜色时默认绿幕
                    setColorAdjustment(contrastInput, brightness, gammaInput);
                }
                // Set color for picture.
                GLES20.glUniform1f(oesSimilarityLoc, similarity);
                GLES20.glUniform1f(oesSmoothnessLoc, smoothness);
                GLES20.glUniform1f(oesSpillLoc, spill);
                GLES20.glUniform1f(oesContrastLoc, contrast);
                GLES20.glUniform1f(oesBrightnessLoc, brightness);
                GLES20.glUniform1f(oesGammaLoc, gamma);
                GLES20.glUniform1f(oesCbLoc, cb);
                GLES20.glUniform1f(oesCrLoc, cr);
                // One-pixel steps for the shader; a 1080-wide view gives 1/1080.
                GLES20.glUniform1f(oesWidthDivLoc, 1.0f/viewWidth);
                GLES20.glUniform1f(oesHeightDivLoc, 1.0f/viewHeight);
                // GL keeps uniform values per program, so with keying off the key uniforms keep
                // whatever was last uploaded.
                GLES20.glUniform1i(oesIsStartHsvLoc, 1);
            }else GLES20.glUniform1i(oesIsStartHsvLoc, 0);

            //形状遮罩
            GLES20.glUniform1i(oesShapeFilterLoc, shapeType.getIndex());
            // Mask details are uploaded only for a non-default shape; otherwise the shader gets
            // just the default index.
            if (shapeType!=ShapeFilter.Default) {
                GLES20.glUniform1i(oesShapeZoomLoc, shapeZoomXy);
                GLES20.glUniform1f(oesShapeWidthLoc, shapeWidth);
                GLES20.glUniform1f(oesShapeHeightLoc, shapeHeight);
                GLES20.glUniform1f(oesShapeTexWidthLoc, shapeTexWidth);
                GLES20.glUniform1f(oesShapeTexHeightLoc, shapeTexHeight);
            }
            //多视口分割
            GLES20.glUniform1i(oesModeDivTypeLoc, modeDivType);
            // Split details are uploaded only for a nonzero split type.
            if (modeDivType!=0){
                GLES20.glUniform1f(oesModeDivXParsLoc, modeDivXPars);
                GLES20.glUniform1f(oesModeDivAngleLoc, modeDivAngle);
                GLES20.glUniform1f(oesModeDivTranslationLoc, modeDivTranslation);
                GLES20.glUniform1f(oesModeDivThicknessLoc, modeDivThickness);
            }

            // Looked up on every draw; a shader without uMVPMatrix returns -1, and the upload is
            // ignored.
            mvpMatrixLoc = GLES20.glGetUniformLocation(oesProgram, "uMVPMatrix");
            GLES20.glUniformMatrix4fv(mvpMatrixLoc, 1, false, this.mvpMatrix, 0);

            //启用alpha混合
            GLES20.glEnable(GLES20.GL_BLEND);
            GLES20.glDisable(GLES20.GL_DEPTH_TEST);
            // GL_ONE with one minus source alpha composites colors already multiplied by their
            // alpha.
            GLES20.glBlendFunc(GLES20.GL_ONE,GLES20.GL_ONE_MINUS_SRC_ALPHA);

            // Draw the <insert shape here>
            GLES20.glDrawElements(
                    GLES20.GL_TRIANGLE_STRIP, drawOrder.length,
                    GLES20.GL_UNSIGNED_SHORT, indexBuffer);
            // Disable vertex array
            GLES20.glDisableVertexAttribArray(attribIndex);
            // Turning both arrays off stops a later draw with another program from reading these
            // client pointers.
            GLES20.glDisableVertexAttribArray(oesPositionLoc);
            GLES20.glDisableVertexAttribArray(oesTexCoordLoc);
        }else{
            // Mirrors the OES branch, but binds GL_TEXTURE_2D, never substitutes the default key
            // color and picks its blend mode by isFBO.
            GLES20.glUseProgram(plainProgram);//运行
            // Enable a handle to the triangle vertices

            GLES20.glEnableVertexAttribArray(plainPositionLoc);
            // Prepare the <insert shape here> coordinate data
            final int vertexStride =0;//数据紧密排列
            GLES20.glVertexAttribPointer(plainPositionLoc, 4,
                    GLES20.GL_FLOAT, false, vertexStride, vertexBuffer);
            // Prepare the texturecoordinates
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);

            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            //glUniform1i：针对int和sampler访问。第一个参数代表变量的地址，后面那个才是真正的值
            GLES20.glUniform1i(plainTextureLoc, 0);

            GLES20.glEnableVertexAttribArray(plainTexCoordLoc);
            GLES20.glVertexAttribPointer(plainTexCoordLoc, 4,
                    GLES20.GL_FLOAT, false, vertexStride, fbBuffers);
            GLES20.glUniformMatrix4fv(plainTransformLoc, 1, false, mvpMatrix, 0);
            if(chromaKeyEnabled){
                // Set color for picture.
                GLES20.glUniform1f(plainSimilarityLoc, similarity);
                GLES20.glUniform1f(plainSmoothnessLoc, smoothness);
                GLES20.glUniform1f(plainSpillLoc, spill);
                GLES20.glUniform1f(plainContrastLoc, contrast);
                GLES20.glUniform1f(plainBrightnessLoc, brightness);
                GLES20.glUniform1f(plainGammaLoc, gamma);
                GLES20.glUniform1f(plainCbLoc, cb);
                GLES20.glUniform1f(plainCrLoc, cr);
                GLES20.glUniform1f(plainWidthDivLoc, 1.0f/viewWidth);
                GLES20.glUniform1f(plainHeightDivLoc, 1.0f/viewHeight);
                GLES20.glUniform1i(plainIsStartHsvLoc, 1);
            }else GLES20.glUniform1i(plainIsStartHsvLoc, 0);

            //形状遮罩
            GLES20.glUniform1i(plainShapeFilterLoc, shapeType.getIndex());
            if (shapeType!=ShapeFilter.Default) {
                GLES20.glUniform1i(plainShapeZoomLoc, shapeZoomXy);
                GLES20.glUniform1f(plainShapeWidthLoc, shapeWidth);
                GLES20.glUniform1f(plainShapeHeightLoc, shapeHeight);
                GLES20.glUniform1f(plainShapeTexWidthLoc, shapeTexWidth);
                GLES20.glUniform1f(plainShapeTexHeightLoc, shapeTexHeight);
            }
            //多视口分割
            GLES20.glUniform1i(plainModeDivTypeLoc, modeDivType);
            if (modeDivType!=0){
                GLES20.glUniform1f(plainModeDivXParsLoc, modeDivXPars);
                GLES20.glUniform1f(plainModeDivAngleLoc, modeDivAngle);
                GLES20.glUniform1f(plainModeDivTranslationLoc, modeDivTranslation);
                GLES20.glUniform1f(plainModeDivThicknessLoc, modeDivThickness);
            }

            mvpMatrixLoc = GLES20.glGetUniformLocation(plainProgram, "uMVPMatrix");
            GLES20.glUniformMatrix4fv(mvpMatrixLoc, 1, false, this.mvpMatrix, 0);

            //启用alpha混合
            GLES20.glEnable(GLES20.GL_BLEND);
            GLES20.glDisable(GLES20.GL_DEPTH_TEST);
            //FBO内容按源alpha混合，其余按预乘alpha混合
            if(isFBO) GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA,GLES20.GL_ONE_MINUS_SRC_ALPHA);
            else GLES20.glBlendFunc(GLES20.GL_ONE,GLES20.GL_ONE_MINUS_SRC_ALPHA);
            // Draw the <insert shape here>
            GLES20.glDrawElements(
                    GLES20.GL_TRIANGLE_STRIP, drawOrder.length,
                    GLES20.GL_UNSIGNED_SHORT, indexBuffer);
            // Disable vertex array
            GLES20.glDisableVertexAttribArray(attribIndex);
            GLES20.glDisableVertexAttribArray(plainPositionLoc);
            GLES20.glDisableVertexAttribArray(plainTexCoordLoc);
        }
        //每次绘制后复位形状遮罩和分割模式
        shapeType=ShapeFilter.Default;
        modeDivType=0;

    }

    /**
     * Returns the shared array itself, or null once the last user of that pipeline has released
     * it.
     */
    public int[] getTextureIds(){
        return usePrimary? textureIds : secondTextureIds;
    }
    public int getTextureIndex() {
        return textureIndex;
    }

    public float[] getMvpMatrix() {
        return mvpMatrix;
    }

    public FloatBuffer getTexCoordBuffer(boolean isPrimary) {
        return isPrimary? texCoordBuffer : secondTexCoordBuffer;
    }

    public FloatBuffer getVertexBuffer() {
        return vertexBuffer;
    }

    public boolean isChromaKeyEnabled() {
        return chromaKeyEnabled;
    }

    public boolean isFlipEnabled() {
        return flipEnabled;
    }

    public boolean hasCustomVertices(){
        return customVertices;
    }

    /**
     * The id arrays are static and shared by all instances of the same pipeline, so the names are
     * deleted only when the last instance using them is released. After this the buffers are null
     * and the instance cannot draw.
     */
    public void release() {
        // Decrements only if this instance counted itself against the current array; after
        // clearSecondTextures an older secondary instance skips both the count and the delete.
        if (usePrimary) {
            if (ownTextureIds!=null && ownTextureIds==textureIds && --textureUsers==0) {
                if (!TextureUtil.isHuaweiDevice())
                    GLES20.glDeleteTextures(textureIds.length, textureIds, 0);
                textureIds=null;
            }
        } else if (ownTextureIds!=null && ownTextureIds==secondTextureIds && --secondTextureUsers==0) {
            if (!TextureUtil.isHuaweiDevice()){
                GLES20.glDeleteTextures(secondTextureIds.length, secondTextureIds, 0);
            }
            secondTextureIds=null;
        }
        // Cleared so a repeated release skips the count and users are not decremented twice.
        ownTextureIds=null;

        // Each instance links its own programs, so they are deleted on every release whatever
        // happens to the shared textures.
        GLES20.glDeleteProgram(oesProgram);
        GLES20.glDeleteProgram(plainProgram);
        vertexBuffer = null;
        context = null;
        texCoordBuffer = null;
        secondTexCoordBuffer = null;
        texCoords = null;
        secondTexCoords = null;
    }

    /**
     * Bounds of -1 to 1 on every axis give scales 1, 1, -1 and no translation through
     * setOrthoMatrix.
     */
    public void resetMatrix() {
        setOrthoMatrix(-1f, 1f, -1f, 1f, -1f, 1f, mvpMatrix);
    }

    /**
     * Restores the static default quad only when custom vertices were on, and clears the flag so
     * enableCustomVertices works again.
     */
    public void resetVertices(){
        if (customVertices) {
            customVertices = false;
            ByteBuffer bb = ByteBuffer.allocateDirect(
                    // (# of coordinate values * 4 bytes per float)
                    vertexCoords.length * 4);
            bb.order(ByteOrder.nativeOrder());
            vertexBuffer = bb.asFloatBuffer();
            vertexBuffer.put(vertexCoords);
            vertexBuffer.position(0);
        }
    }

    /**
     * Any color other than Color.BLUE, Color.GREEN included, selects the second pair; both pairs
     * are nonzero, so drawProgram's fallback stops after any call.
     */
    public void setKeyColor(int color) {
        if (color == Color.BLUE) {
            cb = 0.738034f;
            cr = 0.222322f;
        } else {
            cb = 0.163389f;
            cr = 0.103019f;
        }
    }

    /**
     * Precomputes the tangent of the angle and a thickness scaled by 0.05, divided by the cosine
     * and multiplied by 9/16. Example: angle 0 and thickness 1 give tan 0 and 1·0.05/1·9/16 =
     * 0.028125; at exactly 90 the thickness becomes 1·0.05/2 = 0.025. The split lasts only until
     * the next draw resets modeDivType.
     */
    public void setModeDivision(float modeDivAngle, float modeDivTranslation, float modeDivThickness, int modeDivType) {
        this.modeDivAngle = modeDivAngle;
        modeDivXPars=(float) Math.tan(Math.toRadians(modeDivAngle));
        float modeDivAngleCos= (float) Math.cos(Math.toRadians(modeDivAngle));
        this.modeDivTranslation = modeDivTranslation;
        if (modeDivAngle==90){
            this.modeDivThickness = modeDivThickness*0.05f/2;//90度时cos为0，单独处理
        }else {
            this.modeDivThickness = modeDivThickness*0.05f/modeDivAngleCos*9/16;//按9:16屏幕比例调整
        }
        this.modeDivType=modeDivType;
    }

    /**
     * Default is ignored because drawProgram resets to Default after each draw anyway; any other
     * shape is kept for the next draw only.
     */
    public void setShapeFilter(ShapeFilter shapeFilter, int shapeZoomXy, float shapeWidth, float shapeHeight, float shapeTexWidth, float shapeTexHeight) {
        if (shapeFilter!=ShapeFilter.Default){
            this.shapeType = shapeFilter;
            this.shapeZoomXy = shapeZoomXy;
            this.shapeWidth = shapeWidth;
            this.shapeHeight = shapeHeight;
            this.shapeTexWidth = shapeTexWidth;
            this.shapeTexHeight = shapeTexHeight;
        }
    }

    /**
     * Turns slider values around 0 into multipliers around 1: contrast c≥0 gives c+1 and c<0 gives
     * 1/(1-c); gamma g<0 gives 1-g and g≥0 gives 1/(g+1). Example: contrast -1 gives 0.5, contrast
     * 1 gives 2, gamma -1 gives 2, gamma 1 gives 0.5, and 0 gives 1 for each.
     */
    public void setColorAdjustment(float contrast, float brightness, float gamma) {
        this.contrast = contrast<0 ? 1f/(-contrast+1) : (contrast+1);
        this.gamma = gamma<0 ? -gamma+1 : 1f/(gamma+1);
        this.brightness = brightness;
        this.contrastInput = contrast;
        this.gammaInput = gamma;
    }
    public ChromaKeyRenderer(Context c,
                             float viewWidth, float viewHeight, int textureIndex, boolean primary, int rotation){
        this.context = c;
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
        this.rotation=rotation;
        this.usePrimary = primary;
        // frameAvailable and the accepted textureIndex range both follow qualityLevel, which is
        // also the length of the shared texture arrays.
        int channelCount = Constants2.qualityLevel;
        frameAvailable = new boolean[channelCount];
        Arrays.fill(frameAvailable,false);
        // An index at or above qualityLevel is ignored and the default slot 1 is kept.
        if(textureIndex<channelCount)
            this.textureIndex = textureIndex;

        // Programs first, then buffers, then setupTextures, which binds the texture and registers
        // the listener; all three need a current GL context on the calling thread.
        initPrograms();
        initBuffers();
        setupTextures();
    }
}
