package app.util2;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Converts dp values and dimension resources to pixels for the current display.
 */
public class DensityUtils {

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dip2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dipToPx(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int toPixels(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int getDensityDpi(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.densityDpi;
    }

    /** The pixel size of a dimension resource. */
    public static int getDimensionPixelSize(Context context, int dimenId) {
        return context.getResources().getDimensionPixelSize(dimenId);
    }

    public static int dimenToPx(Context context, int dimenId) {
        return getDimensionPixelSize(context, dimenId);
    }

    public static int getDimen(Context context, int dimenId) {
        return getDimensionPixelSize(context, dimenId);
    }

    public static int getDimenPixels(Context context, int dimenId) {
        return getDimensionPixelSize(context, dimenId);
    }

    public static int getDimenPx(Context context, int dimenId) {
        return getDimensionPixelSize(context, dimenId);
    }

    public static int getDimension(Context context, int dimenId) {
        return getDimensionPixelSize(context, dimenId);
    }

    public static int getDimensionPixel(Context context, int dimenId) {
        return getDimensionPixelSize(context, dimenId);
    }

    public static int getDimensionPx(Context context, int dimenId) {
        return getDimensionPixelSize(context, dimenId);
    }
}
