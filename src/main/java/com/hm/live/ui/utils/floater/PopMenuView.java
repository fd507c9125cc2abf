/*
 * Shows a floating screen-recording control over other apps through the WindowManager, using three
 * windows: a draggable menu button, a full-screen panel with camera, record, back and brush
 * buttons, and a full-screen drawing board. A single instance from getInstance registers with
 * VipEventDispatcher, ListenerRegistry, ScreenRecordController and ConnectionManager, and turns
 * their callbacks into view updates posted to its handler. show builds the windows. Tapping the
 * button opens the panel, a click on outLayout collapses it, and removeWindowView takes all three
 * windows down. The isShowing flag gates most callbacks, so they touch views only while the
 * windows are attached.
 */
package com.hm.live.ui.utils.floater;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.hm.live.R;
import com.hm.live.ui.activity.PermissionActivity;
import com.hm.live.ui.application.SnApplication;
import com.hm.live.ui.widgets.board.FloatTouchBoardLayout;

import java.io.File;

import app.config2.AppConfig;
import app.config2.PrefKey;

import app.base2.AdapterViewHolder;

import app.live.model.FeatureType;

import app.dispatch.ListenerRegistry;
import app.dispatch.DeviceListener;

import app.util2.ScreenUtils;
import app.util2.ToastUtils;
import app.util2.SourceHelper;
import app.util2.VipHelper;
import app.util2.DensityUtils;

import app.listener.VipEventDispatcher;
import app.listener.ActivityCallback;
import app.listener.ConnectionManager;
import app.listener.ResetListener;

import app.util3.PrefsStore;
import app.util3.HmLogger;

import floater.FloatWindowPermissionChecker;

import app.manager.ActivityStack;

import app.base.LiveManager;

import live.habit.HabitLogger;

import account.ReportEvent;

import notification.PlayNotificationManager;

/**
 * Implements four listener interfaces, and each listener callback that changes views posts that
 * work to handler rather than running it on the calling thread.
 */
@SuppressLint("InflateParams")
public class PopMenuView implements ScreenRecordController.RecordStateListener, ActivityCallback, DeviceListener, ResetListener {
    private static final String TAG = PopMenuView.class.getCanonicalName();

    private SnApplication app;

    /**
     * Set only inside getInstance and never reset, so the first SnApplication passed in is the one
     * kept.
     */
    private static PopMenuView instance;

    /**
     * True from the point showWindow starts building until removeViews runs. Most callbacks check
     * it first and do nothing while the windows are down.
     */
    private boolean isShowing = false;

    /**
     * The three window roots and their holders are created together in showWindow and kept after
     * removeViews; a later rebuild replaces all of them.
     */
    private View menuView;
    private View floatView;
    private View touchBoardView;
    private ViewHolder menuHolder;
    private ViewHolder2 floatHolder;
    private TouchBoradHolder touchBoardHolder;
    private WindowManager windowManager;
    /**
     * Parameters of the menu button window only. The touch listener and changeOrientation move the
     * button by editing x and y here and then calling updateViewLayout.
     */
    private LayoutParams layoutParams;
    private Class targetClass;

    int widthLimit, heightLimit;
    /**
     * Copies of the button's last window position, refreshed on each drag step and on orientation
     * change.
     */
    int layoutX, layoutY;
    /**
     * Snap targets for the button: on release it jumps to rightX if its x is past middleX, else to
     * leftX. All three are recomputed from the current screen width in showWindow and
     * changeOrientation.
     */
    int middleX, leftX, rightX;

    /**
     * Only getInstance calls this, so the registrations happen once. new Handler() binds to the
     * Looper of the calling thread, so every runnable the callbacks post runs on whichever thread
     * first called getInstance.
     */
    private PopMenuView(SnApplication app) {
        this.app = app;
        handler = new Handler();
        VipEventDispatcher.getInstance().registerListener(this);
        ListenerRegistry.getInstance().register(this);
        ScreenRecordController.getInstance().addListener(this);
        ConnectionManager.getInstance().register(this);
    }

