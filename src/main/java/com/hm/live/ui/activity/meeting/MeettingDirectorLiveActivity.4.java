package com.hm.live.ui.activity.meeting;

import account.ContentInfo;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.audio.type.AspectRatioMode;
import app.audio.type.InputType;
import app.audio.type.MosaicType;
import app.audio.type.SourceType;
import app.base2.BaseCompatActivity;
import app.callback.OverlayController;
import app.config2.AppConfig;
import app.config3.DirectorLayout;
import app.config3.DirectorScene;
import app.crop.PicsDialog;
import app.crop.PptSettingsDialog;
import app.crop.VideoSettingsDialog;
import app.model3.ListUtils;
import app.stream.SourceRecord;
import app.stream.StreamTarget;
import app.util2.DensityUtils;
import app.util2.DialogHelper;
import app.util2.RemoteControlManager;
import app.util2.SourceHelper;
import app.util3.AppUtils;
import app.util3.HmLogger;

import butterknife.BindView;
import com.hm.live.R;
import com.hm.live.mode.CustomPlayModeRecord;
import com.hm.live.service.SnService;
import com.hm.live.ui.activity.conference.ModeViewHolder;
import com.hm.live.ui.activity.daobo6.Line6ViewHolder;
import com.hm.live.ui.activity.v88.ModePickDialog3;
import com.hm.live.ui.activity.v88.V88ViewHolder;
import com.hm.live.ui.widgets.board.TouchBoardLayout;
import com.hm.live.ui.widgets.func.LiveAudioDialog;
import com.sn.stream.model.CustomBoxRecord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;

import app.event.ActionListener;
import app.dispatch.AudioCaptureListener;
import app.dispatch.CaptureSink;
import app.dispatch.ClearListener;
import app.listener.DeviceListener;
import app.dispatch.FileListener;
import app.dispatch.FinishListener;
import app.dispatch.FlagIndexListener;
import app.listener.FlagListener;
import app.listener.FloatListener;
import app.dispatch.HdmiListener;
import app.listener.IndexedListener;
import app.dispatch.IntTextListener;
import app.dispatch.ItemListener;
import app.dispatch.ListChangeListener;
import log.MeetingCallback;
import app.dispatch.MessageListener;
import app.listener.NoticeListener;
import app.listener.RangeListener;
import app.listener.ReadyListener;
import app.dispatch.RectListener;
import app.listener.ResetListener;
import app.listener.SizeListener;
import log.StatusListener;
import app.listener.StringListener;
import app.dispatch.SurfaceListener;
import app.dispatch.TextOnlyListener;
import app.dispatch.TimeListener;
import app.listener.TripleListener;
import app.dispatch.UserViewListener;
import app.dispatch.ValueListener;
import app.dispatch.VideoViewListener;

import device.DeviceHelper;
import mode.DeviceViewManager;
import mode.ModeViewManager;

import app.listener.AccountListener;
import app.listener.ActionCallback;
import app.listener.CallbackD;
import app.listener.HeaderCallback;
import app.listener.ItemListCallback;
import app.listener.ListCallback;
import app.listener.MapListener;
import app.listener.MarkerCallbackC;
import app.listener.MessageListener2;
import app.listener.ModeRecordListener;
import app.listener.PairListener2;
import app.listener.PairListener3;
import app.listener.PlaceholderListener3;
import app.listener.RecordsListener;
import app.listener.ReportListener2;
import app.listener.ReservedListener;
import app.listener.RtmpListener;
import app.listener.RtmpListener2;
import app.listener.SizeListener2;
import app.listener.SoundEffectListener;
import app.listener.StateListener;
import app.listener.TextKeyTypeListener;
import app.listener.TextListener2;

