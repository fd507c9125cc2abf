package com.hm.live.ui.activity.daobo;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import app.camera.ImageSlidePlayer;
import com.hm.live.R;
import com.hm.live.mode.CustomPlayModeRecord;
import com.hm.live.mode.SysTimeRecord;
import com.hm.live.mode.func.FunctionRecord;
import com.hm.live.ui.adapter.DamakuAdapter;
import com.hm.live.ui.adapter.MagicFilterRecyclerAdapter;
import com.hm.live.ui.widgets.func.GameDialog;
import com.hm.live.ui.widgets.func.LiveAudioDialog;
import com.hm.live.ui.widgets.func.VoteDialog;
import com.sn.stream.model.CustomBoxRecord;

import app.audio.type.InputType;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import app.stream.OverlayItem;
import app.stream.StreamTarget;
import app.stream.SourceRecord;
import app.stream.StreamSession;
import app.stream.SessionInfo;

import app.config2.AppConfig;
import app.config2.PrefKey;

import app.base2.BaseCompatActivity;
import model.ModeUtils;
import app.model3.RtspType;

import app.dispatch.UserViewListener;
import app.dispatch.VideoViewListener;
import app.dispatch.TimeListener;
import log.StatusListener;
import log.MessageListener2Placeholder;
import app.listener.StringListener;
import app.dispatch.ValueListener;
import app.event.ActionListener;
import app.listener.DeviceListener;
import app.dispatch.IntTextListener;
import app.listener.FlagListener;
import app.dispatch.ClearListener;
import app.dispatch.SurfaceListener;
import app.dispatch.FinishListener;
import app.listener.FloatListener;
import app.dispatch.RectListener;
import app.listener.SizeListener;
import app.dispatch.CaptureSink;
import app.dispatch.TextListener;
import app.listener.ReadyListener;
import app.dispatch.AudioCaptureListener;
import app.dispatch.TextOnlyListener;
import app.listener.ResetListener;
import app.dispatch.ListChangeListener;
import app.listener.IndexedListener;
import app.listener.StateListener;
import app.listener.ProgressListener;
import app.listener.ReportListener2;
import log.ScrollListener;
import app.listener.TextKeysListener;

import hardware.DeviceHelper;
import app.util2.SourceHelper;
import app.util2.LiveUtils;
import app.util2.DeviceInfo2;
import app.util2.DialogHelper;
import app.util2.DlnaPresenter;

import app.listener.MapListener;
import app.listener.SoundEffectListener;
import app.listener.KeyEventListener;
import app.listener.ItemListCallback;
import app.listener.HeaderCallback;
import app.listener.TripleStringCallback;
import app.listener.MarkerCallbackC;
import app.listener.ReservedListener;
import app.listener.RecordsListener;
import app.listener.TextListener2;
import app.listener.PairListener2;
import app.listener.PairListener3;
import app.listener.PlaceholderListener3;
import app.listener.CallbackD;
import app.listener.ModeRecordListener;
import app.dispatch.MessageListener;
import app.listener.MessageListener2;
import listener.LayoutSizeListener;
import app.dispatch.HdmiListener;
import app.dispatch.FlagIndexListener;
import app.listener.RangeListener;
import app.dispatch.ItemListener;
import app.listener.Callback;

import app.util3.HmLogger;
import app.util3.PrefsStore;
import app.util3.AppUtils;
import app.util3.DeviceChecks;

import type.DeviceType;
import type.SourceType;
import app.audio.type.MosaicType;
import app.audio.type.OpenState;

import func.FunctionType;

import app.feed.model.MediaRecord;
import app.feed.model.ShareType;

import app.device.model.DevRecord;

import app.scene.SceneConfig;

import app.crop.CacheRecorder;
import app.crop.PicsDialog;

import app.ui.SceneAdapter;

/**
 * 导播台
 */
