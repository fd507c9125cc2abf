/*
 * Shows a floating, draggable camera preview as a system overlay window on top of other apps.
 * getInstance builds one FloatingCameraPopup, which registers itself with ScreenRecordController
 * and ConnectionManager. show4 inflates and adds the overlay, but the camera only starts after the
 * preview's first layout pass has given it a square size. Dragging the preview moves the window, a
 * cancelled gesture snaps it to the left or right edge, and rotation messages sent to the handler
 * restart the camera. The shown flag keeps the window from being added or removed twice, and
 * removeWindowView releases the camera before it detaches the window.
 */
package com.hm.live.ui.utils.floater;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Toast;

import com.hm.live.R;
import com.hm.live.ui.application.SnApplication;
import com.hm.live.ui.widgets.camera.RoundTextureView;

import camera.CameraHelper;
import camera.CameraListener;

import app.config2.AppConfig;
import app.config2.PrefKey;

import app.listener.ActivityCallback;
import app.listener.ConnectionManager;

import app.manager.ActivityStack;

import floater.FloatWindowPermissionChecker;

import app.util2.DensityUtils;
import app.util2.ScreenUtils;
import app.util2.SourceHelper;

import app.util3.HmLogger;
import app.util3.PrefsStore;

public class FloatingCameraPopup implements ScreenRecordController.RecordStateListener, ActivityCallback {
    private static final String TAG = "com.hm.live.ui.utils.floater.b";

    /**
     * Created lazily by getInstance and never cleared in this class, so the constructor's listener
     * registrations happen only once.
     */
    private static FloatingCameraPopup instance = null;
    private WindowManager windowManager;
    private View rootView;
    /**
     * True from a successful createWindowView until removeView; restartCamera and onElapsedChanged
     * do nothing while it is false.
     */
    private boolean shown = false;
    private SensorManager sensorManager = null;
    private Sensor sensor = null;
    private int orientation = 0;
    /**
     * Built in the constructor with no Looper argument, so it dispatches on the looper of the
     * thread that first called getInstance. Message 255, carrying an Integer display rotation,
     * triggers applyRotation.
     */
    Handler handler;
    private SnApplication application;
    private WindowManager.LayoutParams layoutParams;
    /**
     * Pointer position at the previous touch event; each ACTION_MOVE adds the difference from it
     * to the window position and then replaces it.
     */
    float downRawX = 0;
    float downRawY = 0;
    /**
     * Where the current gesture started, recorded on ACTION_DOWN.
     */
    float pressRawX = 0, pressRawY = 0;
    long pressTime = 0;
    /**
     * Bounds computed in createWindowView from the screen size. centerX, minX and maxX decide
     * which edge the window snaps to on ACTION_CANCEL, and lastX and lastY hold the window
     * position after the latest drag step.
     */
    int centerX, maxHeight, maxWidth, minX, maxX, lastX, lastY;
    private RoundTextureView previewView = null;
    private CameraHelper camera = null;
    /**
     * Camera rotation in degrees, chosen by applyRotation from the display rotation index; it
     * starts at 90, the value for index 0.
     */
    private int rotation = 90;


