package com.hm.live.ui.activity.v88;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.base2.BaseCompatActivity;

import butterknife.BindView;

import app.callback.DeleteCallback;

import com.hm.live.R;
import com.hm.live.mode.CustomPlayModeRecord;
import com.hm.live.ui.activity.DialogRtmpCode;
import com.hm.live.ui.activity.ShowLiveSettings;
import com.hm.live.ui.activity.daobo6.Line6ViewHolder;
import com.hm.live.ui.activity.interact.InteractRoomController;
import com.hm.live.ui.adapter.AtmospherePopAdapter;
import com.hm.live.ui.adapter.MagicFilterPopAdapter;
import com.hm.live.ui.widgets.board.TouchBoardLayout;
import com.hm.live.ui.widgets.func.XiangXinVideoFilterDialog;

import app.config2.AppConfig;

import app.crop.PptSettingsDialog;
import app.crop.VideoSettingsDialog;

import device.DeviceHelper;

import app.config3.DirectorLayout;
import app.config3.DirectorScene;

import filter.MagicFilterType;

import app.config.ModeAdapter;

import app.audio.type.InputType;
import input.SourceType;

import app.manager.IntentHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import app.listener.AccountListener;
import app.listener.HeaderCallback;
import app.listener.ItemListCallback;
import app.listener.MapListener;
import listener.MarkerCallback;
import app.listener.MessageListener2;
import app.listener.ModeRecordListener;
import listener.NoticeCallback;
import app.listener.PairListener2;
import app.listener.PairListener3;
import app.listener.PlaceholderListener3;
import app.listener.ProgressListener;
import app.listener.RecordsListener;
import app.listener.ReportListener2;
import app.listener.ReservedListener;
import app.listener.RtmpListener;
import app.listener.RtmpListener2;
import listener.SizeCallback;
import app.listener.SoundEffectListener;
import listener.SourceListCallback;
import app.listener.StateListener;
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

import model.Degree;
import model.IntentKey;
import app.model3.RtspType;

import app.modelist.ModeStateBinder;

import org.json.JSONException;

import storage.StorageUtils;

import app.stream.SessionInfo;
import app.stream.SourceRecord;
import app.stream.StreamTarget;
import app.stream.VideoFilterRecord;

import app.model4.TaskState;

import app.util3.AppUtils;
import app.util3.DeviceChecks;
import tools.LogUtils;

import util.CamInfoProvider;
import app.util2.DialogHelper;
import app.util2.LiveUtils;
import util.PathUtils;
import app.util2.ScreenUtils;
import app.util2.SourceHelper;
import app.util2.UrlUtils;

