package com.hm.live.ui.activity.meeting;

import app.config2.AppConfig;
import app.camera.model.StreamRecordSettings;
import app.config3.DirectorScene;
import app.device.model.DevRecord;
import app.errors.SipErrorMessages;
import app.feed.model.MediaRecord;
import app.render.GlRenderThread;
import app.stream.SourceRecord;
import app.audio.type.InputType;
import app.base2.BaseCompatActivity;
import model.IntentKey;
import android.graphics.Point;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import com.hm.live.mode.mlc.RtmpRecord;
import com.hm.live.service.SnService;
import com.serenegiant.usb.USBMonitor;
import mode.ModeViewManager;
import app.util3.HmLogger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;

import helper.DeviceHelper;

import app.dispatch.VideoViewListener;
import app.listener.FlagListener;
import app.dispatch.RectListener;
import app.dispatch.AudioCaptureListener;
import app.listener.StringListener;
import log.StatusListener;
import app.dispatch.ValueListener;
import app.listener.FloatListener;
import app.dispatch.ListChangeListener;
import app.listener.IndexedListener;
import app.listener.ResetListener;
import app.dispatch.ClearListener;
import app.dispatch.TextOnlyListener;
import app.event.ActionListener;
import app.listener.ReadyListener;
import app.listener.DeviceListener;
import app.listener.SizeListener;
import app.dispatch.UserViewListener;
import app.dispatch.SurfaceListener;
import app.dispatch.FlagIndexListener;
import app.dispatch.TimeListener;
import app.listener.RangeListener;
import app.dispatch.IntTextListener;
import app.listener.TripleListener;
import app.dispatch.FinishListener;
import app.dispatch.HdmiListener;
import app.dispatch.CaptureSink;
import app.dispatch.FileListener;
import app.dispatch.ItemListener;
import app.dispatch.MessageListener;
import app.dispatch.TextListener;
import app.listener.NoticeListener;

import app.listener.HeaderCallback;
import app.listener.ReservedListener;
import app.listener.MessageListener2;
import listener.MarkerCallback;
import app.listener.RecordsListener;
import app.listener.PlaceholderListener3;
import app.listener.TextListener2;
import app.listener.ItemListCallback;
import app.listener.PairListener3;
import app.listener.ModeRecordListener;
import app.listener.PairListener2;
import app.listener.SoundEffectListener;
import app.listener.ListCallback;
import app.listener.MapListener;
import app.listener.ReportListener2;
import app.listener.RtmpListener;
import app.listener.AccountListener;
import app.listener.RtmpListener2;
import listener.DirectorCallback;
import app.listener.StateListener;
import listener.ConnectListener;
import app.listener.TextKeyTypeListener;

/**
 * Most listener callbacks here do no work themselves. They forward their data to uiHandler under a
 * fixed message code, so the handling runs wherever that handler runs.
 */
