/*
 * Builds a solid oval GradientDrawable filled with the given packed color value, with a zero-width
 * stroke in the same color.
 */
package app.util2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public class ShapeDrawableFactory {
    public static Drawable createRoundedShape(Context context, int colorId) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(colorId);
        gradientDrawable.setShape(GradientDrawable.OVAL);
        gradientDrawable.setCornerRadius(0);
        gradientDrawable.setStroke(0, colorId);
        return gradientDrawable;
    }
}
