package com.hm.live.ui.activity.v88;

import media.FileUtils;
import app.media.PrefsStore;
import android.graphics.Point;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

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

import app.audio.type.InputType;
import source.SourceType;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;

import app.stream.SourceRecord;
import app.stream.StreamTarget;
import app.stream.TransportRecord;
import app.stream.VideoFilterRecord;

import app.base2.BaseCompatActivity;

import app.model3.OutputResolution;

import app.dispatch.VideoViewListener;
import app.dispatch.TextListener;
import app.listener.FlagListener;
import app.dispatch.RectListener;
import app.dispatch.AudioCaptureListener;
import app.listener.StringListener;
import log.StatusListener;
import app.dispatch.ValueListener;
import app.listener.FloatListener;
import app.dispatch.IntTextListener;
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
import log.StatusChangeListener;
import app.dispatch.ListChangeListener;
import app.listener.IndexedListener;
import log.StateListener;
import log.SizeChangeListener;
import app.listener.TripleListener;
import app.dispatch.FinishListener;
import app.dispatch.HdmiListener;

import app.model4.TaskState;

import device.DeviceHelper;

import app.config3.DirectorScene;

import filter.FilterType;

import app.doodle.BitmapUtils;

import app.config2.AppConfig;

import util.PathUtils;
import app.util2.RemoteControlManager;
import app.util2.SourceHelper;
import app.util2.LiveUtils;
import util.VirtualSource;
import app.listener.HeaderCallback;
import app.listener.ReservedListener;
import app.listener.TextKeyListener;
import app.listener.MessageListener2;
import app.listener.MarkerCallbackC;
import app.listener.RecordsListener;
import app.listener.PlaceholderListener3;
import app.listener.TextListener2;
import app.listener.ItemListCallback;
import app.listener.PairListener3;
import app.listener.ModeRecordListener;
import app.listener.PairListener2;
import app.listener.SoundEffectListener;
import app.listener.MapListener;
import app.listener.ReportListener2;
import app.listener.NoticeListener;
import app.listener.RtmpListener;
import app.listener.AccountListener;
import app.listener.RtmpListener2;
import app.listener.CallbackD;
import app.listener.ModeListener;
import app.dispatch.ItemListener;
import app.dispatch.CaptureSink;
import app.listener.TextKeyTypeListener;

import app.util3.AppUtils;
import app.util3.DeviceChecks;
import app.util3.HmLogger;

