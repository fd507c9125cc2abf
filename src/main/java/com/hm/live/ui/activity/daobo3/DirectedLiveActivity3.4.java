package com.hm.live.ui.activity.daobo3;

import app.base2.BaseCompatActivity;
import app.camera.ImageSlidePlayer;
import app.config2.AppConfig;
import app.crop.CacheRecorder;
import app.crop.PicsDialog;
import app.crop.VideoSettingsDialog;
import app.listener.AccountListener;
import app.listener.Callback;
import app.listener.CallbackD;
import app.listener.DeviceCapabilityListener;
import app.listener.DeviceListListener;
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
import app.listener.RtmpListener;
import app.listener.RtmpListener2;
import listeners.SizeCallback;
import app.listener.SoundEffectListener;
import listeners.StateListener;
import app.listener.TextKeysListener;
import app.listener.TextListener2;
import app.listener.TripleStringCallback;
import app.listener.ProgressListener;
import listeners.ScreenListener;
import app.manager.ActivityStack;
import app.manager.IntentHelper;
import app.media.PrefsStore;
import app.model3.HotKey;
import model.IntentKey;
import app.model3.NumpadKey;
import app.model3.OutputResolution;
import app.model3.RtspType;
import app.scene.SceneConfig;
import app.stream.OverlayItem;
import app.stream.SessionInfo;
import app.stream.SourceRecord;
import app.util2.DialogHelper;
import app.util2.RemoteControlManager;
import app.util2.ScreenUtils;
import app.util3.AppUtils;
import app.util3.HmLogger;
import app.callback.DeleteCallback;
import app.adapter.OnItemActionListener;
import android.app.Dialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;

import com.hm.live.R;
import com.hm.live.mode.os.TextGroupRecord;
import com.hm.live.ui.activity.BmpMoreImagePickActivity;
import com.hm.live.ui.activity.DialogRtmpCode;
import com.hm.live.ui.adapter.daobo3.DirectedOsAdapter3;
import com.hm.live.ui.widgets.board.TouchBoardLayout;
import com.hm.live.ui.widgets.func.GameDialog;
import com.hm.live.ui.widgets.func.LiveAudioDialog;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import channel.ChannelManager;
import plan.PlanScheduler;
import device.DeviceHelper;

import app.dispatch.AudioCaptureListener;
import app.event.ActionListener;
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
import app.listener.NoticeListener;
import app.listener.RangeListener;
import app.dispatch.RectListener;
import app.listener.ReadyListener;
import app.listener.ResetListener;
import app.listener.SizeListener;
import events.StatusListener;
import app.listener.StringListener;
import app.dispatch.SurfaceListener;
import app.dispatch.TextOnlyListener;
import app.dispatch.TextListener;
import app.dispatch.TimeListener;
import app.listener.TripleListener;
import app.dispatch.UserViewListener;
import app.dispatch.ValueListener;
import app.dispatch.VideoViewListener;
import app.dispatch.CaptureSink;

/**
 * This activity registers itself as the target of many listener callbacks and keeps per-slot
 * records and view holders.
 */
