/*
 * Shows a floating overlay window that lists upload, download, loss and round-trip figures per
 * name, and can be dragged or collapsed to a small icon. One shared instance registers for
 * connection events and for VpnMonitor traffic callbacks, and each callback is posted to the
 * handler's thread, where rows in itemHolders are added, refreshed or dropped. show must run first
 * because it builds the window and viewHolder; row updates are ignored until then. Each expand,
 * collapse, drag end or rotation recomputes the popup size and clamps its top-left offset to the
 * screen.
 */
package com.hm.live.ui.activity.vpn;

import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.hm.live.R;
import com.hm.live.ui.application.SnApplication;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import app.base2.AdapterViewHolder;

import app.listener.ActivityCallback;
import app.listener.ConnectionManager;

import app.manager.VpnMonitor;

import app.util2.DensityUtils;
import app.util2.ScreenUtils;

import app.util3.HmLogger;

public class VpnPopMenuView implements ActivityCallback {
    int collapsedSize;
    int expandedWidth;
    int topPadding;
    int itemHeight;
    int popHeight;
    int popWidth;
    int lastX;
    int lastY;
    /**
     * One row per name reported by the traffic callback. Both mutators lock on this map while they
     * change it and the row container together.
     */
    Map<String, ItemHolder> itemHolders = new HashMap<>();
    Handler handler;
    /**
     * Set by initWindow before the view is added and cleared by detachWindowView, so the window is
     * removed at most once.
     */
    private boolean windowAdded = false;
    float lastTouchX = 0;
    float lastTouchY = 0;

    /**
     * Position and time of the last ACTION_DOWN. ACTION_UP compares against them to tell a tap
     * from a drag.
     */
    float downRawX = 0;
    float downRawY = 0;
    long downTimeMillis = 0;
    private static final String TAG = com.hm.live.ui.activity.vpn.VpnPopMenuView.class.getCanonicalName();
    private static VpnPopMenuView instance;
    private SnApplication application;
    private ViewHolder viewHolder;

    private VpnPopMenuView(SnApplication application) {
        this.application = application;
        // The Handler binds to the looper of the thread that first calls getInstance, and every
        // traffic callback is run on that thread.
        handler = new Handler();
        ConnectionManager.getInstance().register(this);

        VpnMonitor.getInstance().setTrafficCallback(new VpnMonitor.TrafficCallback() {
            @Override
            public void onPackagesUpdated(final Set<String> pp) {
                if (null != handler)
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            removeStaleItems(pp);
                        }
                    });

            }