public class VirtualStudioActivity extends BaseCompatActivity implements VideoViewListener, HeaderCallback, TextListener, FlagListener, RectListener,
        ReservedListener, MessageListener2, MarkerCallbackC, AudioCaptureListener, StringListener, RecordsListener, PlaceholderListener3, TextListener2, StatusListener,
        ValueListener, FloatListener, ItemListCallback, PairListener3, ModeRecordListener, IntTextListener, PairListener2, SoundEffectListener,
        MapListener, ResetListener, ClearListener, TextOnlyListener, ActionListener, ReadyListener, DeviceListener, SizeListener, LayoutSizeListener, StateListener, ProgressListener,
        ReportListener2, SurfaceListener, FinishListener, HdmiListener, CaptureSink, TimeListener, FlagIndexListener, RangeListener, ListChangeListener, IndexedListener, UserViewListener,
        KeyEventListener, ItemListener, MessageListener, DeviceHelper, ScrollListener, TripleStringCallback, CallbackD, TextKeysListener, Callback {
    private enum ErrorKind {
        /* 网络断开 */
        netError,
        /* 推流失败 */
        pushError,
        /* 网络状态不好 */
        netState,
        /* 地址被占用 */
        addrAccupy,
    }

    /**
     * Preview playback state passed to setPreviewState.
     */
    private enum PlayState {
        playing,
        stopped,
        loading,
    }

    // whether the CPU temperature could be read on the last poll
    boolean enabled = true;
    private CacheRecorder bitrateController;
    private Timer pollTimer;
    private TimerTask pollTask;
    private long recordElapsed;
    private int inputFps = -1;

    private LiveAudioDialog funcPanel;
    private int focusMinY;

    private Point screenSize = new Point();

    @BindView(R.id.record_btn)
    ImageView mRecordBtn;
    @BindView(R.id.record_btn_text)
    TextView mRecordBtnText;

    @BindView(R.id.play_btn)
    ImageView mPlayBtn;
    @BindView(R.id.play_btn_text)
    TextView mPlayBtnText;

    @BindView(R.id.rtmp_btn)
    ImageView mRtmpBtn;

    @BindView(R.id.rtsps_btn)
    ImageView mRtspSBtn;
    @BindView(R.id.rtsps_btn_text)
    TextView mRtspSBtnText;

    @BindView(R.id.code_btn)
    View mCodeBtn;

    @BindView(R.id.share_screen_btn)
    ImageView mShareScreenBtn;

    @BindView(R.id.text_delay_publish)
    TextView mDelayPublishText;

    @BindView(R.id.focus_img)
    View mFocusView;

    @BindView(R.id.container_outside_layout)
    FrameLayout mOutsideLayout;
    @BindView(R.id.dos_layout)
    View mDOSLayout;
    @BindView(R.id.recycleview)
    RecyclerView mRecyclerView;
    @BindView(R.id.recycleview2)
    ListView mGiftListView;

    @BindView(R.id.danmu_content)
    TextView mDanmuContent;
    @BindView(R.id.loadding_layout)
    View mLoadingView;
    @BindView(R.id.danmu_status)
    TextView mDanmuStatusText;
    @BindView(R.id.bg_recyclerview_layout)
    View mBgRecyclerLayout;

    @BindView(R.id.rtmp_tag)
    TextView mRtmpTag;
    @BindView(R.id.rtsps_tag)
    TextView mRtspsTag;


    boolean filterVisible;

    private int currentIndex = 0;
    private ListView audioListView;

    private List<SessionInfo> rtmpAddresses = new ArrayList<>();
    private List<String> audioNames = new ArrayList<>();
    private ArrayList<StreamTarget> cameraList = new ArrayList<>();
    private List<SourceRecord> allItems = new ArrayList<>();

    private SysTimeRecord sysTimeRecord;

    private boolean firstPlay = true;

    private Map<Integer, SourceRecord> sourceMap = new HashMap<>();

    private List<SourceRecord> sourceList = new ArrayList<>();
    private List<DevRecord> boxList = new ArrayList<>();
    private List<SceneConfig> modeList = new ArrayList<>();

    private List<SourceRecord> extraItems = new ArrayList<>();

    private Set<String> sourceIds = new HashSet<>();

    private Set<Integer> activeIds = new HashSet<>();
    PicsDialog channelSelector;
    private SourceRecord currentSource;
    private SourceRecord draftItemThree;
    private SourceRecord currentItem;

    private SourceRecord currentProject;
    private SourceRecord fileSource;

    private int lastIndex2 = -1;

    View overlayView;
    MagicFilterRecyclerAdapter filterAdapter2;
    Timer heartbeatTimer2;
    TimerTask pollTask2;
    private OverlayItem[] adLayers;

    ArrayList<StreamTarget> aggregateSources = new ArrayList<>();

    private int focusedIndex = -1;

    private DamakuAdapter damakuAdapter;

    VoteDialog voteDialog;
    private Animation animation;
    private GameDialog gameDialog;
    private SceneAdapter sceneAdapter;
    private TimerTask checkTimerTask;
    private Timer checkTimer;
    DlnaPresenter dlnaController = new DlnaPresenter();

    private void hideContentViews() {
        mRecyclerView.setVisibility(View.GONE);
        mGiftListView.setVisibility(View.GONE);
        mDanmuContent.setVisibility(View.GONE);
        mDanmuStatusText.setVisibility(View.GONE);
    }

    /**
     * Linear scan by tag with null-safe equality. Map values must be non-null, since getTag is
     * called directly.
     */
    private boolean containsSource(String tag) {
        for (int key : sourceMap.keySet()) {
            if (AppUtils.equalsNullSafe(sourceMap.get(Integer.valueOf(key)).getTag(), tag)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Handles the three preview slots. The button shows only when a non-null session has the same
     * id as the slot's source tag. Its selected state mirrors isPaused, and its tag holds the
     * session level as an Integer.
     */
    private void updateMuteButtons() {
        List<StreamSession> sessions = service.getSessions();
        for (int i = 0; i < 3; ++i) {
            DirectedLiveViewHolder holder = getViewHolder(i);
            if (!hasSourceAt(i)) {
                holder.mute.setVisibility(View.INVISIBLE);
                continue;
            }

            SourceRecord source = getItemAt(i);
            // conference sources keep their current mute button state
            if (source.getVideoSource() == InputType.Conference) {
                continue;
            }
            if (!LiveUtils.isSelectableType(source.getVideoSource())) {
                holder.mute.setVisibility(View.INVISIBLE);
                continue;
            }

            boolean success = false;
            for (StreamSession session : sessions) {
                if (session == null || !AppUtils.equalsNullSafe(session.getId(), source.getTag())) {
                    continue;
                }
                holder.mute.setSelected(session.isPaused());
                holder.mute.setTag(Integer.valueOf(session.getLevel()));
                success = true;
                break;
            }
            holder.mute.setVisibility(success ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * The background must be an AnimationDrawable or null, since the cast sits outside the try.
     * Errors from start are swallowed and the first frame is still selected.
     */
    private void startRtmpAnimation() {
        AnimationDrawable drawable = (AnimationDrawable) mRtmpTag.getBackground();
        if (drawable != null) {
            try {
                drawable.start();
            } catch (Exception e) {
            }
            drawable.selectDrawable(0);
        }
    }

    /**
     * Returns the tags in box order and reports only the slot-held sources to onSourceListChanged.
     * A null config clears that list and returns no names.
     */
    private ArrayList<String> buildSourceNames(SceneConfig config) {
        ArrayList<String> names = new ArrayList<>();
        final List<SourceRecord> activeOuts = new ArrayList<>();

        refreshSlots();
        if (config == null) {
            onSourceListChanged(activeOuts);
            return names;
        }

        if (ModeUtils.isCustomMode(config.getPlayMode()) || config.getModeConfig() == null) {
            CustomPlayModeRecord modeRecord = null;
            if (config.isDefaultMode()) {
                modeRecord = sceneAdapter.findRecord(config.getModeConfig().getBoxes());
            } else if (config.getCustomPlayModeRecord() != null) {
                modeRecord = config.getCustomPlayModeRecord();
            }

            if (modeRecord != null && modeRecord.getBoxes() != null) {
                // For custom layouts other than mosaicCustom and mosaicCrossCustom, a box for
                // source 0 is put in front, so the main source always comes first.
                List<CustomBoxRecord> customBoxes = new ArrayList<>();
                if (config.getPlayMode() != MosaicType.mosaicCustom && config.getPlayMode() != MosaicType.mosaicCrossCustom) {
                    CustomBoxRecord defBox = new CustomBoxRecord();
                    defBox.setSourceIndex(0);
                    customBoxes.add(defBox);
                }
                customBoxes.addAll(modeRecord.getBoxes());
                int sourceIndex;
                for (CustomBoxRecord custom : customBoxes) {
                    sourceIndex = custom.getSourceIndex();
                    if (hasSourceAt(sourceIndex)) {
                        SourceRecord asSource = getItemAt(sourceIndex);
                        activeOuts.add(asSource);
                        names.add(asSource.getTag());
                    } else if (sourceIndex == 0) {
                        names.add(currentSource.getTag());
                    } else if (sourceIndex == 1) {
                        names.add(currentItem.getTag());
                    } else if (sourceIndex == 2) {
                        names.add(draftItemThree.getTag());
                    }
                    selectIndex(sourceIndex);
                }
            }
        } else {
            for (int index : config.getModeConfig().getSourceIndexes()) {
                if (hasSourceAt(index)) {
                    SourceRecord asSource = getItemAt(index);
                    activeOuts.add(asSource);
                    names.add(asSource.getTag());
                } else {
                    // Same fallback as the custom branch. Unknown indexes add no name.
                    switch (index) {
                        case 0:
                            names.add(currentSource.getTag());
                            break;
                        case 1:
                            names.add(currentItem.getTag());
                            break;
                        case 2:
                            names.add(draftItemThree.getTag());
                            break;
                    }
                }
                selectIndex(index);
            }
        }
        onSourceListChanged(activeOuts);
        return names;
    }

    private void hideDelayPublishText() {
        mDelayPublishText.setVisibility(View.GONE);
    }

    /**
     * Everything except the built-in camera and USB cameras counts as a network source, file
     * sources included.
     */
    private boolean isNetworkSource(InputType type) {
        return type != InputType.Camera && !DeviceChecks.isUsbCamera(type);
    }

    /**
     * Saves the project before touching the UI. An existing selection index is kept and pushed to
     * the running image player with the same list. With no selection the first picture is chosen,
     * so names must not be empty here.
     */
    private void applyChannelNames(ArrayList<String> names) {
        currentProject.setFilePathList(names);
        if (service != null) {
            service.saveSource(currentProject);
        }
        if (channelSelector != null) {
            channelSelector.setPics(names);
            int current = channelSelector.getSelectedIndex();
            if (current == -1) {
                channelSelector.setCurrentPic(names.get(0));
                current = 0;
            }
            if (service != null) {
                ImageSlidePlayer.ImageListController controller = service.findImagePlayer(currentProject.getTag());
                if (controller != null) {
                    controller.setImages(names);
                    controller.setIndex(current);
                }
            }
        }
    }

    /**
     * Unlike applyChannelNames, this always restarts at the first picture. names must not be empty
     * while channelSelector is set, and the dialog is shown last.
     */
    private void updateSourceAt(int index, ArrayList<String> names) {
        currentProject.setFilePathList(names);
        if (service != null) {
            service.saveSource(currentProject);
        }
        if (channelSelector != null) {
            channelSelector.setSourceIdValue(currentProject.getTag());
            channelSelector.setSourceNameText(currentProject.getName2());
            channelSelector.setPics(names);
            channelSelector.setCurrentPic(names.get(0));
        }
        setSourceAt(index, currentProject);
        if (service != null) {
            ImageSlidePlayer.ImageListController controller = service.findImagePlayer(currentProject.getTag());
            if (controller != null) {
                controller.setImages(names);
                controller.setIndex(0);
            }
        }
        DialogHelper.showDialogSafely(channelSelector);
    }

    /**
     * Same rule as startRtmpAnimation: the background must be an AnimationDrawable or null.
     */
    private void startRtspsAnimation() {
        AnimationDrawable drawable = (AnimationDrawable) mRtspsTag.getBackground();
        if (drawable != null) {
            try {
                drawable.start();
            } catch (Exception e) {
            }
            drawable.selectDrawable(0);
        }
    }

    /**
     * The timer is started only when not already polling, because startRecordTimer first stops and
     * reschedules it. Stopping does not reset recordElapsed here.
     */
    private void setRecordState(boolean value) {
        mRecordBtn.setSelected(value);
        if (value) {
            if (!isPollActive()) {
                startRecordTimer();
            }
            mRecordBtnText.setText(R.string.push_state_stop_record);
        } else {
            stopRecordTimer();
            mRecordBtnText.setText(R.string.push_state_record);
        }
    }

    /**
     * Drops any queued message 5 so it cannot act after the focus view is hidden.
     */
    private void dismissFocus() {
        HmLogger.logDebug(getClassTag(), "dismiss focus");
        messageHandler.removeMessages(5);
        mFocusView.setVisibility(View.GONE);
    }

    private void showBgRecycler() {
        mBgRecyclerLayout.setVisibility(View.VISIBLE);
        mDOSLayout.setVisibility(View.GONE);
    }

    /**
     * Always leaves exactly one target. The user name and password are set only when the thrCheck
     * preference is on.
     */
    private void initThirdStreams() {
        if (cameraList == null) {
            cameraList = new ArrayList<>();
        } else {
            cameraList.clear();
        }

        String urlAddr = PrefsStore.loadThirdPartyPushAddr();
        StreamTarget target = new StreamTarget();
        target.setUrl(urlAddr);

        if (PrefsStore.loadBooleanFor(PrefKey.thrCheck)) {
            target.setUser(PrefsStore.loadStringFor(PrefKey.thrUsername));
            target.setPassword(PrefsStore.loadStringFor(PrefKey.thrPwd));
        }
        cameraList.add(target);
    }

    /**
     * The main source tag always comes first. When volume is locked, every slot with its effect
     * enabled that holds a network source is added as a secondary source. Otherwise only slot 2 is
     * considered. setMosaic is used when there are no secondary sources.
     */
    private void pushLayoutToPusher() {
        refreshSlots();
        if (service != null) {
            ArrayList<String> tags = new ArrayList<>();
            tags.add(currentSource.getTag());
            // funcPanel must be set whenever service is non-null.
            if (funcPanel.isVolumeLocked()) {
                ArrayList<String> otherTags = new ArrayList<>();
                for (int i = 0; i < 3; ++i) {
                    if (!isEffectEnabled(i) || !hasSourceAt(i)) {
                        continue;
                    }

                    SourceRecord itemSource = getItemAt(i);
                    if (isNetworkSource(itemSource.getVideoSource())) {
                        otherTags.add(itemSource.getTag());
                    }
                }
                service.setMosaicWithSources(MosaicType.mosaic1x1, tags, otherTags);
            } else {
                if (hasSourceAt(2)) {
                    ArrayList<String> sources = new ArrayList<>();
                    SourceRecord draft = getItemAt(2);
                    if (isNetworkSource(draft.getVideoSource())) {
                        sources.add(draft.getTag());
                    }
                    if (sources.size() == 0) {
                        service.setMosaic(MosaicType.mosaic1x1, tags);
                    } else {
                        service.setMosaicWithSources(MosaicType.mosaic1x1, tags, sources);
                    }
                } else {
                    service.setMosaic(MosaicType.mosaic1x1, tags);
                }
            }
            service.applyLayout();
        }
        // Runs even when service is null, so the views still refresh.
        onSourceListChanged(null);
        updateVolumeViews();
    }

    /**
     * A java.util.TimerTask can be scheduled only once, so the task must be null again after
     * stopCheckTimer or schedule throws IllegalStateException. The timer fires at once and then
     * every 60 000 ms, and only posts message 6, so the work runs on the handler's thread rather
     * than the Timer thread.
     */
    private void startCheckTimer() {
        stopCheckTimer();
        if (checkTimer == null) {
            checkTimer = new Timer();
        }
        if (checkTimerTask == null) {
            checkTimerTask = new TimerTask() {
                @Override
                public void run() {
                    sendEmptyMessage(messageHandler, 6);
                }
            };
        }
        if (checkTimer != null && checkTimerTask != null) {
            checkTimer.schedule(checkTimerTask, 0, 60 * 1000);
        }
    }

    private void setRtmpState(boolean pressed) {
        mRtmpBtn.setSelected(pressed);
        mRtmpTag.setVisibility(pressed ? View.VISIBLE : View.GONE);
        if (pressed) {
            dismissRtmpTag();
        } else {
            resetSceneView();
        }
    }

    private void dismissGameDialog() {
        if (gameDialog != null) {
            gameDialog.dismiss();
        }
    }

    /**
     * A null surface is ignored. The cache recorder preference is applied only on the first play
     * of this activity instance.
     */
    private void onPlaying(SurfaceView sv) {
        if (sv == null) {
            return;
        }
        HmLogger.logDebug(getClassTag(), "inPlay ....");
        setPreviewSurface(sv);
        setPreviewState(PlayState.playing);
        updatePreviewLayout();
        resetState(true);
        updateCamState();
        if (firstPlay) {
            firstPlay = false;
            bitrateController.setCacheRecorderChecked(PrefsStore.loadBooleanFor(PrefKey.setCahceRecorderCheck));
        }
        // The watermark tip shows 1500 ms later, and only for index 0 or below when the logo
        // function is not Opened. It also shows when there is no service.
        if (currentIndex <= 0) {
            boolean needTip = true;
            if (service != null) {
                FunctionRecord record = service.getFunctionRecord(FunctionType.vssLogo);
                if (record != null) {
                    if (record.getState() == FunctionRecord.FunctionState.Opened) {
                        needTip = false;
                    }
                }
            }
            if (needTip) {
                messageHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showWatermarkTip();
                    }
                }, 1500);
            }
        }
    }

    private void refreshBoxList() {
        modeList.clear();
        modeList.addAll(combineResults());
        sceneAdapter.notifyDataSetChanged();
        logStats();
    }

    /**
     * Appends the path rather than replacing earlier ones. The name drops the extension, so
     * "/sdcard/v/clip.mp4" becomes "clip". Nothing happens when fileSource is null.
     */
    private void renameSource(int index, String newName) {
        if (fileSource != null) {
            fileSource.addFilePath(newName);
            fileSource.setName2(AppUtils.getFileNameWithoutExtension(newName));
            if (service != null) {
                service.saveSource(fileSource);
            }
            setSourceAt(index, fileSource);
        }
    }

    /**
     * Polls the CPU temperature at once and then every 60 s. The read and the text update are
     * posted to messageHandler, not run on the Timer thread. A blank reading stops the polling and
     * clears enabled, so it stays stopped until startPullTimer is called again.
     */
    private void startPullTimer() {
        stopPullTimer();
        if (heartbeatTimer2 == null) {
            heartbeatTimer2 = new Timer();
        }
        if (pollTask2 == null) {
            pollTask2 = new TimerTask() {
                @Override
                public void run() {
                    messageHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            String temp = DeviceInfo2.getCpuTemperature2();
                            if (!AppUtils.isBlank(temp)) {
                                setTempText(temp);
                                enabled = true;
                            } else {
                                stopPullTimer();
                                enabled = false;
                            }
                        }
                    });
                }
            };
        }
        if (heartbeatTimer2 != null && pollTask2 != null) {
            heartbeatTimer2.schedule(pollTask2, 0, 60 * 1000);
        }
    }

    /**
     * The button tag must be an RtspType or null. The label is updated even when hiding.
     */
    private void setRtspsState(boolean pressed) {
        mRtspSBtn.setSelected(pressed);
        mCodeBtn.setVisibility(pressed ? View.VISIBLE : View.GONE);
        mRtspsTag.setVisibility(pressed ? View.VISIBLE : View.GONE);
        if (!pressed) {
            resetPreview();
        }
        RtspType type = (RtspType) mRtspSBtn.getTag();
        if (type != null) {
            mRtspsTag.setText(type.getLabel());
        }
    }

    /**
     * The display name keeps the extension, for example "[tag]clip.mp4". The record is always
     * added to sourceList and sourceIds, whether or not a slot takes it.
     */
    private void addRecordedFile(final String path) {
        final SourceRecord record = new SourceRecord();
        record.setDevType(SourceType.Mp4);
        record.addFilePath(path);
        File file = new File(path);
        record.setName2("[" + getApplicationContext().getString(R.string.cache_recorder_tag) + "]" + file.getName());
        record.setVideoSource(InputType.File);
        sourceList.add(record);
        sourceIds.add(record.getTag());

        if (AppConfig.shareEnabled) {
            com.androidadvance.topsnackbar.d_2.a(mOutsideLayout, new
                    com.androidadvance.topsnackbar.c_2().r(Color.WHITE).v(Color.BLACK)
                    .u(getString(R.string.cache_recorder_tag_share_text))
                    .q(getString(R.string.share_vhub_circle)).p(this.getResources().getColor(R.color.default_color))
                    .t(screenSize.x).s(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sharing needs a logged-in user. A special return code shows the failure
                    // instead of the saving progress.
                    if (!LiveUtils.requireLogin(VirtualStudioActivity.this)) {
                        return;
                    }
                    if (service != null) {
                        MediaRecord.VideoShare videoShare = new MediaRecord.VideoShare();
                        videoShare.setLocalFilePath(path);
                        MediaRecord waitForShare1 = new MediaRecord();
                        waitForShare1.setType(ShareType.VideoShare);
                        waitForShare1.setVideoShareInfo(videoShare);

                        int ret = service.shareMedia(waitForShare1);
                        if (DeviceChecks.isNotSpecialState(ret)) {
                            showLoadingProgress(R.string.saving);
                        } else {
                            showSubmitFailure(ret);
                        }
                    }
                }
            }));
        }
        // Placement uses the first empty slot, otherwise replaces a free slot. When neither exists
        // the record is listed but not shown in any slot.
        int emptyIndex = findEmptySlot();
        if (emptyIndex != -1) {
            setSourceAt(emptyIndex, record);
        } else {
            int freeIndex = findFreeSlot();
            if (freeIndex != -1) {
                removeSourceAt(freeIndex);
                setSourceAt(freeIndex, record);
            }
        }
    }

    private void hideLoading() {
        HmLogger.logDebug(getClassTag(), "dismiss loading");
        mLoadingView.setVisibility(View.GONE);
    }

    private void resetPlayState() {
        setFlashlightSelected(false);
    }

    /**
     * Rebuilds three lists. allItems and rtmpAddresses stay aligned one to one, but audioNames
     * gets one or two extra action rows at the end (pull channel, stop). Positions past
     * allItems.size() are therefore actions, not channels.
     */
    private void setRtmpChannels(List<SessionInfo> labels) {
        audioNames.clear();
        rtmpAddresses.clear();
        allItems.clear();
        if (labels != null) {
            int addrCount = labels.size();

            for (int i = 0; i < addrCount; ++i) {
                // Entries with no names are skipped, but numbering uses the original position.
                // With entries 0 and 2 valid, the channels read 1 and 3.
                if (labels.get(i).getNames() == null || labels.get(i).getNames().size() <= 0) {
                    continue;
                }

                String channelName = getString(R.string.rtmp_btn_source_name, "" + (i + 1));
                SourceRecord record = new SourceRecord();
                record.setVideoSource(InputType.LocalRtmpService);
                record.setTag(SourceHelper.toRtmpServerTag(labels.get(i).getNames()));
                record.setAudioSrcRecord(new StreamSession(DeviceType.LocalRtmpService, record.getTag()));
                record.setUrl((String) labels.get(i).getNames().get(0));
                record.setDevType(SourceType.Rtmp);
                record.setName2(channelName);
                SessionInfo sessionInfo = labels.get(i);
                if (sessionInfo != null) {
                    // The push-in-progress suffix goes on the list label only; the record keeps
                    // the plain channel name.
                    if (sessionInfo.getState() == OpenState.OPENED) {
                        channelName += getString(R.string.rtmp_channel_push_ing);
                    }
                }
                audioNames.add(channelName);
                allItems.add(record);
                rtmpAddresses.add(sessionInfo);
            }
            // A null list still clears everything and refreshes the adapter, which then shows no
            // rows. The adapter must be an ArrayAdapter or the cast throws.
            if (!AppConfig.isRtmpPullEnabled()) {
                audioNames.add(getString(R.string.rtmp_pull_channel));
            }
            audioNames.add(getString(R.string.rtmp_btn_stop_text));
        }
        ((ArrayAdapter) audioListView.getAdapter()).notifyDataSetChanged();
    }

    private void setControlsEnabled(boolean enabled) {
        mPlayBtn.setEnabled(enabled);
        mPlayBtnText.setEnabled(enabled);

        mRecordBtn.setEnabled(enabled);
        mRecordBtnText.setEnabled(enabled);

        mRtspSBtn.setEnabled(enabled);
        mRtspSBtnText.setEnabled(enabled);
    }

    /**
     * Restarts the record tick: the first tick comes after 1000 ms and then one every 1000 ms.
     * recordElapsed is post-incremented on the Timer thread, so each message carries the value
     * before the increment: 0, 1, 2 and so on. It is not reset here.
     */
    private void startRecordTimer() {
        stopRecordTimer();
        if (pollTimer == null) {
            pollTimer = new Timer();
        }
        // As with the check timer, a task that is still non-null here must never have been
        // scheduled, or schedule throws.
        if (pollTask == null) {
            pollTask = new TimerTask() {
                @Override
                public void run() {
                    sendMessageWithObj(messageHandler, 1, recordElapsed++);
                }
            };
        }
        if (pollTimer != null && pollTask != null) {
            pollTimer.schedule(pollTask, 1000, 1000);
        }
    }

    private void setShareSelected(boolean selected) {
        mShareScreenBtn.setSelected(selected);
    }

    private void addDamakuItem(Object obj) {
        damakuAdapter.addItem(obj);
        mRecyclerView.smoothScrollToPosition(damakuAdapter.getItemCount());
        refreshDamakuView();
    }
}
