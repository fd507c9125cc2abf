package filters;

import app.draw.GlFilter;
import app.filter.FilterResources;

/**
 * The calm colour filter: one pass of its own fragment shader (res/raw/calm) over the camera
 * picture.
 */
public class CalmFilter extends GlFilter {
    public CalmFilter() {
        super(FilterResources.calm);
    }
}
