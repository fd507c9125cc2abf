package com.hm.live.ui.activity.v68;

import android.app.Dialog;
import android.content.Intent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

import app.base2.BaseCompatActivity;

import butterknife.BindView;
import butterknife.OnClick;
import com.hm.live.R;
import com.hm.live.ui.activity.DialogRtspSCode;

import app.event.ActionListener;
import app.dispatch.AudioCaptureListener;
import app.dispatch.CaptureSink;
import app.dispatch.ClearListener;
import app.listener.DeviceListener;
import app.dispatch.FinishListener;
import app.dispatch.FlagIndexListener;
import app.listener.FlagListener;
import app.listener.FloatListener;
import app.dispatch.HdmiListener;
import app.listener.IndexedListener;
import app.dispatch.IntTextListener;
import app.dispatch.ItemListener;
import app.util2.KeyboardUtils;
import app.dispatch.ListChangeListener;
import app.listener.NoticeListener;
import app.listener.RangeListener;
import app.listener.ReadyListener;
import app.dispatch.RectListener;
import app.listener.ResetListener;
import app.listener.SizeListener;
import callback.SizeListener2;
import callback.StatusListener;
import app.listener.StringListener;
import app.dispatch.SurfaceChangeListener;
import app.dispatch.SurfaceListener;
import app.dispatch.TextListener;
import app.dispatch.TimeListener;
import app.dispatch.UserViewListener;
import app.dispatch.ValueListener;
import app.dispatch.VideoViewListener;

import app.config2.AppConfig;
import app.config2.PrefKey;

import device.DeviceHelper;

import app.util2.DialogHelper;
import app.util2.DlnaPresenter;
import app.util2.LiveUtils;

import app.audio.type.InputType;

import app.listener.AccountListener;
import app.listener.CallbackD;
import listener.ConnectListener;
import app.listener.HeaderCallback;
import app.listener.ItemListCallback;
import app.listener.KeyEventListener;
import app.listener.MapListener;
import app.listener.MarkerCallbackC;
import app.listener.MessageListener2;
import app.listener.ModeRecordListener;
import app.listener.PairListener2;
import app.listener.PairListener3;
import app.listener.PlaceholderListener3;
import app.listener.RecordsListener;
import app.listener.ReportListener2;
import app.listener.ReservedListener;
import app.listener.RtmpListener;
import app.listener.RtmpListener2;
import app.listener.SoundEffectListener;
import listener.SourceListener;
import app.listener.StateListener;
import app.listener.TextKeysListener;
import app.listener.TextListener2;
import app.listener.TripleListener;

import mode.PlaylistController;

import model.IntentKey;
import app.model3.RtspType;

import app.crop.CacheRecorder;

import app.scene.SceneConfig;
import app.scene.SceneFactory;

import app.util3.HmLogger;
import app.util3.LiveReporter;
import app.util3.PrefsStore;

