package com.hm.live.ui.activity.meeting;
import android.content.Intent;
import android.graphics.Point;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.hm.live.R;
import com.hm.live.mode.CustomPlayModeRecord;
import com.hm.live.ui.activity.BmpMoreImagePickActivity;
import com.hm.live.ui.activity.PPTPickActivity;
import com.hm.live.ui.activity.RecordScreenPickActivity;
import com.hm.live.ui.activity.ShowLiveSettings;
import com.hm.live.ui.activity.daobo.InputAddRecordActivity;
import com.hm.live.ui.activity.daobo.InputAddRtmpActivity;
import com.hm.live.ui.activity.daobo.InputAddVideoActivity;
import com.hm.live.ui.activity.daobo6.Line6ViewHolder;
import com.hm.live.ui.activity.v88.SourceListItemDialog;
import com.hm.live.ui.widgets.VolumeView;
import com.hm.live.ui.widgets.func.LiveAudioDialog;

import app.audio.type.InputType;
import app.audio.type.MirrorMode;
import type.SourceType;

import app.adapter.OnItemActionListener;
import app.base2.BaseCompatActivity;
import app.callback.OverlayController;
import app.camera.util.DeviceSourceManager;
import app.config2.PrefKey;
import app.config3.DirectorLayout;
import app.config3.DirectorScene;
import app.crop.CacheRecorder;
import app.device.model.DevRecord;
import app.model3.AddSourceKind;
import model.IntentKey;
import app.model4.TaskState;
import app.stream.EncoderConfig;
import app.stream.SourceRecord;
import app.util2.DialogHelper;
import app.util2.DlnaPresenter;
import util.PathUtils;
import app.util2.LiveUtils;
import util.PlayController;
import app.util2.SourceHelper;
import app.util3.AppUtils;
import app.util3.DeviceChecks;
import app.util3.HmLogger;
import app.util3.PrefsStore;
import storage.FileUtils;
import mode.DeviceViewManager;
import remote.DeviceListCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TimerTask;

import app.listener.AccountListener;
import app.dispatch.AudioCaptureListener;
import callback.BitrateListener;
import callback.BorderColorListener;
import callback.DisplayCallback;
import callback.EffectProgressListener;
import app.listener.HeaderCallback;
import app.listener.MapListener;
import app.dispatch.MessageListener;
import app.listener.ModeRecordListener;
import callback.NotifyListener;
import callback.PlacementListener;
import callback.RecorderCallback;
import app.listener.ReportListener;
import app.listener.RtmpListener;
import callback.RtmpPushListener;
import callback.RtmpStateListener;
import callback.SelectedItemListener;
import app.listener.ServiceCallback;
import callback.StateListener;
import callback.StatusListener;
import callback.TextInputListener;
import app.listener.TripleListener;

import app.event.ActionListener;
import app.dispatch.CaptureSink;
import app.dispatch.ClearListener;
import listener.DecimalListener;
import app.listener.DeviceListener;
import listener.DeviceSink;
import app.dispatch.FileListener;
import app.dispatch.FinishListener;
import app.listener.FloatListener;
import app.dispatch.HdmiListener;
import listener.HdmiStateListener;
import listener.IndexChangeListener;
import app.listener.IndexedListener;
import listener.InputCallback;
import app.listener.ItemListCallback;
import app.dispatch.ItemListener;
import listener.LayoutCallback;
import app.dispatch.ListChangeListener;
import listener.ManagerListener;
import app.listener.NoticeListener;
import app.listener.RangeListener;
import app.listener.ReadyListener;
import app.listener.RecordsListener;
import app.listener.ResetListener;
import listener.ResultCallback;
import app.listener.SizeListener;
import listener.StreamCallback;
import app.dispatch.SurfaceListener;
import app.dispatch.TextOnlyListener;
import app.dispatch.TimeListener;
import app.dispatch.UserViewListener;
import app.dispatch.VideoViewListener;

