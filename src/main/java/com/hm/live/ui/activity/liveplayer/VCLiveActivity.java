/*
 * Runs a full-screen live session that previews the local camera and joins an interact room,
 * showing any other source's surface beside the camera. Setup fills the encoder and audio
 * settings, binds the camera as source slot 0 and starts a one-tile preview. Surface and size
 * callbacks then post coded messages to the UI handler, which places surfaces in a full-size
 * container, a small 72 by 128 dp window, or a single-preview container. mainTag names the local
 * camera and currentTag tells which surface sits in the small window; tapping that window swaps
 * them. Touches drive tap focus and pinch zoom, a picker chooses mute, phone microphone or
 * Bluetooth input, and the exit prompt releases the stream while onFinish returns the room id and
 * name as the result.
 */
package com.hm.live.ui.activity.liveplayer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hm.live.R;
import com.hm.live.ui.activity.ShowLiveSettings;
import com.hm.live.ui.widgets.ConfirmDialog;
import com.hm.live.ui.widgets.VolumeView;

import account.ReportEvent;
import app.adapter.OnItemActionListener;
import app.base2.BaseCompatActivity;
import app.stream2.CameraHelper;
import app.util3.AppUtils;
import app.util3.DeviceChecks;
import app.util3.HmLogger;
import app.util3.PrefsStore;
import app.config2.AppConfig;
import app.config2.PrefKey;
import live.habit.HabitLogger;
import app.listener.EventDispatcher2;
import app.listener.FunctionEventDispatcher;
import app.dispatch.FinishListener;
import app.dispatch.FlagIndexListener;
import app.dispatch.ItemListener;
import app.dispatch.ListenerRegistry;
import app.dispatch.RangeListener;
import app.dispatch.VideoViewListener;
import app.model3.AudioBitrate;
import app.model3.AudioSamplingRate;
import app.model3.OutputResolution;
import app.model3.EncoderResolution;
import app.model3.ExternalResolution;
import app.model3.IntentKey;
import app.model3.LegacyResolution;
import app.model3.CameraResolution;
import app.model3.PushDirection;
import app.model3.AspectRatioType;
import widget.picker.ListPicker;
import app.render.GlRenderThread;
import app.stream.EncoderConfig;
import app.stream.SourceRecord;
import app.stream.StreamSession;
import app.stream.StreamSettings;
import app.audio.type.DeviceType;
import app.audio.type.InputType;
import app.audio.type.MirrorMode;
import app.audio.type.MosaicType;
import app.util2.DensityUtils;
import app.util2.LayoutSizing;
import app.util2.LiveUtils;
import app.util2.ScreenUtils;
import app.util2.SourceHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Most listener callbacks (onRangeItem, onSurfaceCreated, onSurfaceChanged, onSurfaceError,
 * onFinish, onFlagIndex) only post a coded message to handler, so the view work happens on the UI
 * thread in handleMessage.
 */
public class VCLiveActivity extends BaseCompatActivity implements VideoViewListener, ItemListener, RangeListener, FinishListener, FlagIndexListener {

    @BindView(R.id.flashlight_btn)
    ImageView mFlashlightBtn;
    @BindView(R.id.cam_change_btn)
    ImageView mToggledCamBtn;
    /**
     * Full-size container, sized against containerSize (the landscape screen with navigation bar);
     * it is the only container for which layoutSurface passes the blur flag.
     */
    @BindView(R.id.container)
    FrameLayout mContainer;
    /**
     * Small window whose target size is 72 by 128 dp from initData; tapping it swaps the two
     * surfaces.
     */
    @BindView(R.id.container2)
    FrameLayout mContainer2;
    @BindView(R.id.container_layout)
    FrameLayout mContainerLayout;
    @BindView(R.id.text_info)
    TextView mInfoText;
    ListPicker listPicker;
    /**
     * Tag of the local camera source built in parseIntent; a surface or size update carrying this
     * tag is treated as the main one, any other tag as the sub one.
     */
    String mainTag;
    /**
     * From the launching intent; the id is used to join the interact room and both are returned in
     * the activity result.
     */
    String roomId;
    String roomName;
    LivePlayerInteractController interactController;
    @BindView(R.id.local_volume)
    VolumeView mLocalVolume;
    /**
     * Id of the audio session last added by selectPhoneAudio or selectBluetoothAudio, so
     * setRecordVoice knows which input to remove before switching.
     */
    private String audioInType;
    @BindView(R.id.volume_btn_blue)
    View mVolumeBlue;
    @BindView(R.id.volume_btn)
    View mVolumeBtn;
    /**
     * Holds the surface of the one-tile preview; attachSingleSurface empties it before adding.
     */
    @BindView(R.id.container_single)
    FrameLayout mContainerSingle;
    private SurfaceView singleSurface;
    private SurfaceView subSurface;
    private SurfaceView mainSurface;
    private Timer dismissTimer;
    private TimerTask dismissTask;
    private long elapsedTime;
    private ScaleGestureDetector scaleDetector;
    /**
     * Set on a qualifying ACTION_DOWN and cleared by a second pointer, so a tap focuses on release
     * but a pinch does not.
     */
    private boolean focusPending;
    private float touchX;
    private float touchY;
    private SourceRecord currentSource;
    /**
     * True only between a qualifying ACTION_DOWN and the following up or cancel, and only if
     * zoomAllowed was true at that down; ScaleListener ignores scale events otherwise.
     */
    private boolean zoomEnabled = false;
    /**
     * Source slots keyed by a zero-based index; the service uses the same slot plus one. Slot 0
     * holds the local camera.
     */
    public Map<Integer, SourceRecord> sourceMap = new HashMap<>();
    private Point containerSize = new Point();
    private Point container2Size = new Point();
    /**
     * Last size from message 255 or 250; it is only stored, not read by layout.
     */
    private Point viewSize = new Point();
    /**
     * Last frame sizes reported for the sub and main sources, reused whenever their surfaces move
     * between containers.
     */
    private Point subViewPoint = new Point();
    private Point mainViewPoint = new Point();
    private int offsetX;
    private int offsetY;

    /**
     * Equals mainTag while the main surface belongs in the small window, and holds any other value
     * after a swap.
     */
    String currentTag;

