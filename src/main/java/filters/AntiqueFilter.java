package filters;

import app.draw.GlFilter;
import app.filter.FilterResources;

/**
 * The antique colour filter: one pass of its own fragment shader (res/raw/antique) over the camera
 * picture.
 */
public class AntiqueFilter extends GlFilter {
    public AntiqueFilter() {
        super(FilterResources.antique);
    }
}