    /**
     * Swaps the button for the panel and only then arms outLayout, so a click there collapses the
     * panel back to the button.
     */
    private void showFloatPanel() {
        floatView.setVisibility(View.VISIBLE);
        menuView.setVisibility(View.GONE);
        floatHolder.outLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMenuPanel();
            }
        });
    }

    /**
     * Reverse of showFloatPanel; removing the outLayout listener means a hidden panel no longer
     * carries the collapse handler.
     */
    private void showMenuPanel() {
        floatView.setVisibility(View.GONE);
        menuView.setVisibility(View.VISIBLE);
        floatHolder.outLayout.setOnClickListener(null);
    }

    /**
     * Resets the brush label, closes the board and hides its window. It is also reached from the
     * board's exit listener, so the brush button and board stay in step whichever side closes it.
     */
    private void hideTouchBoard() {
        floatHolder.setBrushSelected(false);
        touchBoardHolder.touchBoardLayout.closeBoard();
        touchBoardView.setVisibility(View.GONE);
    }

    /**
     * Builds and attaches the three windows and wires their buttons. Returns false without
     * building anything when overlay permission is missing, and true otherwise.
     */
    private boolean showWindow(boolean isVertical) {

        try {
            // Makes sure the calling thread has a Looper before views are inflated; prepare throws
            // on a thread that already has one, which the catch absorbs.
            Looper.prepare();
        } catch (Exception e) {
            // the thread already has a looper
        }

        // Without overlay permission nothing is built. The permission prompt appears only if the
        // main activity is currently in ActivityStack, and false tells the caller the windows did
        // not appear.
        if (!FloatWindowPermissionChecker.checkFloatPermission(app)) {
            Activity a = ActivityStack.getInstance().getActivity(AppConfig.getMainActivityClass().getCanonicalName());
            if (null != a) {
                FloatWindowPermissionChecker.showFloatPermissionPrompt(a);
            }
            return false;
        }
        // For example, if dpToPx gives 108 px for 36 dp on a 1080-px-wide screen, middleX is 540
        // and rightX is 972.
        middleX = ScreenUtils.getScreenWidth(app) / 2;
        leftX = 0;
        rightX = ScreenUtils.getScreenWidth(app) - DensityUtils.dpToPx(app, 36);
        widthLimit = (ScreenUtils.getScreenWidth(app) - DensityUtils.dpToPx(app, 80));
        heightLimit = (ScreenUtils.getScreenHeight(app) - DensityUtils.dpToPx(app, 80));

        // If the windows are already up with every view present, only the camera row is refreshed
        // and no second set of windows is added. If any view is missing, control falls through and
        // a fresh set is built.
        if (isShowing) {
            if (null != menuView && null != menuHolder && null != floatHolder && null != floatView) {
                updateCameraButton();
                return true;
            }
        }

        isShowing = true;

        // New parameters on each build, so the button always starts at the right edge, centred
        // vertically.
        layoutParams = new LayoutParams();

        windowManager = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);

        // Overlay windows need TYPE_APPLICATION_OVERLAY from API 26 on; older releases use
        // TYPE_SYSTEM_ALERT.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            layoutParams.type = LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = LayoutParams.TYPE_SYSTEM_ALERT;
        }
        // Not focusable, so key input keeps going to the app underneath while the overlay is up.
        layoutParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.format = PixelFormat.RGBA_8888;

        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParams.x = rightX;
        // For example, a 1920-px-tall screen with 18 dp as 54 px gives y = (1920 - 54) / 2 = 933.
        layoutParams.y = (ScreenUtils.getScreenHeight(app) - DensityUtils.dpToPx(app, 18)) / 2;
        layoutParams.width = LayoutParams.WRAP_CONTENT;
        layoutParams.height = LayoutParams.WRAP_CONTENT;

        // params_f is shared by the board and panel windows, and both fill the screen from the
        // top-left corner.
        LayoutParams params_f = new LayoutParams();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            params_f.type = LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            params_f.type = LayoutParams.TYPE_SYSTEM_ALERT;
        }
        params_f.flags = LayoutParams.FLAG_NOT_FOCUSABLE;
        params_f.format = PixelFormat.RGBA_8888;

        params_f.gravity = Gravity.LEFT | Gravity.TOP;
        params_f.x = 0;
        params_f.y = 0;
        params_f.width = LayoutParams.MATCH_PARENT;
        params_f.height = LayoutParams.MATCH_PARENT;

        LayoutInflater inflate = LayoutInflater.from(app);
        menuView = inflate.inflate(R.layout.dialog_pop_menu, null);
        floatView = inflate.inflate(R.layout.dialog_pop_float, null);
        touchBoardView = inflate.inflate(R.layout.dialog_pop_broad, null);
        menuHolder = new ViewHolder(menuView);
        floatHolder = new ViewHolder2(floatView);
        touchBoardHolder = new TouchBoradHolder(touchBoardView);

        Point screenSize = ScreenUtils.getDisplaySize(SnApplication.getInstance().getApplicationContext());

        touchBoardHolder.touchBoardLayout.setVertical(true);
        touchBoardHolder.touchBoardLayout.setScreenSize(screenSize.x, screenSize.y);
        // Exiting from inside the board goes through hideTouchBoard, so the brush button label is
        // reset as well.
        touchBoardHolder.touchBoardLayout.setTouchBoradLayout(new FloatTouchBoardLayout.BoardExitListener() {
            @Override
            public void onExit() {
                hideTouchBoard();
            }
        });

        floatHolder.content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // consumes clicks so they don't reach the outer layout
            }
        });

        // Flips the saved recordOpenCamera flag and posts the matching FloatingCameraPopup call to
        // the main handler: true to false removes the popup, false to true calls show4. The
        // notification text and this panel's camera label are then refreshed from the new flag
        // value.
        floatHolder.mCameraBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without overlay permission the flag is left unchanged and only a toast is shown.
                if (!FloatWindowPermissionChecker.canDrawOverlays()) {
                    Toast.makeText(SnApplication.getInstance().getApplicationContext(), R.string.prompt_floater_auth_camera,
                            Toast.LENGTH_LONG).show();
                    return;
                }

                if (PrefsStore.loadBooleanFor(PrefKey.recordOpenCamera)) {
                    PrefsStore.saveBooleanFor(PrefKey.recordOpenCamera, false);
                    LiveManager.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            FloatingCameraPopup.getInstance(SnApplication.getInstance()).removeWindowView();
                        }
                    });
                } else {
                    PrefsStore.saveBooleanFor(PrefKey.recordOpenCamera, true);
                    LiveManager.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            FloatingCameraPopup.getInstance(SnApplication.getInstance()).show4();
                        }
                    });
                }
                PlayNotificationManager.getOrCreate(SnApplication.getInstance()).updateCameraText();
                updateCameraButton();
            }
        });

        // While recording, this button stops the recording. Otherwise it opens PermissionActivity
        // and collapses the panel. NEW_TASK is needed because the activity is started from the
        // application context, not from an activity.
        floatHolder.mRecordBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ScreenRecordController.getInstance().isRecording()) {
                    ScreenRecordController.getInstance().stopRecord();
                } else {
                    Intent intent = new Intent(app, PermissionActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    app.startActivity(intent);
                    showMenuPanel();
                }
            }
        });

        floatHolder.mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Brings the main activity forward; SINGLE_TOP reuses it when it is already at the
                // top of its task instead of stacking a new copy.
                Intent intent = new Intent(app, AppConfig.getMainActivityClass());
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                app.startActivity(intent);
                showMenuPanel();
            }
        });

        // Sets the brush row's visibility and VIP badge before the listener below is attached.
        updateBrushButton();

        // The button's selected state records whether the board is open. Opening is gated only
        // when AppConfig.vipCheckEnabled is set. If the user is not logged in, or the VIP state is
        // not ready, a toast appears and the panel stays open. Lacking RecPaintBrush access opens
        // the payment page and collapses the panel. Every other path also ends by collapsing the
        // panel to the button.
        floatHolder.mBrushBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!view.isSelected()) {

                    if (AppConfig.vipCheckEnabled) {
                        if (!PrefsStore.isLoggedIn()) {
                            ToastUtils.showToastByResId(R.string.toast_login_after);
                            return;
                        } else {
                            if (!VipHelper.isVipStateReady()) {
                                ToastUtils.showToastByResId(R.string.vip_state_fail);
                                return;
                            }
                            if (!VipHelper.hasVipAccess(FeatureType.RecPaintBrush)) {
                                VipHelper.openVipPay(SnApplication.getInstance().getApplicationContext(),
                                        FeatureType.RecPaintBrush);
                                showMenuPanel();
                                return;
                            }
                        }
                    }
                    showBrushBoard();
                } else {
                    hideTouchBoard();
                }
                showMenuPanel();
            }
        });

        // Added in the order board, button, panel. The board and panel are hidden just below, so
        // only the button is visible at first.
        windowManager.addView(touchBoardView, params_f);
        windowManager.addView(menuView, layoutParams);
        windowManager.addView(floatView, params_f);

        floatView.setVisibility(View.GONE);
        touchBoardView.setVisibility(View.GONE);

        // Takes the record label and camera row from the controller's current state rather than
        // waiting for the next callback.
        floatHolder.setRecordSelected(ScreenRecordController.getInstance().isRecording());

        updateCameraButton();

        menuView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        // Drag-to-move with edge snapping. DOWN stores the start point and time. Each MOVE adds
        // the finger's movement since the last event to the window position: at x 972, a rawX
        // change from 1000 to 900 gives 872. Returning true consumes every event, so taps on the
        // button are detected here rather than by a click listener.
        menuHolder.mMenuBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        lastRawX = event.getRawX();
                        lastRawY = event.getRawY();
                        pressDownRawX = lastRawX;
                        pressDownRawY = lastRawY;
                        pressTimeMillis = System.currentTimeMillis();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        final float tempX;
                        final float tempY;

                        tempX = event.getRawX();
                        tempY = event.getRawY();

                        layoutParams.x = (int) ((float) layoutParams.x + tempX - lastRawX);
                        layoutParams.y = (int) ((float) layoutParams.y + tempY - lastRawY);

                        lastRawX = tempX;
                        lastRawY = tempY;

                        layoutX = layoutParams.x;
                        layoutY = layoutParams.y;

                        try {
                            windowManager.updateViewLayout(menuView, layoutParams);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            HmLogger.logError(TAG, "IllegalArgumentException: View not attached to window manager");
                        }

                        break;
                    case MotionEvent.ACTION_UP:
                        // Sum of horizontal and vertical travel from the press point: 8 px right
                        // and 5 px down gives 13, which is under the 20-px tap limit.
                        float pressHour = Math.abs(pressDownRawX - event.getRawX()) + Math.abs(pressDownRawY - event.getRawY());
                        // a short tap without much movement opens the panel
                        if ((System.currentTimeMillis() - pressTimeMillis) < 500 && pressHour < 20) {
                            showFloatPanel();
                        }
                        // Snapping happens whether or not the release was a tap. With middleX at
                        // 540, a release at x 600 goes to rightX, while one at x 540 goes to
                        // leftX.
                        if (layoutParams.x > middleX) {
                            layoutParams.x = rightX;
                        } else {
                            layoutParams.x = leftX;
                        }
                        try {
                            windowManager.updateViewLayout(menuView, layoutParams);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            HmLogger.logError(TAG, "IllegalArgumentException: View not attached to window manager");
                        }
                        lastRawX = 0;
                        lastRawY = 0;
                        break;
                    // A cancelled gesture snaps to an edge like UP but never counts as a tap.
                    case MotionEvent.ACTION_CANCEL:
                        if (layoutParams.x > middleX) {
                            layoutParams.x = rightX;
                        } else {
                            layoutParams.x = leftX;
                        }
                        try {
                            windowManager.updateViewLayout(menuView, layoutParams);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            HmLogger.logError(TAG, "IllegalArgumentException: View not attached to window manager");
                        }
                        lastRawX = 0;
                        lastRawY = 0;
                        break;
                }
                return true;
            }
        });

        return true;
    }

    /**
     * Synchronized so two threads cannot each create an instance; the app passed by any later call
     * is ignored.
     */
    public static synchronized PopMenuView getInstance(SnApplication app) {
        if (instance == null) {
            instance = new PopMenuView(app);
        }
        return instance;
    }

    /**
     * Marks the brush button selected, shows the board window and the board, and logs
     * ReportSubtype.DI_ScreenRecordPAINT through HabitLogger.
     */
    private void showBrushBoard() {
        floatHolder.setBrushSelected(true);
        touchBoardView.setVisibility(View.VISIBLE);
        touchBoardHolder.touchBoardLayout.show();
        HabitLogger.getInstance().addLog(ReportEvent.ReportSubtype.DI_ScreenRecordPAINT);
    }

    /**
     * The brush row appears only when AppConfig.brushEnabled is set. When it is shown, VipHelper
     * sets the RecPaintBrush badge using vipText and vipImage. Called at build time and again from
     * onReset.
     */
    private void updateBrushButton() {
        if (AppConfig.brushEnabled) {
            floatHolder.mBrushBtnLayout.setVisibility(View.VISIBLE);
            ViewHolder2 vh = floatHolder;
            VipHelper.setPrivilegeBadge(vh.mBrushBtnLayout, vh.vipText, vh.vipImage, FeatureType.RecPaintBrush);
        } else {
            floatHolder.mBrushBtnLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Holder for the panel window; PopMenuView$ViewHolder2_ViewBinding assigns these fields by id.
     */
    static class ViewHolder2 extends AdapterViewHolder {
        public ViewHolder2(View itemView) {
            super(itemView);
        }

        @BindView(R.id.os_text)
        TextView mOSTextView;
        @BindView(R.id.push_text)
        TextView mPushTextView;
        @BindView(R.id.out_layout)
        View outLayout;
        @BindView(R.id.menu_content)
        View content;

        @BindView(R.id.record_btn_lyt)
        View mRecordBtnLyt;
        @BindView(R.id.record_btn)
        ImageView mRecordBtn;
        @BindView(R.id.record_btn_text)
        TextView mRecordBtnText;

        @BindView(R.id.back_btn_lyt)
        View mBackBtnLyt;
        @BindView(R.id.back_btn)
        ImageView mBackBtn;
        @BindView(R.id.back_btn_text)
        TextView mBackBtnText;

        @BindView(R.id.brush_btn_lyt)
        View mBrushBtnLayout;
        @BindView(R.id.brush_btn)
        View mBrushBtn;
        @BindView(R.id.brush_btn_text)
        TextView mBrushBtnText;

        @BindView(R.id.vip_layout)
        View vipLayout;
        @BindView(R.id.vip_image)
        ImageView vipImage;
        @BindView(R.id.vip_text)
        TextView vipText;

        @BindView(R.id.camera_btn_lyt)
        View mCameraBtnLayout;
        @BindView(R.id.camera_btn_text)
        TextView mCameraBtnText;
        @BindView(R.id.camera_btn)
        View mCameraBtn;


        /**
         * The selected flag drives the button's drawable state, and the label switches between
         * close_brush and open_brush.
         */
        public void setBrushSelected(boolean selected) {
            mBrushBtn.setSelected(selected);
            if (selected) {
                mBrushBtnText.setText(R.string.close_brush);
            } else {
                mBrushBtnText.setText(R.string.open_brush);
            }
        }


        /**
         * While recording, the label becomes show_play_off. Otherwise it offers the live or the
         * plain recording-start text, depending on isLiveEnabled. onElapsedChanged later
         * overwrites this label with the elapsed time while recording.
         */
        public void setRecordSelected(boolean selected) {
            mRecordBtn.setSelected(selected);
            if (selected) {
                mRecordBtnText.setText(R.string.show_play_off);
            } else {
                if (ScreenRecordController.getInstance().isLiveEnabled()) {
                    mRecordBtnText.setText(R.string.start_record_screen_live);
                } else {
                    mRecordBtnText.setText(R.string.start_record_screen);
                }
            }
        }

    }


    /**
     * Holder for the floating button: mMenuImage shows while idle, and the text plus one status
     * icon show while recording.
     */
    static class ViewHolder extends AdapterViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @BindView(R.id.menu_btn)
        View mMenuBtn;
        @BindView(R.id.menu_btn_push)
        ImageView mMenuPushImage;
        @BindView(R.id.menu_btn_record)
        ImageView mMenuRecordImage;
        @BindView(R.id.menu_btn_image)
        ImageView mMenuImage;
        @BindView(R.id.menu_btn_text)
        TextView mMenuTextView;
    }

    /**
     * Holder for the full-screen drawing board window.
     */
    static class TouchBoradHolder extends AdapterViewHolder {

        public TouchBoradHolder(View itemView) {
            super(itemView);
        }

        @BindView(R.id.touchboard)
        FloatTouchBoardLayout touchBoardLayout;
    }

    /**
     * Created in the constructor; every view update from the listener callbacks is posted through
     * it.
     */
    Handler handler;

    public void removeWindowView() {
        HmLogger.logDebug(TAG, "pop removeWindowView");
        removeViews();
    }

    /**
     * Does nothing unless the windows are showing. isShowing is cleared before the windows are
     * removed, so callbacks arriving meanwhile stop posting. The views and holders are kept, but
     * the next showWindow builds new ones because isShowing is now false.
     */
    private void removeViews() {
        if (!isShowing || null == windowManager) {
            return;
        }
        HmLogger.logDebug(TAG, " pop remove Window View");
        isShowing = false;
        if (null != menuView)
            windowManager.removeView(menuView);
        if (null != floatView)
            windowManager.removeView(floatView);
        if (null != touchBoardView)
            windowManager.removeView(touchBoardView);
    }

    /**
     * Stores clazz in targetClass and returns showWindow's result, which is false when overlay
     * permission is missing.
     */
    public boolean show(boolean isVertical, Class clazz) {
        targetClass = clazz;
        return showWindow(isVertical);
    }

    /**
     * The camera row is visible only while recording. Its label offers to close the camera only
     * when the saved flag is on and overlay drawing is allowed; in every other case it offers to
     * open it.
     */
    public void updateCameraButton() {
        if (!isShowing) {
            return;
        }
        if (null != handler && null != floatHolder && null != menuHolder) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (ScreenRecordController.getInstance().isRecording()) {
                        floatHolder.mCameraBtnLayout.setVisibility(View.VISIBLE);
                        if (PrefsStore.loadBooleanFor(PrefKey.recordOpenCamera) && FloatWindowPermissionChecker.canDrawOverlays()) {
                            floatHolder.mCameraBtnText.setText(R.string.close_camera);
                        } else {
                            floatHolder.mCameraBtnText.setText(R.string.open_camera);
                        }
                    } else {
                        floatHolder.mCameraBtnLayout.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /**
     * Re-applies the brush row's visibility and VIP badge on the handler thread.
     */
    @Override
    public void onReset() {
        if (!isShowing) {
            return;
        }
        if (null != handler && null != floatHolder && null != menuHolder) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    updateBrushButton();
                }
            });
        }
    }

    /**
     * Sets the network icon for quality on the menu button and tints it with MULTIPLY, which
     * scales each colour channel of the icon by that of color.
     */
    @Override
    public void onQualityUpdated(final SourceHelper.NetworkQuality quality, final int color) {
        if (!isShowing) {
            return;
        }
        if (null != handler && null != floatHolder && null != menuHolder) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    final int resId = SourceHelper.getNetworkIconRes(quality);
                    menuHolder.mMenuPushImage.setImageResource(resId);
                    menuHolder.mMenuPushImage.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
                }
            });
        }
    }

    /**
     * Checks that the views exist rather than isShowing, so the toast still appears after
     * removeWindowView.
     */
    @Override
    public void onDeviceText(final String message) {
        HmLogger.logDebug(TAG, "onCacheRecorderFailure=" + message);
        if (null != handler && null != menuView && null != floatView) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(SnApplication.getInstance().getApplicationContext(), message, Toast.LENGTH_LONG).show();
                }
            });
        }
    }


    /**
     * Defers the rotation check to the handler thread, so the rotation is read after this callback
     * returns.
     */
    @Override
    public void onConfigChanged() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                onScreenOrientationChanged();
            }
        });
    }

    /**
     * Builds the status line from two optional parts. With getLogoCount 2 and pending set, it is
     * the pop_overlay_desc_s text for 2, two spaces, then pop_bg_desc. With count 0 and pending
     * unset it is empty. The push text is visible only in live mode; otherwise it is hidden and
     * reset to pushing, replacing any kbps value written by onBitrateChanged.
     */
    @Override
    public void onStateUpdated() {
        if (!isShowing) {
            return;
        }
        if (null != handler && null != floatHolder && null != menuHolder) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (ScreenRecordController.getInstance().isRecording()) {
                        floatHolder.mOSTextView.setVisibility(View.VISIBLE);
                        Context ctx = SnApplication.getInstance();
                        int p = ScreenRecordController.getInstance().getLogoCount();
                        String s = "";
                        if (p > 0) {
                            s += ctx.getString(R.string.pop_overlay_desc_s, p + "");
                        }
                        if (ScreenRecordController.getInstance().pending) {
                            if (s.length() > 0) {
                                s += "  ";
                            }
                            s += ctx.getString(R.string.pop_bg_desc);
                        }
                        floatHolder.mOSTextView.setText(s);

                        if (ScreenRecordController.getInstance().isLiveEnabled()) {
                            floatHolder.mPushTextView.setVisibility(View.VISIBLE);
                        } else {
                            floatHolder.mPushTextView.setVisibility(View.GONE);
                            floatHolder.mPushTextView.setText(R.string.pushing);
                        }

                    } else {
                        floatHolder.mOSTextView.setVisibility(View.GONE);
                        floatHolder.mPushTextView.setVisibility(View.GONE);
                        floatHolder.mPushTextView.setText(R.string.pushing);
                    }
                }
            });
        }
    }

    /**
     * Swaps the menu button face. While recording it shows the time text plus the push icon in
     * live mode, or the record icon otherwise. When recording stops, the plain image returns and
     * the text and both icons are cleared.
     */
    @Override
    public void onRecordStateChanged(final boolean recording) {
        HmLogger.logDebug(TAG, "onRecodState=" + recording);
        if (!isShowing) {
            return;
        }
        if (null != handler && null != floatHolder && null != menuHolder) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    floatHolder.setRecordSelected(recording);
                    if (recording) {
                        menuHolder.mMenuImage.setVisibility(View.GONE);
                        menuHolder.mMenuTextView.setVisibility(View.VISIBLE);
                        if (ScreenRecordController.getInstance().isLiveEnabled()) {
                            menuHolder.mMenuPushImage.setVisibility(View.VISIBLE);
                        } else {
                            menuHolder.mMenuRecordImage.setVisibility(View.VISIBLE);
                        }
                    } else {
                        menuHolder.mMenuImage.setVisibility(View.VISIBLE);
                        menuHolder.mMenuTextView.setText(null);
                        menuHolder.mMenuTextView.setVisibility(View.GONE);
                        menuHolder.mMenuPushImage.setVisibility(View.GONE);
                        menuHolder.mMenuRecordImage.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /**
     * Ticks are ignored unless recording. The elapsed text goes both to the panel's record label
     * and to the menu button.
     */
    @Override
    public void onElapsedChanged(int seconds) {
        if (!isShowing) {
            return;
        }
        HmLogger.logDebug(TAG, "onTimeUpdate=" + seconds);
        if (!ScreenRecordController.getInstance().isRecording()) {
            return;
        }
        if (null != handler && null != floatHolder && null != menuHolder) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    String sTime = ScreenRecordController.getInstance().getElapsedText();
                    HmLogger.logDebug(TAG, "onTimeUpdate=" + sTime);
                    floatHolder.mRecordBtnText.setText(sTime);
                    menuHolder.mMenuTextView.setText(sTime);
                }
            });
        }
    }


    /**
     * Recomputes the snap points for the current screen width and puts the button back at the
     * right edge, centred vertically. The board and panel fill the screen and are not repositioned
     * here.
     */
    public void changeOrientation(boolean isVertical) {
        if (!isShowing) {
            return;
        }
        if (null == layoutParams || null == menuView) {
            return;
        }
        HmLogger.logDebug(TAG, "changeOri isVertical=" + isVertical);
        middleX = ScreenUtils.getScreenWidth(app) / 2;
        leftX = 0;
        rightX = ScreenUtils.getScreenWidth(app) - DensityUtils.dpToPx(app, 36);
        layoutParams.x = rightX;
        layoutParams.y = (ScreenUtils.getScreenHeight(app) - DensityUtils.dpToPx(app, 18)) / 2;

        layoutX = layoutParams.x;
        layoutY = layoutParams.y;
        try {
            windowManager.updateViewLayout(menuView, layoutParams);
        } catch (Exception ex) {
            ex.printStackTrace();
            HmLogger.logError(TAG, "IllegalArgumentException: View not attached to window manager");
        }
    }

    /**
     * Touch state carried across the events of one gesture: the previous raw point for MOVE
     * deltas, and the press point and time that UP uses to tell a tap from a drag.
     */
    float lastRawX = 0;
    float lastRawY = 0;
    float pressDownRawX = 0;
    float pressDownRawY = 0;
    long pressTimeMillis = 0;

    /**
     * Shows only the file name of path in the cache_recorder_toast_screen text; a path ending in
     * /clips/a.mp4 shows a.mp4. A null path shows nothing.
     */
    @Override
    public void onDeviceAlt(final String path) {
        HmLogger.logDebug(TAG, "onCacheRecorderSuccess=" + path);
        if (null != handler && null != menuView && null != floatView) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (null != path) {
                        File f = new File(path);
                        Toast.makeText(SnApplication.getInstance().getApplicationContext(),
                                SnApplication.getInstance().getString(R.string.cache_recorder_toast_screen, f.getName()),
                                Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }


    /**
     * Maps display rotation to orientation: 0 and 180 count as vertical, 90 and 270 as horizontal,
     * and any other value is ignored.
     */
    public void onScreenOrientationChanged() {
        HmLogger.logDebug(TAG, "onSreenOrientationConfigChange");
        if (null == windowManager) {
            return;
        }
        int rotation = windowManager.getDefaultDisplay().getRotation();
        switch (rotation) {
            case Surface.ROTATION_0:
                changeOrientation(true);
                break;
            case Surface.ROTATION_90:
                changeOrientation(false);
                break;
            case Surface.ROTATION_180:
                changeOrientation(true);
                break;
            case Surface.ROTATION_270:
                changeOrientation(false);
                break;
            default:
                break;
        }
    }

    /**
     * Writes kbps to the panel's push text with the unit appended, so 1500 shows as 1500kbps.
     */
    @Override
    public void onBitrateChanged(int ping, int bytesPerSecond, final int kbps, int bitsPerSecond) {
        if (!isShowing) {
            return;
        }
        if (null != handler && null != floatHolder && null != menuHolder) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    floatHolder.mPushTextView.setText(kbps + "kbps");
                }
            });
        }
    }

}
