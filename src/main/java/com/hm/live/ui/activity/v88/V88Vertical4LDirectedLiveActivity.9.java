package com.hm.live.ui.activity.v88;

import android.graphics.Point;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import app.audio.type.MosaicType;
import app.audio.type.SourceType;
import app.base2.BaseCompatActivity;
import app.callback.OverlayController;
import app.config.VerticalModeAdapter;
import app.config2.AppConfig;
import app.config3.DirectorLayout;
import app.config3.DirectorScene;
import app.crop.VideoSettingsDialog;
import app.device.DeviceHelper;
import app.doodle.BitmapUtils;
import app.listener.AccountListener;
import app.listener.CallbackD;
import app.listener.HeaderCallback;
import app.listener.ItemListCallback;
import app.listener.MapListener;
import app.listener.MarkerCallbackC;
import app.listener.MessageListener2;
import app.listener.ModeRecordListener;
import app.listener.MsgListener2;
import app.listener.PairListener2;
import app.listener.PairListener3;
import app.listener.PlaceholderListener3;
import app.listener.RecordsListener;
import app.listener.ReportListener2;
import app.listener.ReservedListener;
import app.listener.RtmpListener;
import app.listener.RtmpListener2;
import app.listener.SoundEffectListener;
import app.listener.StateCallback;
import app.listener.StateListener;
import app.listener.TextKeyListener;
import app.listener.TextKeyTypeListener;
import app.listener.TextListener2;
import app.manager.VirtualGuideHelper;
import app.media.PrefsStore;
import app.model3.CustomModeStore;
import app.model3.ListUtils;
import app.model3.OutputResolution;
import app.model4.TaskState;
import app.scene.SceneFactory;
import app.stream.SourceRecord;
import app.stream.StreamTarget;
import app.stream.TransportRecord;
import app.stream.VideoFilterRecord;
import app.stream2.CameraHelper;
import app.util2.DensityUtils;
import app.util2.DialogHelper;
import app.util2.LiveUtils;
import app.util2.SourceHelper;
import app.util3.AppUtils;
import app.util3.DeviceChecks;
import app.util3.HmLogger;
import filter.FilterType;

import butterknife.BindView;
import com.hm.live.R;
import com.hm.live.mode.CustomPlayModeRecord;
import com.hm.live.mode.mlc.RtmpRecord;
import com.hm.live.service.SnService;
import com.hm.live.ui.activity.daobo6.Line6ViewHolder;
import com.hm.live.ui.activity.interact.InteractRoomController;
import com.hm.live.ui.adapter.DamakuAdapter;
import com.hm.live.ui.adapter.MagicFilterRecyclerAdapter;
import com.hm.live.ui.widgets.func.DanmuDialog;
import com.hm.live.ui.widgets.func.LiveAudioDialog;
import com.hm.live.ui.widgets.func.XiangXinVideoFilterDialog;
import com.sn.stream.model.CustomBoxRecord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimerTask;

import app.event.ActionListener;
import app.dispatch.AudioCaptureListener;
import app.dispatch.CaptureSink;
import app.dispatch.ClearListener;
import log.CommandListener;
import app.listener.DeviceListener;
import app.dispatch.FinishListener;
import app.dispatch.FlagIndexListener;
import app.listener.FlagListener;
import app.listener.FloatListener;
import app.dispatch.HdmiListener;
import app.listener.IndexedListener;
import app.dispatch.IntTextListener;
import app.dispatch.ItemListener;
import app.dispatch.ListChangeListener;
import app.listener.NoticeListener;
import app.listener.ReadyListener;
import app.dispatch.RectListener;
import app.listener.ResetListener;
import app.listener.SizeListener;
import log.StatusListener;
import app.listener.StringListener;
import app.dispatch.SurfaceListener;
import app.dispatch.TextListener;
import app.dispatch.TextOnlyListener;
import app.dispatch.TimeListener;
import app.listener.TripleListener;
import app.dispatch.UserViewListener;
import app.dispatch.ValueListener;
import app.dispatch.VideoViewListener;

import org.json.JSONException;

