package com.hm.live.ui.activity.crop;

import android.graphics.Point;
import android.graphics.PorterDuff;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.hm.live.R;
import com.hm.live.mode.CustomPlayModeRecord;
import com.hm.live.service.SnService;
import com.hm.live.ui.activity.daobo6.Line6ViewHolder;
import com.hm.live.ui.adapter.DamakuAdapter;
import com.hm.live.ui.adapter.GiftAdapter;
import com.hm.live.ui.adapter.MagicFilterRecyclerAdapter;
import com.hm.live.ui.widgets.CustomizeListItemDialog;
import com.hm.live.ui.widgets.ListSourceItemDialog;
import com.hm.live.ui.widgets.board.TouchBoardLayout;
import com.sn.stream.model.CustomBoxRecord;

import account.ChatMessage;
import app.base2.BaseCompatActivity;
import app.config2.AppConfig;
import app.crop.PicsDialog;
import app.crop.PptSettingsDialog;
import app.crop.VideoSettingsDialog;
import app.danmu.DanmuMessageHelper;
import app.device.model.DevRecord;
import filter.FilterType;
import hardware.DeviceHelper;
import app.util2.DialogHelper;
import app.util2.DlnaPresenter;
import app.util2.RemoteControlManager;
import app.util2.SourceHelper;
import helper.SourceUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.listener.AccountListener;
import app.listener.CallbackD;
import listener.ClearCallback;
import listener.DismissListener;
import listener.EventCallback;
import app.listener.HeaderCallback;
import app.listener.ItemListCallback;
import app.listener.KeyEventListener;
import app.listener.MapListener;
import app.listener.MarkerCallbackC;
import app.listener.MessageListener2;
import app.listener.ModeRecordListener;
import app.listener.PairListener2;
import app.listener.PlaceholderListener3;
import app.listener.RecordsListener;
import app.listener.ReportListener2;
import app.listener.ReservedListener;
import app.listener.RtmpListener;
import app.listener.RtmpListener2;
import app.listener.SoundEffectListener;
import listener.StateListener;
import app.listener.TextKeyListener;
import app.listener.TextKeyTypeListener;
import app.listener.TextListener2;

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
import app.listener.PairListener3;
import app.listener.RangeListener;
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

import app.model3.AddSourceKind;
import model.ListUtils;
import app.modelist.ModeListAdapter;
import app.modelist.ModeStateBinder;
import app.config3.DirectorScene;
import app.stream.OverlayItem;
import app.stream.SourceRecord;
import app.stream.StreamTarget;
import app.stream.TransportRecord;
import app.model4.TaskState;
import app.audio.type.InputType;
import type.SourceType;
import app.util3.DeviceChecks;
import app.util3.HmLogger;
import app.util3.LiveReporter;
import util.TextHelper;

