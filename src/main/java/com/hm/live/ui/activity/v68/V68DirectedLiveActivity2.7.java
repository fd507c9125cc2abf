package com.hm.live.ui.activity.v68;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.view.KeyEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import app.base2.BaseCompatActivity;
import butterknife.BindView;
import app.event.ActionListener;
import app.dispatch.AudioCaptureListener;
import app.dispatch.CaptureSink;
import callback.ChangeListener;
import app.dispatch.ClearListener;
import app.listener.DeviceListener;
import app.dispatch.FinishListener;
import app.dispatch.FlagIndexListener;
import app.listener.FlagListener;
import app.listener.FloatListener;
import app.dispatch.HdmiListener;
import app.listener.IndexedListener;
import app.dispatch.IntTextListener;
import app.dispatch.ListChangeListener;
import app.listener.NoticeListener;
import app.listener.RangeListener;
import app.listener.ReadyListener;
import app.dispatch.RectListener;
import app.listener.ResetListener;
import app.listener.SizeListener;
import callback.StatusListener;
import app.listener.StringListener;
import app.dispatch.SurfaceChangeListener;
import app.dispatch.SurfaceListener;
import app.dispatch.TextListener;
import app.dispatch.TextOnlyListener;
import app.dispatch.TimeListener;
import app.listener.TripleListener;
import app.dispatch.UserViewListener;
import app.dispatch.ValueListener;
import app.dispatch.VideoViewListener;
import app.stream2.CameraHelper;
import account.ChatMessage;
import com.hm.live.R;
import com.hm.live.mode.os.TextGroupRecord;
import com.hm.live.service.SnService;
import com.hm.live.ui.activity.daobo3.DirectedLiveViewHolder3;
import com.hm.live.ui.adapter.DamakuAdapter;
import com.hm.live.ui.adapter.MagicFilterRecyclerAdapter;
import com.hm.live.ui.adapter.ModeIndexPopAdapter;
import com.hm.live.ui.adapter.daobo3.V68OsAdapter;
import com.hm.live.ui.widgets.ListSourceItemDialog;
import com.hm.live.ui.widgets.func.DanmuDialog;
import com.hm.live.ui.widgets.func.GameDialog;
import com.hm.live.ui.widgets.func.VoteDialog;
import app.util3.AppUtils;
import app.util3.DeviceChecks;
import app.util3.HmLogger;
import app.config2.AppConfig;
import crop.CropPreset;
import app.crop.VideoSettingsDialog;
import app.danmu.DanmuMessageHelper;
import app.device.model.DevRecord;
import display.DisplayHelper;
import app.feed.model.MediaRecord;
import app.feed.model.ShareType;
import filter.FilterType;
import hardware.DeviceHelper;
import app.listener.AccountListener;
import listener.CameraListener;
import app.listener.HeaderCallback;
import app.listener.ItemListCallback;
import app.listener.KeyEventListener;
import listener.LiveCallback;
import app.listener.MapListener;
import listener.MarkerCallback;
import app.listener.MessageListener2;
import app.listener.ModeRecordListener;
import listener.OverlayListener;
import app.listener.PairListener2;
import app.listener.PairListener3;
import listener.PreviewListener;
import app.listener.RecordsListener;
import app.listener.ReportListener2;
import app.listener.ReservedListener;
import listener.ResizeListener;
import app.listener.RtmpListener;
import app.listener.RtmpListener2;
import app.listener.SoundEffectListener;
import app.listener.StateListener;
import app.listener.TextKeysListener;
import app.listener.TextListener2;
import app.audio.type.InputType;
import media.SourceType;
import app.model3.AddSourceKind;
import player.Player;
import playlist.PlaylistController;
import app.scene.SceneConfig;
import app.stream.OverlayItem;
import app.stream.SourceRecord;
import app.stream.StreamTarget;
import app.stream.TransportRecord;
import app.model4.TaskState;
import app.util2.DialogHelper;
import app.util2.DlnaPresenter;
import app.util2.KeyUtils;
import app.util2.LiveUtils;
import app.util2.SourceHelper;
import app.util2.UrlUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Directed live screen that shows sources in indexed slots and handles push state, danmaku and
 * gift lists, HDMI inputs and overlays, acting as the callback target for the many listener
 * interfaces it implements.
 */
