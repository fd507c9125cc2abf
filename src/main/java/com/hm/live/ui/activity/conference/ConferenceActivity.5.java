package com.hm.live.ui.activity.conference;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Point;
import android.media.projection.MediaProjectionManager;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import app.camera.ImageSlidePlayer;

import com.hm.live.R;
import com.hm.live.mode.CustomPlayModeRecord;
import com.hm.live.mode.TextRecord;
import com.hm.live.service.SnService;
import com.hm.live.ui.widgets.AddViewDialog;
import com.sn.stream.model.CustomBoxRecord;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import app.stream.OverlayItem;
import app.stream.SourceRecord;
import app.stream.StreamTarget;
import app.stream.TransportRecord;

import app.base2.BaseCompatActivity;

import org.json.JSONException;

import app.event.ActionListener;
import app.dispatch.AudioCaptureListener;
import app.dispatch.CaptureSink;
import app.dispatch.ChatMessageListener;
import events.ConnectListener;
import app.listener.DeviceListener;
import app.dispatch.FinishListener;
import app.dispatch.FlagIndexListener;
import app.listener.FloatListener;
import app.dispatch.HdmiListener;
import app.dispatch.IntTextListener;
import app.dispatch.ItemListener;
import app.listener.KeyEventListener;
import app.listener.KeyListener;
import events.LayoutListener;
import app.dispatch.MixerCallback;
import app.listener.PlaybackListener;
import events.PlayerListener;
import app.listener.ProgressListener;
import app.listener.RangeListener;
import app.dispatch.RectListener;
import events.ServiceListener;
import app.listener.SizeListener;
import events.SourceListener;
import events.StatusListener;
import app.dispatch.TextListener;
import events.TipListener;
import app.dispatch.UserViewListener;
import app.dispatch.VideoViewListener;
import events.ViewListener;

import app.util2.DialogHelper;
import app.util2.SourceHelper;
import app.device2.ViewUtils;

import app.listener.CamInfoListener;
import listener.DeviceCallback;
import app.listener.ModeRecordListener;
import app.listener.PairListener;
import listener.PreviewListener;
import app.listener.RecordsListener;
import app.listener.StringListener;
import listener.TextChangeListener;
import app.listener.TextKeyListener;
import listener.UserCallback;

import view.StateCallback;

import app.util3.AppUtils;
import app.util3.HmLogger;

import adapter.GridModeAdapter;
import app.conference2.ModeAdapter;
import app.conference2.TextRecordFactory;
import app.adapter.OnItemActionListener;
import app.adapter.OnItemSelectListener;
import app.device.model.DevRecord;
import dialog.GridDialog;
import dialog.ViewSettingsDialog;
import app.scene.SceneFactory;
import hardware.DeviceInfo;
import app.config3.DirectorScene;
import store.ListUtils;
import app.model4.TaskState;
import app.audio.type.MosaicType;
import types.SourceType;

/**
 * This activity receives the callbacks of every listener type it implements, so each of those
 * callbacks runs on this instance.
 */
