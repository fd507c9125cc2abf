package com.hm.live.ui.activity.daobo8;

import android.app.Dialog;
import android.graphics.Point;
import android.view.KeyEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.base2.BaseCompatActivity;

import butterknife.BindView;

import app.camera.ImageSlidePlayer;

import com.hm.live.R;
import com.hm.live.mode.mlc.RtmpRecord;
import com.hm.live.ui.activity.ShowLiveSettings;
import com.hm.live.ui.activity.daobo6.Line6ViewHolder;
import com.hm.live.ui.widgets.ListSourceItemDialog;

import config.DevUtils;
import app.config2.PrefKey;

import app.crop.CacheRecorder;
import app.crop.PicsDialog;
import app.crop.VideoSettingsDialog;

import device.DeviceHelper;

import app.util3.AppUtils;
import app.util3.DeviceChecks;
import app.util3.HmLogger;
import app.util3.LiveReporter;
import app.util3.PrefsStore;
import app.util3.WifiHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import app.listener.AccountListener;
import app.listener.CallbackD;
import app.listener.HeaderCallback;
import app.listener.ItemListCallback;
import listener.LifecycleListener2;
import app.listener.MapListener;
import app.listener.MarkerCallbackC;
import app.listener.MessageListener2;
import app.listener.ModeRecordListener;
import app.listener.PairListener2;
import app.listener.PairListener3;
import app.listener.PlaceholderListener3;
import listener.PlayerListener;
import app.listener.RecordsListener;
import app.listener.ReportListener2;
import app.listener.ReservedListener;
import app.listener.RtmpListener;
import app.listener.RtmpListener2;
import app.listener.SoundEffectListener;
import app.listener.TextKeyListener;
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
import app.dispatch.VideoViewListener;

import app.model3.RtspType;

import app.stream.OverlayItem;
import app.stream.SessionInfo;
import app.stream.SourceRecord;
import app.stream.StreamSession;
import app.stream.StreamTarget;

import app.audio.type.DeviceType;
import app.audio.type.InputType;
import app.audio.type.OpenState;
import type.SourceType;

import app.util2.DialogHelper;
import util.EffectController;
import app.util2.LiveUtils;
import app.util2.SourceHelper;

