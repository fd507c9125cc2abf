package com.hm.live.ui.activity.conference;

import android.graphics.Point;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.hm.live.R;
import com.hm.live.drift.CamInfo;
import com.hm.live.ui.widgets.VolumeView;
import com.hm.live.ui.widgets.seekbar.VerticalSeekBar;
import com.sn.stream.model.conference.ConferenceInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.base2.BaseCompatActivity;

import app.listener.CallbackD;
import app.listener.CamInfoListener;
import app.dispatch.CaptureSink;
import app.listener.ErrorListener;
import app.listener.KeyEventListener;
import app.listener.ModeRecordListener;
import app.listener.PairListener2;
import callback.PlayerListener;
import app.listener.RecordsListener;
import app.listener.TextListener2;

import app.config2.PrefKey;

import app.crop.PicsDialog;

import device.DeviceHelper;

import app.conference2.BaseModeAdapter;
import app.conference2.ConferenceVideoSettingsDialog;
import app.conference2.ModeAdapter;

import app.util2.DensityUtils;
import helper.FileUtils2;
import app.util2.MlpStartRequest;
import app.util2.SourceHelper;

import app.event.ActionListener;
import app.dispatch.AudioCaptureListener;
import listener.BitrateListener;
import app.listener.CallRecordListener;
import app.dispatch.ChatMessageListener;
import listener.ConnectListener;
import listener.DefaultsListener;
import app.dispatch.FinishListener;
import app.dispatch.FlagIndexListener;
import app.listener.FloatListener;
import app.dispatch.HdmiListener;
import app.dispatch.IntTextListener;
import app.dispatch.ItemListener;
import listener.LevelListener;
import app.dispatch.MixerCallback;
import app.listener.PlaybackListener;
import app.listener.RangeListener;
import app.dispatch.RectListener;
import app.listener.SessionListener;
import app.listener.SizeListener;
import listener.SourceListener;
import listener.StateListener;
import listener.StatusListener;
import app.listener.StringListener;
import app.listener.TextKeyListener;
import app.dispatch.TextListener;
import listener.TipsListener;
import app.dispatch.UserViewListener;
import app.dispatch.VideoViewListener;
import listener.ViewSizeListener;

import model.ListUtils;
import app.model3.OutputResolution;

import app.audio.type.MosaicType;

import app.callback.OverlayController;

import publish.PublishParams;

import app.config3.DirectorScene;

import storage.StorageUtils;

import app.stream.EncoderConfig;
import app.stream.OverlayItem;
import app.stream.SourceRecord;
import app.stream.StreamTarget;
import app.stream.TransportRecord;

import app.util3.AppUtils;
import app.util3.HmLogger;
import app.util3.LiveReporter;
import app.util3.PrefsStore;

/**
 * Screen for a conference session. Most listener callbacks below only post a message to uiHandler
 * and leave the view work to that handler; onItem instead switches to the UI thread itself with
 * runOnUiThread.
 */
