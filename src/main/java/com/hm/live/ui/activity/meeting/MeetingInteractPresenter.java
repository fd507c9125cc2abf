/*
 * Runs the interactive meeting feature. Dialogs let the user create or join a conference room, and
 * remote conference streams are placed onto numbered display slots through an InteractControl.
 * Service and event callbacks arrive through the listener interfaces and are replayed on the
 * supplied Handler, so every state change runs on that thread. Room state is shared through
 * fields: roomId is non-null while in a room, and conferenceInfo is set only by
 * onConferenceUpdated after a create. Callers must call setHandler, setCallback and
 * setRoomCodeView before callbacks arrive, and call destroy when done.
 */
package com.hm.live.ui.activity.meeting;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.hm.live.R;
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

import publish.PublishParams;

import app.audio.type.ConnectionState;
import app.audio.type.InputType;
import app.audio.type.SourceType;
import app.audio.type.VideoQuality;

import app.stream.EncoderConfig;
import app.stream.SourceRecord;

import app.live.model.FeatureType;

import app.model3.OutputResolution;

import app.base2.BaseActivity;

import app.listener.ConferenceListener3;
import app.listener.ConferenceListenerRegistry;
import app.listener.ConferenceStateListener;
import app.listener.StringListener;

import app.util2.DialogHelper;
import app.util2.VipHelper;

import app.util3.AppUtils;
import app.util3.HmLogger;

import account.ContentInfo;

import app.listener.ChannelListener;
import app.dispatch.EventDispatcher;
import app.dispatch.MixerCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Implements several listener interfaces so that EventDispatcher and ConferenceListenerRegistry
 * can both deliver room and stream events here. Several of these callbacks are left empty.
 */
