/*
 * Runs the interactive link-up (连麦) on a live director screen. It shows the dialogs for creating
 * or joining a room, asks the shared service to create, join, start or leave it, and binds the
 * remote streams that arrive into numbered preview slots. Slot state lives behind PositionManager
 * and PositionView, which the host supplies through setPositionManager, and every callback posts
 * to the Handler given to initHandler, so both must be set before dialogs are used or events
 * arrive. A non-null conferenceId means a room is active, and conferenceInfo is set only when this
 * side created the room; many branches choose the creator or joiner path from this pair.
 * streamInfos holds up to three remote streams, and getChangeList, findFreePosition and 200 ms
 * delayed rebinds keep the slots filled from it.
 */
package com.hm.live.ui.activity.interact;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.hm.live.R;
import com.hm.live.service.SnService;
import com.hm.live.ui.activity.daobo3.DirectedLiveActivity3;
import com.hm.live.ui.activity.daobovertical.VerticalDirectedLiveActivity;
import com.hm.live.ui.application.SnApplication;
import com.sn.stream.model.conference.ConferenceInfo;

import account.ContentInfo;

import app.audio.type.ConnectionState;
import app.audio.type.InputType;
import app.audio.type.VideoQuality;

import app.base2.BaseActivity;

import app.config2.AppConfig;

import app.config3.DirectorLayout;

import app.dispatch.EventDispatcher;
import app.dispatch.MixerCallback;
import app.listener.StringListListener;

import app.listener.ConferenceListener3;
import app.listener.ConferenceListenerRegistry;
import app.listener.ConferenceStateListener;
import app.listener.StringListener;

import app.live.model.FeatureType;

import app.model3.AddSourceKind;
import app.model3.LiveConfig;
import app.model3.OutputResolution;

import app.stream.EncoderConfig;
import app.stream.SourceRecord;

import app.util2.DialogHelper;
import app.util2.SourceHelper;
import app.util2.VipHelper;

import app.util3.AppUtils;
import app.util3.HmLogger;

import floater.BDevConnectListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import publish.PublishParams;

/**
 * Registered with EventDispatcher and ConferenceListenerRegistry in the constructor and
 * unregistered in destroy. Most callbacks repost their work to handler. Where a callback touches
 * the activity, it checks activity again inside the runnable, because destroy sets activity to
 * null and a runnable posted earlier can still run after that.
 */
