package com.hm.live.ui.activity.daobo;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Point;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.OnItemActionListener;
import app.audio.type.MirrorMode;
import app.audio.type.MosaicType;
import app.base2.BaseCompatActivity;
import app.config2.AppConfig;
import app.config2.PrefKey;
import app.config3.DirectorLayout;
import app.config3.DirectorScene;
import app.crop.CacheRecorder;
import app.danmu.DanmuController;
import app.danmu.DanmuMessageHelper;
import app.device.DeviceHelper;
import app.doodle.BitmapUtils;
import app.live.model.FeatureType;
import app.listener.CallbackD;
import app.listener.ExtraCallback;
import app.listener.ExtraListener;
import app.listener.HeaderCallback;
import app.listener.ItemListCallback;
import app.listener.KeyEventListener;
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
import app.listener.SoundEffectListener;
import app.listener.StateListener;
import app.listener.TextKeysListener;
import app.listener.TextListener2;
import app.listener.TripleStringCallback;
import app.listener.Callback;
import app.listener.ViewCallback;
import app.model3.IntentKey;
import app.model3.ListUtils;
import app.model3.RoomType;
import app.scene.SceneConfig;
import app.scene.SceneFactory;
import app.stream.EncoderConfig;
import app.stream.OverlayItem;
import app.stream.SourceRecord;
import app.stream.StreamSession;
import app.stream.TransportRecord;
import app.stream.VideoFilterRecord;
import app.ui.SceneAdapter;
import app.util2.DialogHelper;
import app.util2.LiveUtils;
import app.util2.SourceHelper;
import app.util2.VipHelper;
import app.util3.HmLogger;
import app.util3.PrefsStore;

import butterknife.BindView;
import com.hm.live.R;
import com.hm.live.mode.CustomPlayModeRecord;
import com.hm.live.mode.GameRecord;
import com.hm.live.ui.activity.BgmPickActivity;
import com.hm.live.ui.activity.PickPngsActivity;
import com.hm.live.ui.adapter.MagicFilterRecyclerAdapter;
import com.hm.live.ui.adapter.PicsAdapter;
import com.hm.live.ui.widgets.VolumeView;
import com.hm.live.ui.widgets.func.GameDialog;
import com.hm.live.ui.widgets.func.LiveAudioDialog;
import com.hm.live.ui.widgets.func.XiangXinVideoFilterDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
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
import app.dispatch.MessageListener;
import app.listener.RangeListener;
import app.listener.ReadyListener;
import app.dispatch.RectListener;
import app.listener.SizeListener;
import log.StartListener;
import log.StatusListener;
import app.listener.StringListener;
import app.dispatch.SurfaceListener;
import app.dispatch.TextListener;
import app.dispatch.TextOnlyListener;
import app.dispatch.TimeListener;
import app.dispatch.UserViewListener;
import app.dispatch.ValueListener;
import app.dispatch.VideoViewListener;

import org.json.JSONException;

/**
 * Virtual studio screen: up to three source slots (indexes 0 to 2), scene selection, volume
 * meters, encoder settings, backgrounds and danmu.
 */
