package filters;

import app.draw.GlFilter;
import app.filter.FilterResources;

/**
 * The skinwhiten colour filter: one pass of its own fragment shader (res/raw/skinwhiten) over the camera
 * picture.
 */
public class SkinWhitenFilter extends GlFilter {
    public SkinWhitenFilter() {
        super(FilterResources.skinwhiten);
    }
}