public class V68DirectedLiveActivity2 extends BaseCompatActivity implements VideoViewListener, HeaderCallback, TextListener, FlagListener, RectListener,
        ReservedListener, MessageListener2, MarkerCallback, AudioCaptureListener, StringListener, RecordsListener,
        OverlayListener, TextListener2, StatusListener, ValueListener, FloatListener, ItemListCallback, PairListener3, ModeRecordListener, IntTextListener, PairListener2, SoundEffectListener, MapListener, ResetListener,
        ClearListener, TextOnlyListener, ActionListener, ReadyListener, DeviceListener, SizeListener, UserViewListener, SurfaceListener, FlagIndexListener, TimeListener,
        RangeListener, ReportListener2, ListChangeListener, IndexedListener, NoticeListener, RtmpListener, AccountListener, RtmpListener2, LiveCallback,
        PreviewListener, StateListener, ChangeListener, ResizeListener, TripleListener, FinishListener, HdmiListener, CaptureSink, KeyEventListener,
        TextKeysListener, CameraListener, DeviceHelper, SurfaceChangeListener {

    @BindView(R.id.text_info)
    TextView mInfoText;
    @BindView(R.id.text_bit)
    TextView mBitText;
    private TaskState mlpInfo;
    @BindView(R.id.recycleview)
    RecyclerView mRecyclerView;
    @BindView(R.id.recycleview2)
    RecyclerView mGiftListView;

    private String codecName = "";
    private Map<Integer, Integer> indexMap = new HashMap<>();
    private ArrayList<StreamTarget> activeItems = new ArrayList<>();
    private int sourceMode = DEFAULT_SOURCE_MODE;

    private Point containerSize = new Point();
    private Point viewSize = new Point();
    boolean pauseDanmuScroll = false;
    boolean pauseGiftScroll = false;
    private boolean isPush = false;

    @BindView(R.id.bad_network_tip)
    TextView mBadNetTip;
    @BindView(R.id.bad_network_tip_icon)
    ImageView mBadNetTipIcon;


    @BindView(R.id.hdmiout_btn)
    ImageView mHdmiOutBtn;
    @BindView(R.id.rtsps_btn)
    ImageView mRtspSBtn;
    @BindView(R.id.loadding_layout)
    View mLoadingView;
    @BindView(R.id.container_outside_layout)
    FrameLayout mOutsideLayout;

    @BindView(R.id.text_mlp_info)
    TextView mMlpInfoText;

    DanmuDialog danmuDialog;
    @BindView(R.id.danmu_content)
    TextView mDanmuContent;
    @BindView(R.id.text_delay_publish)
    TextView mDelayPublishText;

    private List<SourceRecord> availableSources = new ArrayList<>();
    private List<DevRecord> availableDevices = new ArrayList<>();
    private List<SourceRecord> channelList = new ArrayList<>();
    private List<SourceRecord> otherSources = new ArrayList<>();
    @BindView(R.id.danmu_status)
    TextView mDanmuStatusText;

    private Set<String> overlayNameSet = new HashSet<>();
    private Set<Integer> cacheLogoIndexes = new HashSet<>();

    DlnaPresenter dlnaPresenter = new DlnaPresenter();

    private List<Object> giftItems;
    V68OsAdapter osAdapter;
    private String extraData;

    ArrayList<StreamTarget> pendingStreams = new ArrayList<>();
    private ModeChangeDialog modeChangeDialog;

    private Dialog promptDialog;

    //是否显示调试信息
    private boolean debugInfoEnabled = false;

    private PlaylistController playlistController;
    private CropPreset cropPreset;
    DisplayHelper displayHelper;
    private ListSourceItemDialog sourceDialog;
    private ModeIndexPopAdapter modeIndexAdapter;
    private List<TransportRecord> mlpItems = new ArrayList<>();
    private String currentState;
    private Timer refreshTimer;
    private TimerTask refreshTask;
    boolean pendingRefresh;
    boolean firstShow = true;
    boolean waitingRecordResult = false;

    /**
     * Registers a finished cache recording as an Mp4 file source and offers a share action when
     * sharing is enabled. It then tries to put the file on screen.
     */
    private void addRecordedFile(String path) {
        SourceRecord source = new SourceRecord();
        source.setSourceType(SourceType.Mp4);
        source.setPath(path);
        File file = new File(path);
        source.setName("[" + getApplicationContext().getString(R.string.cache_recorder_tag) + "]" + file.getName());
        source.setInputType(InputType.File);
        channelList.add(source);
        overlayNameSet.add(source.getId());
        if (AppConfig.shareEnabled) {
            com.androidadvance.topsnackbar.d_2.a(mOutsideLayout,
                    new com.androidadvance.topsnackbar.c_2()
                            .r(-1)
                            .v(Color.BLACK)
                            .u(getString(R.string.cache_recorder_tag_share_text))
                            .q(getString(R.string.share_vhub_circle))
                            .p(getResources().getColor(R.color.default_color))
                            .t(containerSize.x)
                            .s(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Sharing requires login. The helper decides and the click
                                    // ends here without it.
                                    if (!LiveUtils.requireLogin(V68DirectedLiveActivity2.this)) {
                                        return;
                                    }
                                    if (null != service) {
                                        MediaRecord.VideoShare shareObj = new MediaRecord.VideoShare();
                                        shareObj.setLocalFilePath(path);
                                        MediaRecord record = new MediaRecord();
                                        record.setType(ShareType.VideoShare);
                                        record.setVideoShareInfo(shareObj);
                                        int ret = service.share(record);
                                        // An accepted request shows progress until a later result
                                        // arrives. Any other return code is reported at once.
                                        if (DeviceChecks.isNotSpecialState(ret)) {
                                            showLoadingProgress(R.string.saving);
                                        } else {
                                            showSubmitFailure(ret);
                                        }
                                    }
                                }
                            })
            );
        }
        // use a free slot, otherwise clear a replaceable one first
        int index = findEmptySlot();
        if (index != -1) {
            assignSource(index, source);
        } else {
            // No free slot: one replaceable slot is cleared and reused. If there is neither, the
            // file stays only in channelList and can still be picked from the source list.
            int i2 = findReplaceableSlot();
            if (i2 != -1) {
                // The slot is emptied before the new source is assigned to it.
                removeItem(i2);
                assignSource(i2, source);
            }
        }
    }

    private VideoSettingsDialog editor;
    private Dialog modeIndexDialog;

    /**
     * Tears down the live session: dialogs and the display helper first, then timers, push and the
     * player, then service recording, RTSP, output and view mode, and finally the crop editor. The
     * editor's crop is reset before it is dismissed.
     */
    private void releaseAll() {
        if (danmuDialog != null) {
            danmuDialog.releaseDanmu();
            DialogHelper.dismissSafely(danmuDialog);
        }
        if (null != displayHelper) {
            displayHelper.stop();
            displayHelper = null;
        }
        if (gameDialog != null) {
            gameDialog.resetGame(false);
        }
        if (AppConfig.isHdmiBoard()) {
            CameraHelper.prepareCamera();
        }
        resetDisplayInfo(true);
        cancelHideTimers();
        cancelPushTimers();
        stopPush();
        modeState.release();
        if (service != null) {
            service.setRecording(false);
            // RTSP is stopped only when its button shows it as running.
            if (mRtspSBtn.isSelected()) {
                service.stopRtsp();
            }
            service.setOutputEnabled(false);
            // Leaves whichever of full screen or multi-view is active.
            if (isFullScreenMode()) {
                service.exitFullScreenMode();
            } else {
                service.exitMultiViewMode();
            }
        }

        cancelBackgroundTimers();

        if (editor != null) {
            editor.cropReset();
        }
        DialogHelper.dismissSafely(editor);
        DialogHelper.dismissSafely(voteDialog);
    }

    private boolean isRecyclerHidden() {
        return mRecyclerView.getVisibility() != View.VISIBLE;
    }

    /**
     * Asks the service to stop the cache recording. On acceptance waitingRecordResult marks that
     * the result callback is still due. On failure the error is posted and message 7 is sent right
     * away instead.
     */
    private void checkRecordState() {
        if (service != null) {
            int ret = service.stopCacheRecord();
            if (DeviceChecks.isNotSpecialState(ret)) {
                showLoading();
                waitingRecordResult = true;
            } else {
                postSubmitFailure(messageHandler, ret);
                sendHandlerMessage(7, null);
            }
        }
    }

    /**
     * Fills the source picker for slot index. In mode 1 it lists only available sources that pass
     * the camera type check, with no add-source entries and no preview stop. Otherwise it lists
     * DLNA devices, then devices, other sources, available sources and recorded files that are not
     * already in a slot, then every add-source kind.
     */
    private void refreshSourceList(int index, boolean stopPreview) {
        if (sourceDialog != null) {
            sourceDialog.setTag(index);
            List<Object> list = new ArrayList<>();
            if (sourceMode == 1) {
                for (SourceRecord source : availableSources) {
                    if (LiveUtils.isCameraN8Type(getApplicationContext(), source.getSourceType(), source.getPath())) {
                        list.add(source);
                    }
                }
            } else {
                dlnaPresenter.addDevices(list);
                for (DevRecord device : availableDevices) {
                    if (!containsSourceId(SourceHelper.toHbdpTag(device))) {
                        list.add(device);
                    }
                }
                for (SourceRecord source : otherSources) {
                    if (!containsSourceId(source.getId())) {
                        list.add(source);
                    }
                }
                for (SourceRecord source : availableSources) {
                    if (!containsSourceId(source.getId())) {
                        // extraData is a one-shot preselection. If it matches a free available
                        // source, that source goes straight into the slot and the picker is never
                        // shown, so the preview stop below is skipped too.
                        if (extraData != null && AppUtils.isEqual(source.getId(), extraData)) {
                            extraData = null;
                            assignSource(index, source);
                            sourceDialog.dismiss();
                            return;
                        }
                        list.add(source);
                    }
                }
                for (SourceRecord source : channelList) {
                    if (!containsSourceId(source.getId())) {
                        list.add(source);
                    }
                }

                AddSourceKind[] kinds = AddSourceKind.ALL;
                for (AddSourceKind kind : kinds) {
                    list.add(kind);
                }
                // The preview stops only after the list is built, and only in the full listing
                // mode.
                if (stopPreview) {
                    stopPreviewSession();
                }
            }
            // Cleared on every path that reaches here, so a preselection never carries over to a
            // later call.
            extraData = null;
            // An empty list shows a toast instead of an empty picker.
            if (list.size() == 0) {
                showErrorToastRes(R.string.toast_no_more_source);
                return;
            }
            sourceDialog.setItems(list);
            sourceDialog.show();
        }
    }

    private boolean hasAudioSource;

    // 更新文件进度条。
    private void updateFileProgress(String filePath, float percent, int duration) {
        int index = findChannelIndex(filePath);
        DirectedLiveViewHolder3 holder = getViewHolder(index);

        if (holder != null) {
            holder.fileProgress.setVisibility(View.VISIBLE);
            holder.fileProgress.setProgress((int) percent);

            if (editor != null) {
                editor.updateFileProgress(filePath, percent, duration);
            }
        }

    }

    /**
     * Indexes at or past the end of sourceArray are ignored. An added index is recorded in
     * cacheLogoIndexes.
     */
    private void addRecorderLogo(int index) {
        if (service != null && index < sourceArray.length) {
            HmLogger.debug(getLogTag(), "addCacheRecorderLogo:index=" + index);
            service.addOverlay(sourceArray[index]);
            cacheLogoIndexes.add(index);
        }
    }

    /**
     * Pending 243 messages are removed first so none fires after the tip is hidden.
     */
    private void dismissBadNetTips() {
        messageHandler.removeMessages(243);
        HmLogger.debug(getLogTag(), "dismiss bad tips,isPush=" + isPush);
        mBadNetTip.setVisibility(View.GONE);
        mBadNetTipIcon.setVisibility(View.GONE);
    }

    private boolean isHdmiOutSelected() {
        return mHdmiOutBtn.isSelected();
    }

    private void stopService() {
        if (service != null) {
            service.shutdown();
        }
    }

    private void showLoadingView() {
        HmLogger.debug(getLogTag(), "show loading");
        mLoadingView.setVisibility(View.VISIBLE);
    }

    private enum PlayState {playing, stopped, loading}

    private PlayState playState;

    /**
     * The two layer checks are independent, so a layer type that is both text and static gets an
     * add and then an update.
     */
    private void dispatchRecord(OverlayItem record) {
        if (osAdapter.isTextLayer(record.getLayerType())) {//文字层进行特殊处理
            if (service != null) {
                service.addOverlay(record);
            }
            if (record instanceof TextGroupRecord) {
                applyTextRecord((TextGroupRecord) record);
            }
        }
        if (osAdapter.isStaticLayer(record.getLayerType())) {
            if (service != null) {
                service.updateOverlay(record);
            }
        }


    }

    private DamakuAdapter danmakuAdapter;
    private DamakuAdapter giftAdapter;
    private OverlayItem[] sourceArray;

    /**
     * Scrolls to the item count, one past the last position, unless scrolling is paused, then
     * trims the list after the add.
     */
    private void appendDanmaku(Object msg) {
        danmakuAdapter.addItem(msg);
        if (!pauseDanmuScroll) {
            mRecyclerView.smoothScrollToPosition(danmakuAdapter.getItemCount());
        }
        trimDanmaku();
    }

    private void hideDanmuViews() {
        findViewById(R.id.rb_danmu).setVisibility(View.GONE);
        mDanmuContent.setVisibility(View.GONE);
        mDanmuStatusText.setVisibility(View.GONE);
    }

    /**
     * Needs both the device check and the config flag.
     */
    private boolean isScreenCaptureSupported() {
        return DeviceChecks.checkReady() && AppConfig.screenCaptureEnabled;
    }

    /**
     * The request code comes back with the capture permission result. Any exception here,
     * including a missing service, is reported as a permission failure.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void requestScreenCapture(int code) {
        try {
            projectionManager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
            startActivityForResult(projectionManager.createScreenCaptureIntent(), code);
        } catch (Exception e) {
            showErrorToast(getString(R.string.screen_record_fail_permission));
        }
    }

    private void updateModeChangeDialog(final String fileName, final SceneConfig config, final int value, String extra) {
        if (modeChangeDialog != null) {
            modeChangeDialog.showModeDialog(fileName, config, value, extra);
        }
    }

    /**
     * Runs only on HDMI boards. The flags are stored even in full screen, where only HDMI 1
     * decides between hiding help and showing it. Otherwise each HDMI slot's image is hidden when
     * its input is enabled and shows a placeholder background when it is not.
     */
    private void updateHdmiEnabled(boolean v1Enabled, boolean v2Enabled) {
        if (AppConfig.isHdmiBoard()) {
            HmLogger.debug(getLogTag(), "updateEnabledState hdmi1Enabled=" + v1Enabled + ",hdmi2Enabled=" + v2Enabled);
            hdmi1Enabled = v1Enabled;
            hdmi2Enabled = v2Enabled;
            if (isFullScreenMode()) {
                if (hdmi1Enabled) {
                    hideHelpImage();
                } else {
                    showHdmiHelp();
                }
                return;
            }
            int index = findHdmi1Index();
            if (index != -1) {
                DirectedLiveViewHolder3 holder = getViewHolder(index);
                if (hdmi1Enabled) {
                    // The icon is set before the view is hidden, so it is already correct if the
                    // image is shown again later.
                    SourceHelper.setSourceTypeIcon(getApplicationContext(), holder.image, SourceType.Camera, null);
                    holder.image.setVisibility(View.GONE);
                } else {
                    holder.image.setVisibility(View.VISIBLE);
                    LiveUtils.setImageResourceSafely(holder.image, R.drawable.show_hdmi_bg);
                }
            }

            index = findHdmi2Index();
            if (index != -1) {
                DirectedLiveViewHolder3 holder = getViewHolder(index);
                if (hdmi2Enabled) {
                    SourceHelper.setSourceTypeIcon(getApplicationContext(), holder.image, SourceType.Camera, null);
                    holder.image.setVisibility(View.GONE);
                } else {
                    holder.image.setVisibility(View.VISIBLE);
                    LiveUtils.setImageResourceSafely(holder.image, R.drawable.show_hdmi_bg);
                }
            }
        }
    }

    private boolean hdmi1Enabled;
    private boolean hdmi2Enabled;

    /**
     * Shown only while the danmaku list is visible. Re-sending 159 after removing it restarts the
     * 5000 ms delay, so the latest message stays up for a full 5 s.
     */
    private void showDanmu(ChatMessage msg) {
        if (!isRecyclerHidden()) {
            messageHandler.removeMessages(159);
            DanmuMessageHelper.bindText(mDanmuContent, msg);
            mDanmuContent.setVisibility(View.VISIBLE);
            messageHandler.sendEmptyMessageDelayed(159, 5000);
        }
    }

    private void hideDelayPublishText() {
        mDelayPublishText.setVisibility(View.GONE);
    }

    private void showDanmuStatus(ChatMessage msg) {
        DanmuMessageHelper.bindText(mDanmuStatusText, msg);

    }

    private boolean isKeyDown(KeyEvent event) {
        return event.getAction() == KeyEvent.ACTION_DOWN;
    }

    /**
     * With showFeedback false, both the progress and any failure stay silent.
     */
    private void refreshNetworkState(boolean showFeedback) {
        if (service != null) {
            int ret = service.queryNetworkState();
            if (DeviceChecks.isNotSpecialState(ret)) {
                if (showFeedback) {
                    showLoading();
                }
            } else {
                if (showFeedback) {
                    postSubmitFailure(messageHandler, ret);
                }
            }
        }
    }

    private void showIndexPopup(int index) {
        if (modeIndexDialog != null) {
            int i2 = getModeIndex(index);
            modeIndexAdapter.setSelection(index, i2);
            modeIndexDialog.show();
        }
    }

    /**
     * Labels are 1-based: mode index 0 shows as "1". Every key in indexMap is expected to have a
     * view holder.
     */
    private void updateIndexLabels() {
        for (Integer index : indexMap.keySet()) {
            int i2 = getModeIndex(index);
            DirectedLiveViewHolder3 holder = getViewHolder(index);
            holder.index.setVisibility(View.VISIBLE);
            holder.index.setText("" + (i2 + 1));
        }
    }

    private List<SceneConfig> allItems = new ArrayList<>();
    private Player modeState = new Player();

    /**
     * -1 means no value has been reported yet. These stay hidden in the info text until one is.
     */
    private int mixFps1 = -1;
    private int bitrate1 = -1;
    private int outputFps1 = -1;
    private int lastBitrate1 = -1;
    private int mixFps2 = -1;
    private int bitrate2 = -1;
    private int outputFps2 = -1;
    private int lastScreenIndex = -1;

    private GameDialog gameDialog;


    // 更新mlp 信息
    private void updateInfoText() {
        StringBuffer buffer = new StringBuffer();
        if (debugInfoEnabled) {
            if (mixFps1 > -1) {
                buffer.append("mixFps1:");
                buffer.append(mixFps1);
                buffer.append(" ");
            }
            if (outputFps1 > 0) {
                buffer.append("outputFps1:");
                buffer.append(outputFps1);
                buffer.append(" ");
            }
            if (mixFps2 > -1) {
                buffer.append("mixFps2:");
                buffer.append(mixFps2);
                buffer.append(" ");
            }
            if (outputFps2 > 0) {
                buffer.append("outputFps2:");
                buffer.append(outputFps2);
                buffer.append(" ");
            }

            if (currentState != null) {
                buffer.append("state:" + currentState + " ");
            }
        }


        if (viewSize.x != 0 && viewSize.y != 0) {
            buffer.append(viewSize.x + " * " + viewSize.y);
            buffer.append("  ");
        }

        if (lastScreenIndex != -1 && service != null && SnService.isServiceRunning()) {
            buffer.append(lastScreenIndex);
            buffer.append("  ");
        }
        if (!AppConfig.isCodecInfoHidden()) {
            buffer.append(codecName);
        }
        if (filterAdapter != null) {
            FilterType filter = filterAdapter.getSelected();
            if (filter != null && filter != FilterType.NONE) {
                buffer.append("  ");
                buffer.append(getString(R.string.filter_info_text, getString(filter.getActionResId())));
            }
        }
        if (buffer.length() > 0) {
            mInfoText.setText(buffer.toString());
        } else {
            mInfoText.setText("");
        }
        mMlpInfoText.setText("");

        // MLP and task details appear only while pushing and while the transport view is hidden.
        // Task info is written after the MLP list into the same view.
        if (!isTransportVisible() && isPush) {
            if (filterEnabled || isMlpVisible()) {
                if (mlpItems.size() > 0) {
                    AppUtils.showMlpInfo(this, mMlpInfoText, mlpItems, false);
                }
            }
            if (hasAudioSource && null != mlpInfo) {
                AppUtils.showTaskInfo(this, mMlpInfoText, mlpInfo);
            }
        }

        if (isPush) {
            String content = "";
            // With zero or one active stream only the first bitrate is shown. With two or more the
            // first and second are joined by a space. The digit count is passed along, e.g. 2500
            // gives 4.
            if (activeItems.size() <= 1) {
                if (bitrate1 > -1) {
                    content = SourceHelper.formatBitrate(bitrate1, ("" + bitrate1).length());
                }
            } else {
                if (bitrate1 > -1) {
                    content = SourceHelper.formatBitrate(bitrate1, ("" + bitrate1).length()) + " ";
                }
                if (bitrate2 > -1) {
                    content += SourceHelper.formatBitrate(bitrate2, ("" + bitrate2).length());
                }
            }
            if (!AppUtils.isEmpty(content)) {
                mBitText.setText(content);
            } else {
                mBitText.setText(null);
            }

        }
    }

    /**
     * A gift with the same key as a listed one is merged into it in place, with no scroll and no
     * trim. Only new gifts are appended, auto-scrolled and trimmed.
     */
    private void updateGiftList(ChatMessage msg) {
        for (Object item : giftItems) {
            if (item instanceof ChatMessage) {
                ChatMessage temp = (ChatMessage) item;
                if (AppUtils.isEqual(temp.getKey(), msg.getKey())) {
                    temp.merge(msg);
                    giftAdapter.notifyDataSetChanged();
                    return;
                }
            }
        }
        giftAdapter.addItem(msg);
        if (!pauseGiftScroll) {
            mGiftListView.smoothScrollToPosition(giftAdapter.getItemCount());
        }
        trimGiftList();
    }

    private void dismissModeIndexDialog() {
        if (modeIndexDialog != null) {
            modeIndexDialog.dismiss();
        }
    }

    private boolean isHandledKey(KeyEvent event) {
        return KeyUtils.isHandledKey(event);
    }

    /**
     * Created on first use. If creation leaves it null, nothing is shown.
     */
    private void showPromptDialog() {
        if (promptDialog == null) {
            createPromptDialog();
        }
        if (promptDialog != null) {
            promptDialog.show();
        }
    }

    private void hideLoadingView() {
        HmLogger.debug(getLogTag(), "dismiss loading");
        mLoadingView.setVisibility(View.GONE);
    }

    public enum ErrorType {
        netError, pushError, netState, addrAccupy
    }

    /**
     * Starts only the first pending stream whose address is an MLP address, skipping null entries.
     * If none qualifies, or the service is absent, nothing changes and awaitingMlp stays as it
     * was.
     */
    private void startPendingMlpStream(boolean showLoading) {
        if (activeItems != null) {
            Iterator<StreamTarget> targets = pendingStreams.iterator();
            StreamTarget target;
            // first pending stream with an MLP address
            do {
                if (!targets.hasNext()) {
                    return;
                }
                target = targets.next();
            } while (target == null || !UrlUtils.isMlpUrl(target.getUrl()));
            if (service != null) {
                service.startMlp(target.getUrl());
                awaitingMlp = true;
                if (showLoading) {
                    showLoadingProgress(R.string.processing);
                }
            }
        }
    }

    Timer refreshTimer2;
    TimerTask heartbeatTask;

    private boolean filterEnabled;
    MagicFilterRecyclerAdapter filterAdapter;

    boolean awaitingMlp;
    VoteDialog voteDialog;

    private boolean isLoading() {
        return playState == PlayState.loading;
    }


    /**
     * Each scale event moves zoom by one step in or out, whatever the gesture's size. Returning
     * true even when the event is ignored means the detector treats it as handled and does not
     * keep accumulating movement, so slow drifts near 1.0 never add up to a zoom step.
     */
    private class PinchZoomListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            if (zoomEnabled && !isFullScreenMode()) {
                float scale = detector.getScaleFactor();
                //一定范围内数据为非法数据。
                if (scale != 1f) {
                    // Only changes beyond 1% count, e.g. 1.005 or 0.995 do nothing.
                    if (scale > 1.01) {
                        adjustZoom(true);
                    } else if (scale < 0.99) {
                        adjustZoom(false);
                    }
                }
            }
            return true;
        }
    }

    private MediaProjectionManager projectionManager = null;
}