@Deprecated
public class ConferenceActivity extends BaseCompatActivity implements VideoViewListener, ServiceListener, SizeListener,
        TipListener, DeviceCallback, HdmiListener, StatusListener, StringListener, UserCallback, PairListener,
        RectListener, CaptureSink, LayoutListener, UserViewListener, RecordsListener, MixerCallback,
        TextChangeListener, ProgressListener, DeviceListener, FlagIndexListener, IntTextListener, SourceListener,
        ChatMessageListener, PlaybackListener, KeyListener, PlayerListener, KeyEventListener, ItemListener,
        FloatListener, ActionListener, TextKeyListener, ConnectListener, AudioCaptureListener, TextListener,
        PreviewListener, RangeListener, FinishListener, ViewListener, ModeRecordListener, StateCallback,
        CamInfoListener {
    List<DirectorScene> modeList;
    List<DirectorScene> mainItems;
    List<CustomPlayModeRecord> customModes = new ArrayList<>();
    GridModeAdapter modeAdapter; //本地模式
    ModeAdapter leftModeController; //多分屏画面控制
    private AddViewDialog authDialog;
    private EditText authCodeEdit;
    private int bitrateEnd = 0;
    private TextRecord[] textRecords;
    private Set<Integer> cachedLogoIndexes = new HashSet<>();
    private ArrayList<StreamTarget> mainPushList = new ArrayList<>();
    private Point viewSize = new Point();
    private List<DirectorScene> mainModeList = new ArrayList<>();
    private List<DirectorScene> localModes = new ArrayList<>();
    MediaProjectionManager projectionManager;

    boolean audioEnabled;
    boolean isExpanded;
    int containerWidth;
    private int marginBottom;
    /**
     * -1 marks a value not received yet. refreshInfoText leaves such values out.
     */
    private int inputFps = -1;
    private int bitrate1 = -1;
    private int lastLocalIndex = -1;
    private int lastOsIndex = -1;
    private int bitrate2 = -1;
    private int lastTransportIndex = -1;
    private int lastPopupIndex = -1;
    public boolean hdmi1Enabled;
    public boolean hdmi2Enabled;
    private String extraInfo = "";
    private List<TransportRecord> deviceList = new ArrayList<>();
    private List<DevRecord> cameraList = new ArrayList<>();
    private String pendingUrl;
    private List<SourceRecord> menuItems = new ArrayList<>();
    private TaskState audioInfo;
    private boolean hasAudioInfo;

    @BindView(R.id.top_local_view)
    FrameLayout mTopLocalView;
    @BindView(R.id.top_local_view_mark)
    View mTopLocalBgMark;

    @BindView(R.id.local_mode_recyclerview)
    RecyclerView mLocalModeRecyclerView;

    @BindView(R.id.mode_recycler)
    RecyclerView mModeRecyclerView;

    @BindView(R.id.text_transport)
    TextView mTransportText;
    @BindView(R.id.text_bit)
    TextView mBitText;
    @BindView(R.id.text_info)
    TextView mInfoText;
    @BindView(R.id.container_fullscreen_btn)
    ImageView mContainerFullscreenBtn;
    @BindView(R.id.hdmiout_btn)
    ImageView mHdmiOutBtn;
    @BindView(R.id.hdmiout_btn_text)
    TextView mHdmiOutBtnText;

    private String localLabel;
    private String mainSelectedId;
    private String deviceName;

    ConferenceHolderManager<LocalDirectorHolder> localDirectors;
    ConferenceHolderManager<MainDirectorHolder> mainDirectors;

    private boolean isPlaying = false;
    private boolean firstStart = true;
    private ConferenceHelper helper;

    enum PlayState {
        playing, stopped, loading
    }

    /**
     * Nothing happens when no holder exists for the user. The callback is then not updated either.
     */
    private void setLocalProgress(String userId, float progressFloat, int totalRemainTime) {
        int index = localDirectors.indexOfUserId(userId);
        DirectorHolder holder = localDirectors.getHolder(index);
        if (holder != null) {
            holder.progressBar.setVisibility(View.VISIBLE);
            // The progress is truncated toward zero. For example, 42.9 shows as 42.
            holder.progressBar.setProgress((int) progressFloat);
            if (this.callback != null) {
                this.callback.updateProgress(userId, progressFloat, totalRemainTime);
            }
        }
    }

    /**
     * Returns the position of the first push target whose URL equals running, with null matching
     * null. No match also returns 0, which looks the same as a match on the first target.
     */
    private int findSlotIndex(String running) {
        int index = 0;
        for (StreamTarget item : mainPushList) {
            String v = item.getUrl();
            if (AppUtils.equalsNullSafe(v, running)) {
                return index;
            }
            ++index;
        }
        return 0;
    }

    private void updateHdmiOutButton(boolean enabled) {
        mHdmiOutBtn.setSelected(enabled);
        if (enabled) {
            mHdmiOutBtnText.setText(R.string.hdmiout_btn_text_off);
        } else {
            mHdmiOutBtnText.setText(R.string.hdmiout_btn_text_on);
        }
    }

    private void updateFullscreenButton(boolean isFullscreen) {
        mContainerFullscreenBtn.setSelected(isFullscreen);
    }

    private boolean isSlotEnabled(int sourceIndex) {
        return mainDirectors.hasUser(sourceIndex);
    }

    /**
     * The value is only stored here. It is shown by the refresh that follows.
     */
    private void setLocalTitle(String userIndex) {
        this.deviceName = userIndex;
        refreshLocalDirectors();

    }

    /**
     * local开关状态改变
     *
     */
    private void updateHdmiEnabledState(boolean hdmiOne, boolean hdmitwo) {
        // On devices without HDMI, nothing is recorded, including the two flags.
        if (!DeviceInfo.supportsHdmi()) {
            return;
        }
        HmLogger.logDebug(getClassTag(), "updateEnabledState hdmi1Enabled=" + hdmiOne
                + ",hdmi2Enabled=" + hdmitwo);
        this.hdmi1Enabled = hdmiOne;
        this.hdmi2Enabled = hdmitwo;
        // The flags are stored before this null check, so a state that arrives before the
        // directors exist is still kept.
        ConferenceHolderManager<LocalDirectorHolder> manager = this.localDirectors;
        if (manager == null) {
            return;
        }
        int index = manager.findFirstHdmiIndex();
        if (index != -1) {
            LocalDirectorHolder holder = manager.getHolder(index);
            // When an input is enabled, its image is hidden. When it is disabled, the HDMI
            // background is shown in its place.
            if (hdmiOne) {
                SourceHelper.setSourceTypeIcon(getApplicationContext(), holder.image, SourceType.Camera, null);
                holder.image.setVisibility(View.GONE);
            } else {
                holder.image.setVisibility(View.VISIBLE);
                ViewUtils.setImageResourceSafely(holder.image, R.drawable.show_hdmi_bg);
            }
        }
        index = manager.findSecondHdmiIndex();
        if (index != -1) {
            LocalDirectorHolder holder = manager.getHolder(index);

            if (hdmitwo) {
                SourceHelper.setSourceTypeIcon(getApplicationContext(), holder.image, SourceType.Camera, null);
                holder.image.setVisibility(View.GONE);
            } else {
                holder.image.setVisibility(View.VISIBLE);
                ViewUtils.setImageResourceSafely(holder.image, R.drawable.show_hdmi_bg);

            }
        }

    }

    private void resetTopLocalLayout() {
        isExpanded = false;
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mTopLocalView.getLayoutParams();
        // The negative top margin of containerWidth - 1 pushes the panel up out of view and leaves
        // 1 pixel showing. For example, a width of 400 gives a margin of -399.
        layoutParams.setMargins(0, -containerWidth + 1, 0, 0);
        mTopLocalView.setLayoutParams(layoutParams);

        mTopLocalBgMark.setVisibility(View.GONE);
    }

    private void setLocalLabel(String cameraId) {
        this.localLabel = cameraId;
        refreshLocalDirectors();

    }

    private void refreshInfoText() {
        StringBuffer buffer = new StringBuffer();
        if (audioEnabled) {
            if (inputFps > -1) {
                buffer.append("mixFps1:");
                buffer.append(inputFps);
                buffer.append("\n");
            }
            // The local and transport values are shown only when greater than 0. The fps values
            // are shown at 0 and above, and -1 hides them.
            if (lastLocalIndex > 0) {
                buffer.append("outputFps1:");
                buffer.append(lastLocalIndex);
                buffer.append("\n");
            }
            if (lastOsIndex > -1) {
                buffer.append("mixFps2:");
                buffer.append(lastOsIndex);
                buffer.append("\n");
            }
            if (lastTransportIndex > 0) {
                buffer.append("outputFps2:");
                buffer.append(lastTransportIndex);
                buffer.append("\n");
            }
            if (pendingUrl != null) {
                buffer.append("state:" + pendingUrl + "\n");
            }
        }

        if (viewSize.x != 0 && viewSize.y != 0) {
            buffer.append(viewSize.x + " * " + viewSize.y);
            buffer.append("  ");
        }
        // The mix fps is shown only when it is set, a service is bound, and SnService reports mix
        // fps as enabled.
        if (lastPopupIndex != -1 && service != null && SnService.isMixFpsEnabled()) {
            buffer.append(lastPopupIndex);
            buffer.append("  ");
        }
        buffer.append(extraInfo);
        if (buffer.length() > 0) {
            mInfoText.setText(buffer.toString());
        } else {
            mInfoText.setText("");
        }
        // The transport text is cleared on every refresh, so nothing stale stays visible while
        // stopped or hidden.
        mTransportText.setText("");
        if (!isTransportHidden() && isPlaying) {
            if ((connected || isTouchChecked()) && deviceList.size() > 0) {
                AppUtils.appendInfoListDetail(this, mTransportText, deviceList, false);
            }

            if (hasAudioInfo) {
                if (audioInfo != null) {
                    AppUtils.appendStatus(this, mTransportText, audioInfo);
                }
            }
        }
        // While not playing, the bitrate text is left unchanged.
        if (isPlaying) {
            String text = "";
            int offset = 0;
            int offset2 = 0;
            // With at most one push target, only the first rate is shown. With two or more
            // targets, both rates are shown, separated by a space.
            if (mainPushList.size() <= 1) {
                if (bitrate1 > -1) {
                    text = SourceHelper.formatPaddedKbps(bitrate1, 5);
                    // The offset is the count of padding characters before the digits in a width
                    // of 5. For example, a rate of 45 gives 3, and a rate of 12345 or more gives 0
                    // or less, so no span is added.
                    offset = 5 - ("" + bitrate1).length();
                }
            } else {
                if (bitrate1 > -1) {
                    text = SourceHelper.formatPaddedKbps(bitrate1, 5) + " ";
                    offset = 5 - ("" + bitrate1).length();
                }
                if (bitrate2 > -1) {
                    text = text + SourceHelper.formatPaddedKbps(bitrate2, 5);
                    offset2 = 5 - ("" + bitrate2).length();
                }
            }
            if (!AppUtils.isBlank(text)) {
                SpannableString spannable = new SpannableString(text);
                if (offset > 0) {
                    // Only the padding of the first rate is made transparent, so the digits stay
                    // right-aligned in a fixed width without visible filler. For example, bitrate1
                    // = 812 gives offset 5 - 3 = 2, which hides characters 0 to 2.
                    spannable.setSpan(new ForegroundColorSpan(Color.TRANSPARENT), 0, offset, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if (offset2 > 0) {
                    if (offset > 0) {
                        // The second rate's padding is hidden starting at character 10 of the
                        // combined text. The first span is hidden from character 0.
                        spannable.setSpan(new ForegroundColorSpan(Color.TRANSPARENT), 10, offset2 + 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    } else {
                        spannable.setSpan(new ForegroundColorSpan(Color.TRANSPARENT), 0, offset2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                // 应用样式到 TextView
                mBitText.setText(spannable);

            } else {
                mBitText.setText(null);
            }
        }
    }

    private void startPlaying(SurfaceView surface) {
        HmLogger.logDebug(getClassTag(), "inPlay ....");
        setSurfaceView(surface);

        setPreviewState(PlayState.playing);
        updateSurfaceSize();
        onPushChanged(true);

    }

    private void setMainTitle(String title) {
        this.mainSelectedId = title;
        refreshMainDirectors();
    }


    private void updateMixFps(int fps) {
        // The info text is rebuilt only when the value changes.
        if (this.lastPopupIndex != fps) {
            HmLogger.logDebug(getClassTag(), "updateMixFps=" + fps);
            this.lastPopupIndex = fps;
            refreshInfoText();
        }
    }

    private void initAuthDialog() {
        authDialog = new AddViewDialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.view_dialog_edit, null);
        authCodeEdit = view.findViewById(R.id.dialog_edit);
        authCodeEdit.setInputType(InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
        TextView tipsText = view.findViewById(R.id.dialog_text);
        tipsText.setText(R.string.conference_auth_code_edit_tips);
        tipsText.setVisibility(View.VISIBLE);
        authDialog.addContent(view);
        authDialog.setTitleVisibility(View.GONE);
        authDialog.setListener(new AddViewDialog.AddViewDialogListener() {

            @Override
            public void onLeftButtonClick(Dialog dialog, View view, Object object) {
                dialog.dismiss();
            }

            @Override
            public void onRightButtonClick(Dialog dialog, View view, final Object object) {
                // The dialog closes before the code is checked, so a blank code only shows a toast
                // and the dialog must be opened again.
                dialog.dismiss();
                String codeString = authCodeEdit.getText().toString();
                if (AppUtils.isBlank(codeString)) {
                    showErrorToastRes(R.string.conference_auth_code_edit_tips);
                    return;
                }
                if (ConferenceActivity.this.service != null) {
                    // The dialog's tag is cast to the String the code is submitted for. Loading is
                    // shown only when a service is bound.
                    ConferenceActivity.this.service.submitAuthCode((String) authDialog.getTag(), codeString);
                    showLoading();
                }
            }
        });

    }


    TimerTask refreshTask;
    private SourceRecord audioStream;
    private SourceRecord guestItem;
    private SourceRecord chatStream;
    private SourceRecord camItem;
    private SourceRecord extraSource;
    private SourceRecord pptItem;
    private SourceRecord currentRecordItem;
    private boolean exiting;
    private boolean connected;

    private void startStream(int postiton, ArrayList<String> pics) {
        // currentRecordItem must be set before this call. When boxSettings exists, pics must be
        // non-empty, because pics.get(0) is read.
        currentRecordItem.setFilePathList(pics);
        if (this.service != null) {
            this.service.updateSource(this.currentRecordItem);
        }

        if (this.boxSettings != null) {
            this.boxSettings.setSourceIdValue(currentRecordItem.getTag());
            this.boxSettings.setSourceNameText(currentRecordItem.getName2());
            this.boxSettings.setPics(pics);
            this.boxSettings.setCurrentPic(pics.get(0));
        }
        setTopSource(postiton, currentRecordItem);
        if (this.service != null) {
            ImageSlidePlayer.ImageListController controller = this.service.getImageListController(currentRecordItem.getTag());
            if (controller != null) {
                controller.setImages(pics);
                // The slide controller restarts at index 0, which matches the current picture set
                // in boxSettings.
                controller.setIndex(0);
            }


        }

        DialogHelper.showDialogSafely(boxSettings);

    }



    private ViewSettingsDialog callback;

    private void applyMode(DirectorScene record, boolean user) {
        // A null record falls back to SceneFactory.createStateH(), so the rest of the method
        // always has a scene to apply.
        if (record == null) {
            record = SceneFactory.createStateH();
            HmLogger.logDebug(getClassTag(), "updateMode:NULL");

        } else {
            try {
                HmLogger.logDebug(getClassTag(), "updateMode:" + record.toJson());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        List<Integer> list = record.getList();
        Set<Integer> logos = new HashSet<>();
        ArrayList<String> slots = new ArrayList<>();
        List<SourceRecord> slotList = new ArrayList<>();
        MosaicType mode = record.getMode();

        // The main directors are reset before any slot is checked, so isSlotEnabled only sees the
        // state rebuilt from this record.
        resetMainDirectors();

        ArrayList<CustomBoxRecord> boxes = new ArrayList<>();
        if (!ListUtils.isCustomMode(mode)) {

            for (Integer sourceIndex : list) {

                int index = findMainIndex(sourceIndex);

                if (isSlotEnabled(index)) {
                    SourceRecord item = getMainDirector(index);
                    slotList.add(item);
                    slots.add(item.getTag());
                    logos.add(sourceIndex);
                } else {
                    // A disabled slot falls back to a fixed source only for indexes 0 to 3. Any
                    // other index adds nothing, so slots can end up shorter than the record's
                    // list.
                    switch (sourceIndex) {
                        case 0:
                            slots.add(audioStream.getTag());
                            break;
                        case 1:
                            slots.add(guestItem.getTag());
                            break;
                        case 2:
                            slots.add(chatStream.getTag());
                            break;
                        case 3:
                            slots.add(camItem.getTag());
                            break;
                    }

                }
                setPlayingIndex(index);
            }

        } else {
            CustomPlayModeRecord mode2 = leftModeController.findCustomMode(record.getIndex());
            if (mode2 != null && mode2.getBoxes() != null) {
                List<CustomBoxRecord> v = new ArrayList<>();
                int index = 0;
                // Modes other than mosaicCustom and mosaicCrossCustom take one extra leading box
                // from the first list entry. That box goes into v but not into boxes, so it is
                // placed in the mosaic but never sent to setCustomBoxes.
                if (record.getMode() != MosaicType.mosaicCustom && record.getMode() != MosaicType.mosaicCrossCustom) {
                    CustomBoxRecord box = new CustomBoxRecord();
                    box.setSourceIndex(list.get(index));
                    v.add(box);
                    ++index;
                }
                for (CustomBoxRecord record1 : mode2.getBoxes()) {
                    CustomBoxRecord box = new CustomBoxRecord();
                    try {
                        // Each box is copied through a JSON round trip, so setting its source
                        // index does not change the stored custom mode. A box that fails to parse
                        // is skipped and does not use up a list entry.
                        box.parseJson(record1.toJsonString());
                        // The list needs one entry per box, plus one for the leading box. Fewer
                        // entries throw IndexOutOfBoundsException.
                        box.setSourceIndex(list.get(index));
                        v.add(box);
                        boxes.add(box);
                        ++index;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                for (CustomBoxRecord record1 : v) {
                    try {
                        HmLogger.logDebug(getClassTag(), "setBox:" + record1.toJsonString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    int sourceIndex = record1.getSourceIndex();
                    int index2 = findMainIndex(sourceIndex);
                    if (isSlotEnabled(index2)) {
                        SourceRecord item = getMainDirector(index2);
                        slotList.add(item);
                        slots.add(item.getTag());
                        logos.add(sourceIndex);
                    } else {
                        switch (sourceIndex) {
                            case 0:
                                slots.add(audioStream.getTag());
                                break;
                            case 1:
                                slots.add(guestItem.getTag());
                                break;
                            case 2:
                                slots.add(chatStream.getTag());
                                break;
                            case 3:
                                slots.add(camItem.getTag());
                                break;
                        }
                    }
                    setPlayingIndex(index2);

                }
            }
        }

        updateCacheLogos(logos);
        if (service != null) {
            if (ListUtils.isCustomMode(record.getMode())) {
                CustomPlayModeRecord customModeRecord = leftModeController.findCustomMode(record.getIndex());
                if (customModeRecord != null) {
                    // The custom boxes are given to the service before setMosaic and applyMosaic
                    // below, so the mosaic is applied with them.
                    service.setCustomBoxes(record.getMode(), boxes);
                } else {
                    HmLogger.logWarning(getClassTag(), "custom mode record  == null");

                }


            }
            // The mosaic is not pushed while exiting. onSourcesChanged below still runs either
            // way.
            if (!exiting) {
                service.setMosaic(record.getMode(), slots, user);
                service.applyMosaic();
            }
        }
        onSourcesChanged(slotList);
    }

    private void initTextRecords() {
        // Array slots 0 to 3 carry text indexes 1 to 4. Only the first record gets its own colour.
        textRecords = new TextRecord[4];
        textRecords[0] = TextRecordFactory.createRecord(getApplicationContext(), "");
        textRecords[0].setTextIndex(1);
        textRecords[0].setTextColor(getResources().getColor(R.color.default_blue_pressed));

        textRecords[1] = TextRecordFactory.createRecord(getApplicationContext(), "");
        textRecords[1].setTextIndex(2);

        textRecords[2] = TextRecordFactory.createRecord(getApplicationContext(), "");
        textRecords[2].setTextIndex(3);

        textRecords[3] = TextRecordFactory.createRecord(getApplicationContext(), "");
        textRecords[3].setTextIndex(4);

        List<OverlayItem> list = new ArrayList<OverlayItem>();
        list.add(textRecords[0]);
        list.add(textRecords[1]);
        list.add(textRecords[2]);
        list.add(textRecords[3]);
        // The overlays are handed over only when a service is already bound.
        if (service != null) {
            service.setOverlays(list);
        }

    }


    GridDialog boxSettings;

    /**
     * This falls back to a 1x1 mosaic of audioStream alone. Passing null to onSourcesChanged
     * reports that no main director is in use.
     */
    private void applySingleMosaic() {
        resetMainDirectors();
        if (service != null) {
            ArrayList<String> list = new ArrayList<>();
            list.add(audioStream.getTag());
            if (!exiting) {
                service.switchMosaic(MosaicType.mosaic1x1, list);
                service.applyMosaic();
            }
        }
        onSourcesChanged(null);
    }

    private void releaseMainSlot() {
        SourceRecord item = this.pptItem;
        // localDirectors must exist whenever pptItem is set, because it is used without a null
        // check.
        if (item != null) {
            ConferenceHolderManager<LocalDirectorHolder> manager = localDirectors;
            manager.refreshItem(manager.indexOfUserId(item.getTag()));
        }
    }

    private Timer infoTimer;

    private void initModeAdapters() {
        customModes.clear();
        customModes.addAll(ListUtils.getCustomModes());
        modeList = new ArrayList<>();
        modeList.addAll(ListUtils.getModeList());
        mainItems = new ArrayList<>();
        mainItems.addAll(ListUtils.getMainItems());


        // Both adapters hold mainModeList and localModes themselves. Later updates must refill
        // these lists in place rather than reassign them, or the adapters keep showing stale data.
        leftModeController = new ModeAdapter(this, mainModeList);
        // The gap is half the space left over when an item sits in marginBottom. For example, 120
        // and 80 give 20. marginBottom must be set before this call.
        leftModeController.setLargeGap((int) ((this.marginBottom - leftModeController.getItemHeight()) / 2f));
        mModeRecyclerView.setAdapter(leftModeController);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        manager.setRecycleChildrenOnDetach(true);
        mModeRecyclerView.setLayoutManager(manager);

        leftModeController.setClickListener(new OnItemActionListener() {

            @Override
            public void onItemClick(View view, int position, Object object) {
                DirectorScene record = (DirectorScene) object;
                if (record.isTemplate()) {
                    // Clicks in the main list pass false as the user flag. Clicks in the local
                    // list below pass true.
                    ConferenceActivity.this.applyModeRecord(record, false);
                } else {
                    ConferenceActivity.this.onLeftModeClick(record);
                }
            }
        });

        leftModeController.setLongClickListener(new OnItemSelectListener() {
            @Override
            public void onItemSelected(View view, int position, Object object) {
                DirectorScene record = (DirectorScene) object;
                if (record.isTemplate()) {
                    ConferenceActivity.this.applyModeRecord(record, false);
                } else {
                    // Long-pressing a non-template 2x2 mode does nothing. The local list below
                    // follows the same rule.
                    if (record.getMode() != MosaicType.mosaic2x2) {
                        ConferenceActivity.this.showPrompt(17, record);
                    }

                }
            }
        });


        modeAdapter = new GridModeAdapter(this, localModes);
        mLocalModeRecyclerView.setAdapter(modeAdapter);
        LinearLayoutManager manager2 = new LinearLayoutManager(this);
        manager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        manager2.setRecycleChildrenOnDetach(true);
        mLocalModeRecyclerView.setLayoutManager(manager2);

        modeAdapter.setClickListener(new OnItemActionListener() {

            @Override
            public void onItemClick(View view, int position, Object object) {
                DirectorScene record = (DirectorScene) object;
                if (record.isTemplate()) {

                    ConferenceActivity.this.applyModeRecord(record, true);

                } else {

                    ConferenceActivity.this.setLocalLabel(null);
                    modeAdapter.setReadyKey(record.toKey());
                }
            }
        });

        modeAdapter.setLongClickListener(new OnItemSelectListener() {

            @Override
            public void onItemSelected(View view, int position, Object object) {
                DirectorScene record = (DirectorScene) object;
                if (record.isTemplate()) {
                    ConferenceActivity.this.applyModeRecord(record, true);
                } else {
                    if (record.getMode() != MosaicType.mosaic2x2) {
                        ConferenceActivity.this.showPrompt(16, record);
                    }

                }
            }
        });

        // The lists are filled only after the adapters and listeners are in place, followed by one
        // notifyDataSetChanged per adapter.
        localModes.clear();
        localModes.addAll(ListUtils.getLocalModes());
        modeAdapter.addRecords(customModes);
        modeAdapter.notifyDataSetChanged();
        mainModeList.clear();
        mainModeList.addAll(ListUtils.getMainModes());
        leftModeController.addRecords(customModes);
        leftModeController.notifyDataSetChanged();

    }
}