public class V68DirectedLiveActivity2 extends BaseCompatActivity
        implements VideoViewListener, HeaderCallback, TextListener, FlagListener,
        RectListener, ReservedListener, MessageListener2, MarkerCallbackC,
        AudioCaptureListener, StringListener, RecordsListener, PlaceholderListener3,
        TextListener2, StatusListener, ValueListener, FloatListener, ItemListCallback,
        PairListener3, ModeRecordListener, IntTextListener, PairListener2, SoundEffectListener,
        MapListener, ResetListener, ClearListener, KeyboardUtils, ActionListener, ReadyListener,
        DeviceListener, SizeListener, UserViewListener, SurfaceListener, FlagIndexListener,
        TimeListener, RangeListener, ReportListener2, ListChangeListener, IndexedListener,
        NoticeListener, RtmpListener, AccountListener, RtmpListener2, CallbackD, ConnectListener,
        StateListener, ItemListener, TripleListener, FinishListener, HdmiListener,
        SizeListener2, CaptureSink, KeyEventListener, TextKeysListener, SourceListener,
        DeviceHelper, SurfaceChangeListener
{
    /**
     * isPush is flipped by the play and touch buttons through setPushState(!isPush).
     */
    private boolean isPush = false;
    private boolean filterEnabled;  // 是否已过滤登录
    private CacheRecorder bitrateController;
    private Dialog loadingDialog2;
    @BindView(R.id.touch_btn)
    ImageView mTouchBtn;
    @BindView(R.id.play_btn)
    ImageView mPlayBtn;
    @BindView(R.id.rtmp_btn)
    ImageView mRtmpBtn;
    @BindView(R.id.rtsps_btn)
    ImageView mRtspSBtn;
    @BindView(R.id.dlna_btn)
    View mDlnaBtn;
    DlnaPresenter dlnaPresenter = new DlnaPresenter();
    private PlaylistController modeManager;

    @OnClick(R.id.settings_btn)
    public void clickSettingsBtn() {
        // Recording mode is turned off before the bitrate dialog opens. This is skipped when no
        // controller is set.
        if (bitrateController != null) {
            bitrateController.setRecordingMode(false);
        }
        showBitrateDialog();
    }

    @OnClick(2131299637)
    public void clickTransportBtn() {
        applyModeChange(!isTransportVisible());
    }

    @OnClick(2131297104)
    public void clickDLNA() {
        dlnaPresenter.toggleDlna(mDlnaBtn);
    }

    @OnClick(2131297420)
    public void clickHdmiOut() {
        // 判断是否为直播模式
        if (isBlackButtonSelected()) {
            // While the black button is selected, a click only leaves that mode and returns. The
            // button's own action needs another click.
            setLiveMode(false);
            return;
        }
        // Taps inside the click interval are dropped.
        if (checkClickInterval()) {
            toggleHdmiOut(!isHdmiOutSelected());
        }
    }

    @OnClick(R.id.play_btn)
    public void clickPlay() {
        // 判断是否为直播模式
        if (isBlackButtonSelected()) {
            setLiveMode(false);
            return;
        }
        // 是否登录
        if (!LiveUtils.checkLoginUnlessSkipped(this, filterEnabled)) return;
        if (checkClickInterval()) {
            // Tags are cleared first so that only the clicked button carries the true tag when the
            // push state flips.
            clearViewTags();
            mPlayBtn.setTag(true);
            setPushState(!isPush);
        }
    }

    @OnClick(R.id.touch_btn)
    public void clickTouch() {
        // 判断是否为直播模式
        if (isBlackButtonSelected()) {
            setLiveMode(false);
            return;
        }
        // 是否登录
        if (!LiveUtils.requireLogin(this)) return;
        if (checkClickInterval()) {
            clearViewTags();
            mTouchBtn.setTag(true);
            setPushState(!isPush);
        }
    }

    @OnClick(R.id.share_screen_btn)
    public void clickShareScreen() {
        // 判断是否为直播模式
        if (isBlackButtonSelected()) {
            setLiveMode(false);
            return;
        }
        // 是否登录
        if (!LiveUtils.promptLoginIfNeeded(this)) return;
        if (checkClickInterval()) {
            // While pushing, the click only toggles the push and skips the screen-source check.
            if (isPush) {
                togglePushState();
                return;
            }
            // findSlotByType returns -1 when no Screen input slot exists. In that case screen
            // capture is requested instead of toggling the push.
            if (findSlotByType(InputType.Screen) != -1) {
                togglePushState();
                return;
            }
            // no screen source yet: ask for screen capture first
            requestScreenCapture(234);
        }
    }

    @OnClick(R.id.rtmp_btn)
    public void clickRtmp() {
        // 判断是否为直播模式
        if (isBlackButtonSelected()) {
            setLiveMode(false);
            return;
        }
        // When selected, the RTMP channels are rebound if a service exists. The loading dialog is
        // shown either way.
        if (mRtmpBtn.isSelected()) {
            if (service != null) {
                bindRtmpChannels(service.getRtmpChannels());
            }
            DialogHelper.showDialogSafely(loadingDialog2);
        } else {
            startRtmpServer();
        }
    }

    @OnClick(R.id.rtsps_btn)
    public void clickRtspS() {
        // 判断是否为直播模式
        if (isBlackButtonSelected()) {
            setLiveMode(false);
            return;
        }
        if (mRtspSBtn.isSelected()) {
            // The tag holds the RtspType that was started. Any other tag type would throw
            // ClassCastException here.
            stopStreamOfType((RtspType) mRtspSBtn.getTag());
        } else {
            toggleRtspServer(RtspType.RtspS);
        }
    }

    @OnClick(2131296879)
    public void clickCodeBtn() {
        // The code dialog opens only after an RtspType tag exists. It is passed by its toString
        // under IntentKey.data.
        if (mRtspSBtn.getTag() != null) {
            Intent intent = new Intent(this, DialogRtspSCode.class);
            intent.putExtra(IntentKey.data.getKey(), ((RtspType) mRtspSBtn.getTag()).toString());
            this.startActivity(intent);
        }
    }

    @OnClick(R.id.record_btn)
    public void clickRecord() {
        // 判断是否为直播模式
        if (isBlackButtonSelected()) {
            setLiveMode(false);
            return;
        }
        // Record clicks are ignored while no service is bound.
        if (service == null) {
            return;
        }
        if (!isRecording()) {
            // 提示信息
            if (AppConfig.isFirstRecordPrompt() && PrefsStore.loadBooleanForDefault(PrefKey.plusFirstRecord, true)) {
                showPromptDialog(10, null);
            } else {
                startRecord();
            }
        } else {
            // The stop call must match how recording was started. Zoom recordings stop through
            // stopZoomRecording, the others through stopRecording.
            if (isZoomAllowed()) {
                service.stopZoomRecording();
            } else {
                service.stopRecording();
            }
            notifyOverlayEffect(LiveReporter.ReportEvent.stopRecord, null);
            updateRecordButton(false);
        }
    }

    @OnClick(2131299275)
    public void clickCopyToLive() {
        HmLogger.logDebug(getClassTag(), "clickCopyToLive()");
        SceneConfig readyRecord = modeManager.getReadyRecord();
        if (readyRecord == null) {
            // With no ready record, a scene from SceneFactory stands in so that its cache key can
            // be used below.
            readyRecord = SceneFactory.createSpecialSceneH();
        }
        HmLogger.logDebug(getClassTag(), "readyRecord=" + (readyRecord == null ? "null" : readyRecord.getCacheKey()));
        SceneConfig readyMode = modeManager.getReadyMode(readyRecord.getCacheKey());
        HmLogger.logDebug(getClassTag(), "readyMode=" + (readyMode == null ? "null" : readyMode.getCacheKey()));
        // The ready mode is stored back under the record's key even when it is null. The live
        // scene is then switched and camera sources are synced.
        modeManager.setReadyMode(readyRecord.getCacheKey(), readyMode);
        switchMode(readyRecord, true);
        syncCameraSources();
    }

    @OnClick(2131299277)
    public void clickCopyToPre() {
        HmLogger.logDebug(getClassTag(), "clickCopyToPre()");
        SceneConfig record = modeManager.getRecord();
        if (record == null) {
            record = SceneFactory.createSpecialSceneH();
        }
        HmLogger.logDebug(getClassTag(), "record=" + (record == null ? "null" : record.getCacheKey()));
        SceneConfig mode = modeManager.getMode(record.getCacheKey());
        HmLogger.logDebug(getClassTag(), "mode=" + (mode == null ? "null" : mode.getCacheKey()));
        // This mirrors clickCopyToLive for the preview side. It uses the record and mode pair and
        // syncs network sources instead.
        modeManager.setMode(record.getCacheKey(), mode);
        switchToMode(record, true);
        syncNetworkSources();
    }

    public enum ErrorType {
        netError,

        pushError,

        netState,

        addrAccupy
    }

    private enum PlayState{
        playing,//播放中
        stopped,//播放已停止
        loading
    }

    private class PinchZoomListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Pinch zoom acts only when zoomEnabled is set and isZoomAllowed() is false.
            if (zoomEnabled && !isZoomAllowed()) {
                float scaleSpan = detector.getScaleFactor();
                if (scaleSpan != 1.0f) {
                    // Factors between 0.99 and 1.01 are ignored as jitter. For example, 1.005 does
                    // nothing, 1.02 zooms in one step and 0.98 zooms out one step, however large
                    // the pinch is.
                    if (scaleSpan > 1.01) {
                        adjustZoom(true);
                    } else if (scaleSpan < 0.99) {
                        adjustZoom(false);
                    }
                }
            }
            // Returning true marks the event handled, so the detector measures the next factor
            // from this point rather than accumulating. Each event therefore gives at most one
            // zoom step.
            return true;
        }
    }
}
