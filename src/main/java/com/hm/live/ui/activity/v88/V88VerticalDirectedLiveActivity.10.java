package com.hm.live.ui.activity.v88;

import android.graphics.Point;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.base2.BaseCompatActivity;

import butterknife.BindView;
import com.hm.live.R;
import com.hm.live.mode.mlc.RtmpRecord;
import com.hm.live.service.SnService;
import com.hm.live.ui.activity.ShowLiveSettings;
import com.hm.live.ui.activity.daobo6.Line6ViewHolder;
import com.hm.live.ui.activity.interact.InteractRoomController;
import com.hm.live.ui.adapter.DamakuAdapter;
import com.hm.live.ui.adapter.MagicFilterRecyclerAdapter;
import com.hm.live.ui.widgets.board.TouchBoardLayout;
import com.hm.live.ui.widgets.func.LiveAudioDialog;
import com.hm.live.ui.widgets.func.XiangXinVideoFilterDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;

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
import app.dispatch.ListChangeListener;
import app.listener.NoticeListener;
import app.listener.RangeListener;
import app.listener.ReadyListener;
import app.dispatch.RectListener;
import app.listener.ResetListener;
import app.listener.SizeListener;
import callback.StatusListener;
import app.listener.StringListener;
import app.dispatch.SurfaceListener;
import app.dispatch.TextListener;
import app.dispatch.TextOnlyListener;
import app.dispatch.TimeListener;
import app.listener.TripleListener;
import app.dispatch.UserViewListener;
import app.dispatch.ValueListener;
import app.dispatch.VideoViewListener;

import camera.CameraController;

import app.media.PrefsStore;
import common.StorageUtils;

import app.config2.AppConfig;

import control.DeviceHelper;

import app.config3.DirectorScene;

import app.doodle.BitmapUtils;

import filter.FilterType;

import helper.Line6ListController;
import app.util2.LiveUtils;
import helper.PathUtils;
import app.util2.SourceHelper;
import app.util2.UrlUtils;

import app.listener.AccountListener;
import app.listener.HeaderCallback;
import app.listener.ItemListCallback;
import app.listener.MapListener;
import listener.MarkerCallback;
import app.listener.MediaListener;
import listener.MessageListener;
import app.listener.ModeRecordListener;
import listener.OutputSizeListener;
import listener.OverlayListener;
import app.listener.PairListener;
import listener.PairResultListener;
import listener.PreviewListener;
import listener.PushCallback;
import app.listener.RecordsListener;
import app.listener.ReportListener;
import app.listener.ReservedListener;
import app.listener.RtmpListener;
import listener.RtmpStateListener;
import app.listener.SoundEffectListener;
import listener.StateListener;
import listener.TextChangeListener;
import app.listener.TextKeyListener;
import app.listener.TextKeyTypeListener;

import app.model3.OutputResolution;

import app.audio.type.InputType;
import source.SourceType;

import app.stream.SourceRecord;
import app.stream.StreamTarget;
import app.stream.TransportRecord;
import app.stream.VideoFilterRecord;

import app.util3.AppUtils;
import app.util3.DeviceChecks;
import app.util3.HmLogger;

/**
 * Vertical directed-live screen. It lays sources out in numbered slots, shows push, bitrate and
 * record state, and gets engine callbacks through the many listener interfaces it implements.
 */
