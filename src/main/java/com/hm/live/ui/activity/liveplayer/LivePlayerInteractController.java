/*
 * Runs a co-streaming room session for a live player screen. A chain of dialogs lets the user pick
 * a resolution and then either create a room (createConference) or join one by code
 * (checkConference), and the service callbacks move the flow on from there. Every non-empty
 * listener callback re-posts its work onto the injected Handler and skips that work once destroy
 * has cleared view. Remote streams announced by onFileEvent are kept in streamInfoList and bound
 * to display slots through the injected StreamManager, using the slot numbers in positions and the
 * preferred slot opPosition. The fields roomCode, conferenceInfo and selectedTag carry the session
 * between callbacks, and setHandler, setStreamManager and setStreamCount must be called before
 * dialogs are used or callbacks arrive.
 */
package com.hm.live.ui.activity.liveplayer;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.hm.live.R;
import com.hm.live.service.SnService;
import com.hm.live.ui.activity.interact.InteractRoomController;
import com.hm.live.ui.activity.interact.InteractiveChangeDialog;
import com.hm.live.ui.activity.interact.InteractiveChangeRemoteDialog;
import com.hm.live.ui.activity.interact.InteractiveDialog;
import com.hm.live.ui.activity.interact.InteractiveJoinDialog;
import com.hm.live.ui.activity.interact.InteractiveJoinResultDialog;
import com.hm.live.ui.activity.interact.InteractivePromptDialog;
import com.hm.live.ui.activity.interact.InteractiveSendDialog;
import com.hm.live.ui.activity.interact.InteractiveSendResultDialog;
import com.hm.live.ui.activity.v88.V88ViewHolder;
import com.hm.live.ui.application.SnApplication;
import com.sn.stream.model.conference.ConferenceInfo;

import app.audio.type.ConnectionState;
import app.audio.type.InputType;
import app.audio.type.SourceType;
import app.audio.type.VideoQuality;

import app.base2.BaseActivity;

import app.live.model.FeatureType;

import app.model3.OutputResolution;

import app.stream.EncoderConfig;
import app.stream.SourceRecord;

import app.util2.DialogHelper;
import app.util2.VipHelper;

import app.util3.AppUtils;
import app.util3.HmLogger;

import app.listener.ConferenceListener3;
import app.listener.ConferenceListenerRegistry;
import app.listener.ConferenceStateListener;
import app.listener.StringListener;

import account.ContentInfo;

import publish.PublishParams;

import app.dispatch.EventDispatcher;
import app.dispatch.MixerCallback;
import app.dispatch.ShareListener;
import app.event.FileListener;
import app.dispatch.QualityListener;
import app.dispatch.RecordListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 连麦的控制类
 * 同事控制：
 *
 *      1.stream info
 *      2.dialogs
 *
 */
public class LivePlayerInteractController implements ConferenceStateListener, StringListener, ConferenceListener3 , FileListener , QualityListener , ShareListener , MixerCallback, RecordListener {


    /**
     * Log tag returned by getTag; some callbacks pass it to HmLogger directly instead.
     */
    private static final String TAG = "com.hm.live.ui.activity.liveplayer.a";
    /**
     * Injected through setHandler. Every callback body, the delayed re-binds and the kick-off
     * timeout run on it, so it must be set before any of them fire.
     */
    private Handler handler;

    /**
     * Null-checked wherever it is used. While it stays null, onConferenceUpdated and onStatusInfo
     * simply skip writing the room code.
     */
    TextView roomCodeView;
    /**
     * Null-checked by refreshUserList, which returns early while it is null.
     */
    TextView userListView;
    /**
     * The first dialog in the flow. Its 1080p choice sets the encoder resolution, and its buttons
     * lead to the send or join dialog or to a local exit.
     */
    InteractiveDialog interactDialog;
    /**
     * Collects a room code and a user name. refreshUserList also reads the name from here when
     * this side joined someone else's room.
     */
    InteractiveJoinDialog joinDialog;
    /**
     * Built in initDialogs without listeners; it is only ever dismissed.
     */
    InteractiveJoinResultDialog joinResultDialog;
    /**
     * Collects the name used to create a room. onConferenceUpdated later reads its selected index
     * and input text to join the new room.
     */
    InteractiveSendDialog sendDialog;
    /**
     * Shown to the room creator after onConferenceUpdated. Its getMode value is used as the slot
     * position for the mute, change-remote and remove actions.
     */
    InteractiveSendResultDialog sendResultDialog;
    /**
     * Lets the user pick which slot's local source feeds the co-stream.
     */
    InteractiveChangeDialog changeDialog;
    /**
     * Lets the user swap the remote stream shown in a slot for another stream from streamInfoList.
     */
    InteractiveChangeRemoteDialog changeRemoteDialog;
    /**
     * Shared confirmation dialog. Its prompt type (0 remove stream, 1 exit, 2 end session) selects
     * what the right button does.
     */
    InteractivePromptDialog promptDialog;
    ///////////////////////////界面展示参数///////////////////////////////////

    StreamManager streamManager ;

    ///////////////////////////界面操作参数///////////////////////////////////
    // view

    BaseActivity view;

    // webrtc的观看模式，区别竖屏和横屏
    boolean webRtcMode ;

    // 当前位置，用于设置
    int opPosition =1;

    //////////////////////////连麦状态参数///////////////////////////////////
    // 当前房间的信息
    ConferenceInfo conferenceInfo;

    // 房间号
    String roomCode;

    // 视频源的id
    String selectedTag;

    //////////////////////////连麦者状态参数///////////////////////////////
    // 流信息列表，所有存在的流都在这里，不管是否显示
    List<PublishParams> streamInfoList = new ArrayList<>();

    // 最多允许几路流
    private int maxStreams = 8;

    // 位置的数组，用于非顺序分布
    int positions[] = new int[]{1};

    // 位置的大小，用于遍历的
    int positionCount = 10;

    /**
     * The constructor marks the service's interact mode active, builds all dialogs against the
     * activity, and registers this object with both listener sources. destroy reverses each of
     * these steps. The handler and stream manager are not set here, so the caller must inject them
     * before anything posts or touches a slot.
     */
    public LivePlayerInteractController(BaseActivity view, boolean webRtcMode) {
        super();
        this.view = view;
        this.webRtcMode = webRtcMode;
        // getService can return null. In that case the interact flag is simply not set.
        if (getService() != null) {
            getService().setInteractActive(true);
        }
        // The dialogs need view as their owner, so view must be assigned first.
        initDialogs();
        EventDispatcher.getInstance().addListener(this);

        ConferenceListenerRegistry.getInstance().register(this);
    }