public class DirectedLiveActivity3 extends BaseCompatActivity
        implements VideoViewListener, HeaderCallback, TextListener, FlagListener, RectListener,
        ReservedListener, MessageListener2, MarkerCallbackC, AudioCaptureListener, StringListener,
        RecordsListener, PlaceholderListener3, TextListener2, StatusListener, ValueListener,
        FloatListener, ItemListCallback, PairListener3, ModeRecordListener, IntTextListener,
        PairListener2, SoundEffectListener, MapListener, ResetListener, ClearListener, TextOnlyListener,
        ActionListener, ReadyListener, DeviceListener, SizeListener, UserViewListener,
        SurfaceListener, FlagIndexListener, TimeListener, RangeListener, ReportListener2, ListChangeListener,
        IndexedListener, NoticeListener, RtmpListener, AccountListener, RtmpListener2, CallbackD, ScreenListener,
        StateListener, ItemListener, SizeCallback, TripleListener, FinishListener, HdmiListener,
        CaptureSink, KeyEventListener, TextKeysListener, ProgressListener, DeviceHelper,
        DeviceListListener, DeviceCapabilityListener, MessageListener, TripleStringCallback, Callback {
    private Dialog confirmDialog;
    OutputResolution beautyDegree;
    @BindView(R.id.fullscreen_btn)
    ImageView mFullscreenBtn;//全屏
    @BindView(R.id.fullscreen_btn_text)
    TextView mFullscreenBtnText;
    @BindView(R.id.bg_btn)
    ImageView mBgBtn;
    @BindView(R.id.bg_del_btn)
    ImageView mBgDelBtn;
    @BindView(R.id.rtmp_tag)
    TextView mRtmpTag;
    @BindView(R.id.touchboard)
    TouchBoardLayout mBoardLayout;
    @BindView(R.id.record_anim_image)
    ImageView mRecordAnimImageView;//录像特效
    private LiveAudioDialog funcPanel;//音频设置
    private GameDialog gameDialog;
    private VideoSettingsDialog chatPanel;
    private Dialog alertDialog2;
    private ListView rtmpListView;//rtmp
    private ChannelManager audienceHolder;
    /**
     * Entries line up with the leading rows of the RTMP list by index.
     */
    private List<SessionInfo> channels = new ArrayList<>();
    private List<String> codecNames = new ArrayList<>();
    private CacheRecorder cacheManager;
    private float downX;
    private long startTime;
    private Timer timer;
    TimerTask timerTask;
    PlanScheduler captureHelper;
    RemoteControlManager cacheHelper;
    boolean touchEnabled;
    private List<OverlayItem> overlays;
    DirectedOsAdapter3 osAdapter;
    private enum PlayState {playing, stopped, loading}
    /**静态图片选者**/
    PicsDialog imagePanel;
    private SourceRecord currentItem2;
    private List<SceneConfig> items = new ArrayList<>();
    /**
     * itemMap and viewHolders are keyed by the same slot index. findViewHolderByKey finds the slot
     * in one map and reads the holder from the other.
     */
    private Map<Integer, SourceRecord> itemMap = new HashMap<>();
    private Map<Integer, DirectedLiveViewHolder3> viewHolders = new HashMap<>();
    /**
     * Zoom changes only for user drags, so setting the progress from code does not feed back into
     * setZoom. The zoom bar is shown and scheduled to hide only for the vseekBar.
     */
    private class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if(fromUser) {setZoom(progress);}
        }
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            if(seekBar.getId() == R.id.vseekBar) {showZoomBar();}
        }
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if(seekBar.getId() == R.id.vseekBar) {delayDismissZoom();}
        }
    }
    /**
     * Returns false until the audio panel has been created.
     */
    private boolean isFuncEnabled(int index) {
        if (funcPanel != null) {
           return funcPanel.isSourceVolumeLocked(index);
        }
        return false;
    }
    /**
     * Sends state only when remote control is on, overlays are loaded and the channel manager is
     * set.
     */
    private void reportStats() {
        if (AppConfig.remoteControlEnabled && overlays != null) {
            if (audienceHolder != null) {
                cacheHelper.sendRemoteStateWithItems(overlays.size(), audienceHolder.getCurrentIndex(), audienceHolder.getModeCount());
            }
        }
    }


    /**
     * Prompt 14 is shown only for degree0 with the second-record preference on.
     */
    private void checkSecondRecord() {
        if (beautyDegree == OutputResolution.degree0 &&
                PrefsStore.readBoolean(PrefsStore.PrefKey.isSecondRecord)) {
            showPrompt(14, null);
        }
    }

    /**
     * If no holder exists for the slot found by the playback id, nothing is updated, not even the
     * settings panel. The float progress is truncated, so 42.9 shows as 42.
     */
    private void updateFileProgress(String playbackId, float progress, int status) {
        DirectedLiveViewHolder3 holder = getViewHolder(findSlotById(playbackId));
        if(holder != null) {
            holder.fileProgress.setVisibility(View.VISIBLE);
            holder.fileProgress.setProgress((int)progress);
            if(chatPanel != null) {
                chatPanel.updateProgress(playbackId, progress, status);
            }
        }
    }
    /**
     * The picker is built once. Its callbacks read imagePanel and currentItem2 when they fire, not
     * when they are registered.
     */
    private void initImagePicker() {
        if(imagePanel == null) {
            imagePanel = new PicsDialog(this);
            imagePanel.setDeleteCallback(new DeleteCallback() {
                @Override
                public void onDelete(String imagePath) {
                    // The delete prompt is raised before the picker is dismissed.
                    showPrompt(1, imagePath);
                    DialogHelper.dismissDialogSafely(imagePanel);
                }
            });
            imagePanel.setPicListener(new OnItemActionListener() {
                @Override
                public void onItemClick(View view, int position, Object data) {
                    // Moves the slide player for this source to the tapped picture, if that source
                    // has a list controller.
                    ImageSlidePlayer.ImageListController list = service.getImageListController(imagePanel.getSourceId());
                    if(list != null) {list.setIndex(position);}
                    imagePanel.setCurrentPic((String)data);
                }
            });
            imagePanel.setEditClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(DirectedLiveActivity3.this, BmpMoreImagePickActivity.class);
                    // currentItem2 must be set before the edit button is used. The result comes
                    // back to onActivityResult with request code 233.
                    intent.putExtra(IntentKey.index.getKey(), findSlotById(currentItem2.getTag()));
                    intent.putExtra(IntentKey.state.getKey(), true);
                    intent.putExtra(IntentKey.path.getKey(), currentItem2.getSpeedUp());
                    startActivityForResult(intent, 233);
                }
            });
        }
    }
    /**
     * Runs the action mapped to a hot key. Scoreboard actions run only while a game dialog exists,
     * and each calls findGameRecord before changing the score or the timer. Actions guarded by the
     * foreground check are ignored while the app is in the background.
     */
    private void handleNumPadKey(HotKey key) {
        HmLogger.logDebug(getClassTag(), "keyDownNumPad:" + key.toString());
        switch(key) {
            case changeBall: //交换两边球员
                if(gameDialog != null) {findGameRecord();gameDialog.switchTeams();}
                break;
            case timeValAdd:
                if(gameDialog != null) {findGameRecord();gameDialog.addTime();}
                break;
            case timeValSub:
                if(gameDialog != null){findGameRecord();gameDialog.decrementTime();}
                break;
            case AwayAdd2Value:
                if(gameDialog != null){findGameRecord();gameDialog.addAwayTwoPoints();}
                break;
            case AwayAdd3Value:
                if(gameDialog != null){findGameRecord();gameDialog.addAwayThreePoints();}
                break;
            case GameTiming: //计时
                if(gameDialog != null) {findGameRecord();gameDialog.toggleTimer();}
                break;
            case HomeAdd2Value: //主场+N分
                if(gameDialog != null) {findGameRecord();gameDialog.addHomeTwoPoints();}
                break;
            case HomeAdd3Value:
                if(gameDialog != null){findGameRecord();gameDialog.addHomeThreePoints();}
                break;
            case LocalVolumeAdd:
                hideFuncPanel();
                break;
            case LocalVolumeSub:
                resetVolumeController();
                break;
            // Overlay visibility is set to the opposite of the black screen button's selected
            // state.
            case LockScreen:
                if(ActivityStack.isAppInForeground(getApplicationContext())) {
                    if(isBlackBtnSelected()) {setOverlayVisible(false, true);}
                    else {setOverlayVisible(true, true);}
                }
                break;
            case FullScreen:
                if(ActivityStack.isAppInForeground(getApplicationContext())) {clickFullscreenBtn();}
                break;
            case Background:
                if(ActivityStack.isAppInForeground(getApplicationContext())) {clickBgBtn();}
                break;
            case OS4: //3
                selectItem(3);
                break;
            case OS5: //4
                selectItem(4);
                break;
            case OS6: //5
                selectItem(5);
                break;
            case OS7: //6
                selectItem(6);
                break;

            case Mute1: //静音1-4
                adjustAudio(0, VideoSettingsDialog.ControlAction.mute);
                break;
            case Mute2:
                adjustAudio(1, VideoSettingsDialog.ControlAction.mute);
                break;
            case Mute3:
                adjustAudio(2, VideoSettingsDialog.ControlAction.mute);
                break;
            case Mute4:
                adjustAudio(3, VideoSettingsDialog.ControlAction.mute);
                break;
            case Mode7: onModeSelected(audienceHolder.getItem(6)); break;
            case Mode8: onModeSelected(audienceHolder.getItem(7)); break;
            case Mode9: onModeSelected(audienceHolder.getItem(8)); break;
            case Mode10: onModeSelected(audienceHolder.getItem(9)); break;
            // Replay fires only while the cache recorder option is checked.
            case Replays:
                if(cacheManager != null && cacheManager.isCacheRecorderChecked()) {clickCacheRecorder();}
                break;
            case Bgm: //bgm
                if(ActivityStack.isAppInForeground(getApplicationContext())){
                    funcPanel.openBgmPicker();
                }
                break;
            case VolumeLock: //音量锁定
                if(ActivityStack.isAppInForeground(getApplicationContext())) {
                    funcPanel.refreshState();
                }
                break;
        }
    }

    /**
     * Deselects every slot that has a holder.
     */
    private void refreshHolders() {
        for(Integer position : viewHolders.keySet()) {
            deselectItem(position);
        }
    }
    private void showRecordAnim() {
        mRecordAnimImageView.setVisibility(View.VISIBLE);
        playRecordAnimation();
    }
    /**
     * Overlays not selected in the adapter are skipped. Text group records are applied in addition
     * to the service update.
     */
    private void addRecord(OverlayItem item) {
        if(osAdapter.isSelected(item.getId())) {
            if(service != null) {service.updateOverlay(item);}
            if(item instanceof TextGroupRecord) {applyTextGroupRecord((TextGroupRecord)item);}
        }
    }
   //rtmp
    private void initRtmpDialog() {
        // Built once and reused. Later calls do nothing.
        if(confirmDialog == null) {
            confirmDialog = new Dialog(this, R.style.DefaultDialogStyle);
            View contentView2 = LayoutInflater.from(this).inflate(R.layout.view_show_live_rtsps_dialog, null);
            rtmpListView = (ListView) contentView2.findViewById(R.id.audioListView);
            // The dialog is built only once, and the adapter keeps the list object codecNames held
            // at that moment. Later entries must go into that same list. Assigning a new list to
            // the field would leave the rows unchanged.
            rtmpListView.setAdapter(new ArrayAdapter<String>(this, R.layout.item_show_overlay_style, R.id.item_text, codecNames));
            confirmDialog.setCanceledOnTouchOutside(true);
            confirmDialog.setContentView(contentView2);
            confirmDialog.setCancelable(true);
            DialogHelper.centerDialog(confirmDialog);
            ScreenUtils.setDefaultDialogSize(confirmDialog.getWindow());
            rtmpListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The last row always closes the RTMP output. The dialog is dismissed before
                    // pending RTMP events are drained. Row positions are counted from the adapter,
                    // so they follow the current size of codecNames.
                    if(position == rtmpListView.getAdapter().getCount()-1) {
                        closeRtmp();
                        DialogHelper.dismissDialogSafely(confirmDialog);
                        drainRtmpEvents();
                    }
                    else if(position == rtmpListView.getAdapter().getCount()-2) {
                        if(AppConfig.useChannelList()) {
                            if(position < channels.size()) {
                                SessionInfo sessionInfo = channels.get(position);
                                Intent intent = new Intent(DirectedLiveActivity3.this, DialogRtmpCode.class);
                                intent.putStringArrayListExtra(IntentKey.list.getKey(),
                                        sessionInfo.getNames());
                                intent.putExtra(IntentKey.type.getKey(), 0);
                                startActivity(intent);
                            }
                        }
                        else {
                            if(service != null) {
                                SessionInfo sessionInfo = service.getSessionInfo();
                                Intent intent = new Intent(DirectedLiveActivity3.this, DialogRtmpCode.class);
                                intent.putStringArrayListExtra(IntentKey.list.getKey(),
                                        sessionInfo.getNames());
                                intent.putExtra(IntentKey.type.getKey(), 1);
                                startActivity(intent);
                            }
                        }
                    }
                    else {
                        // Any other row is an index into channels. Rows past the end of channels
                        // do nothing.
                        if(position < channels.size()) {
                            SessionInfo sessionInfo = channels.get(position);
                            Intent intent = new Intent(DirectedLiveActivity3.this, DialogRtmpCode.class);
                            intent.putStringArrayListExtra(IntentKey.list.getKey(),
                                    sessionInfo.getNames());
                            intent.putExtra(IntentKey.type.getKey(), 0);
                            startActivity(intent);
                        }
                    }
                }
            });
        }
    }

    /**
     * Returns null when no holder is registered for the slot.
     */
    private DirectedLiveViewHolder3 getViewHolder(int position) {
        return viewHolders.get(position);
    }
    /**
     * While the black screen button is selected, every key is consumed and only hides the
     * controls. Each listed key reports handled even when isControlKey rejects it, so the key is
     * never passed on. Unlisted keys return false.
     */
    private boolean handleKeyEvent(int keyCode, KeyEvent event) {
        boolean isHandled = false;
        if(isBlackBtnSelected()) {
            setControlsVisible(false);
            return true;
        }
        switch(keyCode) {
            // Navigation keys are consumed without any action.
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_DPAD_CENTER:
                isHandled = true;
                break;
            // Numpad /, * and - select items 0 to 2. Items 3 to 6 come from the OS4 to OS7 hot
            // keys.
            case KeyEvent.KEYCODE_NUMPAD_DIVIDE:///
                if(isControlKey(event)) {
                    selectItem(0);
                }
                isHandled = true;
                break;
            case KeyEvent.KEYCODE_NUMPAD_MULTIPLY: //*
                if(isControlKey(event)) {
                    selectItem(1);
                }
                isHandled = true;
                break;
            case KeyEvent.KEYCODE_NUMPAD_SUBTRACT://-
                if(isControlKey(event)) {
                    selectItem(2);
                }
                isHandled = true;
                break;
            case KeyEvent.KEYCODE_NUMPAD_ADD://+
                if(isControlKey(event) && gameDialog != null) {
                    findGameRecord();
                    gameDialog.addHomeOnePoint();
                }
                isHandled = true;
                break;
            // Numpad 1 to 6 pick modes 0 to 5. Modes 6 to 9 come from the Mode7 to Mode10 hot
            // keys.
            case KeyEvent.KEYCODE_NUMPAD_1: //模式
                if(isControlKey(event)) {
                    onModeSelected(audienceHolder.getItem(0));
                }
                isHandled = true;
                break;
            case KeyEvent.KEYCODE_NUMPAD_2:
                if(isControlKey(event)) {
                    onModeSelected(audienceHolder.getItem(1));
                }
                isHandled = true;
                break;
            case KeyEvent.KEYCODE_NUMPAD_3:
                if(isControlKey(event)) {
                    onModeSelected(audienceHolder.getItem(2));
                }
                isHandled = true;
                break;
            case KeyEvent.KEYCODE_NUMPAD_4:
                if(isControlKey(event)) {
                    onModeSelected(audienceHolder.getItem(3));
                }
                isHandled = true;
                break;
            case KeyEvent.KEYCODE_NUMPAD_5:
                if(isControlKey(event)) {
                    onModeSelected(audienceHolder.getItem(4));
                }
                isHandled = true;
                break;
            case KeyEvent.KEYCODE_NUMPAD_6:
                if(isControlKey(event)) {
                    onModeSelected(audienceHolder.getItem(5));
                }
                isHandled = true;
                break;
            case KeyEvent.KEYCODE_NUMPAD_ENTER:
                if(isControlKey(event)) {
                    handleNumPadKey(NumpadKey.loadAction(NumpadKey.KEYCODE_NUMPAD_ENTER));
                }
                isHandled = true;
                break;
            case KeyEvent.KEYCODE_NUMPAD_7:
                if(isControlKey(event) && gameDialog != null) {
                    findGameRecord();
                    gameDialog.decrementHomeScore();
                }
                isHandled = true;
                break;
            case KeyEvent.KEYCODE_NUMPAD_8:
                if(isControlKey(event) && gameDialog != null) {
                    findGameRecord();
                    gameDialog.decrementAwayScore();
                }
                isHandled = true;
                break;
            case KeyEvent.KEYCODE_NUMPAD_9:
                if(isControlKey(event) && gameDialog != null) {
                    findGameRecord();
                    gameDialog.addAwayOnePoint();
                }
                isHandled = true;
                break;
            case KeyEvent.KEYCODE_NUMPAD_0:
                if(isControlKey(event)) {
                    handleNumPadKey(NumpadKey.loadAction(NumpadKey.KEYCODE_NUMPAD_0));
                }
                isHandled = true;
                break;
            // The top-row 0 is also throttled by checkClickInterval, unlike numpad 0.
            case KeyEvent.KEYCODE_0:
                if(isControlKey(event) && checkClickInterval()) {
                    handleNumPadKey(NumpadKey.loadAction(NumpadKey.KEYCODE_0));
                }
                isHandled = true;
                break;
            case KeyEvent.KEYCODE_NUMPAD_DOT:
                if(isControlKey(event)) {
                    handleNumPadKey(NumpadKey.loadAction(NumpadKey.KEYCODE_NUMPAD_DOT));
                }
                isHandled = true;
                break;
            // These keys are consumed without any action.
            case KeyEvent.KEYCODE_PAGE_UP:
            case KeyEvent.KEYCODE_FORWARD_DEL:
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_MOVE_HOME:
            case KeyEvent.KEYCODE_MOVE_END:
            case KeyEvent.KEYCODE_INSERT:
                isHandled = true;
                break;
            case KeyEvent.KEYCODE_DEL:
                if(isControlKey(event)) {
                    handleNumPadKey(NumpadKey.loadAction(NumpadKey.KEYCODE_DEL));
                }
                isHandled = true;
                break;
        }
        return isHandled;
    }
    /**
     * The button's tag keeps the slot position of the background just set.
     */
    private void showBgDelete(int position) {
        mBgBtn.setTag(position);
        mBgDelBtn.setVisibility(View.VISIBLE);
        if(service != null) {
            service.setBackground(position, true);
        }
    }
    /**
     * The animation starts only while the tag is visible.
     */
    private void hideRtmpTag() {
        if(mRtmpTag.getVisibility() == View.VISIBLE) {
            this.playRtmpTagAnimation();
        }
    }
    private void setFullscreenState(boolean isFullScreen) {
        mFullscreenBtn.setSelected(isFullScreen);
        mFullscreenBtnText.setSelected(isFullScreen);
        if(mBoardLayout != null) {mBoardLayout.setFullScreen(isFullscreen());}
    }
    private void initSettingsDialog() {
        if(alertDialog2 == null) {
            alertDialog2 = new Dialog(this, R.style.DefaultDialogStyle);
            View contentView2 = LayoutInflater.from(this).inflate(R.layout.view_show_live_rtsps_dialog, null);
            ListView audioListView = (ListView) contentView2.findViewById(R.id.audioListView);
            List<String> list = new ArrayList<>();
            for(RtspType type : RtspType.values()) {
                list.add(getString(type.getTextRes()));
            }
            if(!AppConfig.isUsbNetHidden()) {list.add(getString(R.string.rtsps_usb_net_open_tips));}
            audioListView.setAdapter(new ArrayAdapter<String>(this, R.layout.item_show_overlay_style, R.id.item_text, list));
            alertDialog2.setCanceledOnTouchOutside(true);
            alertDialog2.setContentView(contentView2);
            alertDialog2.setCancelable(true);
            alertDialog2.getWindow().setGravity(Gravity.CENTER);
            ScreenUtils.setDefaultDialogSize(alertDialog2.getWindow());
            audioListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Rows follow RtspType.values() order. The USB sharing row is appended last,
                    // and only when it is not hidden. A position that fromIndex does not map to a
                    // type opens the tethering settings instead.
                    RtspType type = RtspType.fromIndex(position);
                    if(type != null) {
                        dismissMenu();
                        //rtsp
                        startRtspServer(type);
                    }
                    // USB 共享
                    else {
                        IntentHelper.openTetheringSettings(getApplicationContext());
                    }
                }
            });
        }
    }
    /**
     * Returns the holder of the first slot whose record tag matches, or null when none does.
     * HashMap iteration order is unspecified. If two slots share a tag, which holder is returned
     * is not fixed.
     */
    private DirectedLiveViewHolder3 findViewHolderByKey(String tag) {
        DirectedLiveViewHolder3 holder3 = null;
        for(Integer i : itemMap.keySet()) {
            SourceRecord item = itemMap.get(i);
            if(item != null && AppUtils.equalsNullSafe(tag, item.getTag())) {
                return getViewHolder(i);
            }
        }
        return holder3;
    }
}
