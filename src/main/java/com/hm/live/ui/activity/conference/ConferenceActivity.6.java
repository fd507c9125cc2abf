package com.hm.live.ui.activity.conference;

import android.content.Context;
import android.graphics.Point;
import android.media.AudioManager;
import android.media.projection.MediaProjectionManager;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;

import com.hm.live.R;
import com.hm.live.mode.mlc.RtmpRecord;
import com.hm.live.ui.widgets.AddViewDialog;
import com.hm.live.ui.widgets.seekbar.VerticalSeekBar;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;

import app.stream.StreamTarget;
import app.stream.SourceRecord;
import app.stream.TransportRecord;
import app.camera.model.StreamRecord;
import type.SourceType;
import app.audio.type.InputType;
import app.base2.BaseCompatActivity;
import app.callback.OverlayController;
import app.config3.DirectorLayout;
import app.config3.DirectorScene;
import app.conference2.BaseModeAdapter;
import app.conference2.ModeAdapter;
import app.crop.VideoSettingsDialog;
import app.crop.PptSettingsDialog;
import app.crop.PicsDialog;
import app.model4.TaskState;
import app.util2.DialogHelper;
import app.util2.LayoutSizing;
import app.util2.MlpStartRequest;
import app.util2.ScreenUtils;
import util2.StreamMonitor;
import app.util3.AppUtils;
import app.util3.DeviceChecks;
import app.util3.HmLogger;
import app.util3.LiveReporter;

import app.listener.CamInfoListener;
import app.listener.TextKeyListener;
import app.listener.ModeRecordListener;
import listener.RecordStateListener;
import app.listener.TextListener2;
import app.listener.PairListener2;
import app.listener.RtmpListener;
import app.listener.CallbackD;
import app.listener.RecordsListener;
import app.listener.KeyEventListener;

import app.event.ActionListener;
import app.dispatch.AudioCaptureListener;
import app.dispatch.CaptureSink;
import app.dispatch.ChatMessageListener;
import log.ConnectionListener;
import app.listener.DeviceListener;
import log.DisplayListener;
import app.dispatch.FinishListener;
import app.dispatch.FlagIndexListener;
import app.listener.FloatListener;
import app.dispatch.HdmiListener;
import app.dispatch.IntTextListener;
import app.dispatch.ItemListener;
import app.dispatch.MixerCallback;
import app.listener.ModeListener;
import app.listener.PlaybackListener;
import app.event.PushListener;
import app.listener.RangeListener;
import app.dispatch.RectListener;
import app.listener.SelectionListener;
import app.listener.ShareListener;
import app.listener.SizeListener;
import log.SourceListener;
import log.StatusListener;
import app.listener.StringListener;
import app.dispatch.TextListener;
import log.TouchListener;
import app.dispatch.UserViewListener;
import app.dispatch.VideoViewListener;
import app.listener.VolumeListener;

import device.DeviceHelper;

/**
 * Deprecated conference director screen with four lettered local holders and four numbered main
 * holders, where main holder 0 always carries the local mix.
 */
