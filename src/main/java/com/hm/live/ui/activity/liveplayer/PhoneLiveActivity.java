/*
 * Runs a full-screen live session that previews the phone camera and pushes the stream to a device
 * picked from a bottom list. initData configures the encoder and audio on the inherited service,
 * registers the camera source from parseIntent, and starts preview after a short delay. The
 * rendered surface comes back through onSurfaceCreated and the handler, and startPlaying attaches
 * it. Most listener callbacks only post messages, so handler does the view and state work. Pushing
 * starts when a device reports the start state after a push URL was stored. It stops on disconnect
 * or in stopAll, which the exit dialog runs.
 */
package com.hm.live.ui.activity.liveplayer;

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

import app.audio.type.DeviceType;
import app.audio.type.InputType;
import app.audio.type.MirrorMode;
import app.audio.type.MosaicType;

import app.adapter.OnItemActionListener;
import app.base2.BaseCompatActivity;
import app.config2.AppConfig;
import app.config2.PrefKey;
import app.config2.DeviceInfo2.ActionType;
import app.device.model.DevRecord;
import app.listener.CallbackRegistry;
import app.listener.EventDispatcher2;
import app.listener.EventRegistry;
import app.listener.FunctionEventDispatcher;
import app.listener.ItemListListener;
import app.listener.StateListenerHub;
import app.listener.XDataCallback;
import app.listener.XPairCallback;
import app.model3.AudioBitrate;
import app.model3.AudioSamplingRate;
import app.model3.OutputResolution;
import app.model3.EncoderResolution;
import app.model3.ExternalResolution;
import app.model3.LegacyResolution;
import app.model3.CameraResolution;
import app.model3.PushDirection;
import app.render.GlRenderThread;
import app.stream.StreamSession;
import app.stream.EncoderConfig;
import app.stream.SourceRecord;
import app.stream.StreamSettings;
import app.stream.StreamTarget;
import app.stream2.CameraHelper;
import app.util2.LayoutSizing;
import app.util2.LiveUtils;
import app.util2.ScreenUtils;
import app.util2.SourceHelper;
import app.util3.AppUtils;
import app.util3.DeviceChecks;
import app.util3.HmLogger;
import app.util3.PrefsStore;

import account.ReportEvent;

import filter.FilterType;

import live.habit.HabitLogger;

import app.dispatch.FinishListener;
import app.dispatch.FlagIndexListener;
import app.dispatch.ListenerRegistry;
import app.dispatch.RangeListener;
import app.dispatch.VideoViewListener;

import widget.picker.ListPicker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements the callback interfaces it registers for in registerListeners and drops in onRelease.
 * previewState, pushing and the timer are the state shared by those callbacks, the buttons and the
 * touch handling.
 */
