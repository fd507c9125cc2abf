package com.hm.live.ui.activity.daobo3;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.ScaleGestureDetector;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import butterknife.BindView;
import com.hm.live.R;
import com.hm.live.mode.mlc.RtmpRecord;
import com.hm.live.service.SnService;
import com.hm.live.ui.adapter.MagicFilterPopAdapter;
import com.hm.live.ui.application.SnApplication;
import com.hm.live.ui.widgets.func.LiveAudioDialog;
import com.huawei.dmsdp.devicevirtualization.Capability;
import com.huawei.dmsdp.devicevirtualization.VirtualDevice;
import java.util.ArrayList;
import java.util.List;
import app.stream.StreamTarget;

import app.base2.BaseCompatActivity;
import app.model3.OutputResolution;
import model.IntentKey;
import app.model3.VideoCodec;

import callback.LiveStateCallback;
import callback.StreamCallback;
import callback.ChannelCallback;
import callback.RecordCallback;
import callback.SourceCallback;
import callback.PreviewCallback;
import callback.PublishCallback;
import callback.PlayerCallback;
import callback.ConnectionCallback;
import callback.SubtitleCallback;
import callback.ZoomCallback;
import callback.FilterCallback;
import callback.AudioCallback;
import callback.VideoCallback;
import callback.LayoutCallback;
import callback.DroneCallback;
import callback.PilotCallback;
import callback.MixCallback;
import callback.SceneCallback;
import callback.OverlayCallback;
import callback.ProgramCallback;
import app.listener.TextCallback;
import callback.TimerCallback;
import callback.UploadCallback;
import callback.DownloadCallback;
import app.listener.MessageCallback;
import callback.EncoderCallback;
import callback.DecoderCallback;
import callback.CameraCallback;
import callback.MicCallback;
import callback.ServerCallback;

import helper.DeviceHelper;
import app.util2.ScreenUtils;
import app.util2.LiveUtils;
import app.listener.NetworkListener;
import app.listener.RtmpListener;
import app.listener.DeviceListener;
import listener.CapabilityListener;
import listener.StatusListener;
import listener.PlayListener;
import listener.PlayStateListener;
import app.dispatch.TimeListener;
import app.listener.PairListener;
import listener.LogoutListener;
import listener.RatioListener;
import app.dispatch.SurfaceListener;
import listener.SeekListener;
import listener.UsbListener;
import app.listener.VolumeListener;
import app.dispatch.HdmiListener;
import app.listener.KeyEventListener;
import app.listener.SoundEffectListener;
import app.listener.ReadyListener;
import app.listener.ResetListener;
import app.listener.AccountListener;
import app.dispatch.ClearListener;
import app.dispatch.FinishListener;
import app.dispatch.ValueListener;
import app.listener.RangeListener;
import app.listener.ProgressListener;
import listener.FileListener;
import listener.ActivityListener;

import app.util3.HmLogger;
import app.util3.LiveReporter;
import app.config2.AppConfig;
import app.audio.type.OpenState;
import app.device.model.DeviceInfo2;
import app.settings.NetworkInterface2;
import live.habit.HabitLogger;
import event.HabitEvent;

/**
 * Live directing screen. Most callbacks here do no view work themselves; they post a message code
 * with its payload to messageHandler, which handles them in arrival order.
 */
