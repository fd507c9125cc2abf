package com.hm.live.ui.activity.v88;

import app.crop.VideoSettingsDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Point;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import app.camera.ImageSlidePlayer;
import com.hm.live.R;
import com.hm.live.greendao.TextKey;
import com.hm.live.mode.CustomPlayModeRecord;
import com.hm.live.ui.activity.BmpMoreImagePickActivity;
import com.hm.live.ui.activity.DialogShowLock;
import com.hm.live.ui.activity.daobo6.Line6ViewHolder;
import com.hm.live.ui.widgets.func.DanmuDialog;
import com.hm.live.ui.widgets.func.LiveAudioDialog;
import com.hm.live.ui.activity.interact.InteractRoomController;

import app.audio.type.InputType;

import app.config.ModeAdapter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;

import app.stream.StreamTarget;
import app.stream.TransportRecord;
import app.stream.SourceRecord;
import app.stream.VideoFilterRecord;

import app.config2.PrefKey;

import app.base2.BaseCompatActivity;

import app.model3.IntentKey;
import app.model3.AddSourceKind;

import org.json.JSONException;

import app.dispatch.UserViewListener;
import app.dispatch.VideoViewListener;
import app.dispatch.TimeListener;
import log.StatusListener;
import app.dispatch.ItemListener;
import app.listener.NoticeListener;
import app.dispatch.ListChangeListener;
import app.listener.TripleListener;
import app.listener.IndexedListener;
import app.dispatch.FlagIndexListener;
import app.listener.StringListener;
import app.dispatch.ValueListener;
import app.event.ActionListener;
import app.listener.DeviceListener;
import app.dispatch.IntTextListener;
import app.listener.FlagListener;
import app.dispatch.ClearListener;
import app.dispatch.SurfaceListener;
import app.dispatch.FinishListener;
import app.listener.FloatListener;
import app.dispatch.RectListener;
import app.listener.ResetListener;
import app.listener.SizeListener;
import app.dispatch.CaptureSink;
import app.dispatch.TextListener;
import app.dispatch.HdmiListener;
import app.listener.ReadyListener;
import app.dispatch.AudioCaptureListener;
import app.dispatch.TextOnlyListener;
import app.listener.RangeListener;

import helper.DeviceHelper;

import app.util2.RemoteControlManager;
import app.util2.SourceHelper;
import app.util2.DialogHelper;
import app.util2.DensityUtils;
import app.util2.UrlUtils;
import app.util2.DlnaPresenter;
import app.util2.MlpStartRequest;
import app.util3.AppUtils;
import app.util3.PrefsStore;
import app.util3.HmLogger;
import app.util3.LiveReporter;

import app.listener.MapListener;
import app.listener.TextKeyListener;
import app.listener.ItemListCallback;
import app.listener.HeaderCallback;
import app.listener.MarkerCallback;
import app.listener.ModeRecordListener;
import app.listener.MessageListener2;
import app.listener.AccountListener;
import app.listener.TextKeyTypeListener;
import app.listener.ReservedListener;
import app.listener.ReportListener2;
import app.listener.RecordsListener;
import app.listener.TextListener2;
import app.listener.PairListener2;
import app.listener.RtmpListener;
import app.listener.PairListener3;
import app.listener.PlaceholderListener3;
import app.listener.RtmpListener2;
import app.listener.DataCallback;
import app.listener.StatusCallback;
import app.listener.StateListener;
import app.listener.SoundEffectListener;
import app.listener.SizeChangeCallback;
import app.listener.NoticeCallback;

import app.callback.DeleteCallback;
import app.callback.OverlayController;

import app.adapter.OnItemActionListener;

import app.crop.PptSettingsDialog;
import app.crop.PicsDialog;

import app.config3.DirectorLayout;
import app.config3.DirectorScene;

import app.modelist.ModeStateBinder;

import app.device.model.DevRecord;