public class CropDirectedLiveActivity extends BaseCompatActivity implements FlagListener, HeaderCallback,
        TextListener, RectListener, AudioCaptureListener, ReservedListener, TextKeyListener, MessageListener2,
        MarkerCallbackC, StringListener, StatusListener, RecordsListener, PlaceholderListener3, TextListener2,
        ValueListener, FloatListener, PairListener3, ItemListCallback, ModeRecordListener, PairListener2,
        IntTextListener, SoundEffectListener, MapListener, ReportListener2, ResetListener, ClearListener,
        TextOnlyListener, ActionListener, DeviceListener, SizeListener, UserViewListener, SurfaceListener,
        FlagIndexListener, TimeListener, RangeListener, ListChangeListener, RtmpListener, IndexedListener,
        NoticeListener, ItemListener, AccountListener, RtmpListener2, CallbackD, DismissListener, StateListener,
        KeyEventListener, FinishListener, TextKeyTypeListener, HdmiListener, CaptureSink, ReadyListener,
        TripleListener, ClearCallback, EventCallback, DeviceHelper {

    private VideoSettingsDialog liveStreamer;
    private String extraData;
    private DamakuAdapter damakuAdapter;
    private OverlayItem[] channelSlots;
    private GiftAdapter giftAdapter;
    private List<ChatMessage> giftItems;
    private SourceRecord extraSourceA;
    private ListSourceItemDialog sourceDialog;
    private boolean isBoardVisible;
    private boolean filterEnabled;
    LiveReporter eventLogger;
    private TaskState overlayInfo;
    PptSettingsDialog listAdapterHelper;
    PicsDialog channelSelector;
    private boolean cropEnabled;
    private boolean hdmiSignalB;
    MagicFilterRecyclerAdapter filterAdapter;
    @BindView(R.id.bad_network_tip)
    TextView mBadNetTip;
    @BindView(R.id.bad_network_tip_icon)
    ImageView mBadNetTipIcon;
    @BindView(R.id.text_bit)
    TextView mBitText;
    @BindView(R.id.touchboard)
    TouchBoardLayout mBoardLayout;
    @BindView(R.id.danmu_content)
    TextView mDanmuContent;
    @BindView(R.id.danmu_status)
    TextView mDanmuStatusText;
    @BindView(R.id.text_delay_publish)
    TextView mDelayPublishText;
    @BindView(R.id.fullscreen_btn)
    ImageView mFullscreenBtn;
    @BindView(R.id.fullscreen_btn_text)
    TextView mFullscreenBtnText;
    @BindView(R.id.recycleview2)
    ListView mGiftListView;
    @BindView(R.id.text_info)
    TextView mInfoText;
    @BindView(R.id.container_outside_layout)
    FrameLayout mOutsideLayout;
    @BindView(R.id.recycleview)
    RecyclerView mRecyclerView;
    @BindView(R.id.text_transport)
    TextView mTransportText;
    RemoteControlManager cropMenu;
    ModeStateBinder<Line6ViewHolder> holderAdapter;
    private ModeListAdapter boxAdapter;
    /**
     * A value of -1 means no bitrate is known yet, and it is then left out of the bit text.
     */
    private int outputBitrate = -1;
    /**
     * A value of -1 keeps the second bit field hidden.
     */
    private int cachedIndex = -1;
    /**
     * Holds the last mixed frame rate. A value of -1 means none has been received.
     */
    private int lastPosition = -1;
    private String defaultTag = "";
    private List<TransportRecord> lineItems = new ArrayList<>();
    private List<SourceRecord> sourceList = new ArrayList<>();
    /**
     * Keyed by slot index.
     */
    private Map<Integer, SourceRecord> sourceById = new HashMap<>();
    private Map<Integer, Integer> holderSourceIds = new HashMap<>();
    private Set<Integer> blockedIndexes = new HashSet<>();
    /**
     * Upper bound on gift rows.
     */
    private int maxItems = 5;
    private ArrayList<StreamTarget> sourceItems = new ArrayList<>();
    /**
     * A value of 1 limits the source dialog to HDMI1 sources.
     */
    private int maxSources = 6;
    private Map<InputType, Boolean> sourceEnabled = new HashMap<>();
    private Point anchorPoint = new Point();
    private Point viewSize = new Point();
    boolean isFullScreen = false;
    private boolean activityVisible = false;
    private List<SourceRecord> liveSources = new ArrayList<>();
    private List<DevRecord> danmuList = new ArrayList<>();
    private List<SourceRecord> cacheRecorderSources = new ArrayList<>();
    private Set<Integer> cacheLogoSlots = new HashSet<>();
    DlnaPresenter dlnaPresenter = new DlnaPresenter();

    private class PinchZoomListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Only a pinch that keeps the view in its current mode can change it. The 0.99 to 1.01
            // dead band keeps small finger jitter from toggling full-container mode.
            if (isScaleEnabled && !isDirectedMode()) {
                float factor = detector.getScaleFactor();
                if (factor != 1) {
                    if (factor > 1.01) {
                        setFullContainer(true);
                    } else if (factor < 0.99) {
                        setFullContainer(false);
                    }
                }
            }
            // Returning true marks the scale as handled, so the next factor is measured from this
            // event rather than from the start of the gesture.
            return true;
        }

    }

    public enum ErrorType {
        netError, pushError, netState, addrAccupy
    }

    /**
     * The icon tip and the text tip are mutually exclusive. Nothing is shown unless the activity
     * is visible.
     */
    private void showBadNetTipIcon(int res, int color) {
        HmLogger.logDebug(getClassTag(), "show bad tips,isPush=" + activityVisible);
        if (activityVisible) {
            mBadNetTip.setVisibility(View.GONE);
            mBadNetTipIcon.setImageResource(res);
            mBadNetTipIcon.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
            mBadNetTipIcon.setVisibility(View.VISIBLE);
            sendEmptyMessage(messageHandler, 242);
        }
    }

    /**
     * The enabled state is stored even when no slot holds this type. Only USB device and USB
     * camera types change their icon, while every type toggles image visibility.
     */
    private void setSourceEnabled(InputType source, boolean enabled) {
        HmLogger.logDebug(getClassTag(), "updateEnabledState enabled=" + enabled + ",type=" + source);
        sourceEnabled.put(source, enabled);
        int index = findSlotByType(source);
        if (index != -1) {
            Line6ViewHolder holder = getViewHolder(index);
            if (enabled) {
                if (source == InputType.USB_Device) {
                    SourceHelper.setSourceTypeIcon(getApplicationContext(), holder.image, SourceType.UsbDev, null);
                } else if (DeviceChecks.isUsbCamera(source)) {
                    SourceHelper.setSourceTypeIcon(getApplicationContext(), holder.image, SourceType.UsbCamera, null);
                }
                holder.image.setVisibility(View.GONE);
            } else {
                if (source == InputType.USB_Device) {
                    SourceUtils.setImageResourceSafely(holder.image, R.drawable.show_usbcam_bg);
                } else if (DeviceChecks.isUsbCamera(source)) {
                    SourceUtils.setImageResourceSafely(holder.image, R.drawable.show_usbcam_bg);
                }
                holder.image.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The slot is recorded in cacheLogoSlots only when the overlay was actually added, which needs
     * a running service and an index inside channelSlots.
     */
    private void addCacheRecorderLogo(int slotIndex) {
        if (service != null && slotIndex < channelSlots.length) {
            HmLogger.logDebug(getClassTag(), "addCacheRecorderLogo:index=" + slotIndex);
            service.addLogoOverlay(channelSlots[slotIndex]);
            cacheLogoSlots.add(slotIndex);
        }
    }

    /**
     * Returns the first slot holding an HDMI1 source, or -1 if there is none.
     */
    private int findN8CameraSlot() {
        for (Integer index : sourceById.keySet()) {
            SourceRecord source = sourceById.get(index);
            if (SourceUtils.isHdmi1Source(getApplicationContext(), source.getVideoSource(), source.getPath())) {
                return index;
            }
        }
        return -1;
    }

    private void removeLocalRtmpSlots() {
        int index;
        // Each removal takes the found key out of sourceById, so the search is repeated until no
        // LocalRtmpService slot is left. Searching again avoids changing the key set while
        // iterating it.
        do {
            index = findSlotByType(InputType.LocalRtmpService);
            if (index != -1) {
                removeSourceAt(index);
            }
        } while (index != -1);
    }

    /**
     * The error is reported only when the tip is actually shown, that is, while the activity is
     * visible.
     */
    private void showPushErrorTip(ErrorType errorType, String msg, int colorRes) {
        HmLogger.logDebug(getClassTag(), "show bad tips,isPush=" + activityVisible);
        if (activityVisible) {
            mBadNetTip.setText(msg);
            reportEventMessage(LiveReporter.ReportEvent.pushError, msg);
            mBadNetTipIcon.setVisibility(View.GONE);
            mBadNetTip.setBackgroundColor(colorRes);
            mBadNetTip.setVisibility(View.VISIBLE);
            sendEmptyMessage(messageHandler, 242);
        }
    }

    /**
     * The float position is truncated for the progress bar but passed unchanged to the dialog.
     */
    private void updateFileProgress(String sourceId, float currentPosition, int duration) {
        Line6ViewHolder holder = getViewHolder(findSlotBySourceId(sourceId));
        if (holder != null) {
            holder.fileProgress.setVisibility(View.VISIBLE);
            holder.fileProgress.setProgress((int) currentPosition);
            if (liveStreamer != null) {
                liveStreamer.updateProgress(sourceId, currentPosition, duration);
            }
        }
    }

    private void appendDamakuItem(Object item) {
        damakuAdapter.addItem(item);
        // Auto-scroll is skipped in full screen. The list is still trimmed after every add.
        if (!isFullScreen) {
            mRecyclerView.smoothScrollToPosition(damakuAdapter.getItemCount());
        }
        trimDamakuList();
    }

    /**
     * Returns the first slot holding an HDMI2 source, or -1 if there is none.
     */
    private int findCamera2N8Slot() {
        for (Integer index : sourceById.keySet()) {
            SourceRecord source = sourceById.get(index);
            if (SourceUtils.isHdmi2Source(getApplicationContext(), source.getVideoSource(), source.getPath())) {
                return index;
            }
        }
        return -1;
    }

    private Line6ViewHolder resetVolumeHolder(int slotIndex) {
        Line6ViewHolder holder = getViewHolder(slotIndex);
        holder.volumeView.setCurrent(-1);
        return holder;
    }

    private void showDanmuViews() {
        mRecyclerView.setVisibility(View.VISIBLE);
        mGiftListView.setVisibility(View.VISIBLE);
        mDanmuStatusText.setVisibility(View.VISIBLE);
    }

    private void setFullscreenState(boolean isFull) {
        mFullscreenBtn.setSelected(isFull);
        mFullscreenBtnText.setSelected(isFull);
        if (mBoardLayout != null) {
            mBoardLayout.setFullScreen(isFullscreenSelected());
        }
    }

    private void appendDamakuItems(List<ChatMessage> items) {
        damakuAdapter.addItems(items, true);
        mRecyclerView.smoothScrollToPosition(damakuAdapter.getItemCount());
        trimDamakuList();
    }

    /**
     * Only custom modes are checked. A box whose source index is -1 has no source bound. A missing
     * record or box list counts as fully bound.
     */
    private boolean hasUnboundBox(DirectorScene scene) {
        boolean hasEmpty = false;
        if (ListUtils.isCustomMode(scene.getMode())) {
            CustomPlayModeRecord record = boxAdapter.findRecord(scene.getIndex());
            if (record != null && record.getBoxes() != null) {
                for (CustomBoxRecord box : record.getBoxes()) {
                    if (box.getSourceIndex() == -1) {
                        hasEmpty = true;
                        break;
                    }
                }
            }
        }
        return hasEmpty;
    }

    /**
     * Restores the overlay name to the PPT type label and clears the preview.
     */
    private void resetSourceOverlays() {
        if (extraSourceA != null) {
            extraSourceA.setName2(getString(SourceType.PPT.getDevType()));
        }
        if (listAdapterHelper != null) {
            listAdapterHelper.clearPreview();
        }
        refreshSourceOverlay();
    }

    /**
     * The delay label appears only while playing or touching and only for a positive delay. With
     * no service the label is left as it was.
     */
    private void updateDelayText() {
        if (isPlayOn() || isTouchOn()) {
            if (service != null) {
                if (service.getStreamStatus().getDelayMs() <= 0) {
                    mDelayPublishText.setVisibility(View.GONE);
                } else {
                    mDelayPublishText.setVisibility(View.VISIBLE);
                    setDelayText(service.getStreamStatus().getDelayMs());
                }
            }
        } else {
            mDelayPublishText.setVisibility(View.GONE);
        }
    }

    /**
     * Has no effect unless AppConfig is enabled. Both signal flags are stored before any view
     * changes so later checks see the new state.
     */
    private void updateHdmiState(boolean hdmiA, boolean hdmiB) {
        if (AppConfig.isEnabled()) {
            HmLogger.logDebug(getClassTag(), "updateEnabledState hdmi1Enabled=" + hdmiA + ",hdmi2Enabled=" + hdmiB);
            cropEnabled = hdmiA;
            this.hdmiSignalB = hdmiB;
            if (isDirectedMode()) {
                if (cropEnabled) {
                    showHdmiOneHolder();
                } else {
                    hideHdmiOverlay();
                }
            } else {
                int index = findN8CameraSlot();
                if (index != -1) {
                    Line6ViewHolder holder = getViewHolder(index);
                    // With a signal, the placeholder image is hidden. Without one, the HDMI
                    // background is shown in its place.
                    if (cropEnabled) {
                        SourceHelper.setSourceTypeIcon(getApplicationContext(), holder.image, SourceType.Camera, null);
                        holder.image.setVisibility(View.GONE);
                    } else {
                        holder.image.setVisibility(View.VISIBLE);
                        SourceUtils.setImageResourceSafely(holder.image, R.drawable.show_hdmi_bg);
                    }
                }
                index = findCamera2N8Slot();
                if (index != -1) {
                    Line6ViewHolder holder = getViewHolder(index);
                    if (hdmiSignalB) {
                        SourceHelper.setSourceTypeIcon(getApplicationContext(), holder.image, SourceType.Camera, null);
                        holder.image.setVisibility(View.GONE);
                    } else {
                        holder.image.setVisibility(View.VISIBLE);
                        SourceUtils.setImageResourceSafely(holder.image, R.drawable.show_hdmi_bg);
                    }
                }
            }
        }
    }

    private void showDanmuContent(ChatMessage msg) {
        if (!isDanmuSelected()) {
            // 显示全屏弹幕消息
            messageHandler.removeMessages(159);
            DanmuMessageHelper.showDanmuText(mDanmuContent, msg);
            mDanmuContent.setVisibility(View.VISIBLE);
            messageHandler.sendEmptyMessageDelayed(159, 5000L);
        }
    }

    /**
     * Returns the first matching slot in HashMap iteration order, so with several matches the one
     * returned is not fixed. Returns -1 if none match.
     */
    private int findSlotByType(InputType type) {
        for (Integer index : sourceById.keySet()) {
            if (sourceById.get(index).getVideoSource() == type) {
                return index;
            }
        }
        return -1;
    }

    private void resetPicsDialog() {
        if (channelSelector != null) {
            channelSelector.clearPics();
            channelSelector.setSourceIdValue(null);
            channelSelector.setSourceNameText(null);
        }
    }

    private void hideHdmiOverlay() {
    }

    /**
     * Labels are one-based. For example, mapped index 0 is shown as "1".
     */
    private void updateSlotIndexes() {
        for (Integer index : holderSourceIds.keySet()) {
            int mappedIndex = getMappedIndex(index);
            Line6ViewHolder holder = getViewHolder(index);
            holder.index.setVisibility(View.VISIBLE);
            holder.index.setText("" + (mappedIndex + 1));
        }
    }

    private void showStatusDanmu(ChatMessage msg) {
        DanmuMessageHelper.showDanmuText(mDanmuStatusText, msg);
    }

    private boolean hasSourceAt(int index) {
        return getSource(index) != null;
    }

    private void unblockIndex(int index) {
        blockedIndexes.remove(index);
        getViewHolder(index).index.setSelected(false);
    }

    private void showHdmiSnackbar() {
        com.androidadvance.topsnackbar.d_2.a(mOutsideLayout,
                new com.androidadvance.topsnackbar.c_2().r(-1).v(-16777216)
                        .u(getString(R.string.tsnackbar_hdmi_msg)).t(anchorPoint.x).w(0));
    }

    /**
     * Resolution is shown only when both dimensions are nonzero. The frame rate is shown only
     * while the service is running.
     */
    private void refreshInfoText() {
        StringBuffer infoTxt = new StringBuffer();
        if (viewSize.x != 0 && viewSize.y != 0) {
            // 显示分辨率
            infoTxt.append(viewSize.x + " * " + viewSize.y);
            infoTxt.append("  ");
        }
        // 显示帧率
        if (lastPosition != -1 && service != null && SnService.isServiceRunning()) {
            infoTxt.append(lastPosition);
            infoTxt.append("  ");
        }
        infoTxt.append(defaultTag);

        if (filterAdapter != null) {
            FilterType type = filterAdapter.getSelected();
            if (type != null && type != FilterType.NONE) {
                infoTxt.append("  ");
                infoTxt.append("\n");
                infoTxt.append(getString(R.string.filter_info_text, getString(type.getActionResId())));
            }
        }

        getResources().getColor(R.color.damu_gift_back_color);
        if (infoTxt.length() > 0) {
            mInfoText.setText(infoTxt.toString());
        } else {
            mInfoText.setText("");
        }
        // The transport text is cleared first so stale line details never remain when the
        // conditions below fail.
        mTransportText.setText("");
        if (!isTransportHidden() && activityVisible) {
            if ((isBoardVisible || isTouchOn())
                    && lineItems.size() > 0) {
                TextHelper.appendInfoListDetail(this, mTransportText, lineItems, false);
            }
            if (filterEnabled && overlayInfo != null) {
                TextHelper.appendStatus(this, mTransportText, overlayInfo);
            }
        }

        if (activityVisible) {
            String bitText = "";
            int headerLength = 0;
            int padLength = 0;
            // With at most one stream target only the output bitrate is shown. With more, the
            // cached value follows it after a space.
            if (sourceItems.size() <= 1) {
                if (outputBitrate > -1) {
                    bitText = SourceHelper.formatPaddedKbps(outputBitrate, 5);
                    // The number of leading pad characters. For example, an outputBitrate of 320
                    // gives 5 - 3 = 2, so two characters are hidden.
                    headerLength = 5 - ("" + outputBitrate).length();
                }
            } else {
                if (outputBitrate > -1) {
                    bitText = SourceHelper.formatPaddedKbps(outputBitrate, 5) + " ";
                    headerLength = 5 - ("" + outputBitrate).length();
                }
                if (cachedIndex > -1) {
                    bitText = bitText + SourceHelper.formatPaddedKbps(cachedIndex, 5);
                    padLength = 5 - ("" + cachedIndex).length();
                }
            }
            if (!TextHelper.isBlank(bitText)) {
                SpannableString span = new SpannableString(bitText);
                // the padding digits are drawn transparent
                if (headerLength > 0) {
                    span.setSpan(new ForegroundColorSpan(0x00000000), 0, headerLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if (padLength > 0) {
                    // When the first number was padded, the second number's padding span starts at
                    // character 10. Otherwise it starts at 0.
                    if (headerLength > 0) {
                        span.setSpan(new ForegroundColorSpan(0x00000000), 10, padLength + 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        span.setSpan(new ForegroundColorSpan(0x00000000), 0, padLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                mBitText.setText(span);
            } else {
                mBitText.setText(null);
            }
        }
    }

    private void addGiftItem(ChatMessage msg) {
        // Gifts are deduplicated by name. A repeat updates the existing entry in place, so the
        // list never holds two rows for one gift.
        for (ChatMessage message : giftItems) {
            if (TextHelper.equalsNullSafe(message.getGiftName(), msg.getGiftName())) {
                // 礼物已存在
                message.copyFrom(msg);
                giftAdapter.notifyDataSetChanged();
                return;
            }
        }

        // At the cap of maxItems (5), the first ready entry is replaced and the new gift goes to
        // the end. If none is ready, the new gift is dropped.
        if (giftAdapter.getCount() >= maxItems) {
            for (ChatMessage message : giftItems) {
                if (message.isReady()) {
                    // The loop returns right after modifying the list, which avoids a
                    // ConcurrentModificationException from the iterator.
                    giftItems.remove(message);
                    giftItems.add(msg);
                    giftAdapter.setItems(giftItems);
                    return;
                }
            }
        } else {
            giftItems.add(msg);
            giftAdapter.setItems(giftItems);
        }
    }

    private boolean containsSourceTag(String tag) {
        for (Integer index : sourceById.keySet()) {
            if (TextHelper.equalsNullSafe(sourceById.get(index).getTag(), tag)) {
                return true;
            }
        }
        return false;
    }

    private void releaseEventLogger() {
        if (eventLogger != null) {
            eventLogger.release();
            eventLogger = null;
        }
    }

    private void showSourceDialog(int location) {
        buildSourceDialog(location, true);
    }

    /**
     * The text is rebuilt only when the frame rate changes.
     */
    private void updateMixFps(int fps) {
        if (lastPosition != fps) {
            HmLogger.logDebug(getClassTag(), "updateMixFps=" + fps);
            lastPosition = fps;
            refreshInfoText();
        }
    }

    /**
     * The preview is added and the overlay refreshed before the current PPT source is selected, so
     * the dialog opens with that source highlighted.
     */
    private void showPptPreview(String path, View view) {
        if (listAdapterHelper != null) {
            listAdapterHelper.addPreview(path, view);
            refreshSourceOverlay();
            if (extraSourceA != null) {
                listAdapterHelper.selectSource(extraSourceA.getPath());
            }
            DialogHelper.showDialogSafely(listAdapterHelper);
        }
    }

    /**
     * True for any type except the built-in camera and USB cameras.
     */
    private boolean isNonCameraSource(InputType type) {
        return type != InputType.Camera && !DeviceChecks.isUsbCamera(type);
    }

    /**
     * A value of -1 is the "not found" result of the slot lookups, so it is ignored here.
     */
    private void removeSourceAt(int index) {
        if (index == -1) {
            return;
        }

        SourceRecord source = getSource(index);

        if (source != null && service != null) {
            // The service counts slots one higher than the mapped index. For example, mapped index
            // 0 is service slot 1.
            int serviceIndex = getMappedIndex(index) + 1;
            service.removeSourceAt(serviceIndex, null);
            service.setSourceTag(serviceIndex, source.getTag());
            liveStreamer.setCropId(source.getTag());
        }
        // The holder is reset and the slot is dropped from sourceById before the scene is
        // reapplied, so the scene no longer sees this source.
        resetSourceHolder(index);
        sourceById.remove(index);
        if (canPlaySource(index)) {
            applyDirectorScene(holderAdapter.getCurrentScene(), true);
        }
        // Type-specific cleanup uses the record captured before removal, because the map no longer
        // holds it.
        if (source != null) {
            if (source.getVideoSource() == InputType.Word) {
                resetSourceOverlays();
            } else if (source.getVideoSource() == InputType.Image) {
                resetPicsDialog();
            } else if (source.getVideoSource() == InputType.DLNA) {
                dlnaPresenter.onReleased();
            }
            if (cropMenu != null) {
                cropMenu.onWordReleased(source);
            }
        }
    }

    private void buildSourceDialog(int location, boolean refresh) {
        CustomizeListItemDialog dialog = sourceDialog;
        if (dialog != null) {
            dialog.setLocation(location);
            List<Object> list = new ArrayList<>();
            // With a single source allowed, only HDMI1 live sources are offered. No add-kinds are
            // listed and no refresh happens.
            if (maxSources == 1) {
                for (SourceRecord source : liveSources) {
                    if (SourceUtils.isHdmi1Source(getApplicationContext(), source.getVideoSource(), source.getPath())) {
                        list.add(source);
                    }
                }
            } else {
                dlnaPresenter.addDlnaItems(list);
                for (DevRecord record : danmuList) {
                    // Sources whose tag already occupies a slot are left out, so each source can
                    // be placed only once.
                    if (!containsSourceTag(SourceHelper.getTag(record))) {
                        list.add(record);
                    }
                }
                for (SourceRecord source : sourceList) {
                    if (!containsSourceTag(source.getTag())) {
                        list.add(source);
                    }
                }
                for (SourceRecord source : liveSources) {
                    if (!containsSourceTag(source.getTag())) {
                        // A pending tag that matches a live source places that source straight
                        // into the slot and closes the dialog without listing anything.
                        if (extraData != null && TextHelper.equalsNullSafe(source.getTag(), extraData)) {
                            extraData = null;
                            addSourceAt(location, source);
                            sourceDialog.dismiss();
                            return;
                        }
                        list.add(source);
                    }
                }
                for (SourceRecord source : cacheRecorderSources) {
                    if (!containsSourceTag(source.getTag())) {
                        list.add(source);
                    }
                }
                AddSourceKind[] kinds = AddSourceKind.ITEMS;
                for (AddSourceKind kind : kinds) {
                    list.add(kind);
                }
                if (refresh) {
                    refreshSources();
                }
            }
            // The pending tag is cleared on every build, so it applies to one dialog opening only.
            extraData = null;
            // Nothing to offer shows a toast and leaves the dialog hidden.
            if (list.size() == 0) {
                showToast(R.string.toast_no_more_source);
                return;
            }
            sourceDialog.setItems(list);
            sourceDialog.show();
        }
    }
}