    private boolean swapping;
    /**
     * Set on the first main surface attach so the room join and the camera switch happen only
     * once.
     */
    private boolean initialized = false;
    private boolean running = false;
    @BindView(R.id.focus_img)
    View mFocusView;
    private Animation focusAnimation;
    /**
     * Copied from setControlsEnabled; false while the preview is stopped, so a new touch cannot
     * arm zoom.
     */
    private boolean zoomAllowed = true;

    /**
     * Starts null, which counts as neither playing nor loading; only setPreviewState changes it.
     */
    private PreviewState previewState;

    /**
     * Built with the activity on the UI thread, so every case runs there; it is also handed to
     * interactController through setHandler.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Object obj;
            switch (msg.what) {
                // layout of a source by tag
                case 234:
                    // Sent by onRangeItem: obj is the source tag, arg1 and arg2 its new width and
                    // height.
                    obj = msg.obj;
                    if (obj != null) {
                        String tag = (String) obj;
                        int layoutWidth = msg.arg1;
                        int layoutHeight = msg.arg2;
                        layoutSource(tag, layoutWidth, layoutHeight);
                        refreshUi();
                    }
                    break;
                // surface of a source changed
                case 235:
                    // Sent by onSurfaceChanged, with the tag in the data bundle and the new
                    // surface in obj.
                    if (msg.getData() != null) {
                        String tag = msg.getData().getString("tag");
                        SurfaceView surfaceView = (SurfaceView) msg.obj;
                        int layoutWidth = msg.arg1;
                        int layoutHeight = msg.arg2;
                        attachSurface(tag, surfaceView, layoutWidth, layoutHeight);
                        refreshUi();
                    }
                    break;
                case 250:
                    if (msg.obj != null) {
                        // Once playing, size updates of this kind are dropped; before that arg1
                        // and arg2 are stored as the view size.
                        if (isPlaying()) {
                            break;
                        }
                        updateViewSize(msg.arg1, msg.arg2);
                        refreshLayout();
                    }
                    break;
                // release finished
                case 184:
                    dismissLoading();
                    // Sent by onFinish. Returns the room id and name from the launching
                    // intent as RESULT_OK, then finishes.
                    Intent intent = new Intent();
                    intent.putExtra(IntentKey.id.getKey(), roomId);
                    intent.putExtra(IntentKey.name.getKey(), roomName);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                    break;
                // volume meter update
                case 183:
                    // arg1 is a percentage, arg2 is 1 for on, and obj is the source id value sent
                    // by onFlagIndex.
                    int speed = msg.arg1;
                    // The id is null when the source has no audio record or type;
                    // updateVolumeMeter passes it to the device check as it is.
                    String tag = (String) msg.obj;
                    boolean light = msg.arg2 == 1;
                    updateVolumeMeter(tag, speed, light);
                    break;
                case 251:
                    // Flashlight state: arg1 of 1 enables the button, arg2 of 1 marks it lit;
                    // ignored unless playing.
                    if (isPlaying()) {
                        setFlashlightEnabled(msg.arg1 == 1);
                        setFlashlightSelected(msg.arg2 == 1);
                    }
                    break;
                // playback error
                case 254:
                    showErrorToast((String) msg.obj);
                    // Passing false means stopPreview also runs clearPreview; resetState then
                    // clears timers, info text and the focus marker.
                    stopPreview(false);
                    resetState();
                    break;
                // mosaic surface created
                case 255:
                    if (msg.obj == null) {
                        break;
                    }
                    SurfaceView surfaceView = (SurfaceView) msg.obj;
                    // A view that already has a parent cannot be added to another (addView
                    // throws), so such a surface becomes a playback error through code 254
                    // instead.
                    if (surfaceView.getParent() != null) {
                        HmLogger.logError(getClassTag(), "surface has parent view!!!!");
                        sendMessageWithObj(handler, 254, getString(R.string.fail_play));
                    } else {
                        // The size is recorded before onPlaying attaches the surface to the single
                        // container.
                        updateViewSize(msg.arg1, msg.arg2);
                        onPlaying(surfaceView);
                    }
                    break;
                // warning text
                case 8:
                    // Sent by onSurfaceError; shown as a timed toast without stopping the preview,
                    // unlike code 254.
                    if (msg.obj != null && msg.obj instanceof String) {
                        String msgText = String.valueOf(msg.obj);
                        showErrorToastTimed(msgText, 1);
                    }
                    break;
                // hide focus indicator
                case 5:
                    // Posted 2000 ms after a tap by scheduleDismissFocus.
                    hideFocus();
                    break;
            }
        }
    };

    private boolean isLoading() {
        return previewState == PreviewState.loading;
    }

    /**
     * Tolerates null so the first attach, when no surface is stored yet, needs no special case.
     */
    private void removeSurface(FrameLayout layout, SurfaceView surfaceView) {
        if (surfaceView != null) {
            layout.removeView(surfaceView);
        }
    }

    private boolean isPlaying() {
        return previewState == PreviewState.playing;
    }

    /**
     * Dereferences currentSource without a null check; both callers test isPlaying() first.
     */
    private boolean isCameraSource() {
        return currentSource.getVideoSource() == InputType.Camera;
    }

