package filters;

import app.shader.LookupFilter;

/**
 * All color mapping comes from the image at this path. The class adds nothing else.
 */
public class FairyTaleFilter extends LookupFilter {
    public FairyTaleFilter() {
        super("filter/fairy_tale.png");
    }
}