    /**
     * Private so that instances come only from getInstance.
     */
    private FloatingCameraPopup(SnApplication application) {
        this.application = application;
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what ==255) {
                    applyRotation((Integer) msg.obj);
                }
            }
        };
        ScreenRecordController.getInstance().addListener(this);
        ConnectionManager.getInstance().register(this);
    }

    /**
     * Can be called repeatedly: the helper is nulled after release, and any exception from release
     * is only printed.
     */
    private void releaseCamera() {
        try {
            if (this.camera != null) {
                this.camera.release();
                this.camera = null;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Returns false without showing anything when overlay permission is missing, after prompting
     * from the configured activity if that activity is on the stack. Otherwise it returns true,
     * either because the window is already shown or after adding it.
     */
    private boolean createWindowView() {


        HmLogger.logDebug(TAG, "createView " + Thread.currentThread().getId());
        // Looper.prepare throws if the calling thread already has a Looper; that exception is
        // ignored, so the method runs on threads with or without one.
        try {
            Looper.prepare();
        } catch (Exception e) {

        }

        if (!FloatWindowPermissionChecker.canDrawOverlays()) {
            Activity activity = ActivityStack.getInstance().getActivity(AppConfig.getActivityClass().getCanonicalName());
            if (activity != null) {
                FloatWindowPermissionChecker.showFloatPermissionPrompt(activity);
            }

            return false;
        }
        // These bounds are recomputed on every call, even when the window is already shown, so a
        // later call picks up a changed screen size.
        centerX = ScreenUtils.getScreenWidth(application) / 2;
        minX = (0);
        // maxX is the screen width less 36dp, so a window snapped right starts 36dp from the right
        // edge.
        maxX = ((ScreenUtils.getScreenWidth(application) - DensityUtils.dip2px(application, 36)));
        maxHeight = (ScreenUtils.getScreenWidth(application) - DensityUtils.dip2px(application, 80));
        maxWidth = (ScreenUtils.getScreenHeight(application) - DensityUtils.dip2px(application, 80));
        if (shown && rootView != null) {
            return true;
        }
        shown = true;
        layoutParams = new WindowManager.LayoutParams();
        windowManager = ((WindowManager) application.getSystemService(Context.WINDOW_SERVICE));

        // From API 26 on, overlays must use TYPE_APPLICATION_OVERLAY; older versions use
        // TYPE_SYSTEM_ALERT.
        if (Build.VERSION.SDK_INT >= 26) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }

        layoutParams.format = PixelFormat.RGBA_8888;
        // FLAG_NOT_FOCUSABLE leaves key input with the app underneath, while the overlay still
        // receives touches.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParams.x = minX + DensityUtils.dip2px(application, 10);
        // Integer division puts the window about a tenth of the way down the screen. For a 1920px
        // screen, 1920/10*9 = 1728, so y = 192; for a 1925px screen, y = 1925 - 1728 = 197.
        layoutParams.y = ScreenUtils.getScreenHeight(application) - ScreenUtils.getScreenHeight(application) / 10 * 9;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;


        WindowManager.LayoutParams wmParams2 = new WindowManager.LayoutParams();

        if (Build.VERSION.SDK_INT >= 26) {
            wmParams2.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            wmParams2.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }

        wmParams2.format = PixelFormat.RGBA_8888;
        wmParams2.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        wmParams2.gravity = Gravity.LEFT | Gravity.TOP;
        wmParams2.x = 0;
        wmParams2.y = 0;
        wmParams2.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wmParams2.height = ViewGroup.LayoutParams.MATCH_PARENT;


        this.rootView = LayoutInflater.from(application).inflate(R.layout.dialog_pop_camera, null);
        this.previewView = (RoundTextureView) rootView.findViewById(R.id.surfaceview);
        // Runs once: the listener removes itself first, so later layout passes neither resize the
        // preview again nor start a second camera.
        previewView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                FloatingCameraPopup.this.previewView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                ViewGroup.LayoutParams params = FloatingCameraPopup.this.previewView.getLayoutParams();
                // Makes the preview a square three quarters of its smaller side, so a 400x300 view
                // becomes 225x225. startCamera then reads this size from the layout params.
                params.width = params.height = Math.min(FloatingCameraPopup.this.previewView.getWidth(), FloatingCameraPopup.this.previewView.getHeight()) * 3 / 4;
                FloatingCameraPopup.this.previewView.setLayoutParams(params);
                FloatingCameraPopup.this.previewView.refreshOutline();
                FloatingCameraPopup.this.startCamera();
            }
        });
        // The view has to be attached before layout can run, and that first layout fires the
        // listener above, which starts the camera.
        windowManager.addView(rootView, layoutParams);

        // Measures the content at its natural size, with no limit in either direction.
        rootView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED));
        // Returning true for every event keeps the whole gesture on this view, so it goes on
        // receiving MOVE and UP events.
        previewView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 获取相对屏幕的坐标，以屏幕左上角为原点
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        //当手按下时
                        downRawX = event.getRawX();
                        downRawY = event.getRawY();
                        pressRawX = downRawX;
                        pressRawY = downRawY;
                        pressTime = System.currentTimeMillis();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        //当手滑动时
                        float moveX = event.getRawX();
                        float moveY = event.getRawY();
                        // 更新浮动窗口位置参数
                        layoutParams.x += moveX - downRawX; //相对于屏幕左上角的x坐标值
                        layoutParams.y += moveY - downRawY;  //相对于屏幕左上角的y坐标值

                        // Resetting the reference point makes the next MOVE add only the new
                        // movement, not the total since the press.
                        downRawX = moveX;
                        downRawY = moveY;
                        lastX = layoutParams.x;
                        lastY = layoutParams.y;
                        try {
                            windowManager.updateViewLayout(rootView, layoutParams);
                        } catch (Exception exception) {
                            exception.printStackTrace();
                            HmLogger.logError(TAG, "IllegalArgumentException: View not attached to window manager");
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        //当手抬起时
                        float dx = Math.abs(pressRawX - event.getRawX());
                        float dy = Math.abs(pressRawY - event.getRawY());
                        long dt = System.currentTimeMillis();
                        try {
                            // Applies the final position; the handler covers the case the log
                            // message names, a view that is no longer attached.
                            windowManager.updateViewLayout(rootView, layoutParams);
                        } catch (Exception exception) {
                            exception.printStackTrace();
                            HmLogger.logError(TAG, "IllegalArgumentException: View not attached to window manager");
                        }
                        downRawX = 0;
                        downRawY = 0;
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        //当手取消时
                        if (layoutParams.x > centerX) {
                            layoutParams.x = maxX;
                        } else {
                            layoutParams.x = minX;
                        }
                        try {
                            windowManager.updateViewLayout(rootView, layoutParams);
                        } catch (Exception exception) {
                            exception.printStackTrace();
                            HmLogger.logError(TAG, "IllegalArgumentException: View not attached to window manager");

                        }

                        downRawX = 0;
                        downRawY = 0;
                        break;
                }
                return true;
            }
        });

        return true;
    }


    /**
     * Synchronized so that concurrent first calls create only one instance; the application
     * argument is used only by the call that creates it.
     */
    public static synchronized FloatingCameraPopup getInstance(SnApplication application) {
        if (instance == null) {
            instance = new FloatingCameraPopup(application);
        }
        return instance;
    }


    /**
     * Builds and starts the preview using the square size set after the first layout and the
     * current display rotation. Any exception from building or starting is printed and reported
     * with a long toast instead of propagating.
     */
    private void startCamera() {
        try {
            this.camera = new CameraHelper.Builder()
                    .facing(1)
                    .previewOn(previewView)
                    .previewSize(new Point(previewView.getLayoutParams().width, previewView.getLayoutParams().height))
                    .rotation(windowManager.getDefaultDisplay().getRotation())
                    .cameraListener(new CameraListener() {
                        @Override
                        public void onPreview(byte[] data, Camera camera) {

                        }

                        @Override
                        public void onCameraOpened(Camera camera, int cameraId, int displayOrientation, boolean mirrored) {
                            // The UI work is posted to the handler, so it runs on the handler's
                            // thread rather than the thread of the camera callback.
                            Handler handler = FloatingCameraPopup.this.handler;
                            if (handler != null) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (PrefsStore.loadBooleanFor(PrefKey.recordOpenCameraOval)) {
                                            // When the oval preference is on, a radius of half the
                                            // smaller side turns the square preview into a circle,
                                            // for example 112 for a 225px square.
                                            FloatingCameraPopup.this.previewView.setRadius(Math.min(FloatingCameraPopup.this.previewView.getWidth(), FloatingCameraPopup.this.previewView.getHeight()) / 2);
                                        }
                                        previewView.refreshOutline();
                                    }
                                });
                            }
                        }

                        @Override
                        public void onCameraError(Exception e) {
                        }

                        @Override
                        public void onCameraClosed() {

                        }
                    })
                    .build();
            this.camera.start();
        } catch (Exception exception) {
            exception.printStackTrace();
            Toast.makeText(application, R.string.camera_start_fail, Toast.LENGTH_LONG).show();
        }


    }

    /**
     * Does nothing unless the window is shown; it clears shown before removing the view, so a
     * repeated call returns early.
     */
    private void removeView() {

        if (!shown || windowManager == null) {
            return;
        }
        HmLogger.logDebug(TAG, " pop remove Window View");
        shown = false;
        if (rootView != null) {
            windowManager.removeView(rootView);
        }
    }


    /**
     * Does nothing while the window is hidden, so a rotation message that arrives after removal
     * does not reopen the camera.
     */
    private void restartCamera() {

        if (!shown)
            return;
        releaseCamera();
        startCamera();
    }

    private void clearState() {

    }

    /**
     * Maps the display rotation index 0 to 3 onto degrees (0→90, 1→0, 2→270, 3→180); any other
     * value leaves rotation unchanged. restartCamera is called in every case and skips the restart
     * itself when the window is hidden.
     */
    private void applyRotation(int rotationValue) {
        if (windowManager != null) {
            switch (rotationValue) {
                case 0:
                    rotation = 90;
                    break;
                case 1:
                    rotation = 0;
                    break;
                case 2:
                    rotation = 270;
                    break;
                case 3:
                    rotation = 180;
                    break;
                default:
                    break;
            }
        }
        restartCamera();
    }


    /**
     * Same result as createWindowView: true when the window is shown, false when permission is
     * missing.
     */
    public boolean show4() {
        return createWindowView();
    }

    @Override
    public void onRecordStateChanged(boolean isOn) {

        HmLogger.logDebug(TAG, "onRecodState=" + isOn);
    }

    @Override
    public void onElapsedChanged(int elapsedMillis) {
        // Ignores time updates while the popup is hidden.
        if (!shown) {
            return;
        }
        HmLogger.logDebug(TAG, "onTimeUpdate=" + elapsedMillis);
        ScreenRecordController.getInstance().isRecording();


    }

    @Override
    public void onStateUpdated() {

    }

    @Override
    public void onBitrateChanged(int first, int second, int third, int fourth) {
    }

    @Override
    public void onQualityUpdated(SourceHelper.NetworkQuality quality, int rtt) {

    }

    @Override
    public void onConfigChanged() {
        handler.post(new Runnable() {
            @Override
            public void run() {

            }
        });
    }


    /**
     * Releases the camera before detaching the window. releaseCamera checks for a null camera and
     * removeView checks the shown flag, so calling this when nothing is open does nothing harmful.
     */
    public void removeWindowView() {
        HmLogger.logDebug(TAG, "pop removeWindowView");
        clearState();
        releaseCamera();
        removeView();
    }


}