@Deprecated
public class ConferenceActivity extends BaseCompatActivity implements VideoViewListener, TextListener, RectListener,
        AudioCaptureListener, PairListener2, CallRecordListener,
        StringListener, TextListener2, CallbackD, RecordsListener, FloatListener,
        SourceListener, TipsListener, UserViewListener, ModeRecordListener, IntTextListener,
        PlayerListener, ActionListener, SizeListener, ConnectListener, BitrateListener,
        FlagIndexListener, ChatMessageListener, StatusListener, RangeListener, SessionListener, DefaultsListener,
        ItemListener, StateListener, LevelListener, ErrorListener, MixerCallback, FinishListener, HdmiListener,
        CaptureSink, ViewSizeListener, TextKeyListener,
        PlaybackListener, KeyEventListener, DeviceHelper, CamInfoListener {

    ConferenceHolderManager<LocalDirectorHolder> localDirectors;
    ConferenceHolderManager<MainDirectorHolder> mainDirectors;
    List<DirectorScene> modeList;
    List<DirectorScene> mainItems;
    BaseModeAdapter modeAdapter;
    ModeAdapter leftModeController;
    SurfaceView surfaceView;
    OverlayController messageDelegate;
    int containerWidth;
    OutputResolution degree;
    MlpStartRequest connectionState;
    String conferenceId;
    SourceRecord currentStream;
    boolean audioEnabled;
    boolean inConference;
    boolean isDanmuOn;
    boolean isPlaying;
    PicsDialog boxSettings;
    Point screenSize = new Point();
    Point containerSize = new Point();
    @BindView(R.id.local_volume)
    VolumeView mLocalVolume;
    @BindView(R.id.local_volume_layout)
    View mLocalVolumeLayout;
    private SourceRecord draftItem;
    private SourceRecord camItem;
    private SourceRecord chatStream;
    private SourceRecord recordStream;
    private SourceRecord guestItem;
    private SourceRecord layoutStream;
    private SourceRecord audioStream;
    private SourceRecord firstSource;

    // ---------------------------------------------------------------------
    // UI State
    // ---------------------------------------------------------------------
    private int selectedIndex = 0; // Offset added to the bitrate slider value (steps of 100)
    private String mainSelectedId;
    private String mainPendingId;
    private String deviceName;
    private String localLabel;
    private Set<Integer> cachedLogoIndexes = new HashSet<>();
    private ArrayList<StreamTarget> mainPushList = new ArrayList<>();

    // UI Views
    @BindView(R.id.record_anim_image)
    ImageView mRecordAnimImageView;
    @BindView(R.id.os_recycleView)
    RecyclerView mOsRecyclerView;
    @BindView(R.id.sys_vseekBar)
    VerticalSeekBar mSysVolumeSeekBar;

    private ModePickDialog modePickDialog;
    private ConferenceSettingsDialog bitrateReporter;
    private ConferenceVideoSettingsDialog authHolder;
    private ConferenceAudioDialog audioController;
    private int marginTop;
    private int marginLeft;
    private int marginRight;
    private int marginBottom;
    private int lastLocalIndex = -1;
    private int bitrate2 = -1;
    private boolean autoStart = true;
    private boolean isPlaying2 = false;

    private void onLeftModeClick(DirectorScene item) {
        if (item == null) return;
        DirectorScene hd = findSecondaryDirector();
        // already the current mode
        if (hd != null && AppUtils.equalsNullSafe(item.toKey(), hd.toKey())) {
            return;
        }
        // A scene with a mode gets it applied. The main title is shown only for a 1x1 mosaic;
        // every other mode clears it.
        if (item.getMode() != null) {
            HmLogger.logDebug(getClassTag(), "clickLeftMode:" + item.getMode());
            leftModeController.setCurrentKey(item.toKey());
            leftModeController.setController(item.getMode());
            applyMode(item, true);
            if (item.getMode() == MosaicType.mosaic1x1) {
                setMainTitle(item.toKey());
            } else {
                setMainTitle(null);
            }
            sendPushEvent(LiveReporter.ReportEvent.swichMode, "Main");
        } else if (item.getIndex() == DirectorScene.UNSET_MODE) {

            HmLogger.logDebug(getClassTag(), "clickLeftMode:INDEX_NULL");
            applySingleMosaic();
            leftModeController.setCurrentKey(item.toKey());
            leftModeController.setController(item.getMode());
            // Reached only when getMode() returned null in the condition above, so this normally
            // clears the title.
            if (item.getMode() == MosaicType.mosaic1x1) {
                setMainTitle(item.toKey());
            } else {
                setMainTitle(null);
            }
            sendPushEvent(LiveReporter.ReportEvent.swichMode, "Main");
        }
    }

    private void initLayout() {

        // Fixed 200dp container width, converted to pixels for this display.
        containerWidth = DensityUtils.dpToPx(getApplicationContext(), 200.0F);

        // set container size
        marginBottom = DensityUtils.dimenToPx(getApplicationContext(), R.dimen.conference_director_bottom_container);
        marginTop = DensityUtils.dimenToPx(getApplicationContext(), R.dimen.conference_director_top_container);
        marginLeft = DensityUtils.dimenToPx(getApplicationContext(), R.dimen.conference_director_left);
        marginRight = DensityUtils.dimenToPx(getApplicationContext(), R.dimen.conference_director_right);

        // The container is the screen minus the margins, e.g. a 1920 x 1080 screen with left/right
        // margins of 100 and top/bottom margins of 80 gives 1720 x 920. screenSize must already
        // hold the screen size, since it starts at (0, 0) and the result would then be negative.
        containerSize.x = screenSize.x - marginLeft - marginRight;
        containerSize.y = screenSize.y - marginTop - marginBottom;

        HmLogger.logDebug(getClassTag(),
                "full=" + screenSize + "," + "container=" + containerSize + "," + "marginTop="
                        + marginTop + "," + "marginBottom=" + marginBottom + "," + "marginLeft=" + marginLeft + ","
                        + "marginRight=" + marginRight);
        // Runs after the container size is known, before the directors and mode adapters are
        // built.
        resetTopLocalLayout();

        initDirectors();

        initModeAdapters();

        messageDelegate = new OverlayController(this, this.service,
                mOsRecyclerView);
        messageDelegate.setSource(4);
        messageDelegate.setHandler(uiHandler);
        messageDelegate.init(R.layout.item_conference_directed_live_overlays, true);

        // sources
        if (this.service != null) {
            this.service.addSource(this.currentStream);
            this.service.addSource(audioStream);
            this.service.addSource(guestItem);
            this.service.addSource(chatStream);
            this.service.addSource(camItem);
            this.service.addOverlaySource(firstSource);

            this.service.addOverlaySource(draftItem);
            this.service.addOverlaySource(layoutStream);
            this.service.addOverlaySource(recordStream);
            this.service.setOverlayList(new ArrayList<>());
            this.service.setWatermarkList(new ArrayList<>());

        }
        // The mode clicks below rely on the adapters built above. modeList must have at least one
        // entry, or get(0) throws.
        setMainItem(0, this.currentStream);
        onTopModeClick(modeList.get(0));

        // Selects the default scene for the left-hand (main) mode list.
        onLeftModeClick(ListUtils.pickScene(ListUtils.DEFAULT_SCENE));

        // container layout
        if (this.surfaceView != null) {
            // Surface sizing is deferred when there is no surfaceView yet.
            HmLogger.logDebug(getClassTag(), "Measure container after add surfaceView");
            updateSurfaceSize();
        }
    }

    private void showPrompt(int type, Object data) {
        // Shortcut with no result text, so codes that print result get a null message.
        showPromptByCode(type, data, null);
    }

    private void onTopModeClick(DirectorScene itemx) {
        if (itemx == null) return;
        DirectorScene hd = findPrimaryDirector();
        // already the current mode
        if (hd != null && AppUtils.equalsNullSafe(itemx.toKey(), hd.toKey())) {
            return;
        }
        // Unlike the left-hand handler, the local title is set here before updateTopMode runs.
        if (itemx.getMode() != null) {
            HmLogger.logDebug(getClassTag(), "clickTopMode:" + itemx.getMode());
            modeAdapter.setCurrentKey(itemx.toKey());
            modeAdapter.setController(itemx.getMode());
            if (itemx.getMode() == MosaicType.mosaic1x1) {
                setLocalTitle(itemx.toKey());
            } else {
                setLocalTitle(null);
            }
            updateTopMode(itemx, true);
            sendPushEvent(LiveReporter.ReportEvent.swichMode, "Local");
        } else if (itemx.getIndex() == DirectorScene.UNSET_MODE) {
            HmLogger.logDebug(getClassTag(), "clickTopMode:INDEX_NULL");
            switchToMosaic1x1();
            modeAdapter.setCurrentKey(itemx.toKey());
            modeAdapter.setController(itemx.getMode());
            if (itemx.getMode() == MosaicType.mosaic1x1) {
                setLocalTitle(itemx.toKey());
            } else {
                setLocalTitle(null);
            }
            sendPushEvent(LiveReporter.ReportEvent.swichMode, "Local");
        }
    }

    private void refreshLocalDirectors() {
        // index is the position in modeList whose key equals deviceName (the live entry). It stays
        // -1 when there is no match or deviceName is null.
        int index = -1;
        if (deviceName != null) {
            for (int i = 0; i < modeList.size(); i++) {
                if (deviceName.equals(modeList.get(i).toKey())) {
                    index = i;
                    break;
                }
            }
        }

        int idx2 = -1;
        if (localLabel != null) {
            // When the pending label is the live one, reuse the same position. The live branch
            // below is tested first, so that holder shows as live, not as ready.
            if (localLabel.equals(deviceName)) {
                idx2 = index;
            } else {
                for (int i = 0; i < modeList.size(); i++) {
                    if (localLabel.equals(modeList.get(i).toKey())) {
                        idx2 = i;
                        break;
                    }
                }
            }
        }
        // live holder shows the mark, pending holder shows "ready", the rest are cleared
        for (Integer key : localDirectors.holders.keySet()) {
            LocalDirectorHolder direct = localDirectors.getHolder2(key);

            // Holder keys are compared with list positions. A position of -1 matches no key, so
            // every holder falls to the cleared state.
            if (index == key) {
                direct.ready.setVisibility(View.GONE);
                direct.readySelector.setVisibility(View.GONE);

                direct.markSelector.setVisibility(View.VISIBLE);
                direct.markSelector.setSelected(true);
                direct.living.setVisibility(View.VISIBLE);

            } else if (idx2 == key) {
                direct.ready.setVisibility(View.VISIBLE);
                direct.readySelector.setVisibility(View.VISIBLE);

                direct.markSelector.setVisibility(View.GONE);
                direct.readySelector.setSelected(true);
                direct.living.setVisibility(View.GONE);
            } else {
                direct.ready.setVisibility(View.GONE);
                direct.readySelector.setVisibility(View.GONE);

                direct.markSelector.setVisibility(View.VISIBLE);
                direct.markSelector.setSelected(false);
                direct.living.setVisibility(View.GONE);
            }
        }
    }

    private void showPromptByCode(int type, Object data, String result) {

        // The popup type is set for every code, including unknown ones, which then show nothing.
        getPopupDialog().setPopupType(type);
        switch (type) {
            case 0:
                getPopupDialog().setNegativeButton(R.string.cancel);
                getPopupDialog().setNegativeVisibility(View.VISIBLE);
                getPopupDialog().setPositiveButton(R.string.confirm);
                getPopupDialog().setMessage(getString(R.string.conference_back_prompt));
                getPopupDialog().setData(data);
                showPopup();
                break;
            case 1:
                getPopupDialog().setNegativeButton(R.string.cancel);
                getPopupDialog().setNegativeVisibility(View.VISIBLE);
                getPopupDialog().setPositiveButton(R.string.confirm);
                getPopupDialog().setMessage(getString(R.string.prompt_del_source));
                getPopupDialog().setData(data);
                showPopup();
                break;
            case 10:
                if (this.service != null) {
                    String root = this.service.getRecordPath();
                    // Creates the record folder if it is missing. If it still does not exist
                    // afterwards, the free space shown stays 0.
                    File recordFolder = new File(root);
                    if (!recordFolder.exists()) {
                        recordFolder.mkdirs();

                    }
                    long avai_size = 0;
                    if (new File(root).exists()) {
                        avai_size = StorageUtils.getAvailableSizeKb(root);
                    }

                    // This notice cannot be dismissed by cancelling, and it only offers the single
                    // "known" button.
                    getPopupDialog().setCancelable(false);
                    getPopupDialog().setMessage(String.format(
                            getString(R.string.record_save_file_and_space_tip),
                            FileUtils2.toSdcardPath(root),
                            AppUtils.formatSize(avai_size)));
                    getPopupDialog().setNegativeButton(R.string.known);
                    getPopupDialog().setNegativeVisibility(View.GONE);
                    showPopup();
                }
                break;
            case 100:
                // Codes 100 and 22 use result as the message. Through showPrompt, result is null.
                getPopupDialog().setMessage(result);
                getPopupDialog().setNegativeButton(R.string.conference_auth_code_control_prompt_left);
                getPopupDialog().setPositiveButton(R.string.has_known);
                showPopup();
                break;
            case 15:
                getPopupDialog().setCancelable(false);
                getPopupDialog().setData(data);
                // For code 15, data must be a non-null SourceRecord. A null name is shown as an
                // empty string.
                SourceRecord sourceItem = (SourceRecord) data;
                getPopupDialog().setMessage(getString(R.string.prompt_delete, sourceItem.getName2() != null ? sourceItem.getName2() : ""));
                getPopupDialog().setNegativeVisibility(View.VISIBLE);
                getPopupDialog().setPositiveButton(R.string.confirm);
                getPopupDialog().setNegativeButton(R.string.cancel);
                showPopup();
                break;
            case 14:
                getPopupDialog().setMessage(getString(R.string.live_record_alone_prompt));
                getPopupDialog().setNegativeButton(R.string.known);
                getPopupDialog().setNegativeVisibility(View.GONE);
                showPopup();
                break;
            // Codes 16 and 17 share the same delete-mode confirmation.
            case 16:
            case 17:
                getPopupDialog().setTitle(R.string.prompt_delete_mode);
                getPopupDialog().setNegativeButton(R.string.cancel);
                getPopupDialog().setPositiveButton(R.string.confirm);
                getPopupDialog().setNegativeVisibility(View.VISIBLE);
                getPopupDialog().setData(data);
                showPopup();
                break;
            case 18:
                getPopupDialog().setTitle(R.string.conference_room_full);
                getPopupDialog().setNegativeButton(R.string.has_known);
                getPopupDialog().setNegativeVisibility(View.GONE);
                getPopupDialog().setData(data);
                showPopup();
                break;
            case 19:
                getPopupDialog().setTitle(R.string.conference_comming_to_end);
                getPopupDialog().setNegativeButton(R.string.has_known);
                getPopupDialog().setNegativeVisibility(View.GONE);
                getPopupDialog().setData(data);
                showPopup();
                break;
            case 20:
                getPopupDialog().setTitle(R.string.conference_end_remove);
                getPopupDialog().setNegativeButton(R.string.has_known);
                getPopupDialog().setNegativeVisibility(View.GONE);
                getPopupDialog().setData(data);
                showPopup();
                break;
            case 21:
                getPopupDialog().setTitle(R.string.conference_test_end);
                getPopupDialog().setNegativeButton(R.string.has_known);
                getPopupDialog().setNegativeVisibility(View.GONE);
                getPopupDialog().setData(data);
                showPopup();
                break;
            case 22:
                getPopupDialog().setMessage(result);
                getPopupDialog().setNegativeButton(R.string.cancel);
                getPopupDialog().setPositiveButton(R.string.confirm);
                getPopupDialog().setNegativeVisibility(View.VISIBLE);
                getPopupDialog().setData(data);
                showPopup();
                break;
            default:
                break;
        }
    }

    private void initVolumeHelper() {
        audioController = new ConferenceAudioDialog(this);
        audioController.setService(service);
        audioController.onVolumeChanged(4);
        audioController.setCallback(new ConferenceAudioDialog.VolumeCallback() {
            @Override
            public void onVolumeVisibilityChanged(boolean visible) {
                if (visible) {
                    mLocalVolumeLayout.setVisibility(View.VISIBLE);
                    // The level meter restarts at 0 each time the volume layout is shown.
                    mLocalVolume.setCurrent(0);
                } else {
                    mLocalVolumeLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public boolean isIndexSelected(int index) {
                // Selection state is read from the local directors, not the main ones.
                return localDirectors.isSelected(index);
            }
        });
    }

    private void refreshMainDirectors() {
        // Same scheme as refreshLocalDirectors, applied to mainItems: mainSelectedId marks the
        // live entry and mainPendingId the ready one.
        int index = -1;
        if (mainSelectedId != null) {
            for (int i = 0; i < mainItems.size(); i++) {
                if (mainSelectedId.equals(mainItems.get(i).toKey())) {
                    index = i;
                    break;
                }
            }
        }

        int idx2 = -1;
        if (mainPendingId != null) {
            // A pending id equal to the selected id resolves to the live position, and the live
            // branch wins.
            if (mainPendingId.equals(mainSelectedId)) {
                idx2 = index;
            } else {
                for (int i = 0; i < mainItems.size(); i++) {
                    if (mainPendingId.equals(mainItems.get(i).toKey())) {
                        idx2 = i;
                        break;
                    }
                }
            }
        }
        // live holder shows the mark, pending holder shows "ready", the rest are cleared
        for (Integer key : mainDirectors.holders.keySet()) {
            MainDirectorHolder hder = mainDirectors.getHolder2(key);

            if (index == key) {
                hder.ready.setVisibility(View.GONE);
                hder.readySelector.setVisibility(View.GONE);

                hder.markSelector.setVisibility(View.VISIBLE);
                hder.markSelector.setSelected(true);
                hder.living.setVisibility(View.VISIBLE);

            } else if (idx2 == key) {
                hder.ready.setVisibility(View.VISIBLE);
                hder.readySelector.setVisibility(View.VISIBLE);

                hder.markSelector.setVisibility(View.GONE);
                hder.readySelector.setSelected(true);
                hder.living.setVisibility(View.GONE);
            } else {
                hder.ready.setVisibility(View.GONE);
                hder.readySelector.setVisibility(View.GONE);

                hder.markSelector.setVisibility(View.VISIBLE);
                hder.markSelector.setSelected(false);
                hder.living.setVisibility(View.GONE);
            }
        }
    }

    private void promptAloneRecord() {
        // The standalone-record notice is shown only when the output setting is degree0.
        if (degree == OutputResolution.degree0) {
            showPrompt(14, null);
        }
    }

    private void initSettingsDialog() {
        initVolumeSeekBar();
        if (bitrateReporter == null) {
            // The dialog is built once. Later calls only re-run initVolumeSeekBar and keep the
            // existing dialog and its listener.
            bitrateReporter = new ConferenceSettingsDialog(this);
            bitrateReporter.setService(this.service);
            // Defaults when no preference is stored: border off, name display off, cached recorder
            // logo on.
            bitrateReporter.setBoarderChecked(
                    PrefsStore.loadBooleanForDefault(PrefKey.setBoarderCheck, false)
            );
            bitrateReporter.setNameOpenChecked(
                    PrefsStore.loadBooleanForDefault(PrefKey.setNameOpenCheck, false)
            );
            bitrateReporter.setMode(SourceHelper.getTransitionType());
            bitrateReporter.setPlaceholder(
                    PrefsStore.loadBooleanForDefault(PrefKey.setCahceRecorderLogoCheck, true));
            bitrateReporter.setListener(new ConferenceSettingsDialog.SettingsListener() {
                @Override
                public void onModeSelected(int id) {
                    EncoderConfig.TransitionType type = EncoderConfig.TransitionType.fromId(id);
                    // The chosen transition type is saved even without a service. The running
                    // encoder config is updated only when both the service and its config exist.
                    SourceHelper.saveTransitionType(type);
                    if (service != null) {
                        EncoderConfig conf = service.getEncoderConfig();
                        if (conf != null) {
                            conf.setTransitionType(type);
                        }
                    }
                }

                @Override
                public void onBoarderChanged(boolean checked) {
                    PrefsStore.saveBooleanFor(PrefKey.setBoarderCheck, checked);
                    setBorderCheck();
                }

                @Override
                public void onTrackingStart(ConferenceSettingsDialog.VolumeKind kind) {
                }

                @Override
                public void onTrackingStop(ConferenceSettingsDialog.VolumeKind kind) {
                    if (kind == ConferenceSettingsDialog.VolumeKind.bitrate) {
                        int progress = bitrateReporter.getProgress(ConferenceSettingsDialog.VolumeKind.bitrate);
                        // Convert the slider position to the stored rate, e.g. with selectedIndex
                        // 0 a progress of 25 gives 0 + 25 * 100 = 2500. The value goes to the
                        // outBitrate preference and, through SourceHelper.toByteRate, to the
                        // service. This only happens when dragging stops.
                        int progress2 = selectedIndex + progress * 100;
                        HmLogger.logDebug(getClassTag(), "update rate=" + progress2);
                        bitrateReporter.setBitrateText(progress2);
                        PrefsStore.saveIntFor(PrefKey.outBitrate, progress2);
                        HmLogger.logDebug(getClassTag(), "save rate=" + progress2);
                        // service is not checked for null on this path, unlike in onValueChanged.
                        service.setOutBitrate(SourceHelper.toByteRate(progress2));
                    }
                }

                @Override
                public void onValueChanged(ConferenceSettingsDialog.VolumeKind kind, int value, boolean fromUser) {
                    // Skip changes that were not made by the user, so setting progress from code
                    // does not echo back. Also skip all updates while there is no service.
                    if (!fromUser) return;
                    if (service == null) return;
                    if (kind == ConferenceSettingsDialog.VolumeKind.bitrate) {
                        // While dragging, only the displayed text follows the slider, using the
                        // same offset and x100 formula. Saving and applying the rate wait for
                        // onTrackingStop.
                        value = selectedIndex + value * 100;
                        bitrateReporter.setBitrateText(value);
                    } else if (kind == ConferenceSettingsDialog.VolumeKind.sysVolume) {
                        // Keep the side system-volume bar in step with the dialog slider.
                        mSysVolumeSeekBar.setProgress(value);
                    }
                }

                @Override
                public void onNameOpenChanged(boolean checked) {
                    PrefsStore.saveBooleanFor(PrefKey.setNameOpenCheck, checked);
                    if (checked) {
                        // Turning names on rebuilds the cached logo indexes from the active main
                        // holders. Turning them off removes every cached logo.
                        collectActiveMainIndexes();
                    } else {
                        removeAllCacheLogos();
                    }
                }
            });
        }
    }

    private void leaveConference() {
        if (this.service != null) {
            this.service.leaveRoom(this.conferenceId);
        }
    }

    private void showRecordAnim() {
        mRecordAnimImageView.setVisibility(View.VISIBLE);
        startRecordAnim();
    }

    @Override
    public void onCamInfoLoaded(List<CamInfo> streams) {
        sendMessageWithObj(uiHandler, 172, streams);
    }

    @Override
    public void onTransportRecords(List<TransportRecord> records) {
        // Transport records are forwarded only while isPlaying2 is set; otherwise they are
        // dropped.
        if (isPlaying2) {
            sendMessageWithObj(uiHandler, 223, records);
        }
    }

    @Override
    public void onRoomMessage(String topic, String sender, String message) {
        sendMessageWithObj(uiHandler, 92, message);
    }

    @Override
    public void onTextChanged(String key) {
    }

    @Override
    public void onNotice(String notice) {
        sendMessageWithObj(uiHandler, 156, notice);
    }

    @Override
    public void onStopRequest(String code) {
        sendEmptyMessage(uiHandler, 80);
    }

    @Override
    public void onPublish(String code, PublishParams result) {
        sendMessageWithBundle(uiHandler, 157, result, null);
    }

    @Override
    public void onCountChanged(int count) {
        sendMessageWithObj(uiHandler, 84, count);
    }

    @Override
    public void onTextReceived(String messageChat) {
        // Chat text is forwarded only while isDanmuOn is set.
        if (isDanmuOn) {
            sendMessageWithObj(uiHandler, 190, messageChat);
        }
    }

    @Override
    public void onRecordsLoaded(List<OverlayItem> items) {
        // The service and the UI handler both get the same filtered list.
        List<OverlayItem> appendRecords = SourceHelper.filterSourceRecords(items, false);
        if (this.service != null) {
            this.service.setOverlays(appendRecords);
        }
        sendMessageWithObj(uiHandler, 239, appendRecords);
    }

    @Override
    public void onItem(final SourceRecord item) {

        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // toggle visibility to refresh the matching surface
                if (item != null) {
                    Set<Integer> key = mainDirectors.users.keySet();
                    for (Integer i : key) {
                        SourceRecord holder = mainDirectors.users.get(i);
                        if (holder != null && AppUtils.equalsNullSafe(item.getTag(), holder.getTag())) {
                            MainDirectorHolder holder2 = mainDirectors.getHolder2(i);
                            // Only a SurfaceView in the first child slot is toggled. Other views
                            // and empty containers are left as they are.
                            if (holder2.container.getChildCount() > 0) {
                                View firstChildItem = holder2.container.getChildAt(0);
                                if (firstChildItem instanceof SurfaceView) {
                                    firstChildItem.setVisibility(View.INVISIBLE);
                                    firstChildItem.setVisibility(View.VISIBLE);
                                }
                            }
                            break;
                        }
                    }
                } else {
                    if (surfaceView != null) {
                        surfaceView.setVisibility(View.INVISIBLE);
                        surfaceView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    @Override
    public void onDisplayText(int xPercent, int yPercent, String message) {
        // The position percentages are not passed on; only the message text is.
        sendMessageWithObj(uiHandler, 233, message);
    }

    @Override
    public void onConferenceInfo(String topic, ConferenceInfo info) {
    }

    @Override
    public void onSurfaceCreated(MosaicType type, SurfaceView surface, int appendWidth, int splitWidth) {
        // The mosaic type is not passed on; the handler gets both widths and the surface.
        sendMessageWithData(uiHandler, 255, appendWidth, splitWidth, surface, null);

    }

    @Override
    public void onTextMessage(String string, int i) {
    }

    @Override
    public void onAudioText(String text, int translationTextAlignment, String audioText) {
        // Only the audioText argument is forwarded, and only while audioEnabled is set.
        if (this.audioEnabled) {
            sendMessageWithObj(uiHandler, 249, audioText);
        }
    }
}