@Deprecated
public class ConferenceActivity extends BaseCompatActivity implements VideoViewListener, TextListener, RectListener, AudioCaptureListener,
        PairListener2, VolumeListener, StringListener, TextListener2, CallbackD, RecordsListener, FloatListener, DeviceListener, DisplayListener,
        UserViewListener, ModeRecordListener, IntTextListener, RecordStateListener, ActionListener, SizeListener, ModeListener, SourceListener,
        FlagIndexListener, ChatMessageListener, StatusListener, RangeListener, PlaybackListener, TouchListener, ItemListener, SelectionListener,
        ShareListener, listener.SizeListener, FinishListener, HdmiListener, CaptureSink, TextKeyListener, PushListener, MixerCallback,
        ConnectionListener, KeyEventListener, DeviceHelper, CamInfoListener {

    @BindView(R.id.play_btn)
    ImageView mPlayBtn;
    @BindView(R.id.record_btn)
    ImageView mRecordBtn;
    @BindView(R.id.record_btn_text)
    TextView mRecordBtnText;
    @BindView(R.id.sys_vseekBar)
    VerticalSeekBar mSysVolumeSeekBar;
    @BindView(R.id.text_temp)
    TextView mTempTextView;

    String conferenceId;
    boolean isAdmin;
    private int selectedIndex = 0;
    @BindView(R.id.local_container_layout)
    RelativeLayout mLocalContainerLayout;
    @BindView(R.id.main_container_layout)
    RelativeLayout mMainContainerLayout;

    private int bitrateEnd = 0;
    @BindView(R.id.container)
    FrameLayout mContainer;
    @BindView(R.id.container_layout)
    FrameLayout mContainerLayout;
    long startTime = 0L;
    TimerTask refreshTask;
    private ArrayList<StreamTarget> mainPushList = new ArrayList<>();
    private Point viewSize = new Point();
    Point screenSize = new Point();
    Point containerSize = new Point();
    ArrayList<StreamTarget> contactList = new ArrayList<>();
    private ConferenceAudioDialog audioController;
    private SourceRecord currentRecordItem;
    LiveReporter deviceController;
    private VideoSettingsDialog callback;
    private ConferenceSettingsDialog bitrateReporter;
    String conferenceTitle;
    private List<TransportRecord> deviceList = new ArrayList<>();
    private boolean hasAudioInfo;
    private TaskState audioInfo;
    private EditText authCodeEdit;
    private AddViewDialog authDialog;
    private boolean connected;
    private List<StreamRecord> audioItems = new ArrayList<>();
    private SourceRecord recordItem;
    MediaProjectionManager projectionManager;
    OverlayController messageDelegate;
    private SourceRecord draftItem;

    PptSettingsDialog connectionInfo;
    PicsDialog boxSettings;
    private SourceRecord pptItem;

    ConferenceDamuAdapter danmuAdapter;
    private String pendingUrl;
    private boolean autoStart = true;
    private boolean isPlaying = false;
    // Reported to the live reporter as "[CPU]" when true, "[Battery]" otherwise
    boolean preferCpu = true;
    MlpStartRequest connectionState;
    List<DirectorScene> modeList;
    List<DirectorScene> mainModeList;
    ModeAdapter leftModeController;
    BaseModeAdapter modeAdapter;
    boolean isExpanded;
    SurfaceView surfaceView;
    boolean localMixReady;

    ConferenceHolderManager<LocalDirectorHolder> localDirectors;
    ConferenceHolderManager<MainDirectorHolder> mainDirectors;
    boolean isVisibleToUser;

    private void startPptItem(int index, String path) {
        // The path is added to the PPT record, which is named after the file without its
        // extension, so "slides.pptx" becomes "slides". The service is told only when bound, but
        // the top source is set either way.
        pptItem.addFilePath(path);
        pptItem.setName2(AppUtils.getFileNameWithoutExtension(path));
        if (service != null) {
            service.sendPptItem(pptItem);
        }
        setTopSource(index, pptItem);
    }

    /* play/stop button*/

    private void setPlayBtnSelected(boolean playing) {
        mPlayBtn.setSelected(playing);
    }

    private void initDirectorSwitcher() {
        connectionState = new MlpStartRequest(this, DirectorLayout.Horizontal, 4);
        connectionState.setPromptListener(new MlpStartRequest.PromptOkListener() {
            @Override
            public void onOk() {
                setPushState(!isPlaying);
            }
        });
        connectionState.setListener(new RtmpListener() {

            @Override
            public void onRtmpsLoaded(List<RtmpRecord> rtmps) {
                // UI work is posted to uiHandler; when the handler is null the result is dropped.
                if (uiHandler == null) {
                    return;
                }

                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        // Like the prompt OK above, a successful RTMP load flips the push state to
                        // the opposite of isPlaying.
                        setPushState(!isPlaying);
                    }
                });
            }

            @Override
            public void onRtmpError(final String msg) {
                if (uiHandler == null) {
                    return;
                }
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        clearButtonTags();
                        showErrorToast(msg);
                    }
                });
            }
        });
    }

    private void setPlayingIndex(int index) {
        HmLogger.logDebug(getClassTag(), "setPlaying:" + index);
        mainDirectors.select(index);
    }

    private void setRecordState(boolean start) {
        mRecordBtn.setSelected(start);
        if (start) {
            //start recording
            if (!isTimerRunning()) {
                startTimeTimer();
            }
            mRecordBtnText.setText(R.string.push_state_stop_record);
        } else {
            //stop recording
            clearDisplay();
            mRecordBtnText.setText(R.string.push_state_record);
        }
    }

    private void createImageItem() {
        currentRecordItem = new SourceRecord();
        currentRecordItem.setName2(getString(SourceType.Image.getDevType()));
        currentRecordItem.setVideoSource(InputType.Image);
        currentRecordItem.setDevType(SourceType.Image);
    }

    /**
     * Puts the source into the main holder at the given position and tells the service,
     * removing the source that was there before.
     */
    private void setMainItem(int position, SourceRecord record) {
        // A null record is ignored. The old source leaves the service before the new one is added,
        // and the holder map is updated only after the service calls.
        if (record != null) {
            if (mainDirectors.hasUser(position)) {
                SourceRecord current = mainDirectors.getUser(position);
                // The same key is already in this holder, so return before touching the service
                // and avoid removing and re-adding the same source.
                if (AppUtils.isEqual(current.getKey(), record.getKey())) {
                    return;
                }
                if (service != null) {
                    service.removeMainSource(position + 1, current.getKey());
                }
            }
            if (service != null) {
                // Service indices are one above the holder's: removal passes position + 1, while
                // the add uses the holder's source index + 1, so the two follow different
                // mappings.
                int index = mainDirectors.getSourceIndex(position) + 1;
                service.addMainSource(index, record.getKey());
                service.updateMainSource(index, record);
            }
            mainDirectors.userMap.put(position, record);
            mainDirectors.updateHolderState(position, record);
            // Only the selected holder's scene is reapplied; a replacement in any other holder
            // leaves the current output alone.
            if (mainDirectors.isSelected(position)) {
                applyScene(getCurrentScene(), true);
            }
        }
    }

    private void setSwitchBtnSelected(boolean selected) {
    }

    private void createPptItem() {
        pptItem = new SourceRecord();
        pptItem.setName2(getString(SourceType.PPT.getDevType()));
        pptItem.setVideoSource(InputType.Word);
        pptItem.setDevType(SourceType.PPT);
        // The size comes from the PPT settings dialog, so connectionInfo must exist before this
        // runs.
        pptItem.setWidth(connectionInfo.getWidth());
        pptItem.setHeight(connectionInfo.getHeight());
    }

    private void addStatsEvent(StreamMonitor.Stats item) {
        if (deviceController != null) {
            // Does nothing until initLiveReporter has created the reporter.
            deviceController.setPrimaryStream(item);
        }
    }

    /**
     * The local mix surface always goes to the first main holder; other sources are tried
     * on the local holders first, then on the main ones.
     */
    private void bindSurface(SourceRecord record, SurfaceView view, int width, int height) {
        // The local mix surface is pinned to main holder 0 even when a local holder is free, and
        // the service then refreshes its texture for this conference.
        if (record.getVideoSource() == InputType.LocalMix) {
            mainDirectors.attachSurfaceAt(0, record, view, width, height);
            if (service != null) {
                HmLogger.logDebug(getClassTag(), "activity updateTexImage ");
                service.updateTexImage(conferenceId);
            }
            // Once the first local mix surface is bound, localMixReady stays true; nothing here
            // sets it back.
            if (!localMixReady) {
                localMixReady = true;
            }
            return;
        }
        // A return of -1 means no local holder took the surface, so the main holders get a try.
        if (localDirectors.attachSurface(record, view, width, height) == -1) {
            mainDirectors.attachSurface(record, view, width, height);
        }
    }

    private void initLiveReporter() {
        deviceController = new LiveReporter(System.currentTimeMillis(), new LiveReporter.MainSource() {
            @Override
            public Map<Integer, SourceRecord> getUsers() {
                return mainDirectors.userMap;
            }

            @Override
            public String getDeviceInfo() {
                // Device info is reported only while playing and either connected or in touch
                // mode, otherwise null. With audio info present the result is "devices;audio".
                if (ConferenceActivity.this.isPlaying && (connected || isTouchMode())) {
                    String devices = LiveReporter.formatDevices(deviceList);
                    return hasAudioInfo && audioInfo != null
                            ? devices + ";" + LiveReporter.formatTaskState(audioInfo) : devices;
                }
                return null;
            }

            @Override
            public boolean isLive() {
                return ConferenceActivity.this.isPushing();
            }

            @Override
            public String getExtraInfo() {
                return "";
            }

            @Override
            public String getModeInfo() {
                BaseModeAdapter adapter = leftModeController;
                // Both mode adapters must exist; if either is missing, null is reported.
                if (adapter != null && modeAdapter != null) {
                    return LiveReporter.formatModes(adapter.getKey(), leftModeController.getMode(), modeAdapter.getKey(),
                            modeAdapter.getMode());
                }
                return null;
            }

            @Override
            public List<StreamTarget> getPushTargets() {
                // Touch mode reports the contact list as push targets; every other state reports
                // the main push list.
                return isTouchMode() ? contactList : mainPushList;
            }

            @Override
            public String getPowerMode() {
                return new StringBuilder().append("[").append(preferCpu ? "CPU" : "Battery").append("]").toString();
            }

            @Override
            public Point getHolderPoint(int position) {
                DirectorHolder holder = mainDirectors.getHolder2(position);
                if (holder != null) {
                    return holder.point;
                }
                return null;
            }

            @Override
            public LiveReporter.State getState() {
                // Checked in this order, so play mode wins over share screen, and share screen
                // wins over touch, when more than one holds.
                if (isPlayMode()) {
                    return LiveReporter.State.play;
                }
                if (isShareScreenMode()) {
                    return LiveReporter.State.shareScreen;
                }
                if (isTouchMode()) {
                    return LiveReporter.State.touch;
                }
                return LiveReporter.State.none;
            }

            @Override
            public Map<Integer, Integer> getPositionMap() {
                return mainDirectors.positionToKey;
            }

            @Override
            public String getRoomName() {
                // A null title is reported as an empty string, never as null.
                String title = conferenceTitle;
                return title == null ? "" : title;
            }

            @Override
            public boolean isExternal() {
                return false;
            }

            @Override
            public boolean isPlaying() {
                return ConferenceActivity.this.isPlaying;
            }

            @Override
            public boolean isAudioOnly() {
                return false;
            }

            @Override
            public LiveReporter.LiveType getType() {
                return LiveReporter.LiveType.meet;
            }
        }, new LiveReporter.LocalSource() {
            @Override
            public Map<Integer, SourceRecord> getUsers() {
                return localDirectors.userMap;
            }

            @Override
            public Point getHolderPoint(int position) {
                DirectorHolder holder = localDirectors.getHolder2(position);
                if (holder != null) {
                    return holder.point;
                }
                return null;
            }

            @Override
            public Map<Integer, Integer> getPositionMap() {
                return localDirectors.positionToKey;
            }
        });
    }

    private void removeStatsEvent(StreamMonitor.Stats item) {
        if (deviceController != null) {
            // Hands the stats to the reporter as its secondary stream; does nothing before the
            // reporter exists.
            deviceController.setSecondaryStream(item);
        }
    }

    private void updateState(String message) {
        HmLogger.logDebug(getClassTag(), "update state=" + message);
        // The message is kept as pendingUrl and reaches the screen through refreshInfoText.
        pendingUrl = message;
        refreshInfoText();
    }

    private void initDirectors() {
        localDirectors = new ConferenceHolderManager<LocalDirectorHolder>() {
            @Override
            public void initHolder(final LocalDirectorHolder holder) {
                holder.settingsBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SourceRecord user = localDirectors.getUser(holder.position);
                        if (user == null) {
                            return;
                        }

                        if (user.getVideoSource() == InputType.Word) {
                            connectionInfo.setSourceName(user.getName2());
                            DialogHelper.showDialogSafely(connectionInfo);
                        } else if (user.getVideoSource() == InputType.Image) {
                            DialogHelper.showDialogSafely(boxSettings);
                        } else {
                            if (callback != null) {
                                callback.showSettingsInternal(user, holder.point, null, true);
                            }
                        }
                    }
                });
                holder.frame.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The holder position indexes modeList directly, so the list needs an
                        // entry for every local holder or this throws.
                        DirectorScene item = modeList.get(holder.position);
                        setLocalLabel(item.toKey());
                        modeAdapter.setReadyKey(null);
                    }
                });
            }

            @Override
            public LocalDirectorHolder createHolder(View view) {
                return new LocalDirectorHolder(view);
            }
        };
        localDirectors.setItemClickListener(new ConferenceHolderManager.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                showSourceDialog(position);
            }
        });
        localDirectors.setIndexLabels(ConferenceHolderManager.LETTERS);
        localDirectors.setSnService(service);
        localDirectors.setParentLayout(mLocalContainerLayout);
        localDirectors.setKey("LOCAL");
        // Both managers get four holders, the same item layout and the same screen width; only
        // labels, key and parent layout differ.
        localDirectors.setHolderCount(4);
        localDirectors.setScreenWidth(screenSize.x);
        localDirectors.init(this, R.layout.conference_item_holder_director_live_source2,
                0);

        mainDirectors = new ConferenceHolderManager<MainDirectorHolder>() {
            @Override
            public void updateHolderState(int position, SourceRecord data) {
                super.updateHolderState(position, data);
                MainDirectorHolder holder = getHolder2(position);
                if (holder != null) {
                    // Holder 0 is the local mix, so it shows the corner marker and never a delete
                    // button. Other holders show the audio state of their URL, and this branch
                    // only ever makes delete visible, for admins.
                    if (position != 0) {
                        boolean open = snService.isAudioOpen(data.getUrl());
                        holder.volumeBtn.setSelected(open);

                        if (isAdmin) {
                            holder.deleteBtn.setVisibility(View.VISIBLE);
                        }
                    } else {
                        holder.coner.setVisibility(View.VISIBLE);
                        holder.deleteBtn.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void initHolder(final MainDirectorHolder holder) {
                holder.settingsBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // On holder 0 the settings button toggles between the expanded and normal
                        // top layout instead of opening an editor. Other holders first collapse an
                        // expanded layout, then open the editor for their source.
                        if (holder.position == 0) {
                            if (isExpanded) {
                                resetTopLocalLayout();
                            } else {
                                resetTopLocalView();
                            }
                        } else {
                            if (isExpanded) {
                                resetTopLocalLayout();
                            }
                            SourceRecord user = mainDirectors.getUser(holder.position);
                            if (user != null) {
                                showItemEditor(user);
                            }
                        }
                    }
                });
                holder.volumeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SourceRecord record = mainDirectors.getUser(holder.position);
                        if (snService != null && record != null) {
                            // Audio is toggled per source URL; the button shows the new state
                            // before the service is told.
                            boolean selected = !snService.isAudioOpen(record.getUrl());
                            holder.volumeBtn.setSelected(selected);
                            snService.setAudioOpen(record.getUrl(), selected);
                        }
                    }
                });
                holder.deleteBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SourceRecord user = mainDirectors.getUser(holder.position);
                        if (user != null) {
                            // The prompt names the source, or uses an empty string when it has no
                            // name.
                            showPromptByCode(22, user,
                                    getString(R.string.conference_remove_conference_prompt, user.getName2() != null ? user.getName2() : ""));
                        }
                    }
                });
                holder.frame.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same rule for mainModeList: one entry per main holder position.
                        DirectorScene data = mainModeList.get(holder.position);
                        onLeftModeClick(data);
                    }
                });
            }

            @Override
            public MainDirectorHolder createHolder(View view) {
                return new MainDirectorHolder(view);
            }

            @Override
            public MainDirectorHolder resetHolder(int position) {
                MainDirectorHolder holder = super.resetHolder(position);
                // Main holders never show the add control. Holder 0 gets a forward arrow because
                // its settings button toggles the layout.
                holder.add.setVisibility(View.GONE);

                if (position == 0) {
                    holder.settingsBtn.setImageResource(R.drawable.titlebar_ic_next);
                }

                return holder;
            }
        };
        mainDirectors.setIndexLabels(ConferenceHolderManager.NUMBERS);
        mainDirectors.setSnService(service);
        mainDirectors.setParentLayout(mMainContainerLayout);
        mainDirectors.setKey("MAIN");
        mainDirectors.setHolderCount(4);
        mainDirectors.setScreenWidth(screenSize.x);
        mainDirectors.init(this, R.layout.conference_item_holder_director_live_source2, 0);
    }

    private void showTemperature(String temperature) {
        // The value is shown with ℃ appended, so "42" appears as "42℃", while the reporter gets
        // the bare string.
        mTempTextView.setText(temperature + "℃");
        if (deviceController != null) {
            deviceController.setTemperature(temperature);
        }
    }

    /**
     * Description:calculate sizes
     */
    private void updateSurfaceSize() {
        if (surfaceView != null) {
            Point sizeByOrientation;
            // Fullscreen sizes against the screen in its current orientation, windowed mode
            // against the container size. Both containers and the surface buffer then get the same
            // computed size. Nothing happens until a surface view exists.
            if (isFullscreen()) {
                sizeByOrientation = ScreenUtils.getSizeByOrientation(this, false);
            } else {
                sizeByOrientation = containerSize;
            }
            Point size = LayoutSizing.calcSize(viewSize, sizeByOrientation, isFullscreen());
            mContainer.getLayoutParams().width = size.x;
            mContainer.getLayoutParams().height = size.y;
            mContainerLayout.getLayoutParams().width = size.x;
            mContainerLayout.getLayoutParams().height = size.y;
            HmLogger.logDebug(getClassTag(), "update size=" + size + ",viewPoint" + viewSize + ",containerPoint" + sizeByOrientation);
            surfaceView.getHolder().setFixedSize(size.x, size.y);
        }
    }

    /**
     * Description: init system volume seekbar data
     */
    private void initVolumeSeekBar() {
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            int current = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            HmLogger.logDebug(getClassTag(), "max : " + max + " current : " + current);
            // The seek bar range is the music stream's own 0..max, so each progress step is one
            // volume step.
            mSysVolumeSeekBar.setMax(max);
            mSysVolumeSeekBar.setProgress(current);
        }
        mSysVolumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int value, boolean editable) {
                // Only user drags are written back, so a setProgress from code does not loop into
                // setStreamVolume. Flag 0 changes the volume without showing the system volume
                // panel.
                if (editable) {
                    AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                    if (audioManager != null) {
                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, value, 0);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {

            }
        });
    }

    private void startTouchRecord() {
        if (service != null) {
            RtmpRecord record = new RtmpRecord();
            // Uses the first main push target's URL, so mainPushList must not be empty. Nothing
            // happens while the service is unbound.
            record.setName(mainPushList.get(0).getUrl());
            record.setPath(getString(R.string.show_touch_on));
            int status = service.startRtmp(record, null);
            // An accepted status leaves a loading view up. Otherwise the failure is shown and the
            // button tags are cleared.
            if (DeviceChecks.isNotSpecialState(status)) {
                showLoading();
            } else {
                showSubmitFailure(status);
                clearButtonTags();
            }
        }
    }
}