public class DirectedLiveActivity3 extends BaseCompatActivity implements LiveStateCallback, NetworkListener,
        StreamCallback, ChannelCallback, RecordCallback, RtmpListener, DeviceListener, CapabilityListener,
        SourceCallback, PreviewCallback, StatusListener, PlayListener, PlayStateListener, PublishCallback,
        PlayerCallback, ConnectionCallback, TimeListener, PairListener, LogoutListener, SubtitleCallback,
        RatioListener, SurfaceListener, SeekListener, ZoomCallback, FilterCallback, AudioCallback, VideoCallback,
        LayoutCallback, DroneCallback, PilotCallback, MixCallback, SceneCallback, OverlayCallback, ProgramCallback,
        TextCallback, UsbListener, TimerCallback, UploadCallback, DownloadCallback, VolumeListener, HdmiListener,
        KeyEventListener, SoundEffectListener, ReadyListener, ResetListener, MessageCallback, AccountListener,
        EncoderCallback, DecoderCallback, CameraCallback, MicCallback, ClearListener, FinishListener, ValueListener,
        DeviceHelper, RangeListener, ProgressListener, ServerCallback, FileListener, ActivityListener {

    /**
     * Message codes sent to messageHandler; each must stay distinct from the literal codes used in
     * this class, such as 8, 179, 200, 212, 230 and 251.
     */
    private static final int MSG_START_RECORD_FAILED = 188;
    private static final int MSG_LOG_OUT = 197;
    private static final int MSG_UPDATE_RTMPS = 199;
    private static final int MSG_CHANGE_TIME = 205;
    private static final int MSG_RECORD_TIME = 219;

    @BindView(R.id.bg_btn)
    ImageView mBgBtn;

    @BindView(R.id.container)
    FrameLayout mContainer;
    VideoCodec videoCodec;
    private ScaleGestureDetector scaleDetector;

    private Dialog dialog;
    OutputResolution outputResolution;
    private long liveTime;
    private long startTime;

    private MagicFilterPopAdapter filterAdapter;
    private String liveName;
    private String liveUrl;
    private String liveDesc;
    private LiveAudioDialog audioDialog;
    private String liveId;
    private String liveUri;
    private boolean modeEnabled;

    private boolean restored;
    private String deviceName;
    String streamId;
    boolean deviceReady;
    private SurfaceView surfaceView;
    private boolean actionSent = false;
    private int currentIndex = -1;
    boolean connected = false;

    private enum PlayState {
        playing,
        stopped,
        loading
    }

    private ArrayList<StreamTarget> streamTargets = new ArrayList<>();
    /**
     * Upper bound on sources. It starts at MAX_SLOTS and is lowered only in onNewIntent2.
     */
    private int limitSourceNum = MAX_SLOTS;

    @Override
    public void onRecordTime(int time) {
        this.sendMessageWithObj(messageHandler, MSG_RECORD_TIME, time);
    }


    /**
     * The reference is read before the container is cleared. The caller gets the view that was
     * just removed, or null if none was stored.
     */
    public SurfaceView detachSurfaceView() {
        SurfaceView surfaceView = this.surfaceView;
        this.mContainer.removeAllViews();
        return surfaceView;
    }

    private class SeekBarListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only user drags change the zoom, so progress set from code does not feed back into
            // setZoom.
            if (fromUser) {
                setZoom(progress);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // The zoom bar is shown and hidden only for vseekBar. Other bars with this listener
            // still zoom on drag.
            if (seekBar.getId() == R.id.vseekBar) {
                showZoomBar();
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (seekBar.getId() == R.id.vseekBar) {
                delayDismissZoom();
            }
        }
    }

    @Override
    public void onNetworkChange(final NetworkInterface2 info) {
        // The report runs on the handler's thread. The network info itself is not passed on.
        messageHandler.post(new Runnable() {
            @Override
            public void run() {
                report(LiveReporter.ReportEvent.networkChange, null);
            }
        });
    }

    public void showRatio(DirectedLiveViewHolder3 holder, int x, int y) {
        // A null holder is ignored, and embedded devices never show the ratio.
        if (holder == null) {
            return;
        }
        if (AppConfig.isEmbeddedDevice()) {
            return;
        }
        // 1920 and 1080 display as "1920 x 1080".
        holder.ratioText.setText(x + " x " + y);
        holder.ratioText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRtmpsLoaded(List<RtmpRecord> records) {
        // Records are dropped unless the feature is on and the activity is connected. The same
        // gate applies to onLogout.
        if (!isFeatureEnabled() || !connected) {
            return;
        }
        this.sendMessageWithObj(messageHandler, MSG_UPDATE_RTMPS, records);
    }


    @Override
    public void onRecordFailed(RtmpRecord record, String messageCode, String message) {
        this.sendMessageWithObj(messageHandler, MSG_START_RECORD_FAILED, message);
    }

    @Override
    public void onChannelStateChanged(int index, OpenState state) {
        if (state == OpenState.OPENED) {
            // The channel index is formatted into the string resource as text. Opened and closed
            // differ only in which resource is used.
            this.sendMessageWithObj(messageHandler, 8,
                    getString(R.string.rtmp_channel_state_opened, "" + index));
        } else {
            this.sendMessageWithObj(messageHandler, 8,
                    getString(R.string.rtmp_channel_state_closed, "" + index));
        }
        // Copied to a local so the null check and the call see the same service.
        SnService service = this.snService;
        if (service != null) {
            this.sendMessageWithObj(messageHandler, 200, service.getChannelStatus());
        }
    }


    @Override
    public void onNewIntent2(Intent intent) {
        ScreenUtils.setFullScreenFlags(getWindow());
        LiveUtils.hideRecordPopMenu();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (intent.hasExtra(IntentKey.path.key())) {
            // The list is replaced only when the extra is present; otherwise the earlier targets
            // stay. The cast is unchecked, so a wrong element type fails later, where the elements
            // are read.
            streamTargets = (ArrayList) intent.getSerializableExtra(IntentKey.path.key());
        }
        if (intent.hasExtra(IntentKey.roomAddr.key())) {
            this.deviceName = intent.getStringExtra(IntentKey.roomAddr.key());
        }
        // -1 is the default when the extra is absent.
        this.liveTime = intent.getLongExtra(IntentKey.time.key(), -1L);
        // -1 means no start time was passed in, so the live starts now
        this.startTime = liveTime == -1L ? System.currentTimeMillis() : liveTime;
        this.liveName = intent.getStringExtra(IntentKey.name.key());
        this.liveUrl = intent.getStringExtra(IntentKey.url.key());
        this.modeEnabled = intent.getBooleanExtra(IntentKey.mode.key(), false);
        this.liveId = intent.getStringExtra(IntentKey.id.key());
        this.liveUri = intent.getStringExtra(IntentKey.uri.key());
        this.liveDesc = intent.getStringExtra(IntentKey.desc.key());
        if (AppConfig.isEmbeddedDevice()) {
            // Embedded devices without unlimited sources get one source at degree3 or degree4
            // output. Any other resolution keeps the current value.
            if (!AppConfig.unlimitedSources) {
                OutputResolution resolution = OutputResolution.getOutResolution();
                if (resolution == OutputResolution.degree3) {
                    limitSourceNum = 1;
                } else if (resolution == OutputResolution.degree4) {
                    limitSourceNum = 1;
                }
            }
        }
        HmLogger.logDebug(getClassTag(), "limitSourceNum=" + limitSourceNum);
        videoCodec = VideoCodec.getInstance();
        outputResolution = OutputResolution.fromDegree(OutputResolution.getOutResolutionValue());
        // A new intent clears restored, so any restore step runs again for this session.
        restored = false;
        SnApplication.getInstance().prepare();
        streamId = intent.getStringExtra(IntentKey.streamId.key());
        HabitLogger.getInstance().addLog(HabitEvent.Subtype.D_Horizontal);
    }

    @Override
    public void onCapabilityRemoved(VirtualDevice virtualDevice, Capability capability) {
        // Capability removals are ignored until the device is ready.
        if (!deviceReady) {
            return;
        }
        this.sendEmptyMessage(messageHandler, 179);
    }

    public void setControlsVisible2(boolean isCheck) {
        // Copied to a local so a dialog cleared between the check and the call is not touched.
        LiveAudioDialog dialog = this.audioDialog;
        if (dialog != null) {
            dialog.setUsbChecked(isCheck);
        }
    }

    @Override
    public void onStatusText2(String info) {

    }


    @Override
    public void onPlayStarted() {
        // Only the first start is reported while actionSent stays true. Later starts send nothing,
        // so message 212 goes out at most once per flag reset.
        if (actionSent) {
            return;
        }
        actionSent = true;
        this.sendMessageWithObj(messageHandler, 212, null);
    }

    public void setWidgetValue(int value) {
        LiveAudioDialog dialog = this.audioDialog;
        if (dialog != null) {
            dialog.setUsbVolume(value);
        }
    }

    @Override
    public void onTime(final long now) {
        this.sendMessageWithObj(messageHandler, MSG_CHANGE_TIME, now);
    }

    @Override
    public void onLogout(String status) {
        if (!isFeatureEnabled() || !connected) {
            return;
        }
        sendMessageWithObj(messageHandler, MSG_LOG_OUT, status);
    }

    @Override
    public void onPairObject(String deviceIp, DeviceInfo2 info) {
        Bundle bundle = new Bundle();
        // The IP goes in the bundle, and the device info is sent as the message object.
        bundle.putString(IntentKey.ip.key(), deviceIp);
        this.sendMessageWithBundle(messageHandler, 230, info, bundle);
    }

    @Override
    public void onStateChanged(boolean isOnline, boolean isRecord) {
        // Each flag is passed as 1 for true and 0 for false.
        sendMessageWithData(messageHandler, 251, isOnline ? 1 : 0, isRecord ? 1 : 0, null, null);

    }

    /**
     * Returns the tag when it is a String, "Int" for any other tag type, and null when no tag is
     * set.
     */
    public String getBgTag() {
        if (mBgBtn.getTag() != null) {
            if(mBgBtn.getTag() instanceof  String) {
                return (String) mBgBtn.getTag();
            } else {
                return "Int";
            }
        }
        return null;
    }

}
