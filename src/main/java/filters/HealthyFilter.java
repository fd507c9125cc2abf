package filters;

import app.draw.GlFilter;
import app.filter.FilterResources;

/**
 * The healthy colour filter: one pass of its own fragment shader (res/raw/healthy) over the camera
 * picture.
 */
public class HealthyFilter extends GlFilter {
    public HealthyFilter() {
        super(FilterResources.healthy);
    }
}