public class VirtualStudioActivity extends BaseCompatActivity implements VideoViewListener,
        HeaderCallback,TextListener,FlagListener,RectListener,
        ReservedListener, MessageListener2,MarkerCallbackC, AudioCaptureListener,
        StringListener,RecordsListener,PlaceholderListener3,TextListener2,StatusListener,ValueListener,
        FloatListener, ItemListCallback,PairListener3, ModeRecordListener, IntTextListener, PairListener2,
        SoundEffectListener, MapListener, StartListener, ClearListener,
        TextOnlyListener, ActionListener,
        ReadyListener, DeviceListener, SizeListener, ExtraCallback,
        UserViewListener, SurfaceListener, TimeListener,
        FlagIndexListener, RangeListener, ReportListener2,
        ListChangeListener, IndexedListener,
        StateListener, ViewCallback,
        FinishListener, HdmiListener, CaptureSink,
        KeyEventListener, TextKeysListener, ExtraListener,
        DeviceHelper, ItemListener, Callback, CallbackD,
        MessageListener, TripleStringCallback{
    private PlayState playState;
    boolean enabled = true;

    private enum ErrorKind{
        netError, pushError, netState, addrAccupy;
    }

    @BindView(R.id.screen_bg_recyclerview)
    RecyclerView mScreenBgRecyclerView;
    @BindView(R.id.bg_recyclerview)
    RecyclerView mBgRecyclerView;

    @BindView(R.id.focus_img)
    View mFocusView;
    @BindView(R.id.danmu_btn_lyt)
    View mDanmuBtnLyt;
    @BindView(R.id.danmu_content)
    TextView mDanmuContent;


    @BindView(R.id.local_icon)
    ImageView mLocalIcon;
    @BindView(R.id.local_volume)
    VolumeView mLocalVolume;
    @BindView(R.id.local_usb_volume)
    VolumeView mLocalUsbVolume;

    @BindView(R.id.recycleview)
    RecyclerView mRecyclerView;
    @BindView(R.id.recycleview2)
    ListView mGiftListView;
    @BindView(R.id.danmu_status)
    TextView mDanmuStatusText;

    @BindView(R.id.text_delay_publish)
    TextView mDelayPublishText;
    @BindView(R.id.record_btn)
    ImageView mRecordBtn;


    PicsAdapter picsAdapter;
    TimerTask pollTask2;

    boolean mlpQuerying;


    private List<SceneConfig> modeList = new ArrayList<>();
    private List<SceneConfig> allModes = new ArrayList<>();
     View beautyButton;
    MagicFilterRecyclerAdapter filterAdapter2;
    boolean filterVisible;
    private boolean guideFinished = false;
    XiangXinVideoFilterDialog xiangXinFilterDialog;

    private Dialog dialog;
    private LiveAudioDialog funcPanel;
    private SceneAdapter audioController;
    private CacheRecorder bitrateController;

    /**
     * All stats are -1 until the first update arrives. The fps fields keep their last value when
     * an update passes -1.
     */
    private int inputBitrate = -1;
    private int inputFps = -1;
    private int activeIndex = -1;
    private int focusedIndex = -1;

    private int lastIndex = -1;
    private int mixFps2 = -1;
    private int bitrate2 = -1;
    private int outputFps2 =-1;

    private int thirdInputBitrate = -1;
    private int mixFps3 =-1;
    private int lastIndex2 = -1;
    private int outputFps3 = -1;

    private List<TransportRecord> danmuList = new ArrayList<>();
    List<String> activeOverlays = new ArrayList<>();
    private Animation animation;
    private OverlayItem[] overlayItems;

    private boolean debugEnabled = false;
    /**
     * Offset added to the bitrate bar's progress before scaling.
     */
    private int bitrateMin = 0;

    private boolean firstPlay=true;

    /**
     * Slot indexes that isSlotVisible accepts without checking the slot's effect.
     */
    private Set<Integer> hiddenIndexes =new HashSet<>();
    private GameDialog gameDialog;
    /**
     * Screen bounds used to clamp the focus marker and to size the danmu views.
     */
    private Point screenSize=new Point();

    private boolean focusOnDrag=false;
    private boolean liveStarted = false;
    private int cameraIndex;
    private int selectedSlot;
    private int previousSlot;

    private List<SourceRecord> sourceList = new ArrayList<>();


    private boolean dragging;
    private float dragStartX;
    private float dragStartY;
    private boolean focusLocked;
    private boolean wasFocusLocked;
    private String pendingPath;


    private void updateStreamStats(final int inputBitrate, final int inputFps, final int activeIndex, final int focusedIndex) {
        // The log names the third and fourth values outputBitrate and outputFps, but they are
        // stored in activeIndex and focusedIndex.
        HmLogger.logDebug(getClassTag(), "update inputBitrate=" + inputBitrate + ",inputFps=" + inputFps + ",outputBitrate=" + activeIndex + ",outputFps=" + focusedIndex);
        this.inputBitrate = inputBitrate;
        // A value of -1 keeps the previous fps. The first and third values are always overwritten,
        // even with -1.
        if (inputFps > -1) {
            this.inputFps = inputFps;
        }
        this.activeIndex = activeIndex;
        if (focusedIndex > -1) {
            this.focusedIndex = focusedIndex;
        }

        refreshInfoText();
    }
    private void updateSecondStats(final int inputBitrate, final int inputFps, final int activeIndex, final int focusedIndex) {
        HmLogger.logDebug(getClassTag(), "update inputBitrate2=" + inputBitrate + ",inputFps=" + inputFps + ",outputBitrate=" + activeIndex + ",outputFps=" + focusedIndex);
        // The first value goes to lastIndex and the third to bitrate2. As in updateStreamStats, a
        // -1 in the second or fourth value keeps the last one seen.
        this.lastIndex = inputBitrate;
        if (inputFps > -1) {
            this.mixFps2 = inputFps;
        }
        this.bitrate2 = activeIndex;
        if (focusedIndex > -1) {
            this.outputFps2 = focusedIndex;
        }

        refreshInfoText();
    }

    private void updateThirdStats(final int inputBitrate, final int inputFps, final int activeIndex, final int focusedIndex) {
        HmLogger.logDebug(getClassTag(), "update inputBitrate3=" + inputBitrate + ",inputFps=" + inputFps + ",outputBitrate=" + activeIndex + ",outputFps=" + focusedIndex);
        // Same rule as the other stats setters: thirdInputBitrate and lastIndex2 are always
        // replaced, and the fps fields only when the value is above -1.
        this.thirdInputBitrate = inputBitrate;
        if (inputFps > -1) {
            this.mixFps3 = inputFps;
        }
        this.lastIndex2 = activeIndex;
        if (focusedIndex > -1) {
            this.outputFps3 = focusedIndex;
        }

        refreshInfoText();
    }

    private boolean isRecordSelected() {
        return mRecordBtn.isSelected();
    }

    // Shows the volume meter of every network source slot that currently has sound.
    private void updateVolumeViews() {
        List<StreamSession> list;
        if (service != null && (list = service.getStreamSessions()) != null) {
            // Sessions are keyed by id and looked up below by each source's tag. If two sessions
            // share an id, the later one in the list wins.
            Map<String, StreamSession> map = new HashMap<>();
            for (StreamSession session : list) {
                map.put(session.getId(), session);
            }
            List<Integer> removeIndexes = new ArrayList<>();
            // With the volume lock on, a slot needs an enabled effect and a source. Otherwise
            // isSlotVisible decides, which also accepts any index in hiddenIndexes that has a
            // source.
            if (funcPanel.isVolumeLocked()) {
                for (int i = 0; i < 3; i++) {
                    final DirectedLiveViewHolder holder = prepareHolder(i);
                    if (isEffectEnabled(i) && hasSourceAt(i)) {
                        SourceRecord source = getItemAt(i);
                        if (isNetworkSource(source.getVideoSource())) {
                            StreamSession session = map.get(source.getTag());
                            // A meter is only ever made visible here, never hidden. A slot that
                            // loses its sound keeps whatever visibility it had.
                            if (session != null && session.getLevel() > 0 && !session.isPaused()) {
                                holder.volumeView.setVisibility(View.VISIBLE);
                                HmLogger.logDebug(getClassTag(), "hasVolume index=" + i);
                                holder.volumeView.setCurrent(0);
                            }
                        }
                    }
                 }
            } else {
                for (int i = 0; i < 3; i++) {
                    final DirectedLiveViewHolder holder = prepareHolder(i);
                    if (hasSourceAt(i) && isSlotVisible(i)) {
                        final SourceRecord source = getItemAt(i);
                        if (isNetworkSource(source.getVideoSource())) {
                            StreamSession session = map.get(source.getTag());
                            if (session != null && session.getLevel() > 0 && !session.isPaused()) {
                                holder.volumeView.setVisibility(View.VISIBLE);
                                HmLogger.logDebug(getClassTag(), "hasVolume index=" + i);
                                holder.volumeView.setCurrent(0);
                            }
                        }
                    }
                }
            }
        }
    }

    private void updateDelayText(){
        // The delay text shows only when play or touch is toggled and the encoder rotation is
        // above 0. If the service is null, its visibility is left unchanged.
        if ((isPlayToggled() || isTouchToggled())) {
            if (service != null) {
                if (service.getEncoderConfig().getRotation() > 0) {
                    mDelayPublishText.setVisibility(View.VISIBLE);
                    setDelayPublishText(service.getEncoderConfig().getRotation());
                } else {
                    mDelayPublishText.setVisibility(View.GONE);
                }
            }
        } else {
            mDelayPublishText.setVisibility(View.GONE);
        }
    }

    private void initVolumeDialog() {
        funcPanel = new LiveAudioDialog(this, false, 3);
        funcPanel.setService(service);
        funcPanel.setVolumeLockCallback(new LiveAudioDialog.VolumeLockCallback() {
            @Override
            public void onVolumeLockToggled(boolean by) {
                // The icon is cleared first, so it ends up selected only if the local or the USB
                // source is enabled.
                mLocalIcon.setSelected(false);
                if (funcPanel.isLocalSourceEnabled()) {
                    mLocalVolume.setVisibility(View.VISIBLE);
                    mLocalIcon.setSelected(true);
                    mLocalVolume.setCurrent(0);
                } else {
                    mLocalVolume.setVisibility(View.GONE);
                }
                if (funcPanel.isUsbChecked()) {
                    mLocalUsbVolume.setVisibility(View.VISIBLE);
                    mLocalIcon.setSelected(true);
                    mLocalUsbVolume.setCurrent(0);
                } else {
                    mLocalUsbVolume.setVisibility(View.GONE);
                }
            }

            @Override
            public boolean isVolumeLockedAt(int index) {
                return isSlotVisible(index);
            }

            @Override
            public void onBgmListChanged(ArrayList<String> pathList) {
                Intent intent = new Intent(VirtualStudioActivity.this, BgmPickActivity.class);
                intent.putExtra(IntentKey.path.getKey(), pathList);
                // Request code 241 identifies the BGM pick result.
                startActivityForResult(intent, 241);
            }

            @Override
            public void onLockConfirmed(Dialog dialog) {
                dialog.dismiss();
                SceneConfig mode = audioController.getSelectedScene();
                // A scene with no mode config counts as a normal scene and is reapplied. Only a
                // null scene or one whose index is UNSET_MODE falls back to pushing the current
                // layout.
                if (mode != null && (mode.getModeConfig() == null || mode.getModeConfig().getIndex() != DirectorScene.UNSET_MODE)) {
                    applyEffectAndRefresh(audioController.getSelectedScene(), false);
                } else {
                    pushLayoutToPusher();
                }
                updateVolumeLocks();
            }
        });
    }

    // A slot in hiddenIndexes always counts; any other needs an enabled effect and a source.
    private boolean isSlotVisible(int index) {
        boolean hidden = hiddenIndexes.contains(index);
        return !hidden ? isEffectEnabled(index) && hasSourceAt(index) : hidden;
    }

    private void showRecycleViews() {
        mRecyclerView.setVisibility(View.VISIBLE);
        mGiftListView.setVisibility(View.VISIBLE);
        mDanmuStatusText.setVisibility(View.VISIBLE);
    }

    private void initSettingsPanel() {
        // Everything below runs only on the first call. Later calls reuse the existing panel and
        // listeners.
        if (bitrateController == null) {
            bitrateController = new CacheRecorder(this);
            bitrateController.setSnService(service);
            bitrateController.setScreenMode(DirectorLayout.Virtual);
            bitrateController.setSourceModeBorder(PrefsStore.loadBooleanForDefault(PrefKey.setBoarderCheck, false));
            bitrateController.setModeSwitch(SourceHelper.getTransitionType());
            bitrateController.setCacheRecorderLayoutVisibility(View.GONE);

            bitrateController.setSettingListener(new CacheRecorder.RecordSettingListener() {
                @Override
                public void onMirrorAngleChanged(int mirrorAngle) {
                    MirrorMode mode = MirrorMode.fromValue(mirrorAngle);
                    SourceHelper.saveMirrorAngle(mode);
                    if (service != null) {
                        EncoderConfig config = service.getEncoderConfig();
                        if (config != null) {
                            config.setProfileLevel(mode);
                        }
                    }
                }

                @Override
                public void onSourceBorderChanged(boolean checked) {
                    PrefsStore.saveBooleanFor(PrefKey.setBoarderCheck, checked);
                    saveBoarderSetting();
                }

                @Override
                public void onCacheRecorderChanged(boolean checked) {

                }

                @Override
                public void onSeekStart(CacheRecorder.SettingItem item) {

                }

                @Override
                public void onSeekProgress(CacheRecorder.SettingItem item, int progress, boolean fromUser) {
                    if (fromUser && service != null) {
                        if (item == CacheRecorder.SettingItem.bitrate) {
                            // The bar moves in steps of 100 above bitrateMin, so progress 15 with
                            // bitrateMin 500 gives a rate of 2000. While dragging only the label
                            // changes; nothing is saved or sent.
                            int rate = progress * 100 + bitrateMin;
                            bitrateController.setBitrateText(rate);
                        }
                    }
                }

                @Override
                public void onModeSwitched(int mode) {
                    EncoderConfig.TransitionType type = EncoderConfig.TransitionType.fromId(mode);
                    SourceHelper.saveTransitionType(type);
                    if (service != null) {
                        EncoderConfig config = service.getEncoderConfig();
                        if (config != null) {
                            config.setTransitionType(type);
                        }
                    }
                }

                @Override
                public void onCacheRecorderLogoChanged(boolean checked) {

                }


                @Override
                public void onSeekStop(CacheRecorder.SettingItem item) {
                    if (item == CacheRecorder.SettingItem.bitrate) {
                        // The rate is recomputed from the bar's final position with the same
                        // formula, so the saved value matches the last label shown. It is stored
                        // under outBitrate and then sent to the service as a byte rate.
                        int rate = bitrateController.getProgress(CacheRecorder.SettingItem.bitrate) * 100 + bitrateMin;
                        HmLogger.logDebug(getClassTag(), "update rate=" + rate);
                        bitrateController.setBitrateText(rate);
                        PrefsStore.saveIntFor(PrefKey.outBitrate, rate);
                        HmLogger.logDebug(getClassTag(), "save rate=" + rate);
                        service.setByteRate(SourceHelper.toByteRate(rate));
                    }
                }

            });
            bitrateController.setMirrorAngle(SourceHelper.getMirrorAngle());
            // The danmu buttons are hidden unconditionally, then shown again only when danmu is
            // enabled in the app config.
            mDanmuBtnLyt.setVisibility(View.GONE);
            hideContentViews();
            if (AppConfig.danmuEnabled) {
                mDanmuBtnLyt.setVisibility(View.VISIBLE);
                setOverlayActive(true);
                // The width adjustment is posted with a 500 ms delay, so it runs after this method
                // has returned.
                messageHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DanmuMessageHelper.adjustDanmuWidth(screenSize, mRecyclerView, mGiftListView, mDanmuStatusText, mDanmuContent);
                    }
                }, 500);
                if (getIntent().hasExtra(IntentKey.pushRoomType.getKey())) {
                    // RoomType.valueOf throws if the extra does not exactly match a constant name,
                    // and it also throws on a null string.
                    RoomType roomType = RoomType.valueOf(getIntent().getStringExtra(IntentKey.pushRoomType.getKey()));
                    HmLogger.logDebug(getClassTag(), "pushRoomType=" + roomType);
                    DanmuController.getInstance().setPlatform(roomType);
                }
                initDanmuDialog();
            }


            if (AppConfig.pngsEnabled) {
                bitrateController.setPngsListener(new CacheRecorder.PngsCheckListener() {
                    @Override
                    public void onSelect(boolean checked) {
                        // Only turning the option on requires login and VIP access. Turning it off
                        // is always saved.
                        if (checked) {
                            if (!LiveUtils.requireLogin(VirtualStudioActivity.this)) {
                                return;
                            }
                            // Without VIP access the settings panel is dismissed and the choice is
                            // not saved.
                            if (!VipHelper.checkVipFunc(VirtualStudioActivity.this, FeatureType.PngsTransition)) {
                                DialogHelper.dismissDialogSafely(bitrateController);
                                return;
                            }
                        }

                        bitrateController.savePngs(bitrateController.getPngsItem(), checked);
                    }

                    @Override
                    public void onPreview(boolean title) {
                        // The panel is dismissed before the checks, so it closes even when login
                        // or VIP access fails.
                        DialogHelper.dismissDialogSafely(bitrateController);
                        if (!LiveUtils.requireLogin(VirtualStudioActivity.this)) {
                            return;
                        }
                        if (!VipHelper.checkVipFunc(VirtualStudioActivity.this, FeatureType.PngsTransition)) {
                            return;
                        }
                        Intent intent = new Intent(VirtualStudioActivity.this, PickPngsActivity.class);
                        intent.putExtra(IntentKey.direction.getKey(), false);
                        intent.putExtra(IntentKey.flag.getKey(), title);
                        // Request code 226 identifies the PNG pick result.
                        startActivityForResult(intent, 226);
                    }

                });
                // At startup the option is pushed only for VIP users. For everyone else it is
                // saved as off.
                if (VipHelper.hasVipAccess(FeatureType.PngsTransition)) {
                    try {
                        HmLogger.logDebug(getClassTag(), "setPngsService:" + bitrateController.getPngsItem().getDescription());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    bitrateController.pushPngs();
                } else {
                    bitrateController.savePngs(bitrateController.getPngsItem(), false);
                }
            }
        }
    }


    private boolean isPlaying() {
        return playState == PlayState.playing;
    }

    // Places the focus marker centred on the touch point, kept inside the screen.
    private void showFocusAt(float x, float y) {

        HmLogger.logDebug(getClassTag(), "show focus:x=" + x + ",y=" + y);
        // Pending messages with what 5 are dropped so that an earlier queued action cannot act on
        // the newly placed marker.
        messageHandler.removeMessages(5);
        // The marker is hidden and its animation cleared before showing it again, so every touch
        // restarts the scale-in from the beginning.
        mFocusView.setVisibility(View.GONE);
        mFocusView.clearAnimation();
        mFocusView.setVisibility(View.VISIBLE);
        int width = mFocusView.getMeasuredWidth();
        int height = mFocusView.getMeasuredHeight();
        // The marker is clamped to the screen. With a 100 px wide marker on a 1080 px screen, a
        // touch at x=1050 gives 1000, which is clamped to 980.
        int showX = (int) (x - width / 2);
        if (showX < 0) {
            showX = 0;
        }
        if (showX + width > screenSize.x) {
            showX = screenSize.x - width;
        }
        int showY = (int) (y - height / 2);
        if (showY < 0) {
            showY = 0;
        }
        if (showY + height > screenSize.y) {
            showY = screenSize.y - height;
        }
        HmLogger.logDebug(getClassTag(), "show focus:x=" + showX + ",y=" + y);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mFocusView.getLayoutParams();
        lp.setMargins(showX, showY, 0, 0);
        // The animation is loaded once and reused for every later touch.
        if (animation == null)
            animation = AnimationUtils.loadAnimation(getApplicationContext(),
                    R.anim.focus_scale_in);
        mFocusView.startAnimation(animation);
    }

    private enum PlayState {playing,stopped,loading}


    private void refreshSlot(int index) {
        // An empty slot is left untouched.
        final SourceRecord source = getItemAt(index);
        if (source == null) {
            return;
        }
        if (service != null) {
            VideoFilterRecord filterRecord = new VideoFilterRecord();
            // While the filter dialog exists, the service's current record is reset to defaults
            // and the dialog's filter for this source is removed. Otherwise a fresh record is
            // passed to loadFilter and the filter is refreshed.
            if (xiangXinFilterDialog != null) {
                filterRecord = service.getVideoFilterRecord(source.getTag());
                BitmapUtils.applyDefaults(filterRecord);
                xiangXinFilterDialog.removeFilter(source.getTag());
            }else {
                service.loadFilter(source.getTag(), filterRecord);
                service.refreshFilter(source.getTag());
            }
            updateSlot(index, true);
            // A zero width or height ratio opens the filter view for this source. It waits 200 ms
            // when the dialog exists and is posted with no delay otherwise.
            if (filterRecord.getWidthRatio() == 0.0F || filterRecord.getHeightRatio() == 0.0F) {
                final VideoFilterRecord record = filterRecord;
                messageHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showVideoFilter(source, record);
                    }
                }, xiangXinFilterDialog != null ? 200L : 0L);
            }
        }
    }


    private void resetSlot(int index) {
        // Returns the slot to its empty state, with the add button shown and any attached views
        // removed.
        DirectedLiveViewHolder holder = getViewHolder(index);
        if (holder == null) {
            return;
        }
        holder.name.setText(null);
        holder.hdmiTipLayout.setVisibility(View.GONE);
        holder.setOpLayoutVisible(false);
        holder.image.setImageBitmap(null);
        holder.add.setVisibility(View.VISIBLE);
        holder.container.removeAllViews();
        holder.container.setTag(null);
        holder.image.setVisibility(View.VISIBLE);
        holder.fileProgress.setVisibility(View.GONE);
        // INVISIBLE rather than GONE keeps the meter's space in the layout. A current value of -1
        // marks the meter as empty, distinct from the 0 set when a slot has sound.
        holder.volumeView.setVisibility(View.INVISIBLE);
        holder.volumeView.setCurrent(-1);
        holder.ratioText.setVisibility(View.GONE);
        holder.refreshBtn.setVisibility(View.GONE);
        holder.videoFilterLayout.setVisibility(View.GONE);
        // Only slot 2 shows the add tag when empty.
        if (index == 2) {
            holder.addTag.setVisibility(View.VISIBLE);
        } else {
            holder.addTag.setVisibility(View.GONE);
        }
    }

    private void resetFocusState() {
        focusLocked = false;
        // liveStarted is restored to the value saved in wasFocusLocked.
        liveStarted = wasFocusLocked;
    }

    private void showGameDialog(GameRecord gameRecord) {
        // Nothing happens when the game dialog has not been created.
        if (gameDialog != null) {
            gameDialog.setRecord(gameRecord);
            // The zoom bar's range and position are filled in only when focusOnDrag is on.
            // Otherwise the zoom bar is hidden.
            if (focusOnDrag) {
                gameDialog.hideZoomSeekbarLayout();
                gameDialog.setSeekBarMax(getMaxZoom());
                gameDialog.setSeekBarProgress(getCurrentZoom());
            } else {
                gameDialog.hideZoomSeekbar();
            }
            gameDialog.show();
        }
    }

    private List<SceneConfig> buildModeList(List<CustomPlayModeRecord> customModes) {
        List<SceneConfig> result = new ArrayList<>();

        SceneConfig p1 = SceneFactory.createCustomScene1(this);
        SceneConfig p2 = SceneFactory.createCustomScene2(this);
        SceneConfig p3 = SceneFactory.createCustomScene3(this);
        SceneConfig p4 = SceneFactory.createCustomScene4(this);
        result.add(p1);
        result.add(p2);
        result.add(p3);
        result.add(p4);

        // Only the four custom scenes are registered with the service, because the list is passed
        // on before any user or special scenes are added.
        if (service != null) {
            List<Integer> codeList = new ArrayList<>();
            List<OverlayItem> textList = new ArrayList<>();
            for (SceneConfig mode : result) {
                codeList.add(mode.getBuiltInScene().getId());
                textList.addAll(mode.getLogoList());
            }
            service.setSceneIds(codeList, null);
            service.setOverlays(textList);
        }

        for (DirectorScene mosaicRecord : ListUtils.toDirectorScenes(customModes)) {
            // Null, reserved and hidden scenes are skipped, and so is any scene in mosaic1p1C
            // mode.
            if (mosaicRecord != null && !ListUtils.isReservedScene(mosaicRecord) && !ListUtils.isHiddenScene(mosaicRecord)) {
                if (mosaicRecord.getMode() == MosaicType.mosaic1p1C) {
                    continue;
                }
                SceneConfig layoutMode = SceneFactory.createDefaultScene(mosaicRecord);
                result.add(layoutMode);
            }
        }

        DirectorScene mosaicRecord = new DirectorScene();
        mosaicRecord.setIndex(DirectorScene.UNSET_MODE);
        // The three special scenes always come last, after the user scenes.
        SceneConfig sceneH = SceneFactory.createSpecialSceneH();
        result.add(sceneH);
        SceneConfig sceneI = SceneFactory.createSpecialSceneI();
        result.add(sceneI);
        SceneConfig sceneF = SceneFactory.createSpecialSceneG();
        result.add(sceneF);
        // allModes is replaced with the same scenes, while the caller gets a separate list object.
        allModes.clear();
        allModes.addAll(result);
        return result;
    }



    private void initPicsAdapters() {
        // One adapter backs both background lists, so they always show the same paths.
        picsAdapter  = new PicsAdapter(this,activeOverlays);
        picsAdapter .setLandscape(false);
        picsAdapter.setReversed(false);
        // A one-span horizontal grid lays the items out in a single scrolling row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 1);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        layoutManager.setRecycleChildrenOnDetach(true);
        mScreenBgRecyclerView.setLayoutManager(layoutManager);
        mScreenBgRecyclerView.setAdapter(picsAdapter);
        picsAdapter.setOnItemClickListener(new OnItemActionListener() {
            @Override
            public void onItemClick(View itemView, int position, Object data) {
                // Item data is cast straight to a path string.
                String path = (String) data;
                applyBackground(path);
            }
        });
        LinearLayoutManager layoutManager0 = new GridLayoutManager(this, 1);
        layoutManager0.setOrientation(RecyclerView.HORIZONTAL);
        layoutManager0.setRecycleChildrenOnDetach(true);
        mBgRecyclerView.setLayoutManager(layoutManager0);
        mBgRecyclerView.setAdapter(picsAdapter);

    }

    private void noopHook() {

    }

}
