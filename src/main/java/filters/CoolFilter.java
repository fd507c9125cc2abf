package filters;

import app.draw.GlFilter;
import app.filter.FilterResources;

/**
 * The cool colour filter: one pass of its own fragment shader (res/raw/cool) over the camera
 * picture.
 */
public class CoolFilter extends GlFilter {
    public CoolFilter() {
        super(FilterResources.cool);
    }
}
