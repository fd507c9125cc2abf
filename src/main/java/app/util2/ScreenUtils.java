/*
 * Reads display sizes in pixels and sizes activity and dialog windows. The size getters read the
 * default display, either the app-usable area or the real full area, then swap x and y into the
 * orientation asked for and, where configured, add the navigation bar height found by reflection
 * on internal dimension resources. getScreenSize and getPortraitSize replace a zero side with 1920
 * or 1080. The window setters read the window's attributes, change width and height, and write
 * them back with setAttributes, which is what applies the change.
 */
package app.util2;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;

import app.config2.AppConfig;
import app.util3.HmLogger;

public class ScreenUtils {

    private final static String TAG = "s9.h0";

    /**
     * Integer math, so the result rounds down: a height of 1920 gives 1440 and 1001 gives 750.
     */
    public static int getThreeQuartersHeight(Context c) {
        int h = getScreenHeight(c);
        h = h * 3 / 4;
        return h;
    }

    /**
     * Puts the longer side in x. With addNavBarHeight, the bar height is added to x, and a -1 from
     * a failed lookup is clamped to 0. Example: a usable area of 2200 by 1080 with a 126px bar
     * gives 2326 by 1080.
     */
    public static Point getScreenSize(Context c) {
        Point size = new Point();
        size.x = ScreenUtils.getScreenWidth(c);
        size.y = ScreenUtils.getScreenHeight(c);
        if (size.x < size.y) {
            int tt = size.x;
            size.x = size.y;
            size.y = tt;
        }
        if (AppConfig.addNavBarHeight) {
            int navBarHeight = ScreenUtils.getNavigationBarHeight(c);
            size.x += Math.max(navBarHeight, 0);
        }
        if (0 == size.x) {
            size.x = 1920;
            HmLogger.logError(TAG, "screenWidth = 0");
        }
        if (0 == size.y) {
            size.y = 1080;
            HmLogger.logError(TAG, "screenHeight = 0");
        }
        return size;
    }