public class DirectedLiveActivity8 extends BaseCompatActivity implements VideoViewListener, HeaderCallback,
        TextListener, FlagListener, RectListener,
        ReservedListener, TextKeyListener, MessageListener2, MarkerCallbackC, AudioCaptureListener, StringListener,
        RecordsListener, PlaceholderListener3, TextListener2, StatusListener,
        ValueListener, FloatListener, ItemListCallback, PairListener3, ModeRecordListener, IntTextListener,
        PairListener2, SoundEffectListener, MapListener,
        ResetListener, ClearListener, TextOnlyListener, ActionListener, ReadyListener, DeviceListener, SizeListener, UserViewListener, SurfaceListener, FlagIndexListener, TimeListener, RangeListener, ReportListener2, ListChangeListener, IndexedListener, NoticeListener, RtmpListener, AccountListener, RtmpListener2, CallbackD, PlayerListener, LifecycleListener2, ItemListener, listener.SizeListener, TripleListener, FinishListener, HdmiListener, CaptureSink
        , DeviceHelper {

    private int bitIndex = -1;
    private int fpsIndex = -1;
    private int lastBrightness = -1;

    private int heightIndex = -1;
    PicsDialog imagePopup;

    private int inputBitrate2 = -1;

    private int codecIndex = -1;
    private int audioIndex = -1;
    private long elapsedTime;
    EffectController effectController;
    @BindView(R.id.text_info)
    TextView mInfoText;
    @BindView(R.id.text_bit)
    TextView mBitText;
    @BindView(R.id.text_time)
    TextView mTimeText;
    @BindView(R.id.text_temp)
    TextView mTempTextView;
    private int lastCameraIndex = -1;

    Timer timer;
    private Timer refreshTimer;
    private TimerTask refreshTask;
    TimerTask backgroundTask;
    int holderHeight;
    private boolean danmuEnabled;
    private boolean hasOverlay;
    private boolean bitrateAuto;

    private ArrayList<StreamTarget> activeChannels = new ArrayList<>();
    /**
     * Camera input types mapped to whether they are enabled. An absent key is treated as disabled.
     */
    private Map<InputType, Boolean> cameraEnabled = new HashMap<>();
    private Point screenSize = new Point();
    boolean activeFlag = false;

    private boolean camStateReady = false;
    private boolean dirty = false;
    private boolean isLive = false;
    /**
     * Source names that mark a slot for the cache recorder logo.
     */
    private Set<String> usedNames = new HashSet<>();

    LiveReporter statusReporter;
    private CacheRecorder cameraConfig;
    private OverlayItem[] cacheLogos;
    private boolean cameraHdmiOff;
    private VideoSettingsDialog audioSource;

    private ListView listView;

    private SourceRecord extraSourceItem;
    private ListSourceItemDialog sourceDialog;
    private Dialog hintDialog;
    private Dialog atmosphereDialog;
    private Dialog rtmpDialog;

    private String currentSource;
    /**
     * Slot indices that currently show a cache recorder logo.
     */
    private Set<Integer> cacheLogoIndices = new HashSet<>();
    @BindView(R.id.danmu_btn)
    ImageView mDanmuBtn;
    @BindView(R.id.black_btn)
    ImageView mBlackBtn;
    @BindView(R.id.btn_cache_recorder)
    View mCacheRecorderBtn;

    @BindView(R.id.danmu_btn_text)
    TextView mDanmuBtnText;
    @BindView(R.id.black_btn_text)
    TextView mBlackBtnText;
    @BindView(R.id.rtsps_btn)
    ImageView mRtspSBtn;
    @BindView(R.id.text_delay_publish)
    TextView mDelayPublishText;
    @BindView(R.id.share_screen_btn)
    ImageView mShareScreenBtn;
    @BindView(R.id.transport_btn_lyt)
    View mTransportBtnLyt;

    private class PinchZoomListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // A dead band from 0.99 to 1.01 keeps small finger jitter from flipping the layout.
            // Spreading past 1.01 enlarges the container, and pinching below 0.99 shrinks it.
            if (scaleEnabled && !isDegreeModeEnabled()) {
                final float s = detector.getScaleFactor();
                if (s != 1) {
                    if (s > 1.01) {
                        setFullContainer(true);
                    } else if (s < 0.99) {
                        setFullContainer(false);
                    }
                }
            }
            // Returning true lets the detector take this event as handled, so the next scale
            // factor is measured from here and not from the gesture start.
            return true;
        }
    }

    private void reportRtmpState(SourceHelper.Quality quality) {
        if (statusReporter != null) {
            statusReporter.setPrimaryStream(quality);
        }
    }

    private void setBlackButtonState(boolean selected) {
        mBlackBtn.setSelected(selected);
        mBlackBtnText.setSelected(selected);
    }

    private void restoreDisplayState() {
        stopRtmpTagAnimation();
    }

    private void startRtmpServer() {
        // The RTMP server needs a network address. Without one, only a toast is shown and nothing
        // starts.
        if (!WifiHelper.hasNetworkAddress(getApplicationContext())) {
            showErrorToastResTimed(R.string.rtmp_server_toast_no_wifi, Toast.LENGTH_LONG);
            return;
        }
        // With no service nothing happens at all, not even a toast.
        if (service != null) {
            updateRtmpState(true);
            service.startRtmpService();
            showErrorToastResTimed(R.string.rtmp_server_start_toast, Toast.LENGTH_LONG);
            DialogHelper.showDialogSafely(rtmpDialog);
            sendRecorderCommand(LiveReporter.ReportEvent.rtmpServiceOpen, null);
        }
    }

    private void reportRtspState(SourceHelper.Quality quality) {
        if (statusReporter != null) {
            statusReporter.setSecondaryStream(quality);
        }
    }

    /**
     * Keys F4 to F12 mute, raise or lower the volume of the first three audio channels.
     */
    private boolean handleKeyCode(int keyCode, KeyEvent event) {
        // With the feature off no key is consumed, and all keys fall through to the caller.
        if (!DevUtils.isFeatureEnabled()) {
            return false;
        }

        // Both key down and key up return true, so neither reaches other handlers, but the volume
        // action runs only on down. F4 to F6 act on channel 0, F7 to F9 on channel 1, and F10 to
        // F12 on channel 2.
        switch (keyCode) {
            case KeyEvent.KEYCODE_F4:
                if(isKeyDown(event)) {
                    handleVolumeAction(0, VideoSettingsDialog.VolumeAction.mute);
                }
                return true;
            case KeyEvent.KEYCODE_F5:
                if(isKeyDown(event)) {
                    handleVolumeAction(0, VideoSettingsDialog.VolumeAction.add);
                }
                return true;
            case KeyEvent.KEYCODE_F6:
                if(isKeyDown(event)) {
                    handleVolumeAction(0, VideoSettingsDialog.VolumeAction.sub);
                }
                return true;

            case KeyEvent.KEYCODE_F7:
                if(isKeyDown(event)) {
                    handleVolumeAction(1, VideoSettingsDialog.VolumeAction.mute);
                }
                return true;
            case KeyEvent.KEYCODE_F8:
                if(isKeyDown(event)) {
                    handleVolumeAction(1, VideoSettingsDialog.VolumeAction.add);
                }
                return true;
            case KeyEvent.KEYCODE_F9:
                if(isKeyDown(event)) {
                    handleVolumeAction(1, VideoSettingsDialog.VolumeAction.sub);
                }
                return true;
            case KeyEvent.KEYCODE_F10:
                if(isKeyDown(event)) {
                    handleVolumeAction(2, VideoSettingsDialog.VolumeAction.mute);
                }
                return true;
            case KeyEvent.KEYCODE_F11:
                if(isKeyDown(event)) {
                    handleVolumeAction(2, VideoSettingsDialog.VolumeAction.add);
                }
                return true;
            case KeyEvent.KEYCODE_F12:
                if(isKeyDown(event)) {
                    handleVolumeAction(2, VideoSettingsDialog.VolumeAction.sub);
                }
                return true;
        }

        return false;
    }

    private void setCacheRecorder(boolean active) {
        if (service != null) {
            if (active) {
                service.startCacheRecorder(service.getDotVideoPath(), ShowLiveSettings.getCacheRecorderTime());
                mCacheRecorderBtn.setVisibility(View.VISIBLE);
                // The TRUE tag marks the recorder as running. It is cleared with the button when
                // stopping. Nothing changes without a service.
                mCacheRecorderBtn.setTag(Boolean.TRUE);
            } else {
                service.stopCacheRecorder();
                mCacheRecorderBtn.setVisibility(View.GONE);
                mCacheRecorderBtn.setTag(null);
            }
        }
    }

    private void refreshTransport() {
        stopRtspTagAnimation();
    }

    private void toggleRtspServer(RtspType type) {
        if (service == null || type == null) {
            return;
        }
        // The type is stored on the button before toggling. Any type other than RtspS or Sip still
        // flips the button state and sends the report, but starts no server.
        mRtspSBtn.setTag(type);
        setRtspsState(!mRtspSBtn.isSelected());
        sendRecorderCommand(LiveReporter.ReportEvent.rtspServiceOpen, null);
        switch (type) {
            case RtspS:
                service.startRtspsServer();
                showErrorToast(getString(R.string.rtsp_server, getString(R.string.rtsps_tag)));
                break;
            case Sip:
                service.startSipServer();
                showErrorToast(getString(R.string.rtsp_server, getString(R.string.sip_tag)));
                break;
            default:
                break;
        }
    }

    private void updateTemperature(String temperature) {
        // The Celsius sign is added for display only. The reporter gets the bare value.
        mTempTextView.setText(temperature + "℃");

        if (statusReporter != null) {
            statusReporter.setTemperature(temperature);
        }
    }

    private void updateCacheRecorderLogos(Set<Integer> playingIndices) {
        // Missing input, or the preference being off, clears every logo and skips the per-slot
        // pass.
        if (playingIndices == null || cacheLogos == null || cameraConfig == null || !cameraConfig.isCacheRecorderLogoChecked()) {
            removeAllCacheLogos();
            return;
        }

        // Source slots are fixed at ten, indices 0 to 9, matching the holder loops and bounds
        // elsewhere in this class.
        for (int i = 0; i < 10; i++) {
            final String name = getSourceName(i);
            final boolean isCacheRecorderTag = name != null && usedNames.contains(name);
            final boolean hasCacheRecoderLogo = cacheLogoIndices.contains(i);
            final boolean isPlaying = playingIndices.contains(i);
            HmLogger.logDebug(getClassTag(), "updateCacheRecorderLogo index=" + i + ",isPlaying=" + isPlaying + ",isCacheRecorderTag=" + isCacheRecorderTag + ",hasCacheRecoderLogo=" + hasCacheRecoderLogo);

            // A slot carries the cache recorder logo only while it is playing and its name is in
            // usedNames. Every other slot loses it. Logos are added or removed only on a change,
            // so repeated calls never stack a second logo on one slot.
            if (!isPlaying) {
                if (hasCacheRecoderLogo) {
                    removeCacheLogo(i);
                }
            } else if (isCacheRecorderTag) {
                if (!hasCacheRecoderLogo) {
                    addCacheLogo(i);
                }
            } else if (hasCacheRecoderLogo) {
                removeCacheLogo(i);
            }
        }
    }

    private void dismissHintDialog() {
        if (hintDialog != null) {
            hintDialog.dismiss();
        }
    }

    private void refreshSourceDialog() {
        if (sourceDialog != null && sourceDialog.isShowing()) {
            // The dialog's tag must hold the slot index as an Integer. A null tag throws on
            // unboxing.
            final int index = (Integer) sourceDialog.getTag();
            showSourcePicker(index, false);
        }
    }

    private void startRtmpPush() {
        if (service != null) {
            RtmpRecord rtmpRecord = new RtmpRecord();
            // At least one active channel is required here, since get(0) throws on an empty list.
            rtmpRecord.setName(activeChannels.get(0).getUrl());
            rtmpRecord.setPath(getString(R.string.show_touch_on));
            int code = service.pushRtmp(rtmpRecord, null);
            // A code that is not a special state means the push started and a loader is shown.
            // Otherwise the failure is shown and view tags are cleared.
            if (DeviceChecks.isNotSpecialState(code)) {
                showLoading();
            } else {
                showSubmitFailure(code);
                // Clearing the tags here drops whatever button tag requested the push.
                clearViewTags();
            }
        }
    }

    private void setCacheRecorderEnabled(boolean checked) {
        // The choice is saved before acting on it, so it holds across restarts.
        PrefsStore.saveBooleanFor(PrefKey.setCahceRecorderLogoCheck, checked);
        if (checked) {
            collectActiveIndices();
        } else {
            removeAllCacheLogos();
        }
    }

    private void dismissPopupMenu() {
        if (audioSource != null) {
            audioSource.dismiss();
        }
    }

    private void updateTransportVisibility() {
        startPendingRecord(false);
        // The transport row is shown only when danmu or an overlay is enabled. When shown it
        // starts in the not-pushing state.
        if (danmuEnabled || hasOverlay) {
            mTransportBtnLyt.setVisibility(View.VISIBLE);
            setTransportState(false);
        } else {
            mTransportBtnLyt.setVisibility(View.GONE);
        }
    }

    private void setTransportState(boolean isPushing) {
        setTransportState2(isPushing);
        updateInfoText();
    }

    private void updateCamState() {
        // dirty is cleared first, so an exception from the camera calls leaves it false. Otherwise
        // it ends up equal to zoom support. The flashlight and toggle flags are only logged.
        dirty = false;
        HmLogger.logDebug(getClassTag(), "updateCamState_____");

        if (camStateReady) {
            if (service != null && service.getCamera() != null) {
                try {
                    boolean camSwitch = this.service.getCamera().isFlashlightEnabled();
                    boolean whiteSwitch = this.service.getCamera().isCamToggleEnabled();
                    boolean supportZoom = this.service.getCamera().isZoomEnabled();
                    dirty = supportZoom;
                    HmLogger.logDebug(getClassTag(), "update cam state zoomEnabled=" + supportZoom + ",flashlightEnabled=" + camSwitch + ",toggledCamEnabled=" + whiteSwitch);
                } catch (Exception pkEx) {
                }
            }
        } else {
            dirty = false;
            HmLogger.logDebug(getClassTag(), "update cam state false");
        }

    }

    /**
     * Both the timer and the task are cancelled and nulled, so calling this again is harmless.
     */
    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (backgroundTask != null) {
            backgroundTask.cancel();
            backgroundTask = null;
        }
    }

    private void updateMuteButtons() {
        // Unlike the other service users here, this does not check service for null, so callers
        // must ensure it is set.
        final List<StreamSession> sessions = service.getStreamSessions();

        for (int i = 0; i < 10; i++) {
            final Line6ViewHolder holder = getHolder4(i);
            if (!hasSource(i)) {
                holder.mute.setVisibility(View.INVISIBLE);
            } else {
                final SourceRecord item = getItem(i);
                // Conference sources are left untouched, so their mute button keeps whatever state
                // it had.
                if (item.getVideoSource() == InputType.Conference) {
                    // conference sources keep their mute button as it is
                } else if (LiveUtils.isSelectableType(item.getVideoSource())) {
                    // Hidden by default and shown only when a session with the same id as the item
                    // tag exists. Selected means paused, and the tag carries the session level.
                    holder.mute.setVisibility(View.INVISIBLE);
                    for (StreamSession session : sessions) {
                        if (session != null) {
                            if (AppUtils.equalsNullSafe(session.getId(), item.getTag())) {
                                holder.mute.setSelected(session.isPaused());
                                holder.mute.setTag(Integer.valueOf(session.getLevel()));
                                holder.mute.setVisibility(View.VISIBLE);
                                break;
                            }
                        }
                    }
                } else {
                    holder.mute.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    private void showConfirmDialog() {
        if (atmosphereDialog != null) {
            atmosphereDialog.show();
        }
    }

    private void bindSourceView(int i, SourceRecord source) {
        // Indices outside 0 to 9 are ignored, matching the ten holders.
        if (i >= 10 || i < 0) {
            return;
        }
        Line6ViewHolder holder = getHolder4(i);
        holder.name.setText(source.getName2());
        holder.setOpVisible(true);
        SourceHelper.setSourceTypeIcon(this.getApplicationContext(), holder.image, source.getRealLoss(), source.getName2());

        if (source.getVideoSource() == InputType.USB_Device) {
            // A missing entry counts as disabled and gets the USB camera background.
            Boolean enabled = cameraEnabled.get(source.getVideoSource());
            if (enabled == null || !enabled) {
                LiveUtils.setImageResourceSafely(holder.image, R.drawable.show_usbcam_bg);
            }
        } else if (DeviceChecks.isUsbCamera(source.getVideoSource())) {
            Boolean enabled = cameraEnabled.get(source.getVideoSource());
            if (enabled == null || !enabled) {
                LiveUtils.setImageResourceSafely(holder.image, R.drawable.show_usbcam_bg);
            }
        } else if (source.getVideoSource() == InputType.Camera && DevUtils.isFeatureEnabled()) {
            // On the first camera type, the HDMI background shows only while bitrateAuto is off.
            // On the second, it shows only while cameraHdmiOff is false.
            if (LiveUtils.isCameraN8Type(getApplicationContext(), source.getVideoSource(), source.getName2())) {
                if (!bitrateAuto) {
                    LiveUtils.setImageResourceSafely(holder.image, R.drawable.show_hdmi_bg);
                }
            } else if (LiveUtils.isCamera2N8Type(getApplicationContext(), source.getVideoSource(), source.getName2()) && !cameraHdmiOff) {
                LiveUtils.setImageResourceSafely(holder.image, R.drawable.show_hdmi_bg);
            }
        }
        holder.volumeView.setVisibility(View.VISIBLE);
        holder.volumeView.setCurrent(0);
        holder.add.setVisibility(View.GONE);
        holder.settingsBtn.setVisibility(View.VISIBLE);
        holder.fileProgress.setVisibility(View.GONE);
    }

    private void setDanmuState(boolean isSelected) {
        mDanmuBtn.setSelected(isSelected);
        mDanmuBtnText.setSelected(isSelected);
    }

    private void resetLiveInfo() {
        resetStats(false);
    }

    private void updateSourceList(ArrayList<String> nameList) {
        extraSourceItem.setFilePathList(nameList);
        if (service != null) {
            service.setExtraSourceItem(extraSourceItem);
        }
        if (imagePopup != null) {
            imagePopup.setPics(nameList);
            int indexOfPlayingPic = imagePopup.getSelectedIndex();
            // -1 means no picture is selected, so the first one becomes current. nameList must
            // then be non-empty, or get(0) throws.
            if (indexOfPlayingPic == -1) {
                imagePopup.setCurrentPic(nameList.get(0));
                indexOfPlayingPic = 0;
            }
            if (service != null) {
                final ImageSlidePlayer.ImageListController listControl = service.getImageController(extraSourceItem.getTag());
                if (listControl != null) {
                    listControl.setImages(nameList);
                    listControl.setIndex(indexOfPlayingPic);
                }
            }
        }
    }

    private void toggleShareScreen() {
        // Other view tags are cleared first, so only the share screen button carries a TRUE tag
        // when setPushing runs.
        clearViewTags();
        mShareScreenBtn.setTag(Boolean.TRUE);
        // Pushing is requested as the opposite of the current live state.
        setPushing(!isLive);
    }

    private void updateDelayText(int delay) {
        // A delay of 5 shows the prefix text followed by 5s.
        mDelayPublishText.setText(getString(R.string.text_delay_publish) + delay + "s");
    }

    private void resetStats(boolean isForce) {
        // The timer and elapsed time are reset only when neither live nor recording, unless
        // forced. The stream stats below are reset whenever not live, even while recording.
        if ((!isLive && !isRecordSelected()) || isForce) {
            if (refreshTimer != null) {
                refreshTimer.cancel();
                refreshTimer = null;
            }

            if (refreshTask != null) {
                refreshTask.cancel();
                refreshTask = null;
            }
            elapsedTime = 0;
            mTimeText.setText(null);
        }
        if (!isLive) {
            mInfoText.setText(null);
            mBitText.setText(null);
            // These all return to -1, their starting value.
            bitIndex = -1;
            fpsIndex = -1;
            lastBrightness = -1;
            heightIndex = -1;
            inputBitrate2 = -1;
            codecIndex = -1;
            audioIndex = -1;
            lastCameraIndex = -1;
            currentSource = null;
            reportRtmpState(null);
            reportRtspState(null);
        }
        // Runs in every case, so the info text reflects whatever was reset.
        updateInfoText();
    }

    private void setBorderEnabled() {
        service.setBorderEnabled(PrefsStore.loadBooleanForDefault(PrefKey.setBoarderCheck, false));
    }

    private void loadRtmpSources(List<SessionInfo> list) {
        // The three lists are rebuilt together. sourceItems and channelList gain an entry only for
        // sessions that have names, so they stay index-aligned with each other. rtmpCodeNames also
        // gets two fixed entries at its end, pull and stop. For example, 3 sessions where the
        // second has no names give 2 items, 2 channels and 4 labels.
        rtmpCodeNames.clear();
        channelList.clear();
        sourceItems.clear();

        // A null list leaves all three lists empty and also skips the two trailing labels, so the
        // view then shows no rows at all.
        if (list != null) {
            final int size = list.size();
            for (int i = 0; i < size; i++) {

                if (list.get(i).getNames() != null && list.get(i).getNames().size() > 0) {
                    // The label number follows the position in the incoming list, not the count of
                    // kept entries. If sessions 1 and 3 have names, the labels read 1 and 3.
                    String text = getString(R.string.rtmp_btn_source_name, "" + (i + 1));
                    final SourceRecord item = new SourceRecord();
                    item.setVideoSource(InputType.LocalRtmpService);
                    item.setTag(SourceHelper.toRtmpServerTag(list.get(i).getNames()));
                    item.setAudioSrcRecord(new StreamSession(DeviceType.LocalRtmpService, item.getTag()));
                    item.setUrl((String) list.get(i).getNames().get(0));
                    item.setDevType(SourceType.Rtmp);
                    item.setName2(text);
                    final SessionInfo channel = list.get(i);
                    if (channel != null && channel.getState() == OpenState.OPENED) {
                        text += getString(R.string.rtmp_channel_push_ing);
                    }
                    rtmpCodeNames.add(text);

                    sourceItems.add(item);

                    channelList.add(channel);
                }
            }
            rtmpCodeNames.add(getString(R.string.rtmp_pull_channel));
            rtmpCodeNames.add(getString(R.string.rtmp_btn_stop_text));
        }
        ((ArrayAdapter<String>) listView.getAdapter()).notifyDataSetChanged();
    }

    /**
     * Filled only by loadRtmpSources. sourceItems and channelList share indices, and rtmpCodeNames
     * has two extra trailing entries.
     */
    private List<SessionInfo> channelList = new ArrayList<>();
    private List<String> rtmpCodeNames = new ArrayList<>();
    private List<SourceRecord> sourceItems = new ArrayList<>();
}
