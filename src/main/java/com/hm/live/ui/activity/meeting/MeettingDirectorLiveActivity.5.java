package com.hm.live.ui.activity.meeting;

import android.graphics.Color;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.base2.BaseCompatActivity;
import app.config2.AppConfig;
import model.ListUtils;
import app.model3.OutputResolution;
import app.callback.OverlayController;
import app.crop.CacheRecorder;
import app.util3.HmLogger;
import app.util3.LiveReporter;
import app.config3.DirectorScene;
import app.stream.OverlayItem;
import app.stream.SourceRecord;
import app.stream.StreamTarget;
import app.stream.TransportRecord;
import app.audio.type.AspectRatioMode;
import app.audio.type.InputType;
import app.audio.type.MosaicType;
import types.SourceType;
import app.util2.DensityUtils;
import app.util2.LayoutSizing;
import app.util2.LiveUtils;
import app.util2.RemoteControlManager;
import app.util2.SourceHelper;

import butterknife.BindView;
import com.hm.live.R;
import com.hm.live.mode.CustomPlayModeRecord;
import com.hm.live.ui.activity.daobo6.Line6ViewHolder;
import com.hm.live.ui.activity.v88.V88ViewHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;

import mode.DeviceViewManager;
import mode.ModeViewManager;

import device.DeviceHelper;

import app.listener.AccountListener;
import app.dispatch.FileListener;
import app.dispatch.FinishListener;
import app.dispatch.HdmiListener;
import app.listener.HeaderCallback;
import app.listener.ItemListCallback;
import app.dispatch.ItemListener;
import app.listener.ListCallback;
import app.dispatch.ListChangeListener;
import app.listener.MapListener;
import callback.MarkerCallback;
import app.listener.MessageCallback;
import app.listener.ModeRecordListener;
import app.listener.PairListener;
import callback.PairValueListener;
import app.listener.PlaceholderListener;
import app.listener.RecordsListener;
import app.listener.ReservedListener;
import app.listener.SoundEffectListener;
import callback.StateListener;
import callback.TextChangeListener;
import app.listener.TripleListener;
import callback.ViewSizeListener;

import app.event.ActionListener;
import app.dispatch.AudioCaptureListener;
import app.dispatch.CaptureSink;
import app.dispatch.ClearListener;
import app.listener.DeviceListener;
import app.dispatch.FlagIndexListener;
import app.listener.FlagListener;
import app.listener.FloatListener;
import app.dispatch.IntTextListener;
import app.dispatch.MessageListener;
import app.listener.ModeListener;
import app.listener.NoticeListener;
import app.listener.RangeListener;
import app.listener.ReadyListener;
import app.dispatch.RectListener;
import app.listener.ReportListener;
import app.listener.ResetListener;
import app.listener.RtmpListener;
import listener.RtmpStateListener;
import listener.SessionCallback;
import app.listener.SizeListener;
import listener.StatusListener;
import listener.StreamCallback;
import app.listener.StringListener;
import app.dispatch.SurfaceListener;
import app.listener.TextKeyTypeListener;
import app.dispatch.TextListener;
import app.dispatch.TextOnlyListener;
import app.dispatch.TimeListener;
import app.dispatch.UserViewListener;
import app.dispatch.ValueListener;
import app.dispatch.VideoViewListener;

