package filters;

import app.draw.GlFilter;
import app.filter.FilterResources;

/**
 * The nostalgia colour filter: one pass of its own fragment shader (res/raw/nostalgia) over the camera
 * picture.
 */
public class NostalgiaFilter extends GlFilter {
    public NostalgiaFilter() {
        super(FilterResources.nostalgia);
    }
}