    /**
     * Places a newly created or changed surface by tag. A main surface replaces the previous one
     * in the small window; any other replaces the sub surface in the full container, and the main
     * surface is taken out and re-added 500 ms later.
     */
    private void attachSurface(String tag, SurfaceView surfaceView, int width, int height) {
        if (currentSource != null && AppUtils.equalsNullSafe(tag, mainTag)) {
            removeSurface(mContainer2, mainSurface);

            mainSurface = surfaceView;
            mainViewPoint.x = width;
            mainViewPoint.y = height;
            mContainer2.addView(surfaceView);
            layoutSurface(mContainer2, mainViewPoint, container2Size, mainSurface);
            // First main surface only: join the room with roomId and, 500 ms later, switch camera
            // once, as the camera button would.
            if (!initialized) {
                initialized = true;
                interactController.joinInteractRoom(roomId);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        clickToggledCam();
                    }
                }, 500);
            }
        } else {
            removeSurface(mContainer, subSurface);
            subSurface = surfaceView;
            subViewPoint.x = width;
            subViewPoint.y = height;
            mContainer.addView(surfaceView);
            layoutSurface(mContainer, subViewPoint, containerSize, subSurface);
            // The delayed re-add checks for a parent first, because a swap or a new main surface
            // may already have attached it and adding it twice would throw.
            mContainer2.removeView(mainSurface);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mainSurface != null && mainSurface.getParent() == null) {
                        mContainer2.addView(mainSurface);
                        layoutSurface(mContainer2, mainViewPoint, container2Size, mainSurface);
                    }
                }
            }, 500);
        }
    }

    /**
     * An addView failure is only printed; singleSurface is still stored either way.
     */
    private void attachSingleSurface(SurfaceView surfaceView) {
        clearSingleSurface();
        singleSurface = surfaceView;
        try {
            mContainerSingle.addView(surfaceView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes every child of the single container, not only the stored surface.
     */
    private void clearSingleSurface() {
        mContainerSingle.removeAllViews();
        singleSurface = null;
    }

    /**
     * loading from initData or startPlayback until the surface arrives, playing from onPlaying,
     * stopped after stopPreview.
     */
    private enum PreviewState {
        playing, stopped, loading;
    }

    /**
     * Turns a pinch into one zoom step per scale event. Factors between 0.995 and 1.005 count as
     * noise: 1.02 zooms in one step, 0.98 zooms out one step, 1.003 does nothing. Returning true
     * tells the detector the event is handled, so the next factor is measured from this one.
     */
    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            if (!isPlaying() || !isCameraSource()) {
                return true;
            }
            float scaleFactor = detector.getScaleFactor();
            if (zoomEnabled && scaleFactor != 1.0f) {
                if (scaleFactor > 1.005) {
                    adjustZoom(true);
                    HmLogger.logVerbose(getClassTag(), "ScaleListener: +scaleFactor=" + scaleFactor);
                } else if (scaleFactor < 0.995) {
                    adjustZoom(false);
                    HmLogger.logVerbose(getClassTag(), "ScaleListener: -scaleFactor=" + scaleFactor);
                }
            }
            return true;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A saved state means the activity is being recreated; it is only logged and nothing is
        // restored.
        if (savedInstanceState != null) {
            HmLogger.logInfo(getClassTag(), "#################recovery exception");
        }
    }

    @Override
    protected void onResume() {
        // The render thread is notified before the base class resumes, and in onStop before the
        // base class stops.
        GlRenderThread.onUiResume();
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        HmLogger.logInfo(getClassTag(), "#################exception onSaveInstanceState");
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    protected void onStop() {
        GlRenderThread.onUiStop();
        HmLogger.logDebug(getClassTag(), "OnStop.... isFinishing = " + isFinishing());
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        return;
    }
    @Override
    public void onFinish() {
        sendEmptyMessage(handler, 184);
    }

    private void clearPreview() {
    }

    /**
     * Used at start-up from initData and after a playback error.
     */
    private void resetState() {
        cancelTimers();
        clearPreview();
        hideFocus();
    }

    /**
     * keepState true skips clearPreview; the error path passes false. A call while stopped, or
     * before any state is set, does nothing.
     */
    private void stopPreview(boolean keepState) {
        if (!isPlaying() && !isLoading()) {
            return;
        }
        HmLogger.logDebug(getClassTag(), "stop preview....");
        if (service != null) {
            service.stopStreaming();
        }
        clearSingleSurface();
        setPreviewState(PreviewState.stopped);
        resetFlashlight();
        setControlsEnabled(false);
        if (!keepState) {
            clearPreview();
        }
    }

    /**
     * Enables or disables the flashlight and camera buttons together and gates the next pinch zoom
     * through zoomAllowed.
     */
    private void setControlsEnabled(boolean z) {
        setFlashlightEnabled(z);
        setCamToggleEnabled(z);
        zoomAllowed = z;
    }

    private void setFlashlightEnabled(boolean z) {
        mFlashlightBtn.setEnabled(z);
    }

    private void setCamToggleEnabled(boolean z) {
        mToggledCamBtn.setEnabled(z);
    }

    /**
     * Setting the same state again returns early, so the focus marker is hidden only on a real
     * change.
     */
    private void setPreviewState(PreviewState previewState2) {
        if (previewState == previewState2) {
            return;
        }
        HmLogger.logDebug(getClassTag(), "toggled preview state=" + previewState2);
        previewState = previewState2;
        hideFocus();
        switch (previewState2) {
            default:
                break;
        }
    }

    private void refreshUi() {
    }

    /**
     * Records the new size in the main or sub point by tag. The source shown in the small window
     * (main while currentTag equals mainTag, sub otherwise) is laid out against mContainer2, and
     * the other against mContainer.
     */
    private void layoutSource(String tag, int width, int height) {
        boolean main = AppUtils.equalsNullSafe(mainTag, tag);
        Point viewPoint = main ? mainViewPoint : subViewPoint;
        viewPoint.x = width;
        viewPoint.y = height;
        SurfaceView surface = main ? mainSurface : subSurface;
        // Example: before any swap currentTag equals mainTag, so a main update goes to mContainer2
        // and a sub update to mContainer; after a swap both routes flip.
        if (main == AppUtils.equalsNullSafe(currentTag, mainTag)) {
            layoutSurface(mContainer2, viewPoint, container2Size, surface);
        } else {
            layoutSurface(mContainer, viewPoint, containerSize, surface);
        }
    }

    private void refreshLayout() {
    }

    /**
     * Sizes the container, not only the surface: LayoutSizing fits the frame size viewPoint into
     * the target with Crop, and the result becomes both the container's layout width and height
     * and the surface holder's fixed buffer size. A null surface leaves the container untouched.
     * The viewSize parameter shadows the field of the same name, which is not used here.
     */
    private void layoutSurface(FrameLayout view, Point viewPoint, Point viewSize, SurfaceView surfaceView) {
        if (surfaceView != null) {
            boolean showBlur = view == mContainer;
            Point fixedSize = LayoutSizing.computeScaledSize(viewPoint, viewSize, showBlur, AspectRatioType.Crop);
            view.getLayoutParams().width = fixedSize.x;
            view.getLayoutParams().height = fixedSize.y;
            HmLogger.logDebug(getClassTag(), "update size=" + fixedSize + ",viewPoint" + viewPoint + ",containerPoint" + viewSize);
            surfaceView.getHolder().setFixedSize(fixedSize.x, fixedSize.y);
            // The same invisible-then-visible flip that onItem applies to a surface after a source
            // change.
            surfaceView.setVisibility(View.INVISIBLE);
            surfaceView.setVisibility(View.VISIBLE);
        }
    }

    private void updateViewSize(int width, int height) {
        viewSize.x = width;
        viewSize.y = height;
        HmLogger.logDebug(getClassTag(), "update view size=(" + width + "," + height + ")");
    }

    /**
     * n is divided by 100, so 45 becomes 0.45 on the meter; only ids accepted by
     * DeviceChecks.isSpecialDevice reach the local meter, others are dropped.
     */
    private void updateVolumeMeter(String id, int n, boolean playing) {
        float percent = Float.valueOf(n) / 100;
        if (DeviceChecks.isSpecialDevice(id)) {
            mLocalVolume.setPlay(playing);
            mLocalVolume.setPer(percent);
        }
    }

    /**
     * Cancels any pending hide, cycles the marker through GONE so its animation restarts, then
     * places its top-left corner so the marker stays inside containerSize.
     */
    private void showFocusAt(float x, float y) {
        HmLogger.logDebug(getClassTag(), "show focus:x=" + x + ",y=" + y);
        handler.removeMessages(5);
        mFocusView.setVisibility(View.GONE);
        mFocusView.clearAnimation();
        mFocusView.setVisibility(View.VISIBLE);
        int width = mFocusView.getMeasuredWidth();
        int height = mFocusView.getMeasuredHeight();
        // Example with a 100 px marker on a 1920 px wide container: x 20 gives left -30, clamped
        // to 0; x 1900 gives 1850, and 1850 + 100 exceeds 1920, so left becomes 1820. The vertical
        // axis works the same way.
        int left = (int) (x - width / 2);
        if (left < 0) {
            left = 0;
        }
        if (left + width > containerSize.x) {
            left = containerSize.x - width;
        }
        int top = (int) (y - height / 2);
        if (top < 0) {
            top = 0;
        }
        if (top + height > containerSize.y) {
            top = containerSize.y - height;
        }
        HmLogger.logDebug(getClassTag(), "show focus:x=" + left + ",y=" + y);
        FrameLayout.LayoutParams margin = (FrameLayout.LayoutParams) mFocusView.getLayoutParams();
        margin.setMargins(left, top, 0, 0);
        // Loaded once and reused for every tap.
        if (focusAnimation == null) {
            focusAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.focus_scale_in);
        }
        mFocusView.startAnimation(focusAnimation);
    }

    /**
     * Replaces any pending hide with a fresh 2000 ms one, so repeated taps keep the marker
     * visible.
     */
    private void scheduleDismissFocus() {
        HmLogger.logDebug(getClassTag(), "delay dismiss focus");
        handler.removeMessages(5);
        sendDelayedMessage(handler, 5, 2000);
    }

    private void hideFocus() {
        HmLogger.logDebug(getClassTag(), "dismiss focus");
        handler.removeMessages(5);
        mFocusView.setVisibility(View.GONE);
    }

    /**
     * Sends the tap position less offsetX and offsetY to the camera control as integers; without a
     * camera control nothing is sent.
     */
    private void setFocusPoint(float x, float y) {
        HmLogger.logDebug(getClassTag(), "set focus:x=" + (x - offsetX) + ",y=" + (y - offsetY));
        if (service != null && service.getCameraControl() != null) {
            service.getCameraControl().focusAt((int) x - offsetX, (int) y - offsetY);
        }
    }

    /**
     * Cancels and forgets both the timer and its task, then resets the elapsed time and clears the
     * info text.
     */
    private void cancelTimers() {
        if (this.dismissTimer != null) {
            this.dismissTimer.cancel();
            this.dismissTimer = null;
        }
        if (this.dismissTask != null) {
            this.dismissTask.cancel();
            this.dismissTask = null;
        }
        this.elapsedTime = 0;
        mInfoText.setText(null);
        refreshUi();
    }

    private int getZoom() {
        int result = 0;
        if (service != null && service.getCameraControl() != null) {
            result = service.getCameraControl().getZoom();
            HmLogger.logDebug(getClassTag(), "get current zoom=" + result);
        }
        return result;
    }

    private void setZoom(int zoom) {
        HmLogger.logDebug(getClassTag(), "set zoom =" + zoom);
        if (service != null && service.getCameraControl() != null) {
            service.getCameraControl().setZoom(zoom);
        }
    }

    /**
     * Moves the zoom by one step and applies it only if the result stays within 0 and
     * getMaxZoom(); at zoom 10 of max 10 a further zoom-in computes 11 and is ignored, and at 0 a
     * zoom-out computes -1 and is ignored.
     */
    private void adjustZoom(boolean add) {
        HmLogger.logDebug(getClassTag(), "set zoom:enlarge=" + add);
        if (service != null && service.getCameraControl() != null) {
            int zoom = getZoom();
            int zoomMax = getMaxZoom();
            HmLogger.logDebug(getClassTag(), "get zoom = " + zoom + ",zoomMax = " + zoomMax);
            if (add) {
                zoom++;
            } else {
                zoom--;
            }
            if (zoom >= 0 && zoom <= zoomMax) {
                setZoom(zoom);
            }
        }
    }

    /**
     * Reads the limit from the camera control on every call rather than caching it; 0 without a
     * control.
     */
    private int getMaxZoom() {
        int result = 0;
        if (service != null && service.getCameraControl() != null) {
            result = service.getCameraControl().getMaxZoom2();
            HmLogger.logDebug(getClassTag(), "get max zoom=" + result);
        }
        return result;
    }

    /**
     * Binds a source to a slot, mirrored on the service at index + 1. A null source is ignored;
     * the same tag already in the slot is a no-op; a different tag first unbinds the old one.
     * Without a service only the map is updated.
     */
    private void setSource(int index, SourceRecord source) {
        if (source == null) {
            return;
        }
        HmLogger.logDebug(getClassTag(), "setSource:" + index + ",tag:" + source.getTag());
        if (hasSource(index)) {
            SourceRecord oldSource = getSource(index);
            if (AppUtils.equalsNullSafe(oldSource.getTag(), source.getTag())) {
                return;
            }
            if (service != null) {
                service.unbindSource(index + 1, oldSource.getTag());
            }
        }
        if (service != null) {
            service.setSourceTag(index + 1, source.getTag());
            service.setSourceRecord(index + 1, source);
        }
        sourceMap.put(index, source);
    }

    /**
     * Clears the service-side tag before unbinding, then drops the slot; an empty slot or a
     * missing service only updates the map.
     */
    private void removeSource(int index) {
        SourceRecord source = getSource(index);
        if (source != null && service != null) {
            service.setSourceTag(index + 1, null);
            service.unbindSource(index + 1, source.getTag());
        }
        sourceMap.remove(Integer.valueOf(index));
    }

    private SourceRecord getSource(int index) {
        return sourceMap.get(index);
    }

    /**
     * Linear scan for the first slot whose tag matches through equalsNullSafe, or -1 if none.
     * Values are never null because setSource rejects null sources. HashMap order is undefined, so
     * duplicate tags may return either slot.
     */
    private int findSourceIndex(String sourceTag) {
        for (Integer i : sourceMap.keySet()) {
            SourceRecord mSourceInfo = sourceMap.get(i);
            if (AppUtils.equalsNullSafe(mSourceInfo.getTag(), sourceTag)) {
                return i;
            }
        }
        return -1;
    }

    private boolean hasSource(int index) {
        return getSource(index) != null;
    }

    /**
     * Reached from code 255 once the one-tile surface exists: attaches it, marks playing, enables
     * controls, then restores the saved audio mode (default 1, the phone microphone) both in the
     * picker and on the stream.
     */
    private void onPlaying(SurfaceView surfaceView) {
        HmLogger.logDebug(getClassTag(), "inPlay ....");
        attachSingleSurface(surfaceView);
        setPreviewState(PreviewState.playing);
        refreshLayout();
        setControlsEnabled(true);
        int defValue = PrefsStore.loadIntForDefault(PrefKey.LP_phoneVoiceMute, 1);
        listPicker.selectIndex(defValue);
        applyVolumeMode(defValue);
    }

    /**
     * Adds a phone audio session whose id is the device type name, at level 5, and records that id
     * in audioInType; the Bluetooth variant below differs only in type and label.
     */
    private void selectPhoneAudio() {
        if (service != null) {
            StreamSession session = new StreamSession(DeviceType.MobilePhone);
            session.setId(DeviceType.MobilePhone.toString());
            session.setGroup(service.getString(R.string.audio_pick_phone));
            session.setLevel(5);
            service.addSession(session);
            audioInType = session.getId();
        }
    }

    private void selectBluetoothAudio() {
        if (service != null) {
            StreamSession session = new StreamSession(DeviceType.Bluetooth);
            session.setId(DeviceType.Bluetooth.toString());
            session.setGroup(service.getString(R.string.audio_pick_bluetooth));
            session.setLevel(5);
            service.addSession(session);
            audioInType = session.getId();
        }
    }

    private void resetFlashlight() {
        setFlashlightSelected(false);
    }

    private boolean isFlashlightOn() {
        return mFlashlightBtn.isSelected();
    }

    private void setFlashlightSelected(boolean z) {
        mFlashlightBtn.setSelected(z);
    }

    /**
     * Removes the Bluetooth audio source from the service; setRecordVoice calls it to drop a
     * previous Bluetooth choice.
     */
    private void useBluetoothInput() {
        if (service != null) {
            service.removeAudioSource(getBluetoothType());
        }
    }

    private String getBluetoothType() {
        return DeviceType.Bluetooth.toString();
    }

    /**
     * Removes the phone audio source from the service; setRecordVoice calls it to drop a previous
     * phone choice.
     */
    private void usePhoneInput() {
        if (service != null) {
            service.removeAudioSource(getPhoneType());
        }
    }

    private String getPhoneType() {
        return DeviceType.MobilePhone.toString();
    }

    @OnClick(R.id.container2)
    public void clickContainer2() {
        swapSurfaces();
    }

    @OnClick(R.id.flashlight_btn)
    public void clickFlashLight() {
        // The button's selected state serves as the flashlight state for this toggle.
        setFlashlight(!isFlashlightOn());
    }

    /**
     * No-op when already in the requested state. The button is marked only when a camera control
     * exists, right before the request is sent, so it never shows a state that was not sent.
     */
    private void setFlashlight(boolean z) {
        boolean isOn = isFlashlightOn();
        if (z == isOn) {
            return;
        }
        if (service != null && service.getCameraControl() != null) {
            setFlashlightSelected(z);
            HmLogger.logDebug(getClassTag(), "clickFlashLight:" + z);
            service.getCameraControl().setFlashlight(z);
        }
    }

    /**
     * Exchanges which surface sits in the small window and which in the full container, re-running
     * layoutSurface with each surface's stored frame size against its new target. A missing
     * surface is skipped while the other still moves. currentTag is flipped so layoutSource routes
     * later size updates the same way.
     */
    private void swapSurfaces() {
        // Guards against a nested call while views are moving; the flag is cleared at the end of
        // the same call.
        if (swapping) {
            return;
        }
        swapping = true;
        if (AppUtils.equalsNullSafe(currentTag, mainTag)) {
            if (mainSurface != null) {
                mContainer2.removeView(mainSurface);
                mContainer.addView(mainSurface);
                layoutSurface(mContainer, mainViewPoint, containerSize, mainSurface);
            }
            if (subSurface != null) {
                mContainer.removeView(subSurface);
                mContainer2.addView(subSurface);
                layoutSurface(mContainer2, subViewPoint, container2Size, subSurface);
            }
            // Any value unequal to mainTag marks the swapped state.
            currentTag = "OTHER_TAG";
        } else {
            if (subSurface != null) {
                mContainer2.removeView(subSurface);
                mContainer.addView(subSurface);
                layoutSurface(mContainer, subViewPoint, containerSize, subSurface);
            }
            if (mainSurface != null) {
                mContainer.removeView(mainSurface);
                mContainer2.addView(mainSurface);
                layoutSurface(mContainer2, mainViewPoint, container2Size, mainSurface);
            }
            currentTag = mainTag;
        }
        swapping = false;
    }

    @OnClick(R.id.cam_change_btn)
    public void clickToggledCam() {
        HmLogger.logDebug(getClassTag(), "clickToggledCam");
        if (service != null && service.getCameraControl() != null) {
            service.getCameraControl().switchCamera();
        }
        hideFocus();
    }

    @OnClick(R.id.volume_btn)
    public void clickAudio() {
        // Item clicks from the picker go to applyVolumeMode.
        listPicker.show();
    }

    @OnClick(R.id.back_btn)
    public void onBack() {
        // Type 0 is the exit prompt, handled by the popup callback set in initViews.
        showPromptDialog(0, null);
    }

    /**
     * Saves the choice, removes the input recorded in audioInType, then adds the new one: 1 phone,
     * 2 Bluetooth. Position 0 removes the current input and adds none.
     */
    public void setRecordVoice(int position) {
        HmLogger.logDebug(getClassTag(), "setRecordVoice:" + position);
        PrefsStore.saveIntFor(PrefKey.LP_phoneVoiceMute, position);
        if (AppUtils.equalsNullSafe(audioInType, getPhoneType())) {
            usePhoneInput();
        } else if (AppUtils.equalsNullSafe(audioInType, getBluetoothType())) {
            useBluetoothInput();
        }
        if (position == 1) {
            selectPhoneAudio();
        } else if (position == 2) {
            selectBluetoothAudio();
        }
    }

    // 0: muted, 1: phone microphone, 2: bluetooth
    private void applyVolumeMode(int position) {
        if (position == 0) {
            mVolumeBtn.setSelected(true);
            mVolumeBlue.setVisibility(View.GONE);
            applyVolume(position);
        } else if (position == 1) {
            mVolumeBtn.setSelected(false);
            mVolumeBlue.setVisibility(View.GONE);
            applyVolume(position);
        } else if (position == 2) {
            mVolumeBtn.setSelected(false);
            mVolumeBlue.setVisibility(View.VISIBLE);
            applyVolume(position);
        }
    }

    /**
     * Without a service nothing happens, not even saving the choice; otherwise the input is
     * switched and the local meter is hidden for mute.
     */
    private void applyVolume(int position) {
        if (service != null) {
            HmLogger.logDebug(getClassTag(), "setVolumeMute:" + position);
            setRecordVoice(position);
            mLocalVolume.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void initViews() {
        // Picker positions from AudioInSpinnerPhone map directly to applyVolumeMode's 0, 1 and 2.
        listPicker = new ListPicker(this, mVolumeBtn, true, Arrays.asList(getResources().getStringArray(R.array.AudioInSpinnerPhone)), true, new OnItemActionListener() {
            @Override
            public void onItemClick(View view, int position, Object data) {
                applyVolumeMode(position);
            }
        });

        findViewById(R.id.onTouchLyt).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every event feeds the scale detector first, so pinches are tracked alongside
                // taps.
                scaleDetector.onTouchEvent(event);
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        HmLogger.logVerbose(getClassTag(), "ACTION_DOWN");
                        // Returning false on ACTION_DOWN means this view gets no further events of
                        // the gesture, so nothing reacts until playing.
                        if (!isPlaying()) {
                            return false;
                        }
                        // Focus and zoom arm only for a playing camera source after a swap
                        // (currentTag unequal to mainTag) and only when the Camera2 path is off.
                        if (isPlaying() && isCameraSource() && !AppUtils.equalsNullSafe(currentTag, mainTag) && !AppConfig.isCamera2()) {
                            touchX = event.getX();
                            touchY = event.getY();
                            focusPending = true;
                            if (zoomAllowed) {
                                zoomEnabled = true;
                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        HmLogger.logVerbose(getClassTag(), "ACTION_UP");
                        // Focus uses the down position, not the up position: the marker is shown,
                        // its hide scheduled and the camera focused there.
                        if (focusPending) {
                            showFocusAt(touchX, touchY);
                            scheduleDismissFocus();
                            setFocusPoint(touchX, touchY);
                        }
                        focusPending = false;
                        zoomEnabled = false;
                        break;
                    // when multi-touch
                    case MotionEvent.ACTION_POINTER_DOWN:
                        HmLogger.logVerbose(getClassTag(), "ACTION_POINTER_DOWN");
                        // A second finger makes the gesture a pinch, so no focus is sent on
                        // release.
                        focusPending = false;
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
        // Confirming the exit prompt (type 0) shows a loading message and releases the stream;
        // cancelling only dismisses.
        setPopupCallback(new ConfirmDialog.ConfirmListener() {

            @Override
            public void onConfirm(Dialog dialog, Object data) {
                dialog.dismiss();
                int type = getPopupDialog().getType();
                switch (type) {
                    case 0:
                        showLoadingProgress(R.string.exiting);
                        VCLiveActivity.this.release();
                        break;
                    default:
                        break;

                }
            }

            @Override
            public void onCancel(Dialog dialog, Object data) {
                dialog.dismiss();
                getPopupDialog().getType();
            }

        });
    }

    /**
     * Only type 0 is configured and shown; other types set type and data but show nothing.
     */
    private void showPromptDialog(int type, Object data) {
        getPopupDialog().setType(type);
        getPopupDialog().setData(data);
        switch (type) {
            // exit prompt
            case 0: {
                getPopupDialog().setMessage(R.string.player_prompt_exit);
                getPopupDialog().setNegativeText(R.string.cancel);
                getPopupDialog().setNegativeVisibility(View.VISIBLE);
                getPopupDialog().setPositiveText(R.string.confirm);
                showPopup();
                break;
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_vc_live;
    }

    @Override
    public void registerListeners() {
        ListenerRegistry.getInstance().addListener(this);
        EventDispatcher2.getInstance().addListener(this);
        FunctionEventDispatcher.getInstance().addListener(this);
    }

    @Override
    public void initData() {
        if (service != null) {
            service.setLiveMode(true);
        }
        // Target sizes for layoutSurface: the full container matches the landscape screen with
        // navigation bar, the small window is 72 by 128 dp in pixels.
        containerSize = ScreenUtils.getLandscapeSizeWithNavBar(this);
        container2Size.x = DensityUtils.dpToPx(this, 72);
        container2Size.y = DensityUtils.dpToPx(this, 128);
        scaleDetector = new ScaleGestureDetector(this, new ScaleListener());
        resetState();
        OutputResolution degree = OutputResolution.degree1;
        CameraResolution screen = CameraResolution.loadResolution();
        LegacyResolution usb = LegacyResolution.loadSaved();
        ExternalResolution externalResolution = ExternalResolution.getExternalResolution();
        EncoderResolution usbEncoderResolution = EncoderResolution.loadSaved();
        HmLogger.logDebug(getClassTag(), "___get resolution=" + getString(screen.getResolution().getStringRes()));
        HmLogger.logDebug(getClassTag(), "___get USB resolution=" + getString(usb.getOption().getStringRes()));
        HmLogger.logDebug(getClassTag(), "___get External resolution=" + getString(externalResolution.getSettingValue().getStringRes()));
        HmLogger.logDebug(getClassTag(), "___get USBEncoder resolution=" + getString(usbEncoderResolution.getOption().getStringRes()));

        if (service != null) {
            // The config is applied twice: first with the common values, then again after the
            // output size is set for the current source type.
            EncoderConfig mEncoderConfig = service.getEncoderConfig();
            LiveUtils.applyDefaultSettings(mEncoderConfig);

            mEncoderConfig.setInterlaced(PrefsStore.loadBooleanForDefault(PrefKey.rtspUseTcp, true));
            mEncoderConfig.setProfileLevel(MirrorMode.Default);
            mEncoderConfig.setInputWidth(degree.getWidth());
            mEncoderConfig.setInputHeight(degree.getHeight());
            mEncoderConfig.setOutputHeight(usbEncoderResolution.getWidth());
            mEncoderConfig.setOutputWidth(usbEncoderResolution.getHeight());
            mEncoderConfig.setPreviewHeight(externalResolution.getWidth());
            mEncoderConfig.setPreviewWidth(externalResolution.getHeight());
            HmLogger.logDebug(getClassTag(), "___set external resulotion width=" + externalResolution.getHeight() + ",height=" + externalResolution.getWidth());
            HmLogger.logDebug(getClassTag(), "___set usbencoder resulotion width=" + usbEncoderResolution.getHeight() + ",height=" + usbEncoderResolution.getWidth());


            int inRate = SourceHelper.getRotationOffset();
            HmLogger.logDebug(getClassTag(), "___set usbEncoder in rate =" + inRate);

            boolean audioEnabled = SourceHelper.isPhoneAutoFocus();
            HmLogger.logDebug(getClassTag(), "___set phone auto focus =" + audioEnabled);
            mEncoderConfig.setAudioEnabled(audioEnabled);

            if (AppConfig.isRefFrameLimited()) {
                mEncoderConfig.setRefFrames(0);
            }
            int outFps = ShowLiveSettings.getOutFps();
            HmLogger.logDebug(getClassTag(), "___set outFps = " + outFps);

            mEncoderConfig.setFrameRateMin(outFps);
            mEncoderConfig.setFrameRate(1);

            mEncoderConfig.setBitrate(SourceHelper.toKilobyteBytes(degree.getBitrate()));
            PushDirection livePushDirection = PushDirection.getDefault();
            boolean livePushVertical = livePushDirection == PushDirection.vertical;
            mEncoderConfig.setTwoPass(livePushVertical);


            if (AppConfig.isCamera2()) {
                CameraResolution camera2Resolution = CameraResolution.load();
                mEncoderConfig.setDisplayWidth(camera2Resolution.getWidth());
                mEncoderConfig.setDisplayHeight(camera2Resolution.getHeight());
                HmLogger.logDebug(getClassTag(), "___set resulotion Camera2Width=" + screen.getWidth() + ",Camera2Height=" + screen.getHeight());
            }
            service.applyEncoderConfig(mEncoderConfig);

            if (currentSource != null) {
                // Camera sources take the output size from OutputResolution.degree1, USB devices
                // from the saved encoder resolution, and any other type a fixed 1280 by 720.
                switch (currentSource.getVideoSource()) {
                    case Camera:
                        mEncoderConfig.setOutputHeight(degree.getHeight());
                        mEncoderConfig.setOutputWidth(degree.getWidth());
                        break;
                    case USB_Device:
                        mEncoderConfig.setOutputHeight(usbEncoderResolution.getWidth());
                        mEncoderConfig.setOutputWidth(usbEncoderResolution.getHeight());
                        break;
                    default:
                        mEncoderConfig.setOutputWidth(1280);
                        mEncoderConfig.setOutputHeight(720);
                        break;
                }
            }
            service.applyEncoderConfig(mEncoderConfig);

            StreamSettings audioSettings = service.getAudioSettings();
            // Audio gets the default bitrate and the selected sampling rate and is enabled; the
            // block is skipped when the service has no audio settings.
            if (audioSettings != null) {
                AudioBitrate audioOut = AudioBitrate.getDefault();
                HmLogger.logDebug(getClassTag(), "___set audioOut =" + audioOut.getBitrate());
                audioSettings.setBitrate(audioOut.getBitrate());

                AudioSamplingRate audioInRate = AudioSamplingRate.getSelected();
                HmLogger.logDebug(getClassTag(), "___set AudioSamplingRate =" + audioInRate.getRate());
                audioSettings.setSampleRate(audioInRate.getRate());
                audioSettings.setEnabled(true);
                service.applyAudioSettings(audioSettings);
            }
        }

        // Two stream slots; the controller posts to handler and reaches the slots through the
        // StreamManager below, which forwards to setSource, removeSource and the other slot
        // helpers.
        interactController = new LivePlayerInteractController(this, false);
        interactController.setStreamCount(2);
        interactController.setHandler(handler);
        interactController.setStreamManager(new LivePlayerInteractController.StreamManager() {

            @Override
            public void setStreamInfo(int n, SourceRecord streamInfo) {
                setSource(n, streamInfo);
            }

            @Override
            public void sendRoomCode(String roomCode) {

            }

            @Override
            public void removeStreamAt(int n) {
                removeSource(n);
            }

            @Override
            public boolean hasStreamAt(int n) {
                return hasSource(n);
            }

            @Override
            public com.hm.live.ui.activity.interact.InteractRoomController.PositionView getViewHolder(int n) {
                // No per-slot view holder; surfaces are placed by tag in attachSurface instead.
                return null;
            }

            @Override
            public void exit() {
                // Same release path as the exit dialog, but it also tells the render thread the UI
                // has stopped.
                GlRenderThread.onUiStop();
                showLoadingProgress(R.string.exiting);
                release();
            }

            @Override
            public SourceRecord getStreamInfoAt(int n) {
                return getSource(n);
            }

            @Override
            public void releaseSlotAt(int n) {
            }

            @Override
            public int getPositionOfSource(String sourceTag) {
                return findSourceIndex(sourceTag);
            }

        });
        ArrayList<SourceRecord> sources = new ArrayList<>();
        SourceRecord mLocalSourceInfo = currentSource;
        sources.add(mLocalSourceInfo);
        if (service != null) {
            // The service's source list is cleared before the local camera is bound to slot 0.
            service.clearSources();
            setSource(0, mLocalSourceInfo);
        }
        if (service != null) {
            service.setOverlays(new ArrayList<>());
        }
        if (!isPlaying() && !isLoading()) {
            setPreviewState(PreviewState.loading);
        }
        // Playback starts 500 ms later; an exception is printed and the state stays loading.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    startPlayback(currentSource);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 500);
    }

    /**
     * Requests a one-tile mosaic holding only this source's tag and starts the preview; the
     * surface arrives through onSurfaceCreated as code 255.
     */
    private void startPlayback(SourceRecord sourceRecord) {
        if (sourceRecord == null) {
            return;
        }

        if (!isPlaying() && !isLoading()) {
            setPreviewState(PreviewState.loading);
        }
        if (service != null) {
            ArrayList<String> tags = new ArrayList<>();
            tags.add(sourceRecord.getTag());
            service.setMosaicLayout(MosaicType.mosaic1x1, tags);
            service.startPreview();
        }
    }

    /**
     * Prepares the camera on the Camera2 path, destroys the interact controller and nulls it so a
     * second call skips it, cancels timers and stops streaming. Called from the exit dialog, the
     * controller's exit and onRelease.
     */
    private void release() {
        if (AppConfig.isCamera2()) {
            CameraHelper.prepareCamera();
        }
        if (interactController != null) {
            interactController.destroy();
            interactController = null;
        }
        cancelTimers();
        running = false;
        if (service != null) {
            service.stopStreaming();
        }
    }

    @Override
    public void parseIntent(Intent intent) {
        // Sets full screen and keeps the screen on, then builds the local camera source. Both tags
        // take its tag, so the camera starts in the small window and other sources in the full
        // container.
        ScreenUtils.setFullScreenFlags(getWindow());
        LiveUtils.hideRecordPopMenu();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        currentSource = SourceHelper.createCameraItem(getApplicationContext());
        currentTag = currentSource.getTag();
        mainTag = currentSource.getTag();
        roomId = intent.getStringExtra(IntentKey.id.getKey());
        roomName = intent.getStringExtra(IntentKey.name.getKey());
        HabitLogger.getInstance().addLog(ReportEvent.ReportSubtype.F_RemoteScreen);
    }

    @Override
    public void onItem(final SourceRecord sourceRecord) {
        // Flips visibility of the surface matching the source: the single surface for null, the
        // main one for mainTag, otherwise the sub one. runOnUiThread is used because views may
        // only be changed on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (sourceRecord == null) {
                    if (singleSurface != null) {
                        singleSurface.setVisibility(View.INVISIBLE);
                        singleSurface.setVisibility(View.VISIBLE);
                    }
                } else if (AppUtils.equalsNullSafe(mainTag, sourceRecord.getTag())) {
                    if (mainSurface != null) {
                        mainSurface.setVisibility(View.INVISIBLE);
                        mainSurface.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (subSurface != null) {
                        subSurface.setVisibility(View.INVISIBLE);
                        subSurface.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    @Override
    public void onRangeItem(SourceRecord sourceRecord, int width, int height) {
        // Dropped until currentSource exists; the tag and size go to code 234.
        if (currentSource != null) {
            sendMessageWithData(handler, 234, width, height, sourceRecord.getTag(), null);
        }
    }

    @Override
    public void onSurfaceCreated(MosaicType type, SurfaceView surfaceView, int width, int height) {
        // The mosaic type is not used; surface and size go to code 255.
        sendMessageWithData(handler, 255, width, height, surfaceView, null);
    }

    @Override
    public void onSurfaceChanged(SourceRecord sourceRecord, SurfaceView surfaceView, final int width, final int height) {
        // Updates without a source are dropped.
        if (sourceRecord != null) {
            String tag = sourceRecord.getTag();
            Bundle data = new Bundle();
            data.putString("tag", tag);
            sendMessageWithData(handler, 235, width, height, surfaceView, data);
        }
    }

    @Override
    public void onSurfaceError(SourceRecord sourceRecord, String error) {
        sendMessageWithObj(handler, 8, error);
    }

    @Override
    public void onRelease() {
        release();
        ListenerRegistry.getInstance().unregister(this);
        EventDispatcher2.getInstance().removeListener(this);
        // Clears every pending message and runnable, including the delayed camera switch, surface
        // re-add and playback start, so none run after release.
        handler.removeCallbacksAndMessages(null);
        clearSingleSurface();
        LiveUtils.showRecordPopMenu();
    }

    @Override
    public void onFlagIndex(SourceRecord sourceRecord, int kbps, boolean on) {
        // kbps is passed through unchanged; updateVolumeMeter divides it by 100.
        sendMessageWithData(handler, 183, kbps, on ? 1 : 0, sourceRecord.getAudioSrcRecord() != null && sourceRecord.getAudioSrcRecord().getType() != null
                ? sourceRecord.getAudioSrcRecord().getType().toString() : null, null);
    }
}