public class MeettingDirectorLiveActivity extends BaseCompatActivity implements VideoViewListener, HeaderCallback,
        TextListener, FlagListener, RectListener, ReservedListener, DeviceHelper, MessageCallback, MarkerCallback, AudioCaptureListener, StringListener, RecordsListener, PlaceholderListener, TextChangeListener, StatusListener, ValueListener, FloatListener, ItemListCallback, PairListener, ModeRecordListener, IntTextListener, PairValueListener, SoundEffectListener, ListCallback, MapListener, ResetListener, ClearListener, TextOnlyListener, ActionListener, ReadyListener, DeviceListener, SizeListener, UserViewListener, SurfaceListener, FlagIndexListener, NoticeListener, RtmpListener, AccountListener, RtmpStateListener, SessionCallback, StreamCallback, StateListener, ItemListener, ViewSizeListener, TripleListener, FinishListener, HdmiListener, CaptureSink, FileListener, TextKeyTypeListener, MessageListener, TimeListener, RangeListener, ReportListener, ListChangeListener, ModeListener {

    //Global
    LiveReporter deviceController;
    OutputResolution encoderConfig;
    ModeViewManager cameraConfig;
    RemoteControlManager dialogHandler;
    DeviceViewManager layoutStore;
    DeviceViewManager activeHolders;
    Timer timer;

    private SourceRecord selectedSource;
    private SourceRecord cameraDialog;
    boolean autoLoad = true;
    private boolean isDualScreen;
    private boolean hdmi1Enabled;
    private boolean hdmi2Enabled;
    boolean isLoading;
    private boolean highTempWarning = false;
    /**
     * Holds the last temperature that parsed as an integer.
     */
    private int currentPage;
    private int focusedPosition = -1;
    private CacheRecorder bitrateManager;
    private int focusRight;
    private int pendingIndex = -1;
    private int activeIndex = -1;
    private int meetingType;
    private int leftInset;//Left margin
    private int pageHeight;//Right margin
    private int lastSourceNum;//top margin
    private int boardIndex;//bottom margin
    private Point containerSize = new Point();//箱体大小
    private Point screenSize = new Point();
    private Point centerTouchPoint = new Point();
    private Point boardSize = new Point();
    private ArrayList<StreamTarget> modeList = new ArrayList<>();
    private List<TransportRecord> audioSources = new ArrayList<>();
    private OverlayItem[] cacheLogos;
    List<CustomPlayModeRecord> customModes = new ArrayList<>();

    //控件
    MeetingVideoModeDialog videoModeDialog;
    OverlayController overlayController;
    ConferenceController conferenceController;

    /**
     * Keyed by input type. A type with no entry is treated as disabled.
     */
    private Map<InputType, Boolean> deviceEnabledMap = new HashMap<>();

    @BindView(R.id.hdmiout_btn)
    ImageView mHdmiOutBtn;

    @BindView(R.id.text_temp)
    TextView mTempTextView;

    @BindView(R.id.play_btn)
    TextView mPlayBtn;

    @BindView(R.id.board_btn)
    View mBoardBtn;

    @BindView(R.id.container_fullscreen_btn)
    ImageView mContainerFullscreenBtn;

    @BindView(R.id.container_outside_layout)
    FrameLayout mOutsideLayout;

    @BindView(R.id.right_view)
    View mRightView;

    @BindView(R.id.right_view_divide)
    View mRightViewDivide;

    @BindView(R.id.right_scroll)
    LinearLayout mRightScrollView;


    //Global param
    int initialSourceCount = 6;
    /**
     * Evaluates to 4. This is the number of source rows built, the number of slots scanned for
     * audio, and the upper bound enforced in bindSourceToHolder.
     */
    int channelCount = 10 - 6;
    private Set<Integer> cacheLogoIndexes = new HashSet<>();
    private boolean badNetTipsEnabled = false;

    /**
     * Grows together with cacheIds, which holds the tags of these records.
     */
    private List<SourceRecord> cacheRecords = new ArrayList<>();
    private Set<String> cacheIds = new HashSet<>();


    /**
     * Sources are read live from activeHolders on each report. The channel map is always null, and
     * the orientation is always horizontal.
     */
    private void initStatsOverlay() {
        deviceController = new LiveReporter(System.currentTimeMillis(), new LiveReporter.ReportSource() {

            @Override
            public Map<Integer, SourceRecord> getSources() {
                return activeHolders.devices;
            }

            @Override
            public Map<Integer, Integer> getChannelMap() {
                return null;
            }

            @Override
            public String getModeInfo() {
                return cameraConfig == null ? null : LiveReporter.formatStatus(cameraConfig.getModeKey());
            }

            @Override
            public LiveReporter.ScreenLayout getOrientation() {
                return LiveReporter.ScreenLayout.horizontal;
            }

            @Override
            public List<StreamTarget> getStreamTargets() {
                return modeList;
            }

            @Override
            public Point getViewSize(int index) {
                Line6ViewHolder holder = activeHolders.getViewHolder(index);
                return holder == null ? null : holder.point;
            }

            @Override
            public boolean isSecondaryMode() {
                return false;
            }

            @Override
            public boolean isExtendedMode() {
                return false;
            }

            @Override
            public String getNetworkStats() {
                // Network stats are reported only while bad-network tips are enabled.
                return isBadNetTipsEnabled() ? LiveReporter.formatNetworkStats(audioSources) : null;
            }

            @Override
            public String getExtraInfo() {
                return "";
            }

            @Override
            public String getRemark() {
                return "";
            }

            @Override
            public boolean isActive() {
                return isReady();
            }

            @Override
            public boolean isBadNetTipsEnabled() {
                return badNetTipsEnabled;
            }

            @Override
            public String getPowerMode() {
                // Reports "[CPU]" when autoLoad is set and "[Battery]" otherwise.
                return "[" + (autoLoad ? "CPU" : "Battery") + "]";
            }

            @Override
            public LiveReporter.InteractionMode getInteractionMode() {
                // Play takes precedence over screen sharing when both apply.
                if (isPlayButtonChecked()) return LiveReporter.InteractionMode.play;
                if (isBoardHidden()) return LiveReporter.InteractionMode.shareScreen;
                return LiveReporter.InteractionMode.none;
            }
        });
    }

    /**
     * Does nothing until initStatsOverlay has run.
     */
    private void showOverlayItem(SourceHelper.NetworkQuality quality) {
        if (deviceController != null) deviceController.setPrimaryStream(quality);
    }

    private void hideOverlayItem(SourceHelper.NetworkQuality quality) {
        if (deviceController != null) deviceController.setSecondaryStream(quality);
    }


    /**
     * holder.point keeps the requested size, while the container and its SurfaceView get that size
     * fitted into screenSize.
     */
    private void setHolderSize(V88ViewHolder holder, int width, int height) {
        if (holder == null) return;
        Point point = new Point();
        point.x = width;
        point.y = height;
        holder.point = point;

        Point fitPoint = LayoutSizing.fitSize(point, screenSize);
        holder.container.getLayoutParams().width = fitPoint.x;
        holder.container.getLayoutParams().height = fitPoint.y;
        HmLogger.logDebug(getClassTag(), "update holder size=" + fitPoint + ",viewPoint" + point + ",containerPoint" + containerSize);
        if (holder.container.getChildCount() > 0) {
            View view = holder.container.getChildAt(0);
            // The surface buffer is fixed to the fitted size so it matches its container.
            if (view instanceof SurfaceView) {
                ((SurfaceView) view).getHolder().setFixedSize(fitPoint.x, fitPoint.y);
            }
        }

    }


    private void buildSourceViews() {

        boardIndex = DensityUtils.getDimen(getApplicationContext(), R.dimen.director_bottom);

        lastSourceNum = DensityUtils.getDimen(getApplicationContext(), R.dimen.director_top);
        leftInset = DensityUtils.getDimen(getApplicationContext(), R.dimen.director_left);
        // meetingType keeps the right inset even after the degree-4 branch zeroes pageHeight.
        meetingType = pageHeight = DensityUtils.getDimen(getApplicationContext(), R.dimen.director_right);

        // Computed before the degree-4 branch, so it always subtracts the full insets. Example: a
        // width of 1920 with a left inset of 40 and a right inset of 300 gives 1580.
        boardSize.x = centerTouchPoint.x - leftInset - pageHeight;
        boardSize.y = centerTouchPoint.y - lastSourceNum - boardIndex;

        showVideoModeDialog();


        mOutsideLayout.setVisibility(View.VISIBLE);
        // Degree-4 layout keeps only the top inset. The outer container is pinned to the top
        // margin, and the divider gets its own right margin from director_right_divide.
        if (isDegree4Layout()) {
            boardIndex = 0;
            leftInset = 0;
            pageHeight = 0;
            FrameLayout.LayoutParams rightSourceParams = (FrameLayout.LayoutParams) mRightView.getLayoutParams();
            if (rightSourceParams != null)
                rightSourceParams.setMargins(0, lastSourceNum, 0, 0);
            mRightView.setLayoutParams(rightSourceParams);

            FrameLayout.LayoutParams containerOutsideParams = (FrameLayout.LayoutParams) mOutsideLayout.getLayoutParams();
            if (containerOutsideParams != null)
                containerOutsideParams.setMargins(leftInset, lastSourceNum, pageHeight, boardIndex);
            mOutsideLayout.setLayoutParams(containerOutsideParams);

            FrameLayout.LayoutParams rightParams = (FrameLayout.LayoutParams) mRightViewDivide.getLayoutParams();
            if (rightParams != null)
                rightParams.setMargins(0, lastSourceNum, DensityUtils.getDimen(getApplicationContext(), R.dimen.director_right_divide), 0);

            mRightViewDivide.setLayoutParams(rightParams);
        }


        // A 5dp gap, converted to pixels, above each row.
        int bottomHeight = DensityUtils.dp2px(this, 5.0F);
        HmLogger.logDebug(getClassTag(), "bottom padding=" + bottomHeight + ",lineMax = " + channelCount);
        for (int i = 0; i < channelCount; i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.item_v88_live_source, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, bottomHeight, 0, 0);

            mRightScrollView.addView(view, params);

            V88ViewHolder holder = new V88ViewHolder(view);
            // The frame and outer layout of each row are sized from containerSize, so it must be
            // filled before rows are built.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.frameLayout.getLayoutParams();
            layoutParams.width = containerSize.x;
            layoutParams.height = containerSize.y;
            holder.frameLayout.setLayoutParams(layoutParams);


            LinearLayout.LayoutParams outLayoutParams = (LinearLayout.LayoutParams) holder.outLayout.getLayoutParams();
            outLayoutParams.width = containerSize.x;
            outLayoutParams.height = containerSize.y;
            holder.outLayout.setLayoutParams(outLayoutParams);

            holder.position = i;
            holder.data = null;
            // The holder is stored under its row index before the index-based resets below, so
            // every row starts unselected, without a video source, and released.
            layoutStore.holders.put(i, holder);
            layoutStore.deselect(i);
            layoutStore.setNoVideoSource(i);
            layoutStore.releaseViewHolder(i);
            // Row numbers are shown 1-based.
            holder.index.setText("" + (i + 1));

            holder.settingsBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The settings button on row 0 does nothing.
                    if (holder.position == 0) {
                        return;
                    }
                    SourceRecord data = layoutStore.getDevice(holder.position);
                    if (data == null) {
                        return;
                    }

                    // Only conference sources react to the settings button.
                    if (data.getVideoSource() == InputType.Conference) {
                        if (conferenceController != null) {
                            conferenceController.refreshSendResult(holder.position);
                        }
                    }

                }
            });


            holder.frameLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SourceRecord data = layoutStore.getDevice(holder.position);
                    if (data == null) {
                        return;
                    }
                    // Selecting a source is refused while the board button is selected. Otherwise
                    // the row's tag joins the current mode's selection and the mode is reapplied
                    // with needUpdate set.
                    if (isBoardSelected()) {
                        showErrorToastRes(R.string.toast_meetting_borad_open);
                        return;
                    }
                    videoModeDialog.addSelection(data.getTag());
                    applyPlayMode(videoModeDialog.getCurrentItem(), true);
                }
            });


            holder.mute.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SourceRecord data = layoutStore.getDevice(holder.position);
                    if (data == null) {
                        return;
                    }
                    // Conference audio is toggled through conferenceController. For other sources
                    // the button's selected state is flipped and passed on as the mute flag, and a
                    // source without a tag is left alone.
                    if (data.getVideoSource() == InputType.Conference) {
                        if (conferenceController != null) {
                            conferenceController.toggleStreamAudio(holder.position);
                        }
                    } else {
                        String tag = data.getTag();
                        if (tag != null) {
                            holder.mute.setSelected(!(holder.mute.isSelected()));
                            service.setSourceMuted(tag, holder.mute.isSelected(), 5);
                        }
                    }
                }
            });

            holder.videoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SourceRecord data = layoutStore.getDevice(holder.position);
                    if (data == null) {
                        return;
                    }
                    // Only LocalMix sources have a video toggle. The button state changes only
                    // when service exists, so it never drifts from the service.
                    if (data.getVideoSource() != InputType.LocalMix) {
                        return;
                    }
                    boolean videoOn = !(holder.videoButton.isSelected());
                    if (service != null) {
                        holder.videoButton.setSelected(videoOn);
                        service.setLocalMixVideoEnabled(videoOn);
                        return;
                    }
                }
            });


        }
    }


    private void setActiveIndex(int index) {
        activeIndex = index;
        refreshActiveView();
    }


    private boolean isDegree4Layout() {
        return encoderConfig == OutputResolution.degree4 && AppConfig.isHdmiDevice();
    }


    private void updateTemperature(String temp) {
        showTemperatureText(temp);
        int tempValue;
        try {
            // The text has already been shown before parsing. A non-numeric reading is logged and
            // leaves the colour and currentPage unchanged.
            tempValue = Integer.valueOf(temp);
            currentPage = tempValue;
        } catch (Exception e) {
            HmLogger.logWarning(getClassTag(), "temp exception:" + temp);
            return;
        }


        int color;
        // At 80 or above the text turns yellow. At 70 or below it is white and highTempWarning is
        // cleared. From 71 to 79 it is white but highTempWarning keeps its previous value, so the
        // flag only resets once the reading drops to 70.
        if (tempValue >= 80) {
            color = Color.YELLOW;
        } else if (tempValue <= 70) {
            color = Color.WHITE;
            highTempWarning = false;
        } else {
            color = Color.WHITE;
        }


        // focusedPosition caches the last colour applied and starts at -1, which is also the int
        // value of Color.WHITE, so a first reading in the white range leaves the colour set in the
        // layout untouched.
        if (color != focusedPosition) {
            focusedPosition = color;
            mTempTextView.setTextColor(color);
        }

    }

    private void applyPlayMode(DirectorScene url, boolean needUpdate) {
        // A null scene becomes an empty scene with UNSET_MODE as its index.
        if (url == null) {
            url = new DirectorScene();
            url.setIndex(DirectorScene.UNSET_MODE);
        }
        HmLogger.logDebug(getClassTag(), "updateMode:" + url.toKey());

        Set<Integer> indexes = new HashSet<>();
        ArrayList<String> names = new ArrayList<>();
        List<String> audios = new ArrayList<>();

        // Every box adds exactly one name. An empty box is filled with cameraDialog's tag, so
        // cameraDialog must be set whenever a box has no selection.
        layoutStore.deselectAll();
        int boxSize = 0;
        if (!(ListUtils.isCustomMode(url.getMode()))) {
            boxSize = url.getList().size();
            for (int index = 0; index < boxSize; index++) {
                String tag = videoModeDialog.getSelectedValue(index);
                if (tag != null) {
                    names.add(tag);
                    indexes.add(index);
                    layoutStore.select(index);
                } else {
                    names.add(cameraDialog.getTag());
                }
            }
        } else {
            // In a custom mode the box count comes from the stored record. If there is no record
            // or it has no boxes, names stays empty.
            CustomPlayModeRecord record = videoModeDialog.getRecord(url.getIndex());
            if (record != null) {
                if (record.getBoxes() != null) {
                    boxSize = record.getBoxes().size();
                    for (int index = 0; index < boxSize; index++) {
                        String tag = videoModeDialog.getSelectedValue(index);
                        if (tag != null) {
                            names.add(tag);
                            indexes.add(index);
                            layoutStore.select(index);
                        } else {
                            names.add(cameraDialog.getTag());
                        }
                    }
                }
            }
        }


        // The layoutStore selection above changes even when service is null; only the push to the
        // service is skipped.
        if (service != null) {

            // This layout reads names[0] and names[1], so it needs at least two boxes. The first
            // keeps its aspect ratio, the second is cropped, and any further entries are not set
            // by this call.
            if (url.getMode() == MosaicType.mosaic1r31) {
                service.setAspectMode(names.get(0), AspectRatioMode.Keep);
                service.setAspectMode(names.get(1), AspectRatioMode.Crop);
            } else {
                for (String value : names) {
                    service.setAspectMode(value, AspectRatioMode.Keep);
                }
            }


            if (ListUtils.isCustomMode(url.getMode())) {
                CustomPlayModeRecord record = videoModeDialog.getRecord(url.getIndex());
                if (record != null) {
                    service.setCustomLayout(url.getMode(), record.getBoxes());
                } else {
                    HmLogger.logWarning(getClassTag(), "custom mode record  == null :" + url.getIndex());
                }
            }

            ArrayList<String> audioList = new ArrayList<>();
            // The audio list holds every bound channel, whether or not it appears in the current
            // layout.
            for (int i = 0; i < channelCount; i++) {
                if (layoutStore.hasDevice(i)) {
                    audioList.add(layoutStore.getDevice(i).getTag());
                }
            }
            HmLogger.logDebug(getClassTag(), "updateMode list:" + names + ",mode=" + url.getMode() + ",audio:" + audioList);

            service.updatePlayMode(url.getMode(), names, audioList, needUpdate);
            service.refreshPlayMode();


        }
    }


    private boolean isBoardSelected() {
        return mBoardBtn.isSelected();
    }

    private void showTemperatureText(String str) {
        mTempTextView.setText(str + "℃");
        if (deviceController != null) {
            deviceController.setTemperature(str);
        }
    }

    private void refreshSelectedSource() {
        if (selectedSource != null) {
            layoutStore.isSelected(layoutStore.findDeviceIndex(selectedSource.getTag()));
        }
    }


    /**
     * The record is always added to cacheRecords and cacheIds, even when no slot takes it. An
     * empty slot is preferred. Otherwise a free slot's source is removed before the record is
     * placed there.
     */
    private void addCacheRecord(String uri) {
        SourceRecord record = new SourceRecord();
        record.setDevType(SourceType.Mp4);
        record.addFilePath(uri);

        File file = new File(uri);
        // The display name is the cache label in brackets followed by the file name.
        record.setDisplayName("[" + getApplicationContext().getString(R.string.cache_recorder_tag) + "]" + file.getName());
        record.setVideoSource(InputType.File);


        cacheRecords.add(record);
        cacheIds.add(record.getTag());

        int index = findEmptySlot();
        if (index == -1) {
            index = findFreeSlot();
            if (index != -1) {
                removeSource(index);
                setLocalSource(index, record);
            }
        } else {
            setLocalSource(index, record);
        }
    }


    private boolean isFullscreenSelected() {
        return mContainerFullscreenBtn.isSelected();
    }


    private void bindSourceToHolder(int position, SourceRecord deviceRecord) {
        // Positions outside 0 to channelCount-1 are ignored. Inside that range a holder is
        // expected to exist.
        if (position >= channelCount || position < 0) return;
        V88ViewHolder holder = layoutStore.getViewHolder(position);
        holder.name.setText(deviceRecord.getDisplayName());
        holder.setSourceBound(true);
        SourceHelper.setSourceTypeIcon(getApplicationContext(), holder.image, deviceRecord.getRealLoss(), deviceRecord.getDisplayName());

        // USB inputs show a placeholder unless deviceEnabledMap holds true for their type; a
        // missing entry counts as disabled.
        if (deviceRecord.getVideoSource() == InputType.USB_Device) {
            Boolean isEnable = deviceEnabledMap.get(deviceRecord.getVideoSource());
            if (isEnable == null || !isEnable) {
                holder.image.setImageResource(R.drawable.show_usbcam_bg);
            }
        } else if (deviceRecord.getVideoSource() == InputType.USB_Camera) {
            Boolean isEnable = deviceEnabledMap.get(deviceRecord.getVideoSource());
            if (isEnable == null || !isEnable) {
                holder.image.setImageResource(R.drawable.show_usbcam_bg);
            }
        } else if (deviceRecord.getVideoSource() == InputType.Camera && AppConfig.isHdmiDevice()) {
            if (LiveUtils.isHdmi1(getApplicationContext(), deviceRecord.getVideoSource(), deviceRecord.getDisplayName())) {
                if (!hdmi1Enabled) {
                    holder.image.setImageResource(R.drawable.show_hdmi_bg);
                }
            } else if (LiveUtils.isHdmi2(getApplicationContext(), deviceRecord.getVideoSource(), deviceRecord.getDisplayName())) {
                if (!hdmi2Enabled) {
                    holder.image.setImageResource(R.drawable.show_hdmi_bg);
                }

            }
        } else if (deviceRecord.getVideoSource() == InputType.SUB_HDMI) {
            if (!hdmi1Enabled) {
                holder.image.setImageResource(R.drawable.show_hdmi_bg);
            }
        }
        //设置音量
        holder.volumeView.setVisibility(View.VISIBLE);
        holder.volumeView.setCurrent(0);
        holder.add.setVisibility(View.GONE);
        holder.addProgress.setVisibility(View.GONE);
        holder.settingsBtn.setVisibility(View.VISIBLE);
        holder.fileProgress.setVisibility(View.GONE);


        // LocalMix swaps the settings button for mute and video buttons. For other types, the
        // visibility of the mute and video buttons is not changed here.
        if (deviceRecord.getVideoSource() == InputType.LocalMix) {
            holder.settingsBtn.setVisibility(View.GONE);
            holder.mute.setVisibility(View.VISIBLE);
            holder.videoButton.setVisibility(View.VISIBLE);
        }


    }


    private void setPlaying(boolean isPlaying) {
        mPlayBtn.setSelected(isPlaying);
        if (isPlaying) {
            videoModeDialog.showPushStopped();
            // While playing, the button shows no text, only its selected state.
            mPlayBtn.setText(null);
        } else {
            videoModeDialog.showPushStarted();
            mPlayBtn.setText(R.string.show_play_on);
        }
    }


    private void addCacheLogo(int index) {

        // Only the upper bound of index is checked, and cacheLogos must already be set. The index
        // is recorded only once the overlay has been added.
        if (service == null || index >= cacheLogos.length) {
            return;
        }
        HmLogger.logDebug(getClassTag(), "addCacheRecorderLogo:index=" + index);
        service.addOverlay(cacheLogos[index]);
        cacheLogoIndexes.add(index);

    }


    private boolean isHdmiOutSelected() {
        return mHdmiOutBtn.isSelected();
    }

    private void showSourceDialog() {
        // Bitrate is updated before the dialog is shown. Nothing happens if bitrateManager is
        // unset.
        if (bitrateManager != null) {
            updateBitrate();
            bitrateManager.show();
        }
    }


    /**
     * isLoading mirrors the locked state. A lock starts the timer only if it is not already
     * running, so repeated locks start one timer; an unlock resets state.
     */
    private void setLockedState(boolean isLocked) {
        isLoading = isLocked;
        videoModeDialog.setRecording(isLocked);

        if (isLocked) {
            if (!isTimerRunning()) {
                startTimer();
            }
        } else {
            resetState();
        }
    }


}