public class V88HorizontalDirectedLiveActivity extends BaseCompatActivity implements VideoViewListener, HeaderCallback,
        TextListener, FlagListener, RectListener, ReservedListener, TextKeyListener, MessageListener2,
        MarkerCallbackC, AudioCaptureListener, StringListener, RecordsListener, PlaceholderListener3, TextListener2,
        StatusListener, ValueListener, FloatListener, ItemListCallback, PairListener3, ModeRecordListener,
        IntTextListener, PairListener2, SoundEffectListener, MapListener, ResetListener, ClearListener,
        TextOnlyListener, ActionListener, ReadyListener, DeviceListener, SizeListener, UserViewListener,
        SurfaceListener, FlagIndexListener, TimeListener, RangeListener, ReportListener2, StatusChangeListener,
        ListChangeListener, IndexedListener, NoticeListener, RtmpListener, AccountListener, RtmpListener2, CallbackD,
        ModeListener, StateListener, ItemListener, SizeChangeListener, TripleListener, FinishListener, HdmiListener,
        DeviceHelper, CaptureSink, TextKeyTypeListener {
    private LiveAudioDialog funcPanel;
    private boolean isRecording;
    private boolean pendingPush;
    private DamakuAdapter damakuAdapter;
    private boolean transportEnabled;
    private boolean showOverlayInfo;
    boolean isMuted;
    private TaskState liveConfig;
    OutputResolution degree;
    LiveStatusDialog statusDialog;
    private ListView sourceListView;
    private boolean hdmi1Enabled;
    private boolean hdmi2Enabled;
    @BindView(R.id.text_bit)
    TextView mBitText;
    @BindView(R.id.text_bit1)
    TextView mBitText1;
    @BindView(R.id.text_bit2)
    TextView mBitText2;
    @BindView(R.id.text_bit3)
    TextView mBitText3;
    @BindView(R.id.black_btn)
    ImageView mBlackBtn;
    @BindView(R.id.touchboard)
    TouchBoardLayout mBoardLayout;
    @BindView(R.id.danmu_btn)
    ImageView mDanmuBtn;
    @BindView(R.id.fullscreen_btn)
    ImageView mFullscreenBtn;
    @BindView(R.id.fullscreen_btn_text)
    TextView mFullscreenBtnText;
    @BindView(R.id.hdmiout_btn)
    ImageView mHdmiOutBtn;
    @BindView(R.id.text_info)
    TextView mInfoText;
    @BindView(R.id.record_anim_image)
    ImageView mRecordAnimImageView;
    @BindView(R.id.rtmp_tag)
    TextView mRtmpTag;
    @BindView(R.id.start_loadding_layout)
    View mStartLoading;
    @BindView(R.id.text_transport)
    TextView mTransportText;
    MagicFilterRecyclerAdapter filterAdapter;
    TimerTask refreshTask;
    XiangXinVideoFilterDialog videoFilterDialog;
    String currentPath;
    RemoteControlManager filterManager;
    InteractRoomController interactController;
    private List<DirectorScene> sourceItems = new ArrayList<>();
    /**
     * Bitrates and mixFps use -1 for "not reported yet". Every display check tests for it.
     */
    private int bitrate = -1;
    private int bitrate1 = -1;
    private int bitrateBackup = -1;
    private int bitrate2 = -1;
    private int bitrate3 = -1;
    private int mixFps = -1;
    private String currentUrl = "";
    private List<TransportRecord> pushTargets = new ArrayList<>();
    private Map<Integer, Integer> indexBySlot = new HashMap<>();
    private ArrayList<StreamTarget> directedItems = new ArrayList<>();
    private Point previewSize = new Point();
    private boolean directing = false;
    ArrayList<StreamTarget> pendingSources = new ArrayList<>();
    int expectedSourceCount = 0;
    int retryCount = 0;

    private enum PlayState {
        playing,
        stopped,
        loading
    }

    /**
     * The button and its label always share one selected state. The board reads it back from the
     * button just updated, so it gets the same value. The board may be null before binding.
     */
    private void updateFullscreenState(boolean selected) {
        mFullscreenBtn.setSelected(selected);
        mFullscreenBtnText.setSelected(selected);
        TouchBoardLayout boardLayout = this.mBoardLayout;
        if (boardLayout != null) {
            boardLayout.setFullScreen(isFullscreenSelected());
        }
    }

    /**
     * Runs only when restore is enabled. Saved slots 0 to 9 are rebound to sources looked up by
     * their stored tag, and the default source goes into slot 0 only if none of them could be
     * bound. The selected mode is restored after funcPanel refreshes, and the start overlay is
     * hidden 200 ms later through messageHandler.
     */
    private void dealInitSource() {
        if (getDirectorConfig().isRestoreEnabled()) {
            HmLogger.logDebug(getClassTag(), "dealInitSource()");
            boolean hasSaved = getDirectorConfig().hasSavedSources();
            // falls back to the default source when no saved slot could be restored
            boolean useDefault = true;
            if (hasSaved) {
                for (int slot = 0; slot < 10; slot++) {
                    if (getDirectorConfig().hasSource(slot)) {
                        SourceRecord source = findSourceByTag(getDirectorConfig().getSourceTag(slot));
                        if (source != null) {
                            bindSource(slot, source);
                            useDefault = false;
                        } else {
                            // A saved slot whose tag no longer matches a source is dropped from
                            // the config, so later restores do not look it up again.
                            getDirectorConfig().removeSource(slot);
                        }
                    }
                }
            }
            if (useDefault) {
                bindSource(0, getDefaultSource());
            }
            funcPanel.refresh();
            if (getDirectorConfig().getSelectedMode() != null) {
                restoreSelectedMode(getDirectorConfig().getSelectedMode());
            }
            messageHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mStartLoading.setVisibility(View.GONE);
                }
            }, 200L);
        }
    }

    private boolean isBlackSelected() {
        return mBlackBtn.isSelected();
    }

    /**
     * Only the first virtual source in pendingSources is requested; the loop stops there even when
     * service is null and nothing was sent. isMuted is set only when the request actually goes to
     * the service, and the loading progress appears only when show is true.
     */
    private void requestSourceFromService(boolean show) {
        if (directedItems != null) {
            for (StreamTarget source : pendingSources) {
                if (source != null && VirtualSource.isVirtual(source.getUrl())) {
                    if (service != null) {
                        service.requestSource(source.getUrl());
                        isMuted = true;
                        if (show) {
                            showLoadingProgress(R.string.processing);
                        }
                    }
                    break;
                }
            }
        }
    }

    /**
     * dialogType selects the text and buttons of the shared popup. Types with no case here, such
     * as 8, 11 and 15 to 21, show nothing. value must match the type: a String for 1 and 22, a
     * SourceRecord for 2 and 24.
     */
    private void showDialog(int dialogType, Object value, String message) {
        getPopupDialog().setDialogType(dialogType);
        getPopupDialog().setData(value);
        String emptyName = "";
        switch (dialogType) {
            case 0:
                getPopupDialog().setLeftText(R.string.cancel);
                getPopupDialog().setRightVisibility(View.VISIBLE);
                getPopupDialog().setRightText(R.string.confirm);
                getPopupDialog().setMessage(getString(R.string.directed_back_prompt));
                getPopupDialog().setData(value);
                showPopupDialog();
                break;
            case 1: {
                getPopupDialog().setLeftText(R.string.cancel);
                getPopupDialog().setRightVisibility(View.VISIBLE);
                getPopupDialog().setRightText(R.string.confirm);
                InteractRoomController controller = this.interactController;
                if (controller != null && AppUtils.textEquals((String) value, controller.getInteractSourcePath())) {
                    getPopupDialog().setMessage(getString(R.string.prompt_del_source_inter));
                } else {
                    getPopupDialog().setMessage(getString(R.string.prompt_del_source));
                }
                getPopupDialog().setData(value);
                showPopupDialog();
                break;
            }
            case 2: {
                getPopupDialog().setLeftText(R.string.known);
                getPopupDialog().setRightVisibility(View.GONE);
                SourceRecord source = (SourceRecord) value;
                getPopupDialog().setData(value);
                // For input types that are neither a USB device nor a USB camera, no message is
                // set in this call.
                if (source.getInputType() == InputType.USB_Device) {
                    getPopupDialog().setMessage(getString(R.string.prompt_no_permission, source.getName(),
                            getString(R.string.coding_device)));
                } else if (DeviceChecks.isUsbCamera(source.getInputType())) {
                    getPopupDialog().setMessage(getString(R.string.prompt_no_permission, source.getName(),
                            getString(R.string.live_source_usbcam)));
                }
                showPopupDialog();
                break;
            }
            case 3:
                getPopupDialog().setLeftText(R.string.known);
                getPopupDialog().setRightVisibility(View.GONE);
                getPopupDialog().setMessage(getString(R.string.prompt_play_mode_more));
                getPopupDialog().setData(value);
                showPopupDialog();
                break;
            case 4: {
                getPopupDialog().setCancelable(false);
                // A caller's message replaces the default capacity prompt. The default embeds the
                // configured alarm value as text.
                String prompt = message == null
                        ? getString(R.string.show_capacity_alarm_prompt, "" + ShowLiveSettings.getCapacityAlarmValue())
                        : message;
                getPopupDialog().setMessage(prompt);
                getPopupDialog().setLeftText(R.string.known);
                getPopupDialog().setRightText(R.string.confirm);
                getPopupDialog().setRightVisibility(View.GONE);
                showPopupDialog();
                break;
            }
            case 5:
                getPopupDialog().setCancelable(false);
                getPopupDialog().setMessage(getString(R.string.record_capacity_insufficient_prompt));
                getPopupDialog().setLeftText(R.string.known);
                getPopupDialog().setRightText(R.string.confirm);
                getPopupDialog().setRightVisibility(View.GONE);
                showPopupDialog();
                break;
            case 6:
                getPopupDialog().setMessage(getString(R.string.prompt_delete_os));
                getPopupDialog().setLeftText(R.string.cancel);
                getPopupDialog().setRightText(R.string.confirm);
                getPopupDialog().setRightVisibility(View.VISIBLE);
                getPopupDialog().setData(value);
                showPopupDialog();
                break;
            case 7:
                getPopupDialog().setMessageRes(R.string.propmt_transport_push);
                getPopupDialog().setLeftText(R.string.propmt_transport_push_left_btn);
                getPopupDialog().setRightText(R.string.propmt_transport_push_right_btn);
                getPopupDialog().setRightVisibility(View.VISIBLE);
                getPopupDialog().setData(value);
                showPopupDialog();
                break;
            case 9:
                getPopupDialog().setMessage(getString(R.string.airplay_open_tip, this.service.getAirplayName()));
                getPopupDialog().setLeftText(R.string.i_known);
                getPopupDialog().setRightVisibility(View.GONE);
                showPopupDialog();
                break;
            case 10: {
                SnService service = this.service;
                if (service != null) {
                    String recordPath = service.getRecordPath();
                    // The record directory is created if missing. If it still does not exist, the
                    // free space shown is 0.
                    File file = new File(recordPath);
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    long freeSpace = new File(recordPath).exists() ? FileUtils.getAvailableSpace(recordPath) : 0L;
                    getPopupDialog().setCancelable(false);
                    getPopupDialog().setMessage(String.format(getString(R.string.record_save_file_and_space_tip),
                            PathUtils.getDisplayPath(recordPath), AppUtils.formatSize(freeSpace)));
                    getPopupDialog().setLeftText(R.string.known);
                    getPopupDialog().setRightVisibility(View.GONE);
                    showPopupDialog();
                }
                break;
            }
            case 12:
                getPopupDialog().setMessageRes(R.string.prompt_h265_1080_720_director);
                getPopupDialog().setRightText(R.string.i_known);
                getPopupDialog().setLeftText(R.string.prompt_h265_1080_720_director_right_text);
                getPopupDialog().setRightVisibility(View.VISIBLE);
                showPopupDialog();
                break;
            case 13:
                getPopupDialog().setMessageRes(R.string.prompt_delete_mode);
                getPopupDialog().setLeftText(R.string.cancel);
                getPopupDialog().setRightText(R.string.confirm);
                getPopupDialog().setRightVisibility(View.VISIBLE);
                getPopupDialog().setData(value);
                showPopupDialog();
                break;
            case 14:
                getPopupDialog().setMessage(getString(R.string.live_record_alone_prompt));
                getPopupDialog().setLeftText(R.string.known);
                getPopupDialog().setRightVisibility(View.GONE);
                showPopupDialog();
                break;
            case 22: {
                String name = (String) value;
                getPopupDialog().setMessage(getString(R.string.prompt_delete, name));
                getPopupDialog().setLeftText(R.string.cancel);
                getPopupDialog().setRightText(R.string.confirm);
                getPopupDialog().setRightVisibility(View.VISIBLE);
                showPopupDialog();
                break;
            }
            case 23:
                getPopupDialog().setMessage(getString(R.string.prompt_plus_4k, "4"));
                getPopupDialog().setLeftText(R.string.known);
                getPopupDialog().setRightVisibility(View.GONE);
                showPopupDialog();
                break;
            case 24: {
                getPopupDialog().setCancelable(false);
                getPopupDialog().setData(value);
                SourceRecord source = (SourceRecord) value;
                getPopupDialog().setMessage(getString(R.string.prompt_delete,
                        source.getName() != null ? source.getName() : emptyName));
                getPopupDialog().setRightVisibility(View.VISIBLE);
                getPopupDialog().setRightText(R.string.confirm);
                getPopupDialog().setLeftText(R.string.cancel);
                showPopupDialog();
                break;
            }
            default:
                break;
        }
    }

    /**
     * Does nothing unless the feature flag is on. When sources can be switched, only hdmi1Enabled
     * matters: it picks the startup placeholder or the resume hook. Otherwise the USB slot follows
     * hdmi1Enabled and the HDMI slot follows hdmi2Enabled. An enabled input hides the slot image,
     * and a disabled one shows the HDMI background. An index of -1 means there is no such slot,
     * and that slot is skipped.
     */
    private void updateHdmiEnabled(boolean hdmi1Enabled, boolean hdmi2Enabled) {
        if (AppConfig.isFeatureEnabled()) {
            HmLogger.logDebug(getClassTag(), "updateEnabledState hdmi1Enabled=" + hdmi1Enabled + ",hdmi2Enabled=" + hdmi2Enabled);
            this.hdmi1Enabled = hdmi1Enabled;
            this.hdmi2Enabled = hdmi2Enabled;
            if (canSwitchSource()) {
                if (this.hdmi1Enabled) {
                    onStartupPlaceholder();
                } else {
                    onResumeHook();
                }
            } else {
                int index = findUsbIndex();
                if (index != -1) {
                    Line6ViewHolder holder = getViewHolder(index);
                    if (this.hdmi1Enabled) {
                        SourceHelper.setSourceTypeIcon(getApplicationContext(), holder.image, SourceType.Camera, null);
                        holder.image.setVisibility(View.GONE);
                    } else {
                        holder.image.setVisibility(View.VISIBLE);
                        LiveUtils.setImageResourceSafely(holder.image, R.drawable.show_hdmi_bg);
                    }
                }
                int hdmiIndex = findHdmiIndex();
                if (hdmiIndex != -1) {
                    Line6ViewHolder holder = getViewHolder(hdmiIndex);
                    if (this.hdmi2Enabled) {
                        SourceHelper.setSourceTypeIcon(getApplicationContext(), holder.image, SourceType.Camera, null);
                        holder.image.setVisibility(View.GONE);
                    } else {
                        holder.image.setVisibility(View.VISIBLE);
                        LiveUtils.setImageResourceSafely(holder.image, R.drawable.show_hdmi_bg);
                    }
                }
            }
        }
    }

    private void applyDamakuText(String extra, String text) {
        damakuAdapter.removeItemById(extra);
    }

    private boolean isFullscreenSelected() {
        return mFullscreenBtn.isSelected();
    }

    /**
     * A slot with no source does nothing. While the filter dialog exists, the service's current
     * filter is filled with defaults and taken out of the dialog. Otherwise a new filter record is
     * installed and applied for the source. Either way the slot is marked filter-on.
     */
    private void refreshSource(int index) {
        final SourceRecord source = findSourceBySlot(index);
        if (source == null) {
            return;
        }
        if (service != null) {
            VideoFilterRecord filter = new VideoFilterRecord();
            if (videoFilterDialog != null) {
                filter = service.getVideoFilter(source.getTag());
                BitmapUtils.applyDefaults(filter);
                videoFilterDialog.removeFilter(source.getTag());
            } else {
                service.setVideoFilter(source.getTag(), filter);
                service.applyVideoFilter(source.getTag());
            }
            setVideoFilterOn(index, true);
            // The filter dialog reopens when either position coordinate is exactly 0. It waits 200
            // ms if a dialog already existed. A 0 ms delay still runs after the current handler
            // message.
            if (filter.getPositionX() == 0.0F || filter.getPositionY() == 0.0F) {
                Handler handler = messageHandler;
                // The anonymous Runnable can only capture an effectively final variable, so the
                // reassigned filter is copied here.
                final VideoFilterRecord finalFilter = filter;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showFilterDialog(source, finalFilter);
                    }
                }, videoFilterDialog != null ? 200L : 0L);
            }
        }
    }

    /**
     * Status 14 is sent only for the degree0 output with the second-record preference on.
     */
    private void checkSecondRecord() {
        if (degree == OutputResolution.degree0 && PrefsStore.readBoolean(PrefsStore.PrefKey.isSecondRecord)) {
            sendStatus(14, null);
        }
    }

    /**
     * Labels are 1-based: a mapped index of 0 is shown as "1".
     */
    private void refreshViewIndexes() {
        for (Integer index : indexBySlot.keySet()) {
            int mapped = getIndexForSlot(index);
            Line6ViewHolder holder = getViewHolder(index);
            holder.index.setVisibility(View.VISIBLE);
            holder.index.setText("" + (mapped + 1));
        }
    }

    /**
     * expectedSourceCount and retryCount are reset before the check, and only when the service
     * exists. The first source found in a special state dismisses loading, reports that state and
     * skips the rest. An empty list goes to onNoRecords instead.
     */
    private void checkRecordList(List<RtmpRecord> clearList) {
        if (service != null) {
            int size = expectedSourceCount = clearList.size();
            retryCount = 0;
            if (size > 0) {
                for (RtmpRecord rtmpRecord : clearList) {
                    int state = service.getSourceState(rtmpRecord.getUrl());
                    if (!DeviceChecks.isNotSpecialState(state)) {
                        dismissLoading();
                        showSubmitFailure(state);
                        return;
                    }
                }
            } else {
                onNoRecords();
            }
        }
    }

    private boolean isDanmuSelected() {
        return mDanmuBtn.isSelected();
    }

    /**
     * A missing holder is ignored. The last slot gets the cut tag as its name and no index label.
     * It is set after the name is cleared, so the order matters.
     */
    private void resetViewHolder(int index) {
        V88ViewHolder holder = getViewHolder(index);
        if (holder == null) {
            return;
        }
        holder.name.setText(null);
        holder.setVideoButtonVisible(false);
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
        if (isLastSlot(index)) {
            holder.name.setText(R.string.virtual_studio_left_cut_tag);
            holder.index.setVisibility(View.GONE);
        } else {
            holder.index.setVisibility(View.VISIBLE);
        }
    }

    private void showRecordAnim() {
        mRecordAnimImageView.setVisibility(View.VISIBLE);
        startRecordAnimation();
    }

    /**
     * Preview size appears only when both sides are non-zero, for example "1920 * 1080  ". The mix
     * fps appears only once known, where -1 means unknown, and only while the service runs.
     */
    private void updateInfoText() {
        StringBuffer info = new StringBuffer();
        Point size = this.previewSize;
        if (size.x != 0 && size.y != 0) {
            info.append(previewSize.x + " * " + previewSize.y);
            info.append("  ");
        }
        if (mixFps != -1 && service != null && SnService.isServiceRunning()) {
            info.append(mixFps);
            info.append("  ");
        }
        info.append(currentUrl);
        MagicFilterRecyclerAdapter adapter = filterAdapter;
        boolean isMultiSource = false;
        if (adapter != null) {
            FilterType type = adapter.getSelected();
            // A filter other than NONE adds a line naming it below the size, fps and URL.
            if (type != null && type != FilterType.NONE) {
                info.append("  ");
                info.append("\n");
                info.append(getString(R.string.filter_info_text, getString(type.getActionResId())));
            }
        }
        getResources().getColor(R.color.damu_gift_back_color);
        if (info.length() > 0) {
            mInfoText.setText(info.toString());
        } else {
            mInfoText.setText("");
        }
        // Cleared first so a collapsed panel, or a stop in directing, leaves no old transport text
        // behind.
        mTransportText.setText("");
        if (!isTransportCollapsed() && directing) {
            if ((transportEnabled || isTouchButtonOn()) && pushTargets.size() > 0) {
                AppUtils.appendInfoListDetail(this, mTransportText, pushTargets, false);
            }
            if (showOverlayInfo) {
                TaskState config = liveConfig;
                if (config != null) {
                    AppUtils.appendStatus(this, mTransportText, config);
                }
            }
        }
        // The output counts as multi-source when the playlist holds more than one directed item,
        // or, without a playlist, when more than one entry is checked in the status dialog.
        if (directing) {
            if (hasPlaylist()) {
                if (directedItems.size() > 1) {
                    isMultiSource = true;
                }
            } else {
                LiveStatusDialog dialog = statusDialog;
                if (dialog != null && dialog.getCheckedCount() > 1) {
                    isMultiSource = true;
                }
            }
            // Multi-source output fills the three per-output fields, and a single output uses
            // mBitText with bitrate1. The fields of the mode not in use keep their text until
            // directing stops. A bitrate of -1 clears its field.
            if (isMultiSource) {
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
            } else if (bitrate1 > -1) {
                mBitText.setText(bitrate1 + "kbps");
            } else {
                mBitText.setText(null);
            }
        } else {
            mBitText.setText(null);
            mBitText1.setText(null);
            mBitText2.setText(null);
            mBitText3.setText(null);
        }
    }

    /**
     * Each call queues one more message 16 after 3 s. Earlier queued ones are not removed.
     */
    private void scheduleRefresh() {
        messageHandler.sendEmptyMessageDelayed(16, 3000L);
    }

    private boolean isHdmiOutSelected() {
        return mHdmiOutBtn.isSelected();
    }

    /**
     * Recording is cleared, and directing takes the value requested in pendingPush.
     */
    private void applyPendingState() {
        isRecording = false;
        directing = pendingPush;
    }

    /**
     * The tag animation starts only if the tag is visible, so a hidden tag is not animated again.
     */
    private void hideRtmpTag() {
        if (mRtmpTag.getVisibility() == View.VISIBLE) {
            startRtmpTagAnimation();
        }
    }

    /**
     * The info text is rebuilt only when the fps value changes.
     */
    private void updateMixFps(int fps) {
        if (mixFps != fps) {
            HmLogger.logDebug(getClassTag(), "updateMixFps=" + fps);
            mixFps = fps;
            updateInfoText();
        }
    }
}