public class V88Horizontal4LDirectedLiveActivity extends BaseCompatActivity implements
        VideoViewListener, HeaderCallback, TextListener, FlagListener, RectListener, ReservedListener,
        TextKeyListener, MessageListener2, MarkerCallback, AudioCaptureListener, StringListener,
        RecordsListener, PlaceholderListener3, TextListener2, StatusListener, ValueListener,
        FloatListener, ItemListCallback, PairListener3, ModeRecordListener, IntTextListener,
        PairListener2, SoundEffectListener, MapListener, ResetListener, ClearListener, TextOnlyListener,
        ActionListener, ReadyListener, DeviceListener, SizeListener, UserViewListener, SurfaceListener,
        FlagIndexListener, TimeListener, RangeListener, ReportListener2, ListChangeListener, IndexedListener,
        NoticeListener, RtmpListener, AccountListener, RtmpListener2, DataCallback, StatusCallback, StateListener,
        ItemListener, SizeChangeCallback, TripleListener, FinishListener, HdmiListener,
        CaptureSink, DeviceHelper, NoticeCallback, TextKeyTypeListener{
    private enum PlayState {
        playing,
        stopped,
        loading
    }

    @BindView(R.id.mode_recycleView)
    RecyclerView                          mDirectedRecyclerview;//选择直播的模式
    @BindView(R.id.loadding_layout)
    View                                  mLoadingView;//盖被
    @BindView(R.id.text_electricity)
    TextView                              mElecText; //电量
    @BindView(R.id.text_delay_publish)
    TextView                              mDelayPublishText;//延时播出
    ModeStateBinder<V88ViewHolder> holderAdapter;//holder的适配器

    private float  previewScale;
    private String dataPath;

    private List<DirectorScene> sourceList = new ArrayList<>();//模式列表
    private List<DirectorScene> defaultModes = new ArrayList<>();//默认的模式列表
    List<CustomPlayModeRecord> playModeRecords = new ArrayList<>();//用户自定义播放模式

    private ModeAdapter     directedAdapter;//模式列表的适配器
    PptSettingsDialog effectDialog;//文字设置对话框
    PicsDialog        imageDialog;//图片对话框
    private LiveAudioDialog  funcPanel; //功能弹层
    private ModePickDialog3 modePickDialog;//模式选择的对话框

    private SourceListItemDialog sourceListDialog;//来源列表的对话框

    private int selectedSlot = -1;//选中的位置

    private List<TransportRecord> activeItems   = new ArrayList<>();
    private List<SourceRecord>          sourceList2   = new ArrayList<>();//来源列表2
    DanmuDialog       danmuDialog; //弹幕对话框

    private Map<Integer, V88ViewHolder> viewHolders   = new HashMap<>(); //0-3代表4个来源窗口

    /**
     * Keyed by slot. Each slot starts out mapped to itself (0 to 0 up to 3 to 3).
     */
    private Map<Integer, Integer> holderIndexes = new HashMap<>();//记录索引
    private Point                 previewSize   = new Point();//来源窗口的宽高


    LiveStatusDialog        liveStatusDialog;//直播状态对话框

    DirectorLayout     modeConfig;//模式配置文件
    private boolean                hasRecords;


    InteractRoomController interactPanel;//互动直播的控制面板


    private VideoSettingsDialog actionHandler;//视频来源的设置对话框
    private boolean             isLoadingPlay;
    private ArrayList<StreamTarget> fileList      = new ArrayList<>();//文件播放列表


    OverlayController overlayController;

    private Point                  previewSize2        = new Point();
    boolean             hasPendingAction;

    private List<SourceRecord> selectedSources = new ArrayList<>();//已经选择的来源

    private List<DevRecord> boxList = new ArrayList<>();//盒子来源列表

    private List<SourceRecord> cacheItems = new ArrayList<>();//缓存来源列表

    DlnaPresenter dlnaManager = new DlnaPresenter();

    Timer timer;

    MlpStartRequest cacheRecordManager;

    boolean canSendEvents = false;

    private Dialog currentDialog;
    private Dialog extraDialog;
    private long lastTime;
    private boolean isStarted;
    private SourceRecord backupSource;
    LiveReporter listener;
    boolean switchOn;
    RemoteControlManager remoteControlManager;


    /**
     * 初始化几个holder
     */
    private void initViewHolders() {
        showVideoFilterDialog();
        // Slot preview size comes from dimension resources and is converted to pixels for this
        // device.
        previewSize.x = DensityUtils.getDimensionPx(getApplicationContext(), R.dimen.v88_source_width);
        previewSize.y = DensityUtils.getDimensionPx(getApplicationContext(), R.dimen.v88_source_height);

        View         view0       = findViewById(R.id.source_holder0);
        Line6ViewHolder holder0     = new V88ViewHolder(view0);
        int          viewType0   = 0;
        holder0.viewType = viewType0;
        ((Map) viewHolders).put(viewType0, holder0);
        holderIndexes.put(viewType0, viewType0);
        clearPlayingIndex(viewType0);
        updateIndexLabels();
        resetViewHolder(viewType0);


        View         view1       = findViewById(R.id.source_holder1);
        Line6ViewHolder holder1     = new V88ViewHolder(view1);
        int          viewType1   = 1;
        holder1.viewType = viewType1;
        ((Map) viewHolders).put(viewType1, holder1);
        holderIndexes.put(viewType1, viewType1);
        clearPlayingIndex(viewType1);
        updateIndexLabels();
        resetViewHolder(viewType1);


        View         view2       = findViewById(R.id.source_holder2);
        Line6ViewHolder holder2     = new V88ViewHolder(view2);
        int          viewType2   = 2;
        holder2.viewType = viewType2;
        ((Map) viewHolders).put(viewType2, holder2);
        holderIndexes.put(viewType2, viewType2);
        clearPlayingIndex(viewType2);
        updateIndexLabels();
        resetViewHolder(viewType2);


        View         view3       = findViewById(R.id.source_holder3);
        V88ViewHolder holder3     = new V88ViewHolder(view3);
        int          viewType3   = 3;
        holder3.viewType = viewType3;
        viewHolders.put(viewType3, holder3);
        holderIndexes.put(viewType3, viewType3);
        clearPlayingIndex(viewType3);
        updateIndexLabels();
        resetViewHolder(viewType3);

        Set<Integer> integers = viewHolders.keySet();
        // The same handlers are attached to every slot. Each one reads viewHolder.viewType when
        // clicked, so it acts on its own slot.
        for (Integer position : integers) {
            V88ViewHolder viewHolder = viewHolders.get(position);
            viewHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Slot i picks defaultModes[i] as the ready mode. Slots with no matching
                    // default mode ignore the tap.
                    if (viewHolder.viewType >= defaultModes.size()) {
                        return;
                    }
                    DirectorScene directedRecord = defaultModes.get(viewHolder.viewType);
                    holderAdapter.setReadyMode(directedRecord);
                    // Picking a mode also turns the switch on if it is off. A tap never turns it
                    // off.
                    if (!switchOn) {
                        switchSwitch();
                    }
                }
            });

            viewHolder.add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!canAddSource(true)) {
                        return;
                    }
                    // While the interact panel holds this slot and a conference id exists, the
                    // slot cannot take another source.
                    if (interactPanel != null && viewHolder.viewType == interactPanel.getOpPosition() && interactPanel.getConferenceId() != null) {
                        showErrorToastRes(R.string.interact_create_add_ing);
                        return;
                    }
                    addSourceAt(viewHolder.viewType);
                }
            });

            //视频滤镜选择按钮
            holder3.videoFilterBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SourceRecord sourceRecord = getSourceAt(viewHolder.viewType);
                    if (sourceRecord == null) {
                        return;
                    }
                    VideoFilterRecord config = service.getVideoFilter(sourceRecord.getTag());
                    showFilterDialog(sourceRecord, config);
                }
            });

            //视频滤镜的开启和关闭按钮
            holder3.videoFilterCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.isSelected()) {
                        stopVideoFilter(viewHolder.viewType, true);
                    } else {
                        startVideoFilter(viewHolder.viewType, true);
                    }
                }
            });


            viewHolder.settingsBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SourceRecord sourceRecord = getSourceAt(viewHolder.viewType);
                    if (sourceRecord == null) {
                        // An empty slot can still belong to the interact panel, so its result view
                        // is refreshed instead.
                        if (interactPanel != null && interactPanel.getOpPosition() == viewHolder.viewType) {
                            interactPanel.refreshResult(viewHolder.viewType);
                        }
                        return;
                    }
                    // The remote control manager gets the first chance to handle the tap. If it
                    // returns true, no dialog is opened.
                    if (remoteControlManager != null && remoteControlManager.handleWordKeyEvent(sourceRecord)) {
                        return;
                    }
                    // The settings shown depend on the input type: text and image sources use
                    // their own dialogs, conference sources go to the interact panel, and every
                    // other type uses actionHandler.
                    if (sourceRecord.getVideoSource() == InputType.Word) {
                        effectDialog.setSourceName(sourceRecord.getName2());
                        DialogHelper.showDialogSafely(effectDialog);
                    } else if (sourceRecord.getVideoSource() == InputType.Image) {
                        DialogHelper.showDialogSafely(imageDialog);
                    } else if (sourceRecord.getVideoSource() == InputType.Conference) {
                        if (interactPanel != null) {
                            interactPanel.refreshResult(viewHolder.viewType);
                        }
                    } else {
                        if (actionHandler != null) {
                            actionHandler.showSettings(sourceRecord, viewHolder.point);
                        }
                    }
                }
            });

            viewHolder.mute.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SourceRecord sourceRecord = getSourceAt(viewHolder.viewType);
                    if (sourceRecord == null) {
                        return;
                    }
                    String tag = sourceRecord.getTag();
                    // A source without a tag cannot be addressed by the service, so the tap is
                    // ignored.
                    if (tag == null) {
                        return;
                    }
                    // Conference audio is toggled through the interact panel rather than the
                    // service.
                    if (sourceRecord.getVideoSource() == InputType.Conference) {
                        if (interactPanel != null) {
                            interactPanel.toggleStreamAudio(viewHolder.viewType);
                        }
                    } else {
                        // The button's selected state is the mute flag. The service call also
                        // needs the Integer stored as the button's view tag, and is skipped
                        // without one.
                        viewHolder.mute.setSelected(!viewHolder.mute.isSelected());
                        if (viewHolder.mute.getTag() != null && viewHolder.mute.getTag() instanceof Integer) {
                            service.setSourceMute(tag, viewHolder.mute.isSelected(), (Integer) viewHolder.mute.getTag());
                        }

                    }


                }
            });

            viewHolder.volumeLockBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = viewHolder.viewType;
                    boolean isLocked = !view.isSelected();
                    viewHolder.volumeLockBtn.setSelected(isLocked);
                    //holder的下标需要转换为funcPanel的下标
                    int index = findIndexBySlot(position);
                    funcPanel.setVolumeLockState(index, isLocked);

                    DirectorScene live = holderAdapter.getLiveItem();
                    //如果有模式被选中
                    if(live != null && live.getIndex() != DirectorScene.UNSET_MODE) {
                        updateWithRecord(live,false);
                    }else {
                        sendMosaicLayout();
                    }
                }
            });
        }
    }


    /**
     * 给remote上报事件
     *
     * @param event
     * @param currentTime
     */
    private void dispatchRemote(LiveReporter.ReportEvent event, String currentTime) {
        // Events are dropped silently when no reporter is attached.
        if (listener != null) {
            listener.reportEventMessage(event, currentTime);
        }
    }


    private String currentTag;



    private boolean isFinished2;

    private void addSourceAt(int viewType) {
        showSourceList(viewType, true);
    }

    private void showDelayPublish(int seconds) {
        // For example, 5 shows as the label followed by "5s".
        mDelayPublishText.setText(getString(R.string.text_delay_publish) + seconds + "s");
    }

    /**
     * 初始化模式选择对话框
     */
    private void showModePicker() {
        // Built once and reused. Later calls leave the existing dialog and its listener unchanged.
        if (modePickDialog == null) {
            modePickDialog = new ModePickDialog3(this, modeConfig);
            int maxCount = 3;
            // The virtual studio layout offers three source slots and every other layout offers
            // four. The starting value of 3 is always overwritten.
            if(modeConfig.needsVirtualStudio()){
                maxCount = 3;
            }else{
                maxCount = 4;
            }
            modePickDialog.setMaxCount(maxCount);
            modePickDialog.setListener(new ModePickDialog3.ModePickListener() {
                @Override
                public void onConfirm(DirectorScene oldModeRecord, DirectorScene newModeRecord, boolean isRecordNew, CustomPlayModeRecord customRecord) {
                    DialogHelper.dismissDialogSafely(modePickDialog);
                    for (DirectorScene sourceRecord : sourceList) {
                        // A mode whose key is already in sourceList is rejected before anything is
                        // saved, so the list holds no duplicate keys.
                        if (sourceRecord.toKey().equals(newModeRecord.toKey())) {
                            showErrorToastRes(R.string.conference_mode_has_add);
                            return;
                        }
                    }
                    if (service != null) {
                        //保存最新的模式
                        try {
                            // The type is set before toJson(), so the stored JSON carries type 8.
                            newModeRecord.setType(8);
                            TextKey keyValueRecord = new TextKey();
                            keyValueRecord.setKey(newModeRecord.toKey());
                            keyValueRecord.setValue(newModeRecord.toJson());
                            service.saveModeRecord(isRecordNew, keyValueRecord);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // New modes go to the head of the list. notifyItemInserted(0) and the scroll
                    // keep the adapter and the visible position in step with it.
                    sourceList.add(0, newModeRecord);
                    directedAdapter.notifyItemInserted(0);
                    mDirectedRecyclerview.scrollToPosition(0);
                    holderAdapter.setReadyMode(newModeRecord);
                    if(!switchOn){
                        switchSwitch();
                    }
                }

                @Override
                public List<String> getSourceNames() {
                    List<String> sourceNames = new ArrayList<>();
                    // Returns exactly one entry per slot up to maxCount. An empty string marks a
                    // slot with no holder, so names stay lined up with slot indexes.
                    for (int i = 0; i < modePickDialog.getMaxCount(); i++) {
                        if (hasHolderAt(i)) {
                            sourceNames.add(getViewHolder(i).name.getText().toString());
                        } else {
                            sourceNames.add("");
                        }
                    }
                    return sourceNames;
                }
            });
            DialogHelper.applyV88Layout(modePickDialog.getWindow(), modeConfig);
        }
    }

    /**
     * 初始化文字设置对话框
     */
    private void showWordDialog() {
        if (effectDialog == null) {
            effectDialog = new PptSettingsDialog(this);
            effectDialog.setDeleteCallback(new DeleteCallback() {
                @Override
                public void onDelete(String sourceId) {
                    // Deleting asks for confirmation through prompt type 1 and closes the settings
                    // dialog at the same time.
                    showPromptDialog(1, sourceId);
                    DialogHelper.dismissDialogSafely(effectDialog);
                }
            });
            DialogHelper.applyV88Layout(effectDialog.getWindow(), modeConfig);
        }
    }

    /**
     * 初始化图片设置对话框
     */
    private void showImageDialog() {
        if (imageDialog == null) {
            imageDialog = new PicsDialog(this);
            imageDialog.setDeleteCallback(new DeleteCallback() {
                @Override
                public void onDelete(String sourceId) {
                    showPromptDialog(1, sourceId);
                    DialogHelper.dismissDialogSafely(imageDialog);
                }
            });
            imageDialog.setPicListener(new OnItemActionListener() {
                @Override
                public void onItemClick(View view, int position, Object item) {
                    // The controller is looked up by the dialog's current source id. If it is
                    // null, only the dialog's picture changes and playback stays where it was.
                    ImageSlidePlayer.ImageController listController = service.getImageController(imageDialog.getSourceId());
                    if (listController != null) {
                        listController.setIndex(position);
                    }
                    imageDialog.setCurrentPic((String) item);
                }
            });
            imageDialog.setEditClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(V88Horizontal4LDirectedLiveActivity.this, BmpMoreImagePickActivity.class);
                    // Reads backupSource directly, so backupSource must be set before the edit
                    // button is tapped. The result comes back under request code 233.
                    intent.putExtra(IntentKey.index.getKey(), indexOfSource(backupSource.getTag()));//第几个资源
                    intent.putExtra(IntentKey.state.getKey(), true);
                    intent.putExtra(IntentKey.path.getKey(), backupSource.getPath());
                    startActivityForResult(intent, 233);
                }
            });
            DialogHelper.applyV88Layout(imageDialog.getWindow(), modeConfig);
        }
    }

    private void openShowLock() {
        // Taps that come faster than checkClickInterval allows are dropped.
        if (!checkClickInterval()) {
            return;
        }
        // Brightness is restored before the lock screen opens. previewScale is passed so that
        // screen can use the same scale. The result returns under request code 0xED.
        restoreBrightness(false);
        Intent intent = new Intent(this, DialogShowLock.class);
        intent.putExtra(IntentKey.data.getKey(), previewScale);
        startActivityForResult(intent, 0xED);
    }

    /**
     * 发送关闭连接命令
     */
    private void stopSnService() {
        if (service != null) {
            // Both steps run only when service is non-null, so DLNA scanning keeps going when
            // there is no service.
            service.closeConnections();
            dlnaManager.pauseScan();
        }
    }

    private void showSourceList(int position, boolean showAll) {
        // Does nothing until sourceListDialog has been created.
        if (this.sourceListDialog != null) {
            this.sourceListDialog.setTag(position);
            List<Object> items = new ArrayList<>();
            // The interact option is offered only for a slot that is not the selected slot.
            if (!isSelectedSlot(position)) {
                if (interactPanel != null) {
                    interactPanel.checkOpPosition(position, items);
                }
            }
            // Candidates are gathered in a fixed order: DLNA devices, boxes, sourceList2, selected
            // sources, cached sources, then the AddSourceKind entries. Any source whose tag or URL
            // already passes containsSourceUrl is left out, so a source cannot be offered for two
            // slots.
            dlnaManager.addDevices(items);
            for (DevRecord devRecord : boxList) {
                if (!containsSourceUrl(SourceHelper.toHbdpTag(devRecord))) {
                    items.add(devRecord);
                }
            }
            for (SourceRecord sourceRecord : sourceList2) {
                if (!containsSourceUrl(sourceRecord.getTag())) {
                    items.add(sourceRecord);
                }
            }

            // A dataPath that matches a selected source's tag is bound straight to this slot, and
            // the list is never shown. The return here comes before the showAll check, so
            // stopSnService is not called on this path.
            for (SourceRecord sourceRecord : selectedSources) {
                if (!containsSourceUrl(sourceRecord.getTag())) {
                    if (dataPath != null) {
                        boolean isTheSame = AppUtils.equalsNullSafe(sourceRecord.getTag(), dataPath);
                        if (isTheSame) {
                            dataPath = null;
                            bindSource(position, sourceRecord);
                            sourceListDialog.dismiss();
                            return;
                        }
                    }
                    items.add(sourceRecord);
                }
            }

            for (SourceRecord sourceRecord : cacheItems) {
                if (!containsSourceUrl(sourceRecord.getTag())) {
                    items.add(sourceRecord);
                }
            }

            AddSourceKind[] enums = AddSourceKind.ITEMS;
            for (AddSourceKind item : enums) {
                items.add(item);
            }
            // Connections are closed and DLNA scanning is paused before the full list is shown.
            if (showAll) {
                stopSnService();
            }
            // dataPath is cleared on every path through here, so a pending path is used at most
            // once.
            dataPath = null;
            if (items.size() == 0) {
                showErrorToastRes(R.string.toast_no_more_source);
                return;
            }
            sourceListDialog.setItems(items);
            sourceListDialog.show();
        }
    }

    private void sendBorderCheck(){
        // Sends false when the preference has never been set.
        boolean flag = PrefsStore.loadBooleanForDefault(PrefKey.setBoarderCheck, false);
        service.setBorderCheck(flag);
    }

    private boolean canSwitch() {
        // Always returns false.
        return false;
    }

    private void startFirstSource(boolean delay) {
        if (fileList != null) {
            for (StreamTarget item : fileList) {
                if (item == null || !UrlUtils.isMlpUrl(item.getUrl())) {
                    continue;
                }
                // Only the first non-null MLP URL in fileList is played, and the method returns
                // after it. hasRecords is set even when service is null, but isLoadingPlay is set
                // only after the play call is made.
                hasRecords = true;
                if (service != null) {
                    service.playUrl(item.getUrl());
                    isLoadingPlay = true;
                    // The loading progress appears only when delay is true. The playing state is
                    // still marked without it.
                    if (delay) {
                        showLoadingProgress(R.string.processing);
                    }
                }
                return;
            }
        }
    }

    private void showLoadingView(){
        HmLogger.logDebug(getClassTag(), "show loading");
        mLoadingView.setVisibility(View.VISIBLE);
    }

    private void showElectricity(int percent) {
        // The level is sent on first and then shown, for example 80 shows as the label followed by
        // "80%".
        sendPresenterCode(percent);
        mElecText.setText(getString(R.string.text_electricity) + percent + "%");
    }



}
