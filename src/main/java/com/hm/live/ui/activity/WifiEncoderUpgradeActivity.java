/*
 * Runs a two-stage encoder upgrade: the service first downloads an upgrade package, then uploads
 * it to the encoder at ipAddress, and the screen shows which stage it is in. The stage is read
 * back from the views: progress bar 1 visible means downloading, progress bar 2 visible means
 * uploading, and the finish button visible means done. Listener callbacks are filtered by
 * serialNumber for download events and by ipAddress for upload events, then posted to the handler,
 * which changes views only while upgrading is set and the matching bar is showing. getId registers
 * this object with ListenerHub, and onCreate2 unregisters it and drops any queued messages.
 */
package com.hm.live.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hm.live.R;
import com.hm.live.ui.widgets.ConfirmDialog;
import com.hm.live.ui.widgets.titlebar.TitleBar;

import app.base2.TitleBarActivity;

import app.model3.IntentKey;

import app.device.Message2;

import app.listener.MessageListener3;
import app.listener.ShareListener5;
import app.listener.ListenerHub;

import app.util3.DeviceChecks;
import app.util3.AppUtils;

import app.device.model.DevRecord;
import app.device.model.WifiItem;

public class WifiEncoderUpgradeActivity extends TitleBarActivity
        implements ShareListener5, MessageListener3 {
    @BindView(R.id.name_text)
    TextView mNameTextView;
    @BindView(R.id.version_desc)
    TextView mVersionTextView;
    @BindView(R.id.progressbar1)
    ProgressBar mProgressBar1;
    @BindView(R.id.progressbar2)
    ProgressBar mProgressBar2;
    @BindView(R.id.desc_text)
    TextView mDescTextView;
    @BindView(R.id.set_btn)
    Button mButton;
    @BindView(R.id.finish_btn)
    Button mFinishBtn;

    /**
     * Read through getBssid and getSsid for the version text; getEncryption, getPassword and
     * getSsid are passed to downloadEncoderUpgrade.
     */
    private WifiItem upgradeInfo;
    private String ipAddress;
    private String deviceName;
    private String serialNumber;
    /**
     * Taken from the device record's getState and passed unchanged to downloadEncoderUpgrade.
     */
    private Message2.DeviceType encoderInfo;
    /**
     * Only showDownloading sets this, and only showError and complete clear it. It stays true
     * through the upload stage, and every handler case requires it, so events that arrive after an
     * error or after completion are dropped.
     */
    private boolean upgrading = false;

    /**
     * Returns the screen to its idle, retryable state. Both bars are hidden, so isDownloading and
     * isUploading become false, and the start button is shown and enabled again. A null message,
     * as an error callback may send, falls back to the generic failure text.
     */
    private void showError(String err) {
        if (err == null) {
            err = getString(R.string.encoder_upgrade_fail);
        }

        // Bar 1 is made INVISIBLE rather than GONE, so it keeps its place in the layout.
        // isDownloading checks only for VISIBLE, so either way it reads as not downloading.
        mProgressBar1.setVisibility(View.INVISIBLE);
        mProgressBar2.setVisibility(View.GONE);
        mButton.setVisibility(View.VISIBLE);
        mButton.setEnabled(true);
        mFinishBtn.setVisibility(View.GONE);
        upgrading = false;

        mDescTextView.setText(err);
    }

    /**
     * The finish button is shown only by complete(), so its visibility stands for a finished
     * upgrade.
     */
    private boolean isFinished() {
        return mFinishBtn.getVisibility() == View.VISIBLE;
    }

    private boolean isDownloading() {
        return mProgressBar1.getVisibility() == View.VISIBLE;
    }

    /**
     * Disabling the button keeps a second download from starting while this one runs.
     */
    private void showDownloading(){
        upgrading = true;
        mProgressBar1.setVisibility(View.VISIBLE);
        mProgressBar2.setVisibility(View.GONE);
        mProgressBar1.setProgress(0);
        mDescTextView.setText(R.string.encoder_upgrade_download);
        mButton.setEnabled(false);
    }

    private boolean isUploading() {
        return mProgressBar2.getVisibility() == View.VISIBLE;
    }

    /**
     * upgrading is left as set by the download stage. Hiding bar 1 makes isDownloading false, so
     * late download messages are ignored from here on.
     */
    private void showUploading() {
        mButton.setEnabled(false);
        mButton.setVisibility(View.VISIBLE);
        mFinishBtn.setVisibility(View.GONE);
        mProgressBar1.setVisibility(View.INVISIBLE);
        mProgressBar2.setVisibility(View.VISIBLE);
        mProgressBar2.setProgress(0);

        mDescTextView.setText(R.string.encoder_upgrade_upload);
    }

    /**
     * The start button is removed (GONE), so the only way on is the finish button, which returns
     * RESULT_OK.
     */
    private void complete() {
        upgrading = false;
        mProgressBar1.setVisibility(View.INVISIBLE);
        mProgressBar2.setVisibility(View.GONE);
        mButton.setVisibility(View.GONE);
        mFinishBtn.setVisibility(View.VISIBLE);
        mDescTextView.setText(R.string.encoder_complete_prompt);
    }

    /**
     * Confirm and cancel in this popup are handled by the callback set in initViews.
     */
    private void confirmExit() {
        getPopupDialog().setMessage(R.string.encoder_upgrade_back_prompt);
        showPopup();
    }

    /**
     * removeCallbacksAndMessages(null) clears every pending message. After this, no queued event
     * can touch views that are being torn down.
     */
    @Override
    public void onCreate2() {
        ListenerHub.getInstance().removeListener(this);
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public int getBitrate() {
        return R.layout.activity_encoder_upgrade;
    }

    /**
     * This registration must be paired with the removal in onCreate2, or ListenerHub keeps calling
     * into this object.
     */
    @Override
    public void getId() {
        ListenerHub.getInstance().addListener(this);
    }

    /**
     * The version line is filled only when upgradeInfo arrived. Otherwise the layout's own text
     * stays.
     */
    @Override
    public void getIp() {
        mNameTextView.setText(deviceName);
        if (upgradeInfo != null) {
            mVersionTextView.setText(getString(
                    R.string.encoder_upgrade_version_text_s, upgradeInfo.getBssid(), upgradeInfo.getSsid()));
        }
    }

    @Override
    protected void initViews() {
        // Follows the same three-way rule as onBackPressed. Once finished, it leaves with
        // RESULT_OK. While a stage runs, it asks first. Otherwise it leaves without a result.
        getTitleBar().setOnTitleBtnOnClickListener(new TitleBar.OnBtnClickListener() {
            @Override
            public void onBtnClick(View v) {
                if (isFinished()) {
                    setResult(RESULT_OK);
                    finish();
                }
                else if (isDownloading() || isUploading()) {
                    confirmExit();
                }
                else {
                    finish();
                }
            }
        });

        // Confirming during a running stage just finishes the screen, and no result is set.
        setPopupCallback(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm(Dialog dialog, Object tag) {
                dialog.dismiss();
                finish();
            }

            @Override
            public void onCancel(Dialog dialog, Object tag) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Both serializable extras must be present: dev and upgradeInfo are used below with no null
     * check. serialNumber comes from upgradeInfo.getEncryption() and is what download callbacks
     * are matched against.
     */
    @Override
    public void onNewIntent2(Intent intent) {
        upgradeInfo = (WifiItem) intent.getSerializableExtra(
                IntentKey.data.getKey());

        DevRecord dev = (DevRecord) intent.getSerializableExtra(
                IntentKey.serializable.getKey());

        ipAddress = intent.getStringExtra(
                IntentKey.ip.getKey());

        deviceName = dev.getDevName();
        encoderInfo = dev.getState();
        serialNumber = upgradeInfo.getEncryption();
    }

    @Override
    public void onBackPressed() {
        if (isFinished()) {
            setResult(RESULT_OK);
            finish();
        }
        else if (isDownloading() || isUploading()) {
            confirmExit();
        }
        else {
            super.onBackPressed();
        }
    }

    /**
     * Bound to the finish button, which is visible only after complete().
     */
    @OnClick(R.id.finish_btn)
    public void finishUI() {
        setResult(RESULT_OK);
        finish();
    }

    // U: upload to the encoder, D: download of the upgrade package
    private static final int MSG_U_PROGRESS = 250;
    private static final int MSG_U_COMPLETE = 252;
    private static final int MSG_U_ERROR = 251;
    private static final int MSG_D_COMPLETE = 255;
    private static final int MSG_D_ERROR = 254;
    private static final int MSG_D_PROGRESS = 253;

    /**
     * A Handler built with no Looper uses the constructing thread's Looper, and an Activity is
     * constructed on the main thread, so every case below runs on the UI thread. Each case checks
     * both upgrading and the current stage's bar, so a message from a stage that has already ended
     * does nothing.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_D_COMPLETE:
                    if (upgrading && isDownloading()) {
                        // This is the remotePath reported by onShareEvent; it is handed to the
                        // upload as the local file.
                        String localPath = (String) msg.obj;
                        // If service is null, nothing changes and the screen stays in the
                        // downloading state.
                        if (service != null) {
                            int result = service.uploadEncoderUpgrade(ipAddress, localPath);
                            // A normal result moves to the upload stage. A failure whose
                            // getTaskFailureMessage is -1 gets the generic error here. Other
                            // failures leave the state unchanged.
                            if (DeviceChecks.isNotSpecialState(result)) {
                                showUploading();
                            } else if (DeviceChecks.getTaskFailureMessage(result) == -1) {
                                showError(getString(R.string.encoder_upgrade_fail));
                            }
                            // Runs for every result, after any state change above.
                            showSubmitFailure(result);
                        }
                    }
                    break;

                case MSG_D_ERROR:
                    if (upgrading && isDownloading()) {
                        showError((String) msg.obj);
                    }
                    break;

                case MSG_D_PROGRESS:
                    if (upgrading && isDownloading()) {
                        // arg1 is the speed value passed to onShareCount.
                        mProgressBar1.setProgress(msg.arg1);
                    }
                    break;

                case MSG_U_PROGRESS:
                    if (upgrading && isUploading()) {
                        mProgressBar2.setProgress(msg.arg1);
                    }
                    break;

                case MSG_U_COMPLETE:
                    if (upgrading && isUploading()) {
                        complete();
                    }
                    break;

                case MSG_U_ERROR:
                    if (upgrading && isUploading()) {
                        showError((String) msg.obj);
                    }
                    break;
            }
        }
    };

    /**
     * Download failure for this device. errorMsg may be null, in which case showError substitutes
     * the generic text.
     */
    @Override
    public void onShareChanged(String sn, Message2.DeviceType type, String fileId, String path,
                   String errorMsg) {
        if (AppUtils.equalsNullSafe(serialNumber, sn)) {
            sendMessageWithObj(handler, MSG_D_ERROR, errorMsg);
        }
    }

    @Override
    public void onShareCount(String sn, Message2.DeviceType type, String fileId, String path, int speed) {
        if (AppUtils.equalsNullSafe(serialNumber, sn)) {
            // The speed value rides in arg1 and becomes bar 1's progress.
            sendMessageWithData(handler, MSG_D_PROGRESS, speed, 0, null, null);
        }
    }

    @Override
    public void onShareEvent(String sn, Message2.DeviceType type, String fileId, String localPath,
                   String remotePath) {
        // Download finished for this device. The remote path is posted so the handler can start
        // the upload.
        if (AppUtils.equalsNullSafe(serialNumber, sn)) {
            sendMessageWithObj(handler, MSG_D_COMPLETE, remotePath);
        }
    }

    @Override
    public void onMessageCount(String ip, String text, int size) {
        // Upload events are matched by encoder IP, not by serial number.
        if (AppUtils.equalsNullSafe(ipAddress, ip)) {
            // size becomes bar 2's progress through arg1.
            sendMessageWithData(handler, MSG_U_PROGRESS, size, 0, null, null);
        }
    }

    @Override
    public void onMessageRead(String ip, String name) {
        if (AppUtils.equalsNullSafe(ipAddress, ip)) {
            // The name is attached, but the handler's complete case does not read it.
            sendMessageWithObj(handler, MSG_U_COMPLETE, name);
        }
    }

    @Override
    public void onMessageReceived(String ip, String name, String err) {
        if (AppUtils.equalsNullSafe(ipAddress, ip)) {
            // err may be null, and showError then uses the generic failure text.
            sendMessageWithObj(handler, MSG_U_ERROR, err);
        }
    }

    @OnClick(R.id.set_btn)
    public void set() {
        startUpgrade();
    }

    /**
     * Starts the download stage with the encryption, encoderInfo, password and ssid values. The
     * result is handled the same way as the upload result in the handler. A missing service or
     * upgradeInfo only shows a param_error toast, and the screen stays idle.
     */
    public void startUpgrade() {
        if (service != null && upgradeInfo != null) {
            int result = service.downloadEncoderUpgrade(
                    upgradeInfo.getEncryption(), encoderInfo,
                    upgradeInfo.getPassword(), upgradeInfo.getSsid());

            if (DeviceChecks.isNotSpecialState(result)) {
                showDownloading();
            } else if (DeviceChecks.getTaskFailureMessage(result) == -1) {
                showError(getString(R.string.encoder_upgrade_fail));
            }
            showSubmitFailure(result);
        }
        else {
            showErrorToastRes(R.string.param_error);
        }
    }
}
