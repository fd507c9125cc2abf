/*
 * GL filter built from the sketch shader; it sets strength to 0.5 once initialized and keeps
 * singleStepOffset at one texel of the current size.
 */
package filters;

import android.opengl.GLES20;

import app.draw.GlFilter;
import app.filter.FilterResources;

public class SketchFilter extends GlFilter {

    private int strengthLocation;
    private int singleStepOffsetLocation;

    public SketchFilter() {
        super(FilterResources.sketch);
    }

    private void updateSingleStepOffset(final float width, final float height) {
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
        // Both locations are looked up only here, once the program exists; until then they hold
        // Java's default of 0.
        strengthLocation = GLES20.glGetUniformLocation(getProgram(), "strength");
    }

    @Override
    protected void onInitialized() {
        super.onInitialized();
        setFloatUniform(strengthLocation, 0.5f);
    }

    @Override
    public void setSize(final int width, final int height) {
        super.setSize(width, height);
        // Runs after the base class resize, so the offset follows every size change.
        updateSingleStepOffset(width, height);
    }
}