            @Override
            public void onTrafficRecorded(final String name, final int up, final int down, final int rrt, final int loss) {
                if (null != handler)
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            updateItem(name, up, down, rrt, loss);
                        }
                    });

            }
        });
    }

    /**
     * Creates the row for a new name, inflating it, appending it to the list and growing the
     * computed height, then writes the figures with their units. For example, up 120, down 800,
     * rrt 45 and loss 2 display as "120kbps", "800kbps", "45ms" and "2%".
     */
    private void updateItem(String name, int up, int down, int rrt, int loss) {
        if (null == viewHolder) {
            return;
        }
        ItemHolder holder;
        synchronized (itemHolders) {
            if (itemHolders.containsKey(name)) {
                holder = itemHolders.get(name);
            } else {
                HmLogger.logDebug(TAG, "holderchange:add holder:" + name);
                View itemView = LayoutInflater.from(application).inflate(R.layout.dialog_vpn_pop_menu_item, null);
                holder = new ItemHolder(itemView);
                viewHolder.listLayout.addView(holder.itemView, new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.WRAP_CONTENT));
                itemHolders.put(name, holder);
                updateHeight();
            }

            if (null != holder) {
                holder.name.setText(name);
                holder.up.setText(up + "kbps");
                holder.down.setText(down + "kbps");

                holder.loss.setText(loss + "%");
                holder.rrt.setText(rrt + "ms");
            }
        }
    }

    /**
     * Builds the overlay: it converts the dp sizes, prepares the window parameters, adds the
     * inflated popup, wires the collapse click and drag handling, and opens the popup expanded.
     */
    private boolean initWindow() {
/**
 * Window Manager 及其设置
 */
        try {
            // Looper.prepare throws when the current thread already has a looper, and the empty
            // catch ignores that case.
            Looper.prepare();
        } catch (Exception e) {
        }
        ScreenUtils.getDisplaySize(SnApplication.getInstance().getApplicationContext());
        // All sizes are converted from dp to pixels: 36 for the collapsed icon, 10 for top
        // padding, 24 per row and 300 for the expanded width.
        collapsedSize = DensityUtils.dpToPx(application, 36.0F);
        topPadding = DensityUtils.dpToPx(application, 10.0F);
        itemHeight = DensityUtils.dpToPx(application, 24.0F);
        expandedWidth = DensityUtils.dpToPx(application, 300.0F);
        windowAdded = true;

        // 赋值WindowManager&LayoutParam.
        layoutParams = new WindowManager.LayoutParams();
        windowManager = (WindowManager) application
                .getSystemService(SnApplication.WINDOW_SERVICE);
// 设置type.系统提示型窗口，一般都在应用程序窗口之上.
        if (Build.VERSION.SDK_INT >= 26) {
            // From API 26, overlay windows must use TYPE_APPLICATION_OVERLAY; older releases use
            // TYPE_SYSTEM_ALERT.
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }

        // 设置像素格式.
        layoutParams.format = PixelFormat.RGBA_8888;

        // 设置flags.不可聚焦.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

        // With this gravity, x and y are offsets from the screen's top-left corner, which is what
        // clampPosition bounds.
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;

        layoutParams.x = 0;
        // The popup starts at the left edge, one row height below the top. setVertical returns it
        // to the same spot.
        layoutParams.y = itemHeight;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        popView = LayoutInflater.from(application).inflate(R.layout.dialog_vpn_pop_menu, null);
        viewHolder = new ViewHolder(popView);
        windowManager.addView(popView, layoutParams);
        popView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        // Tapping the small image collapses the popup to the full icon.
        viewHolder.small.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFullImage();
            }
        });
        // Opens the popup expanded, and showLayout also clamps the starting position.
        showLayout();
        updateWidth();
        updateHeight();

        // The menu view handles all touches itself by returning true. Moves drag the window, and
        // release or cancel snap it back on screen.
        viewHolder.menu.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        lastTouchX = event.getRawX();
                        lastTouchY = event.getRawY();

                        downRawX = lastTouchX;
                        downRawY = lastTouchY;

                        downTimeMillis = System.currentTimeMillis();

                        break;
                    case MotionEvent.ACTION_MOVE:
                        float movedX = event.getRawX();
                        float movedY = event.getRawY();

                        // The window moves by the finger's travel since the last event. For
                        // example, with x at 100, a last raw X of 400 and a new raw X of 430, x
                        // becomes 130.
                        layoutParams.x = (int) (layoutParams.x + movedX - lastTouchX);
                        layoutParams.y = (int) (layoutParams.y + movedY - lastTouchY);
                        lastTouchX = movedX;
                        lastTouchY = movedY;
                        lastX = layoutParams.x;
                        lastY = layoutParams.y;
                        // updateViewLayout throws if the view is no longer attached. The error is
                        // logged and the drag carries on.
                        try {
                            windowManager.updateViewLayout(popView, layoutParams);
                        } catch (Exception exception) {
                            exception.printStackTrace();
                            HmLogger.logError(TAG, "IllegalArgumentException: View not attached to window manager");

                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        float deltaX = Math.abs(downRawX - event.getRawX());
                        float deltaY = Math.abs(downRawY - event.getRawY());
                        float delta = deltaX + deltaY;
                        long now = System.currentTimeMillis();
                        long deltaT = now - downTimeMillis;
                        // Only while collapsed: a release within 500 ms and under 20 px of
                        // combined X+Y travel counts as a tap and expands the popup. For example,
                        // moving 8 px and 5 px in 300 ms expands it.
                        if (isFullShown()) {
                            // 短按小图标时展开
                            if (deltaT < 500 && delta < 20) {
                                showLayout();
                            }
                        }

                        clampPosition();
                        break;
                    case MotionEvent.ACTION_CANCEL:

                        clampPosition();
                        break;
                }
                return true;
            }
        });
        return true;
    }

    /**
     * Lazy singleton. The application argument is used only on the call that creates the instance.
     */
    public static synchronized VpnPopMenuView getInstance(SnApplication application) {
        VpnPopMenuView tmp = instance;
        if (null == tmp) {
            tmp = new VpnPopMenuView(application);
            instance = tmp;
        }
        return tmp;
    }

    /**
     * The full image is visible only in the collapsed state, so true means collapsed.
     */
    private boolean isFullShown() {
        return viewHolder.full.getVisibility() == (View.VISIBLE);
    }

    /**
     * Drops the rows whose names are absent from the reported set. An empty set removes every row.
     */
    private void removeStaleItems(Set<String> pp) {
        if (null == viewHolder) {
            return;
        }
        synchronized (itemHolders) {

            // The keys are gathered first so that the map is not changed while its key set is
            // being iterated.
            Set<String> preKeys = new HashSet<>();
            for (String key : itemHolders.keySet()) {
                if (!pp.contains(key)) {
                    preKeys.add(key);
                }
            }
            for (String key : preKeys) {
                HmLogger.logDebug(TAG, "holderchange:removeHolder:" + key);
                viewHolder.listLayout.removeView(itemHolders.get(key).itemView);
                itemHolders.remove(key);
            }
            // The height is recomputed only when a row was actually removed.
            if (preKeys.size() > 0) {
                updateHeight();
            }
        }
    }

    /**
     * The computed height counts one header row plus one row per entry, plus padding. For example,
     * with a 72 px row, 30 px padding and 3 entries, the height is 72*4+30 = 318. It only affects
     * clamping, because the window itself wraps its content.
     */
    private void updateHeight() {
        if (isFullShown()) {
            popHeight = collapsedSize;
        } else {
            popHeight = itemHeight * (itemHolders.size() + 1) + topPadding;
        }

    }

    private void updateWidth() {
        if (isFullShown()) {
            popWidth = collapsedSize;
        } else {
            popWidth = expandedWidth;
        }
    }

    View popView;

    /**
     * 从窗口管理器移除上层窗口
     */
    private void detachWindowView() {
        // Removes the view only if it was added and the window manager exists, then clears the
        // flag so a repeated call does nothing.
        if ((windowAdded == true) && (windowManager != null)) {

            HmLogger.logDebug(TAG, " pop remove Window View");
            windowAdded = false;


            if (popView != null) {
                windowManager.removeView(popView);

            }
        }
    }

    /**
     * 窗口管理类
     */
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;


    /**
     * Keeps the whole popup on screen by limiting x to 0..screenWidth-popWidth and y to
     * 0..screenHeight-popHeight. For example, on a 1080 px wide screen with a 900 px popup, x =
     * 500 becomes 180. A negative limit ends at 0, because the lower bound is applied last.
     */
    private void clampPosition() {
        Point screenSize = ScreenUtils.getDisplaySize(application);
        HmLogger.logDebug(TAG, "screen=" + screenSize);
        int minUpX = screenSize.x - popWidth;
        int minUpY = screenSize.y - popHeight;
        if (layoutParams.x > minUpX) {
            layoutParams.x = minUpX;
        }
        if (layoutParams.x < 0) {
            layoutParams.x = 0;
        }

        if (layoutParams.y > minUpY) {
            layoutParams.y = minUpY;
        }
        if (layoutParams.y < 0) {

            layoutParams.y = 0;
        }
        try {
            windowManager.updateViewLayout(popView, layoutParams);
        } catch (Exception exception) {
            exception.printStackTrace();
            HmLogger.logError(TAG, "IllegalArgumentException: View not attached to window manager");
        }

        // Clears the last touch point after each drag.
        lastTouchX = 0;
        lastTouchY = 0;
    }


    /**
     * Expands: the panel is shown and the icon hidden, and the size is recomputed before clamping
     * so that the new width and height apply.
     */
    private void showLayout() {
        viewHolder.layout.setVisibility(View.VISIBLE);
        viewHolder.full.setVisibility(View.GONE);
        updateWidth();
        updateHeight();
        clampPosition();
    }

    /**
     * Collapses to the icon, so the size shrinks to collapsedSize in both directions before
     * clamping.
     */
    private void showFullImage() {
        viewHolder.layout.setVisibility(View.GONE);
        viewHolder.full.setVisibility(View.VISIBLE);
        updateWidth();
        updateHeight();
        clampPosition();
    }


    public boolean show() {
        return initWindow();
    }

    /**
     * Rotation handling is posted to the handler's thread.
     */
    @Override
    public void onConfigChanged() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                onOrientationChanged();
            }
        });

    }

    /**
     * Resets the popup to its starting offset and clamps it, but only once the window exists. The
     * flag appears only in the log.
     */
    public void setVertical(boolean vertical) {

        if ((windowAdded == true) && (layoutParams != null) && (popView != null)) {

            HmLogger.logDebug(TAG, "changeOri isVertical=" + vertical);
            layoutParams.x = 0;
            layoutParams.y = itemHeight;
            lastX = layoutParams.x;
            lastY = layoutParams.y;
            clampPosition();
        }
    }

    /**
     * 隐藏悬浮窗
     */
    public void destroy() {

        // The teardown is posted, and the handler is nulled at once so that later traffic
        // callbacks are dropped. The posted task still runs, unregisters both callbacks, removes
        // the window and clears instance so that getInstance builds a fresh popup. A second call
        // finds no handler and posts nothing.
        if (null != instance) {
            if (null != handler) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        VpnMonitor.getInstance().setTrafficCallback(null);
                        ConnectionManager.getInstance().unregister(com.hm.live.ui.activity.vpn.VpnPopMenuView.this);
                        removeWindowView();
                        instance = null;
                    }
                });
            }
            handler = null;
        }
    }


    /**
     * All four rotations reset the position through setVertical. Other values and a missing window
     * manager leave it unchanged.
     */
    public void onOrientationChanged() {

        HmLogger.logDebug(TAG, "onSreenOrientationConfigChange");

        if (null != windowManager) {

            int rotation = windowManager.getDefaultDisplay().getRotation();

            switch (rotation) {

                case Surface.ROTATION_0:
                    // 竖向正向.

                    setVertical(true);
                    break;

                case Surface.ROTATION_90:
                    //向左横置

                    setVertical(false);

                    break;

                case Surface.ROTATION_180:
                    // 竖向反向

                    setVertical(true);
                    break;

                case Surface.ROTATION_270:
                    // 向右横置

                    setVertical(false);
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * 移除上层窗口
     */
    public void removeWindowView() {

        HmLogger.logDebug(TAG, "pop removeWindowView");

        detachWindowView();


    }

    /**
     * Holder for one traffic row. itemView is kept so that removeStaleItems can detach the row
     * from the list.
     */
    static class ItemHolder extends AdapterViewHolder {
        @BindView(R.id.item_name)
        TextView name;
        @BindView(R.id.item_up)
        TextView up;
        @BindView(R.id.item_down)
        TextView down;
        @BindView(R.id.item_loss)
        TextView loss;
        @BindView(R.id.item_rrt)
        TextView rrt;
        View itemView;

        public ItemHolder(View view) {
            super(view);
            itemView = view;
        }
    }

    /**
     * Holder for the popup. listLayout contains the rows, small is the collapse button, full is
     * the icon shown while collapsed, layout is the expanded panel and menu receives the drag
     * touches.
     */
    static class ViewHolder extends AdapterViewHolder {
        @BindView(R.id.list_layout)
        LinearLayout listLayout;
        @BindView(R.id.image_small)
        View small;
        @BindView(R.id.image_full)
        View full;
        @BindView(R.id.pop_menu_layout)
        View menu;
        @BindView(R.id.layout_view)
        View layout;

        public ViewHolder(View view) {
            super(view);
        }
    }

}