public class V88Horizontal4LDirectedLiveActivity extends BaseCompatActivity implements VideoViewListener, HeaderCallback, TextListener, FlagListener, RectListener,
        ReservedListener, TextKeyListener, MessageListener2, MarkerCallback, AudioCaptureListener, StringListener, RecordsListener,
        PlaceholderListener3, TextListener2, StatusListener, ValueListener, FloatListener, ItemListCallback, PairListener3, ModeRecordListener,
        IntTextListener, PairListener2, SoundEffectListener, MapListener, ResetListener, ClearListener, TextOnlyListener, ActionListener, ReadyListener, DeviceListener, SizeListener,
        UserViewListener, SurfaceListener, FlagIndexListener, TimeListener, RangeListener, ReportListener2, ListChangeListener, IndexedListener, NoticeListener, RtmpListener,
        AccountListener, RtmpListener2, SourceListCallback, ProgressListener, StateListener, ItemListener, SizeCallback, TripleListener,
        FinishListener, HdmiListener, CaptureSink, DeviceHelper, NoticeCallback, TextKeyTypeListener {
    @BindView(R.id.touchboard)
    TouchBoardLayout mBoardLayout;
    @BindView(R.id.black_btn)
    ImageView mBlackBtn;
    @BindView(R.id.fullscreen_btn)
    ImageView mFullscreenBtn;
    @BindView(R.id.fullscreen_btn_text)
    TextView mFullscreenBtnText;
    PptSettingsDialog effectDialog;
    InteractRoomController interactPanel;
    Degree beautyDegree;
    private ModeAdapter directedAdapter;
    ModeStateBinder<V88ViewHolder> holderAdapter;
    private List<DirectorScene> sourceList = new ArrayList<>();// 数据源
    List<CustomPlayModeRecord> playModeRecords = new ArrayList<>();
    private int audioBitrate = -1;
    private int pendingIndex = -1;
    private int inputBitrate = -1;
    private int currentIndex = -1;
    private List<SessionInfo> rtmpChannels = new ArrayList<>();
    private List<String> sourceNames = new ArrayList<>();
    private int activeSlot = 4;
    private Map<Integer, SourceRecord> slotItems = new HashMap<>();
    private MediaProjectionManager projectionManager = null;
    private ArrayList<StreamTarget> fileList = new ArrayList<StreamTarget>();
    private Map<InputType, Boolean> enabledStates = new HashMap<>();
    private Point previewSize = new Point();
    private VideoSettingsDialog actionHandler;
    private ModePickDialog3 modePickDialog;
    private AtmospherePopAdapter atmosphereAdapter;
    private MagicFilterPopAdapter magicFilterAdapter;
    XiangXinVideoFilterDialog videoFilterDialog;
    private Dialog dialog;
    private ListView channelListView;
    private String currentTag;
    private TaskState channelManager;
    private Dialog rtmpDialog;
    private Dialog infoDialog;
    Timer timer;
    String currentUrl;
    boolean ready = false;
    CamInfoProvider camInfoProvider = new CamInfoProvider();
    ArrayList<StreamTarget> pendingDeleteItems = new ArrayList<>();
    boolean canSendEvents = false;
    private enum PlayState {
        playing,
        stopped,
        loading;
    }
    private void showRtmpCodeDialog() {
        // The dialog and its click handler are built once and reused. This method never calls
        // show(); it only prepares the dialog.
        if (rtmpDialog == null) {
            rtmpDialog = new Dialog(this, R.style.DefaultDialogStyle);
            View dialogView = LayoutInflater.from(this).inflate(R.layout.view_show_live_rtsps_dialog, null);

            channelListView = (ListView) dialogView.findViewById(R.id.audioListView);
            // ArrayAdapter uses sourceNames itself as its backing list. Later changes to
            // sourceNames appear in this list once the adapter is notified, and the two trailing
            // action rows must stay at the end of it.
            channelListView.setAdapter(new ArrayAdapter(this, R.layout.item_show_overlay_style,
                    R.id.item_text, sourceNames));

            rtmpDialog.setCanceledOnTouchOutside(true);
            rtmpDialog.setContentView(dialogView);
            rtmpDialog.setCancelable(true);
            DialogHelper.centerDialog(rtmpDialog);
            ScreenUtils.setDefaultDialogSize(rtmpDialog.getWindow());


            channelListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Rows are matched from the end first, so the last two rows are always actions
                    // whatever rtmpChannels holds: the last stops the RTMP server, the one before
                    // it shows the service's own session. Only the leading rows map by position
                    // onto rtmpChannels, and any other row does nothing.
                    if (position == channelListView.getAdapter().getCount() - 1) {
                        stopRtmpServer();
                        DialogHelper.dismissDialogSafely(rtmpDialog);
                        clearRtmpServices();
                    } else if (position == channelListView.getAdapter().getCount() - 2) {
                        if (service != null) {
                            SessionInfo rtmpFilterAdapter = service.getSessionInfo();
                            Intent intent = new Intent(V88Horizontal4LDirectedLiveActivity.this, DialogRtmpCode.class);
                            intent.putStringArrayListExtra(IntentKey.list.getKey(), rtmpFilterAdapter.getNames());
                            intent.putExtra(IntentKey.type.getKey(), 1);
                            startActivity(intent);
                        }
                    } else if (position < rtmpChannels.size()) {
                        SessionInfo rtmpFilterAdapter = rtmpChannels.get(position);
                        Intent intent = new Intent(V88Horizontal4LDirectedLiveActivity.this, DialogRtmpCode.class);
                        intent.putStringArrayListExtra(IntentKey.list.getKey(), rtmpFilterAdapter.getNames());
                        intent.putExtra(IntentKey.type.getKey(), 0);
                        startActivity(intent);
                    }
                }
            });
        }
        // This runs on every call, not only on first creation, so a changed modeConfig is applied
        // to the reused dialog each time.
        DialogHelper.applyV88Layout(rtmpDialog.getWindow(), modeConfig);
    }


    DirectorLayout modeConfig;
    boolean deletePending;
    /**
     * 4K mode depends only on beautyDegree being degree4. It decides whether the four-source limit
     * applies.
     */
    private boolean isFourKMode() {
        return beautyDegree == Degree.degree4;
    }

    private void checkTransportPush() {
        if(service!=null){
            // Events may be sent only after a state that is not a special one. Otherwise the
            // failure is posted and transport push prompt 7 is shown. Nothing happens while
            // service is null.
            int state = service.getCurrentState();
            if(DeviceChecks.isNotSpecialState(state)){
                showLoading();
                canSendEvents=true;
            }else{
                postSubmitFailure(uiHandler,state);
                showPromptDialog(7,null);
            }
        }

    }

    boolean stateFlag;
    LiveStatusDialog liveStatusDialog;

    private void showInfoDialog() {
        // Nothing is shown until the info dialog exists and the service is bound. The filter
        // selection is synced with the service before the dialog opens.
        if(infoDialog!=null && service!=null){
            MagicFilterType type = service.getFilterType(null);
            magicFilterAdapter.setSelected(type);
            infoDialog.show();
        }

    }

     private void updateSourceEnabledState(InputType type,boolean enable){
        LogUtils.logDebug(getClassTag(),"updateEnabledState enabled="+enable+",type="+type);
        // The enabled state is stored even when no source of this type is on screen yet, so it is
        // known when one is added later.
        enabledStates.put(type,enable);
        int index = findIndexByType(type);
        if (index!=-1){
            Line6ViewHolder holder = getViewHolder(index);
            // When enabled, the source type icon is set and the overlay image is hidden. When
            // disabled, USB device and USB camera sources show the USB camera background over the
            // preview. Other types only change visibility.
            if (enable){
                if (type == InputType.USB_Device){
                    SourceHelper.setSourceTypeIcon(getApplicationContext(),holder.image, SourceType.UsbDev,null);
                }else if(DeviceChecks.isUsbCamera(type)){
                    SourceHelper.setSourceTypeIcon(getApplicationContext(),holder.image, SourceType.UsbCamera,null);
                }
                holder.image.setVisibility(View.GONE);
            }else{
                if (type == InputType.USB_Device){
                    LiveUtils.setImageResourceSafely(holder.image,R.drawable.show_usbcam_bg);
                }else if(DeviceChecks.isUsbCamera(type)){
                    LiveUtils.setImageResourceSafely(holder.image, R.drawable.show_usbcam_bg);
                }
                holder.image.setVisibility(View.VISIBLE);
            }
        }

    }

    private void showSourceListDialog() {
        if(dialog==null){
            dialog = new Dialog(this, R.style.DefaultDialogStyle);
            View dialogView = LayoutInflater.from(this).inflate(R.layout.view_show_live_rtsps_dialog, null);
            ListView listView = (ListView) dialogView.findViewById(R.id.audioListView);
            List<String> data =new ArrayList<>();
            RtspType[] types = RtspType.values();
            for (RtspType type : types) {
                data.add(getString(type.getLabelRes()));
            }

            if (!AppConfig.isTetherTipHidden()){
                data.add(getString(R.string.rtsps_usb_net_open_tips));
            }
            listView.setAdapter(new ArrayAdapter(this, R.layout.item_show_overlay_style,
                    R.id.item_text, data));
            dialog.setCanceledOnTouchOutside(true);
            dialog.setContentView(dialogView);
            dialog.setCancelable(true);
            dialog.getWindow().setGravity(Gravity.CENTER);
            ScreenUtils.setDefaultDialogSize(dialog.getWindow());

            // 设置列表项点击事件
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Rows are filled in RtspType.values() order, so the row position is the enum
                    // index. The optional tether tip row is appended after them, fromIndex returns
                    // null for it, and that row opens the system tethering settings instead of
                    // starting a server. Adding rows before the enum entries would shift this
                    // mapping.
                    RtspType mode = RtspType.fromIndex(position);
                    if (mode!=null){
                        dismissDialog();
                        startRtspServer(mode);
                    }else{
                        IntentHelper.openTetheringSettings(getApplicationContext());
                    }
                }
            });
            // Unlike the RTMP dialog, this layout is applied only when the dialog is first built,
            // and the method does not show the dialog.
            DialogHelper.applyV88Layout(dialog.getWindow(), modeConfig);
        }
    }

    /**
     * Adding a source also counts a pending interact stream against the 4K limit.
     */
    private boolean canAddSource(boolean showToast){
        return checkSourceLimit(showToast, true);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void startScreenCapture(int requestCode) {
        try {
            projectionManager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
            Intent intent = projectionManager.createScreenCaptureIntent();
            startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            showErrorToast(getString(R.string.screen_record_fail_permission));
        }
    }

    private void applyModeRecord(DirectorScene rtspInfo,boolean isActive){
        // Only template scenes open the play mode picker. Other scenes are ignored.
        if (rtspInfo.isTemplate()){
            modePickDialog.open(rtspInfo,isActive,playModeRecords);
        }
    }

    private void updateFileProgress(String path, float progressNum, int index) {
        Line6ViewHolder holder = getViewHolder(indexOfSource(path));
        if (holder!=null){
            holder.fileProgress.setVisibility(View.VISIBLE);
            // The progress bar takes whole numbers, so 42.7 shows as 42, while the settings dialog
            // receives the exact float. When no view holder is found for the path, neither view is
            // updated.
            holder.fileProgress.setProgress((int)progressNum);
            if (actionHandler!=null){
                actionHandler.updateProgress(path,progressNum, index);
            }
        }

    }

    private void showVideoFilterDialog() {
        // A new filter dialog is created on each call and the method does not show it. Only the
        // latest instance stays referenced.
        videoFilterDialog = new XiangXinVideoFilterDialog(this);
        DialogHelper.fillWindow(videoFilterDialog.getWindow());
        videoFilterDialog.setOnDismissListener(new XiangXinVideoFilterDialog.OnDismissListener() {
            @Override
            public void onDismiss() {
                // The filter UI is re-enabled only when the active slot is occupied and a filter
                // is selected for it.
                if (!isSlotAvailable(activeSlot) && isFilterSelected(activeSlot)) {
                    enableVideoFilterUi(activeSlot, true);
                }

                restoreNormalLayout();
                // After the dialog closes, the active slot's filter settings are copied as JSON to
                // the recorder helper. A JSONException is only logged, and the recorder then keeps
                // its earlier filter JSON.
                try {
                    int index = activeSlot;
                    SourceRecord sourceRecord = getSourceAt(index);
                    if (service!=null && sourceRecord!=null){
                        VideoFilterRecord filterRecord = service.getVideoFilter(sourceRecord.getTag());
                        if (filterRecord!=null){
                            getRecorderHelper().setVideoFilterJson(filterRecord.toJsonString());
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // In 4K mode at most four sources may be used, optionally counting the interact stream
    private boolean checkSourceLimit(boolean showToast, boolean countInteract){
        if (isFourKMode()){
            // Each occupied slot counts as one source. An interact session that is in a conference
            // but has no streams yet adds one more, holding a place for it. For example, 3 slots
            // plus such a session gives 4, and the add is refused.
            int count = slotItems.size();
            if (countInteract){
                if (interactPanel!=null && interactPanel.isInConference()){
                    if (!interactPanel.hasStreams()){
                        count++;
                    }
                }
            }

            // The check is strictly less than 4, so a fifth source is refused. Outside 4K mode the
            // method always returns true.
            if (count < 4) return true;

            if (showToast){
                showErrorToast(getString(R.string.toast_v88_4k, "4"));
            }
            return false;
        }
        return true;
    }

    private void checkSourceStatus(boolean showLoading){
        if (service!=null){
            // Only the HDMI state is checked. When showLoading is false, neither the loading view
            // nor a failure message is posted.
            int state = service.getHdmiState();
            if (DeviceChecks.isNotSpecialState(state)){
                if (showLoading){
                    showLoading();
                }
            }else{
                if (showLoading)postSubmitFailure(uiHandler,state);
            }
        }

    }

    /**
     * The message is passed as null, so type 4 uses its default capacity alarm text.
     */
    private void showPromptDialog(int type, Object data) {
        configurePrompt(type,data, null);
    }

    private void updateFullScreenState(boolean isFullscreen) {
        // The button and its label follow the argument, but the board takes its value from
        // isFullscreenSelected().
        mFullscreenBtn.setSelected(isFullscreen);
        mFullscreenBtnText.setSelected(isFullscreen);
        if (mBoardLayout!=null){
            mBoardLayout.setFullScreen(isFullscreenSelected());
        }

    }

    private void setupLiveDialog() {
        actionHandler = new VideoSettingsDialog(this);
        actionHandler.setMode(modeConfig);
        actionHandler.setCamInfoProvider(camInfoProvider);
        // A delete request from the settings dialog opens prompt type 1 with the source id, then
        // hides any loading dialog.
        actionHandler.setDeleteListener(new DeleteCallback() {
            @Override
            public void onDelete(String id) {
                showPromptDialog(1,id);
                dismissLoadingDialog();
            }
        });
        actionHandler.setCallback(new VideoSettingsDialog.SettingsCallback() {
            @Override
            public void onSelect(String tag) { }

            @Override
            public void onMessage(String message) {
                showLoadingText(message);
            }

            @Override
            public void onRecordChanged(String path) {
                updateWithRecord(holderAdapter.getLiveItem(), true);
            }

            @Override
            public void onRefresh() {
                refreshVolumeIndicators();
                refreshMuteIcons();
            }

            @Override
            public void onUrlChanged(String url) {
                currentUrl = url;

            }

            @Override
            public void onScheduleCheck() {
                scheduleDelayedCheck();
            }

            @Override
            public void onDismissed() {
                DialogHelper.showDialogSafely(actionHandler);
            }
        });

        // Every key event is consumed, including key-up. On key-down, keys that handleVolumeKey
        // does not take close the dialog and are passed to the activity's onKeyDown, so keys such
        // as back act as if the dialog were not open.
        actionHandler.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                LogUtils.logDebug(getClassTag(),"Dialog onKeyDown:"+keyCode+",action="+event.getAction());
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if(!handleVolumeKey(keyCode, event)){
                        dialog.dismiss();
                        onKeyDown(keyCode,event);
                    }
                }
                return true;
            }
        });
    }

    private boolean isBlackScreen(){
        return mBlackBtn.isSelected();
    }

    /**
     * At most one stream is removed per call: the loop stops at the first item with an MLP url,
     * even when service is null and nothing is removed. deletePending marks that a removal is in
     * progress, and the progress text appears only when disaDevice is true.
     */
    private void deletePendingSources(boolean disaDevice){
        if (fileList!=null){
            for (StreamTarget fileItem:pendingDeleteItems) {
                if (fileItem!=null){
                    String url = fileItem.getUrl();
                    if (UrlUtils.isMlpUrl(url)){
                        if (service!=null){
                            service.removeStream(fileItem.getUrl());
                            deletePending = true;
                            if (disaDevice){showLoadingProgress(R.string.processing);}
                        }
                        break;
                    }

                }
            }
        }
    }

    /**
     * type selects the prompt. data is stored on the popup so its button handler can act on it.
     * Types 1 and 22 expect a String, and types 2 and 24 expect a SourceRecord. Button visibility
     * values are View constants: 0 is VISIBLE and 8 is GONE. Unlisted types show nothing.
     */
    private void configurePrompt(int type, Object data, String message){
        getPopupDialog().setType(type);
        getPopupDialog().setData(data);
        String name = "";
        switch (type){
            case 0://退出提示
                getPopupDialog().setLeftText(R.string.cancel);
                getPopupDialog().setButtonsVisibility(0);
                getPopupDialog().setRightText(R.string.confirm);
                getPopupDialog().setMessage(getString(R.string.directed_back_prompt));
                getPopupDialog().setData(data);
                showPopup();
                break;
            case 1:
                getPopupDialog().setLeftText(R.string.cancel);
                getPopupDialog().setButtonsVisibility(0);
                getPopupDialog().setRightText(R.string.confirm);
                // The comparison is null-safe, so a null id, or a panel with no source tag, falls
                // back to the ordinary delete message.
                if (interactPanel!=null && AppUtils.equalsNullSafe((String) data,interactPanel.getSourceTag())){
                    getPopupDialog().setMessage(getString(R.string.prompt_del_source_inter));
                }else{
                    getPopupDialog().setMessage(getString(R.string.prompt_del_source));
                }

                getPopupDialog().setData(data);
                showPopup();
                break;
            case 2: {
                getPopupDialog().setLeftText(R.string.known);
                getPopupDialog().setButtonsVisibility(8);
                SourceRecord record = (SourceRecord) data;
                getPopupDialog().setData(data);
                // A message is set only for USB device and USB camera sources. For other sources
                // the popup keeps whatever message it had before.
                if (record.getVideoSource() == InputType.USB_Device){
                    getPopupDialog().setMessage(getString(R.string.prompt_no_permission, record.getDisplayName(),
                            getString(R.string.coding_device)));
                } else if(DeviceChecks.isUsbCamera(record.getVideoSource())){
                    getPopupDialog().setMessage(getString(R.string.prompt_no_permission, record.getDisplayName(),
                            getString(R.string.live_source_usbcam)));
                }
                showPopup();
                break;
            }
            case 3:
                getPopupDialog().setLeftText(R.string.known);
                getPopupDialog().setButtonsVisibility(8);
                getPopupDialog().setMessage(getString(R.string.prompt_play_mode_more));
                getPopupDialog().setData(data);
                showPopup();
                break;
            case 4: {
                getPopupDialog().setCancelable(false);
                // A caller-supplied message replaces the default alarm text, which includes the
                // configured capacity alarm size.
                String alarmMessage = message == null ? getString(R.string.show_capacity_alarm_prompt, "" + ShowLiveSettings.getCapacityAlarmSize()) : message;
                getPopupDialog().setMessage(alarmMessage);
                getPopupDialog().setLeftText(R.string.known);
                getPopupDialog().setRightText(R.string.confirm);
                getPopupDialog().setButtonsVisibility(8);
                showPopup();
                break;
            }
            case 5:
                getPopupDialog().setCancelable(false);
                getPopupDialog().setMessage(getString(R.string.record_capacity_insufficient_prompt));
                getPopupDialog().setLeftText(R.string.known);
                getPopupDialog().setRightText(R.string.confirm);
                getPopupDialog().setButtonsVisibility(8);
                showPopup();
                break;
            case 6:
                getPopupDialog().setMessage(getString(R.string.prompt_delete_os));
                getPopupDialog().setLeftText(R.string.cancel);
                getPopupDialog().setRightText(R.string.confirm);
                getPopupDialog().setButtonsVisibility(0);
                getPopupDialog().setData(data);
                showPopup();
                break;
            case 7:
                getPopupDialog().setTitleRes(R.string.propmt_transport_push);
                getPopupDialog().setLeftText(R.string.propmt_transport_push_left_btn);
                getPopupDialog().setRightText(R.string.propmt_transport_push_right_btn);
                getPopupDialog().setButtonsVisibility(0);
                getPopupDialog().setData(data);
                showPopup();
                break;
            case 9:
                getPopupDialog().setMessage(getString(R.string.airplay_open_tip, service.getDeviceName()));
                getPopupDialog().setLeftText(R.string.i_known);
                getPopupDialog().setButtonsVisibility(8);
                showPopup();
                break;
            case 10:
                if(service!=null){
                    String recordPath = service.getRecordPath();
                    // The record directory is created if it is missing. If it still does not
                    // exist, the free space stays 0 KB in the tip. Nothing is shown while service
                    // is null.
                    File file = new File(recordPath);
                    if(!file.exists()){
                        file.mkdirs();
                    }
                    long size=0;
                    if(new File(recordPath).exists()) {
                        size = StorageUtils.getAvailableSizeKb(recordPath);
                    }
                    String tips=String.format(getString(R.string.record_save_file_and_space_tip), PathUtils.toSdcardPath(recordPath), AppUtils.formatSize(size));
                    getPopupDialog().setCancelable(false);
                    getPopupDialog().setMessage(tips);
                    getPopupDialog().setLeftText(R.string.known);
                    getPopupDialog().setButtonsVisibility(8);
                    showPopup();
                }
                break;
            case 12:

                getPopupDialog().setTitleRes(R.string.prompt_h265_1080_720_director);
                getPopupDialog().setRightText(R.string.i_known);
                getPopupDialog().setLeftText(R.string.prompt_h265_1080_720_director_right_text);
                getPopupDialog().setButtonsVisibility(0);
                showPopup();
                break;
            case 13:
                getPopupDialog().setTitleRes(R.string.prompt_delete_mode);
                getPopupDialog().setLeftText(R.string.cancel);
                getPopupDialog().setRightText(R.string.confirm);
                getPopupDialog().setButtonsVisibility(0);
                getPopupDialog().setData(data);
                showPopup();
                break;
            case 14:
                getPopupDialog().setMessage(getString(R.string.live_record_alone_prompt));
                getPopupDialog().setLeftText(R.string.known);
                getPopupDialog().setButtonsVisibility(8);
                showPopup();
                break;
            case 22: {
                String content = (String) data;
                getPopupDialog().setMessage(getString(R.string.prompt_delete,content));
                getPopupDialog().setLeftText(R.string.cancel);
                getPopupDialog().setRightText(R.string.confirm);
                getPopupDialog().setButtonsVisibility(0);
                showPopup();
                break;
            }
            case 23:
                getPopupDialog().setMessage(getString(R.string.prompt_plus_4k, "4"));
                getPopupDialog().setLeftText(R.string.known);
                getPopupDialog().setButtonsVisibility(8);
                showPopup();
                break;
            case 24: {
                getPopupDialog().setCancelable(false);
                getPopupDialog().setData(data);
                SourceRecord item = (SourceRecord) data;
                // A source without a display name is named by an empty string in the delete
                // prompt.
                name = item.getDisplayName()!=null?item.getDisplayName():name;
                getPopupDialog().setMessage(getString(R.string.prompt_delete,name));
                getPopupDialog().setButtonsVisibility(0);
                getPopupDialog().setRightText(R.string.confirm);
                getPopupDialog().setLeftText(R.string.cancel);
                showPopup();
                break;
            }
            default:
                break;
        }
    }
}
