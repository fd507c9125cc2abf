package filters;

import app.draw.GlFilter;
import app.filter.FilterResources;

/**
 * The tender colour filter: one pass of its own fragment shader (res/raw/tender) over the camera
 * picture.
 */
public class TenderFilter extends GlFilter {
    public TenderFilter() {
        super(FilterResources.tender);
    }
}
