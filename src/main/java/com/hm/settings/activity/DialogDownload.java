/*
 * Downloads a new version and then drives its installation. Work is started through the inherited
 * settings object, and progress comes back through DownloadManager listener callbacks. Each
 * callback forwards only events that match the current type, as numbered messages sent to a
 * Handler. The Handler updates the views and moves state through download, complete, upgrading and
 * upgradeComplete. Where the user must choose, a prompt dialog is shown with a result code: 0
 * offers to upgrade, 1 offers to reboot, and 2 confirms an upgrade that needs no reboot. A file
 * path in the intent skips the download and upgrades straight from that file.
 */
package com.hm.settings.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.res.LayoutIds;
import app.res.SettingsStrings;
import app.res.ViewIds;

import com.hm.settings.mode.VersionRecord;

import upgrade.DownloadEventListener;
import app.manager.DownloadManager;
import upgrade.SettingsEventListener;
import upgrade.UpgradeErrorListener;
import upgrade.UpgradeEventListener;
import upgrade.UpgradeStatusListener;

import app.dialog.PromptDialog;

import ui.PlainActivity;

/**
 * 下载－更新页
 *
 */
public class DialogDownload extends PlainActivity implements UpgradeEventListener, DownloadEventListener, SettingsEventListener, UpgradeStatusListener, UpgradeErrorListener {
    /**
     * 1 selects the FiveG download and upgrade calls and the FiveG callbacks, and 0 selects the
     * host ones. Set from intent_record_type and left at 0 when that extra is missing.
     */
    int type = 0;
    VersionRecord versionRecord;

    /**
     * Gates the handler: progress, completion and failure messages are dropped unless the state
     * matches the phase they belong to, so late or repeated events do not reopen a prompt.
     */
    DownloadState state = DownloadState.download;

    TextView progressTextView, titleView, messageView;
    ProgressBar progressBar;
    Button confirmButton, cancelButton;

    private enum DownloadState {
        download, complete, upgrading, upgradeComplete
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.sys_settings_dialog_download;
    }