public class V88VerticalDirectedLiveActivity extends BaseCompatActivity implements VideoViewListener, HeaderCallback, TextListener, FlagListener, RectListener, ReservedListener, TextKeyListener, MessageListener, MarkerCallback, AudioCaptureListener, StringListener, RecordsListener, OverlayListener, TextChangeListener, StatusListener, ValueListener, FloatListener, ItemListCallback, PairResultListener, ModeRecordListener, IntTextListener, PairListener, SoundEffectListener, MapListener, ResetListener, ClearListener, TextOnlyListener, ActionListener, DeviceListener, SizeListener, UserViewListener, SurfaceListener, FlagIndexListener, TimeListener, RangeListener, ListChangeListener, ReportListener, IndexedListener, NoticeListener, ItemListener, RtmpListener, AccountListener, RtmpStateListener, PushCallback, MediaListener, OutputSizeListener, TripleListener, StateListener, FinishListener, HdmiListener, CaptureSink, ReadyListener, DeviceHelper, TextKeyTypeListener, PreviewListener {
    boolean deleteRequested;
    LiveStatusDialog liveStatusDialog;
    private LiveAudioDialog audioController;
    private ListView sourceListView;
    MagicFilterRecyclerAdapter filterAdapter;
    private boolean directed;
    private boolean fullscreen;
    private boolean needRefresh;
    @BindView(R.id.touchboard)
    TouchBoardLayout mBoardLayout;
    @BindView(R.id.record_anim_image)
    ImageView mRecordAnimImageView;
    @BindView(R.id.rtmp_tag)
    TextView mRtmpTag;
    @BindView(R.id.hdmiout_btn)
    ImageView mHdmiOutBtn;
    @BindView(R.id.fullscreen_btn)
    ImageView mFullscreenBtn;
    @BindView(R.id.black_btn)
    ImageView mBlackBtn;
    @BindView(R.id.danmu_btn)
    ImageView mDanmuBtn;
    @BindView(R.id.fullscreen_btn_text)
    TextView mFullscreenBtnText;
    @BindView(R.id.start_loadding_layout)
    View mStartLoading;
    @BindView(R.id.text_info)
    TextView mInfoText;
    @BindView(R.id.text_transport)
    TextView mTransportText;
    @BindView(R.id.text_bit1)
    TextView mBitText1;
    @BindView(R.id.text_bit2)
    TextView mBitText2;
    @BindView(R.id.text_bit3)
    TextView mBitText3;
    @BindView(R.id.text_bit)
    TextView mBitText;
    private CameraController cameraController;
    private List<DirectorScene> directedItems = new ArrayList<>();
    /**
     * Bitrate and fps fields use -1 for "not known yet"; updateInfoText clears the matching text
     * while a value is -1.
     */
    private int bitrateIndex = -1;
    private int bitrateMain = -1;
    private int lastIndex = -1;
    private int bitrateSecond = -1;
    private int bitrateThird = -1;
    private int mixFps = -1;
    private String cameraId = "";
    private List<TransportRecord> channelList = new ArrayList<>();
    /**
     * Keys are slot indices. updateIndexLabels maps each key through mapIndex to get the number
     * shown on that slot.
     */
    private Map<Integer, Integer> indexMap = new HashMap<>();
    private ArrayList<StreamTarget> actionList = new ArrayList<>();
    private Point lastDrag = new Point();
    private boolean isPush = false;
    ArrayList<StreamTarget> activeEntries = new ArrayList<>();
    int retryCount = 0;
    int attemptCount = 0;
    private boolean danmuEnabled;
    private DamakuAdapter damakuAdapter;
    private boolean canSeekBack;
    private boolean canSeekForward;
    TimerTask clockTask;
    XiangXinVideoFilterDialog videoFilterDialog;
    InteractRoomController interactController;
    Line6ListController listController;

    /**
     * Playback states used by this screen.
     */
    private enum PlayState {
        playing, stopped, loading
    }

    String currentLabel;
    OutputResolution displayMode;

    /**
     * The layout is told isFullscreen(), which reads the button's selected state, so the button
     * must be selected first or the layout gets the old state.
     */
    private void setFullscreenState(boolean fullscreen) {
        mFullscreenBtn.setSelected(fullscreen);
        mFullscreenBtnText.setSelected(fullscreen);
        TouchBoardLayout mBoardLayout = this.mBoardLayout;
        if (mBoardLayout != null) {
            mBoardLayout.setFullScreen(isFullscreen());
        }
    }