public class MeetingInteractPresenter implements ConferenceStateListener, StringListener, ConferenceListener3,
        MixerCallback, ChannelListener, app.event.FileListener, app.dispatch.QualityListener,
        app.dispatch.ShareListener, app.dispatch.RecordListener {
    private static final String TAG = "com.hm.live.ui.activity.meeting.a";
    //会议
    ConferenceInfo conferenceInfo;
    /**
     * Non-null means this device is in a room. The join path sets it from onStatusInfo, and the
     * create path sets it from the conference id. resetState clears it.
     */
    String roomId;
    /**
     * Tag of the local source currently sent into the room. showChangeDialog uses it to preselect
     * a slot, and the change dialog compares against it to skip a no-op switch.
     */
    String sourceTag;
    /**
     * Supplied through setHandler. Every callback posts its work here, and the TIMEOUT message is
     * scheduled on it, so it must be set before any event arrives.
     */
    private Handler handler;
    //dialogs
    InteractiveDialog interactiveDialog;
    InteractiveJoinDialog joinDialog;
    InteractiveJoinResultDialog joinResultDialog;
    InteractiveSendDialog sendDialog;
    InteractiveSendResultDialog sendResultDialog;
    InteractiveChangeDialog changeDialog;
    InteractiveChangeRemoteDialog changeRemoteDialog;
    InteractivePromptDialog promptDialog;

    private String pendingTag = null;
    /**
     * Defaults to slot 1. removeStream moves it to another conference slot when its stream leaves,
     * and removeAllStreams and showChangeDialog treat it specially.
     */
    int opPosition = 1;                // 操作的位置
    /**
     * Remote conference streams known to this room, in arrival order. Some may not be shown in any
     * slot when there are more streams than free positions.
     */
    List<PublishParams> streamInfos = new ArrayList<>();
    /**
     * Upper bound for streamInfos. addStreamInfo refuses new entries once it is reached, and
     * setPositionCount resets it to posCount + 2.
     */
    private int maxStreams = 8;
    /**
     * Slots that may hold remote streams. Slot 0 is left out because it holds the local source
     * that join and create check with getTagAt(0).
     */
    int[] positions = new int[]{1, 2, 3};       // 空闲的位置
    /**
     * Number of view holders that showCorner walks when it hides or shows the corner container.
     */
    int positionCount = 10;             //总共位置
    BaseActivity engine;
    TextView descView;
    TextView roomCodeView;
    boolean verticalLayout;
    /**
     * Host-side bridge to the slot views. The presenter reads and writes stream records by slot
     * index through it and never touches the slot storage directly.
     */
    public interface InteractControl {
        void setStream(int position, SourceRecord record);

        void showRoomMessage(String message);

        void removeStreamAt(int position);

        SourceRecord getStreamAt(int position);

        boolean hasStreamAt(int position);

        int findPositionByTag(String tag);

        void clearPosition(int position);

        InteractRoomController.PositionView getViewHolderAt(int position);

        void exit();
    }

    /**
     * Must be set through setCallback before any dialog click or stream event, because almost
     * every path dereferences it without a null check.
     */
    InteractControl callback;


    /**
     * Marks the service as interactive when the service exists, then builds all dialogs before
     * registering as a listener, so events never find the dialog fields null.
     */
    public MeetingInteractPresenter(BaseActivity engine, boolean verticalLayout) {
        this.engine = engine;
        this.verticalLayout = verticalLayout;

        if (getService()!=null) {
            getService().setInteractActive(true);
        }
        initDialogs();

        EventDispatcher.getInstance().addListener(this);
        ConferenceListenerRegistry.getInstance().register(this);
    }

    /**
     * Sets the result text only when the dialog exists; DialogHelper.showDialogSafely is still
     * called either way.
     */
    private void showJoinResult(String message) {
        if (joinResultDialog != null) {
            joinResultDialog.setResult(message);
        }
        DialogHelper.showDialogSafely(joinResultDialog);
    }

    /**
     * Type selects the button layout: 1 and 3 get one button and the other types get two. The
     * right-button handler acts only on type 0 (remove the stream id in data) and type 2 (exit the
     * room).
     */
    private void showPrompt(int type, String message, Object data) {
        if (promptDialog != null) {
            promptDialog.setMessage(message);
            promptDialog.setPromptType(type);
            promptDialog.setData(data);
            if (type == 1 || type == 3) {
                promptDialog.showOneButton();
            } else {
                promptDialog.showTwoButtons();
            }
            promptDialog.show();
        }
    }

    /**
     * Guarded on engine because destroy sets it to null while posted runnables may still run.
     */
    private void showToast(int resId) {
        if (engine != null) {
            engine.showToastRes(resId);
        }
    }


    private void showToastText(String text) {
        if (engine != null) {
            engine.showToast(text);
        }
    }

    /**
     * add conference stream to given position
     */
    private void addConferenceStream(int position, PublishParams streamInfo) {
        // Wraps the remote stream as a SourceRecord whose url is the stream id and whose input
        // type is Conference. Every other lookup finds conference streams by matching getUrl()
        // against getStreamId(), so the two must stay equal.
        HmLogger.logDebug(getLogTag(), "addConferenceStreamInfo;position="
                + position + "," + streamInfo.toString());
        SourceRecord streamSource = new SourceRecord();
        streamSource.setUrl(streamInfo.getStreamId());
        streamSource.setName2(streamInfo.getName());
        streamSource.setWidth(streamInfo.getWidth());
        streamSource.setHeight(streamInfo.getHeight());
        streamSource.setVideoSource(InputType.Conference);
        streamSource.setDevType(SourceType.Rtmp);

        callback.setStream(position, streamSource);
        InteractRoomController.PositionView viewHolder = callback.getViewHolderAt(position);

        // The view holder may be missing for a slot. In that case the record is still stored and
        // only the icon, checkbox and name decoration are skipped.
        if (viewHolder != null) {
            if (verticalLayout) {
                viewHolder.setIconRes(R.drawable.ic_webrtc_no_single_vertical);

            } else {
                viewHolder.setIconRes(R.drawable.ic_webrtc_no_single);
            }
            viewHolder.refresh();
            viewHolder.getCheckBox().setVisibility(View.VISIBLE);

            // Labels are added only while in a room. The user-join text is used when this device
            // created the room (conferenceInfo set) and the user-send text when it joined.
            if (roomId != null) {
                if (conferenceInfo != null) {
                    if (viewHolder.getNameView() != null) {
                        viewHolder.getNameView().setText(getContext().getString(R.string.interact_user_join) + streamSource.getName2());
                    }
                } else {
                    if (viewHolder.getNameView() != null) {
                        viewHolder.getNameView().setText(getContext().getString(R.string.interact_user_send) + streamSource.getName2());
                    }

                }
            }

        }
        // Re-runs the mute and mask state for every free slot, including the one just filled.
        refreshViews();
    }

    /**
     * Builds a line of the form "<own name label>, then stream names joined by ' , '". For
     * example, joined as "Ann" with streams "Bo" and "Cy", it reads the join-format string for Ann
     * followed by "Bo , Cy". Outside a room the text is cleared.
     */
    private void refreshDesc() {
        if (descView == null) {
            return;
        }

        if (roomId == null) {
            descView.setText(null);
            return;
        }

        StringBuffer sb = new StringBuffer();
        // The creator's own name comes from the send dialog input, and a joiner's from the join
        // dialog name field.
        if (conferenceInfo != null) {
            sb.append(getContext().getString(R.string.interact_desc_send_users_s, sendDialog.getInputText()));
        } else {
            sb.append(getContext().getString(R.string.interact_desc_join_users_s, joinDialog.getName()));
        }
        int index = 0;
        for (PublishParams p : streamInfos) {
            if (index > 0) {
                sb.append(" , ");
            }
            sb.append(p.getName());
            index++;
        }

        descView.setText(sb.toString());
    }

    /**
     * Returns false when the list is already at maxStreams. For example, with the default of 8, a
     * ninth stream is logged and dropped, and the caller then shows no toast and no slot.
     */
    private boolean addStreamInfo(PublishParams streamInfo) {
        if (streamInfos.size() < maxStreams) {
            streamInfos.add(streamInfo);
            return true;
        }
        HmLogger.logWarning(getLogTag(), "addConferenceStreamInfoList:>=MAX size=" + streamInfos.size());
        return false;
    }

    /**
     * check if any conference stream is not shown at a position
     */
    private boolean hasStreamsNotInConference() {
        // Collects the stream urls shown in free slots, then returns true as soon as one listed
        // stream id is not among them. For example, streams A, B and C with A and B shown returns
        // true because of C. The result decides whether the send result dialog offers the change
        // button.
        Set<String> conferenceSet = new HashSet<>();
        for (int p : positions) {
            // find position view
            if (callback.hasStreamAt(p)) {
                SourceRecord r = callback.getStreamAt(p);
                if (r.getVideoSource() == InputType.Conference) {
                    conferenceSet.add(r.getUrl());
                }
            }
        }
        for (PublishParams info : streamInfos) {
            if (!conferenceSet.contains(info.getStreamId())) {
                return true;
            }
        }
        return false;
    }

    private void resetState() {
        conferenceInfo = null;
        roomId = null;
        sourceTag = null;
        opPosition = 1;
        streamInfos.clear();
        refreshDesc();
        pendingTag = null;
        showCorner(-1);
        hideDialogs();
    }


    // 初始化对话框
    private void initDialogs() {
        // Every dialog is created once here and its listeners are wired to presenter methods. The
        // handlers read the presenter fields at click time, so they see the current room state
        // rather than the state at construction.
        promptDialog = new InteractivePromptDialog(engine);
        promptDialog.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For type 0 the data holds the stream id that was set when the prompt was built
                // from the send result dialog. The stream is dropped locally first and then
                // removed remotely.
                if (promptDialog.getPromptType() == 0) {
                    // remove stream
                    String streamId = (String) promptDialog.getData();
                    if (getService() != null) {
                        removeStream(streamId, false);
                        getService().removeRemoteStream(streamId, true);
                    }
                } else if (promptDialog.getPromptType() == 2) {
                    // exit
                    if (getService() != null) {
                        // Exit order matters: cleanupConference uses roomId and conferenceInfo to
                        // leave or destroy the room, and removeAllStreams then clears the slots
                        // and calls resetState, which nulls those fields.
                        cleanupConference();
                        removeAllStreams();
                    }
                }

            }
        });

        changeRemoteDialog = new InteractiveChangeRemoteDialog(engine);
        changeRemoteDialog.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before its selection is read. The selected key is the
                // stream id to show, and the selected index is the target slot.
                DialogHelper.dismissDialogSafely(changeRemoteDialog);
                final String streamId = changeRemoteDialog.getSelectedKey();
                if (streamId == null) {
                    showToast(R.string.interact_change_remote_none);
                } else {
                    final PublishParams info = findStreamInfo(streamId);
                    final int i = changeRemoteDialog.getSelectedIndex();
                    // remove current and then switch
                    SourceRecord oldRecord = callback.getStreamAt(i);
                    // Only a conference stream in the target slot is stopped remotely. A local
                    // source there is simply removed from the slot.
                    if (oldRecord != null && oldRecord.getVideoSource() == InputType.Conference) {
                        if (getService() != null) {
                            getService().stopRemoteStream(oldRecord.getUrl());
                        }
                    }
                    callback.removeStreamAt(i);
                    // The new stream is added 200 ms later on the handler, after the slot was
                    // cleared. The index and info are captured as finals for the runnable.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            addConferenceStream(i, info);
                        }
                    }, 200);

                }
            }
        });

        changeDialog = new InteractiveChangeDialog(engine);

        changeDialog.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the right button switches the source. Any other button falls through to the
                // dismiss at the end.
                if (v.getId() == R.id.dialog_right_btn) {
                    int position = changeDialog.getSelectedIndex();
                    // 1. compare tags
                    String tag = getTagAt(position);
                    // Picking the slot that already holds the sent source just closes the dialog.
                    // This also covers both tags being null.
                    if (AppUtils.equalsNullSafe(tag, sourceTag)) {
                        DialogHelper.dismissDialogSafely(changeDialog);
                        return;
                    }
                    // An empty slot or a conference stream slot cannot be sent, so a toast is
                    // shown and the dialog stays open.
                    if (tag == null) {
                        showToast(R.string.interact_tag_select_source_null);
                        return;
                    }
                    // 2. check if select conference stream
                    InputType type = getSourceTypeAt(position);
                    if (type == InputType.Conference) {
                        showToast(R.string.interact_tag_select_source_conference);
                        return;
                    }
                    // The source tag is recorded before the switch so that later dialogs preselect
                    // this slot. showCorner then marks only this slot.
                    if (getService() != null) {
                        sourceTag = tag;
                        getService().switchInteractSource(tag);
                        showCorner(position);
                    }
                }
                DialogHelper.dismissDialogSafely(changeDialog);
            }
        });

        interactiveDialog = new InteractiveDialog(engine);
        interactiveDialog.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first, so a failed VIP check simply closes it without
                // opening the next step.
                DialogHelper.dismissDialogSafely(interactiveDialog);
                // The 1080p choice is applied to the encoder before either branch: degree0 maps to
                // V_10800P and degree1 to V_720P in setResolution.
                boolean is1080 = interactiveDialog.is1080pSelected();
                // 1. check vip for 1080p
                if (is1080) {
                    if (!VipHelper.checkVipFunc(engine, FeatureType.Meetting1080)) {
                        return;
                    }
                    setResolution(OutputResolution.degree0);
                } else {
                    // 2. otherwise use 720p
                    setResolution(OutputResolution.degree1);
                }
                if (v.getId() == R.id.btn_send) {
                    // Creating a room needs a second VIP feature check on top of the 1080p check.
                    // Joining does not.
                    if (!VipHelper.checkVipFunc(engine, FeatureType.TRTC)) {
                        return;
                    }
                    // 发起会议->sendDialog
                    showSendDialog(null);
                } else if (v.getId() == R.id.btn_join) {
                    // 参与会议->joinDialog
                    showJoinDialog();
                } else if (v.getId() == R.id.dialog_btn) {
                    // 关闭
                    if (callback != null) {
                        callback.exit();
                    }
                }
            }
        });
        // The second constructor argument is passed as true, and showJoinDialog later calls
        // hideTestRoom on the same dialog.
        joinDialog = new InteractiveJoinDialog(engine, true);
        joinDialog.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling goes back to the interactive entry dialog through
                // hideInteractiveDialog, which shows it again locked.
                if (v.getId() == R.id.dialog_left_btn) {
                    DialogHelper.dismissDialogSafely(joinDialog);
                    hideInteractiveDialog();
                } else if (v.getId() == R.id.dialog_right_btn) {
                    // join conference room
                    String roomId = joinDialog.getCode();
                    String name = joinDialog.getName();
                    // 1. check validation
                    if (AppUtils.isBlank(roomId)) {
                        showToast(R.string.interact_join_input_code_hint);
                        return;
                    }
                    if (AppUtils.isBlank(name)) {
                        showToast(R.string.interact_join_input_name_hint);
                        return;
                    }
                    // 2. check if position 0 has source
                    String tag = getTagAt(0);
                    if (tag == null) {
                        showToast(R.string.interact_tag_select_source_null);
                        return;
                    }
                    // 3. conference source check
                    InputType type = getSourceTypeAt(0);
                    if (type == InputType.Conference) {
                        showToast(R.string.interact_tag_select_source_conference);
                        return;
                    }

                    // checkConference returns a status code that is handed to the activity
                    // unchanged. onConferenceStatus later reuses the code still typed in this
                    // dialog to join.
                    if (getService() != null) {
                        sourceTag = tag;
                        int valid = getService().checkConference(roomId);
                        engine.checkSubmitState(valid);
                    }

                }
            }
        });
        joinResultDialog = new InteractiveJoinResultDialog(engine);

        // Creating a room needs a non-blank name and a source in slot 0. Unlike joining, it does
        // not reject a conference stream in slot 0.
        sendDialog = new InteractiveSendDialog(engine);
        sendDialog.setOnConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.dialog_left_btn) {
                    DialogHelper.dismissDialogSafely(sendDialog);
                    hideInteractiveDialog();
                } else if (v.getId() == R.id.dialog_right_btn) {
                    // 创建房间
                    // 1. check validation
                    if (AppUtils.isBlank(sendDialog.getInputText())) {
                        showToast(R.string.interact_join_input_name_hint);
                        return;
                    }
                    // 2. check if position 0 has source
                    String tag = getTagAt(0);
                    if (tag == null) {
                        showToast(R.string.interact_tag_select_source_null);
                        return;
                    }
                    if (getService() != null) {
                        // Quality follows the 1080p radio in the entry dialog. For example, an
                        // unselected radio requests V_720P.
                        VideoQuality reso;
                        if (interactiveDialog.is1080pSelected()) {
                            reso = VideoQuality.V_10800P;
                        } else {
                            reso = VideoQuality.V_720P;
                        }
                        getService().createConference(reso);
                        // show loading until create success
                        engine.showLoading();
                    }
                }
            }
        });
        // The result dialog reports room-code changes to the host and routes mute toggles to
        // toggleStreamAudio for the slot it was opened for.
        sendResultDialog = new InteractiveSendResultDialog(engine);
        sendResultDialog.setCallback(new InteractiveSendResultDialog.ResultListener() {
            @Override
            public void onStreamIdChanged(String streamId) {
                if (callback != null) {
                    callback.showRoomMessage(streamId);
                }
            }

            @Override
            public void onAudioMuteChanged(boolean muted, int position) {
                toggleStreamAudio(position);
            }
        });
        sendResultDialog.setActionListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The change button switches the local source, the second button swaps a remote
                // stream into the dialog's slot, and the remaining two buttons open an exit prompt
                // or a remove prompt.
                if (v.getId() == R.id.dialog_change_btn1) {
                    // 修改视频
                    showChangeDialog();
                } else if (v.getId() == R.id.dialog_change_btn2) {
                    showRemoteDialog(sendResultDialog.getMode());
                } else if (v.getId() == R.id.dialog_right_btn2) {
                    // exit the whole room
                    showPrompt(2, getContext().getString(R.string.interact_prompt_exit), null);
                } else if (v.getId() == R.id.dialog_right_btn3) {
                    // remove the selected stream
                    int position = sendResultDialog.getMode();
                    SourceRecord info = callback.getStreamAt(position);
                    if (info != null && info.getVideoSource() == InputType.Conference) {
                        showPrompt(0, getContext().getString(R.string.interact_prompt_remove,
                                info.getName2() == null ? "" : info.getName2()), info.getUrl());

                    }
                }
                // hide send result dialog after clicking
                DialogHelper.dismissDialogSafely(sendResultDialog);
            }
        });

    }

    /**
     * Resources are read from the application context, so strings resolve even after engine has
     * been set to null.
     */
    private Context getContext() {
        return SnApplication.getInstance().getApplicationContext();
    }

    /**
     * Returns the listed streams that no free slot currently shows, in list order. For example,
     * with A, B and C listed and A in slot 1 and C in slot 3, it returns [B]. removeStream uses
     * its first entry to refill a slot.
     */
    private List<PublishParams> getChangeList() {
        List<PublishParams> result = new ArrayList<>();
        // collect all streams that are not in seats
        for (PublishParams si : streamInfos) {
            boolean found = false;
            for (int p : positions) {
                // find position view
                if (callback.hasStreamAt(p)) {
                    SourceRecord record = callback.getStreamAt(p);
                    if (record.getVideoSource() == InputType.Conference
                            && AppUtils.equalsNullSafe(si.getStreamId(), record.getUrl())) {
                        found = true;
                    }
                }
            }
            if (!found) {
                HmLogger.logDebug(getLogTag(), "getChangeList:" + si.toString());
                result.add(si);
            }
        }
        return result;
    }

    /**
     * Linear search by stream id with null-safe equality. Returns null when no listed stream
     * matches.
     */
    private PublishParams findStreamInfo(String streamId) {
        for (PublishParams info : streamInfos) {
            if (AppUtils.equalsNullSafe(info.getStreamId(), streamId)) {
                return info;
            }
        }
        return null;
    }

    /**
     * find next free position
     */
    private int findFreePosition() {
        // The operation slot is tried first, then the free slots in ascending order. For example,
        // with slot 1 busy, slot 2 empty and opPosition 1, it returns 2. If all slots are busy it
        // returns -1.
        if (!callback.hasStreamAt(opPosition)) {
            return opPosition;
        }
        for (int p : positions) {
            if (p != opPosition && !callback.hasStreamAt(p)) {
                return p;
            }
        }
        return -1;
    }

    /**
     * A null tag returns -1 without asking the host. Callers pass the result to showCorner or to a
     * dialog selection, where -1 selects or shows nothing.
     */
    private int getJoinPosition(String tag) {
        if (tag != null) {
            int p = callback.findPositionByTag(tag);
            HmLogger.logDebug(getLogTag(), "getJoinPosition:" + p + ",tag=" + tag);

            return p;
        }
        return -1;
    }

    private String getLogTag() {
        return TAG;
    }

    /**
     * Reads the name labels of slots 0 to 3 for the four rows of the change dialog. Rows without a
     * holder or label stay null.
     */
    private String[] getPositionTexts() {
        String[] texts = new String[4];
        for (int i = 0; i < 4; i++) {
            if (i != -1 && i < 4) {
                InteractRoomController.PositionView viewHolder = callback.getViewHolderAt(i);
                if (viewHolder != null && viewHolder.getNameView() != null) {
                    texts[i] = viewHolder.getNameView().getText().toString();
                }
            }

        }
        return texts;
    }

    /**
     * Null when the slot is empty, which the join, send and change flows treat as having no
     * source.
     */
    private String getTagAt(int position) {
        SourceRecord r = callback.getStreamAt(position);
        return r != null ? r.getTag() : null;
    }

    private InputType getSourceTypeAt(int position) {
        SourceRecord r = callback.getStreamAt(position);
        return r != null ? r.getVideoSource() : null;
    }

    /**
     * May return null. Most dialog paths check for it, but several helpers below call it without a
     * check.
     */
    private SnService getService() {
        return SnApplication.getInstance().getSnService();
    }

    /**
     * Prefers the service's author name. When none is known, it asks the service to fetch user
     * info and returns an empty name for now, so the field fills only on a later opening.
     */
    private String getDefaultRoomName() {
        if (getService() != null) {
            ContentInfo contentInfo = getService().getContentInfo();
            if (contentInfo != null && !AppUtils.isBlank(contentInfo.getAuthor())) {
                return contentInfo.getAuthor();
            } else {
                getService().requestUserInfo();
            }
        }
        return "";
    }

    /**
     * Only V88ViewHolder slots have a video button. Other holder types are left as they are.
     */
    private void resetViewHolder(int position) {
        InteractRoomController.PositionView viewHolder = callback.getViewHolderAt(position);
        if (viewHolder instanceof V88ViewHolder) {
            V88ViewHolder decoupled = (V88ViewHolder) viewHolder;
            decoupled.setVideoButtonVisible(false);
        }
    }

    private boolean hasStream(String streamId) {
        return findStreamInfo(streamId) != null;
    }

    /**
     * Empty slots and local sources return true. A conference stream returns the service's
     * isAudioMuted value for its url, which toggleStreamAudio negates to form its request.
     */
    private boolean isStreamEnabled(int position) {
        // 1. fine if no stream
        if (callback.hasStreamAt(position)) {
            SourceRecord record = callback.getStreamAt(position);
            if (record.getVideoSource() == InputType.Conference) {
                return getService().isAudioMuted(record.getUrl());
            } else {
                //1, if not from conference
                return true;
            }
        }
        return true;
    }

    /**
     * Does nothing outside a room. It is called after every onStatusInfo event.
     */
    private void unpublishRoom() {
        if (roomId != null) {

            getService().startTalk(roomId);
        }
    }

    private void unsubscribeRoom() {
        if (roomId != null) {

            getService().stopTalk(roomId);
        }
    }

    /**
     * When this device created the room, every listed remote stream is removed before the
     * conference is exited and then destroyed by its id. A joiner only exits. The timeout is
     * cancelled in both cases.
     */
    private void cleanupConference() {
        if (roomId != null) {
            // remove all conference streams
            if (conferenceInfo != null && streamInfos != null) {
                for (PublishParams p : streamInfos) {
                    getService().removeRemoteStream(p.getStreamId(), true);
                }
            }
            getService().exitConference(roomId);
        }

        if (conferenceInfo != null) {

            getService().destroyConference(conferenceInfo.getConferenceId());
        }
        handler.removeMessages(TIMEOUT);
        unsubscribeRoom();

    }

    /**
     * Walks slots 0 to 3. Conference streams are removed, local sources are kept, and the
     * operation slot is cleared when it holds nothing. resetState then clears the room fields and
     * hides the dialogs.
     */
    private void removeAllStreams() {
        HmLogger.logDebug(getLogTag(), "removeAllConferenceStreamInfo:" + opPosition);
        for (int i = 0; i < 4; i++) {
            if (callback.hasStreamAt(i)) {
                if (callback.getStreamAt(i).getVideoSource() == InputType.Conference) {
                    callback.removeStreamAt(i);
                }
                continue;
            }
            if (i == opPosition) {
                callback.removeStreamAt(i);
            }
        }
        resetState();
    }

    /**
     * Removes one stream from the list and from its slot, then refills or reassigns the slot. For
     * example, with A in slot 1, B in slot 2 and C unshown, removing A puts C into slot 1 after
     * 200 ms.
     */
    private void removeStream(String streamId, boolean showNotification) {
        HmLogger.logDebug(getLogTag(), "removeConferenceStreamInfo;id=" + streamId);
        // 1. remove from stream list
        for (PublishParams p : streamInfos) {
            if (AppUtils.equalsNullSafe(streamId, p.getStreamId())) {
                streamInfos.remove(p);
                break;
            }
        }
        // 2. remove from positions
        for (int i : positions) {
            if (callback.hasStreamAt(i)) {
                SourceRecord oldStream = callback.getStreamAt(i);
                if (oldStream.getVideoSource() == InputType.Conference) {
                    if (AppUtils.equalsNullSafe(oldStream.getUrl(), streamId)) {
                        String name = oldStream.getName2();
                        // remove dialog info
                        if (showNotification) {
                            showToastText(SnApplication.getInstance()
                                    .getString(R.string.interact_quit_s, name == null ? "" : name));
                        }
                        // The remote change dialog lists streams and slots, so it is closed
                        // whenever that content changes.
                        DialogHelper.dismissDialogSafely(changeRemoteDialog);

                        HmLogger.logDebug(getLogTag(), "removeSource;index=" + i);
                        callback.removeStreamAt(i);
                        // When this was the last listed stream, the slot itself is released and
                        // reset instead of being refilled, and the loop ends.
                        if (streamInfos.size() == 0) {
                            // release position
                            releasePosition(i);
                            resetViewHolder(i);
                            break;
                        }
                        // 3. get streams that are not shown and put the first one at this position
                        List<PublishParams> changes = getChangeList();
                        if (changes.size() > 0) {
                            final PublishParams pi = changes.get(0);
                            // switch
                            final int position = i;
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    addConferenceStream(position, pi);
                                }
                            }, 200);
                        } else {
                            // 4. get first position
                            if (opPosition == i) {
                                for (int p : positions) {
                                    if (i != p && callback.hasStreamAt(p)) {
                                        if (callback.getStreamAt(p).getVideoSource() == InputType.Conference) {
                                            opPosition = p;
                                            HmLogger.logDebug(getLogTag(), "change opPosition=" + opPosition);
                                            break;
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
     * Assumes the slot has a view holder, because clear() is called on it without a null check.
     */
    private void releasePosition(int position) {

        callback.clearPosition(position);
        callback.getViewHolderAt(position).clear();
    }

    /**
     * Replaces any pending TIMEOUT with one due at the absolute endTime in milliseconds. The delay
     * is endTime minus now, and Android's Handler treats a negative delay as zero, so an end time
     * in the past fires at once.
     */
    private void scheduleTimeout(long endTime) {
        // 创建定时器，判断何时销毁该房间
        handler.removeMessages(TIMEOUT);
        handler.sendEmptyMessageDelayed(TIMEOUT,
                endTime - System.currentTimeMillis());
    }
    private static final int TIMEOUT = 65535;

    /**
     * Reads, modifies and writes back the service's encoder config. It assumes the service is
     * present.
     */
    private void setResolution(OutputResolution resolution) {
        EncoderConfig config = getService().getEncoderConfig();
        if (resolution == OutputResolution.degree0) {
            config.setResolution(VideoQuality.V_10800P);
        } else {
            config.setResolution(VideoQuality.V_720P);
        }
        getService().setEncoderConfig(config);

    }

    /**
     * Makes only the given slot's corner container visible and hides every other one. Passing -1,
     * as resetState does, hides them all.
     */
    private void showCorner(int position) {
        HmLogger.logDebug(getLogTag(), "showConferenceConer:" + position);
        for (int i = 0; i < positionCount; i++) {
            InteractRoomController.PositionView viewHolder = callback.getViewHolderAt(i);
            if (viewHolder != null) {
                if (i != position) {
                    viewHolder.getContainer().setVisibility(View.GONE);
                } else {
                    viewHolder.getContainer().setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Hides the operation slot's row, because that slot holds a remote stream rather than a local
     * source. The slot now sending, found by sourceTag, is preselected.
     */
    private void showChangeDialog() {
        if (changeDialog != null) {
            // init items
            String[] headers = getPositionTexts();
            changeDialog.setTexts(headers[0], headers[1], headers[2], headers[3]);

            int gone = opPosition;
            changeDialog.hideItem(gone);
            changeDialog.select(getJoinPosition(sourceTag));
            DialogHelper.showDialogSafely(changeDialog);
            HmLogger.logDebug(getLogTag(), "showInteractiveChangeDialog:" + opPosition + ",gone=" + gone);
        }
    }

    /**
     * Maps each shown conference stream url to its slot so that the dialog can mark which listed
     * streams are already on screen. The initial selection is the slot the result dialog was
     * opened for.
     */
    private void showRemoteDialog(int position) {
        if (changeRemoteDialog != null) {
            Map<String, Integer> map = new HashMap<>();
            for (int p : positions) {
                if (callback.hasStreamAt(p)) {
                    SourceRecord r = callback.getStreamAt(p);
                    if (r.getVideoSource() == InputType.Conference) {
                        map.put(r.getUrl(), p);
                    }
                }
            }
            changeRemoteDialog.refresh(streamInfos, map);
            changeRemoteDialog.setSelectedIndex(position);
            DialogHelper.showDialogSafely(changeRemoteDialog);
        }
    }

    // 显示加入会议对话框
    public void showJoinDialog() {
        // Hides the test room option and refills the name each time the dialog opens. The name may
        // be empty until user info arrives.
        if (joinDialog != null) {
            joinDialog.hideTestRoom();
            joinDialog.setName(getDefaultRoomName());

            HmLogger.logDebug(getLogTag(), "showInteractiveJoinDialog:" + opPosition);

        }
        DialogHelper.showDialogSafely(joinDialog);
    }

    // 显示发起会议对话框
    public void showSendDialog(String name) {
        // The name argument is not used: the input is always refilled with the default room name.
        if (sendDialog != null) {

            int gone = opPosition;
            HmLogger.logDebug(getLogTag(), "showInteractiveSendDialog:" + opPosition + ",gone=" + gone);
            // init items
            sendDialog.setInputText(getDefaultRoomName());
            sendDialog.hideOptionGroup();

        }
        DialogHelper.showDialogSafely(sendDialog);

    }

    @Override
    public void onFileCancel(final String streamId) {
        // Called when a remote stream leaves. The removal and the description refresh run on the
        // handler with a quit toast.
        HmLogger.logDebug(getLogTag(), "onRemoteStreamQuit:" + streamId);
        if (engine != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    removeStream(streamId, true);
                    refreshDesc();

                }
            });
        }
    }

    @Override
    public void onStatusReset(String joinId) {
        // during join, conference full
        if (engine != null) {
            // Both checks on engine are needed: the outer one skips posting after destroy, and the
            // inner one catches a destroy that ran while the runnable waited.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (engine == null) {
                        return;
                    }
                    engine.dismissLoading();
                    DialogHelper.dismissDialogSafely(joinDialog);
                    showToast(R.string.interact_join_full);
                    refreshDesc();
                    showJoinDialog();
                }
            });
        }
    }

    @Override
    public void onFileEvent(final String streamId, final PublishParams streamInfo) {
        if (engine != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // A stream id already listed is only logged. A new one is listed, announced,
                    // and shown in a free slot when one exists; otherwise it only appears in the
                    // description and in the remote change dialog.
                    if (!hasStream(streamInfo.getStreamId())) {
                        // 1. add conference streams
                        if (addStreamInfo(streamInfo)) {
                            refreshDesc();
                            showToastText(getContext().getString(R.string.interact_add_s,
                                    streamInfo.getName() == null ? "" : streamInfo.getName()));

                            // 2. remove dialog if showing
                            DialogHelper.dismissDialogSafely(changeRemoteDialog);

                            // 3 show the stream at a free position
                            int position = findFreePosition();
                            if (position != -1) {
                                addConferenceStream(position, streamInfo);
                            } else {
                                HmLogger.logDebug(getLogTag(), "onRemoteStreamAdd but no position");
                            }
                        }
                    } else {
                        // has the info
                        HmLogger.logWarning(getLogTag(), "onRemoteStreamAdd has the info:" + streamInfo.getStreamId());
                    }
                }
            });
        }
    }

    /**
     * Sets up the creator's view of the result dialog for one slot. The change button shows only
     * when some stream is unshown, and the third button and audio controls only when the slot is
     * occupied.
     */
    public void showSendResult(ConferenceInfo resp, int mode) {
        if (sendResultDialog != null && resp != null) {
            sendResultDialog.setRoomInfo(null, resp.getConferenceId());
            sendResultDialog.showEndButton();
            sendResultDialog.setMode(mode);
            sendResultDialog.setChangeButtonVisible(hasStreamsNotInConference());
            if (callback.hasStreamAt(mode)) {
                sendResultDialog.showThirdButton();
                sendResultDialog.updateAudioControls(true, callback.getStreamAt(mode));
            } else {
                sendResultDialog.hideThirdButton();
                sendResultDialog.updateAudioControls(false, null);
            }
        }
        DialogHelper.showDialogSafely(sendResultDialog);
    }

    /**
     * Used for joiners: the room code is cleared and the QR code buttons are shown, with the same
     * per-slot audio state as for the creator.
     */
    public void showSendFailure(String roomId, int mode) {
        if (sendResultDialog != null) {
            sendResultDialog.setRoomInfo(null, null);
            sendResultDialog.showQrCodeButtons();
            sendResultDialog.setMode(mode);

            if (callback.hasStreamAt(mode)) {
                sendResultDialog.updateAudioControls(true, callback.getStreamAt(mode));
            } else {
                sendResultDialog.updateAudioControls(false, null);
            }
        }
        DialogHelper.showDialogSafely(sendResultDialog);

    }

    /**
     * Shows only the remark and code text, with the buttons reset. onConferenceUpdated calls it
     * right after a room is created.
     */
    public void showSendResultText(String remark, String code) {
        if (sendResultDialog != null) {
            sendResultDialog.setRoomInfo(remark, code);
            sendResultDialog.resetButtons();
        }
        DialogHelper.showDialogSafely(sendResultDialog);
    }


    @Override
    public void onStatusInfo(final String method, ConferenceInfo response) {
        // Handles the join confirmation. The first confirmation for a joiner records the room id
        // as given in the first argument, shows the success result and marks the slot that holds
        // sourceTag. For a creator it only runs the call after the block.
        if (engine != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (engine == null) {
                        return;
                    }
                    if (conferenceInfo == null) {
                        engine.dismissLoading();
                        DialogHelper.dismissDialogSafely(joinDialog);
                        // The success result is shown only on the first confirmation. Later calls
                        // with roomId already set skip it and just overwrite the id.
                        if (roomId == null) {
                            showJoinResult(getContext()
                                    .getString(R.string.interact_join_success));
                        }
                        roomId = method;

                        callback.hasStreamAt(opPosition);
                        refreshDesc();
                        showCorner(getJoinPosition(sourceTag));
                        roomCodeView.setText(getContext().getString(R.string.interact_room_code_tag) + roomId);
                    }

                    unpublishRoom();
                }
            });
        }
    }

    /**
     * Outside a room nothing is shown. Inside, the creator or joiner variant is chosen by whether
     * conferenceInfo is set.
     */
    public void refreshSendResult(int position) {
        if (roomId != null) {
            if (conferenceInfo != null) {
                showSendResult(conferenceInfo, position);
            } else {
                showSendFailure(roomId, position);
            }
        }
    }

    public int getOpPosition() {
        HmLogger.logDebug(getLogTag(), "opPosition=" + opPosition);

        return opPosition;
    }

    @Override
    public void onQualityChanged(ConnectionState state, String message) {
        // Quality messages are shown only while in a room.
        if (engine != null) {
            if (roomId != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        showToastText(message);
                    }
                });
            }
        }
    }

    @Override
    public void onStringChanged(String message) {

    }

    @Override
    public void onShareState(String status, boolean on) {

    }

    @Override
    public void onStringPair(String s1, String streamId) {

    }

    @Override
    public void onConferenceNamed(final String conferenceId, final String tagName) {
        // Resets all room state before reopening the join dialog, so the given name is shown as a
        // toast over a fresh join screen.
        if (engine != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (engine == null) {
                        return;
                    }
                    resetState();
                    engine.dismissLoading();
                    showToastText(tagName);
                    showJoinDialog();
                }
            });
        }
    }

    @Override
    public void onShareChanged(final String streamId, final boolean available) {
        // Finds every free slot whose conference stream matches the id and passes the negated
        // availability to its view holder.
        HmLogger.logDebug(getLogTag(), "onRemoteVideoAvailable:" + streamId + "," + available);
        if (engine != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (int position : positions) {
                        if (callback.hasStreamAt(position)) {
                            SourceRecord record = callback.getStreamAt(position);
                            if (record.getVideoSource() == InputType.Conference
                                    && AppUtils.equalsNullSafe(record.getUrl(), streamId)) {
                                callback.getViewHolderAt(position).setVideoVisible(!available);
                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onConferenceEnded(final String message) {
        if (engine != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (engine == null) {
                        return;
                    }
                    engine.dismissLoading();
                    showToastText(message);
                    showSendDialog(null);
                }
            });
        }
    }

    /**
     * Create succeeded: the room is recorded, the end timer is armed from the info timestamp, and
     * the presenter then joins its own room. The slot selected in the send dialog becomes the
     * sending source and its corner is shown.
     */
    @Override
    public void onConferenceUpdated(final ConferenceInfo info) {
        if (engine != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    HmLogger.logDebug(getLogTag(), "onTRTCCreateConferenceSuccess");
                    if (engine == null) {
                        return;
                    }
                    engine.dismissLoading();
                    DialogHelper.dismissDialogSafely(sendDialog);

                    conferenceInfo = info;
                    roomId = info.getConferenceId();

                    scheduleTimeout(info.getTimestamp());
                    showSendResultText(null, info.getConferenceId());
                    int position = sendDialog.getSelectedIndex();
                    String tag = getTagAt(position);
                    sourceTag = tag;
                    sendDialog.getInputText();
                    getService().joinConference(info.getConferenceId());
                    refreshDesc();

                    showCorner(position);
                    roomCodeView.setText(getContext().getString(R.string.interact_room_code_tag) + roomId);
                }
            });
        }
    }

    @Override
    public void onStatus(final String roomId, final String message) {
        if (engine != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (engine == null) {
                        return;
                    }
                    // Only a joiner exits and is sent back to the join dialog. A creator keeps the
                    // room, but the timeout is cancelled in either case.
                    if (conferenceInfo == null) {
                        if (getService()!=null) {
                            getService().exitConference(roomId);
                        }
                        engine.dismissLoading();
                        DialogHelper.dismissDialogSafely(joinDialog);
                        showToastText(message);
                        showJoinDialog();

                    }
                    handler.removeMessages(TIMEOUT);

                    refreshDesc();
                }
            });
        }
    }

    @Override
    public void onConferenceStarted(final String message) {
        if (engine != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (engine == null) {
                        return;
                    }
                    engine.dismissLoading();
                    showSendDialog(null);
                    showToastText(message);
                }
            });
        }
    }

    @Override
    public void onConferenceStatus(String message, final boolean passOrFail, final ConferenceInfo info) {
        if (engine != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (engine == null) {
                        return;
                    }
                    if (passOrFail) {
                        if (getService()!=null) {
                            scheduleTimeout(info.getTimestamp());
                            getService().joinConference(joinDialog.getCode());
                            engine.showLoading();
                        }
                    } else {
                        engine.dismissLoading();
                        resetState();
                        showToast(R.string.interact_room_unexist);
                        showJoinDialog();
                    }

                }
            });
        }
    }

    /**
     * Tears down in order: leave or destroy the room, clear the fields, dismiss all dialogs and
     * unregister the listeners. Setting engine to null last makes any already posted runnable
     * return early.
     */
    public void destroy() {
        cleanupConference();
        resetState();
        registerDialogs();
        EventDispatcher.getInstance().removeListener(this);
        ConferenceListenerRegistry.getInstance().unregister(this);
        if (getService()!=null) {
            getService().setInteractActive(false);
        }
        engine = null;
    }

    @Override
    public void onRecordStart() {
        // Joiners leave the room when recording starts, after a one-button notice. A creator's
        // room is left as it is.
        if (engine != null) {
            if (roomId != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (conferenceInfo == null) {
                            showPrompt(1, getContext()
                                    .getString(R.string.interact_remove_local_stream_toast), null);
                            cleanupConference();
                            removeAllStreams();
                        }
                    }
                });
            }
        }
    }

    /**
     * Only conference streams can be toggled. The request is the negation of isStreamEnabled, and
     * the slot views are redrawn afterwards.
     */
    public void toggleStreamAudio(int position) {
        if (callback.hasStreamAt(position)) {
            SourceRecord info = callback.getStreamAt(position);
            if (info.getVideoSource() == InputType.Conference) {
                boolean request = !isStreamEnabled(position);
                if (getService()!=null) {
                    getService().setAudioMuted(info.getUrl(), request);
                }
                refreshViews();
            }
        }

    }

    /**
     * For each free slot with a conference stream, the checkbox and video mask follow the
     * service's isAudioMuted value for its url. Empty slots hide their checkbox, and local sources
     * are left untouched.
     */
    public void refreshViews() {
        if (getService() != null) {
            for (int position : positions) {
                InteractRoomController.PositionView viewHolder = callback.getViewHolderAt(position);
                if (viewHolder != null) {
                    // 1. update select view, show cover when disabled
                    if (callback.hasStreamAt(position)) {
                        SourceRecord record = callback.getStreamAt(position);
                        if (record.getVideoSource() == InputType.Conference) {
                            if (viewHolder.getCheckBox() != null) {
                                viewHolder.getCheckBox().setSelected(false);
                            }
                            boolean enabled = getService().isAudioMuted(record.getUrl());
                            if (viewHolder.getCheckBox() != null) {
                                viewHolder.getCheckBox().setSelected(enabled);

                            }
                            if (enabled) {
                                viewHolder.getVideoMask().setVisibility(View.INVISIBLE);

                            } else {
                                viewHolder.getVideoMask().setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        if (viewHolder.getCheckBox() != null) {
                            viewHolder.getCheckBox().setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setCallback(InteractControl callback) {
        this.callback = callback;
    }

    public void setMaxStreams(int maxStreams) {
        this.maxStreams = maxStreams;
    }

    @Override
    public void onTimeUpdate(long stopTime) {
    }

    /**
     * set how many positions can be available
     */
    public void setPositionCount(int posCount) {
        // For example, posCount 4 gives maxStreams 6 and free slots {1, 2, 3}. Slot 0 is never
        // free, so posCount 1 gives no free slots.
        this.positionCount = posCount;
        setMaxStreams(posCount + 2);
        int freeCount = posCount - 1;
        this.positions = new int[freeCount];
        for (int i = 0; i < freeCount; i++) {
            // position 0 is not free
            positions[i] = i + 1;
        }

    }

    public void setRoomCodeView(TextView rcvText) {
        this.roomCodeView = rcvText;

    }

    /** locks and shows the interactive entry dialog */
    public void hideInteractiveDialog() {
        // Every view path back from the join and send dialogs ends here.
        interactiveDialog.lock();
        DialogHelper.showDialogSafely(interactiveDialog);
    }

    /**
     * Dismisses all eight dialogs, including the prompt, using the non-safe DialogHelper variant.
     * destroy calls it during teardown.
     */
    public void registerDialogs() {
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
     * Unlike the method above, it leaves promptDialog open, so a prompt shown just before
     * resetState, as in onRecordStart, stays visible.
     */
    public void hideDialogs() {
        DialogHelper.dismissDialogSafely(interactiveDialog);
        DialogHelper.dismissDialogSafely(joinDialog);
        DialogHelper.dismissDialogSafely(joinResultDialog);
        DialogHelper.dismissDialogSafely(sendDialog);
        DialogHelper.dismissDialogSafely(sendResultDialog);
        DialogHelper.dismissDialogSafely(changeDialog);
        DialogHelper.dismissDialogSafely(changeRemoteDialog);
    }
}