    @Override
    public void onRefresh() {
        progressTextView = (TextView) findViewById(ViewIds.seek_progressbar_msg);
        titleView = (TextView) findViewById(ViewIds.prompt_title);
        progressBar = (ProgressBar) findViewById(ViewIds.seek_progressbar);
        messageView = (TextView) findViewById(ViewIds.prompt_msg);
        confirmButton = (Button) findViewById(ViewIds.btn);
        cancelButton = (Button) findViewById(ViewIds.btn2);

        setDialogListener(new PromptDialog.PromptListener() {

            @Override
            public void onRightClick(Dialog dialog, Object objectConfig) {
                dialog.dismiss();
                // The result stored when the dialog was shown tells which prompt this is. 0 means
                // the download finished, and the right button starts the upgrade. 1 means the host
                // upgrade finished, and the right button reboots the device.
                int result = getDialog().getResult();

                if (result == 0) {
                    startUpgrade();
                } else if (result == 1) {
                    if (settings != null) {
                        settings.rebootDevice();
                    }
                }
            }

            @Override
            public void onLeftClick(Dialog dialog, Object objectConfig) {
                dialog.dismiss();

                // Each of the three known prompts closes the activity from the left button; any
                // other result only dismisses the dialog.
                int result = getDialog().getResult();
                if (result == 0) {
                    finish();
                } else if (result == 1) {
                    finish();
                } else if (result == 2) {
                    finish();
                }
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Acts only in the download state, which is also the state a download failure
                // returns to, so this button doubles as a retry.
                if (state == DownloadState.download) {
                    startDownload();
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void unregisterListeners() {
        DownloadManager.getInstance().removeListener(this);
    }

    @Override
    public void registerListeners() {
        // Subscribes this activity to DownloadManager, which is how the host and FiveG callbacks
        // below reach it; unregisterListeners removes it again.
        DownloadManager.getInstance().addListener(this);
    }

    @Override
    public void initData() {
        // parseIntent fills at most one of these two, so this picks either download mode or file
        // mode; with neither set, nothing starts.
        if (versionRecord != null) {
            startDownload();
        } else if (filePath != null) {
            startUpgradeWithPath(filePath);
        }
    }

    String filePath;

    @Override
    public void parseIntent(Intent intent) {
        // 屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // intent_path wins when both extras are present. type stays 0 in path mode, so only host
        // callbacks are forwarded then.
        if (intent.hasExtra("intent_path")) {
            filePath = intent.getStringExtra("intent_path");
        } else if (intent.hasExtra("intent_record")) {
            versionRecord = intent.getParcelableExtra("intent_record");
            type = intent.getIntExtra("intent_record_type", type);
        }
    }

    @Override
    public void onBackPressed() {
    }

    /**
     * Does nothing when settings or the record is missing. It hides both buttons so a second
     * download cannot be started while one runs, and a download failure makes them visible again.
     */
    private void startDownload() {
        if (settings != null && versionRecord != null) {
            confirmButton.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
            if (type == 1) {
                settings.downloadFiveGVersion(versionRecord.getDownloadUrl(), null);
                titleView.setText(SettingsStrings.sys_settings_login_download_new_5gver_prompt);
            } else {
                settings.downloadVersion(versionRecord.getDownloadUrl(), null);
                titleView.setText(SettingsStrings.sys_settings_login_download_new_ver_prompt);
            }
        }
    }

    private void startUpgrade() {
        // Resets the bar and text to 0%, since they showed download progress until now and will
        // show upgrade progress from here.
        if (settings != null) {
            state = DownloadState.upgrading;
            progressBar.setProgress(0);
            progressTextView.setText("0%");

            if (type == 1) {
                settings.upgradeFiveG();
                titleView.setText(SettingsStrings.sys_settings_upgrading_5g);
            } else {
                settings.upgrade();
                titleView.setText(SettingsStrings.sys_settings_upgrading);
            }
        }
    }

    /**
     * Leaves type as it is, so results come in through the host callbacks. The title is set even
     * when settings is null, although no upgrade starts in that case.
     */
    private void startUpgradeWithPath(String path) {
        if (settings != null) {
            state = DownloadState.upgrading;
            progressBar.setProgress(0);
            progressTextView.setText("0%");
            settings.upgradeFromFile(path);
            confirmButton.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
        }
        titleView.setText(SettingsStrings.sys_settings_upgrading);
    }

    /**
     * Built on the thread that constructs the activity, so the events that listener callbacks pass
     * through sendObject are handled on that thread, where the views may be changed.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 251:
                // 251 is host and 243 is FiveG download completion. Only the first one seen in the
                // download state counts; it moves state to complete and opens the upgrade prompt
                // with result 0.
                case 243: {//下载完成，弹出升级提示
                    if (state != DownloadState.download) {
                        return;
                    }
                    state = DownloadState.complete;
                    getDialog().setMessage(getString(SettingsStrings.sys_settings_upgrade_msg));
                    getDialog().setLeftButtonText(SettingsStrings.sys_settings_cancel);
                    getDialog().setRightButtonText(SettingsStrings.sys_settings_upgrade);
                    getDialog().setRightButtonVisibility(View.VISIBLE);
                    getDialog().setResult(0);
                    showDialog();
                }
                break;

                case 250:
                // The payload is the int percentage the callback received, boxed; a payload of 42
                // sets the bar to 42 and the text to "42%".
                case 242: {//下载进度
                    if (state != DownloadState.download) {
                        return;
                    }
                    progressBar.setProgress((Integer) msg.obj);
                    progressTextView.setText(msg.obj + "%");
                }
                break;

                case 249:
                // A download failure from either source keeps the download state and shows both
                // buttons again, so the user can retry or leave. The payload, a reason or a path,
                // is placed into the failure text.
                case 241: {//下载失败
                    if (state != DownloadState.download) {
                        return;
                    }
                    state = DownloadState.download;
                    confirmButton.setVisibility(View.VISIBLE);
                    cancelButton.setVisibility(View.VISIBLE);
                    titleView.setText(getString(SettingsStrings.sys_settings_download_fail, (String) msg.obj));
                }
                break;

                case 246: { //升级完成提示
                    // The host upgrade has finished. Result 1 makes the right button reboot
                    // through settings.rebootDevice, and the left button closes the activity.
                    state = DownloadState.upgradeComplete;
                    getDialog().setMessage(getString(SettingsStrings.sys_settings_upgrading_complete_msg));
                    getDialog().setLeftButtonText(SettingsStrings.sys_settings_reboot_later);
                    getDialog().setRightButtonText(SettingsStrings.sys_settings_reboot_now);
                    getDialog().setRightButtonVisibility(View.VISIBLE);
                    getDialog().setResult(1);
                    showDialog();
                }
                break;

                case 245:
                case 239: { //升级失败提示
                    // 245 is a host and 239 a FiveG upgrade failure. The state goes back to
                    // download; in file mode there is no record to download, so only the cancel
                    // button is shown.
                    if (state != DownloadState.upgrading) {
                        return;
                    }
                    state = DownloadState.download;
                    titleView.setText(getString(SettingsStrings.sys_settings_upgrade_fail, (String) msg.obj));

                    if (filePath != null) {
                        confirmButton.setVisibility(View.GONE);
                    } else {
                        confirmButton.setVisibility(View.VISIBLE);
                    }
                    cancelButton.setVisibility(View.VISIBLE);
                }
                break;

                case 244:
                case 238: { //升级进度
                    if (state != DownloadState.upgrading) {
                        return;
                    }
                    progressBar.setProgress((Integer) msg.obj);
                    progressTextView.setText(msg.obj + "%");
                }
                break;

                case 240: { //升级完成提示
                    // The FiveG upgrade has finished. Only a confirm button remains, and result 2
                    // makes it close the activity without offering a reboot.
                    state = DownloadState.upgradeComplete;
                    getDialog().setMessage(getString(SettingsStrings.sys_settings_upgrading_complete_msg_not_reboot));
                    getDialog().setRightButtonVisibility(View.GONE);
                    getDialog().setLeftButtonText(SettingsStrings.sys_settings_confirm);
                    getDialog().setResult(2);
                    showDialog();
                }
                break;
            }
        }
    };

    @Override
    public void onHostDownloadComplete(String path) {
        // Each callback from here on forwards only when type matches its source, 0 for host and 1
        // for FiveG, and sends the code that the handler pairs with that source.
        if (type == 0) {
            sendObject(handler, 251, path);
        }
    }

    @Override
    public void onFiveGUpgradeProgress(int progress) {
        if (type == 1) {
            sendObject(handler, 238, progress);
        }
    }

    @Override
    public void onHostDownloadError(String errorMsg) {
        if (type == 0) {
            sendObject(handler, 249, null);
        }
    }

    @Override
    public void onHostUpgradeProgress(int progress) {
        if (type == 0) {
            sendObject(handler, 244, progress);
        }
    }

    @Override
    public void onHostUpgradeComplete() {
        if (type == 0) {
            sendObject(handler, 246, null);
        }
    }

    @Override
    public void onHostDownloadProgress(String version, int progress) {
        if (type == 0) {
            sendObject(handler, 250, progress);
        }
    }

    @Override
    public void onHostDownloadFailed(String version, String reason) {
        if (type == 0) {
            sendObject(handler, 249, reason);
        }
    }

    @Override
    public void onHostPackageInvalid(String reason, String pkgPath) {
        if (type == 0) {
            // An invalid package is reported as a download failure, and its path is shown in the
            // failure text.
            sendObject(handler, 249, pkgPath);
        }
    }

    @Override
    public void onHostUpgradeFailed(String ver) {
        if (type == 0) {
            sendObject(handler, 245, ver);
        }
    }

    @Override
    public void onFiveGUpgradeFailed(String path) {
        if (type == 1) {
            sendObject(handler, 239, path);
        }
    }

    @Override
    public void onFiveGDownloadProgress(String version, int progress) {
        if (type == 1) {
            sendObject(handler, 242, progress);
        }
    }

    @Override
    public void onFiveGDownloadComplete(String version, String path) {
        if (type == 1) {
            sendObject(handler, 243, path);
        }
    }

    @Override
    public void onFiveGDownloadError(String reason) {
        if (type == 1) {
            sendObject(handler, 241, null);
        }
    }

    @Override
    public void onFiveGDownloadFailed(String version, String reason) {
        if (type == 1) {
            sendObject(handler, 241, reason);
        }
    }

    @Override
    public void onFiveGUpgradeComplete() {
        if (type == 1) {
            sendObject(handler, 240, null);
        }
    }

    @Override
    public void onUpgradeNotice(String version, String message) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }
}
