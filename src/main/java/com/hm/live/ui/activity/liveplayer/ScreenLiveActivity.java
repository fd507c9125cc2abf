/*
 * Screen-live control screen that shows and drives the ScreenLiveManager singleton's camera, audio
 * source and connection state, and hosts a SearchItem panel for picking a device. The listener
 * callbacks below only post a numbered message to handler, and handleMessage does the view work.
 * registerListeners attaches the activity to three registries and the manager, and onRelease
 * detaches it and drops pending messages. Closing goes through a confirm dialog and then
 * stopScreenLive, and the 182 and 184 messages then show exit progress and finish.
 */
package com.hm.live.ui.activity.liveplayer;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hm.live.R;
import com.hm.live.ui.widgets.ConfirmDialog;
import com.hm.live.ui.widgets.VolumeView;
import com.hm.live.ui.widgets.titlebar.TitleBar;

import java.util.Arrays;
import java.util.List;

import app.stream.SourceRecord;

import app.config2.DeviceInfo2;

import app.base2.TitleBarActivity;

import app.adapter.OnItemActionListener;

import app.device.model.DevRecord;

import floater.FloatWindowPermissionChecker;

import app.dispatch.ListenerRegistry;
import app.dispatch.FlagIndexListener;
import app.dispatch.FinishListener;

import widget.picker.ListPicker;

import app.util2.LiveUtils;

import app.listener.CallbackRegistry;
import app.listener.EventRegistry;
import app.listener.ItemListListener;
import app.listener.StateListenerHub;
import app.listener.XDataCallback;
import app.listener.XPairCallback;

import app.util3.DeviceChecks;
import app.util3.HmLogger;

import live.habit.HabitLogger;

import account.ReportEvent;