public class PhoneLiveActivity extends BaseCompatActivity implements FinishListener, RangeListener, FlagIndexListener,
        XDataCallback, ItemListListener, XPairCallback, VideoViewListener, StateListenerHub {

    /**
     * Message codes for handler. Callbacks and the timer post them through the sendMessage
     * helpers, so the work they carry runs on the handler's thread. MSG_UPDATE_TIME carries the
     * running second count from the timer task.
     */
    private final static int MSG_UPDATE_TIME = 1;
    private final static int MSG_DISMISS_FOCUS = 5;
    private final static int MSG_SHOW_MESSAGE = 8;

    private final static int MSG_UPDATE_DEV_DISCONNECTED = 170;

    private final static int MSG_UPDATE_DEV_CONNECTED = 171;

    private final static int MSG_UPDATE_PUSH_URL = 172;

    private final static int MSG_UPDATE_DEV_CONNECT_ERROR = 173;

    private final static int MSG_UPDATE_LIVE_UI_CONNECTED = 174;

    private final static int MSG_UPDATE_LIVE_UI_VisibleList = 175;

    private final static int MSG_UPDATE_VOLUME_METER = 183;

    private final static int MSG_UPDATE_LIVE_UI_FINISH_Adapter = 184;

    private final static int MSG_UPDATE_FOCUS_POINT = 235;

    private static final int MSG_VIDEO_VIEW = 250;

    private final static int MSG_UPDATE_FLASHLIGHT = 251;

    private final static int MSG_RESET_Status = 254;

    private final static int MSG_RENDER_SURFACE = 255;

    /**
     * Dialog type given to showExitDialog and read back through getPopupDialog().getType() in the
     * popup callback to pick the action.
     */
    private final static int DIALOG_TYPE_EXIT = 0;


    @BindView(R.id.text_info)
    TextView mInfoText;
    @BindView(R.id.container)
    FrameLayout mContainer;
    @BindView(R.id.container_layout)
    FrameLayout mContainerLayout;

    @BindView(R.id.container_single)
    FrameLayout mContainerSingle;

    @BindView(R.id.live_btn)
    TextView mLiveBtn;

    @BindView(R.id.cam_change_btn)
    ImageView mToggledCamBtn;
    @BindView(R.id.local_volume)
    VolumeView mLocalVolume;
    @BindView(R.id.volume_btn)
    View mVolumeBtn;

    @BindView(R.id.volume_btn_blue)
    View mVolumeBlue;

    @BindView(R.id.focus_img)
    View mFocusView;

    @BindView(R.id.flashlight_btn)
    ImageView mFlashlightBtn;

    @BindView(R.id.beauty_btn)
    View mBeautyBtn;

    @BindView(R.id.dev_bottom)
    View mBottomOutView;

    /**
     * Destination for startPush. It is written only through setPushUrl, which ignores new values
     * while pushing, so a URL arriving mid-push cannot replace the one in use.
     */
    private String pushUrl;

    /**
     * DeviceType name of the audio source last added by pickPhoneAudio or pickBluetoothAudio.
     * setRecordVoice compares against it to remove that source before another choice is applied.
     */
    private String audioDeviceId;

    /**
     * Added to the focus rectangle bounds in updateSurfaceSize and subtracted from tap coordinates
     * in setFocusAt.
     */
    private int xOffset;
    private int yOffset;
    /**
     * Set on ACTION_DOWN while firstFrame is true and cleared when the finger lifts.
     * ZoomGestureListener changes zoom only while it is set, so a pinch must begin with a tap on
     * the live camera preview.
     */
    private boolean zoomGesture = false;
    /**
     * Landscape screen size including the navigation bar, set in initData. It is the crop target
     * for the surface and the bounds within which the focus marker is clamped.
     */
    private Point containerSize = new Point();
    private Point viewSize = new Point();
    private Point focusPoint = new Point();
    /**
     * True from setPushing(true) until setPushing(false) or stopAll. It guards setPushUrl and the
     * MSG_UPDATE_PUSH_URL case.
     */
    private boolean pushing = false;
    /**
     * Follows the play state through onPlayStarted. While true, a touch on the preview arms
     * zoomGesture.
     */
    private boolean firstFrame = true;
    /**
     * Both are rebuilt on every startTimer, because cancelTimer nulls them and a cancelled
     * TimerTask cannot be scheduled again.
     */
    private Timer timer;
    private TimerTask timerTask;
    ListPicker audioInSpinner;

    private SurfaceView surfaceView;

    /**
     * Cropped surface size from updateSurfaceSize. The container and the surface holder are sized
     * to it, and the focus rectangle is derived from it.
     */
    private Point fixedSize;
    private long elapsedSeconds;
    private SourceRecord currentDevice;
    private Animation focusAnimation;
    private ScaleGestureDetector scaleDetector;
    /**
     * Set when ACTION_DOWN lands inside the focus rectangle. It is cleared by a second finger or
     * on release, so only a single-finger tap triggers focusing.
     */
    private boolean focusPending;
    private float touchX;
    private float touchY;
    /**
     * Bounds of the middle third of the cropped surface. Only taps strictly inside them start a
     * focus.
     */
    private int focusLeft;
    private int focusRight;
    private int focusTop;
    private int focusBottom;

    SearchItem searchItem;
    private PreviewState previewState;

    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * constructs the activity. Every case below touches views or shared state and relies on that
     * thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_DISMISS_FOCUS:
                    dismissFocus();
                    break;
                case MSG_SHOW_MESSAGE: {
                    Object obj = msg.obj;
                    // Only String payloads are shown. Any other object is dropped without a toast.
                    if (obj != null && obj instanceof String) {
                        showToastTimed(String.valueOf(obj), 1);
                    }
                }
                break;
                case MSG_UPDATE_FOCUS_POINT:
                    focusPoint.x = msg.arg1;
                    focusPoint.y = msg.arg2;
                    updateInfo();
                    break;
                case MSG_UPDATE_VOLUME_METER:
                    updateVolumeMeter((String) msg.obj, msg.arg1, msg.arg2 == 1);
                    break;
                case MSG_VIDEO_VIEW: {
                    if (msg.obj != null) {
                        // Size reports are ignored once playing. During playback the size is set
                        // by MSG_RENDER_SURFACE before the surface is attached.
                        if (isPlaying()) {
                            return;
                        }
                        setViewSize(msg.arg1, msg.arg2);
                        updateSurfaceSize();
                    }
                    break;
                }
                case MSG_UPDATE_FLASHLIGHT:
                    // Flashlight state is applied only while playing. arg1 carries enabled and
                    // arg2 carries selected, each as 1 for true.
                    if (isPlaying()) {
                        setFlashlightEnabled(msg.arg1 == 1);
                        setFlashlightSelected(msg.arg2 == 1);
                    }
                    break;
                // The only place in this class that calls finish(). It is reached through
                // onFinish, and it also dismisses the loading progress shown by the exit dialog.
                case MSG_UPDATE_LIVE_UI_FINISH_Adapter: {
                    dismissLoading();
                    finish();
                }
                break;
                case MSG_RENDER_SURFACE: {
                    if (msg.obj != null) {
                        int width = msg.arg1;
                        int height = msg.arg2;
                        SurfaceView surface = (SurfaceView) msg.obj;
                        // A view that already has a parent cannot be added to mContainer, because
                        // addView throws in that case. The preview is reset through
                        // MSG_RESET_Status with a play-failure message instead.
                        if (surface.getParent() != null) {
                            HmLogger.logError(getClassTag(), "surface has parent view!!!!");
                            sendMessageWithObj(handler, MSG_RESET_Status, getString(R.string.fail_play));
                        } else {
                            // The texture size must be stored before startPlaying, because
                            // startPlaying calls updateSurfaceSize, which crops viewSize to the
                            // container.
                            setViewSize(width, height);
                            startPlaying(surface);
                        }
                    }
                }
                break;
                case MSG_UPDATE_LIVE_UI_VisibleList: {
                    if (msg.obj != null) {
                        // The device list is refreshed only while the bottom search view is open.
                        // Results that arrive after it closes are dropped.
                        SearchItem item = searchItem;
                        if (item != null && item.isBottomViewVisible()) {
                            searchItem.updateList((List) msg.obj);
                        }
                    }
                }
                break;
                case MSG_UPDATE_DEV_DISCONNECTED: {
                    // Stores the device in the live button tag, shows a disconnect toast, and
                    // stops any push and its timer.
                    updateLiveButton(false, (DevRecord) msg.obj);
                    setPushing(false);
                }
                break;
                case MSG_UPDATE_DEV_CONNECTED: {
                    if (msg.obj != null) {
                        DevRecord dev = (DevRecord) msg.obj;
                        updateLiveButton(true, dev);
                    }
                }
                break;
                case MSG_UPDATE_PUSH_URL: {
                    // Ignored while pushing. Otherwise the URL from the message bundle is stored,
                    // and projection to the device is requested. A status that
                    // DeviceChecks.isNotSpecialState rejects shows a failure message and clears
                    // the connected mark in the list.
                    if (!pushing) {
                        DevRecord dev = (DevRecord) msg.obj;

                        setPushUrl(msg.getData().getString("url"));

                        if (service != null) {
                            int status = service.projectDevice(dev, ActionType.start);
                            if (!DeviceChecks.isNotSpecialState(status)) {
                                showSubmitFailure(status);
                                SearchItem searchItem = PhoneLiveActivity.this.searchItem;
                                if (searchItem.isBottomViewVisible()) {
                                    searchItem.clearConnected();
                                }
                            }
                        }
                    }
                }

                break;
                case MSG_UPDATE_DEV_CONNECT_ERROR: {
                    if (msg.obj != null) {
                        SearchItem searchItem = PhoneLiveActivity.this.searchItem;
                        if (searchItem != null) {
                            if (searchItem.isBottomViewVisible()) {
                                searchItem.clearConnected();
                                showErrorToast((String) msg.obj);
                            }
                        }
                    }
                }
                break;
                case MSG_UPDATE_LIVE_UI_CONNECTED: {
                    if (msg.obj != null) {
                        // Marks the device connected in the list and closes the bottom view when
                        // it is open.
                        String devId = (String) msg.obj;
                        SearchItem searchItem = PhoneLiveActivity.this.searchItem;
                        if (searchItem != null) {
                            if (searchItem.isBottomViewVisible()) {
                                searchItem.onConnected(devId);
                                searchItem.hideBottomView();
                            }
                        }
                        // Pushing starts only if MSG_UPDATE_PUSH_URL stored a URL first. For
                        // example, a URL message followed by the device start state leads to
                        // setPushing(true), which calls startPush with that URL and starts the
                        // timer.
                        if (pushUrl != null) {
                            setPushing(true);
                        }
                    }
                }
                break;
                case MSG_RESET_Status: {
                    // Shows the error, stops the preview with clearing, then cancels the timer and
                    // hides the focus marker.
                    showErrorToast((String) msg.obj);
                    stopPreview(false);
                    resetState();
                }
                break;
                default:
            }
        }
    };

    private void setPushUrl(String url) {
        if (!pushing) {
            this.pushUrl = url;
        }
    }

    private void clearSurfaceState() {
    }

    private void setToggleCamEnabled(boolean val) {
        mToggledCamBtn.setEnabled(val);
    }

    /**
     * Acts only when a service exists. It persists and routes audio through setRecordVoice, then
     * hides the local volume meter for level 0 and shows it for 1 or 2.
     */
    private void setVolumeLevel(int val) {
        if (service != null) {
            HmLogger.logDebug(getClassTag(), "setVolumeMute:" + val);
            setRecordVoice(val);
            mLocalVolume.setVisibility(val == 0 ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Moves the focus marker so it is centred on the tap and restarts its scale-in animation. The
     * pending auto-dismiss is removed first, so an older timeout cannot hide the new marker.
     */
    private void showFocus(float rawX, float rawY) {
        HmLogger.logDebug(getClassTag(), "show focus:x=" + rawX + ",y=" + rawY);

        handler.removeMessages(MSG_DISMISS_FOCUS);

        // Hiding the view and clearing its animation before showing it makes a repeated tap replay
        // the animation from the start.
        mFocusView.setVisibility(View.GONE);
        mFocusView.clearAnimation();
        mFocusView.setVisibility(View.VISIBLE);

        int width = mFocusView.getMeasuredWidth();
        int height = mFocusView.getMeasuredHeight();

        // The left edge is clamped into the container. For example, with containerSize.x 1920 and
        // width 100, rawX 1900 gives x 1850, which then clamps to 1820, and rawX 20 gives -30,
        // which clamps to 0.
        int x = (int) (rawX - width / 2);
        if (x < 0) {
            x = 0;
        }
        if (x + width > containerSize.x) {
            x = containerSize.x - width;
        }

        int y = (int) (rawY - height / 2);
        if (y < 0) {
            y = 0;
        }
        if (y + height > containerSize.y) {
            y = containerSize.y - height;
        }

        HmLogger.logDebug(getClassTag(), "show focus:x=" + x + ",y=" + rawY);
        ((FrameLayout.LayoutParams) mFocusView.getLayoutParams()).setMargins(x, y, 0, 0);
        // The animation is loaded once and reused for later taps.
        if (focusAnimation == null)
            focusAnimation = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.focus_scale_in);
        mFocusView.startAnimation(focusAnimation);
    }

    /**
     * Only DIALOG_TYPE_EXIT configures and shows the popup. Other types only set the type and
     * data, without showing it. The payload is stored on the dialog and comes back in the popup
     * callback.
     */
    private void showExitDialog(int type, Object payload) {
        getPopupDialog().setType(type);
        getPopupDialog().setData(payload);
        switch (type) {
            case DIALOG_TYPE_EXIT:
                getPopupDialog().setMessage(R.string.player_prompt_exit);
                getPopupDialog().setNegativeText(R.string.cancel);
                getPopupDialog().setPositiveVisibility(View.VISIBLE);
                getPopupDialog().setPositiveText(R.string.confirm);
                showPopup();
                break;
            default:
        }

    }

    /**
     * Does nothing when the state is unchanged, so repeated connect or disconnect messages neither
     * restart the push nor reset the timer.
     */
    private void setPushing(boolean val) {
        if (pushing == val)
            return;
        HmLogger.logDebug(getClassTag(), "toggled push state .isPush=" + val);
        pushing = val;
        if (pushing) {
            startPush(true);
            startTimer();
        } else {
            cancelTimer();
            stopPush();
        }
    }

    /**
     * Pushes to the single stored URL, and only while a service exists and preview is playing.
     * Otherwise it shows a parameter error. The flag is only logged.
     */
    private void startPush(boolean b) {
        HmLogger.logDebug(getClassTag(), "start push....flag=" + b);
        if (service != null && isPlaying()) {
            StreamTarget target = new StreamTarget();
            target.setUrl(this.pushUrl);
            service.startPush(Arrays.asList(target));
        } else {
            showErrorToastRes(R.string.param_error);
        }
    }

    private void startTimer() {
        // Calling cancelTimer first resets elapsedSeconds to 0 and nulls both objects, so each
        // start counts from zero with a fresh Timer and TimerTask.
        cancelTimer();
        if (timer == null)
            timer = new Timer();

        if (timerTask == null) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    // Posts the current count, then increments it. The first tick fires at once
                    // with 0, and later ticks follow every 1000 ms with 1, 2, and so on.
                    sendMessageWithObj(handler, MSG_UPDATE_TIME, elapsedSeconds++);
                }
            };
        }

        if (timer != null && timerTask != null)
            timer.schedule(timerTask, 0, 1000);

    }

    /**
     * Does nothing when the state is unchanged. Any real change hides the focus marker.
     */
    private void setPreviewState(PreviewState s) {
        if (previewState == s)
            return;

        HmLogger.logDebug(getClassTag(), "toggled preview state=" + s);
        previewState = s;
        dismissFocus();
        switch (s) {
            default:
        }
    }

    private void stopPreview(boolean onStop) {
        // Returns early when already stopped, so repeated calls and calls before any preview do
        // nothing.
        if (!isPlaying() && !isLoading()) {
            return;
        }
        HmLogger.logDebug(getClassTag(), "stop preview....");
        if (service != null) {
            service.stopStreaming();
        }
        removeSurface();
        setPreviewState(PreviewState.stopped);
        hideFlashlight();
        onPlayStarted(false);
        // Only a stop that is not tied to onStop also clears the surface state.
        if (!onStop) {
            clearSurfaceState();
        }
    }

    private void setFlashlightSelected(boolean b) {
        mFlashlightBtn.setSelected(b);
    }

    private void stopPush() {
        HmLogger.logDebug(getClassTag(), "stop push....");
        if (service != null) {
            service.stopPush();
        }

    }

    /**
     * Cancels the timer, clears the surface state and hides the focus marker. It is used at
     * start-up and after a play failure.
     */
    private void resetState() {
        cancelTimer();
        clearSurfaceState();
        dismissFocus();
    }

    private void updateInfo() {
    }

    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }

        // Resetting the counter and clearing the info text happen on every cancel, including the
        // one inside startTimer.
        elapsedSeconds = 0;
        mInfoText.setText(null);
        updateInfo();
    }

    private void updateLiveButton(boolean connected, DevRecord dev) {
        // The tag holds the last device reported as connected or disconnected. stopAll reads it to
        // stop projection.
        mLiveBtn.setTag(dev);
        if (connected) {
            mLiveBtn.setText(R.string.player_phone_live_btn_text_selected);
        } else {
            showErrorToastRes(R.string.player_dev_disconnect);
            mLiveBtn.setText(R.string.player_phone_live_btn_text);
        }
    }

    private void updateSurfaceSize() {
        if (surfaceView != null) {
            // Crops the texture size to the container size and derives the tap-focus rectangle
            // from the result. For example, a fixedSize of 1500x900 with zero offsets gives x
            // between 500 and 1000 and y between 300 and 600.
            fixedSize = LayoutSizing.cropSize(viewSize, containerSize);
            focusRight = fixedSize.x * 2 / 3 + xOffset;
            focusLeft = fixedSize.x / 3 + xOffset;
            focusBottom = fixedSize.y * 2 / 3 + yOffset;
            focusTop = fixedSize.y / 3 + yOffset;
            HmLogger.logDebug(getClassTag(), "update focus xdis=" + xOffset + ",ydis=" + yOffset);
            HmLogger.logDebug(getClassTag(),
                    "update focus x=(" + focusLeft + "," + focusRight + "),y=(" + focusTop + "," + focusBottom + ")");

            // The layout params are changed in place, with no requestLayout call here.
            mContainer.getLayoutParams().width = fixedSize.x;
            mContainer.getLayoutParams().height = fixedSize.y;

            HmLogger.logDebug(getClassTag(),
                    "update size=" + fixedSize + ",viewPoint" + viewSize + ",containerPoint" + containerSize);

            // Sets the surface buffer to the cropped size so it matches the container.
            surfaceView.getHolder().setFixedSize(fixedSize.x, fixedSize.y);
        }
    }

    private void updateVolumeMeter(String sourceId, int level, boolean playing) {
        // Converts the 0 to 100 level into a fraction, so 45 becomes 0.45. Only sources that
        // DeviceChecks.isSpecialDevice accepts update the local meter.
        float per = Float.valueOf(level) / 100.0F;
        if (DeviceChecks.isSpecialDevice(sourceId)) {
            mLocalVolume.setPlay(playing);
            mLocalVolume.setPer(per);
        }
    }

    /**
     * Returns 0 when there is no service or camera control.
     */
    private int getZoom() {
        int i = 0;
        if (service != null && service.getCameraControl() != null) {
            i = service.getCameraControl().getZoom();
            HmLogger.logDebug(getClassTag(), "get current zoom=" + i);
        }
        return i;
    }

    /**
     * Reads getMaxZoom2 from the camera control and returns 0 when there is no control, so in that
     * case adjustZoom can only step within 0.
     */
    private int getMaxZoom() {
        int i = 0;
        if (service != null && service.getCameraControl() != null) {
            i = service.getCameraControl().getMaxZoom2();
            HmLogger.logDebug(getClassTag(), "get max zoom=" + i);
        }
        return i;
    }

    private void setZoom(int zoom) {
        HmLogger.logDebug(getClassTag(), "set zoom =" + zoom);
        if (service != null && service.getCameraControl() != null) {
            service.getCameraControl().setZoom(zoom);
        }
    }

    /**
     * Moves zoom by one step per call. A step that would leave the range 0 to maxZoom is skipped;
     * for example, zoom 10 with maxZoom 10 and up set gives 11, so nothing is set.
     */
    private void adjustZoom(boolean up) {
        HmLogger.logDebug(getClassTag(), "set zoom:enlarge=" + up);
        if (service != null && service.getCameraControl() != null) {

            int zoom = getZoom();
            int maxZoom = getMaxZoom();

            HmLogger.logDebug(getClassTag(), "get zoom = " + zoom + ",zoomMax = " + maxZoom);

            if (up)
                zoom++;
            else
                zoom--;

            if (zoom < 0 || zoom > maxZoom)
                return;

            setZoom(zoom);
        }
    }

    private void setViewSize(int width, int height) {
        viewSize.x = width;
        viewSize.y = height;
        HmLogger.logDebug(getClassTag(), "update view size=(" + width + "," + height + ")");
    }

    private void dismissFocus() {
        HmLogger.logDebug(getClassTag(), "dismiss focus");
        // Removes the pending delayed dismiss as well as hiding the view, so a stale timeout
        // cannot fire later.
        handler.removeMessages(MSG_DISMISS_FOCUS);
        mFocusView.setVisibility(View.GONE);
    }

    private void setFlashlightEnabled(boolean b) {
        mFlashlightBtn.setEnabled(b);
    }

    private void setFlashlight(boolean val) {
        // The button's selected state is the on/off record. A request matching it does nothing,
        // and the button changes only when a camera control exists to receive the command.
        if (val == isFlashlightOn())
            return;
        if (service != null && service.getCameraControl() != null) {
            setFlashlightSelected(val);
            HmLogger.logDebug(getClassTag(), "clickFlashLight:" + val);
            service.getCameraControl().setFlashlight(val);
        }
    }

    /**
     * Coordinates are truncated to int and shifted by the offsets before they go to the camera
     * control.
     */
    private void setFocusAt(float locationX, float locationY) {
        HmLogger.logDebug(getClassTag(), "set focus:x=" + (locationX - xOffset) + ",y=" + (locationY - yOffset));
        if (service != null && service.getCameraControl() != null) {
            service.getCameraControl().focusAt((int) locationX - xOffset, (int) locationY - yOffset);
        }
    }

    /**
     * True while the device search bottom view is visible. Touches on the preview are then passed
     * through untouched.
     */
    boolean isSearching() {
        SearchItem searchItem = this.searchItem;
        return searchItem != null && searchItem.isBottomViewVisible();
    }

    private boolean isFlashlightOn() {
        return mFlashlightBtn.isSelected();
    }

    /**
     * Saves the choice, removes the previously added phone or Bluetooth source by its stored id,
     * then adds the newly picked one. Index 0 adds nothing, 1 adds the phone source, 2 adds
     * Bluetooth, and other values only save and remove.
     */
    public void setRecordVoice(int val) {
        HmLogger.logDebug(getClassTag(), "setRecordVoice:" + val);
        PrefsStore.saveIntFor(PrefKey.LP_phoneVoiceMute, val);
        // switchToPhone and switchToBluetooth remove the source whose id matches audioDeviceId,
        // before index 1 or 2 adds one again.
        if (AppUtils.equalsNullSafe(audioDeviceId, getMobilePhoneType()))
            switchToPhone();
        else if (AppUtils.equalsNullSafe(audioDeviceId, getBluetoothType()))
            switchToBluetooth();
        if (val == 1)
            pickPhoneAudio();
        else if (val == 2)
            pickBluetoothAudio();
    }

    /**
     * Builds a Bluetooth audio source whose id is the enum name, so switchToBluetooth can remove
     * it by that same string. Level is fixed at 5.
     */
    private void pickBluetoothAudio() {
        if (service != null) {
            DeviceType type = DeviceType.Bluetooth;
            StreamSession device = new StreamSession(type);
            device.setId(type.toString());
            device.setGroup(service.getString(R.string.audio_pick_bluetooth));
            device.setLevel(5);
            service.addAudioSource(device);
            audioDeviceId = device.getId();
        }
    }

    /**
     * Same as pickBluetoothAudio, but with the MobilePhone device type and its own group label.
     */
    private void pickPhoneAudio() {
        if (service != null) {
            DeviceType type = DeviceType.MobilePhone;
            StreamSession device = new StreamSession(type);
            device.setId(type.toString());
            device.setGroup(service.getString(R.string.audio_pick_phone));
            device.setLevel(5);
            service.addAudioSource(device);
            audioDeviceId = device.getId();
        }
    }

    /**
     * Empties the preview container and drops the reference, which also makes updateSurfaceSize a
     * no-op until a new surface is added.
     */
    private void removeSurface() {
        mContainer.removeAllViews();
        surfaceView = null;
    }

    /**
     * Clears any earlier surface before holding the new one. If addView fails, the exception is
     * printed and the field still points at the new view.
     */
    private void addSurface(SurfaceView surfaceView) {
        removeSurface();
        this.surfaceView = surfaceView;
        try {
            mContainer.addView(surfaceView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startLoadingDevice(SourceRecord sourceRecord) {
        if (sourceRecord == null) {
            return;
        }
        // Enters loading only from the stopped or initial state. Being already playing or loading
        // is left unchanged.
        if (!isPlaying() && !isLoading())
            setPreviewState(PreviewState.loading);
        if (service != null) {
            ArrayList<String> playList = new ArrayList<>();
            playList.add(sourceRecord.getTag());
            // Uses a one-tile mosaic holding only this source's tag, then starts preview. The
            // surface comes back through onSurfaceCreated.
            service.setMosaicLayout(MosaicType.mosaic1x1, playList);
            service.startPreview();
        }

    }

    /**
     * Attaches the rendered surface, marks playing, sizes it, and enables the flashlight and
     * camera-toggle buttons. It then restores the saved audio choice and beauty setting.
     */
    private void startPlaying(SurfaceView surfaceView) {
        HmLogger.logDebug(getClassTag(), "inPlay ....");
        addSurface(surfaceView);
        setPreviewState(PreviewState.playing);

        updateSurfaceSize();

        onPlayStarted(true);

        // The saved audio index defaults to 1 and drives both the picker selection and
        // setVolumeState, which persists it again through setRecordVoice.
        int mute = PrefsStore.loadIntForDefault(PrefKey.LP_phoneVoiceMute, 1);
        audioInSpinner.selectIndex(mute);

        setVolumeState(mute);
        // A stored true means beauty is on. setBeauty(false) leaves the button unselected and
        // applies the BEAUTY filter.
        final boolean hasBeauty = PrefsStore.loadBooleanFor(PrefKey.LP_phoneBeauty);
        if (hasBeauty) {
            setBeauty(false);
        }

    }

    /**
     * Index 0 selects the volume button, 1 clears it, and 2 clears it and shows the blue
     * indicator. Each of these applies the level. Any other index changes nothing.
     */
    private void setVolumeState(int fate) {
        if (fate == 0) {
            mVolumeBtn.setSelected(true);
            mVolumeBlue.setVisibility(View.GONE);
            setVolumeLevel(fate);
        } else if (fate == 1) {
            mVolumeBtn.setSelected(false);
            mVolumeBlue.setVisibility(View.GONE);
            setVolumeLevel(fate);
        } else if (fate == 2) {
            mVolumeBtn.setSelected(false);
            mVolumeBlue.setVisibility(View.VISIBLE);
            setVolumeLevel(fate);
        }
    }

    private void hideFlashlight() {
        setFlashlightSelected(false);
    }

    private boolean isPlaying() {
        return previewState == PreviewState.playing;
    }

    private String getBluetoothType() {
        return DeviceType.Bluetooth.toString();
    }

    private String getMobilePhoneType() {
        return DeviceType.MobilePhone.toString();
    }

    private boolean isLoading() {
        return previewState == PreviewState.loading;
    }

    private void switchToBluetooth() {
        if (service != null)
            service.removeAudioSource(getBluetoothType());
    }

    private void switchToPhone() {
        if (service != null)
            service.removeAudioSource(getMobilePhoneType());
    }

    @OnClick(R.id.flashlight_btn)
    public void clickFlashLight() {
        setFlashlight(!isFlashlightOn());
    }

    /**
     * Unselected applies FilterType.BEAUTY and selected applies FilterType.NONE. Nothing changes
     * when there is no service, not even the button.
     */
    private void setBeauty(boolean val) {
        if (service != null) {
            mBeautyBtn.setSelected(val);
            FilterType type = val ? FilterType.NONE : FilterType.BEAUTY;
            HmLogger.logDebug(getClassTag(), "setBeauty:" + type.toString());
            service.setFilter(null, type);
        }
    }

    /**
     * Enables or disables the flashlight and camera-toggle buttons together with firstFrame, so
     * all three follow the play state.
     */
    private void onPlayStarted(boolean val) {
        setFlashlightEnabled(val);
        setToggleCamEnabled(val);
        firstFrame = val;
    }

    /**
     * The stored preference is the inverse of the button state. For example, a click that selects
     * the button applies NONE and stores false, so startPlaying will not reapply beauty.
     */
    @OnClick(R.id.beauty_btn)
    public void clickBeauty() {
        boolean val = !mBeautyBtn.isSelected();
        setBeauty(val);
        PrefsStore.saveBooleanFor(PrefKey.LP_phoneBeauty, !val);
    }

    /**
     * Switches camera when a control exists and always hides the focus marker.
     */
    @OnClick(R.id.cam_change_btn)
    public void clickToggledCam() {
        HmLogger.logDebug(getClassTag(), "clickToggledCam");
        if (service != null && service.getCameraControl() != null) {
            service.getCameraControl().switchCamera();
        }

        dismissFocus();
    }

    /**
     * Opens the audio input picker. Its selection is handled by the listener set up in initViews.
     */
    @OnClick(R.id.volume_btn)
    public void clickAudio() {
        audioInSpinner.show();
    }

    /**
     * Reads currentDevice without a null check. The touch and scale paths call it only while
     * playing, after initData has used the same record.
     */
    private boolean isCameraDevice() {
        return currentDevice.getVideoSource() == InputType.Camera;
    }

    /**
     * Puts the service in live mode and configures the encoder from the saved phone, external,
     * encoder and output resolutions. It sets audio from the saved bitrate and sample rate,
     * registers currentDevice as the only source, and starts loading 500 ms later.
     */
    @Override
    public void initData() {

        if (service != null)
            service.setLiveMode(true);
        containerSize = ScreenUtils.getLandscapeSizeWithNavBar(this);
        scaleDetector = new ScaleGestureDetector(this, new ZoomGestureListener());
        // Runs before any preview, so the timer is cancelled and the counter and info text are
        // cleared.
        resetState();
        OutputResolution v = OutputResolution.degree1;
        CameraResolution phone = CameraResolution.loadResolution();
        LegacyResolution legacyResolution = LegacyResolution.loadSaved();
        ExternalResolution external = ExternalResolution.getExternalResolution();
        EncoderResolution encoderResolution = EncoderResolution.loadSaved();
        HmLogger.logDebug(getClassTag(), "___get resolution=" + getString(phone.getResolution().getNameRes()));
        HmLogger.logDebug(getClassTag(), "___get USB resolution=" + getString(legacyResolution.getOption().getNameRes()));
        HmLogger.logDebug(getClassTag(), "___get External resolution=" + getString(external.getSettingValue().getNameRes()));
        HmLogger.logDebug(getClassTag(), "___get USBEncoder resolution=" + getString(encoderResolution.getOption().getNameRes()));

        if (service != null) {
            EncoderConfig config = service.getEncoderConfig();
            LiveUtils.applyDefaultSettings(config);
            config.setInterlaced(PrefsStore.loadBooleanForDefault(PrefKey.rtspUseTcp, true));
            config.setProfileLevel(MirrorMode.Default);
            config.setInputWidth(v.getWidth());
            config.setInputHeight(v.getHeight());
            config.setOutputHeight(encoderResolution.getHeight());
            config.setOutputWidth(encoderResolution.getWidth());
            config.setPreviewHeight(external.getHeight());
            config.setPreviewWidth(external.getWidth());
            HmLogger.logDebug(getClassTag(), "___set external resulotion width=" + external.getWidth() + ",height=" + external.getHeight());
            HmLogger.logDebug(getClassTag(), "___set usbencoder resulotion width=" + encoderResolution.getWidth() + ",height=" + encoderResolution.getHeight());

            // The rotation offset is only logged and is not written to the config.
            int usbEncoderInRate = SourceHelper.getRotationOffset();
            HmLogger.logDebug(getClassTag(), "___set usbEncoder in rate =" + usbEncoderInRate);

            boolean phoneAutoFocus = SourceHelper.isPhoneAutoFocus();
            HmLogger.logDebug(getClassTag(), "___set phone auto focus =" + phoneAutoFocus);
            // Audio enabling on the encoder config follows SourceHelper.isPhoneAutoFocus.
            config.setAudioEnabled(phoneAutoFocus);
            if (AppConfig.isNoRotation()) {
                config.setRefFrames(0);
            }
            int outFps = ShowLiveSettings.getOutFps();
            HmLogger.logDebug(getClassTag(), "___set outFps = " + outFps);
            config.setFrameRateMin(outFps);
            config.setFrameRate(1);
            config.setBitrate(SourceHelper.toKilobyteBytes(v.getBitrate()));
            // Two-pass is enabled only when the default push direction is vertical.
            config.setTwoPass(PushDirection.getDefault() == PushDirection.vertical);
            // With Camera2 enabled, the display size comes from CameraResolution.load(); the log
            // line prints the other resolution object, phone.
            if (AppConfig.isCamera2Enabled()) {
                CameraResolution camera2 = CameraResolution.load();
                config.setDisplayWidth(camera2.getWidth());
                config.setDisplayHeight(camera2.getHeight());
                HmLogger.logDebug(getClassTag(), "___set resulotion Camera2Width=" + phone.getWidth() + ",Camera2Height=" + phone.getHeight());
            }

            // The first apply sends everything set so far. The encode size is chosen afterwards
            // from the video source.
            service.applyEncoderConfig(config);

            if (currentDevice != null) {
                // Camera uses the OutputResolution.degree1 size, USB_Device uses the saved encoder
                // resolution, and any other source uses 1280x720. With a null currentDevice the
                // encode size is left unchanged.
                switch (currentDevice.getVideoSource()) {
                    case Camera:
                        config.setEncodeHeight(v.getHeight());
                        config.setEncodeWidth(v.getWidth());
                        break;
                    case USB_Device:
                        config.setEncodeHeight(encoderResolution.getHeight());
                        config.setEncodeWidth(encoderResolution.getWidth());
                        break;
                    default:
                        config.setEncodeWidth(1280);
                        config.setEncodeHeight(720);
                        break;
                }
            }

            // Applied a second time so the encode size chosen above reaches the service.
            service.applyEncoderConfig(config);

            // Audio is configured only when the service returns settings, and it is always enabled
            // with the default bitrate and the selected sample rate.
            StreamSettings audio = service.getAudioSettings();
            if (audio != null) {
                AudioBitrate audioOut = AudioBitrate.getDefault();
                HmLogger.logDebug(getClassTag(), "___set audioOut =" + audioOut.getBitrate());
                audio.setBitrate(audioOut.getBitrate());
                AudioSamplingRate rate = AudioSamplingRate.getSelected();
                HmLogger.logDebug(getClassTag(), "___set AudioSamplingRate =" + rate.getRate());
                audio.setSampleRate(rate.getRate());
                audio.setEnabled(true);
                service.applyAudioSettings(audio);
            }
        }
        // This relies on currentDevice being set, as parseIntent does; getTag is called on it
        // without a null check.
        List<SourceRecord> data = new ArrayList<>();
        data.add(currentDevice);
        // Clears previous sources, binds slot 1 to the camera tag and installs the one-item record
        // list. Overlays are then emptied.
        if (service != null) {
            service.clearSources();
            service.bindSourceTag(1, currentDevice.getTag());
            service.setSourceRecords(data);
        }
        if (service != null) {
            service.setOverlays(new ArrayList<>());
        }
        // Showing loading here, before the delayed start, keeps startLoadingDevice from setting it
        // again.
        if (!isPlaying() && !isLoading())
            setPreviewState(PreviewState.loading);

        // Waits 500 ms before loading. Any exception thrown by startLoadingDevice is printed and
        // swallowed, so the activity stays open without a preview.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    startLoadingDevice(currentDevice);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 500);
    }

    /**
     * Makes the window full screen, hides the record pop menu, creates the camera source record
     * that initData depends on, and logs a usage event.
     */
    @Override
    public void parseIntent(Intent getIntent) {
        ScreenUtils.setFullScreenFlags(getWindow());
        LiveUtils.hideRecordPopMenu();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); //保持屏幕常亮
        currentDevice = SourceHelper.createCameraItem(getApplicationContext());
        HabitLogger.getInstance().addLog(ReportEvent.ReportSubtype.F_CastScreenCamera);
    }

    @Override
    public void initViews() {
        // The picker's list comes from R.array.AudioInSpinnerPhone. A clicked position goes
        // straight to setVolumeState, so positions 0 to 2 map to its three branches.
        audioInSpinner = new ListPicker(this, mVolumeBtn, true, Arrays.asList(getResources().getStringArray(R.array.AudioInSpinnerPhone)), true, new OnItemActionListener() {
            @Override
            public void onItemClick(View item, int position, Object data) {
                setVolumeState(position);
            }
        });
        View bottomLyt = findViewById(R.id.dev_bottom);
        // SearchItem receives handler, which is how the bottom device list and the activity
        // exchange messages.
        searchItem = new SearchItem(this, handler, bottomLyt);
        findViewById(R.id.onTouchLyt).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The scale detector sees every event before the switch, so pinch zoom works
                // alongside tap focus.
                scaleDetector.onTouchEvent(event);
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN: {
                        HmLogger.logVerbose(getClassTag(), "ACTION_DOWN");
                        // Returning false on ACTION_DOWN means no further events of that gesture
                        // reach this listener while searching or not playing.
                        if (isSearching()) {
                            return false;
                        }
                        if (!isPlaying()) {
                            return false;
                        }
                        //zoom focus
                        if (isPlaying() && isCameraDevice() && !AppConfig.isCamera2Enabled()) {
                            // Camera2 mode skips this block, so it neither arms tap focus nor arms
                            // zoomGesture.
                            touchX = event.getX();
                            touchY = event.getY();

                            // The bounds are strict. For example, with the rectangle from 500 to
                            // 1000 on x, a tap at exactly 500 does not focus.
                            boolean inFocusRect = touchX > focusLeft && touchX < focusRight && touchY > focusTop && touchY < focusBottom;
                            if (inFocusRect) {
                                focusPending = true;
                            }
                            if (firstFrame) {
                                zoomGesture = true;
                            }
                        }
                    }
                    break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL: {
                        HmLogger.logVerbose(getClassTag(), "ACTION_UP");
                        // On release, a pending tap shows the marker, schedules its dismissal and
                        // sends focus to the camera at the same point.
                        if (focusPending) {
                            showFocus(touchX, touchY);
                            delayDismissFocus();
                            setFocusAt(touchX, touchY);
                        }
                        focusPending = false;
                        zoomGesture = false;
                        //on finger up
                    }
                    break;
                    case MotionEvent.ACTION_POINTER_DOWN: {
                        HmLogger.logVerbose(getClassTag(), "ACTION_POINTER_DOWN");
                        // A second finger cancels the pending focus, so a pinch never ends in a
                        // focus tap.
                        focusPending = false;
                    }
                    break;
                    default:
                        break;
                }
                // Every event except a rejected ACTION_DOWN is consumed.
                return true;
            }
        });
        // Confirming the exit dialog shows exiting progress and runs stopAll. Cancelling only
        // dismisses the dialog.
        setPopupCallback(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm(Dialog dialog, Object payload) {
                dialog.dismiss();
                switch (getPopupDialog().getType()) {
                    case DIALOG_TYPE_EXIT:
                        showLoadingProgress(R.string.exiting);
                        stopAll();
                        break;
                }
            }

            @Override
            public void onCancel(Dialog dialog, Object e) {
                dialog.dismiss();
                int type = getPopupDialog().getType();
                switch (type) {
                    case DIALOG_TYPE_EXIT:
                        break;
                }
            }
        });
    }

    /**
     * Replaces any earlier pending dismissal and hides the marker 2000 ms after the latest tap.
     */
    private void delayDismissFocus() {
        HmLogger.logDebug(getClassTag(), "delay dismiss focus");
        handler.removeMessages(MSG_DISMISS_FOCUS);
        sendDelayedMessage(handler, MSG_DISMISS_FOCUS, 2000L);
    }

    @OnClick(R.id.live_btn)
    public void live() {
        // Returns early when checkClickInterval returns false; otherwise opens the device search
        // bottom view.
        if (!checkClickInterval()) {
            return;
        }
        if (searchItem != null) {
            searchItem.showBottomView();
        }
    }

    /**
     * The back control only opens the exit confirmation. The system back key is disabled in
     * onBackPressed.
     */
    @OnClick(R.id.ivBack)
    public void onBack() {
        showExitDialog(DIALOG_TYPE_EXIT, null);
    }

    /**
     * Stops everything the session started: timer, push, projection to the device held in the live
     * button tag, and preview. With Camera2 enabled it first calls CameraHelper.prepareCamera.
     * pushing is set false directly, so setPushing is not involved.
     */
    private void stopAll() {
        if (AppConfig.isCamera2Enabled()) {
            CameraHelper.prepareCamera();
        }
        cancelTimer();
        stopPush();
        pushing = false;
        if (service != null) {
            // The tag is set only by updateLiveButton, so projection is stopped only for a device
            // that was reported connected or disconnected.
            if (mLiveBtn.getTag() != null && mLiveBtn.getTag() instanceof DevRecord) {
                DevRecord dev = (DevRecord) mLiveBtn.getTag();
                HmLogger.logDebug(getClassTag(), "remove listener:stop projection" + dev.getDevName());
                service.projectDevice(dev, ActionType.stop);
            }
            service.stopPreview();
        }
    }

    /**
     * Posts the texture size as the focus point for the current source, except with Camera2 and a
     * camera source. It then moves the given surface into mContainerSingle on the UI thread,
     * replacing its previous content.
     */
    @Override
    public void onSurfaceChanged(SourceRecord sourceRecord, SurfaceView surfaceView, int textureWidth, int textureHeight) {
        if ((!AppConfig.isCamera2Enabled() || currentDevice == null || currentDevice.getVideoSource() != InputType.Camera)) {
            if (AppUtils.equalsNullSafe(sourceRecord.getTag(), currentDevice.getTag())) {
                sendMessageWithData(handler, MSG_UPDATE_FOCUS_POINT, textureWidth, textureHeight, null, null);
            }
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mContainerSingle.removeAllViews();
                mContainerSingle.addView(surfaceView);
            }
        });
    }

    /**
     * Hands the new surface and texture size to the handler, where MSG_RENDER_SURFACE either
     * starts playing or resets on failure.
     */
    @Override
    public void onSurfaceCreated(MosaicType mosaicType, SurfaceView surfaceView, int textureWidth, int textureHeight) {
        sendMessageWithData(handler, MSG_RENDER_SURFACE, textureWidth, textureHeight, surfaceView, null);
    }

    /**
     * Routes the error text to a timed toast through MSG_SHOW_MESSAGE.
     */
    @Override
    public void onSurfaceError(SourceRecord sourceRecord, String error) {
        sendMessageWithObj(handler, MSG_SHOW_MESSAGE, error);
    }

    /**
     * Turns pinch scale into single zoom steps while playing a camera source and while zoomGesture
     * is armed.
     */
    private class ZoomGestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            if (isPlaying() && isCameraDevice()) {
                float scaleFactor = detector.getScaleFactor();
                if (zoomGesture && (scaleFactor != 1f)) {
                    // Factors between 0.995 and 1.005 are a dead band. For example, 1.02 steps up
                    // once and 0.98 steps down once, one step per onScale call.
                    if (scaleFactor > 1.005) {
                        adjustZoom(true);
                        HmLogger.logVerbose(getClassTag(), "ScaleListener: +scaleFactor=" + scaleFactor);
                    } else if (scaleFactor < 0.995) {
                        adjustZoom(false);
                        HmLogger.logVerbose(getClassTag(), "ScaleListener: -scaleFactor=" + scaleFactor);
                    }
                }
            }
            // Always returns true, so the detector keeps the per-event factor relative to the
            // previous event.
            return true;
        }
    }

    /**
     * Preview lifecycle used by isPlaying and isLoading. The field starts as null, which counts as
     * neither state.
     */
    private enum PreviewState {
        playing, stopped, loading
    }

    /**
     * Empty, so the system back key does nothing. Exit goes through the back control and its
     * confirmation.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_phone_live;
    }

    /**
     * Registers this activity with every registry that onRelease later unregisters it from.
     */
    @Override
    public void registerListeners() {
        EventRegistry.getInstance().register(this);
        CallbackRegistry.getInstance().register(this);
        ListenerRegistry.getInstance().register(this);
        EventDispatcher2.getInstance().addListener(this);
        FunctionEventDispatcher.getInstance().addListener(this);
    }

    /**
     * Posts the reported size as the focus point only when the source tag matches currentDevice.
     */
    @Override
    public void onRangeItem(SourceRecord source, int width, int height) {
        if (currentDevice != null) {
            if (AppUtils.equalsNullSafe(source.getTag(), currentDevice.getTag())) {
                sendMessageWithData(handler, MSG_UPDATE_FOCUS_POINT, width, height, null, null);
            }
        }
    }

    /**
     * Stops the session and unregisters from every registry. It drops all queued handler messages
     * and delayed runnables, so none run after release, then removes the surface and shows the
     * record pop menu again.
     */
    @Override
    public void onRelease() {
        stopAll();
        EventRegistry.getInstance().unregister(this);
        CallbackRegistry.getInstance().unregister(this);
        ListenerRegistry.getInstance().unregister(this);
        EventDispatcher2.getInstance().removeListener(this);
        FunctionEventDispatcher.getInstance().removeListener(this);
        handler.removeCallbacksAndMessages(null);
        removeSurface();
        LiveUtils.showRecordPopMenu();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-null saved state only produces a log line. Nothing is restored from it.
        if (savedInstanceState != null)
            HmLogger.logInfo(getClassTag(), "#################recovery exception");
    }

    @Override
    protected void onResume() {
        // Tells the render thread the UI is resuming before the superclass runs onResume; onStop
        // notifies it before the superclass runs onStop.
        GlRenderThread.onUiResume();
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        HmLogger.logInfo(getClassTag(), "#################exception onSaveInstanceState");
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStop() {
        GlRenderThread.onUiStop();
        HmLogger.logDebug(getClassTag(), "OnStop.... isFinishing = " + isFinishing());
        super.onStop();
    }

    /**
     * Only the start action with a device is forwarded, as the device id for
     * MSG_UPDATE_LIVE_UI_CONNECTED.
     */
    @Override
    public void onDevState(DevRecord dev, ActionType action) {
        if (dev != null) {
            if (action == ActionType.start) {
                sendMessageWithObj(handler, MSG_UPDATE_LIVE_UI_CONNECTED, dev.getDevId());
            }
        }
    }

    /**
     * Passes the device list to the handler, which shows it only while the search view is open.
     */
    @Override
    public void onItemsLoaded(List<DevRecord> devices) {
        sendMessageWithObj(handler, MSG_UPDATE_LIVE_UI_VisibleList, devices);
    }

    /**
     * The source id sent to the meter is the audio source type name, or null when the record has
     * no audio source or type. The flag travels as arg2, with 1 meaning playing.
     */
    @Override
    public void onFlagIndex(SourceRecord sourceRecord, int volume, boolean val) {
        sendMessageWithData(handler, MSG_UPDATE_VOLUME_METER, volume, val ? 1 : 0, sourceRecord.getAudioSrcRecord() != null && sourceRecord.getAudioSrcRecord().getType() != null
                ? sourceRecord.getAudioSrcRecord().getType().toString() : null, null);
    }

    /**
     * Packs the URL into a bundle under the url key. MSG_UPDATE_PUSH_URL reads it back from there
     * and starts projection.
     */
    @Override
    public void onXDataFailed(DevRecord dev, String url) {
        if (dev != null) {
            Bundle b = new Bundle();
            b.putString("url", url);
            sendMessageWithData(handler, MSG_UPDATE_PUSH_URL, 0, 0, dev, b);
        }
    }

    /**
     * Only the start action is forwarded. The detail text becomes the error shown by the search
     * view.
     */
    @Override
    public void onDevStateText(DevRecord dev, ActionType action, String detail) {
        if (dev != null) {
            if (action == ActionType.start) {
                sendMessageWithObj(handler, MSG_UPDATE_DEV_CONNECT_ERROR, detail);
            }
        }
    }

    /**
     * Marks the device connected on the live button through MSG_UPDATE_DEV_CONNECTED.
     */
    @Override
    public void onXPair(DevRecord dev) {
        if (dev != null) {
            sendMessageWithObj(handler, MSG_UPDATE_DEV_CONNECTED, dev);
        }
    }

    /**
     * Treats completion as a disconnect, which also stops any push.
     */
    @Override
    public void onXPairDone(DevRecord dev) {
        if (dev != null) {
            sendMessageWithObj(handler, MSG_UPDATE_DEV_DISCONNECTED, dev);
        }
    }

    /**
     * Asks the handler to dismiss loading and finish the activity.
     */
    @Override
    public void onFinish() {
        sendEmptyMessage(handler, MSG_UPDATE_LIVE_UI_FINISH_Adapter);
    }

    /**
     * Forwards the error text to the same connect-error path as onDevStateText, but for any
     * action.
     */
    @Override
    public void onXData(DevRecord dev, String error) {
        if (dev != null) {
            sendMessageWithObj(handler, MSG_UPDATE_DEV_CONNECT_ERROR, error);
        }
    }
}