    /**
     * Binds the saved sources to slots. It does nothing until the stream config reports ready.
     */
    private void initSources() {
        if (!createStreamConfig().isReady()) {
            return;
        }
        HmLogger.logDebug(getClassTag(), "dealInitSource()");

        boolean noSource = true;

        if (createStreamConfig().hasSources()) {

            // Slot indices 0 to 9 are checked; a saved source outside that range is never bound.
            final int itemCount = 10;

            for (int i = 0; i < itemCount; i++) {

                if (createStreamConfig().hasSource(i)) {
                    final String url = createStreamConfig().getSource(i);

                    SourceRecord item = findItemByName(url);
                    if (item != null) {
                        bindItemToSlot(i, item);
                        noSource = false;
                    } else {
                        createStreamConfig().removeSource(i);
                    }
                }

            }
        }

        // When no saved source could be bound, the active item goes into slot 0, so the screen
        // never starts with every slot empty.
        if (noSource) {
            bindItemToSlot(0, findActiveItem());
        }
        audioController.restoreState();
        if (createStreamConfig().getBgKey() != null) {
            setBackground(createStreamConfig().getBgKey());
        }
        // The loading overlay is hidden 200 ms after binding, not at once.
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mStartLoading.setVisibility(View.GONE);
            }
        }, 200);
    }

    private boolean isBlackScreen() {
        return mBlackBtn.isSelected();
    }

    /**
     * Only the first MLP entry found is removed. The method returns after that entry even when the
     * service is gone, so later MLP entries are left in place. The loading indicator is shown only
     * when dialog is true.
     */
    private void confirmDeleteSource(boolean dialog) {
        if (actionList != null) {
            for (StreamTarget item : activeEntries) {
                if (item != null && UrlUtils.isMlpUrl(item.getUrl())) {
                    SnService s = service;
                    if (s != null) {
                        s.removeMlpSource(item.getUrl());
                        deleteRequested = true;
                        if (dialog) {
                            showLoadingProgress(R.string.processing);
                        }
                    }
                    return;
                }
            }
        }
    }

    /**
     * what picks the prompt and is stored on the dialog with arg before the switch. The result
     * handler can then tell which prompt was answered. Codes with no case leave the dialog
     * unshown.
     */
    private void showPromptDialog(int what, Object arg, String text) {
        getPopupDialog().setWhat(what);
        getPopupDialog().setData(arg);
        switch (what) {
            case 0:
                getPopupDialog().setNegativeText(R.string.cancel);
                getPopupDialog().setPositiveVisibility(View.VISIBLE);
                getPopupDialog().setPositiveText(R.string.confirm);
                getPopupDialog().setMessage(getString(R.string.directed_back_prompt));
                getPopupDialog().setData(arg);
                showPopup();
                break;
            case 1: {
                getPopupDialog().setNegativeText(R.string.cancel);
                getPopupDialog().setPositiveVisibility(View.VISIBLE);
                getPopupDialog().setPositiveText(R.string.confirm);
                InteractRoomController interactController = this.interactController;
                // Deleting the source that belongs to the interact room gets its own warning text.
                // arg is compared as the source tag.
                if (interactController != null && AppUtils.textEquals((String) arg, interactController.getSourceTag())) {
                    getPopupDialog().setMessage(getString(R.string.prompt_del_source_inter));
                } else {
                    getPopupDialog().setMessage(getString(R.string.prompt_del_source));
                }
                getPopupDialog().setData(arg);
                showPopup();
                break;
            }
            case 2: {
                getPopupDialog().setNegativeText(R.string.known);
                getPopupDialog().setPositiveVisibility(View.GONE);
                SourceRecord record = (SourceRecord) arg;
                getPopupDialog().setData(arg);
                // A message is set only for a USB encoder or a USB camera. For any other source
                // type the dialog keeps whatever message it already had.
                if (record.getVideoSource() == InputType.USB_Device) {
                    getPopupDialog().setMessage(getString(R.string.prompt_no_permission, record.getDisplayName(), getString(R.string.coding_device)));
                } else if (DeviceChecks.isUsbCamera(record.getVideoSource())) {
                    getPopupDialog().setMessage(getString(R.string.prompt_no_permission, record.getDisplayName(), getString(R.string.live_source_usbcam)));
                }
                showPopup();
                break;
            }
            case 3:
                getPopupDialog().setNegativeText(R.string.known);
                getPopupDialog().setPositiveVisibility(View.GONE);
                getPopupDialog().setMessage(getString(R.string.prompt_play_mode_more));
                getPopupDialog().setData(arg);
                showPopup();
                break;
            case 4: {
                // Cases 4, 5, 10 and 24 turn off cancel, so the user must dismiss them with a
                // button.
                getPopupDialog().setCancelable(false);
                String msg = text;
                // Without caller text, the capacity alarm message is built from the configured
                // alarm size.
                if (msg == null) {
                    msg = getString(R.string.show_capacity_alarm_prompt, "" + ShowLiveSettings.getCapacityAlarmSize());
                }
                getPopupDialog().setMessage(msg);
                getPopupDialog().setNegativeText(R.string.known);
                getPopupDialog().setPositiveText(R.string.confirm);
                getPopupDialog().setPositiveVisibility(View.GONE);
                showPopup();
                break;
            }
            case 5:
                getPopupDialog().setCancelable(false);
                getPopupDialog().setMessage(getString(R.string.record_capacity_insufficient_prompt));
                getPopupDialog().setNegativeText(R.string.known);
                getPopupDialog().setPositiveText(R.string.confirm);
                getPopupDialog().setPositiveVisibility(View.GONE);
                showPopup();
                break;
            case 6:
                getPopupDialog().setMessage(getString(R.string.prompt_delete_os));
                getPopupDialog().setNegativeText(R.string.cancel);
                getPopupDialog().setPositiveText(R.string.confirm);
                getPopupDialog().setPositiveVisibility(View.VISIBLE);
                getPopupDialog().setData(arg);
                showPopup();
                break;
            case 7:
                getPopupDialog().setMessageRes(R.string.propmt_transport_push);
                getPopupDialog().setNegativeText(R.string.propmt_transport_push_left_btn);
                getPopupDialog().setPositiveText(R.string.propmt_transport_push_right_btn);
                getPopupDialog().setPositiveVisibility(View.VISIBLE);
                getPopupDialog().setData(arg);
                showPopup();
                break;
            case 9:
                getPopupDialog().setMessage(getString(R.string.airplay_open_tip, this.service.getAirplayName()));
                getPopupDialog().setNegativeText(R.string.i_known);
                getPopupDialog().setPositiveVisibility(View.GONE);
                showPopup();
                break;
            case 10: {
                SnService service = this.service;
                if (service != null) {
                    String path = service.getRecordPath();
                    File f = new File(path);
                    // The record folder is created if it is missing, so the prompt can report its
                    // free space.
                    if (!f.exists()) {
                        f.mkdirs();
                    }
                    // If the folder still does not exist, the reported free space stays 0.
                    long availableSize = 0;
                    if (new File(path).exists()) {
                        availableSize = StorageUtils.getAvailableSize(path);
                    }

                    getPopupDialog().setCancelable(false);
                    getPopupDialog().setMessage(String.format(getString(R.string.record_save_file_and_space_tip), PathUtils.toSdcardPath(path), AppUtils.formatSize(availableSize)));
                    getPopupDialog().setNegativeText(R.string.known);
                    getPopupDialog().setPositiveVisibility(View.GONE);
                    showPopup();
                }
                break;
            }
            case 12:
                getPopupDialog().setMessageRes(R.string.prompt_h265_1080_720_director);
                getPopupDialog().setPositiveText(R.string.i_known);
                getPopupDialog().setNegativeText(R.string.prompt_h265_1080_720_director_right_text);
                getPopupDialog().setPositiveVisibility(View.VISIBLE);
                showPopup();
                break;
            case 13:
                getPopupDialog().setMessageRes(R.string.prompt_delete_mode);
                getPopupDialog().setNegativeText(R.string.cancel);
                getPopupDialog().setPositiveText(R.string.confirm);
                getPopupDialog().setPositiveVisibility(View.VISIBLE);
                getPopupDialog().setData(arg);
                showPopup();
                break;
            case 14:
                getPopupDialog().setMessage(getString(R.string.live_record_alone_prompt));
                getPopupDialog().setNegativeText(R.string.known);
                getPopupDialog().setPositiveVisibility(View.GONE);
                showPopup();
                break;
            case 22: {
                String tips = (String) arg;
                getPopupDialog().setMessage(getString(R.string.prompt_delete, tips));
                getPopupDialog().setNegativeText(R.string.cancel);
                getPopupDialog().setPositiveText(R.string.confirm);
                getPopupDialog().setPositiveVisibility(View.VISIBLE);
                showPopup();
                break;
            }
            case 23: {
                getPopupDialog().setMessage(getString(R.string.prompt_plus_4k, "4"));
                getPopupDialog().setNegativeText(R.string.known);
                getPopupDialog().setPositiveVisibility(View.GONE);
                showPopup();
                break;
            }
            case 24: {
                getPopupDialog().setCancelable(false);
                getPopupDialog().setData(arg);
                SourceRecord record2 = (SourceRecord) arg;
                getPopupDialog().setMessage(getString(R.string.prompt_delete, record2.getDisplayName() != null ? record2.getDisplayName() : ""));
                getPopupDialog().setPositiveVisibility(View.VISIBLE);
                getPopupDialog().setPositiveText(R.string.confirm);
                getPopupDialog().setNegativeText(R.string.cancel);
                showPopup();
                break;
            }
            default:
                break;
        }
    }

    /**
     * Works only on devices with HDMI input. hdmi1Enabled is stored in directed and hdmi2Enabled
     * in fullscreen, and those fields drive the first and second HDMI slot below.
     */
    private void updateHdmiEnabledState(boolean hdmi1Enabled, boolean hdmi2Enabled) {
        if (AppConfig.hasHdmiInput()) {
            HmLogger.logDebug(getClassTag(), "updateEnabledState hdmi1Enabled=" + hdmi1Enabled + ",hdmi2Enabled=" + hdmi2Enabled);
            this.directed = hdmi1Enabled;
            this.fullscreen = hdmi2Enabled;

            // In HDMI preview mode only the preview is shown or hidden. Otherwise each HDMI slot's
            // placeholder image is switched.
            if (isHdmiPreviewMode()) {
                if (directed) {
                    showHdmiPreview();
                } else {
                    hideHdmiPreview();
                }
            } else {
                int index1 = findPreferredIndex();
                // -1 means no slot holds that HDMI input, so nothing is changed for it.
                if (index1 != -1) {
                    Line6ViewHolder holder = getViewHolder(index1);
                    // With a signal, the placeholder is hidden so the live picture shows. Without
                    // one, the HDMI background image is shown.
                    if (directed) {
                        SourceHelper.setSourceTypeIcon(getApplicationContext(), holder.image, SourceType.Camera, null);
                        holder.image.setVisibility(View.GONE);
                    } else {
                        holder.image.setVisibility(View.VISIBLE);
                        LiveUtils.setImageResourceSafely(holder.image, R.drawable.show_hdmi_bg_vertical);
                    }
                }

                int index2 = findAlternateIndex();
                if (index2 != -1) {
                    Line6ViewHolder holder = getViewHolder(index2);
                    if (fullscreen) {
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

    private void showDamakuText(String data, String name) {
        damakuAdapter.removeItemById(data);
    }

    private boolean isFullscreen() {
        return mFullscreenBtn.isSelected();
    }

    /**
     * Resets the video filter of the source in this slot. An empty slot or a missing service
     * leaves it unchanged.
     */
    private void refreshSourceAt(int index) {
        final SourceRecord item = getItemAt(index);
        if (item == null) {
            return;
        }
        if (service != null) {
            VideoFilterRecord data = new VideoFilterRecord();
            // With the filter dialog open, the source's current filter is read and given defaults,
            // and it is removed from the dialog. Otherwise an empty filter record is applied and
            // refreshed on the service.
            if (videoFilterDialog != null) {
                data = service.getVideoFilter(item.getTag());
                BitmapUtils.applyDefaults(data);
                videoFilterDialog.removeFilter(item.getTag());
            } else {
                service.setVideoFilter(item.getTag(), data);
                service.refreshVideoFilter(item.getTag());
            }
            setVideoFilterOn(index, true);
            // A filter with zero width or height has no area yet, so the filter dialog is opened
            // for it. The 200 ms delay is used only when a dialog already existed.
            if ((data.getWidth() == 0.0F || data.getHeight() == 0.0F)) {
                final VideoFilterRecord filterData = data;
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showFilterDialog(item, filterData);
                    }
                }, videoFilterDialog != null ? 200 : 0);
            }
        }
    }

    private void checkSecondRecordPrompt() {
        // The prompt is queued only when the output is degree0 and the second-record preference is
        // on.
        if (displayMode == OutputResolution.degree0 && PrefsStore.readBoolean(PrefsStore.PrefKey.isSecondRecord)) {
            sendMessage(14, null);
        }
    }

    private void updateIndexLabels() {
        for (Integer index : this.indexMap.keySet()) {
            int targetIndex = mapIndex(index);
            Line6ViewHolder holder = getViewHolder(index);
            holder.index.setVisibility(View.VISIBLE);
            // Labels are one-based: mapped index 0 shows "1".
            holder.index.setText("" + (targetIndex + 1));
        }
    }

    /**
     * attemptCount is reset and retryCount is set to the list size before any target is checked.
     */
    private void checkRecordsStorage(List<RtmpRecord> list) {
        if (service != null) {
            this.retryCount = list.size();
            this.attemptCount = 0;
            if (this.retryCount > 0) {
                for (RtmpRecord item : list) {
                    int status = service.checkRecordTarget(item.getUrl());
                    // The first target in a special state stops the check: loading is dismissed, a
                    // failure is shown, and the rest are not checked.
                    if (!DeviceChecks.isNotSpecialState(status)) {
                        dismissLoading();
                        showSubmitFailure(status);
                        return;
                    }
                }
            } else {
                startRtmpRecord();
            }
        }
    }

    private boolean isDanmakuOn() {
        return mDanmuBtn.isSelected();
    }

    /**
     * Returns a slot to its empty "add" state. A slot with no view holder is skipped.
     */
    private void resetSourceView(int index) {
        V88ViewHolder v88 = getViewHolder(index);
        if (v88 == null) {
            return;
        }
        v88.name.setText(null);
        v88.setVideoButtonEnabled(false);
        v88.image.setImageBitmap(null);
        v88.add.setVisibility(View.VISIBLE);
        v88.container.removeAllViews();
        v88.container.setTag(null);
        v88.image.setVisibility(View.VISIBLE);
        v88.fileProgress.setVisibility(View.GONE);
        v88.volumeView.setVisibility(View.INVISIBLE);
        v88.volumeView.setCurrent(-1);
        v88.videoFilterLayout.setVisibility(View.GONE);
        v88.settingsView.setVisibility(View.VISIBLE);
        v88.interactView.setVisibility(View.GONE);
        v88.addProgress.setVisibility(View.GONE);
        v88.cornerView.setVisibility(View.GONE);
        // The last slot shows the cut tag and no index number, unlike the other slots.
        if (isLastSlot(index)) {
            v88.name.setText(R.string.virtual_studio_left_cut_tag);
            v88.index.setVisibility(View.GONE);
        } else {
            v88.index.setVisibility(View.VISIBLE);
        }
    }

    private void showRecordAnim() {
        mRecordAnimImageView.setVisibility(View.VISIBLE);
        startRecordAnim();
    }

    private void updateInfoText() {
        StringBuffer sb = new StringBuffer();
        // The drag size is shown only when both x and y are non-zero; for example 1920 and 1080
        // gives "1920 * 1080".
        if (this.lastDrag.x != 0 && this.lastDrag.y != 0) {
            sb.append(this.lastDrag.x + " * " + this.lastDrag.y);
            sb.append("  ");
        }
        // Mix fps is shown only once it is known and while the service is running.
        if (this.mixFps != -1 && this.service != null && SnService.isServiceRunning()) {
            sb.append(this.mixFps);
            sb.append("  ");
        }
        sb.append(this.cameraId);
        boolean multiBitRate = false;
        if (filterAdapter != null) {
            FilterType type = filterAdapter.getSelected();
            if (type != null && type != FilterType.NONE) {
                // The active filter name goes on its own line, and only when a filter other than
                // NONE is chosen.
                sb.append("  ");
                sb.append("\n");
                sb.append(getString(R.string.filter_info_text, getString(type.getActionResId())));
            }
        }
        getResources().getColor(R.color.damu_gift_back_color);
        if (sb.length() > 0) {
            mInfoText.setText(sb.toString());
        } else {
            mInfoText.setText("");
        }
        mTransportText.setText("");
        // Transport text is cleared first and refilled only while pushing with the transport view
        // shown.
        if (!isTransportHidden() && isPush) {
            if (canSeekBack || isTouchChecked()) {
                if (channelList.size() > 0) {
                    AppUtils.appendTransportInfo(this, mTransportText, channelList, false);
                }
            }
            if (canSeekForward && cameraController != null) {
                AppUtils.appendCameraInfo(this, mTransportText, cameraController);
            }

        }
        if (isPush) {
            // More than one pending push target, or more than one checked entry in the status
            // dialog, switches to the three-line bitrate display.
            if (hasPendingPushes()) {
                if (actionList.size() > 1) {
                    multiBitRate = true;
                }
            } else {
                if (liveStatusDialog != null) {
                    if (liveStatusDialog.getCheckedCount() > 1) {
                        multiBitRate = true;
                    }
                }
            }
            // In multi-bitrate mode the three lines are filled and the single line is left as it
            // was. For example, bitrateMain 2500 shows "2500kbps" and -1 clears the line.
            if (multiBitRate) {
                if (bitrateMain > -1) {
                    mBitText1.setText(bitrateMain + "kbps");
                } else {
                    mBitText1.setText(null);
                }
                if (bitrateSecond > -1) {
                    mBitText2.setText(bitrateSecond + "kbps");
                } else {
                    mBitText2.setText(null);
                }
                if (bitrateThird > -1) {
                    mBitText3.setText(bitrateThird + "kbps");
                } else {
                    mBitText3.setText(null);
                }
            } else {
                if (bitrateMain > -1) {
                    mBitText.setText(bitrateMain + "kbps");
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
     * Message 16 is posted to the UI handler 3 seconds later.
     */
    private void postDelayedCheck() {
        this.uiHandler.sendEmptyMessageDelayed(16, 3000L);
    }

    private boolean isHdmiOutOn() {
        return mHdmiOutBtn.isSelected();
    }

    private void resetLiveFlags() {
        this.needRefresh = false;
        isPush = danmuEnabled;
    }

    private void updateRtmpTag() {
        // The tag animation is started only while the tag is visible.
        if (mRtmpTag.getVisibility() == View.VISIBLE) {
            startRtmpTagAnim();
        }
    }

    private void setMixFps(int mixFps) {
        // The info text is rebuilt only when the fps actually changes.
        if (this.mixFps != mixFps) {
            HmLogger.logDebug(getClassTag(), "updateMixFps=" + mixFps);
            this.mixFps = mixFps;
            updateInfoText();
        }
    }

}