public class MeettingDirectorLiveActivity extends BaseCompatActivity implements VideoViewListener, HeaderCallback, MeetingCallback, FlagListener, RectListener, ReservedListener, DeviceHelper,
        MessageListener2, MarkerCallbackC, AudioCaptureListener, StringListener, RecordsListener, PlaceholderListener3, TextListener2, StatusListener, ValueListener, FloatListener, ItemListCallback
        , PairListener3, ModeRecordListener, IntTextListener, PairListener2, SoundEffectListener, ListCallback
        , MapListener, ResetListener, ClearListener, TextOnlyListener, ActionListener, ReadyListener, DeviceListener, SizeListener, UserViewListener, SurfaceListener, FlagIndexListener, TimeListener, RangeListener, ReportListener2
        , ListChangeListener, IndexedListener, NoticeListener, RtmpListener , AccountListener, RtmpListener2, CallbackD, ActionCallback, StateListener, ItemListener, SizeListener2, TripleListener, FinishListener,
        HdmiListener, CaptureSink, FileListener, TextKeyTypeListener, MessageListener {

    @BindView(R.id.left_scroll)
    LinearLayout mLeftScrollView;

    ModeViewManager cameraConfig;
    DeviceViewManager rightPanel;
    DeviceViewManager leftPanel;
    MeetingInteractPresenter conferenceController;


    private List<DirectorScene> modeList2 = new ArrayList<>();
    List<CustomPlayModeRecord> customModes = new ArrayList<>();
    private boolean fullscreenMode = false;

    /**
     * A value of -1 marks these fields as unset. updateInfoText shows bitrates only above -1 and
     * activeIndex only when it is not -1.
     */
    private int pendingIndex = -1;
    private int bitrate1 = -1;
    private int bitrate2 = -1;
    private int pipPosition = -1;
    private int bitrate3 = -1;
    private int activeIndex = -1;

    /**
     * Evaluates to 4.
     */
    int channelCount = 10 - 6;
    private String deviceName2 = "";
    private Point containerSize = new Point();
    private Point screenSize = new Point();
    DirectorLayout layoutMode = DirectorLayout.Meeting4Line;

    /**
     * More than one entry switches the bitrate display to three separate texts.
     */
    private ArrayList<StreamTarget> modeList = new ArrayList<>();



    private SourceRecord cameraDialog;
    private boolean isDualScreen;
    private SourceRecord backupSource;
    SourceRecord audioDialog;
    private SourceRecord selectedSource;
    private LiveAudioDialog funcDialog;
    private SourceRecord currentSource;
    private VideoSettingsDialog loadingDialog4;
    MeetingVideoModeDialog videoModeDialog;
    PptSettingsDialog documentSource;
    PicsDialog imageHelper;
    /**
     * Last reported enabled state for each USB input type.
     */
    private Map<InputType, Boolean> deviceEnabledMap = new HashMap<>();
    private Point resolution = new Point();
    RemoteControlManager cacheSettings;
    Timer timer;

    OverlayController resultHandler;

    @BindView(R.id.container_fullscreen_btn)
    ImageView mContainerFullscreenBtn;
    @BindView(R.id.touchboard)
    TouchBoardLayout mBoardLayout;

    ModePickDialog3 modePickDialog;


    @BindView(R.id.text_info)
    TextView mInfoText;
    @BindView(R.id.text_bit)
    TextView mBitText;

    @BindView(R.id.text_bit1)
    TextView mBitText1;
    @BindView(R.id.text_bit2)
    TextView mBitText2;
    @BindView(R.id.text_bit3)
    TextView mBitText3;


    @BindView(R.id.play_btn)
    TextView mPlayBtn;
    private boolean hdmi1Enabled;
    private boolean hdmi2Enabled;
    private int focusRight;



    @BindView(R.id.os_recycleView)
    RecyclerView mOsRecyclerView;


    /**
     * Number of source tiles built in refreshLeftScrollViews. It is also passed to the overlay
     * controller and bounds the audio-tag loop in applyLocalMode.
     */
    int initialSourceCount = 6;

    private boolean badNetTipsEnabled = false;





    /**
     * The enabled state is stored even when no slot of this type exists. When enabled, the type
     * icon is set and then hidden; when disabled, a placeholder is shown. Both USB types use the
     * same placeholder.
     */
    private void updateUsbSourceEnabled(InputType inputType, boolean isEnable) {
        HmLogger.logDebug(getClassTag(), "updateEnabledState enabled=" + isEnable + ",type=" + inputType);
        deviceEnabledMap.put(inputType, isEnable);
        int position = leftPanel.findIndexByType(inputType);
        if (position != -1) {
            Line6ViewHolder holder = leftPanel.getViewHolder(position);
            if (isEnable) {
                if (inputType == InputType.USB_Device) {
                    SourceHelper.setSourceTypeIcon(getApplicationContext(), holder.image, SourceType.UsbDev, null);
                } else if (inputType == InputType.USB_Camera) {
                    SourceHelper.setSourceTypeIcon(getApplicationContext(), holder.image, SourceType.UsbCamera, null);
                }
                holder.image.setVisibility(View.GONE);

            } else {
                if (inputType == InputType.USB_Device) {
                    holder.image.setImageResource(R.drawable.show_usbcam_bg);
                } else if (inputType == InputType.USB_Camera) {
                    holder.image.setImageResource(R.drawable.show_usbcam_bg);
                }
                holder.image.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Appends source tiles and then mode entries to mLeftScrollView without removing existing
     * views. containerSize and screenSize both take the same dimensions.
     */
    private void refreshLeftScrollViews() {
        containerSize.x = DensityUtils.getDimensionPixel(getApplicationContext(), R.dimen.directed_mode_width3);
        containerSize.y = DensityUtils.getDimensionPixel(getApplicationContext(), R.dimen.directed_mode_height3);
        screenSize.x = DensityUtils.getDimensionPixel(getApplicationContext(), R.dimen.directed_mode_width3);
        screenSize.y = DensityUtils.getDimensionPixel(getApplicationContext(), R.dimen.directed_mode_height3);
        modeList2.clear();
        modeList2.addAll(getModeList());

        // Every value in the play mode map is cast to CustomPlayModeRecord, so any other type
        // there throws ClassCastException.
        for (String key : getLayoutConfig().getPlayModeMap().keySet()) {
            cameraConfig.putReadyRecord((CustomPlayModeRecord) getLayoutConfig().getPlayModeMap().get(key));
        }

        int padding = DensityUtils.dp2px(this, 5.0F);

        List<DirectorScene> scenes = ListUtils.getDefaultScenes();
        // The default scene list must hold at least initialSourceCount entries, or get(i) throws
        // IndexOutOfBoundsException.
        for (int i = 0; i < initialSourceCount; i++) {
            DirectorScene scene = scenes.get(i);

            // Inflating with a null parent drops the root's XML layout params, so explicit params
            // are passed to addView.
            View view = LayoutInflater.from(this).inflate(R.layout.item_v88_live_source, null);
            LinearLayout.LayoutParams parent = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            parent.setMargins(0, padding, 0, 0);
            mLeftScrollView.addView(view, parent);

            V88ViewHolder holder = new V88ViewHolder(view);
            // These casts require frameLayout and outLayout to sit inside LinearLayouts.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.frameLayout.getLayoutParams();
            layoutParams.width = screenSize.x;
            layoutParams.height = screenSize.y;
            holder.frameLayout.setLayoutParams(layoutParams);
            LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) holder.outLayout.getLayoutParams();
            layoutParams2.width = screenSize.x;
            layoutParams2.height = screenSize.y;
            holder.outLayout.setLayoutParams(layoutParams2);

            cameraConfig.putMode(scene, scene);
            cameraConfig.addViewHolder(scene, holder);
            holder.position = i;
            holder.scene = scene;
            // Tiles are keyed by their index, and every listener below looks up its device through
            // holder.position.
            rightPanel.holders.put(i, holder);
            rightPanel.deselect(i);
            rightPanel.setCustomSource(i);
            // i + 1 is evaluated before the string concatenation, so the labels run from "1" to
            // "6".
            holder.index.setText(i + 1 + "");
            holder.settingsBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty slot only refreshes the conference send result, and only when it is
                    // the current operating position. The remote control manager may consume the
                    // event before the type-specific dialog opens.
                    SourceRecord source = rightPanel.getDevice(holder.position);
                    if (source == null) {
                        if (conferenceController != null) {
                            if (conferenceController.getOpPosition() == holder.position) {
                                conferenceController.refreshSendResult(holder.position);
                            }
                        }
                        return;
                    }
                    if (cacheSettings != null && cacheSettings.handleWordKeyEvent(source)) {
                        return;
                    }

                    if (source.getVideoSource() == InputType.Word) {
                        documentSource.setSourceName(source.getName2());
                        DialogHelper.showDialogSafely(documentSource);
                    }
                    else if (source.getVideoSource() == InputType.Image) {
                        DialogHelper.showDialogSafely(imageHelper);
                    }
                    else if (source.getVideoSource() == InputType.Conference){
                        if (conferenceController != null) {
                            conferenceController.refreshSendResult(holder.position);
                        }
                    }
                    else {
                        if (loadingDialog4 != null) {
                            loadingDialog4.showSettings(source, holder.point);
                        }

                    }
                }
            });
            holder.frameLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty tile opens the source list. An occupied one makes its own scene
                    // ready and stops playback.
                    if (rightPanel.getDevice(holder.position) == null) {
                        showSourceListAt(holder.position);
                    } else {
                        cameraConfig.setReadyKey(holder.scene.toKey());
                        stopPlayback();
                    }
                }
            });
            holder.mute.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SourceRecord source = rightPanel.getDevice(holder.position);
                    if (source != null) {
                        if (source.getVideoSource() == InputType.Conference) {
                            if (conferenceController !=null) {
                                conferenceController.toggleStreamAudio(holder.position);
                            }
                            return;
                        }
                        // Conference streams are muted through conferenceController. For other
                        // sources, the button state flips first and the service is told only when
                        // the mute view's tag holds an Integer.
                        String tag = source.getTag();
                        if (tag != null) {
                            holder.mute.setSelected(!holder.mute.isSelected());
                            if (holder.mute.getTag() != null && holder.mute.getTag() instanceof Integer) {
                                service.setSourceMuted(tag, holder.mute.isSelected(), (Integer) holder.mute.getTag());
                            }
                        }
                    }
                }
            });
            holder.add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showSourceListAt(holder.position);
                }
            });
        }
        for (int i = 0; i < modeList2.size(); i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.item_v88_mode, null);
            LinearLayout.LayoutParams parent = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mLeftScrollView.addView(view, parent);
            DirectorScene scene = modeList2.get(i);
            ModeViewHolder holder = new ModeViewHolder(view);
            cameraConfig.addViewHolder(scene, holder);
            // Template scenes get a mode only from the saved mode map. A saved entry replaces the
            // default for non-templates as well.
            if (!scene.isTemplate()) {
                cameraConfig.putMode(scene, scene);
            }
            if (getLayoutConfig().getModeMap().containsKey(scene.toKey())) {
                cameraConfig.putMode(scene, (DirectorScene) getLayoutConfig().getModeMap().get(scene.toKey()));
            }
            holder.layout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // A scene with a mode is made ready. Without one, the mode picker opens.
                    if (cameraConfig.containsMode(scene.toKey())) {
                        cameraConfig.setReadyKey(scene.toKey());
                        stopPlayback();
                    } else {
                        updateModePicker(scene);
                    }
                }
            });
            holder.layout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    updateModePicker(scene);
                    // Returning true consumes the long press, so the click handler does not also
                    // fire.
                    return true;
                }
            });
        }

    }


    /**
     * Clears the left panel selection and reduces the mosaic to a single source.
     */
    private void resetMosaicSource() {
        leftPanel.deselectAll();
        if (service != null) {
            ArrayList<String> rtmpTags = new ArrayList<>();
            // cameraDialog must be set whenever the service is present; its tag becomes the only
            // 1x1 mosaic source.
            rtmpTags.add(cameraDialog.getTag());
            service.setMosaicSources(MosaicType.mosaic1x1, rtmpTags);
            service.commitMosaic();
        }
        // Runs even without a service.
        updateCacheRecorderLogos(null);
    }

    private void updateSourceStats(String tag, float bitrate, int k) {
        leftPanel.updateFileProgress(tag, bitrate, k);
        if (loadingDialog4 != null) {
            loadingDialog4.updateProgress(tag, bitrate, k);
        }
    }


    /**
     * Creates the local mix source, tagged with the enum name and named after the content author
     * when one is available, and binds it to slot 0.
     */
    private void addLocalMixSource() {
        audioDialog = new SourceRecord();
        audioDialog.setTag(InputType.LocalMix.toString());
        if (service != null) {
            ContentInfo userInfo = service.getContentInfo();
            if (userInfo != null) {
                audioDialog.setName2(userInfo.getAuthor());
            }
        }
        audioDialog.setVideoSource(InputType.LocalMix);
        if (service != null) {
            service.addSource(audioDialog);
        }
        setSourceAt(0, audioDialog);
        applyMosaicLayout();
    }

    private void renameWordSource(int position, String path) {
        // Does nothing until createWordSource has set selectedSource. The file name of the path
        // becomes the source name.
        if (selectedSource != null) {
            selectedSource.addFilePath(path);
            selectedSource.setName2(AppUtils.getFileName(path));
            if (service != null) {
                service.updateSource(selectedSource);
            }
            setLocalSource(position, selectedSource);
        }

    }


    /**
     * After the button state is set, the board takes isFullscreenSelected() rather than the
     * argument.
     */
    private void setFullScreenState(boolean selected) {
        mContainerFullscreenBtn.setSelected(selected);
        if (mBoardLayout != null) {
            mBoardLayout.setFullScreen(isFullscreenSelected());
        }
    }

    private void createImageSource() {
        currentSource = new SourceRecord();
        currentSource.setName2(getString(SourceType.Image.getDevType()));
        currentSource.setVideoSource(InputType.Image);
        currentSource.setDevType(SourceType.Image);
    }

    private void setPlayEnabled(boolean isEnable) {
        mPlayBtn.setEnabled(isEnable);
    }

    private void updateHdmiEnabledState(boolean e1, boolean e2) {
        // Without HDMI input, the stored hdmi flags are left unchanged.
        if (!AppConfig.hasHdmiInput()) {
            return;
        }
        HmLogger.logDebug(getClassTag(), "updateEnabledState hdmi1Enabled=" + e1 + ",hdmi2Enabled=" + e2);
        hdmi1Enabled = e1;
        hdmi2Enabled = e2;
        // In this layout only hdmi1 matters and drives the help image. Otherwise the connected
        // slot follows hdmi1 and the WLAN slot follows hdmi2.
        if (isDegree4Layout()) {
            if (hdmi1Enabled) {
                hideHelpImage();
            } else {
                showHelpImage();
            }
        } else {
            int position = findConnectedSlotIndex();
            if (position != -1) {
                Line6ViewHolder holder = leftPanel.getViewHolder(position);
                if (hdmi1Enabled) {
                    SourceHelper.setSourceTypeIcon(getApplicationContext(), holder.image, SourceType.Camera, null);
                    holder.image.setVisibility(View.GONE);
                } else {
                    holder.image.setVisibility(View.VISIBLE);
                    holder.image.setImageResource(R.drawable.show_hdmi_bg);
                }
            }
            int position2 = findWlanSlotIndex();
            if (position2 != -1) {
                Line6ViewHolder holder = leftPanel.getViewHolder(position2);
                if (hdmi2Enabled) {
                    SourceHelper.setSourceTypeIcon(getApplicationContext(), holder.image, SourceType.Camera, null);
                    holder.image.setVisibility(View.GONE);
                } else {
                    holder.image.setVisibility(View.VISIBLE);
                    holder.image.setImageResource(R.drawable.show_hdmi_bg);
                }
            }

        }
    }

    /**
     * The service, recycler view and handler must be ready. Config, source count and handler are
     * set before init.
     */
    private void initOverlayController() {
        resultHandler = new OverlayController(this, service, mOsRecyclerView, false);
        resultHandler.setConfig(layoutMode);
        resultHandler.setSource(initialSourceCount);
        resultHandler.setHandler(uiHandler);
        resultHandler.init(R.layout.item_conference_directed_live_overlays, true);
    }

    /**
     * Panel positions are 0-based but service slots are 1-based, so panel slot 0 binds as service
     * slot 1. A null source is ignored. Re-setting the same tag returns early without rebinding.
     * Otherwise the old tag is unbound before the new one is bound, and a selected slot reapplies
     * the current play mode.
     */
    private void setSourceAt(int position, SourceRecord source) {
        if (source != null) {
            HmLogger.logDebug(getClassTag(), "setSource:" + position + ",tag:" + source.getTag());
            if (leftPanel.hasDevice(position)) {
                SourceRecord cachedSource = leftPanel.getDevice(position);
                if (AppUtils.equalsNullSafe(cachedSource.getTag(), source.getTag())) {
                    return;
                }
                if (service != null) {
                    service.unbindSource(position + 1, cachedSource.getTag());
                }
            }
            if (service != null) {
                service.bindSource(position + 1, source.getTag());
                service.setSourceRecord(position + 1, source);
            }
            leftPanel.putDevice(position, source);
            bindSourceToHolder(position, source);
            if (leftPanel.isSelected(position)) {
                applyPlayMode(videoModeDialog.getCurrentItem(), true);
            }
        }
    }

    private void updateInfoText() {
        StringBuffer buffer = new StringBuffer();
        // The resolution is shown only when both sides are nonzero. For example, 1920 and 1080
        // with active index 3 give "1920 * 1080  3  " followed by deviceName2.
        if (resolution.x != 0 && resolution.y != 0) {
            buffer.append(resolution.x + " * " + resolution.y);
            buffer.append("  ");
        }
        if (activeIndex != -1 && service != null && SnService.isServiceRunning()) {
            buffer.append(activeIndex);
            buffer.append("  ");
        }
        buffer.append(deviceName2);
        getResources().getColor(R.color.damu_gift_back_color);
        if (buffer.length() > 0) {
            mInfoText.setText(buffer.toString());
        } else {
            mInfoText.setText("");
        }

        if (badNetTipsEnabled) {
            // With more than one stream target, the three per-target texts are used and mBitText
            // is left as it was. A value of -1 means unknown and clears the text.
            if (modeList.size() > 1) {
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
     * documentSource must exist, since the new source copies its width and height.
     */
    private void createWordSource() {
        selectedSource = new SourceRecord();
        selectedSource.setName2(getString(SourceType.PPT.getDevType()));
        selectedSource.setVideoSource(InputType.Word);
        selectedSource.setDevType(SourceType.PPT);
        selectedSource.setWidth(documentSource.getWidth());
        selectedSource.setHeight(documentSource.getHeight());
    }

    private void noop() {

    }

    /**
     * Applies a scene to the right panel and the service mosaic. A null scene becomes a
     * placeholder with UNSET_MODE, so all slots are deselected and nothing is selected.
     */
    private void applyLocalMode(DirectorScene scene, boolean isAudioEnabled) {
        if (scene == null) {
            scene = new DirectorScene();
            scene.setIndex(DirectorScene.UNSET_MODE);
        }
        HmLogger.logDebug(getClassTag(), "updateLocalMode:" + scene.toKey());
        Set<Integer> indexSet = new HashSet<>();
        ArrayList<String> rtmpTags = new ArrayList<>();
        List<SourceRecord> devices = new ArrayList<>();
        rightPanel.deselectAll();
        if (!ListUtils.isCustomMode(scene.getMode())) {
            // Tags follow the scene's slot order. An empty slot is filled with the backup source's
            // tag so that later tags keep their mosaic positions, which means backupSource must be
            // set whenever any slot is empty.
            for (int k : scene.getList()) {
                if (rightPanel.hasDevice(k)) {
                    SourceRecord source = rightPanel.getDevice(k);
                    devices.add(source);
                    rtmpTags.add(source.getTag());
                    indexSet.add(k);
                } else {
                    rtmpTags.add(backupSource.getTag());
                }
                // Slots are selected even when empty, while indexSet and devices hold only slots
                // that have a device.
                rightPanel.select(k);
            }
        } else {

            // Sources come from the ready record here, but the boxes sent to the service below
            // come from getRecord.
            CustomPlayModeRecord record = cameraConfig.getReadyRecord(scene.getIndex());
            if (record != null && record.getBoxes() != null) {
                ArrayList<CustomBoxRecord> boxList = new ArrayList<>();
                // The boxes are copied into a new list before iterating, so the loop runs over a
                // snapshot of the record's boxes.
                boxList.addAll(record.getBoxes());
                for (CustomBoxRecord box : boxList) {
                    int k = box.getSourceIndex();
                    if (rightPanel.hasDevice(k)) {
                        SourceRecord source = rightPanel.getDevice(k);
                        devices.add(source);
                        rtmpTags.add(source.getTag());
                        indexSet.add(k);
                    } else {
                        rtmpTags.add(backupSource.getTag());
                    }
                    rightPanel.select(k);
                }
            }
        }
        updateCacheRecorderLogos(indexSet);
        if (service != null) {
            // This layout sets the aspect mode of the first two tags only and needs at least two
            // tags; with fewer, get(1) throws IndexOutOfBoundsException.
            if (scene.getMode() == MosaicType.mosaic1r31) {
                service.setAspectRatioMode(rtmpTags.get(0), AspectRatioMode.Keep);
                service.setAspectRatioMode(rtmpTags.get(1), AspectRatioMode.Crop);
            } else {
                for (String tag : rtmpTags) {
                    service.setAspectRatioMode(tag, AspectRatioMode.Keep);
                }
            }
            if (ListUtils.isCustomMode(scene.getMode())) {
                CustomPlayModeRecord record = cameraConfig.getRecord(scene.getIndex());
                if (record != null) {
                    service.setCustomBoxes(scene.getMode(), record.getBoxes());
                } else {
                    HmLogger.logWarning(getClassTag(), "custom mode record  == null :" + scene.getIndex());
                }
            }
            // When volume is locked, audio is taken from slots 0 to initialSourceCount - 1 that
            // are function-enabled, hold a device and are of a non-camera type.
            if (funcDialog.isVolumeLocked()) {
                ArrayList<String> soundTags = new ArrayList<>();
                for (int i = 0; i < initialSourceCount; i++) {
                    if (isFunctionEnabled(i) && rightPanel.hasDevice(i)) {
                        SourceRecord src = rightPanel.getDevice(i);
                        if (rightPanel.isNonCameraType(src.getVideoSource())) {
                            soundTags.add(src.getTag());
                        }
                    }
                }
                service.setMosaicWithAudio(scene.getMode(), rtmpTags, soundTags, isAudioEnabled);
            } else {
                service.setMosaic(scene.getMode(), rtmpTags, isAudioEnabled);
            }
            // The mosaic settings take effect only after commitMosaic.
            service.commitMosaic();
        }
        // Runs even without a service, with only the devices that were actually present.
        onSourcesChanged(devices);
    }

}
