/*
 * Shape filter choices indexed 0 to 2, each with a string resource id for its type label.
 */
package app.audio.type;

import app.base.StringResourceIds;

public enum ShapeFilter {
    Default(0, StringResourceIds.shapefilter_type_default),

    Circular(1, StringResourceIds.shapefilter_type_circular),

    Ellipse(2, StringResourceIds.shapefilter_type_ellipse);

    private int index;

    private int shapeType;

    ShapeFilter(int index, int shapeType) {
        this.index = index;
        this.shapeType = shapeType;
    }

    /**
     * Unknown indices, such as 3 or -1, fall back to Default rather than null.
     */
    public static ShapeFilter fromIndex(int index) {
        for (ShapeFilter vSpt : values()) {
            if (index == vSpt.index) {
                return vSpt;
            }
        }
        return ShapeFilter.Default;
    }

    public int getIndex() {
        return index;
    }
}
