/*
 * Sizes an image to fit inside or to cover given bounds while keeping its aspect ratio, and sets
 * up vertical RecyclerView and XRecyclerView lists. It also has a rectangle overlap test. calcSize
 * loads the stored AspectRatioType and passes it to computeScaledSize, which picks cropSize or
 * fitSize. updateBoardSize uses calcSize to set a TouchBoardLayout's width, height and bottom
 * margin. The list helpers only attach a LinearLayoutManager, an adapter and listeners to a view
 * the caller passes in.
 */
package app.util2;

import android.content.Context;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.model3.AspectRatioType;

import com.hm.live.R;
import com.hm.live.ui.widgets.board.TouchBoardLayout;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

/**
 * 视图布局尺寸计算与列表配置的工具方法。
 */
public class LayoutSizing {

    /**
     * 根据bounds和size 计算得到一个 裁剪过的size,修正image的尺寸
     */
    public static Point cropSize(Point image, Point bounds) {
        Point targetSize = new Point();
        // Ratios are width over height as doubles. A y of zero gives an infinite or NaN ratio, so
        // callers need nonzero heights.
        double imageWH = Double.valueOf(image.x) / Double.valueOf(image.y);
        double boundsWH = Double.valueOf(bounds.x) / Double.valueOf(bounds.y);
        // Crop covers the bounds by matching one side to them and letting the other overflow.
        // Example: an image of 400x300 (ratio 1.33) in bounds of 100x100 (ratio 1.0) gives y = 100
        // and x = (int)133.3 = 133.
        if (imageWH > boundsWH) {
            targetSize.y = bounds.y;
            targetSize.x = (int) (targetSize.y * imageWH);
        } else {
            targetSize.x = bounds.x;
            targetSize.y = (int) (targetSize.x / imageWH);
        }
        return targetSize;
    }

    /**
     * 根据bounds和size 计算得到一个 保持比例、完整放入bounds的size
     */
    public static Point fitSize(Point image, Point bounds) {
        Point targetSize = new Point();
        double imageWH = Double.valueOf(image.x) / Double.valueOf(image.y);
        double boundsWH = Double.valueOf(bounds.x) / Double.valueOf(bounds.y);
        // Fit stays inside the bounds. Example: an image of 400x300 in bounds of 100x100: 1.0 is
        // not greater than 1.33, so x = 100 and y = (int)(100 / 1.33) = 75.
        if (boundsWH > imageWH) {
            targetSize.y = bounds.y;
            targetSize.x = (int) (targetSize.y * imageWH);
        } else {
            targetSize.x = bounds.x;
            targetSize.y = (int) (targetSize.x / imageWH);
        }
        return targetSize;
    }

    /**
     * 根据bounds 和size 按 cropWay 求一个新的size
     */
    public static Point computeScaledSize(Point imageSize, Point boundsSize, boolean isClip,
                                          final AspectRatioType cropWay) {
        // Only clipping with AspectRatioType.Crop crops. Every other combination fits.
        if (isClip) {
            if (cropWay == AspectRatioType.Crop) {
                return cropSize(imageSize, boundsSize);
            }
            return fitSize(imageSize, boundsSize);
        } else {
            return fitSize(imageSize, boundsSize);
        }
    }

    public static Point calcSize(Point image, Point bounds, boolean isClip) {
        // AspectRatioType.load() runs on every call rather than being cached, so each sizing uses
        // the current crop mode.
        AspectRatioType cropWay = AspectRatioType.load();
        return computeScaledSize(image, bounds, isClip, cropWay);
    }

    // ==================== RecyclerView 配置工具 ====================

