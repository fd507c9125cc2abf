package filters;

import app.draw.GlFilter;
import app.filter.FilterResources;

/**
 * The warm colour filter: one pass of its own fragment shader (res/raw/warm) over the camera
 * picture.
 */
public class WarmFilter extends GlFilter {
    public WarmFilter() {
        super(FilterResources.warm);
    }
}