public class MeettingDirectorLiveActivity extends BaseCompatActivity implements VideoViewListener, HeaderCallback,
        StreamCallback, ManagerListener, HdmiListener, NotifyListener,
        DeviceListCallback, AudioCaptureListener, ServiceCallback, RecordsListener,
        ResultCallback, TextInputListener, RtmpStateListener, StatusListener,
        DecimalListener, FloatListener, ItemListCallback, RecorderCallback,
        ModeRecordListener, BitrateListener, IndexChangeListener,
        BorderColorListener, EffectProgressListener, SelectedItemListener, MapListener, ResetListener,
        ClearListener, TextOnlyListener, ActionListener, DeviceSink, DeviceListener, SizeListener,
        UserViewListener, SurfaceListener, LayoutCallback, TimeListener, RangeListener, ReportListener,
        ListChangeListener, IndexedListener, NoticeListener, RtmpListener, AccountListener, RtmpPushListener,
        DisplayCallback, PlacementListener, StateListener, ItemListener, TripleListener, FinishListener, HdmiStateListener,
        CaptureSink, FileListener, InputCallback, MessageListener, ReadyListener {
    DeviceViewManager rightPanel;
    DeviceViewManager leftPanel;
    private List<DirectorScene> modeList2 = new ArrayList<>();
    List<CustomPlayModeRecord> customModes = new ArrayList<>();
     private long lastActionTime;
    private int selectedIndex = -1;
    private int bitrateMin = 0;
     OverlayController deviceInfo;
    private Point screenSize = new Point();
    private int boardIndex;
     DirectorLayout layoutMode = DirectorLayout.Meeting4Line;
     private TaskState alertHelper;
    boolean autoLoad = true;
    MeetingInteractPresenter pendingAction;
    private Point resolution = new Point();
    private int command;
    private int focusYOffset;
    DlnaPresenter displayController = new DlnaPresenter();
    private boolean firstResume = false;
    private boolean modeChanged = false;
    private boolean badNetTipsEnabled = false;
    private boolean criticalBatteryWarned = false;
    private CacheRecorder bitrateManager;
    private TimerTask refreshTask;
    private LiveAudioDialog funcPanel;
    private List<SourceRecord> sourceItems = new ArrayList<>();
    private SourceListItemDialog sourceListDialog;
    private long startTime;
    private Set<Integer> cacheLogoIndexes = new HashSet<>();
    private boolean hdmi1Enabled;

    PlayController controller;
 
    /**
     * Apply mode.
     *
     * @param mode the mode
     */
    private void applyMode(int mode) {
        deviceInfo.selectItem(mode);
    }
 

    private enum PlayState {
        playing, stopped, loading
    }
 
    /**
     * Show prompt dialog.
     *
     * @param type the type
     * @param data the data
     * @param msg  the msg
     */
    private void showPromptDialog(int type, Object data, String msg) {
        // Every prompt reuses one shared popup, so every property set here stays until another
        // call overwrites it.
        getPopupDialog().setType(type);
        // This visibility is reset to GONE first. Only the type 23 prompt with an address turns it
        // back on, so no other prompt inherits it.
        getPopupDialog().setVisibility(View.GONE);
        getPopupDialog().setData(data);
        switch (type) {
            case 1: {
                getPopupDialog().setLeftText(R.string.cancel);
                getPopupDialog().setButtonsVisibility(View.VISIBLE);
                getPopupDialog().setRightText(R.string.confirm);
                getPopupDialog().setMessage(getString(R.string.prompt_del_source));
                getPopupDialog().setData(data);
                showPopup();
            }
            break;
            case 0: {
                getPopupDialog().setButtonsVisibility(View.VISIBLE);
                getPopupDialog().setLeftText(R.string.cancel);
                getPopupDialog().setRightText(R.string.confirm);
                getPopupDialog().setMessageRes(R.string.directed_back_prompt);
                getPopupDialog().setData(data);
                showPopup();
            }
            break;
            case 2: {
                getPopupDialog().setLeftText(R.string.known);
                getPopupDialog().setButtonsVisibility(View.GONE);
                // Types 2 and 15 require data to be a SourceRecord, and type 23 requires a String,
                // because each is cast without a check.
                SourceRecord sourceRecord = (SourceRecord) data;
                getPopupDialog().setData(data);
                // The message is set only for a USB device or a USB camera. Other input types show
                // the popup with whatever message it already holds.
                if (sourceRecord.getVideoSource() == InputType.USB_Device) {
                    getPopupDialog().setMessage(getString(R.string.prompt_no_permission, sourceRecord.getDisplayName(), getString(R.string.coding_device)));
                } else if (sourceRecord.getVideoSource() == InputType.USB_Camera) {

                    getPopupDialog().setMessage(getString(R.string.prompt_no_permission, sourceRecord.getDisplayName(), getString(R.string.live_source_usbcam)));
                }
                showPopup();
            }
            break;
            case 9: {
                getPopupDialog().setMessage(getString(R.string.airplay_open_tip, service.getDeviceName()));
                getPopupDialog().setLeftText(R.string.i_known);
                getPopupDialog().setButtonsVisibility(View.GONE);
                showPopup();
            }
            break;
            case 23: {
                String server = (String) data;
                // With no push address, the user is offered Settings. With an address, the prompt
                // shows the address and offers edit, ok and no.
                if (AppUtils.isBlank(server)) {
                    getPopupDialog().setMessageRes(R.string.propmt_no_push_addr_msg);
                    getPopupDialog().setLeftText(R.string.cancel);
                    getPopupDialog().setRightText(R.string.setting);
                    getPopupDialog().setButtonsVisibility(View.VISIBLE);
                    showPopup();
                } else {
                    getPopupDialog().setMessage(getString(R.string.propmt_has_push_addr_msg, server));
                    getPopupDialog().setLeftText(R.string.edit);
                    getPopupDialog().setRightText(R.string.ok);
                    getPopupDialog().setVisibility(View.VISIBLE);
                    getPopupDialog().setNeutralText(R.string.no);
                    getPopupDialog().setButtonsVisibility(View.VISIBLE);
                    showPopup();
                }
            }
            break;
            case 10: {
                if (service != null) {
                    final String recordPath = service.getRecordPath();
                    File outDir = new File(recordPath);
                    // The record directory is created first so free space can be measured on it.
                    // If it still does not exist, avail stays 0 and the prompt shows zero free
                    // space.
                    if (!outDir.exists()) {
                        outDir.mkdirs();
                    }
                    long avail = 0;
                    if (new File(recordPath).exists()) {
                        avail = FileUtils.getAvailableSizeKb(recordPath);
                    }
                    // Types 4, 5, 10, 13 and 15 make the popup non-cancelable, so it must be
                    // closed with a button.
                    getPopupDialog().setCancelable(false);
                    getPopupDialog().setMessage(String.format(getString(R.string.record_save_file_and_space_tip), PathUtils.toSdcardPath(recordPath), AppUtils.formatSize(avail)));
                    getPopupDialog().setLeftText(R.string.known);
                    getPopupDialog().setButtonsVisibility(View.GONE);
                    showPopup();
                }
            }
            break;
            case 3: {
                getPopupDialog().setLeftText(R.string.known);
                getPopupDialog().setButtonsVisibility(View.GONE);
                getPopupDialog().setMessage(getString(R.string.prompt_play_mode_more));
                getPopupDialog().setData(data);
                showPopup();
            }
            break;
            case 5: {
                getPopupDialog().setCancelable(false);
                getPopupDialog().setMessage(getString(R.string.record_capacity_insufficient_prompt));
                getPopupDialog().setLeftText(R.string.known);
                getPopupDialog().setRightText(R.string.confirm);
                getPopupDialog().setButtonsVisibility(View.GONE);
                showPopup();

            }
            break;
            case 4: {
                getPopupDialog().setCancelable(false);
                // A null msg falls back to the stock capacity alarm text built from the configured
                // alarm size. A non-null msg is shown as given.
                if (msg == null) {
                    msg = getString(R.string.show_capacity_alarm_prompt, ShowLiveSettings.getCapacityAlarmSize() + "");
                }
                getPopupDialog().setMessage(msg);
                getPopupDialog().setLeftText(R.string.known);
                getPopupDialog().setRightText(R.string.confirm);
                getPopupDialog().setButtonsVisibility(View.GONE);
                showPopup();
            }
            break;
            case 7: {
                getPopupDialog().setMessageRes(R.string.propmt_transport_push);
                getPopupDialog().setLeftText(R.string.propmt_transport_push_left_btn);
                getPopupDialog().setRightText(R.string.propmt_transport_push_right_btn);
                getPopupDialog().setButtonsVisibility(View.VISIBLE);
                getPopupDialog().setData(data);
                showPopup();
            }
            break;
            case 15: {
                getPopupDialog().setCancelable(false);
                getPopupDialog().setData(data);
                SourceRecord sourceRecord = (SourceRecord) data;
                getPopupDialog().setMessage(getString(R.string.prompt_delete, sourceRecord.getDisplayName() == null ? "" : sourceRecord.getDisplayName()));
                getPopupDialog().setButtonsVisibility(View.VISIBLE);
                getPopupDialog().setRightText(R.string.confirm);
                getPopupDialog().setLeftText(R.string.cancel);
                showPopup();
            }
            break;
            case 13: {
                getPopupDialog().setCancelable(false);
                getPopupDialog().setMessage(msg);
                getPopupDialog().setData(data);
                getPopupDialog().setButtonsVisibility(View.VISIBLE);
                getPopupDialog().setLeftText(R.string.cancel);
                getPopupDialog().setRightText(R.string.confirm);
                showPopup();
            }
            break;
            // Any other type changes the popup's type, data and visibility but does not show it.
            default:
        }
    }

 
    private void updateViewSize(int width, int height) {
        // The new size is stored before the info text is refreshed.
        resolution.x = width;
        resolution.y = height;
        HmLogger.logDebug(getClassTag(), "update view size=(" + width + "," + height + ")");
        updateInfoText();
    }

    private void ensureSettingsDialog() {
        // The dialog is built once. layoutMode, the service and the preference defaults (border
        // off, logo on) are read only at creation time, so later changes to them do not reach an
        // existing dialog.
        if (bitrateManager == null) {
            bitrateManager = new CacheRecorder(this);
            bitrateManager.setSnService(service);
            bitrateManager.setScreenMode(layoutMode);

            bitrateManager.setSourceModeBorder(PrefsStore.loadBooleanForDefault(PrefKey.setBoarderCheck, false));
            bitrateManager.setModeSwitch(SourceHelper.getTransitionType());
            bitrateManager.setCacheRecorderLogoChecked(PrefsStore.loadBooleanForDefault(PrefKey.setCahceRecorderLogoCheck, true));
            bitrateManager.setSettingListener(new CacheRecorder.RecordSettingListener() {
                @Override
                public void onModeSwitched(int mode) {
                    // The transition choice is always saved. It reaches the live encoder only when
                    // both the service and its encoder config exist.
                    EncoderConfig.TransitionType type = EncoderConfig.TransitionType.fromId(mode);
                    SourceHelper.saveTransitionType(type);
                    if (service != null) {
                        EncoderConfig encoder = service.getEncoderConfig();
                        if (encoder != null) {
                            encoder.setTransitionType(type);
                        }
                    }
                }

                @Override
                public void onSourceBorderChanged(boolean enable) {
                    PrefsStore.saveBooleanFor(PrefKey.setBoarderCheck, enable);
                    applyBorderSetting();
                }

                @Override
                public void onCacheRecorderLogoChanged(boolean enable) {
                    setCacheLogoCheck(enable);
                }

                @Override
                public void onMirrorAngleChanged(int index) {
                    // The same pattern applies here: the mirror choice is always saved, and it is
                    // pushed to the encoder only when one is available.
                    MirrorMode type = MirrorMode.fromValue(index);
                    SourceHelper.saveMirrorAngle(type);
                    if (service != null) {
                        EncoderConfig encoder = service.getEncoderConfig();
                        if (encoder != null) {
                            encoder.setProfileLevel(type);
                        }
                    }
                }

                @Override
                public void onCacheRecorderChanged(boolean enable) {
                    setCacheRecorder(enable);
                }

                @Override
                public void onSeekStart(CacheRecorder.SettingItem item) {

                }

                @Override
                public void onSeekProgress(CacheRecorder.SettingItem item, int progress, boolean fromUser) {
                    // Progress changes made by code rather than by the user are ignored, so
                    // setting the bar programmatically never rewrites the label. The label also
                    // stays unchanged while there is no service.
                    if (fromUser) {
                        if (service != null) {
                            int target = 0;
                            if (item == CacheRecorder.SettingItem.bitrate) {

                                // The seek bar works in steps of 100 above bitrateMin, so progress
                                // 25 with bitrateMin 0 shows 2500. While dragging, only the label
                                // changes.
                                target = progress * 100 + bitrateMin;
                                bitrateManager.setBitrateText(target);
                            }
                        }
                    }
                }

                @Override
                public void onSeekStop(CacheRecorder.SettingItem item) {
                    if (item == CacheRecorder.SettingItem.bitrate) {
                        // The rate is read back from the bar, not from the last drag event, so it
                        // also holds when the thumb is released without a user move. Example:
                        // progress 40 plus bitrateMin 0 gives 4000.
                        int rate = bitrateManager.getProgress(item) * 100 + bitrateMin;
                        HmLogger.logDebug(getClassTag(), "update rate=" + rate);
                        bitrateManager.setBitrateText(rate);
                        // The rate is stored in its displayed unit. Only the service receives the
                        // SourceHelper.toByteRate conversion.
                        PrefsStore.saveIntFor(PrefKey.outBitrate, rate);
                        HmLogger.logDebug(getClassTag(), "save rate=" + rate);
                        service.setOutputBitrate(SourceHelper.toByteRate(rate));
                    }
                }
            });
            bitrateManager.setOnKeyListener(keyListener);
        }
    }

    @BindView(R.id.mode_layout)
    View mDirectedRecyclerview;
    @BindView(R.id.logo_btn)
    View mLogoBtn;
    @BindView(R.id.logo_btn_text)
    TextView mLogoBtnTextView;
    @BindView(R.id.os_recycleView)
    RecyclerView mOsRecyclerView;
    @BindView(R.id.volume_btn)
    View mVolumeBtn;
    @BindView(R.id.local_volume)
    VolumeView mLocalVolume;//本机音频的音量
    @BindView(R.id.usb_volume)
    VolumeView mLocalUsbVolume;//本机USB音频的音量
    @BindView(R.id.record_anim_image)
    ImageView mRecordAnimImageView;

    private void setLogoMode(boolean logoSelected) {
        // In logo mode the volume button and the mode list are hidden, the list swaps to the OS
        // view, and the button label names the view it will switch back to.
        if (logoSelected) {
            mVolumeBtn.setVisibility(View.GONE);
            mLogoBtn.setSelected(true);
            mLogoBtnTextView.setText(R.string.meeting_btn_text_mode);
            mDirectedRecyclerview.setVisibility(View.GONE);
            mOsRecyclerView.setVisibility(View.VISIBLE);
            // The dialog and title are refreshed only when entering logo mode. Leaving it does not
            // refresh them.
            deviceInfo.refreshGameDialog();
            deviceInfo.refreshTitle();
        } else {
            mVolumeBtn.setVisibility(View.VISIBLE);
            mLogoBtnTextView.setText(R.string.meeting_btn_text_os);
            mLogoBtn.setSelected(false);
            mDirectedRecyclerview.setVisibility(View.VISIBLE);
            mOsRecyclerView.setVisibility(View.GONE);
        }
    }

    private void showRecordAnim() {
        // The image is made visible before the animation starts.
        mRecordAnimImageView.setVisibility(View.VISIBLE);
        startRecordAnim();
    }


    private void updateVolume(String deviceName, int volume, boolean playing) {
        // The volume arrives on a 0 to 100 scale and the meters take a fraction, so 75 becomes
        // 0.75.
        float volumeF = Float.valueOf(volume) / 100f;
        // Local audio goes to one of the two fixed meters, chosen by whether the device is USB
        // audio. Every other device goes to the meter inside its panel row.
        if (DeviceChecks.isSpecialDevice(deviceName)) {
            List<Integer> lockAry = funcPanel.getVolumeLockIndexes();
            if (lockAry != null && lockAry.size() > 0) {
                // the local volume is shown only while one of these indexes is selected or enabled
                boolean lock = false;
                for (int i : lockAry) {
                    if (leftPanel.isSelected(i) || isFunctionEnabled(i)) {
                        lock = true;
                        break;
                    }
                }
                // No lock index is selected or enabled, so the local meter reads 0 even though
                // audio is playing.
                if (!lock) {
                    volumeF = 0f;
                }
            }
            if (DeviceChecks.isUsbAudio(deviceName)) {
                mLocalUsbVolume.setPlay(playing);
                mLocalUsbVolume.setPer(volumeF);
            } else {
                mLocalVolume.setPlay(playing);
                mLocalVolume.setPer(volumeF);
            }
        } else {
            int rightIndex = rightPanel.findDeviceIndex(deviceName);
            // A device found in the right panel updates its meter only while that row is selected.
            // Rows in the left panel update whether or not they are selected.
            if (rightIndex != -1) {
                Line6ViewHolder holder = rightPanel.getViewHolder(rightIndex);
                if (holder != null && rightPanel.isSelected(rightIndex)) {
                    // Hidden meters are left untouched.
                    if (holder.volumeView.getVisibility() == View.VISIBLE) {
                        holder.volumeView.setPer(volumeF);
                    }
                }

            } else {
                // The left panel is searched only when the right panel has no match. Nothing here
                // checks this index before looking up the holder, so an unknown device is skipped
                // only if no holder comes back for it.
                int leftIndex = leftPanel.findDeviceIndex(deviceName);
                Line6ViewHolder holder = leftPanel.getViewHolder(leftIndex);
                if (holder != null) {
                    if (holder.volumeView.getVisibility() == View.VISIBLE) {
                        holder.volumeView.setPer(volumeF);
                    }
                }
            }
        }
    }

   
    /**
     * The dialog is built once, from a copy of sourceItems taken at that moment. Items added to
     * sourceItems afterwards are not in this list.
     */
    private void ensureSourceDialog() {
        if (sourceListDialog == null) {
            List<Object> ary = new ArrayList<>();
            ary.addAll(sourceItems);
            (sourceListDialog = DialogHelper.createSourceItemListDialog(this, ary, new OnItemActionListener() {
                @Override
                public void onItemClick(View view, int position, Object itemData) {
                    // The dialog's tag must hold the Integer content slot before the dialog is
                    // shown. Every branch below targets that slot.
                    Integer contentIndex = (Integer) sourceListDialog.getTag();
                    // A failed login check returns early, so the dialog stays open.
                    if (!LiveUtils.checkLoginForSource(MeettingDirectorLiveActivity.this, itemData)) {
                        return;
                    }
                    if (itemData instanceof SourceRecord) {
                        SourceRecord sr = (SourceRecord) itemData;
                        // Both document input types open the same picker. The source type is
                        // passed along so the picker knows which one was chosen.
                        if (sr.getVideoSource() == InputType.Word || sr.getVideoSource() == InputType.Word_HM) {
                            Intent intent = new Intent(MeettingDirectorLiveActivity.this, PPTPickActivity.class);
                            intent.putExtra(IntentKey.index.key(), contentIndex);
                            intent.putExtra(IntentKey.type.key(), sr.getVideoSource().value());
                            // The request codes used here are 235 for documents, 233 for images,
                            // 230 to edit an existing source and 231 to add a new one.
                            startActivityForResult(intent, 235);
                        } else {
                            if (sr.getVideoSource() == InputType.Image) {
                                Intent i = new Intent(MeettingDirectorLiveActivity.this, BmpMoreImagePickActivity.class);
                                i.putExtra(IntentKey.index.key(), contentIndex);
                                startActivityForResult(i, 233);

                            } else {
                                // The delete and edit buttons take priority over a plain row
                                // click. Both return before the dismiss at the end, so the source
                                // list stays open behind the next screen or prompt.
                                if (view.getId() == R.id.item_delete) {
                                    handleAction(15, sr);
                                    return;
                                }

                                if (view.getId() == R.id.item_edit) {
                                    // Editing branches on getRealLoss for Record and Mp4 but on
                                    // the video source for Rtmp. A source that matches none of
                                    // these does nothing here and still returns.
                                    if (sr.getRealLoss() == SourceType.Record) {
                                        Intent intent = new Intent(MeettingDirectorLiveActivity.this, InputAddRecordActivity.class);
                                        intent.putExtra(IntentKey.flag.key(), true);
                                        intent.putExtra(IntentKey.parcelable.key(), sr);
                                        startActivityForResult(intent, 230);

                                    } else if (sr.getVideoSource() == InputType.Rtmp) {
                                        Intent intent = new Intent(MeettingDirectorLiveActivity.this, InputAddRtmpActivity.class);
                                        intent.putExtra(IntentKey.flag.key(), true);
                                        intent.putExtra(IntentKey.parcelable.key(), sr);
                                        startActivityForResult(intent, 230);

                                    } else if (sr.getRealLoss() == SourceType.Mp4) {
                                        Intent intent = new Intent(MeettingDirectorLiveActivity.this, InputAddVideoActivity.class);
                                        intent.putExtra(IntentKey.flag.key(), true);
                                        intent.putExtra(IntentKey.parcelable.key(), sr);
                                        startActivityForResult(intent, 230);
                                    }
                                    return;
                                }


                                setLocalSource(contentIndex, sr);
                            }
                        }
                    } else if (itemData instanceof DevRecord) {
                        DevRecord record = (DevRecord) itemData;
                        // The loading dialog is given the slot and the device before the connect
                        // starts, so the result can be tied back to this choice. The spinner shows
                        // even when there is no service.
                        getLoadingDialog().setSelectedIndex(contentIndex);
                        getLoadingDialog().setDevRecord(record);
                        if (service != null) {
                            service.connectDevice(record.getDisplayIp());
                        }
                        showLoadingProgress(R.string.processing);
                    } else if (DeviceSourceManager.isKnownSource(itemData)) {
                        dismissLoading();
                        // The slot is filled directly only when interceptConnect returns true.
                        // Otherwise nothing here assigns the source.
                        if (displayController.interceptConnect(contentIndex, itemData)) {
                            SourceRecord sr = SourceHelper.createSourceItem(itemData);
                            setLocalSource(contentIndex, sr);
                        }
                    } else if (itemData instanceof AddSourceKind) {
                        AddSourceKind kind = (AddSourceKind) itemData;
                        // Each add-source kind opens its own form and returns without dismissing
                        // the list.
                        if (AddSourceKind.record == kind) {
                            Intent intent = new Intent(MeettingDirectorLiveActivity.this, InputAddRecordActivity.class);
                            intent.putExtra(IntentKey.flag.key(), true);
                            startActivityForResult(intent, 231);
                            return;
                        } else if (AddSourceKind.recordscreen == kind) {
                            Intent intent = new Intent(MeettingDirectorLiveActivity.this, RecordScreenPickActivity.class);
                            intent.putExtra(IntentKey.flag.key(), true);
                            startActivityForResult(intent, 231);
                            return;
                        } else if (AddSourceKind.rtmp == kind) {
                            Intent intent = new Intent(MeettingDirectorLiveActivity.this, InputAddRtmpActivity.class);
                            intent.putExtra(IntentKey.flag.key(), true);
                            startActivityForResult(intent, 231);
                            return;
                        } else if (AddSourceKind.video == kind) {
                            Intent intent = new Intent(MeettingDirectorLiveActivity.this, InputAddVideoActivity.class);
                            intent.putExtra(IntentKey.flag.key(), true);
                            startActivityForResult(intent, 231);
                            return;
                        } else if (AddSourceKind.interactive == kind) {
                            // The interactive dialog is hidden only after requireLogin returns
                            // true.
                            if (LiveUtils.requireLogin(MeettingDirectorLiveActivity.this)) {
                                pendingAction.hideInteractiveDialog();
                            }
                        } else if (AddSourceKind.dlna == kind) {
                            clickDLNA();
                        }

                    }
                    // Reached by a plain source pick, a device, a known source, or the interactive
                    // and DLNA kinds.
                    DialogHelper.dismissDialogSafely(sourceListDialog);
                }
            })).setEditableChecker(new SourceListItemDialog.ListDialogAdapter.EditableChecker() {
                @Override
                public boolean isEditable(Object itemData) {
                    // Only Rtmp and File sources count as editable. Any other item, including
                    // devices and add-source kinds, reports false.
                    if (itemData instanceof SourceRecord) {
                        SourceRecord sr = (SourceRecord) itemData;
                        if (sr.getVideoSource() == InputType.Rtmp || sr.getVideoSource() == InputType.File) {
                            return true;
                        }
                    }
                    return false;
                }
            });
            sourceListDialog.setOnKeyListener(keyListener);
            // The DLNA entry starts unchecked each time the dialog is built.
            sourceListDialog.setChecked(AddSourceKind.dlna.toString(), false);
        }
    }
}