    //////////////////////////dialogs///////////////////////////////////////
    /**
     * 显示更换远端流
     * @param position
     */
    private void showChangeRemoteDialog(int position){

        // Without the dialog there is nothing to show, so the method returns early.
        if(changeRemoteDialog == null){
            return;
        }

        // Maps each on-screen conference stream's URL, which addStreamAt fills with the stream id,
        // to the slot showing it. Only slots listed in positions are scanned; for example,
        // setStreamCount(4) gives {1,2,3}, so slot 0 is never included.
        Map<String,Integer> conferenceStreamMap=new HashMap<>();
        for (int position1 : positions) {
            if (streamManager.hasStreamAt(position1)) {
                SourceRecord info = streamManager.getStreamInfoAt(position1);
                if (info.getVideoSource() == InputType.Conference) {
                    conferenceStreamMap.put(info.getUrl(), position1);
                }
            }
        }

        // Hands the dialog the full remote list together with the map of which ids are already on
        // screen.
        changeRemoteDialog.refresh(streamInfoList,conferenceStreamMap);

        // The selected index is the slot to replace. The right-button handler reads it back
        // through getSelectedIndex and removes whatever that slot holds.
        changeRemoteDialog.setSelectedIndex(position);

        // show
        DialogHelper.showDialogSafely(changeRemoteDialog);
    }

    /**
     * 显示提示dialog
     * @param type
     * @param message
     * @param data 对应的数据
     */
    private void showPromptDialog(int type,String message,Object data){

        // With no prompt dialog, the request is dropped.
        if(promptDialog == null){
            return;
        }

        promptDialog.setMessage(message);

        promptDialog.setPromptType(type);

        promptDialog.setData(data);

        // Types 1 and 3 get a single button and all other types get two. The right-button listener
        // in initDialogs acts on types 0, 1 and 2.
        if(type == 1 || type == 3){
            promptDialog.showOneButton();
        }else {
            promptDialog.showTwoButtons();
        }

        promptDialog.show();
    }

    /**
     * Shows the activity's loading state while a create or join call is pending. dismissAllDialogs
     * hides it again.
     */
    private void notifyViewStartSend(){
        if(view != null){
            view.showLoading();
        }
    }
    /**
     * Both toast helpers do nothing after destroy has set view to null.
     */
    private void showToastRes( int id){
        if(view !=null){
            view.showToastRes(id);
        }
    }

    private void showToast(String text){
        if(view !=null){
            view.showToast(text);
        }
    }

    /**
     * Builds the participants label as a header plus the user names from streamInfoList joined by
     * " , ". For example, two remote users A and B give the header followed by "A , B".
     */
    private void refreshUserList(){

        if(userListView ==null) {
            return;
        }

        // Outside a room the label is cleared instead of built.
        if(roomCode==null){
            userListView.setText(null);
            return;
        }
        StringBuffer stringBuffer =new StringBuffer();
        // A non-null conferenceInfo marks the creator side. The header then uses the name typed
        // into sendDialog; otherwise it uses the name from joinDialog.
        if(conferenceInfo !=null){
            stringBuffer.append(getAppContext().getString(R.string.interact_desc_send_users_s,sendDialog.getInputText()));
        }else {
            stringBuffer.append(getAppContext().getString(R.string.interact_desc_join_users_s,joinDialog.getName()));
        }

        int count= 0;
        for (PublishParams entity : streamInfoList) {
            // The separator is added before every name except the first.
            if (count > 0) {
                stringBuffer.append(" , ");
            }
            stringBuffer.append(entity.getUserName());
            count++;
        }
        userListView.setText(stringBuffer.toString());
    }

    //////////////////////////stream info////////////////////////////////////
    private void addStreamAt(int position, PublishParams info){

        // Binds a remote stream to a slot. It builds a Conference-type SourceRecord whose URL is
        // the stream id, which is the key every later lookup by stream id compares against.
        HmLogger.logDebug( getTag(),"addConferenceStreamInfo;position="+position+","+info.toString());
        SourceRecord source =new SourceRecord();
        source.setUrl(info.getStreamId());
        source.setName2(info.getUserName());
        source.setWidth(info.getWidth());
        source.setHeight(info.getHeight());
        source.setVideoSource(InputType.Conference);
        source.setDevType(SourceType.Rtmp);
        // The record goes into the manager before the view holder is fetched, so the holder at
        // this position reflects the new stream.
        streamManager.setStreamInfo(position,source);
        // add view
        InteractRoomController.PositionView holder = streamManager.getViewHolder(position);
        if(holder !=null){
            // webRtcMode chooses the vertical placeholder icon for the slot.
            int resId= webRtcMode ? R.drawable.ic_webrtc_no_single_vertical: R.drawable.ic_webrtc_no_single;
            holder.setIconRes(resId);
            holder.refresh();
            holder.getCheckBox().setVisibility(View.VISIBLE);
            // The name label is prefixed only while in a room. The join prefix is used on the
            // creator side (conferenceInfo set) and the send prefix on the joiner side.
            if(roomCode !=null) {
                if (conferenceInfo != null) {
                    if (holder.getNameView() != null) {
                        holder.getNameView().setText(getAppContext().getString(R.string.interact_user_join) + source.getName2());
                    }
                }else{
                    if (holder.getNameView() != null) {
                        holder.getNameView().setText(getAppContext().getString(R.string.interact_user_send)+ source.getName2() );
                    }
                }
            }
        }
        // Re-applies the mute checkbox and video mask for every slot, including the one just
        // filled.
        refreshStreamStates();
    }


    /**
     * 添加远端的流到list中,前置查询不存在才调用的
     * @param info
     */
    private boolean addStreamInfo(PublishParams info){

        // Enforces the maxStreams cap. At the cap the stream is logged and rejected, and
        // onFileEvent then drops it without showing a toast.
        if(streamInfoList.size() < maxStreams){
            streamInfoList.add(info);
        }else {
            HmLogger.logWarning( getTag(),"addConferenceStreamInfoList:>=MAX size="+streamInfoList.size());
            return false;
        }

        return true;
    }

    /**
     * 重置所有状态,含弹窗
     */
    private void resetState(){
        // Clears all session state. opPosition goes back to slot 1, the same initial value as its
        // declaration.
        this.conferenceInfo=null;
        this.roomCode=null;
        this.selectedTag =null;
        this.opPosition =1;
        this.streamInfoList.clear();
        // Runs after roomCode is cleared, so the participants label ends up empty.
        refreshUserList();
        this.pendingStreamId =null;
        // No slot has index -1, so every corner container is hidden.
        showConferenceCorner(-1);
        // dismissDialogs closes every dialog except promptDialog, which can therefore stay visible
        // after a reset.
        dismissDialogs();
    }
    //////////////////////////接口操作//////////////////////////////////////