    /**
     * Looks up the internal navigation_bar_height id by reflection and resolves it to pixels; any
     * failure leaves -1, which the size getters here clamp with Math.max.
     */
    public static int getNavigationBarHeight(Context context) {
        int result = -1;
        try {
            Class<?> clz = Class.forName("com.android.internal.R$dimen");
            Object obj = clz.newInstance();
            Field fields = clz.getField("navigation_bar_height");
            int id = Integer.parseInt(fields.get(obj).toString());
            result = context.getResources().getDimensionPixelSize(id);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Uses the real full display, puts the longer side in x, and replaces a zero side with 1920 or
     * 1080.
     */
    public static Point getPortraitSize(Context context) {
        Point size = getDisplaySize(context);

        if (size.x < size.y) {
            int temp = size.x;
            size.x = size.y;
            size.y = temp;
        }

        if (0 == size.x) {
            size.x = 1920;
            HmLogger.logError(TAG, "screenWidth = 0");
        }
        if (0 == size.y) {
            size.y = 1080;
            HmLogger.logError(TAG, "screenHeight = 0");
        }

        return size;
    }

    /**
     * true returns the shorter side in x, as from getLandscapeSize; false returns the longer side
     * in x.
     */
    public static Point getSizeByOrientation(Context context, boolean isLandscape) {
        if (isLandscape) {
            return getLandscapeSize(context);
        } else {
            return getPortraitSize(context);
        }
    }

    /**
     * getRealMetrics includes the system bars, unlike the getMetrics calls in getScreenWidth and
     * getScreenHeight.
     */
    public static Point getDisplaySize(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);

        Point size = new Point();
        size.x = displayMetrics.widthPixels;
        size.y = displayMetrics.heightPixels;

        return size;
    }

    /**
     * Puts the shorter side in x, the opposite of getPortraitSize, and has no zero fallback.
     */
    public static Point getLandscapeSize(Context context) {
        Point size = getDisplaySize(context);
        if (size.x > size.y) {
            int temp = size.x;
            size.x = size.y;
            size.y = temp;
        }
        return size;
    }

    public static int getScreenHeight(Context c) {
        WindowManager windowMgr = (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        Display display = windowMgr.getDefaultDisplay();
        display.getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }

    public static Point getSizeWithNavBar(Context context, boolean isLandscape) {
        if (isLandscape) {
            return getLandscapeSizeWithNavBar(context);
        } else {
            return getScreenSize(context);
        }
    }

    /**
     * Fits the aspect ratio of fullSize to the real display. true keeps the display width and
     * scales the height; false keeps the display height and scales the width. Example: width 1080
     * with fullSize 1920 by 1080 and true gives 1080*1080/1920 = 607.5, cast to 607, then rounded
     * to 608.
     */
    public static Point computeAspectSize(Context context, Point fullSize, boolean isLandscape) {
        final Point original = getDisplaySize(context);
        final int width = original.x;
        final int height = original.y;
        int finalWidth;
        int finalHeight;
        if (isLandscape) {
            finalHeight = (int) (width * 1.0 * fullSize.y / fullSize.x);
            // For a positive value, x % 2 is 1 when odd, so this rounds up to the next even number
            // and leaves even values unchanged.
            finalHeight += finalHeight % 2;
            finalWidth = width;
        } else {
            original.y = width;
            original.x = height;
            finalWidth = (int) (height * 1.0 * fullSize.x / fullSize.y);
            finalWidth += finalWidth % 2;
            finalHeight = height;
        }
        return new Point(finalWidth, finalHeight);
    }

    public static int getScreenWidth(Context c) {
        WindowManager windowMgr = (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        Display display = windowMgr.getDefaultDisplay();
        display.getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    /**
     * Same reflection lookup as getNavigationBarHeight, but for status_bar_height; the -1 returned
     * on failure comes back unclamped.
     */
    public static int getStatusBarHeight(Context context) {
        int result = -1;
        try {
            Class<?> clz = Class.forName("com.android.internal.R$dimen");
            Object obj = clz.newInstance();
            Field fields = clz.getField("status_bar_height");
            int id = Integer.parseInt(fields.get(obj).toString());
            result = context.getResources().getDimensionPixelSize(id);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Puts the shorter side in x and, with addNavBarHeight, adds the bar height to y. Example: a
     * usable area of 2200 by 1080 with a 126px bar becomes 1080 by 2326.
     */
    public static Point getLandscapeSizeWithNavBar(Context context) {
        Point size = new Point();
        size.x = ScreenUtils.getScreenWidth(context);
        size.y = ScreenUtils.getScreenHeight(context);
        if (size.x > size.y) {
            int tt = size.x;
            size.x = size.y;
            size.y = tt;
        }
        if (AppConfig.addNavBarHeight) {
            int navBarHeight = ScreenUtils.getNavigationBarHeight(context);
            size.y += Math.max(navBarHeight, 0);
        }

        return size;
    }

    /**
     * Passing the flag as its own mask changes only FLAG_FULLSCREEN and leaves the window's other
     * flags alone.
     */
    public static void setFullScreenFlags(Window window) {
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Width in raw pixels; the height fills the parent.
     */
    public static void setWindowWidth(Window window, int width) {
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = width;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
    }

    public static void setWindowSize(Window window, int width, int height) {
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = width;
        layoutParams.height = height;
        window.setAttributes(layoutParams);
    }

    /**
     * Fixed sizes in dp: 300 by 360 when landscape, 360 by 280 otherwise.
     */
    public static void setDialogSize(Window window, boolean landscape) {
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = DensityUtils.dp2px(window.getContext(), landscape ? 300 : 360);
        layoutParams.height = DensityUtils.dp2px(window.getContext(), landscape ? 360 : 280);
        window.setAttributes(layoutParams);
    }

    /**
     * Uses the non-landscape 360dp width with a wrapped height.
     */
    public static void setDefaultDialogSize(Window window) {
        setDialogWidthWrap(window, false);
    }

    /**
     * Unlike setWindowWidth and setWindowWidthOnly, the width here is in dp and is converted to
     * pixels.
     */
    public static void setWindowWidthWrap(Window window, int width) {
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = DensityUtils.dp2px(window.getContext(), width);
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
    }

    public static void setDialogWidthWrap(Window window, boolean landscape) {
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = DensityUtils.dp2px(window.getContext(), landscape ? 300 : 360);
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
    }

    /**
     * Wider variant: 360dp in landscape, 420dp otherwise, with a wrapped height.
     */
    public static void setWideDialogWidth(Window window, boolean landscape) {
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = DensityUtils.dp2px(window.getContext(), landscape ? 360 : 420);
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
    }

    /**
     * Width in raw pixels with a wrapped height.
     */
    public static void setWindowWidthOnly(Window window, int width) {
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = width;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
    }

}
