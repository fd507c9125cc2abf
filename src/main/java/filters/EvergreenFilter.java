package filters;

import app.draw.GlFilter;
import app.filter.FilterResources;

/**
 * The evergreen colour filter: one pass of its own fragment shader (res/raw/evergreen) over the camera
 * picture.
 */
public class EvergreenFilter extends GlFilter {
    public EvergreenFilter() {
        super(FilterResources.evergreen);
    }
}
