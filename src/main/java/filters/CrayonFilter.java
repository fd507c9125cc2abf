/*
 * GL filter built from the crayon shader; it feeds the shader a strength value and a one-texel
 * singleStepOffset that is recomputed on every resize.
 */
package filters;

import android.opengl.GLES20;

import app.draw.GlFilter;
import app.filter.FilterResources;

public class CrayonFilter extends GlFilter {
    private int strengthLocation;
    private int singleStepOffsetLocation;

    public CrayonFilter() {
        super(FilterResources.crayon);
    }

    private void updateSingleStepOffset(final float width, final float height) {
        // One texel in texture coordinates: a 1280x720 frame gives about 0.00078 and 0.00139.
        setFloatVecUniform(singleStepOffsetLocation, new float[]{1.0f / width, 1.0f / height});
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onInit() {
        super.onInit();
        singleStepOffsetLocation = GLES20.glGetUniformLocation(getProgram(), "singleStepOffset");
        strengthLocation = GLES20.glGetUniformLocation(getProgram(), "strength");
        // Strength is written twice, 2 here and 0.5 in onInitialized; the shader uses whichever
        // write is applied last.
        setFloatUniform(strengthLocation, 2f);
    }

    @Override
    protected void onInitialized() {
        super.onInitialized();
        setFloatUniform(strengthLocation, 0.5f);
    }

    @Override
    public void setSize(final int width, final int height) {
        super.setSize(width, height);
        updateSingleStepOffset(width, height);
    }
}
