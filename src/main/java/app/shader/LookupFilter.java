package app.shader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import java.io.IOException;
import java.io.InputStream;

import app.draw.GlFilter;
import app.filter.FilterResources;

/**
 * Colour filter that maps each pixel through a lookup-table image (an asset such as
 * "filter/fairy_tale.png"), with the lookup fragment shader. Without the image the lookup
 * texture stays unset.
 */
public class LookupFilter extends GlFilter {

    private final String tablePath;
    private int tableTextureLocation;
    private int[] tableTexture;

    public LookupFilter(String tablePath) {
        super(FilterResources.lookup);
        this.tablePath = tablePath;
    }

    @Override
    protected void onInit() {
        super.onInit();
        tableTextureLocation = GLES20.glGetUniformLocation(getProgram(), "inputImageTexture2");
    }

    @Override
    protected void onInitialized() {
        super.onInitialized();
        Bitmap table = null;
        try (InputStream in = context.getAssets().open(tablePath)) {
            table = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (table == null) {
            return;
        }
        tableTexture = new int[1];
        GLES20.glGenTextures(1, tableTexture, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, tableTexture[0]);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, table, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        table.recycle();
    }

    @Override
    protected void onDrawArraysPre() {
        if (tableTexture != null) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, tableTexture[0]);
            GLES20.glUniform1i(tableTextureLocation, 3);
        }
    }

    @Override
    protected void onDrawArraysAfter() {
        if (tableTexture != null) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (tableTexture != null) {
            GLES20.glDeleteTextures(1, tableTexture, 0);
            tableTexture = null;
        }
    }
}