public class InteractRoomController
        implements ConferenceStateListener, StringListener, ConferenceListener3, StringListListener,
		  MixerCallback, app.event.FileListener, app.dispatch.QualityListener, app.dispatch.ShareListener,
		  app.dispatch.RecordListener {
    private static final String logTag = "com.hm.live.ui.activity.interact.a";
    /**
     * refreshDescription writes the participant summary here and does nothing while this is null.
     */
    TextView descView;
    BaseActivity activity;
    /**
     * Selects the vertical icon for slots bound in addConferenceStreamInfo; the two-argument
     * constructor also passes it as canJoin.
     */
    boolean vertical;
    /**
     * Read once, when InteractiveJoinDialog is built in initDialogs, so later writes do not reach
     * the dialog.
     */
    boolean canJoin;
    DirectorLayout wh = null;
    private Handler handler;
    /**
     * Together with conferenceInfo this is the room state: an id with no info means this side
     * joined someone else's room, and an id with info means this side created it through
     * sendDialog.
     */
    String conferenceId;
    ConferenceInfo conferenceInfo;
    /**
     * Remote streams in the room, in arrival order. addStreamInfo caps the list at three, and
     * getChangeList keeps this order, so its first entry is the oldest stream not shown in any
     * slot.
     */
    List<PublishParams> streamInfos;
    InteractiveDialog interactiveDialog;
    InteractiveJoinDialog joinDialog;
    InteractiveJoinResultDialog joinResultDialog;
    /**
     * Set only through setPositionManager and dereferenced without null checks almost everywhere.
     * getSlotSource turns a display index into the source index that the other PositionManager
     * calls take.
     */
    PositionManager positions;
    /**
     * Tag of the local source sent into the room. It is set when a join or send is confirmed or
     * the source is changed, compared in onSourceChanged to detect that this source went away, and
     * cleared by resetConference.
     */
    String sourceTag;
    InteractiveSendDialog sendDialog;
    InteractiveSendResultDialog sendResultDialog;
    InteractiveChangeDialog changeDialog;
    InteractiveChangeRemoteDialog changeRemoteDialog;
    InteractivePromptDialog promptDialog;
    /**
     * Display indexes scanned by the slot loops, each entry also filtered by position <
     * positionCount; setPositionCount replaces the array with 0..count-1.
     */
    int[] positionIndexes = {0, 1, 2, 3};
    private int positionCount;
    /**
     * Source index used when a link-up starts. findFreePosition tries it first, and the dialogs
     * hide its option through getHideFlag. removeStreamInfo can move it to another slot that still
     * shows a remote stream, checkOpPosition can change it while no room is active, and
     * resetConference returns it to 3.
     */
    int opPosition;
    /**
     * Created in initHandler only for the two directed-live activity types when
     * interactLayoutEnabled. When present, room creation uses pendingPosition and the local name,
     * the service is told the room id, and one remote stream leaving ends the whole link-up.
     */
    BDevConnectListener directedLive;
    /**
     * Display index stored by createRoomForVideoConnect and read by onConferenceUpdated when
     * directedLive exists; -1 means none is pending.
     */
    int pendingPosition = -1;
    private String pendingTag = null;

    /**
     * Handles the two delayed messages queued by scheduleHeartbeat and scheduleTimeout. They take
     * effect only if messages on the Handler passed to initHandler are delivered to this method.
     */
    public void handleMessage(Message message) {
        switch (message.what) {
            case MSG_HEART_BEAT: { // 没有连麦人员时退出
                if (conferenceId != null) {
                    // With no remote stream left the room is closed; otherwise the check re-arms
                    // for another 180 seconds. An active room is therefore checked every three
                    // minutes until it empties.
                    if (streamInfos.size() == 0)
                        quitExit();
                    else
                        scheduleHeartbeat();
                }
                break;
            }
            case MSG_TIMEOUT_REMOVE: {
                // The room end time given to scheduleTimeout has passed. The prompt is shown first
                // and stays up through the reset, because resetConference calls hideAllDialogs,
                // which does not touch promptDialog. quitConference must run before
                // removeAllStreams, since the latter clears the id, info and stream list that
                // quitConference reads.
                showPromptDialog(1,
						getAppContext().getString(R.string.interact_remove_local_stream_toast), null);
                quitConference();
                removeAllStreams();
                break;
            }
            default:
                break;
        }
    }

    /**
     * 获取 conferenceId
     */
    public String getConferenceId() {
        // Logs on every call, including each call from isInConference.
        HmLogger.logDebug(getLogTag(), "getConferenceId=" + conferenceId);
        return conferenceId;
    }

    /**
     * 获取 conferenceInfo
     */
    public ConferenceInfo getConferenceInfo() {
        HmLogger.logDebug(getLogTag(), "mConferenceInfo=" + (conferenceInfo != null));
        return conferenceInfo;
    }

    /**
     * 判断视频连麦状态
     */
    public boolean isInConference() {
        // Depends only on conferenceId, so it is true for both the creator and the joiner, and
        // false again after resetConference.
        return getConferenceId() != null;
    }

    /**
     * 判断是否有连麦人员
     */
    public boolean hasStreams() {
        // Counts streams known in the room, whether or not any slot shows them.
        return streamInfos.size() != 0;
    }

    private String getLogTag() {
        return logTag;
    }

    /*
    创建房间之前判断是否在连麦中
     */
    public boolean createRoomForVideoConnect(int index) {
        // index is a display index, resolved to a source tag by getTagAt. The method fails when
        // that slot has no tag or there is no service. On success the index is kept in
        // pendingPosition for onConferenceUpdated, and this path always requests a 720p room.
        HmLogger.logDebug(getLogTag(), "createRoomForVideoConnect:" + index);
        if (getTagAt(index) == null) {
            showToast(R.string.vc_interact_tag0_null);
            return false;
        } else {
            if (getService() != null) {
                pendingPosition = index;
                getService().createRoom(VideoQuality.V_720P);
                activity.showLoading();
                return true;
            }
            return false;
        }

    }

    /**
     * @param activity
     * @param vertical 为true时使用竖屏图标
     */
    public InteractRoomController(BaseActivity activity, boolean vertical) {
        // Passes vertical a second time as canJoin.
        this(activity, vertical, vertical);
    }

    public InteractRoomController(BaseActivity activity, boolean vertical, boolean canJoin) {
        streamInfos = new ArrayList<>();
        // Default slot count until setPositionCount narrows or widens it; positionIndexes still
        // holds 0..3 at this point.
        positionCount = LiveConfig.streamCount;
        opPosition = 3; // 开始连麦时，操作source的索引
        this.activity = activity;
        this.vertical = vertical;
        this.canJoin = canJoin;
        // Marks the service as having an active interactive controller; destroy clears the flag
        // again.
        if (getService() != null)
            getService().setInteractActive(true);
        // Dialogs are built before the listener registrations below, so an early callback finds
        // them in place, though it still needs the handler that initHandler supplies.
        initDialogs();
        EventDispatcher.getInstance().addListener(this);
        ConferenceListenerRegistry.getInstance().register(this);
    }

    public void setWindowHelper(DirectorLayout wh) {
        this.wh = wh;
        // All eight dialogs get the layout only when windowHelperEnabled; otherwise wh is just
        // stored.
        if (AppConfig.windowHelperEnabled) {
            DialogHelper.applyWindowLayout(interactiveDialog.getWindow(), wh);
            DialogHelper.applyWindowLayout(joinDialog.getWindow(), wh);
            DialogHelper.applyWindowLayout(joinResultDialog.getWindow(), wh);
            DialogHelper.applyWindowLayout(sendDialog.getWindow(), wh);
            DialogHelper.applyWindowLayout(sendResultDialog.getWindow(), wh);
            DialogHelper.applyWindowLayout(changeDialog.getWindow(), wh);
            DialogHelper.applyWindowLayout(changeRemoteDialog.getWindow(), wh);
            DialogHelper.applyWindowLayout(promptDialog.getWindow(), wh);
        }
    }

    /**
     * 设置对话框
     */
    private void initDialogs() {
        // 连麦状态提示
        promptDialog = new InteractivePromptDialog(activity);
        // The right button acts on the type set by showPromptDialog. Type 0 removes the
        // participant whose stream id was stored as data, and type 2 leaves the room. Types 1 and
        // 3 only inform, so the button does nothing for them.
        promptDialog.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (promptDialog.getPromptType() == 0) {
                    String tag = (String) promptDialog.getData();
                    if (getService() != null) {
                        // The local list and slot are cleared first without a tip, then the
                        // service is asked to drop the remote stream.
                        removeStreamInfo(tag, false);
                        getService().removeRemoteStream(tag, true);
                    }
                } else if (promptDialog.getPromptType() == 2) {
                    if (getService() != null) {
                        // Leaving uses the room id and stream list, so it must come before
                        // removeAllStreams resets them.
                        quitConference();
                        removeAllStreams();
                    }
                }
            }
        });

        // 换远程view
        changeRemoteDialog = new InteractiveChangeRemoteDialog(activity);
        changeRemoteDialog.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.dismissDialogSafely(changeRemoteDialog);

                // 获取远程数据
                String key = changeRemoteDialog.getSelectedKey();
                if (key == null) {
                    showToast(R.string.interact_change_remote_none);
                    return;
                }

                // 查找数据
                final PublishParams item = findStreamInfo(key);
                int index = changeRemoteDialog.getSelectedIndex();
                final int source = positions.getSlotSource(index);
                SourceRecord sourceRecord = positions.getSourceRecord(source);
                // Only a remote stream bound in that slot needs stopping; a local source there is
                // just released.
                if (sourceRecord != null && sourceRecord.getVideoSource() == InputType.Conference) {
                    if (getService() != null)
                        getService().stopRemoteStream(sourceRecord.getUrl());
                }
                positions.releaseSlot(source);

                // 移除原来的source后，延迟再添加新的source
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        addConferenceStreamInfo(source, item);
                    }
                }, 200);
            }
        });

        // 换标签对话框
        changeDialog = new InteractiveChangeDialog(activity);
        changeDialog.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches which local source feeds the room. Confirming the current source just
                // closes the dialog. The choice is refused with a toast, and the dialog stays
                // open, when the slot has no source or already shows a remote stream.
                if (v.getId() == R.id.dialog_right_btn) {
                    int index = changeDialog.getSelectedIndex();
                    int position = positions.getSlotSource(index);
                    String tag = getTagAt(index);
                    if (AppUtils.equalsNullSafe(tag, sourceTag)) { // 没有变化
                        DialogHelper.dismissDialogSafely(changeDialog);
                        return;
                    }
                    if (tag == null) {
                        showToast(R.string.interact_tag_select_source_null);
                        return;
                    }
                    if (getSourceType(position) == InputType.Conference) {
                        showToast(R.string.interact_tag_select_source_conference);
                        return;
                    }
                    if (getService() != null) {
                        sourceTag = tag;
                        getService().switchInteractSource(tag);
                        // Moves the coloured corner marker to the newly chosen slot and hides it
                        // on every other slot.
                        InteractRoomController.this.showConferenceCorner(positions.getSlotSource(index));
                    }
                }
                DialogHelper.dismissDialogSafely(changeDialog);
            }
        });

        // 连麦选项
        interactiveDialog = new InteractiveDialog(activity);
        interactiveDialog.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resolution is applied before the button is examined. Choosing 1080p needs the
                // TRTC1080 feature and aborts everything when it is missing; otherwise the encoder
                // is set to 720p. Sending a room also needs the TRTC feature, while joining needs
                // nothing beyond the resolution check.
                DialogHelper.dismissDialogSafely(interactiveDialog);

                //1080屏的连麦提示。
                if (interactiveDialog.is1080pSelected()) {
                    if (!VipHelper.checkVipFunc(activity, FeatureType.TRTC1080)) {
                        return;
                    }
                    applyResolution(OutputResolution.degree0);
                } else {
                    applyResolution(OutputResolution.degree1);
                }

                if (v.getId() == R.id.btn_send) {
                    if (!VipHelper.checkVipFunc(activity, FeatureType.TRTC)) {
                        return;
                    }
                    showSendDialog(null);
                } else if (v.getId() == R.id.btn_join) {
                    showJoinDialog();
                }
            }
        });

        // 加入会议对话框
        joinDialog = new InteractiveJoinDialog(activity, canJoin);
        joinDialog.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.dialog_left_btn) {
                    DialogHelper.dismissDialogSafely(joinDialog);
                } else if (v.getId() == R.id.dialog_right_btn) {
                    // Code, then name, then the selected slot are checked in that order. Each
                    // failure shows its own toast and keeps the dialog open, and a slot that is
                    // empty or already shows a remote stream is refused.
                    String code = joinDialog.getCode();
                    String name = joinDialog.getName();
                    if (AppUtils.isBlank(code)) {
                        showToast(R.string.interact_join_input_code_hint);
                        return;
                    }
                    if (AppUtils.isBlank(name)) {
                        showToast(R.string.interact_join_input_name_hint);
                        return;
                    }
                    int index = joinDialog.getSelectedIndex();
                    int position = positions.getSlotSource(index);
                    String tag = getTagAt(index);
                    if (tag == null) {
                        showToast(R.string.interact_tag_select_source_null);
                        return;
                    }
                    if (getSourceType(position) == InputType.Conference) {
                        showToast(R.string.interact_tag_select_source_conference);
                        return;
                    }
                    if (getService() != null) {
                        // sourceTag is set before the room check so that onConferenceStatus can
                        // start the room with it. The check's return value only drives the
                        // activity's submit state.
                        sourceTag = tag;
                        activity.checkSubmitState(getService().checkConference(code));
                    }
                }
            }
        });

        // 加入会议结果 对话框
        joinResultDialog = new InteractiveJoinResultDialog(activity);

        // 创建连麦对话框
        sendDialog = new InteractiveSendDialog(activity);
        sendDialog.setOnConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.dialog_left_btn) {
                    DialogHelper.dismissDialogSafely(sendDialog);
                } else if (v.getId() == R.id.dialog_right_btn) {
                    // Validates the name and the selected source, then requests a room at the
                    // quality picked in interactiveDialog. onConferenceUpdated reads this dialog's
                    // selection and text again once the room exists.
                    if (AppUtils.isBlank(sendDialog.getInputText())) {
                        showToast(R.string.interact_join_input_name_hint);
                        return;
                    }
                    int index = sendDialog.getSelectedIndex();
                    String tag = getTagAt(index);
                    if (tag == null) {
                        showToast(R.string.interact_tag_select_source_null);
                        return;
                    }
                    if (getService() != null) {
                        VideoQuality quality = interactiveDialog.is1080pSelected() ? VideoQuality.V_10800P : VideoQuality.V_720P;
                        getService().createRoom(quality);
                        activity.showLoading();
                    }
                }
            }
        });

        // 连麦结果对话框
        sendResultDialog = new InteractiveSendResultDialog(activity);
        // Stream id changes go to positions. A mute change toggles the state held by the service
        // through toggleStreamAudio, rather than using the flag passed in.
        sendResultDialog.setCallback(new InteractiveSendResultDialog.ResultListener() {
            @Override
            public void onStreamIdChanged(String streamId) {
                if (positions != null)
                    positions.setCurrentStreamId(streamId);
            }

            @Override
            public void onAudioMuteChanged(boolean mute, int mode) {
                toggleStreamAudio(mode);
            }
        });
        sendResultDialog.setActionListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each action closes the result dialog afterwards. The change-remote and remove
                // actions use the slot mode stored by setMode in updateJoinResult or
                // updateSendResult.
                if (v.getId() == R.id.dialog_change_btn1) {
                    showChangeDialog();
                } else if (v.getId() == R.id.dialog_change_btn2) {
                    int mode = sendResultDialog.getMode();
                    showChangeRemoteDialog(mode);
                } else if (v.getId() == R.id.dialog_right_btn2) {
                    showPromptDialog(2,
							getAppContext().getString(R.string.interact_prompt_exit), null);
                } else if (v.getId() == R.id.dialog_right_btn3) {
                    // Removal is offered only when that slot shows a remote stream. The prompt
                    // carries the stream's url, which the slot loops match against stream ids, as
                    // data for the type 0 handler.
                    int mode = sendResultDialog.getMode();
                    SourceRecord item = positions.getSourceRecord(mode);
                    if (item != null && item.getVideoSource() == InputType.Conference) {
                        String tag = item.getUrl();
                        showPromptDialog(0,
								getAppContext().getString(R.string.interact_prompt_remove, (item.getName2() == null ? "" : item.getName2())),
                                tag);
                    }
                }
                DialogHelper.dismissDialogSafely(sendResultDialog);
            }
        });
    }

    private Context getAppContext() {
        return SnApplication.getInstance().getApplicationContext();
    }

    /**
     * 获取未加入连麦的流
     */
    private List<PublishParams> getChangeList() {
        // A stream counts as joined when its id equals the url of a slot showing a remote stream
        // among the active display indexes. For example, with streams A, B and C where A and C are
        // shown, the result is [B]. An empty stream list gives an empty result.
        List<PublishParams> list = new ArrayList<>();
        for (PublishParams stream : streamInfos) {
            //遍历屏幕上显示的流与当前已连麦的流,筛选出当前未加入连麦的流.
            boolean hasJoined = false;
            for (int position : positionIndexes) {
                if (position < positionCount) {
                    int mode = positions.getSlotSource(position);
                    if (positions.isSlotBound(mode)) {
                        SourceRecord item = positions.getSourceRecord(mode);
                        if (item.getVideoSource() == InputType.Conference) {
                            if (AppUtils.equalsNullSafe(stream.getStreamId(), item.getUrl())) {
                                hasJoined = true;
                            }
                        }
                    }
                }
            }
            if (!hasJoined) {
                HmLogger.logDebug(getLogTag(), "getChangeList:" + stream.toString());
                list.add(stream);
            }
        }
        return list;
    }

    private void removeAllStreams() {
        HmLogger.logDebug(getLogTag(), "removeAllConferenceStreamInfo");

        // Always scans four display indexes, whatever positionCount is. A slot showing a remote
        // stream is released, and an unbound slot is released only when it is opPosition. Slots
        // holding local sources stay bound.
        for (int i = 0; i < 4; i++) {
            int position = positions.getSlotSource(i);
            if (positions.isSlotBound(position)) {
                SourceRecord item = positions.getSourceRecord(position);
                if (item.getVideoSource() == InputType.Conference) {
                    HmLogger.logDebug(getLogTag(), "removeSource:" + position);
                    positions.releaseSlot(position);
                }
            } else {
                if (position == opPosition) {
                    HmLogger.logDebug(getLogTag(), "removeSource:" + position);
                    positions.releaseSlot(position);
                }
            }
        }

        // Runs last so that the loop above still compares against the current opPosition before it
        // returns to 3.
        resetConference();
    }

    /**
     * 重置连麦窗口位置的所有数据。
     */
    private void resetConference() {
        // Clears the room fields but leaves handler messages queued; the timeout is removed in
        // quitConference, while a queued heartbeat finds conferenceId null and does nothing.
        // showConferenceCorner(-1) hides every corner, since no slot index equals -1.
        conferenceInfo = null;
        conferenceId = null;
        sourceTag = null;
        opPosition = 3; // 恢复到index=3
        streamInfos.clear();
        refreshDescription();
        pendingTag = null;
        pendingPosition = -1;
        showConferenceCorner(-1); // 关闭标志
        hideAllDialogs();
    }

    /**
     * 被连麦端会议加入流。
     */
    private void addConferenceStreamInfo(int position, PublishParams info) {
        // position here is a source index. When bindSource returns false, neither the view nor the
        // mute states are refreshed.
        HmLogger.logDebug(getLogTag(), "addConferenceStreamInfo;position=" + position + "," + info.toString());
        SourceRecord item = SourceHelper.createSourceItem(info);
        boolean change = positions.bindSource(position, item);
        if (change) {
            PositionView positionView = positions.getPositionView(position);
            if (positionView != null) {
                int res = vertical ? R.drawable.ic_webrtc_no_single_vertical : R.drawable.ic_webrtc_no_single;
                positionView.setIconRes(res);
                positionView.refresh();
                positionView.getCheckBox().setVisibility(View.VISIBLE);
                // The label prefix follows the room role: on the creator side it uses the join
                // string, on the joining side the send string, followed by the stream's name.
                if (conferenceId != null) {
                    if (conferenceInfo != null) {
                        if (positionView.getNameView() != null)
                            positionView.getNameView().setText(getAppContext().getString(R.string.interact_user_join) + item.getName2());
                    } else {
                        if (positionView.getNameView() != null)
                            positionView.getNameView().setText(getAppContext().getString(R.string.interact_user_send) + item.getName2());
                    }

                }
            }

            refreshStreamStates();
        }
    }

    /**
     * 添加新会议流
     */
    private boolean addStreamInfo(PublishParams info) {
        // At most three remote streams are kept. With three already present a fourth is refused
        // and logged, and onFileEvent then drops that event without a tip.
        int count = streamInfos.size();
        if (count < 3) {
            streamInfos.add(info);
            return true;
        } else {
            HmLogger.logWarning(getLogTag(), "addConferenceStreamInfoList:>=MAX size=" + streamInfos.size());
        }
        return false;
    }

    /**
     * 移除会议流
     */
    private void removeStreamInfo(String tag, boolean tips) {
        HmLogger.logDebug(getLogTag(), "removeConferenceStreamInfo;id=" + tag);
        // Only the first stream with this id is removed. Breaking right after remove stops the
        // for-each iterator from moving on over the changed list, which would throw
        // ConcurrentModificationException.
        for (PublishParams stream : streamInfos) {
            if (AppUtils.equalsNullSafe(tag, stream.getStreamId())) {
                streamInfos.remove(stream);
                break;
            }
        }

        // Next, the one slot showing that stream is found and released. When no slot shows it, the
        // method ends after the list update.
        for (final int position : positionIndexes) {
            if (position < positionCount) {
                final int mode = positions.getSlotSource(position);
                if (positions.isSlotBound(mode)) {
                    SourceRecord item = positions.getSourceRecord(mode);
                    if (item.getVideoSource() == InputType.Conference) {
                        if (AppUtils.equalsNullSafe(item.getUrl(), tag)) {
                            String res = item.getName2();
                            if (tips) {
                                showTip(SnApplication.getInstance().getString(R.string.interact_quit_s, res == null ? "" : res));
                            }

                            DialogHelper.dismissDialogSafely(changeRemoteDialog);

                            HmLogger.logDebug(getLogTag(), "removeSource;index=" + mode);
                            positions.releaseSlot(mode);

                            // When the room has no streams left, the slot is also reset and its
                            // view cleared, and nothing is rebound.
                            if (streamInfos.size() == 0) {
                                clearPosition(mode);
                                return;
                            }

                            // 查找未加入的流，添加到空出的位置
                            List<PublishParams> list = getChangeList();
                            if (list.size() > 0) {
                                final PublishParams addition = list.get(0);
                                // 移除原来的source后，延迟再添加新的source
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        addConferenceStreamInfo(mode, addition);
                                    }
                                }, 200);
                            } else {
                                //移除这个source，如果有另外connection source可找，重定位opPosition
                                if (opPosition == mode) {
                                    for (int i : positionIndexes) {
                                        if (i < positionCount) {
                                            int pos = positions.getSlotSource(i);
                                            if (mode != pos) {
                                                if (positions.isSlotBound(pos)) {
                                                    SourceRecord source = positions.getSourceRecord(pos);
                                                    if (source.getVideoSource() == InputType.Conference) {
                                                        opPosition = pos; // 查找一个有连麦人员的位置。
                                                        HmLogger.logDebug(getLogTag(), "change opPosition=" + opPosition);
                                                        return;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * 判断流是否已加入连麦。
     */
    private boolean findSourceByTag(String tag) {
        // Checks streamInfos, not the slots, so a stream that is listed but shown nowhere still
        // counts as present.
        return findStreamInfo(tag) != null;
    }

    /**
     * 获取加入连麦空闲的位置索引
     */
    private int findFreePosition() {
        //优先使用opPosition位置
        if (!positions.isSlotBound(opPosition)) {
            return opPosition;
        }

        for (int position : positionIndexes) {
            if (position < positionCount) {
                int mode = positions.getSlotSource(position);
                if (mode != opPosition) {
                    if (!positions.isSlotBound(mode)) {
                        return mode;
                    }
                }
            }
        }

        return -1;
    }

    /**
     * 获取流
     */
    private PublishParams findStreamInfo(String tag) {
        // Returns the first stream whose id matches, or null.
        for (PublishParams stream : streamInfos) {
            if (AppUtils.equalsNullSafe(stream.getStreamId(), tag)) {
                return stream;
            }
        }
        return null;
    }

    /**
     * 重置位置并清除视图
     */
    private void clearPosition(int position) {
        // The view for this source index is used without a null check, so one must exist.
        positions.resetSlot(position);
        positions.getPositionView(position).clear();
    }


    /**
     * 获取tag对应的位置索引
     */
    private int getJoinPosition(String tag) {
        // A null tag gives -1 without asking positions; otherwise the result of findPositionByTag
        // is passed through unchanged.
        if (tag != null) {
            int position = positions.findPositionByTag(tag);
            HmLogger.logDebug(getLogTag(), "getJoinPosition:" + position + ",tag=" + tag);
            return position;
        }
        return -1;
    }

    private void refreshDescription() {
        if (descView == null)
            return;
        if (conferenceId == null) {
            descView.setText(null);
            return;
        }

        // The text starts with the local name: the send dialog's text for the creator, the join
        // dialog's name for a joiner. Each remote user name follows, separated by " , ". For
        // example, users A and B give the prefix line followed by "A , B".
        StringBuffer sb = new StringBuffer();
        int index = 0;
        if (conferenceInfo != null) {
            sb.append(getAppContext().getString(R.string.interact_desc_send_users_s, sendDialog.getInputText()));
        } else {
            sb.append(getAppContext().getString(R.string.interact_desc_join_users_s, joinDialog.getName()));
        }
        for (PublishParams stream : streamInfos) {
            if (index > 0)
                sb.append(" , ");
            sb.append(stream.getUserName());
            index++;
        }
        descView.setText(sb.toString());
    }

    /**
     * If the changed tag is the local source feeding the room, the whole link-up ends. Otherwise,
     * while a room is active, a display slot whose source index equals position is refilled with
     * the oldest unshown stream after 200 ms.
     */
    public void onSourceChanged(int position, String tag) {
        if (AppUtils.equalsNullSafe(sourceTag, tag)) { // 全部退出
            if (getService() != null) {
                quitConference();
                removeAllStreams();
            }
        } else {
            if (conferenceId != null) {
                for (int i : positionIndexes)
                    if (i < positionCount) {
                        final int index = i;
                        if (positions.getSlotSource(index) == position) {
                            // 查找未加入的流，添加到该位置
                            List<PublishParams> list = getChangeList();
                            if (list.size() > 0) {
                                final PublishParams addition = list.get(0);
                                // 移除原来的source后，延迟再添加新的source
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        addConferenceStreamInfo(position, addition);
                                    }
                                }, 200);
                            }
                            break;
                        }
                    }
            }
        }
    }

    /**
     * 开始连麦
     */
    private void startConference() {
        // Has no effect without a room id.
        if (conferenceId != null)
            getService().startTalk(conferenceId);
    }

    /**
     * 停止连麦
     */
    private void stopConference() {
        if (conferenceId != null)
            getService().stopTalk(conferenceId);
    }

    /**
     * 退出连麦
     */
    private void quitConference() {
        // Only the creator removes each remote stream before leaving. Both roles exit by id, and a
        // room this side created is also destroyed. The pending timeout is dropped so it cannot
        // fire after leaving. Nothing here clears the room fields, so callers follow with
        // removeAllStreams or resetConference.
        HmLogger.logDebug(getLogTag(), "quitConference");

        // 关闭Conference
        if (conferenceId != null) {
            if (conferenceInfo != null) {
                if (streamInfos != null) {
                    for (PublishParams stream : streamInfos) {
                        getService().removeRemoteStream(stream.getStreamId(), true);
                    }
                }
            }

            getService().exitConference(conferenceId);
        }
        if (conferenceInfo != null) {
            getService().destroyConference(conferenceInfo.getConferenceId());
        }
        handler.removeMessages(MSG_TIMEOUT_REMOVE);
        stopConference();
    }

    /**
     * Returns the service's muted flag for a remote stream bound to this source, and true for
     * anything else.
     */
    private boolean isStreamEnabled(int mode) {
        if (positions.isSlotBound(mode)) {
            SourceRecord item = positions.getSourceRecord(mode);
            if (item.getVideoSource() == InputType.Conference) {
                return getService().isAudioMuted(item.getUrl());
            }
        }
        return true;
    }

    public void toggleStreamAudio(int mode) {
        if (positions.isSlotBound(mode)) {
            SourceRecord item = positions.getSourceRecord(mode);
            if (item.getVideoSource() == InputType.Conference) {
                // The new value is the inverse of the service's muted flag: a stream reported
                // muted true is set to false, and the other way round. The views are then
                // refreshed from the service.
                boolean state = isStreamEnabled(mode);
                state = !state;

                if (getService() != null) {
                    getService().setAudioMuted(item.getUrl(), state);
                }

                refreshStreamStates();
            }
        }
    }

    /**
     * 刷新流静音和可见度状态
     */
    public void refreshStreamStates() {
        // Skipped entirely without a service. For a slot showing a remote stream, the checkbox's
        // selected state mirrors the muted flag and the video mask is visible while not muted.
        // Unbound slots hide their checkbox, and bound local sources are left as they are.
        if (getService() != null) {
            for (int position : positionIndexes) {
                if (position < positionCount) {
                    int mode = positions.getSlotSource(position);
                    PositionView positionView = positions.getPositionView(mode);
                    if (positionView != null) {
                        if (positions.isSlotBound(mode)) {
                            SourceRecord item = positions.getSourceRecord(mode);
                            if (item.getVideoSource() == InputType.Conference) {
                                if (positionView.getCheckBox() != null)
                                    positionView.getCheckBox().setSelected(false);
                                boolean state = getService().isAudioMuted(item.getUrl());
                                if (positionView.getCheckBox() != null)
                                    positionView.getCheckBox().setSelected(state);
                                if (!state) {
                                    positionView.getVideoMask().setVisibility(View.VISIBLE);
                                } else {
                                    positionView.getVideoMask().setVisibility(View.INVISIBLE);
                                }
                            }
                        } else {
                            if (positionView.getCheckBox() != null)
                                positionView.getCheckBox().setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
    }

    /**
     * Closes all eight dialogs, promptDialog included; destroy uses this one.
     */
    public void dismissAllDialogs() {
        DialogHelper.dismissDialog(interactiveDialog);
        DialogHelper.dismissDialog(joinDialog);
        DialogHelper.dismissDialog(joinResultDialog);
        DialogHelper.dismissDialog(sendDialog);
        DialogHelper.dismissDialog(sendResultDialog);
        DialogHelper.dismissDialog(changeDialog);
        DialogHelper.dismissDialog(changeRemoteDialog);
        DialogHelper.dismissDialog(promptDialog);
    }

    /**
     * Leaves promptDialog open, and resetConference calls this, so a prompt shown just before a
     * reset stays up.
     */
    public void hideAllDialogs() {
        DialogHelper.dismissDialogSafely(interactiveDialog);
        DialogHelper.dismissDialogSafely(joinDialog);
        DialogHelper.dismissDialogSafely(joinResultDialog);
        DialogHelper.dismissDialogSafely(sendDialog);
        DialogHelper.dismissDialogSafely(sendResultDialog);
        DialogHelper.dismissDialogSafely(changeDialog);
        DialogHelper.dismissDialogSafely(changeRemoteDialog);
    }

    /**
     * Nothing is shown without a room. With one, the creator gets the full result dialog for slot
     * mode, and a joiner gets the reduced one with the end button and no third button.
     */
    public void refreshResult(int mode) {
        if (conferenceId != null) {
            if (conferenceInfo != null) {
                updateSendResult(conferenceInfo, mode);
            } else {
                updateJoinResult(conferenceId, mode);
            }

        }
    }

    /**
     * Used right after a room is created, before any slot mode is chosen, so only the room info
     * and default buttons are set.
     */
    public void updateSendResultTag(String tag, String id) {
        if (sendResultDialog != null) {
            sendResultDialog.setRoomInfo(tag, id);
            sendResultDialog.resetButtons();
        }
        DialogHelper.showDialogSafely(sendResultDialog);
    }

    public void updateJoinResult(String id, int mode) {
        if (sendResultDialog != null) {
            sendResultDialog.setRoomInfo(null, id);
            sendResultDialog.showEndButton();
            sendResultDialog.setMode(mode);
            // The change button appears only while some stream in the room has no slot.
            sendResultDialog.setChangeButtonVisible(hasUnmatchedStream());
            sendResultDialog.hideThirdButton();
            if (positions.isSlotBound(mode)) {
                sendResultDialog.updateAudioControls(true, positions.getSourceRecord(mode));
            } else {
                sendResultDialog.updateAudioControls(false, null);
            }
        }
        DialogHelper.showDialogSafely(sendResultDialog);
    }

    public void updateSendResult(ConferenceInfo info, int mode) {
        if (sendResultDialog != null && info != null) {
            sendResultDialog.setRoomInfo(null, info.getConferenceId());
            sendResultDialog.resetButtons();
            sendResultDialog.setMode(mode);
            sendResultDialog.setChangeButtonVisible(hasUnmatchedStream());
            // The third button, which removes a participant, is offered only when slot mode is
            // bound.
            if (positions.isSlotBound(mode)) {
                sendResultDialog.showThirdButton();
                sendResultDialog.updateAudioControls(true, positions.getSourceRecord(mode));
            } else {
                sendResultDialog.hideThirdButton();
                sendResultDialog.updateAudioControls(false, null);
            }
        }
        DialogHelper.showDialogSafely(sendResultDialog);
    }

    /**
     * Collects the urls of slots showing remote streams, then returns true at the first stream
     * whose id is not among them. For example, three streams with two shown give true, and an
     * empty stream list gives false.
     */
    private boolean hasUnmatchedStream() {
        Set<String> addedUrls = new HashSet<>();
        for (int positionIndex : positionIndexes) {
            if (positionIndex < positionCount) {
                int mode = positions.getSlotSource(positionIndex);
                if (positions.isSlotBound(mode)) {
                    SourceRecord item = positions.getSourceRecord(mode);
                    if (item.getVideoSource() == InputType.Conference) {
                        addedUrls.add(item.getUrl());
                    }
                }
            }
        }
        for (PublishParams stream : streamInfos) {
            if (!addedUrls.contains(stream.getStreamId())) {
                return true;
            }
        }
        return false;
    }

    private void showChangeDialog() {
        if (changeDialog != null) {
            String[] names = getDisplayNames();
            changeDialog.setTexts(names[0], names[1], names[2], names[3]);
            // The option for opPosition is hidden, and the slot holding sourceTag is preselected.
            int gone = positions.getHideFlag(opPosition);
            changeDialog.hideItem(gone);
            changeDialog.select(positions.getSlotSource(getJoinPosition(sourceTag)));
            DialogHelper.showDialogSafely(changeDialog);
            HmLogger.logDebug(getLogTag(), "showInteractiveChangeDialog:" + opPosition + ",gone=" + gone);
        }
    }

    private void showChangeRemoteDialog(int mode) {
        if (changeRemoteDialog != null) {
            // The dialog receives every stream plus a map from each shown stream's url to its
            // display index, and mode's slot source is preselected.
            Map<String, Integer> urls = new HashMap<>();
            for (int position : positionIndexes) {
                if (position < positionCount) {
                    int index = positions.getSlotSource(position);
                    if (positions.isSlotBound(index)) {
                        SourceRecord item = positions.getSourceRecord(index);
                        if (item.getVideoSource() == InputType.Conference) {
                            urls.put(item.getUrl(), position);
                        }
                    }
                }
            }

            changeRemoteDialog.refresh(streamInfos, urls);
            changeRemoteDialog.setSelectedIndex(positions.getSlotSource(mode));
            DialogHelper.showDialogSafely(changeRemoteDialog);
        }
    }

    private void showJoinDialog() {
        if (joinDialog != null) {
            String[] names = getDisplayNames();
            joinDialog.setRadioButtonTexts(names[0], names[1], names[2], names[3]);
            // Prepared like showSendDialog. The service is also asked to prepare a join each time
            // the dialog opens.
            int gone = positions.getHideFlag(opPosition);
            joinDialog.hideRadioButton(gone);
            joinDialog.setName(getLocalName());
            HmLogger.logDebug(getLogTag(), "showInteractiveJoinDialog:" + opPosition + ",gone=" + gone);

            if (getService() != null)
                getService().prepareJoin();
        }
        DialogHelper.showDialogSafely(joinDialog);
    }

    private String[] getDisplayNames() {
        // Always four entries, one per display index. An entry stays null when the index maps to
        // -1 or to a source of 4 or more, or when that slot has no view or label.
        String[] names = new String[4];
        for (int i = 0; i < 4; i++) {
            int position = positions.getSlotSource(i);
            if (position != -1 && position < 4) {
                PositionView positionView = positions.getPositionView(position);
                if (positionView != null && positionView.getNameView() != null)
                    names[i] = positionView.getNameView().getText().toString();
            }
        }
        return names;
    }

    private void showJoinResult(String message) {
        InteractiveJoinResultDialog d = joinResultDialog;
        if (d != null)
            d.setResult(message);
        DialogHelper.showDialogSafely(joinResultDialog);
    }

    private void showSendDialog(String name) {
        if (sendDialog != null) {
            // Uses the same preparation as showJoinDialog: labels from getDisplayNames,
            // opPosition's option hidden and the local name prefilled.
            int gone = positions.getHideFlag(opPosition);
            HmLogger.logDebug(getLogTag(), "showInteractiveSendDialog:" + opPosition + ",gone=" + gone);
            String[] names = getDisplayNames();
            sendDialog.setOptionTexts(names[0], names[1], names[2], names[3]);
            sendDialog.hideOption(gone);
            sendDialog.setInputText(getLocalName());
        }
        DialogHelper.showDialogSafely(sendDialog);
    }

    // type 0:移除连麦人员 1:被移除 2:退出房间 3:创建失败提示
    private void showPromptDialog(int type, String text, Object data) {
        if (promptDialog != null) {
            promptDialog.setMessage(text);
            promptDialog.setPromptType(type);
            promptDialog.setData(data);
            // Types 1 and 3 get a single button and 0 and 2 get two. data is kept for the
            // right-button handler set up in initDialogs.
            if (type != 1 && type != 3) {
                promptDialog.showTwoButtons();
            } else {
                promptDialog.showOneButton();
            }
            promptDialog.show();
        }
    }

    public void showInteractiveDialog() {
        DialogHelper.showDialogSafely(interactiveDialog);
    }

    private void showTip(String message) {
        if (activity != null)
            activity.showToast(message);
    }

    //连麦显示，source对应位置显示彩色角标
    private void showConferenceCorner(int position) {
        HmLogger.logDebug(getLogTag(), "showConferenceConer:" + position);
        // Only the four source indexes 0..3 are visited. The matching slot's container is shown
        // and all others are hidden, so -1 hides them all.
        for (int i = 0; i < 4; i++) {
            PositionView positionView = positions.getPositionView(i);
            if (positionView != null) {
                if (i != position)
                    positionView.getContainer().setVisibility(View.GONE);
                else
                    positionView.getContainer().setVisibility(View.VISIBLE);
            }
        }
    }

    private String getTagAt(int index) {
        // index is a display index. The result is null when the slot's source has no record.
        SourceRecord item = positions.getSourceRecord(positions.getSlotSource(index));
        if (item != null) {
            return item.getTag();
        }
        return null;
    }

    /**
     * Takes a source index directly, unlike getTagAt, so callers translate the display index
     * first.
     */
    private InputType getSourceType(int index) {
        SourceRecord item = positions.getSourceRecord(index);
        if (item != null) {
            return item.getVideoSource();
        }
        return null;
    }

    private void showToast(int res) {
        if (activity != null)
            activity.showToastRes(res);
    }

    /**
     * Uses the author from the service's content info when it is not blank. Otherwise it asks the
     * service for user info and returns an empty string for this call.
     */
    private String getLocalName() {
        if (getService() != null) {
            ContentInfo contentInfo = getService().getContentInfo();
            if (contentInfo != null && !AppUtils.isBlank(contentInfo.getAuthor()))
                return contentInfo.getAuthor();
            getService().requestUserInfo();
        }
        return "";
    }


    /**
     * Looked up from the application on each call; most entry points check it for null.
     */
    private SnService getService() {
        return SnApplication.getInstance().getSnService();
    }

    /**
     * quitConference must precede resetConference because it reads the room fields that the reset
     * clears. activity is nulled last, so runnables already posted find it null and return early.
     */
    public void destroy() {
        quitConference();
        resetConference();
        dismissAllDialogs();
        EventDispatcher.getInstance().removeListener(this);
        ConferenceListenerRegistry.getInstance().unregister(this);
        if (getService() != null)
            getService().setInteractActive(false);
        if (directedLive != null) {
            directedLive.unregisterListener();
        }
        activity = null;
    }

    /**
     * directedLive is created only when interactLayoutEnabled and the activity is one of the two
     * directed-live types. It gets this same handler.
     */
    public void initHandler(Handler handler) {
        this.handler = handler;
        if (AppConfig.interactLayoutEnabled)
            if (activity instanceof DirectedLiveActivity3 || activity instanceof VerticalDirectedLiveActivity)
                directedLive = new BDevConnectListener(handler);
    }

    /**
     * 设置 PositionManager
     */
    public void setPositionManager(PositionManager pm) {
        positions = pm;
    }

    /**
     * For example, a count of 3 gives positionIndexes {0, 1, 2}, and the three position dialogs
     * show three options. getDisplayNames and removeAllStreams still use four indexes.
     */
    public void setPositionCount(int count) {
        positionCount = count;
        positionIndexes = new int[positionCount];
        for (int i = 0; i < positionCount; i++) {
            positionIndexes[i] = i;
        }
        changeDialog.setVisibleCount(positionCount);
        sendDialog.setVisibleCount(positionCount);
        joinDialog.setVisibleCount(positionCount);
    }

    public int getOpPosition() {
        HmLogger.logDebug(getLogTag(), "opPosition=" + opPosition);
        return opPosition;
    }

    /**
     * Does nothing under interactLayoutEnabled or while a room is active. Otherwise position
     * becomes opPosition and the interactive action is offered only when its slot source is one of
     * the active indexes. For example, with positionCount 3, a slot whose source is 3 is ignored.
     */
    public void checkOpPosition(int position, List<Object> actions) {
        if (AppConfig.interactLayoutEnabled)
            return;
        if (conferenceId == null) {
            for (int i : positionIndexes) {
                if (i < positionCount) {
                    if (positions.getSlotSource(position) == i) {
                        opPosition = position;
                        actions.add(AddSourceKind.interactive);
                        break;
                    }
                }
            }
        }
    }

    public String getSourceTag() {
        return sourceTag;
    }

    @Override
    public void onListUpdated(final List<String> rooms) {
        HmLogger.logDebug(getLogTag(), "onGetTRTCFreeRoomSuccess:" + rooms);
        if (activity != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (joinDialog != null)
                        joinDialog.setTestRooms(rooms);
                }
            });
        }
    }

    @Override
    public void onConferenceUpdated(final ConferenceInfo info) {
        if (activity != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (activity == null) {
                        return;
                    }
                    HmLogger.logDebug(getLogTag(), "onTRTCCreateConferenceSuccess");
                    activity.dismissLoading();
                    DialogHelper.dismissDialogSafely(sendDialog);
                    //记录room id
                    conferenceInfo = info;
                    conferenceId = info.getConferenceId();

                    scheduleTimeout(info.getTimestamp());
                    int index = sendDialog.getSelectedIndex();
                    String name = sendDialog.getInputText();
                    // With directedLive, the slot comes from pendingPosition and the name from the
                    // local profile, and the service is told the room id. Otherwise the opPosition
                    // slot is cleared and the result dialog is shown.
                    if (directedLive != null) {
                        index = pendingPosition;
                        name = getLocalName();
                        //通知互动连麦已加入
                        directedLive.sendCommandToService(conferenceId);
                    } else {
                        clearPosition(opPosition);
                        updateSendResultTag(null, info.getConferenceId());
                    }
                    // The local source at the chosen display index becomes sourceTag and is
                    // started in the room under that name; the corner marker follows it.
                    String tag = getTagAt(index);
                    sourceTag = tag;
                    getService().startRoom(info.getConferenceId(), tag, name);
                    refreshDescription();
                    showConferenceCorner(positions.getSlotSource(index));
                }
            });
        }
    }

    @Override
    public void onConferenceStarted(final String id) {
        if (activity != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (activity == null) {
                        return;
                    }
                    activity.dismissLoading();
                    DialogHelper.dismissDialogSafely(sendDialog);
                    showPromptDialog(3, id, null);
                }
            });
        }
    }

    @Override
    public void onConferenceEnded(final String info) {
        if (activity != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (activity == null) {
                        return;
                    }
                    activity.dismissLoading();
                    showTip(info);
                    if (directedLive != null) {
                        directedLive.sendStopCommand();
                    }
                }
            });
        }
    }

    @Override
    public void onConferenceNamed(final String id, final String info) {
        if (activity != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (activity == null) {
                        return;
                    }
                    resetConference();
                    activity.dismissLoading();
                    showTip(info);
                }
            });
        }
    }

    @Override
    public void onStatusInfo(final String id, final ConferenceInfo info) {
        if (activity != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (activity == null) {
                        return;
                    }
                    if (conferenceInfo == null) {
                        activity.dismissLoading();
                        DialogHelper.dismissDialogSafely(joinDialog);
                        if (conferenceId == null) {
                            showJoinResult(getAppContext().getString(R.string.interact_join_success));
                        }

                        conferenceId = id;
                        if (!positions.isSlotBound(opPosition)) {
                            clearPosition(opPosition);
                        }
                        refreshDescription();
                        showConferenceCorner(getJoinPosition(sourceTag));
                    }
                    startConference();
                }
            });
        }
    }

    @Override
    public void onStatusReset(final String id) {
        if (activity != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (activity == null) {
                        return;
                    }
                    activity.dismissLoading();
                    DialogHelper.dismissDialogSafely(joinDialog);
                    showJoinResult(getAppContext().getString(R.string.interact_join_full));
                    refreshDescription();
                }
            });
        }
    }

    @Override
    public void onStatus(final String id, final String message) {
        if (activity != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (activity == null) {
                        return;
                    }
                    if (conferenceInfo == null) {
                        if (getService() != null) {
                            getService().exitConference(id);
                        }
                        activity.dismissLoading();
                        DialogHelper.dismissDialogSafely(joinDialog);
                        showJoinResult(message);
                    }
                    handler.removeMessages(MSG_TIMEOUT_REMOVE);
                    refreshDescription();
                }
            });
        }
    }

    @Override
    public void onConferenceStatus(final String id, final boolean exists, final ConferenceInfo info) {
        if (activity != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (activity == null) {
                        return;
                    }
                    if (exists) {
                        if (getService() != null) {
                            scheduleTimeout(info.getTimestamp());
                            SnService service = getService();
                            String id = joinDialog.getCode();
                            service.startRoom(id, sourceTag, joinDialog.getName());
                            activity.showLoading();
                        }
                    } else {
                        activity.dismissLoading();
                        // 房间不存在，重置数据。
                        resetConference();
                        showToast(R.string.interact_room_unexist);
                    }
                }
            });
        }
    }

    @Override
    public void onFileEvent(String id, final PublishParams info) {
        if (activity != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (!findSourceByTag(info.getStreamId())) {
                        if (!addStreamInfo(info)) {
                            return;
                        }
                        refreshDescription();
                        showTip(getAppContext().getString(R.string.interact_add_s, info.getUserName() == null ? "" : info.getUserName()));
                        DialogHelper.dismissDialogSafely(changeRemoteDialog);
                        // When no slot is free, the stream stays listed but unshown; getChangeList
                        // later offers it for a slot that frees up.
                        int position = findFreePosition();
                        if (position != -1) {
                            addConferenceStreamInfo(position, info);
                        } else {
                            HmLogger.logDebug(getLogTag(), "onRemoteStreamAdd but no position");
                        }
                    } else {
                        HmLogger.logWarning(getLogTag(), "onRemoteStreamAdd has the info:" + info.getStreamId());
                    }
                }
            });
        }
    }

    @Override
    public void onRecordStart() {
        if (activity != null && conferenceId != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (conferenceInfo == null) {
                        showPromptDialog(1,
								getAppContext().getString(R.string.interact_remove_local_stream_toast), null);
                        quitConference();
                        removeAllStreams();
                    }
                }
            });
        }
    }

    /** ConferenceListenerRegistry's text event; left empty, as in MeetingInteractPresenter. */
    @Override
    public void onStringChanged(String message) {
    }

    @Override
    public void onStringPair(String key, String value) {

    }

    @Override
    public void onTimeUpdate(long ts) {
    }

    @Override
    public void onQualityChanged(ConnectionState state, final String info) {
        if (activity != null && conferenceId != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    showTip(info);
                }
            });
        }
    }

    @Override
    public void onShareState(String state, boolean anchor) {

    }

    @Override
    public void onStringReceived(String info) {
    }

    public void onRoomInit(String roomId) {

    }

    @Override
    public void onFileCancel(final String id) {
        HmLogger.logDebug(getLogTag(), "onRemoteStreamQuit:" + id);
        if (activity != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    removeStreamInfo(id, true);
                    refreshDescription();
                    if (directedLive != null)
                        //退出连麦，通知
                        quitExit();
                }
            });
        }
    }

    /**
     * 一段时间没有任何操作将退出房间
     */
    public void scheduleHeartbeat() {
        // Removing first keeps at most one heartbeat queued, however often this is called.
        handler.removeMessages(MSG_HEART_BEAT);
        //3分钟后没有连麦连接，退出流程
        handler.sendEmptyMessageDelayed(MSG_HEART_BEAT, 180 * 1000);
    }

    /**
     * 到达指定时间后退出连麦
     */
    private void scheduleTimeout(long ts) {
        // The delay is the room's end timestamp minus now. For example, an end time 600000 ms
        // ahead fires in ten minutes, and a timestamp already past gives a negative delay, which
        // Handler treats as zero.
        handler.removeMessages(MSG_TIMEOUT_REMOVE);
        handler.sendEmptyMessageDelayed(MSG_TIMEOUT_REMOVE, ts - System.currentTimeMillis());
    }

    /**
     * Leaves the room and clears the slots, provided a service exists.
     */
    public void quitExit() {
        HmLogger.logDebug(getLogTag(), "quitExit");
        if (getService() != null) {
            quitConference();
            removeAllStreams();
        }
    }

    /**
     * degree0 sets the encoder to the 1080p constant and any other value to 720p. The changed
     * config is then applied back through the service.
     */
    private void applyResolution(OutputResolution degree) {
        EncoderConfig encoderConfig = getService().getEncoderConfig();
        if (degree == OutputResolution.degree0) {
            encoderConfig.setResolution(VideoQuality.V_10800P);
        } else {
            encoderConfig.setResolution(VideoQuality.V_720P);
        }
        getService().applyEncoderConfig(encoderConfig);
    }

    @Override
    public void onShareChanged(final String url, final boolean available) {
        HmLogger.logDebug(getLogTag(), "onRemoteVideoAvailable:" + url + "," + available);
        if (activity != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (int index : positionIndexes) {
                        if (index < positionCount) {
                            int position = positions.getSlotSource(index);
                            if (positions.isSlotBound(position)) {
                                SourceRecord item = positions.getSourceRecord(position);
                                if (item.getVideoSource() == InputType.Conference) {
                                    if (AppUtils.equalsNullSafe(item.getUrl(), url)) {
                                        PositionView positionView = positions.getPositionView(position);
                                        positionView.setVideoVisible(!available);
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
     * what codes for the two handler messages, both handled in handleMessage.
     */
    private static final int MSG_HEART_BEAT = 65534;
    private static final int MSG_TIMEOUT_REMOVE = 65535;

    /**
     * View of one preview slot as the controller uses it: corner container, name label, video
     * mask, mute checkbox and icon.
     */
    public interface PositionView {
        void clear();
        void setIconRes(int iconRes);
        void refresh();
        View getContainer();
        TextView getNameView();
        View getVideoMask();
        void setVideoVisible(boolean available);
        View getCheckBox();
    }

    /**
     * Slot model supplied by the host. Display indexes map to source indexes through
     * getSlotSource, and the other calls take those source indexes.
     */
    public interface PositionManager {
        /**
         * The controller updates the slot view only when this returns true.
         */
        boolean bindSource(int position, SourceRecord record);
        void releaseSlot(int index);
        int getHideFlag(int position);
        int getSlotSource(int position);
        PositionView getPositionView(int source);
        boolean isSlotBound(int source);
        void setCurrentStreamId(String streamId);
        int findPositionByTag(String tag);
        SourceRecord getSourceRecord(int source);
        void resetSlot(int index);
    }

}