public class MeettingDirectorLiveActivity extends BaseCompatActivity implements VideoViewListener, HeaderCallback, TextListener, FlagListener, RectListener, ReservedListener,
        DeviceHelper, MessageListener2, MarkerCallback, AudioCaptureListener, StringListener, RecordsListener, PlaceholderListener3,
        TextListener2, StatusListener, ValueListener, FloatListener, ItemListCallback, PairListener3, ModeRecordListener, IntTextListener,
        PairListener2, SoundEffectListener, ListCallback, MapListener, ResetListener, ClearListener, TextOnlyListener, ActionListener, ReadyListener,
        DeviceListener, SizeListener, UserViewListener, SurfaceListener, FlagIndexListener, TimeListener, RangeListener, ReportListener2, ListChangeListener,
        IndexedListener, NoticeListener, RtmpListener, AccountListener, RtmpListener2, DirectorCallback, ConnectListener, StateListener, ItemListener, listener.SizeListener,
        TripleListener, FinishListener, HdmiListener, CaptureSink, FileListener, TextKeyTypeListener, MessageListener {
    ModeViewManager pageLayout;
    private boolean zoomEnabled;
    private boolean inMeeting;

    boolean inPlay;

    TimerTask pollTask;
    private android.graphics.Point containerSize = new Point();

    @Override
    protected void onStop() {
        // The render thread is notified before the base class handles onStop.
        GlRenderThread.onUiStop();
        HmLogger.logDebug(getClassTag(),"OnStop.... isFinishing = " + isFinishing());
        super.onStop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            HmLogger.logVerbose(getClassTag(), "ACTION_DOWN");
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onPeerText(String text) {
    }

    @Override
    public void onMapLoaded(Map<String, StreamRecordSettings> streams) {
        sendMessageWithObj(uiHandler, 215, streams);
    }

    @Override
    public void onPlaybackMessage(String message, int success) {
        sendMessageWithData(uiHandler, 220, success, 0, message, null);
    }

    @Override
    public void onStatusText(String text) {
    }

    @Override
    public void onUserViewReady(SourceRecord audioCapture ,View view) {
        Bundle bundle = new Bundle();
        bundle.putString(IntentKey.id.getKey(), audioCapture.getTag());
        sendMessageWithData(uiHandler, 208, 0,0, view, bundle);
    }

    @Override
    public void onPairText(String pairString, String streamUrl) {
        Bundle bundle = new Bundle();
        bundle.putString(IntentKey.ip.getKey(), pairString);
        sendMessageWithBundle(uiHandler, 229, streamUrl, bundle);
        // The field is read once into a local, so the null check and the refreshState call use the
        // same reference.
        SnService service = this.service;
        if (service!=null){
            service.refreshState();
        }
    }

    @Override
    public void onNoticeText(String text) {
        sendMessageWithObj(uiHandler, 211, text);
    }

    @Override
    public void onRecordUpdated(RtmpRecord rec) {
    }

    @Override
    public void onLabelChanged(String label) {
        sendMessageWithObj(uiHandler, 235, label);
    }

    /**
     * This does nothing when no ready mode exists. Otherwise that mode is passed to clickLocalMode
     * with false.
     */
    public void stopPlayback() {
        DirectorScene directorMode = pageLayout.getReadyMode();
        if (directorMode != null) {
            clickLocalMode(directorMode, false);
        }
    }

    @Override
    public void onErrorCode(int code, String status) {
        String fixedText = SipErrorMessages.getErrorMessage(getApplicationContext(), code, status);
        // Compact mode posts the translated message under a different message code. The text
        // itself is the same either way.
        if (AppConfig.compactMode){
            sendMessageWithObj(uiHandler,8, fixedText);
        } else {
            sendMessageWithObj(uiHandler, 226, fixedText);
        }
    }

    @Override
    public void onFilesPicked(ArrayList<File> files) {
        sendMessageWithObj(uiHandler, 174, files);
    }

    @Override
    public void onInputSelected(int i1, int i2, boolean paused, USBMonitor.UsbControlBlock ctrlBlock, InputType videoInput) {
        // Only the paused flag (1 or 0 in arg1) and the input type are passed on. The indices and
        // the USB control block are not forwarded.
        sendMessageWithData(uiHandler, 245, paused ? 1 : 0, 0, videoInput, null);
    }

    @Override
    public void onStateMessage(MediaRecord streamRecord, String bulb) {
    }

    @Override
    public void onState(MediaRecord d) {
    }

    @Override
    public void onFlagChanged(String flag, boolean tab) {
        // The boolean travels as 1 or 0 in arg1 because handler messages carry ints.
        sendMessageWithData(uiHandler, 234, tab ? 1 : 0, 0, flag, null);
    }

    @Override
    public void onRequestClear() {
        sendEmptyMessage(uiHandler, 184);
    }

    @Override
    public void onSourceSelected(SourceRecord v, int index, boolean stream) {
        // v must not be null, since its id is read here. The index goes in arg1 and the stream
        // flag in arg2 as 1 or 0.
        sendMessageWithData(uiHandler, 206, index, stream ? 1 : 0, v.getId().getOperator(), null);
    }

    @Override
    public void onItemListReady(List<DevRecord> deviceRecords) {
        // A null list is dropped without a message. An empty list still posts an empty list.
        if (deviceRecords == null) return;

        // Each record is copied into a new list before posting, so the handler never holds the
        // caller's list or its record objects.
        List<DevRecord> list = new ArrayList<>();
        for (DevRecord deviceRecord : deviceRecords) {
            list.add(new DevRecord().copyFrom(deviceRecord));
        }
        sendMessageWithObj(uiHandler, 231, list);
    }

    @Override
    public void onMessageText(int i1, int i2, String text) {
        sendMessageWithObj(uiHandler, 185, text);
    }

    private class PinchZoomListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        // Pinching out enlarges the view, pinching in shrinks it; small changes are ignored.
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            if (zoomEnabled) {
                float scaleFactor = detector.getScaleFactor();
                if (scaleFactor != 1.0f) {
                    // The band from 0.99 to 1.01 is a dead zone. A factor of 1.005 changes
                    // nothing, and 1.02 turns full screen on.
                    if (scaleFactor > 1.01) {
                        setFullScreen(true);
                    } else if (scaleFactor < 0.99) {
                        setFullScreen(false);
                    }
                }
            }
            // Returning true, even when zoom is disabled, marks every event as handled. The
            // detector then measures the next factor from the current span. A slow pinch of about
            // 1.005 per event is therefore ignored each time and never adds up past the band.
            return true;
        }

    }
    private enum PlayState {
        playing, stopped, loading
    }
}
