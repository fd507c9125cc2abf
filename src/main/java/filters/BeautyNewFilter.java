/*
 * GL filter built from the beauty_new shader; it keeps the singleStepOffset uniform at two texels
 * per axis.
 */
package filters;

import android.opengl.GLES20;

import app.draw.GlFilter;
import app.filter.FilterResources;

public class BeautyNewFilter extends GlFilter {
    private int singleStepOffsetLocation;

    public BeautyNewFilter()  {
        super(FilterResources.beauty_new);
    }

    @Override
    protected void onInit() {
        super.onInit();
        singleStepOffsetLocation = GLES20.glGetUniformLocation(getProgram(), "singleStepOffset");
    }

    @Override
    public void setSize(int width, int height) {
        super.setSize(width, height);
        // Two texels per axis: a width of 720 gives 2/720, about 0.0028.
        setFloatVecUniform(singleStepOffsetLocation, new float[]{2.0f / width, 2.0f / height});
    }
}