    /**
     * dialogs
     */
    private void initDialogs(){

        // Creates every dialog once, against the activity, and wires its listeners. The listeners
        // close over this controller's fields rather than over copies.
        promptDialog = new InteractivePromptDialog(view);

        promptDialog.setRightClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 // For type 0, showPromptDialog was given the stream's URL, which is its stream
                 // id, as data.
                 if(promptDialog.getPromptType() == 0){
                     // 移除远端的流
                     final String streamId =(String)promptDialog.getData();
                     if (getService() != null) {
                         // The stream is removed locally first, with remote false so no "quit"
                         // toast appears, and then kicked through the service.
                         removeStream(streamId, false);
                         getService().kickRemoteStream(streamId, true);
                     }
                 }else if(promptDialog.getPromptType() == 2){
                     // 结束连麦
                     if (getService() != null) {
                         // Leaving must come before removeAllStreams, because removeAllStreams
                         // ends in resetState, which clears the roomCode and conferenceInfo that
                         // notifyRoomLeft relies on.
                         notifyRoomLeft();
                         removeAllStreams();
                     }
                 }else if(promptDialog.getPromptType() == 1){
                     if (streamManager != null) {
                         streamManager.exit();
                     }
                 }
             }
         });



        changeRemoteDialog = new InteractiveChangeRemoteDialog(view);
        changeRemoteDialog.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog is closed before any checks, so a missing selection closes it and
                // shows a toast.
                DialogHelper.dismissDialogSafely(changeRemoteDialog);
                final String selectedKey = changeRemoteDialog.getSelectedKey();
                if(selectedKey ==null){
                    showToastRes(R.string.interact_change_remote_none);
                    return;
                }
                // The stream info is looked up now, before the slot is cleared, and captured for
                // the delayed add.
                final PublishParams selectedInfo =findStreamInfo(selectedKey);
                // 先删除原有的
                final int index = changeRemoteDialog.getSelectedIndex();
                SourceRecord record = streamManager.getStreamInfoAt(index);
                // Only a conference stream in the slot is stopped on the service. Any other source
                // is just removed from the slot.
                if(record != null && record.getVideoSource()==InputType.Conference) {
                    if (getService() != null) {
                        getService().stopRemoteStream(record.getUrl());
                    }
                }
                streamManager.removeStreamAt(index);

                // 再添加新的
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        addStreamAt(index,selectedInfo);
                    }
                },200);
            }
        });



        changeDialog = new InteractiveChangeDialog(view);
        changeDialog.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the right button switches the source. Every other click falls through to
                // the dismiss at the end.
                if(v.getId() == R.id.dialog_right_btn){
                    final int position = changeDialog.getSelectedIndex();
                    String id = getSourceIdAt(position);
                    // Choosing the source that is already active closes the dialog without a
                    // service call.
                    if(AppUtils.equalsNullSafe(id,selectedTag)){
                        DialogHelper.dismissDialogSafely(changeDialog);
                        return;
                    }
                    // A slot with no source keeps the dialog open and shows a toast.
                    if(id ==null){
                        showToastRes(R.string.interact_tag_select_source_null);
                        return;
                    }
                    // A remote conference stream cannot be used as this side's own source.
                    InputType type = getSourceTypeAt(position);
                    if(type== InputType.Conference){
                        showToastRes(R.string.interact_tag_select_source_conference);
                        return;
                    }
                    // selectedTag is updated only when the service exists. This keeps it in step
                    // with what switchInteractSource was told, and the corner marker moves to the
                    // chosen slot.
                    if(getService() !=null) {
                        selectedTag =id;
                        getService().switchInteractSource(id);

                        showConferenceCorner(position);
                        // 完成
                    }
                }
                DialogHelper.dismissDialogSafely(changeDialog);
            }
        });


        interactDialog = new InteractiveDialog(view);
        interactDialog.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                DialogHelper.dismissDialogSafely(interactDialog);
                // The resolution is applied on every click, including join and local exit, before
                // the button is identified.
                if(interactDialog.is1080pSelected()){
                    setVideoDegree(OutputResolution.degree0);
                }else {
                    setVideoDegree(OutputResolution.degree1);
                }
                if(v.getId() == R.id.btn_send){
                    // 检查插件
                    if(!VipHelper.checkVipFunc(view, FeatureType.TRTC)){
                        return;
                    }
                    // 发起连麦
                    showSendDialog(null);

                }else if(v.getId() == R.id.btn_join){

                    // 参与连麦
                    showJoinDialog();

                }else if(v.getId()== R.id.dialog_btn){
                    // 本地一键结束
                    if (streamManager != null) {
                        streamManager.exit();
                    }
                }
            }
        });



        joinDialog = new InteractiveJoinDialog(view,true);
        joinDialog.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The left button steps back to the resolution dialog.
                if(v.getId() == R.id.dialog_left_btn){
                    DialogHelper.dismissDialogSafely(joinDialog);
                    showInteractiveDialog();
                }else if(v.getId() == R.id.dialog_right_btn){
                    // Validation runs in order: code, name, a source at slot 0, and that source
                    // not being a conference stream. The first failure shows its toast and stops.
                    final String code = joinDialog.getCode();

                    final String name = joinDialog.getName();
                    if(AppUtils.isBlank(code)){
                        showToastRes(R.string.interact_join_input_code_hint);
                        return;
                    }
                    if(AppUtils.isBlank(name)){
                        showToastRes( R.string.interact_join_input_name_hint);
                        return;
                    }
                    // Joining always uses slot 0's source, not the slot chosen elsewhere.
                    String id = getSourceIdAt(0);
                    if(id ==null){
                        showToastRes(R.string.interact_tag_select_source_null) ;
                        return;
                    }
                    InputType type = getSourceTypeAt(0);
                    if(type== InputType.Conference){
                        showToastRes(R.string.interact_tag_select_source_conference);
                        return;
                    }
                    if(getService() !=null) {
                        selectedTag =id;

                        // The result arrives in onConferenceStatus, which joins with
                        // the selectedTag set here.
                        view.checkSubmitState(getService().checkConference(code));
                    }
                }
            }
        });

        // Created without any listener attached.
        joinResultDialog = new InteractiveJoinResultDialog(view);


        sendDialog = new InteractiveSendDialog(view);

        sendDialog.setOnConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The left button steps back to the resolution dialog.
                if(v.getId() == R.id.dialog_left_btn){
                    DialogHelper.dismissDialogSafely(sendDialog);
                    showInteractiveDialog();
                }else if(v.getId() == R.id.dialog_right_btn){

                    // A blank name is rejected with the same hint string the join dialog uses.
                    if(AppUtils.isBlank(sendDialog.getInputText())){
                        showToastRes(R.string.interact_join_input_name_hint);
                        return;
                    }

                    // A source must exist at slot 0 before a room can be created.
                    String id = getSourceIdAt(0);
                    if(id ==null){
                        showToastRes(R.string.interact_tag_select_source_null);
                        return;
                    }

                    // The quality follows the 1080p choice made in interactDialog, matching what
                    // setVideoDegree already wrote to the encoder config.
                    if(getService() !=null){
                        // 创建房间，返回房间码
                        getService().createConference(interactDialog.is1080pSelected() ? VideoQuality.V_10800P : VideoQuality.V_720P);
                        // start and check
                        notifyViewStartSend();
                    }

                }
            }
        });


        sendResultDialog = new InteractiveSendResultDialog(view);

        // The stream id from the result dialog is forwarded as the room code to send. A mute
        // toggle is applied to the slot number given as operation.
        sendResultDialog.setCallback(new InteractiveSendResultDialog.ResultListener() {
            @Override
            public void onStreamIdChanged(String streamId) {
                if(streamManager !=null){
                    streamManager.sendRoomCode(streamId);
                }
            }

            @Override
            public void onAudioMuteChanged(boolean currentMuted, int  operation) {
                toggleStreamMute(operation);
            }
        });


        // Routes the result dialog's buttons: the local source change, the remote swap, the
        // end-session prompt (type 2), and the remove-stream prompt (type 0) for the slot given by
        // getMode.
        sendResultDialog.setActionListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {

                 if(v.getId() == R.id.dialog_change_btn1){
                     showChangeDialog();
                 }else if(v.getId() == R.id.dialog_change_btn2){
                     // 更换远端
                     showChangeRemoteDialog(sendResultDialog.getMode());

                 }else if(v.getId() == R.id.dialog_right_btn2){
                     // 结束
                     // 提示关闭
                     showPromptDialog(2,getAppContext().getString(R.string.interact_prompt_exit),null);
                 }else if(v.getId() == R.id.dialog_right_btn3){
                     // Only a conference stream in the slot can be removed, and its URL travels as
                     // the prompt's data.
                     int position = sendResultDialog.getMode();
                     SourceRecord info = streamManager.getStreamInfoAt(position);
                     if(info !=null) {
                         if (info.getVideoSource() == InputType.Conference) {
                             showPromptDialog(0, getAppContext().getString(R.string.interact_prompt_remove, info.getName2() == null ? "" : info.getName2()), info.getUrl());
                         }
                     }
                 }
                 // The result dialog closes after any of its actions, including ones that matched
                 // no branch.
                 DialogHelper.dismissDialogSafely(sendResultDialog);
             }
         });

    }

    /**
     * Only hides the activity's loading indicator. The dialogs themselves are closed by
     * dismissDialogs.
     */
    private void dismissAllDialogs(){
        if(view !=null){
            view.dismissLoading();
        }
    }

    //////////////////utils////////////////////////////////////////////////


    private Context getAppContext(){
        // The application context is used for string resources, so lookups work independently of
        // the activity.
        return SnApplication.getInstance().getApplicationContext();
    }

    /**
     * 得到未连麦的list
     */
    private List<PublishParams> getUnboundStreams()  {

        // Returns the streams in streamInfoList that no slot in positions is showing. For example,
        // a list of a, b and c with slot 1 showing a gives b and c, in list order.
        final List<PublishParams> infoList =new ArrayList<>();

        for (PublishParams streamInfo : streamInfoList) {
            boolean added=false;
            // The scan is not stopped at the first match. It only sets a flag, so every slot is
            // checked for each stream.
            for (int position : positions) {
                if(streamManager.hasStreamAt(position)){
                    SourceRecord info =streamManager.getStreamInfoAt(position);
                    if(info.getVideoSource()== InputType.Conference) {
                        if (AppUtils.equalsNullSafe(streamInfo.getStreamId(), info.getUrl())) {
                            added = true;
                        }
                    }
                }
            }
            if(!added){
                HmLogger.logDebug(getTag(),"getChangeList:"+streamInfo.toString());
                infoList.add(streamInfo);
            }
        }
        return infoList;
    }

    /**
     * 查找streamInfo
     */
    private PublishParams findStreamInfo(String streamId){
        // Returns the first entry whose stream id matches, or null. equalsNullSafe lets a null id
        // match a null id.
        for (PublishParams streamInfo : streamInfoList) {
            if(AppUtils.equalsNullSafe(streamInfo.getStreamId(), streamId)){
                return streamInfo;
            }
        }
        return null;
    }


    /**
     * 找到第一个空闲位置
     * @return -1 找不到
     */
    private int findFreePosition(){


        // The preferred slot opPosition wins if it is empty, even when it is not listed in
        // positions.
        if(!streamManager.hasStreamAt(opPosition)){
            return opPosition;
        }

        // Otherwise the first empty slot in positions order is used. For example, positions
        // {1,2,3} with slots 1 and 2 filled gives 3, and all slots filled gives -1.
        for (int position : positions) {
            if(position ==opPosition){
                continue;
            }
            if(!streamManager.hasStreamAt(position)){
                return position;
            }
        }
        return -1;
    }

    /**
     * 返回该视频源参加连麦的位置
     * @param tag
     * @return -1 表示没有
     */
    private  int getJoinPosition(String tag){
        // A null tag returns -1 without asking the manager. Otherwise the manager's answer is
        // returned as it is.
        if(tag !=null){
            int position = streamManager.getPositionOfSource(tag);
            HmLogger.logDebug(getTag(),"getJoinPosition:"+position+",tag="+tag);
            return position;
        }
        return -1;
    }

    private String getTag() {
        return TAG;
    }

    /**
     * 获取各位置显示的名称
     */
    private  String[] getSlotNames(){
        // Always returns four entries, for slots 0 to 3, matching the four texts
        // changeDialog.setTexts takes. An entry stays null when its slot has no holder or no name
        // view.
        String[] objects=new String[4];
        for(int position=0;position< 4;position++){
            if(position != -1
                    && position< 4){
                InteractRoomController.PositionView holder = streamManager.getViewHolder(position);
                if(holder !=null){
                    if(holder.getNameView() !=null)objects[position]=holder.getNameView().getText().toString();
                }
            }
        }
        return objects;
    }

    /**
     * 得到视频源的id
     */
    private String getSourceIdAt(int position){
        // Returns the source tag of the slot's record, or null when the slot is empty.
        SourceRecord info = streamManager.getStreamInfoAt(position);
        if(info !=null){
            return info.getTag();
        }
        return null;
    }

    /**
     * 得到视频源的类型
     */
    private InputType getSourceTypeAt(int position){
        // Returns null for an empty slot, which never equals InputType.Conference in the callers'
        // checks.
        SourceRecord info = streamManager.getStreamInfoAt(position);
        if(info !=null){
            return info.getVideoSource();
        }
        return null;
    }

    /**
     * Looked up from the application singleton on every call rather than stored, and it may be
     * null.
     */
    private SnService getService(){
        return SnApplication.getInstance().getSnService();
    }
    /**
     * Returns the account author name. If it is missing or blank, a refresh is requested and "" is
     * returned this time, so the dialog field starts empty.
     */
    private String getLocalUserName(){
        if(getService()!=null){
            ContentInfo info = getService().getUserInfo();
            if(info ==null || AppUtils.isBlank(info.getAuthor())) {
                getService().requestUserInfo();
            }else {
                return info.getAuthor();
            }
        }
        return "";
    }

    /**
     * v88的view,在不显示时，清理
     * @param position
     */
    private void clearV88Holder(int position ){
        // Only V88ViewHolder slots have a video button. Any other holder type is left unchanged.
        InteractRoomController.PositionView holder1 = streamManager.getViewHolder(position);
        if (holder1 instanceof V88ViewHolder) {
            V88ViewHolder holder = (V88ViewHolder) holder1;
            holder.setVideoButtonVisible(false);
        }
    }

    private boolean hasStreamInfo(String streamId){
        return findStreamInfo(streamId) != null;
    }

    ////////////////////////////room////////////////////////////////////////
    public  void joinInteractRoom(String roomCode){

        // Starts the same check-then-join flow as the join dialog's confirm button, but with a
        // given code and no validation. The source is taken from slot 0.
        final String selectedTag  = getSourceIdAt(0);
        if(getService() !=null) {
            this.selectedTag =selectedTag;
            view.checkSubmitState(getService().checkConference(roomCode));
        }

    }


    public void showJoinDialog(){

        // Each time the dialog is shown, the test-room option is hidden and the name is prefilled.
        if(joinDialog !=null){
            joinDialog.hideTestRoom();
            // init
            joinDialog.setName(getLocalUserName());
            HmLogger.logDebug( getTag(),"showInteractiveJoinDialog:"+opPosition);
        }

        DialogHelper.showDialogSafely(joinDialog);

    }

    public void showSendDialog(final String id){

        if(sendDialog !=null){
            // position is only used for the log line.
            final int position =opPosition;
            HmLogger.logDebug( getTag(),"showInteractiveSendDialog:"+opPosition+",gone="+position);
            // The name is prefilled and the option group hidden before the dialog is shown.
            sendDialog.setInputText(getLocalUserName());
            sendDialog.hideOptionGroup();
        }
        DialogHelper.showDialogSafely(sendDialog);


    }
    public void showSendResult(String roomCode,String info){

        // The room info is set and the buttons reset before the dialog is shown.
        // onConferenceUpdated passes null for roomCode and the conference id as info.
        if(sendResultDialog !=null){
            sendResultDialog.setRoomInfo(roomCode,info);
            sendResultDialog.resetButtons();
        }

        DialogHelper.showDialogSafely(sendResultDialog);

    }

    /**
     * startTalk runs only after a room code has been recorded.
     */
    private void startInteract(){
        if (roomCode != null){
            getService().startTalk(roomCode);
        }
    }

    /**
     * The stopTalk counterpart of startInteract, guarded the same way.
     */
    private void leaveConference(){
        if (roomCode != null){
            getService().stopTalk(roomCode);
        }
    }


    /**
     * 退出房间并结束连麦
     */
    private void notifyRoomLeft(){

        // While in a room, the creator side first kicks every remote stream, then this side exits
        // the room.
        if (roomCode != null){

            if(conferenceInfo != null && streamInfoList != null) {
                for (PublishParams entity : streamInfoList) {
                    getService().kickRemoteStream(entity.getStreamId(), true);
                }
            }

            getService().exitConference(roomCode);


        }
        // Only the creator holds conferenceInfo, so only the creator destroys the conference.
        if (conferenceInfo != null){
            getService().destroyConference(conferenceInfo.getConferenceId());
        }
        // Cancels any pending kick-off timeout before stopping the talk.
        handler.removeMessages(MSG_ID_KICK_OFF);
        leaveConference();
    }

    private void removeAllStreams() {
        HmLogger.logDebug( getTag(),"removeAllConferenceStreamInfo:"+opPosition);
        // Scans slots 0 to 3 regardless of positionCount. It removes every conference stream, plus
        // opPosition's slot when that slot is empty, and then resets all session state.
        for(int position=0; position<4; position++) {
            if(streamManager.hasStreamAt(position)) {
                SourceRecord info = streamManager.getStreamInfoAt(position);
                if(info.getVideoSource()==InputType.Conference){
                    streamManager.removeStreamAt(position);
                }
            }else {
                if(position ==opPosition){
                    // 移除位置
                    streamManager.removeStreamAt(position);
                }
            }
        }
        // reset to default
        resetState();
    }

    /**
     * @param streamId
     */
    private void removeStream(String streamId, boolean remote){

        HmLogger.logDebug( getTag(),"removeConferenceStreamInfo;id="+streamId);

        // 删除list的
        for (PublishParams streamInfo : streamInfoList) {
            if(AppUtils.equalsNullSafe(streamId,streamInfo.getStreamId())){
                streamInfoList.remove(streamInfo);
                break;
            }
        }

        // 移除相应的view,如果被移除的是合屏时，要注意修改合屏参数
        for (int position : positions) {
            if(streamManager.hasStreamAt(position)) {
                SourceRecord info = streamManager.getStreamInfoAt(position);
                if(info.getVideoSource()==InputType.Conference){

                    if(AppUtils.equalsNullSafe(info.getUrl(),streamId)){
                        // 找到了
                        // 删除视图
                        final String name = info.getName2();
                        // The departure toast is shown only for remote quits. Local removals pass
                        // remote false.
                        if(remote) {
                            showToast(SnApplication.getInstance().getString(R.string.interact_quit_s, name == null ? "" : name));
                        }
                        // 关闭dialog
                        DialogHelper.dismissDialogSafely(changeRemoteDialog);
                        final int index = position;
                        HmLogger.logDebug( getTag(),"removeSource;index="+index);

                        streamManager.removeStreamAt(index);

                        // 当只有一路时关闭连麦，
                        if(streamInfoList.size()==0){
                            releaseSlot(position);
                            clearV88Holder(position);
                        }else {
                            // 当还有多路时候,检查未绑定的,去绑定
                            final List<PublishParams> list = getUnboundStreams();
                            if (list.size() > 0) {
                                final PublishParams info1 = list.get(0);
                                // add after non-ui operation
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        addStreamAt(position,info1);
                                    }
                                },200);

                            } else {
                                // 如果删除的是连麦者，则要更换自己的位置，否则不用
                                if(opPosition == index){
                                    for(int position1 : positions){
                                        if(index != position1){
                                            if(streamManager.hasStreamAt(position1)
                                                    && streamManager.getStreamInfoAt(position1).getVideoSource() == InputType.Conference) {
                                                opPosition = position1;
                                                HmLogger.logDebug( getTag(),"change opPosition="+opPosition);
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        break;
                    }
                }
            }
        }
    }

    /**
     * 释放slot
     * @param position
     */
    private void releaseSlot(int position){
        // The manager releases the slot before the view holder is cleared.
        streamManager.releaseSlotAt(position);
        streamManager.getViewHolder(position).clear();
    }

    //////////////////////////handle control/////////////////////////////////
    // 超时通过handler封装实现
    private void scheduleTimeout(long time){
        // time is an absolute epoch time in milliseconds, since the current time is subtracted
        // from it. Any earlier timeout is cancelled first; for example, now plus 60000 fires in 60
        // s, and a time already passed gives a negative delay, which Handler treats as zero.
        handler.removeMessages(MSG_ID_KICK_OFF);
        final long offset=time - System.currentTimeMillis();
        handler.sendEmptyMessageDelayed(MSG_ID_KICK_OFF,offset);
    }

    private  void setVideoDegree(OutputResolution degree){
        // degree0 maps to 1080p and any other value to 720p. The changed config is written back
        // through setEncoderConfig.
        EncoderConfig config = getService().getEncoderConfig();
        if(degree==OutputResolution.degree0) {
            config.setResolution(VideoQuality.V_10800P);
        }else {
            config.setResolution(VideoQuality.V_720P);
        }
        getService().setEncoderConfig(config);
    }

    private  void showConferenceCorner(int showPosition){

        HmLogger.logDebug(getTag(),"showConferenceConer:"+showPosition);

        // Shows only the container at showPosition and hides the others among the first
        // positionCount slots. Passing -1 hides every container.
        for(int i=0;i< positionCount;i++){

            InteractRoomController.PositionView holder = streamManager.getViewHolder(i);
            if(holder !=null){
                if(i != showPosition){
                    holder.getContainer().setVisibility(View.GONE);
                }else {
                    holder.getContainer().setVisibility(View.VISIBLE);
                }
            }
        }
    }


    private void showChangeDialog(){
         // The current slot opPosition is hidden from the choices, and the slot holding
         // selectedTag is preselected, which is -1 if none holds it.
         if(changeDialog !=null){
             // 当前位置，不要发更换
             final int position = opPosition;
             String[] objects = getSlotNames();
             changeDialog.setTexts(objects[0],objects[1],objects[2],objects[3]);
             changeDialog.hideItem(position);
             int position1=getJoinPosition(selectedTag);
             changeDialog.select(position1);

             DialogHelper.showDialogSafely(changeDialog);
             HmLogger.logDebug( getTag(),"showInteractiveChangeDialog:"+position+",gone="+position);
         }

    }
    /**
     * The dialog is locked before it is shown.
     */
    public void showInteractiveDialog( ){
        interactDialog.lock();
        DialogHelper.showDialogSafely(interactDialog);
    }

    @Override
    public void onConferenceStatus(final String conferenceId, final boolean isExist,final ConferenceInfo conferenceInfo) {

        // Ignored after destroy. The parameter conferenceInfo shadows the field, so the field is
        // left unchanged here.
        if(view ==null){
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                HmLogger.logDebug( TAG,"onTRTCCheckConfExistSuccess:" + conferenceId +",isExsit:"+isExist);
                if (isExist) {
                    if (getService() != null) {

                        // Arms the kick-off timeout from the room's timestamp before joining.
                        scheduleTimeout(conferenceInfo.getTimestamp());

                        HmLogger.logDebug( TAG,"join:" + conferenceId);
                        getService().joinConference(conferenceId, selectedTag,getLocalUserName());

                        notifyViewStartSend();
                    }
                }else {
                    // 不存在时，重置信息
                    dismissAllDialogs();
                    resetState();
                    showToastRes(R.string.interact_room_unexist);
                    if (streamManager != null) {
                        streamManager.exit();
                    }
                }
            }
        });
    }

    @Override
    public void onConferenceNamed(final String s, final String name) {
        // The second argument is shown as the toast text; the first is not used.
        if(view !=null){
            handler.post(new Runnable() {
                @Override
                public void run() {

                    // 重置信息，退出房间
                    resetState();
                    dismissAllDialogs();
                    showToast(name);

                    if (streamManager != null) {
                        streamManager.exit();
                    }
                }
            });
        }

    }

    /**
     * 刷新各位置流的状态
     */
    public void refreshStreamStates(){

        // Without the service no mute state can be read, so nothing is refreshed.
        if(getService()==null){
            return;
        }

        // Only slots listed in positions are updated.
        for (int position : positions) {
            InteractRoomController.PositionView holder = streamManager.getViewHolder(position);
            if (holder != null) {
                if (streamManager.hasStreamAt(position)) {
                    SourceRecord info = streamManager.getStreamInfoAt(position);
                    if (info.getVideoSource() == InputType.Conference) {
                        if(holder.getCheckBox() !=null) {
                            holder.getCheckBox().setSelected(false);
                        }
                        // A selected checkbox means the stream's audio is on. A muted stream shows
                        // the video mask instead.
                        boolean enabled = !getService().isAudioMuted(info.getUrl());
                        if(holder.getCheckBox() !=null) {
                            holder.getCheckBox().setSelected(enabled);
                        }
                        if (enabled) {
                            holder.getVideoMask().setVisibility(View.INVISIBLE);
                        } else {
                            holder.getVideoMask().setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    // An empty slot hides its checkbox entirely.
                    if(holder.getCheckBox()!=null) {
                        holder.getCheckBox().setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    @Override
    public void onConferenceStarted(final String s) {
        // Hides the loading indicator, shows the send dialog again, and shows the message as a
        // toast.
        if(view !=null){
            handler.post(new Runnable() {
                @Override
                public void run() {
                    dismissAllDialogs();
                    showSendDialog(null);

                    showToast(s);
                }
            });
       }
    }

    @Override
    public void onConferenceEnded(final String s){

        // Does the same as onConferenceStarted, except that the toast is shown before the send
        // dialog.
        if(view !=null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    dismissAllDialogs();
                    showToast(s);
                    showSendDialog(null);

                }
            });
        }
    }

    @Override
    public void onConferenceUpdated(final ConferenceInfo info) {
        // Handles the creator path once the room exists: store the room, arm the timeout, show the
        // result dialog, and join the room with the source and name from sendDialog.
        if(view !=null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    HmLogger.logDebug(getTag(), "onTRTCCreateConferenceSuccess");
                    dismissAllDialogs();
                    DialogHelper.dismissDialogSafely(sendDialog);
                    // Setting conferenceInfo is what marks this side as creator for every later
                    // branch.
                    LivePlayerInteractController.this.conferenceInfo = info;
                    LivePlayerInteractController.this.roomCode = info.getConferenceId();
                    scheduleTimeout(info.getTimestamp());
                    showSendResult(null, info.getConferenceId());
                    int position = sendDialog.getSelectedIndex();
                    String id = getSourceIdAt(position);
                    selectedTag = id;
                    String name = sendDialog.getInputText();
                    // The creator joins its own room with the name typed into sendDialog.
                    getService().joinConference(info.getConferenceId(), id, name);
                    refreshUserList();
                    showConferenceCorner(position);
                    if (roomCodeView != null) {
                        roomCodeView.setText(getAppContext().getString(R.string.interact_room_code_tag) + LivePlayerInteractController.this.roomCode);
                    }
                }
            });
        }
    }

    @Override
    public void onStatus(final String s, final String message) {
        // The first argument is passed to exitConference as the room id.
        if(view !=null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // conferenceInfo is set only in onConferenceUpdated, so null means this
                    // side is a joiner. Only a joiner cancels, cleans up and exits; the timeout is
                    // cancelled either way.
                    if(conferenceInfo == null) {
                        if (getService() != null) {
                            getService().exitConference(s);
                        }
                        dismissAllDialogs();
                        DialogHelper.dismissDialogSafely(joinDialog);
                        showToast(message);
                        if (streamManager != null) {
                            streamManager.exit();
                        }
                    }
                    handler.removeMessages(MSG_ID_KICK_OFF);
                    refreshUserList();
                }
            });
        }
    }

    @Override
    public void onStatusInfo(final String conferenceId, final ConferenceInfo info) {
        // Handles a successful join. The room state and dialogs are set up only on the joiner
        // side, where conferenceInfo is null, but startInteract runs for both sides.
        if(view !=null) {
            handler.post(new Runnable() {
                @Override
                public void run() {

                    HmLogger.logDebug( TAG,"onJoinConferenceSuccess:" + conferenceId);
                    if(conferenceInfo==null) {
                        dismissAllDialogs();
                        DialogHelper.dismissDialogSafely(joinDialog);
                        LivePlayerInteractController.this.roomCode = conferenceId;

                        streamManager.hasStreamAt(opPosition);

                        refreshUserList();
                        // The corner marker goes to whichever slot holds the source that joined.
                        showConferenceCorner(getJoinPosition(selectedTag));

                        if (roomCodeView != null) {
                            roomCodeView.setText(getAppContext().getString(R.string.interact_room_code_tag) + LivePlayerInteractController.this.roomCode);
                        }
                    }
                    // Relies on roomCode having been set: just above for a joiner, or in
                    // onConferenceUpdated for the creator.
                    startInteract();

                }
            });
        }
    }

    /**
     * 直播状态发生改变时触发
     * @param state
     * @param l
     */
    @Override
    public void onQualityChanged(ConnectionState state, String l) {

        // Connection messages are shown only while in a room.
        if(view !=null) {
            if(roomCode ==null){
                return;
            }
            handler.post(new Runnable() {
                @Override
                public void run() {

                    showToast(l);
                }
            });
        }
    }

    /**
     * 远端的流信息进入
     * @param s
     * @param info
     */
    @Override
    public void onFileEvent(final String s ,final PublishParams info) {
        // Handles a new remote stream. It is dropped as a duplicate by stream id, or when the
        // maxStreams cap is reached; otherwise it is listed, announced, and bound to a free slot
        // if one exists.
        if(view !=null) {
            handler.post(new Runnable() {
                @Override
                public void run() {

                    HmLogger.logDebug(TAG, "onRemoteStreamAdd:" + info.getUserName());
                    if(!hasStreamInfo(info.getStreamId())){
                        if(!addStreamInfo(info)){
                            return;
                        }
                        refreshUserList();
                        showToast(getAppContext().getString(R.string.interact_add_s, info.getUserName() == null ? "" : info.getUserName()));
                        // 关闭dialog
                        DialogHelper.dismissDialogSafely(changeRemoteDialog);
                        // With no free slot, the stream stays in streamInfoList unbound.
                        // removeStream can bind it later through getUnboundStreams.
                        int position =findFreePosition();
                        if(position !=-1) {
                            // add and bind
                            addStreamAt(position,info);
                        }else {
                            HmLogger.logDebug( getTag(),"onRemoteStreamAdd but no position");
                        }
                    }else {
                        HmLogger.logWarning( getTag(),"onRemoteStreamAdd has the info:"+info.getStreamId());
                    }
                }
            });
        }
    }

    @Override
    public void onShareState(String id, boolean enabled) {

    }

    /**
     * 远端的视频是否可用
     * @param id
     * @param enabled
     */
    @Override
    public void onShareChanged(final String id , boolean enabled) {

        // For the matching conference slot, the negation of enabled is passed to setVideoVisible.
        HmLogger.logDebug( getTag(),"onRemoteVideoAvailable:" + id + "," + enabled);

        if(view !=null) {
            handler.post(new Runnable() {
                @Override
                public void run() {

                    // 修改流的可视化
                    for (int position : positions) {
                        if(streamManager.hasStreamAt(position)) {
                            SourceRecord info = streamManager.getStreamInfoAt(position);
                            if(info.getVideoSource()==InputType.Conference) {
                                if (AppUtils.equalsNullSafe(info.getUrl(), id)) {
                                    // 找到了
                                    if(streamManager.getViewHolder(position) !=null) {
                                        streamManager.getViewHolder(position).setVideoVisible(!enabled);
                                    }
                                }
                            }
                        }
                    }
                }
            });
        }
    }



    /**
     * The message code for the kick-off timeout. scheduleTimeout posts it, and notifyRoomLeft and
     * onStatus remove it.
     */
    private static final int MSG_ID_KICK_OFF=0xffff;

    @Override
    public void onRecordStart() {
        // Acts only while in a room and only on the joiner side: it shows a one-button prompt,
        // leaves the room, and clears all streams.
        if(view !=null){
            if(roomCode ==null){
                return;
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if(conferenceInfo ==null) {

                        // 在房间中移除了自己的流
                        showPromptDialog(1, getAppContext().getString(R.string.interact_remove_local_stream_toast), null);
                        // 结束連麦
                        notifyRoomLeft();

                        removeAllStreams();
                    }
                }
            });
       }
    }



    @Override
    public void onStringPair(String streamId,String alert) {

    }

    @Override
    public void onStringChanged(final String alert) {

    }

    @Override
    public void onStatusReset(final String s)  {
        // Handles a full room: it closes the join flow, shows the full-room toast, and exits the
        // screen without resetting state.
        if(view !=null){
            handler.post(new Runnable() {
                @Override
                public void run() {
                    dismissAllDialogs();
                    DialogHelper.dismissDialogSafely(joinDialog);

                    showToastRes(R.string.interact_join_full);

                    refreshUserList();

                    if (streamManager != null) {
                        streamManager.exit();
                    }
                }
            });
        }
    }

    public void destroy(){

        // Leaving must run before resetState, because notifyRoomLeft needs the roomCode and
        // conferenceInfo that resetState clears.
        notifyRoomLeft();
        resetState();
        // Unlike dismissDialogs, this also closes promptDialog.
        releaseDialogs();
        EventDispatcher.getInstance().removeListener(this);
        ConferenceListenerRegistry.getInstance().unregister(this);
        if(getService()!=null) {
            getService().setInteractActive(false);
        }
        // A null view makes every later callback skip its work.
        view = null;
    }

    /**
     *设置是否静音
     */
    public void toggleStreamMute(int position) {

        // Toggles a conference stream's audio. isStreamEnabled returns the current muted flag, so
        // mute is its opposite; for example, a muted stream gives mute false and is unmuted. Empty
        // or non-conference slots are left alone.
        if(streamManager.hasStreamAt(position)) {
            SourceRecord info = streamManager.getStreamInfoAt(position);
            if(info.getVideoSource()== InputType.Conference){
                boolean mute= !isStreamEnabled(position);
                if(getService()!=null) {
                    getService().setAudioMuted(info.getUrl(), mute);
                }
                refreshStreamStates();
            }
        }
    }

    /**
     * 检查流对应的按钮是否可视
     */

    private boolean isStreamEnabled(int position) {
        // Returns true for an empty or non-conference slot. For a conference stream it returns the
        // service's muted flag for that stream.
        boolean enabled=true;
        if(streamManager.hasStreamAt(position)) {
            SourceRecord info = streamManager.getStreamInfoAt(position);
            if(info.getVideoSource()== InputType.Conference){
                enabled= getService().isAudioMuted(info.getUrl());
            }
        }
        return enabled;
    }

    private String  pendingStreamId =null;
    public  void dismissDialogs(){
        // Closes every dialog except promptDialog.
        DialogHelper.dismissDialogSafely(interactDialog);
        DialogHelper.dismissDialogSafely(joinDialog);
        DialogHelper.dismissDialogSafely(joinResultDialog);
        DialogHelper.dismissDialogSafely(sendDialog);
        DialogHelper.dismissDialogSafely(sendResultDialog);
        DialogHelper.dismissDialogSafely(changeDialog);
        DialogHelper.dismissDialogSafely(changeRemoteDialog);
    }

    public  void releaseDialogs(){
        // The teardown counterpart used by destroy. It also covers promptDialog.
        DialogHelper.dismissDialog(interactDialog);
        DialogHelper.dismissDialog(joinDialog);
        DialogHelper.dismissDialog(joinResultDialog);
        DialogHelper.dismissDialog(sendDialog);
        DialogHelper.dismissDialog(sendResultDialog);
        DialogHelper.dismissDialog(changeDialog);
        DialogHelper.dismissDialog(changeRemoteDialog);
        DialogHelper.dismissDialog(promptDialog);
    }

    //////////////////////////for external////////////////////////////////////
    public interface StreamManager {


        /**
         * Receives the stream id reported by the send-result dialog.
         */
        public void sendRoomCode(String roomCode);
        /**
         * Stores a record at a slot. addStreamAt calls it before fetching that slot's view holder.
         */
        public void setStreamInfo(int position, SourceRecord record);
        public void removeStreamAt(int position);
        /**
         * Every slot lookup here checks this first, and getStreamInfoAt is dereferenced without a
         * null check only after a true result.
         */
        public boolean hasStreamAt(int position);

        /**
         * May return null. Most callers check for that before touching the holder.
         */
        public InteractRoomController.PositionView getViewHolder(int position);
        /**
         * Leaves the co-stream screen. It is called on local end, on a missing or full room, on
         * errors, and on prompt type 1.
         */
        public void exit();

        public SourceRecord getStreamInfoAt(int position);

        /**
         * Used by releaseSlot before that slot's view holder is cleared.
         */
        public void releaseSlotAt(int index);

        /**
         * Returns the slot of a source tag. It backs getJoinPosition for the corner marker and the
         * change-dialog preselection.
         */
        public int getPositionOfSource(String  tag);

    }

    /**
     * Must be called before any callback arrives, because every callback posts to this handler.
     */
    public void setHandler(Handler handler) {
        this.handler =handler;
    }

    public void setStreamManager(StreamManager streamManager) {
        this.streamManager = streamManager;
    }

    /**
     * Only checked when new streams are added, so lowering it does not trim streamInfoList.
     */
    public void setMaxStreams(int streams) {
        this.maxStreams = streams;
    }

    public void setStreamCount(int count) {
        // Sets the slot count. positions becomes 1..count-1 and the stream cap becomes count+2;
        // for example, 4 gives positions {1,2,3}, a cap of 6 and 4 corner slots. count must be at
        // least 1, or the array size is negative.
        this.positionCount =count;
        setMaxStreams(count+2);

        positions = new int[count-1];
        for(int i=0;i<positions.length;i++){
            positions[i]=i+1;
        }

    }

    /////////////////////////////////////////////////////////////////////////////
    @Override
    public void onTimeUpdate(long timInMills) {

    }

    /**
     * Handles a remote stream leaving. It is removed with the departure toast, and the
     * participants label is rebuilt.
     */
    @Override
    public void onFileCancel(final String streamId) {
        HmLogger.logDebug( getTag(),"onRemoteStreamQuit:"+streamId);
        if(view !=null){
            handler.post(new Runnable() {
                @Override
                public void run() {
                    removeStream(streamId,true);
                    refreshUserList();
                }
            });
        }
    }

}