public class V88Vertical4LDirectedLiveActivity
        extends BaseCompatActivity
        implements VideoViewListener, HeaderCallback, TextListener, FlagListener, RectListener, ReservedListener, TextKeyListener, MessageListener2, MarkerCallbackC, AudioCaptureListener, StringListener, RecordsListener, PlaceholderListener3, TextListener2, StatusListener, ValueListener, FloatListener, ItemListCallback, PairListener3, ModeRecordListener, IntTextListener, PairListener2, SoundEffectListener, MapListener, ResetListener, ClearListener,
        CommandListener,
        TextOnlyListener, ActionListener, ReadyListener, DeviceListener, SizeListener, UserViewListener, SurfaceListener, FlagIndexListener, TimeListener, ReportListener2, ListChangeListener, IndexedListener, NoticeListener, RtmpListener, AccountListener, RtmpListener2, CallbackD, StateCallback, StateListener,
        ItemListener, MsgListener2,
        TripleListener, FinishListener, HdmiListener, CaptureSink, DeviceHelper,
        app.listener.NoticeListener, TextKeyTypeListener {
    @BindView(R.id.bad_network_tip)
    TextView mBadNetTip;
    @BindView(R.id.bad_network_tip_icon)
    ImageView mBadNetTipIcon;
    @BindView(R.id.text_bit)
    TextView mBitText;
    @BindView(R.id.text_bit1)
    TextView mBitText1;
    @BindView(R.id.text_bit2)
    TextView mBitText2;
    @BindView(R.id.text_bit3)
    TextView mBitText3;
    @BindView(R.id.danmu_btn)
    ImageView mDanmuBtn;
    @BindView(R.id.mode_recycleView)
    RecyclerView mDirectedRecyclerview;
    @BindView(R.id.fullscreen_btn)
    ImageView mFullscreenBtn;
    @BindView(R.id.hdmiout_btn)
    ImageView mHdmiOutBtn;
    @BindView(R.id.text_info)
    TextView mInfoText;
    @BindView(R.id.container_outside_layout)
    FrameLayout mOutsideLayout;
    @BindView(R.id.record_anim_image)
    ImageView mRecordAnimImageView;
    @BindView(R.id.rtmp_tag)
    TextView mRtmpTag;
    @BindView(R.id.rtsps_btn)
    ImageView mRtspSBtn;
    @BindView(R.id.rtsps_tag)
    TextView mRtspsTag;
    @BindView(R.id.start_loadding_layout)
    View mStartLoading;
    @BindView(R.id.text_transport)
    TextView mTransportText;
    MagicFilterRecyclerAdapter filterAdapter;
    TimerTask timerTask;
    XiangXinVideoFilterDialog videoFilterDialog;
    DanmuDialog danmuDialog;
    String currentUrl2;
    boolean filterEnabled;
    VirtualGuideHelper playTimer;
    OverlayController frameController;
    private VerticalModeAdapter currentSource2;
    private boolean isPlayerPrepared;
    private SourceRecord blankItem;
    InteractRoomController interactHelper;
    private DamakuAdapter damakuAdapter;
    private boolean isPush = false;
    private List<DirectorScene> modeList = new ArrayList<>();
    private List<DirectorScene> allItems = new ArrayList<>();
    List<CustomPlayModeRecord> playModeRecords = new ArrayList<>();
    private int lastIndex = -1;
    /**
     * -1 means no reading, and updateInfoText clears the matching label for it.
     */
    private int bitrate1 = -1, bitrate0 = -1, bitrate2 = -1, bitrate3 = -1;
    /**
     * -1 until the first fps value arrives, hiding fps from the info line.
     */
    private int mixFps = -1;
    private String extraInfo = "";
    private List<TransportRecord> feedList = new ArrayList<>();
    private int currentIndex = -1;
    /**
     * Slot index to the source it currently shows.
     */
    private Map<Integer, SourceRecord> sourceByIndex = new HashMap<>();
    /**
     * Slot key to item value. findIndexByValue searches it in reverse.
     */
    private Map<Integer, Integer> holderIds = new HashMap<>();
    /**
     * Slots at or above this count are skipped by findFreeSlot. Loops still stop at 4.
     */
    private int frameCount = 4;
    private ArrayList<StreamTarget> effectList = new ArrayList<>();
    private String deviceName;
    private Point previewSize = new Point(), screenSize2 = new Point();
    private LiveAudioDialog funcPanel;
    private VideoSettingsDialog pendingSourceDialog;
    private boolean isPush1;
    private TaskState cameraSettings;
    private List<CustomPlayModeRecord> customRecords = new ArrayList<>();
    private List<DirectorScene> pendingAnchors = new ArrayList<>();
    /**
     * Slots holding one of these source names count as free in findFreeSlot.
     */
    private Set<String> cacheRecorderTags = new HashSet<>();
    boolean isPushing;
    boolean addrReady;
    OutputResolution audioProcessor;
    LiveStatusDialog liveStatusDialog;
    ArrayList<StreamTarget> pendingFiles = new ArrayList<>();
    private boolean canTransport;
    int retryCount = 0;
    int lastSlot = 0;
    private boolean pendingStart;
    private ListView sourceListView;

    DirectorLayout anchorInfo;
    boolean resumed4 = false;
    private boolean badNetworkShown;
    private boolean hasCameraSignal;

    private enum PlayState {
        playing,
        stopped,
        loading;
    }

    /**
     * Does nothing unless the camera is enabled. The two flags are stored in badNetworkShown and
     * hasCameraSignal. Feature mode only toggles the HDMI preview. Otherwise the camera slot
     * follows the first flag and the HDMI slot the second. While a flag is set, that slot's
     * placeholder image is hidden; when it is clear, the vertical HDMI background is shown.
     */
    private void updateHdmiEnabled(boolean hdmi1Enabled, boolean hdmi2Enabled) {
        if (AppConfig.isCameraEnabled()) {
            HmLogger.logDebug(getClassTag(), "updateEnabledState hdmi1Enabled=" + hdmi1Enabled + ",hdmi2Enabled=" + hdmi2Enabled);
            badNetworkShown = hdmi1Enabled;
            this.hasCameraSignal = hdmi2Enabled;
            if (isFeatureEnabled()) {
                if (badNetworkShown) {
                    showHdmiPreview();
                } else {
                    hideHdmiPreview();
                }
            } else {
                int index = findActiveCameraIndex();
                if (index != -1) {
                    Line6ViewHolder holder = getHolder8(index);
                    if (badNetworkShown) {
                        SourceHelper.setSourceTypeIcon(getApplicationContext(), holder.image, SourceType.Camera, null);
                        holder.image.setVisibility(View.GONE);
                    } else {
                        holder.image.setVisibility(View.VISIBLE);
                        LiveUtils.setImageResourceSafely(holder.image, R.drawable.show_hdmi_bg_vertical);
                    }
                }
                int index2 = findHdmiIndex();
                if (index2 != -1) {
                    Line6ViewHolder holder = getHolder8(index2);
                    if (hasCameraSignal) {
                        SourceHelper.setSourceTypeIcon(getApplicationContext(), holder.image, SourceType.Camera, null);
                        holder.image.setVisibility(View.GONE);
                    } else {
                        holder.image.setVisibility(View.VISIBLE);
                        LiveUtils.setImageResourceSafely(holder.image, R.drawable.show_hdmi_bg_vertical);
                    }
                }
            }
        }
    }

    /**
     * Runs only once the player is ready. Slots 0 to 3 get back the sources the player still
     * names. A name with no matching record is removed from the player, so it is not restored
     * again. If nothing was restored, slot 0 gets the active source. The loading view is hidden
     * 200 ms later.
     */
    private void initSource() {
        if (getPlayerWrapper().isReady()) {
            HmLogger.logDebug(getClassTag(), "dealInitSource()");
            boolean hasSource = false;
            if (getPlayerWrapper().hasSources()) {
                for (int i = 0; i < 4; i++) {
                    if (getPlayerWrapper().hasSource(i)) {
                        String url = getPlayerWrapper().getSource(i);
                        SourceRecord item = findSourceByName(url);
                        if (item != null) {
                            assignSource(i, item);
                            hasSource = true;
                        } else {
                            getPlayerWrapper().removeSource(i);
                        }
                    }
                }
            }
            if (!hasSource) {
                assignSource(0, findActiveSource());
            }
            funcPanel.refresh();
            if (getPlayerWrapper().getBgKey() != null) {
                setBackgroundImage(getPlayerWrapper().getBgKey());
            }
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mStartLoading.setVisibility(View.GONE);
                }
            }, 200L);
        }
    }

    private boolean isFullscreenSelected() {
        return mFullscreenBtn.isSelected();
    }

    /**
     * Prepares the filter for a slot and opens the dialog only when similarity or spill is 0. With
     * a dialog present, the service's record gets its defaults and the old entry is removed first.
     * Then the dialog opens 200 ms later, otherwise at once. Without a dialog, a fresh record is
     * loaded from the service instead.
     */
    private void showSourcePreview(final int slot) {
        final SourceRecord source = getSource(slot);
        if (source != null && service != null) {
            VideoFilterRecord filter = new VideoFilterRecord();
            if (videoFilterDialog != null) {
                filter = service.getFilterRecord(source.getTag());
                BitmapUtils.applyDefaults(filter);
                videoFilterDialog.removeFilter(source.getTag());
            } else {
                service.loadFilterRecord(source.getTag(), filter);
                service.refreshFilter(source.getTag());
            }
            enableVideoFilter(slot, true);
            if (filter.getSimilarityValue() == 0 || filter.getSpillValue() == 0) {
                final VideoFilterRecord filter2 = filter;
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showSourceDialog(source, filter2);
                    }
                }, videoFilterDialog != null ? 200 : 0);
            }
        }
    }

    /**
     * Prompt 14 appears only for degree0 with the isSecondRecord preference set.
     */
    private void checkSecondRecordTip() {
        if (audioProcessor == OutputResolution.degree0) {
            boolean non = PrefsStore.readBoolean(PrefsStore.PrefKey.isSecondRecord);
            if (non) {
                showPrompt(14, null);
            }
        }
    }

    /**
     * Labels are 1-based, so value 0 shows "1".
     */
    private void updateIndexLabels() {
        for (Integer key : holderIds.keySet()) {
            int index = getIndexOf(key);
            Line6ViewHolder holder = getHolder8(key);
            holder.index.setVisibility(View.VISIBLE);
            holder.index.setText("" + (index + 1));
        }
    }

    /**
     * Only removes the danmaku item whose id equals definition.
     */
    private void sendDanmu(String definition, String nickName2) {
        damakuAdapter.removeItemById(definition);
    }

    private boolean isDanmuSelected() {
        return mDanmuBtn.isSelected();
    }

    /**
     * Clears a slot back to its empty look and returns early when the slot has no holder. A
     * focused slot shows the cut tag and hides its index.
     */
    private void resetHolder(int slot) {
        V88ViewHolder holder = getHolder8(slot);
        if (holder == null) {
            return;
        }
        holder.name.setText(null);
        holder.setVideoButtonEnabled(false);
        holder.image.setImageBitmap(null);
        holder.add.setVisibility(View.VISIBLE);
        holder.container.removeAllViews();
        holder.container.setTag(null);
        holder.image.setVisibility(View.VISIBLE);
        holder.fileProgress.setVisibility(View.GONE);
        holder.volumeView.setVisibility(View.INVISIBLE);
        holder.volumeView.setCurrent(-1);
        holder.videoFilterLayout.setVisibility(View.GONE);
        holder.settingsView.setVisibility(View.VISIBLE);
        holder.interactView.setVisibility(View.GONE);
        holder.addProgress.setVisibility(View.GONE);
        holder.conner.setVisibility(View.GONE);
        if (isFocused(slot)) {
            holder.name.setText(R.string.virtual_studio_left_cut_tag);
            holder.index.setVisibility(View.GONE);
        } else {
            holder.index.setVisibility(View.VISIBLE);
        }
    }

    private void showRecordAnim() {
        mRecordAnimImageView.setVisibility(View.VISIBLE);
        startRecordAnim();
    }

    /**
     * Builds the info line. The size such as "1920 * 1080" appears only when both sides are
     * non-zero. The fps appears only when known and the service is running. The filter line
     * appears only for a filter other than NONE.
     */
    private void updateInfoText() {
        StringBuffer info = new StringBuffer();
        if (previewSize.x != 0 && previewSize.y != 0) {
            info.append(previewSize.x + " * " + previewSize.y);
            info.append("  ");
        }
        if (mixFps != -1 && service != null && SnService.isServiceRunning()) {
            info.append(mixFps);
            info.append("  ");
        }
        info.append(extraInfo);
        if (filterAdapter != null) {
            FilterType type = filterAdapter.getSelected();
            if (type != null && type != FilterType.NONE) {
                info.append("  ");
                info.append("\n");
                info.append(getString(R.string.filter_info_text, getString(type.getActionResId())));
            }
        }
        getResources().getColor(R.color.damu_gift_back_color);
        boolean multiSources;
        if (info.length() > 0) {
            mInfoText.setText(info.toString());
        } else {
            mInfoText.setText("");
        }
        // Transport text is cleared first and refilled only while pushing and not hidden.
        mTransportText.setText("");
        if (!isTransportHidden() && isPush) {
            if (pendingStart || isTouchButtonOn()) {
                if (feedList.size() > 0) {
                    AppUtils.appendInfoListDetail(this, mTransportText, feedList, false);
                }
            }
            if (canTransport && cameraSettings != null) {
                AppUtils.appendStatus(this, mTransportText, cameraSettings);
            }
        }
        // A non-empty effectList decides alone and needs more than one entry. Only when it is
        // empty does the status dialog's checked count count. Several outputs use the three
        // numbered labels, one output uses mBitText, and -1 clears a label.
        multiSources = false;
        if (isPush) {
            if (hasMultiSources()) {
                multiSources = effectList.size() > 1;
            } else if (liveStatusDialog != null) {
                multiSources = liveStatusDialog.getCheckedCount() > 1;
            }
            // 多路推流时每路各显示码率
            if (multiSources) {
                if (bitrate1 > -1) {
                    mBitText1.setText(bitrate1 + "kbps");
                } else {
                    mBitText1.setText(null);
                }
                if (bitrate2 > -1) {
                    mBitText2.setText(bitrate2 + "kbps");
                } else {
                    mBitText2.setText(null);
                }
                if (bitrate3 > -1) {
                    mBitText3.setText(bitrate3 + "kbps");
                } else {
                    mBitText3.setText(null);
                }
            } else {
                if (bitrate1 > -1) {
                    mBitText.setText(bitrate1 + "kbps");
                } else {
                    mBitText.setText(null);
                }
            }
        } else {
            mBitText.setText(null);
            mBitText1.setText(null);
            mBitText2.setText(null);
            mBitText3.setText(null);
        }
    }

    /**
     * retryCount and lastSlot are reset for each new list. The first record whose slot fails the
     * state check dismisses loading, shows the failure and stops the loop. An empty list starts
     * recording directly. Nothing runs without a service.
     */
    private void checkRtmpRecords(final List<RtmpRecord> list) {
        if (service != null) {
            retryCount = list.size();
            lastSlot = 0;
            if (retryCount > 0) {
                for (RtmpRecord r : list) {
                    int slot = service.findSourceIndex(r.getUrl());
                    if (!DeviceChecks.isNotSpecialState(slot)) {
                        dismissLoading();
                        showSubmitFailure(slot);
                        return;
                    }
                }
            } else {
                startRtmpRecord();
            }
        }
    }

    private boolean isHdmiOutSelected() {
        return mHdmiOutBtn.isSelected();
    }

    /**
     * Clears the prepared flag and copies isPush1 into isPush.
     */
    private void syncPushState() {
        isPlayerPrepared = false;
        isPush = isPush1;
    }

    private void hideRtmpTag() {
        if (mRtmpTag.getVisibility() == View.VISIBLE) {
            startRtmpTagAnim();
        }
    }

    /**
     * Redraws only on a change, so repeated equal values cost nothing.
     */
    private void updateMixFps(int fps) {
        if (mixFps != fps) {
            HmLogger.logDebug(getClassTag(), "updateMixFps=" + fps);
            mixFps = fps;
            updateInfoText();
        }
    }

    /**
     * Posts message 16 after 3 seconds.
     */
    private void scheduleHideTip() {
        uiHandler.sendEmptyMessageDelayed(16, 3000L);
    }

    /**
     * True with a single entry too; multiple outputs need more than one.
     */
    private boolean hasMultiSources() {
        return effectList != null && effectList.size() > 0;
    }

    /**
     * Reverse lookup from an item value to its holderIds key. It scans linearly, and on duplicate
     * values the key is whichever HashMap iteration reaches first. Returns -1 when absent, which
     * callers pass on to hasVideoFilter and selectSlot unchecked.
     */
    private int findIndexByValue(int itemValue) {
        for (Integer key : holderIds.keySet()) {
            int value = holderIds.get(key);
            if (value == itemValue) {
                return key;
            }
        }
        return -1;
    }

    private void hideRtspsTag() {
        if (mRtspsTag.getVisibility() == View.VISIBLE) {
            startRtspsTagAnim();
        }
    }

    private void applyPlayMode(DirectorScene info, boolean asAnchor) {
        applyPlayModeRecord(info, asAnchor, false);
    }

    /**
     * Tears down the screen. RTSPS is stopped only while its button is selected. The stop call
     * matches the mode chosen by isFeatureEnabled, and a stream is stopped only when deviceName is
     * known.
     */
    private void release() {
        if (danmuDialog != null) {
            danmuDialog.clear();
            DialogHelper.dismissDialog(danmuDialog);
        }
        if (playTimer != null) {
            playTimer.stop();
            playTimer = null;
        }
        if (AppConfig.isCameraEnabled()) {
            CameraHelper.prepareCamera();
        }
        frameController.release();
        resetStatus(true);
        resetToLive();
        if (interactHelper != null) {
            interactHelper.destroy();
            interactHelper = null;
        }
        if (service != null) {
            if (mRtspSBtn.isSelected()) {
                service.stopRtsps();
            }
            service.setFrameSyncEnabled(false);
            if (isFeatureEnabled()) {
                service.stopFeatureMode();
            } else {
                service.stopDefaultMode();
            }
            if (deviceName != null) {
                service.stopStream(null, deviceName);
            }
        }
        stopStateTimer();
        DialogHelper.dismissDialog(pendingSourceDialog);
    }

    private boolean isSupportedDevice() {
        return DeviceChecks.checkReady() && AppConfig.supportFlag;
    }

    /**
     * Returns -1 for a key with no mapping.
     */
    private int getIndexOf(int key) {
        Integer v = holderIds.get(key);
        if (v == null) {
            return -1;
        } else {
            return v;
        }
    }

    private void showLowSysTip() {
        // The tip appears only on old firmware, and its width comes from half of screenSize2.x.
        if (DeviceChecks.isOldFirmware()) {
            com.androidadvance.topsnackbar.d_2.a(
                    mOutsideLayout,
                    new com.androidadvance.topsnackbar.c_2()
                            .r(-65536)
                            .v(-256)
                            .u(getString(R.string.low_sys_tips))
                            .t(screenSize2.x / 2)
                            .w(0)
            );
        }
    }

    /**
     * Pushes the layout in info to the service and refreshes the slot selection. A null info is
     * replaced by SceneFactory.createStateH(). names keeps one entry per layout position, with
     * blankItem's tag where a slot has no video filter, so the positions stay aligned. set
     * collects only the source values that have content.
     */
    private void applyPlayModeRecord(DirectorScene info, boolean asAnchor, boolean fromCurrent) {
        if (info == null) {
            info = SceneFactory.createStateH();
        }
        Set<Integer> set = new HashSet<>();
        ArrayList<String> names = new ArrayList<>();
        List<SourceRecord> sources = new ArrayList<>();
        refreshSelectedSlot();
        ArrayList<CustomBoxRecord> boxes = new ArrayList<>();
        if (ListUtils.isCustomMosaic(info.getMode())) {
            CustomPlayModeRecord modeRecord = currentSource2.getRecord(info.getIndex());
            if (modeRecord != null && modeRecord.getBoxes() != null) {
                List<CustomBoxRecord> list = new ArrayList<>();
                int offset = 0;
                // Non-custom layouts take their first source from info.getList().get(0) as a
                // leading entry that is not part of boxes. With list [5, 7, 9] and two stored
                // boxes, the leading entry gets 5 and the boxes get 7 and 9. info.getList() must
                // hold at least one entry per box plus this leading one, or get() throws.
                if (info.getMode() != MosaicType.mosaicCustom && info.getMode() != MosaicType.mosaicCrossCustom) {//非自定义布局
                    CustomBoxRecord r = new CustomBoxRecord();
                    r.setSourceIndex(info.getList().get(0));
                    list.add(r);
                    offset = 1;
                }
                for (CustomBoxRecord record : modeRecord.getBoxes()) {
                    CustomBoxRecord box = new CustomBoxRecord();
                    // Each stored box is copied through a JSON round trip, so the record kept by
                    // currentSource2 is not modified. offset advances only after a successful
                    // parse, so a box that fails to parse does not use up a source index.
                    try {
                        box.parseJson(record.toJsonString());
                        box.setSourceIndex(info.getList().get(offset));
                        list.add(box);
                        boxes.add(box);
                        offset++;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Every entry, including the leading one, selects its slot even when that slot has
                // no filter. Only boxes, not list, is sent to updateCustomRecords.
                for (CustomBoxRecord b : list) {
                    int value = b.getSourceIndex();
                    int index = findIndexByValue(value);
                    boolean hasFilter = hasVideoFilter(index);
                    if (hasFilter) {
                        SourceRecord source = getSource(index);
                        sources.add(source);
                        names.add(source.getTag());
                        set.add(value);
                    } else {
                        names.add(blankItem.getTag());
                    }
                    selectSlot(index);
                }
            }
        } else {
            List<Integer> itemValues = new ArrayList<>();
            itemValues.addAll((info.getList()));
            for (Integer value : itemValues) {
                int index = findIndexByValue(value);
                boolean hasFilter = hasVideoFilter(index);
                if (hasFilter) {
                    SourceRecord source = getSource(index);
                    sources.add(source);
                    names.add(source.getTag());
                    set.add(value);
                } else {
                    names.add(blankItem.getTag());
                }
                selectSlot(index);
            }
        }
        updateCacheRecorderLogo(set);
        if (service != null) {
            if (ListUtils.isCustomMosaic(info.getMode())) {
                CustomPlayModeRecord modeRecord = currentSource2.getRecord(info.getIndex());
                if (modeRecord != null) {
                    service.updateCustomRecords(info.getMode(), boxes);
                } else {
                    HmLogger.logWarning(getClassTag(), "custom mode record  == null");
                }
            }
            // The synced apply is used only when the call comes from the current mode and at least
            // one name is already in sourceByIndex. commitChanges must follow either apply.
            boolean syncState = fromCurrent && LiveUtils.containsAnySourceName(names, sourceByIndex);
            if (syncState) {
                service.applyModeWithSync(info.getMode(), names, collectSelectedIds(), asAnchor);
            } else {
                service.applyMode(info.getMode(), names, collectSelectedIds(), asAnchor);
            }
            service.commitChanges();
        }
        onSourcesLoaded(sources);
    }

    /**
     * Pending message 243 is dropped before both views are hidden.
     */
    private void dismissBadNetTip() {
        uiHandler.removeMessages(243);
        HmLogger.logDebug(getClassTag(), "dismiss bad tips,isPush=" + isPush);
        mBadNetTip.setVisibility(View.GONE);
        mBadNetTipIcon.setVisibility(View.GONE);
    }

    private boolean isActionDown(KeyEvent event) {
        return event.getAction() == KeyEvent.ACTION_DOWN;
    }

    /**
     * Returns the first slot below frameCount and below 4 that is neither locked nor focused. The
     * slot must also be empty or hold a source whose name is in cacheRecorderTags, which may be
     * replaced. Returns -1 when none qualifies.
     */
    private int findFreeSlot() {
        for (int i = 0; i < 4; i++) {
            if (i >= frameCount) {
                continue;
            }
            if (isSlotLocked(i)) {
                continue;
            }
            if (isFocused(i)) {
                continue;
            }
            String name = getSourceName(i);
            if (name != null && !cacheRecorderTags.contains(name)) {
                continue;
            }
            return i;
        }
        return -1;
    }

    /**
     * Sizes the filter dialog from the remaining width. height is two thirds of it under integer
     * division. For a width of 900, height is 600 and the dialog is 300 wide. The bottom sits 15
     * dp above the screen height. currentIndex must have a holder, because its viewSize is read.
     */
    private void showSourceDialog(SourceRecord rec, VideoFilterRecord filterRec) {
        if (videoFilterDialog != null) {
            hideControls();
            videoFilterDialog.setSnService(service);
            Point p = getHolder8(currentIndex).viewSize;
            videoFilterDialog.setSourceSize(p.x, p.y);
            videoFilterDialog.setSourceRecord(rec);
            videoFilterDialog.setFilterRecord(filterRec);
            int width = getRemainingWidth();
            int height = width / 3 * 2;
            int topMargin = screenSize2.y - DensityUtils.dpToPx(getApplicationContext(), 15.0F);
            videoFilterDialog.setSizeWithBottom(width - height, height, topMargin);
            videoFilterDialog.show();
        }
    }

    /**
     * Rebuilds modeList. Because addAll(0, ...) prepends, the final order is pendingAnchors, then
     * customs, then the default modes. In the id map, customRecords are added after the saved
     * modes, so they replace saved records with the same id. A virtual studio needs one slot, so
     * layouts are built for frameCount - 1, which is 3 when frameCount is 4.
     */
    private void refreshModeList() {
        List<DirectorScene> tmp = new ArrayList<>();
        tmp.addAll(CustomModeStore.getDefaultModes());
        List<DirectorScene> customs = CustomModeStore.loadModes(customRecords, anchorInfo.needsVirtualStudio());
        for (DirectorScene info : customs) {
            info.setTemplate(true);
        }
        playModeRecords.clear();
        playModeRecords.addAll(CustomModeStore.getSavedModes());
        playModeRecords.addAll(customRecords);
        tmp.addAll(0, customs);
        tmp.addAll(0, pendingAnchors);
        Map<String, CustomPlayModeRecord> map = new HashMap<>();
        for (CustomPlayModeRecord record : playModeRecords) {
            map.put(record.getId(), record);
        }
        int slotCount = anchorInfo.needsVirtualStudio() ?
                frameCount - 1 :
                frameCount;
        List<DirectorScene> results = ListUtils.buildModeList(tmp, map, slotCount);
        modeList.clear();
        modeList.addAll(results);
        currentSource2.addRecords(playModeRecords);
        currentSource2.notifyDataSetChanged();
        // The RecyclerView tag marks that the first load has happened, so the saved mode is
        // restored only once. allItems is searched before modeList. With no match, allItems.get(0)
        // is used, so allItems must not be empty here.
        if (mDirectedRecyclerview.getTag() == null) {
            mDirectedRecyclerview.setTag(Boolean.TRUE);
            // 首次加载时恢复已保存的模式，找不到则选第一个
            boolean normalState = false;
            if (getPlayerWrapper().getModeKey() != null) {
                for (DirectorScene item : allItems) {
                    if (AppUtils.equalsNullSafe(getPlayerWrapper().getModeKey(), item.toKey())) {
                        selectMode(item);
                        normalState = true;
                        break;
                    }
                }
                if (!normalState) {
                    for (DirectorScene item : modeList) {
                        if (AppUtils.equalsNullSafe(getPlayerWrapper().getModeKey(), item.toKey())) {
                            selectMode(item);
                            normalState = true;
                            break;
                        }
                    }
                }
            }
            if (!normalState) {
                selectMode(allItems.get(0));
            }
        }
    }

}
