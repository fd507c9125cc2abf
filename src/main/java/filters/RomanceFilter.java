package filters;

import app.draw.GlFilter;
import app.filter.FilterResources;

/**
 * The romance colour filter: one pass of its own fragment shader (res/raw/romance) over the camera
 * picture.
 */
public class RomanceFilter extends GlFilter {
    public RomanceFilter() {
        super(FilterResources.romance);
    }
}