public class ScreenLiveActivity extends TitleBarActivity implements ScreenLiveManager.StateListener, XDataCallback,
        XPairCallback, ItemListListener, FlagIndexListener, StateListenerHub, FinishListener {
    @BindView(R.id.text_tips) TextView mTips;
    @BindView(R.id.live_btn) TextView mLiveBtn;
    @BindView(R.id.camera_btn) View mCameraBtn;
    @BindView(R.id.volume_btn) View mVolumeBtn;
    @BindView(R.id.volume_btn_blue) View mVolumeBlue;
    @BindView(R.id.dev_bottom) View mBottomOutView;
    @BindView(R.id.local_volume) VolumeView mLocalVolume;
    ListPicker audioInputPopup;
    SearchItem searchItem;
    /**
     * Built with the no-argument constructor during field setup, so it runs on the looper of the
     * thread that creates the activity. 170 and 171 set the live button label, 172 to 175 feed
     * SearchItem, 181 resyncs every control, 182 and 184 handle exit, and 183 handles the local
     * volume meter.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 170: {
                    updateLiveButton(false);
                    break;
                }
                case 171: {
                    // 171 comes from onXPair with the paired record. Only its presence matters
                    // here.
                    if (msg.obj != null) {
                        updateLiveButton(true);
                    }
                    break;
                }
                case 173: {
                    if (msg.obj != null) {
                        // Device messages (173 to 175) are applied only while the bottom panel is
                        // shown.
                        if (searchItem != null && searchItem.isBottomViewVisible()) {
                            searchItem.clearConnected();
                            showErrorToast((String) msg.obj);
                        }
                    }
                    break;
                }
                case 172: {
                    // 172 comes from onXDataFailed. The connected mark is cleared only while the
                    // manager is not pushing.
                    if (!ScreenLiveManager.getInstance().isPushing()) {
                        if (searchItem.isBottomViewVisible()) {
                            searchItem.clearConnected();
                        }
                    }
                    break;
                }
                case 174: {
                    if (msg.obj != null) {
                        if (searchItem != null && searchItem.isBottomViewVisible()) {
                            // 174 carries the device id sent by onDevState for a start action. It
                            // marks that device connected and then closes the panel.
                            searchItem.onConnected((String) msg.obj);
                            searchItem.hideBottomView();
                        }
                    }
                    break;
                }
                case 175: {
                    if (msg.obj != null) {
                        if (searchItem != null && searchItem.isBottomViewVisible()) {
                            searchItem.updateList((List<DevRecord>) msg.obj);
                        }
                    }
                    break;
                }
                case 183: {
                    // obj is the audio type string, arg1 the level in percent and arg2 is 1 for
                    // on, as packed by onFlagIndex.
                    updateLocalVolume((String) msg.obj, msg.arg1, msg.arg2 == 1);
                    break;
                }
                case 182: {
                    if (msg.obj != null) {
                        // obj is a boxed Boolean. onRecordStateChanged posts only false, so from there
                        // this always shows the exiting progress.
                        boolean isSuccess = (boolean) msg.obj;
                        if (!isSuccess) {
                            showLoadingProgress(R.string.exiting);
                        }
                    }
                    break;
                }
                case 184: {
                    // 184 comes from onFinish and closes the loading shown by confirm or by 182
                    // before finishing.
                    dismissLoading();
                    finish();
                    break;
                }
                case 181: {
                    // 181 follows onStateUpdated. The meter is hidden and the volume button
                    // selected when audio is disabled, the camera button mirrors the camera and
                    // the live button mirrors the connection.
                    mLocalVolume.setVisibility(!ScreenLiveManager.getInstance().isAudioEnabled() ? View.GONE : View
                            .VISIBLE);
                    mVolumeBtn.setSelected(!ScreenLiveManager.getInstance().isAudioEnabled());
                    mCameraBtn.setSelected(ScreenLiveManager.getInstance().isCameraOpen());
                    updateLiveButton(ScreenLiveManager.getInstance().isConnected());
                    break;
                }

            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_screen_live;
    }

    @Override
    protected void initViews() {
        // The title button and onBackPressed both send the task to the background instead of
        // finishing the activity.
        getTitleBar().setOnTitleBtnOnClickListener(new TitleBar.OnBtnClickListener() {
            @Override
            public void onBtnClick(View view) {
                moveToBackground();
            }
        });
        // Picker anchored on the volume button with the AudioInSpinnerPhone entries. The picked
        // index goes straight to updateVolumeState, so the entry order must match its 0, 1 and 2
        // cases.
        audioInputPopup = new ListPicker(this, mVolumeBtn,  true, Arrays.asList(getResources()
                .getStringArray(R.array
                        .AudioInSpinnerPhone)), true, new OnItemActionListener() {
            @Override
            public void onItemClick(View view, int pos, Object item) {
                updateVolumeState(pos);
            }
        });
        View view = findViewById(R.id.dev_bottom);
        searchItem = new SearchItem(this, handler, view);
        // Type 0 is the exit prompt set by close(). Confirming shows exit loading and stops the
        // live, and the rest of the exit arrives through messages 182 and 184. Cancel only
        // dismisses.
        setPopupCallback(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm(Dialog dialog, Object obj) {
                dialog.dismiss();
                if (getPopupDialog().getType() == 0) {
                    showLoadingProgress(R.string.player_screen_exit_loadding);
                    ScreenLiveManager.getInstance().stopScreenLive();
                }
            }

            @Override
            public void onCancel(Dialog dialog, Object obj) {
                dialog.dismiss();
                getPopupDialog().getType();
            }
        });
    }

    public void moveToBackground() {
        try {
            // moveTaskToBack(true)设为true表示可以移动到后端
            moveTaskToBack(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.live_btn)
    public void live() {
        // When checkClickInterval returns false the tap is ignored, including the automatic call
        // from initData.
        if (!checkClickInterval()) {
            return;
        }
        if (searchItem != null) {
            searchItem.showBottomView();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @OnClick(R.id.camera_btn)
    public void clickCamera() {
        // Only turning the camera on needs overlay permission. Without it the user is prompted and
        // the button stays unselected, while turning it off always proceeds.
        boolean state = !mCameraBtn.isSelected();
        if (state) {
            if (!FloatWindowPermissionChecker.canDrawOverlays()) {
                FloatWindowPermissionChecker.showFloatPermissionPrompt(ScreenLiveActivity.this);
                return;
            }
        }
        mCameraBtn.setSelected(state);
        setCameraOpen(state);
    }

    private void setCameraOpen(boolean open) {
        // The manager is called only when service is non-null, and the caller has already flipped
        // the button either way.
        if (service != null) {
            HmLogger.logDebug(getClassTag(), "setCameraOpen:" + open);
            ScreenLiveManager.getInstance().setCameraOpen(open);
        }
    }

    @OnClick(R.id.volume_btn)
    public void clickAudio() {
        audioInputPopup.show();
    }

    /**
     * Maps the picker index to the UI. 0 selects the volume button (the same look 181 uses for
     * disabled audio), 1 deselects it, and 2 deselects it and shows the blue indicator. Any other
     * index changes nothing. Example: initData with audio source 2 shows the blue indicator.
     */
    private void updateVolumeState(int pos) {
        if (pos == 0) {
            mVolumeBtn.setSelected(true);
            mVolumeBlue.setVisibility(View.GONE);
            setVolumeMute(pos);
        } else if (pos == 1){
            mVolumeBtn.setSelected(false);
            mVolumeBlue.setVisibility(View.GONE);
            setVolumeMute(pos);
        } else if (pos == 2) {
            mVolumeBtn.setSelected(false);
            mVolumeBlue.setVisibility(View.VISIBLE);
            setVolumeMute(pos);
        }
    }

    private void setVolumeMute(int state) {
        // The index is passed to the manager unchanged as the audio source, and the local meter is
        // hidden only for 0. Nothing happens while service is null.
        if (service != null) {
            HmLogger.logDebug(getClassTag(), "setVolumeMute:" + state);
            ScreenLiveManager.getInstance().setAudioSource(state);
            mLocalVolume.setVisibility(state == 0 ? View.GONE : View.VISIBLE);
        }
    }
    @OnClick(R.id.close_btn)
    public void close() {
        showPromptDialog(0, null);
    }

    /**
     * Only type 0 fills and shows the dialog. Any other type just stores its type and data.
     */
    private void showPromptDialog(int type, final Object obj) {
        getPopupDialog().setType(type);
        getPopupDialog().setData(obj);
        switch (type) {
            case 0: {// 提示
                getPopupDialog().setMessage(R.string.player_screen_exit_prompt);
                getPopupDialog().setNegativeText(R.string.cancel);
                getPopupDialog().setPositiveVisibility(View.VISIBLE);
                getPopupDialog().setPositiveText(R.string.confirm);
                showPopup();
                break;
            }
        }
    }

    /**
     * The argument picks only the label. updateTips then reads the manager's own state.
     */
    private void updateLiveButton(boolean isLiving) {
        if (isLiving) {
            mLiveBtn.setText(R.string.player_phone_live_btn_text_selected);
        } else {
            mLiveBtn.setText(R.string.player_phone_live_btn_text);
        }
        updateTips();
    }

    private void updateTips() {
        // The tips change only while living, with separate texts for connected and not connected.
        // When not living, the previous text stays.
        if (ScreenLiveManager.getInstance().isLiving()) {
            if (ScreenLiveManager.getInstance().isConnected()) {
                mTips.setText(R.string.player_screen_live_tips_connected);
            } else {
                mTips.setText(R.string.player_screen_live_tips_has_connected);
            }
        }
    }

    private void updateLocalVolume(String operator, int percent, boolean isOn) {
        // The level is divided by 100, so 75 becomes 0.75f. The meter updates only for audio types
        // that DeviceChecks.isSpecialDevice accepts, and other types are ignored.
        float per = Float.valueOf(percent) / 100.0f;
        if (DeviceChecks.isSpecialDevice(operator)) {
            mLocalVolume.setPlay(isOn);
            mLocalVolume.setPer(per);
        }
    }

    @Override
    public void onDevState(DevRecord devRecord, DeviceInfo2.ActionType type) {
        // Every device callback below ignores a null record.
        if (devRecord == null) {
            return;
        }
        if (type == DeviceInfo2.ActionType.start) {
            // Only start actions mark a device connected.
            sendMessageWithObj(handler, 174, devRecord.getDevId());
        }
    }

    @Override
    public void onXData(DevRecord devRecord, String s) {
        if (devRecord == null) {
            return;
        }
        // The text becomes an error toast through 173, which also clears the connected mark.
        sendMessageWithObj(handler, 173, s);
    }

    @Override
    public void onXDataFailed(DevRecord devRecord, String s) {
        if (devRecord == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("url", s);
        // Sent as 172 with the record as obj and the text under "url" in the data bundle.
        sendMessageWithData(handler, 172, 0, 0, devRecord, bundle);
    }

    @Override
    public void onDevStateText(DevRecord devRecord, DeviceInfo2.ActionType type, String s) {
        if (devRecord == null) {
            return;
        }
        if (type == DeviceInfo2.ActionType.start) {
            // Same error path as onXData, but only for start actions.
            sendMessageWithObj(handler, 173, s);
        }
    }

    @Override
    public void onXPair(DevRecord devRecord) {
        if (devRecord == null) {
            return;
        }
        // A pairing notice turns the live button label on (171), and onXPairDone turns it off
        // (170).
        sendMessageWithObj(handler, 171, devRecord);
    }

    @Override
    public void onXPairDone(DevRecord devRecord) {
        if (devRecord == null) {
            return;
        }
        sendMessageWithObj(handler, 170, devRecord);
    }

    @Override
    public void registerListeners() {
        // Each registration here is undone in onRelease, so the two lists must stay in step.
        CallbackRegistry.getInstance().register(this);
        ScreenLiveManager.getInstance().addListener(this);
        EventRegistry.getInstance().register(this);
        ListenerRegistry.getInstance().register(this);
    }

    @Override
    public void initData() {
        // Restores the controls from the manager. If it is not connected, live() opens the device
        // panel at once.
        mCameraBtn.setSelected(ScreenLiveManager.getInstance().isCameraOpen());
        int audioSource = ScreenLiveManager.getInstance().getAudioSource();
        audioInputPopup.selectIndex(audioSource);
        updateVolumeState(audioSource);
        updateLiveButton(ScreenLiveManager.getInstance().isConnected());
        if (!ScreenLiveManager.getInstance().isConnected()) {
            live();
        }
    }

    @Override
    public void onRelease() {
        CallbackRegistry.getInstance().unregister(this);
        ScreenLiveManager.getInstance().removeListener(this);
        ListenerRegistry.getInstance().unregister(this);
        EventRegistry.getInstance().unregister(this);
        // Pending messages are dropped so none reach the views after release.
        handler.removeCallbacksAndMessages(null);
        LiveUtils.showRecordPopMenu();
    }

    @Override
    public void onBackPressed() {
        moveToBackground();
    }

    @Override
    public void onStateUpdated() {
        sendEmptyMessage(handler, 181);
    }

    public void onRecordStarted(Intent devRecord) {
        LiveUtils.hideRecordPopMenu();
        HabitLogger.getInstance().addLog(ReportEvent.ReportSubtype.F_CastScreenRecord);
    }

    @Override
    public void onRecordStateChanged(boolean isSuccess) {
        if (!isSuccess) {
            // Only failures are posted, as a boxed false.
            sendMessageWithObj(handler, 182, isSuccess);
        }
    }

    @Override
    public void onFinish() {
        sendEmptyMessage(handler, 184);
    }

    @Override
    public void onElapsedChanged(int type) {

    }

    @Override
    public void onItemsLoaded(List<DevRecord> list) {
        // The list reaches SearchItem only while its panel is shown (175).
        sendMessageWithObj(handler, 175, list);
    }

    @Override
    public void onFlagIndex(SourceRecord devRecord, int i, boolean b) {
        // The source's audio device type (DeviceChecks.isSpecialDevice tells the phone's own inputs).
        String operator = devRecord.getAudioSrcRecord() != null && devRecord.getAudioSrcRecord().getType() != null
                ? devRecord.getAudioSrcRecord().getType().toString() : null;
        // The percent goes in arg1 and the flag becomes arg2 as 1 or 0. operator stays null when
        // the source has no audio record or no type.
        sendMessageWithData(handler, 183, i, (b ? 1 : 0), operator, null);
    }
}