    /**
     * 为 RecyclerView 设置垂直线性布局管理器和适配器。
     */
    public static void setupLinearLayout(Context context, RecyclerView recyclerView, RecyclerView.Adapter adapter) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        // Children are recycled when the layout manager is detached from the window, rather than
        // kept.
        layoutManager.setRecycleChildrenOnDetach(true);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    /**
     * 为 XRecyclerView 设置垂直线性布局管理器、下拉刷新/加载更多样式和触摸拦截。
     */
    public static void setupXRecyclerView(Context context, final XRecyclerView recyclerView,
                                          RecyclerView.Adapter adapter, XRecyclerView.LoadingListener loadingListener) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        layoutManager.setRecycleChildrenOnDetach(true);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setLoadingMoreProgressStyle(7);
        recyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        recyclerView.setLoadingListener(loadingListener);
        recyclerView.setAdapter(adapter);

        // Returning true consumes the touch, so the list's own scrolling never receives it. That
        // happens whenever recyclerView.p() is true; otherwise the event passes on.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (recyclerView.p()) {
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 判断两个矩形是否重叠。
     */
    public static boolean rectsOverlap(int l0, int t0, int w0, int h0,
                                       int l1, int t1, int w1, int h1) {
        boolean isOverlap;
        // The comparisons are strict, so rectangles that only share an edge do not overlap.
        // Example: for (0,0,10,10) and (10,0,5,5), the test 10 < 0 + 10 is false.
        isOverlap = l1 < l0 + w0 && l1 + w1 > l0 && t1 + h1 > t0 && t1 < t0 + h0;
        if (isOverlap) return true;

        isOverlap = l0 < l1 + w1 && l0 + w0 > l1 && t0 + h0 > t1 && t0 < t1 + h1;
        return isOverlap;
    }

    /**
     * 根据宽度和尺寸计算对应的高度。
     */
    public static int heightForWidth(Point size, int width) {
        double sizeWH = Double.valueOf(size.x) / Double.valueOf(size.y);
        // Example: a size of 16x9 and a width of 320 give 320 / 1.78 = 180. The cast truncates
        // toward zero.
        return (int) (Double.valueOf(width) / sizeWH);
    }

    /**
     * 根据高度和尺寸计算对应的宽度。
     */
    public static int widthForHeight(Point size, int height) {
        double sizeWH = Double.valueOf(size.x) / Double.valueOf(size.y);
        // Example: a size of 16x9 and a height of 180 give 180 * 1.78 = 320, truncated to an int.
        return (int) (Double.valueOf(height) * sizeWH);
    }

    /**
     * 根据画布尺寸和方向更新 TouchBoardLayout 的尺寸。
     *
     * @param boardView       待更新的 TouchBoardLayout（需处于可见状态）
     * @param parentSize      TouchBoardLayout 所在容器的尺寸
     * @param horizontalBoardSize 横版画布尺寸
     * @param boardSize       竖版画布尺寸
     * @param isLandscape     是否横版
     */
    public static void updateBoardSize(TouchBoardLayout boardView, Point parentSize,
                                     Point horizontalBoardSize, Point boardSize,
                                     boolean isLandscape) {
        // A view that is not visible is left untouched.
        if (boardView.getVisibility() == View.VISIBLE) {
            Point pictureSize = isLandscape ? horizontalBoardSize : boardSize;
            // The parent size goes in as the image and the chosen board size as the bounds.
            // Clipping is requested only in landscape, so cropping can happen only in landscape
            // with Crop mode.
            Point calSize = calcSize(parentSize, pictureSize, isLandscape);
            boardView.getLayoutParams().width = calSize.x;
            boardView.getLayoutParams().height = calSize.y;
            // In landscape, half of any height above the board height becomes the bottom margin,
            // so 1200 against 1080 gives 60. With no excess, the margin keeps its previous value.
            // Portrait always resets it to 0.
            if (isLandscape) {
                if (calSize.y > horizontalBoardSize.y) {
                    boardView.setBottomMarginBottom((calSize.y - horizontalBoardSize.y) / 2);
                }
            } else {
                boardView.setBottomMarginBottom(0);
            }
        }
    }
}
