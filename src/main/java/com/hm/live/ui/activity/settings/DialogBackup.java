/*
 * Shows a modal progress dialog for either a backup (type 0) or a restore (type 1) of one
 * BackupRecord taken from the launching intent. getIp starts the work through the base class's
 * service. The listener callbacks registered with ListenerHub2 post handler messages: 253 for
 * progress, 254 for an error and 255 for completion. Each callback acts only when type matches its
 * flow, so the same screen serves both. The user can leave only through the button revealed by the
 * error or completion view, because back presses and touches are swallowed.
 */
package com.hm.live.ui.activity.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hm.live.R;
import com.hm.live.mode.BackupRecord;

import app.base2.BaseCompatActivity;

import app.model3.IntentKey;

import app.listener.BackupRecordListener;
import app.listener.BackupListener2;
import app.listener.ListenerHub2;

import app.util3.DeviceChecks;

public class DialogBackup extends BaseCompatActivity implements BackupListener2, BackupRecordListener {
    ProgressBar progressBar;
    TextView progressText;
    TextView titleText;
    TextView msgText;
    Button leftButton;
    Button rightButton;
    BackupRecord backupRecord;
    /**
     * Selects the flow: 0 is backup and 1 is restore. Any other value makes getIp and every
     * callback do nothing.
     */
    int type = 0;

    /**
     * Created on the main thread while the activity is constructed, so callbacks can post here and
     * the views are only touched on that thread.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 255:
                    showComplete();
                    break;
                case 254:
                    showError((String) msg.obj);
                    break;
                // Progress: arg1 is the percent and obj is the stage text, shown as the title. For
                // example, progress 42 sets the bar to 42 and the label to "42%".
                case 253:
                    progressBar.setProgress(msg.arg1);
                    progressText.setText(msg.arg1 + "%");
                    titleText.setText((String) msg.obj);
                    break;
            }
        }
    };

    /**
     * Replaces the progress view with the message and reveals the left button, whose click only
     * finishes the activity.
     */
    private void showError(String message) {
        if (type == 0) {
            titleText.setText(R.string.backup_error);
        } else {
            titleText.setText(R.string.backup_recover_error);
        }
        msgText.setVisibility(View.VISIBLE);
        msgText.setText(message);
        progressText.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        leftButton.setVisibility(View.VISIBLE);
    }

    /**
     * Forces the bar to 100 whatever the last reported progress was, and reveals the right button,
     * which finishes with RESULT_OK.
     */
    private void showComplete() {
        msgText.setVisibility(View.GONE);
        if (type == 0) {
            titleText.setText(R.string.backup_complete);
        } else {
            titleText.setText(R.string.backup_recover_complete);
        }

        progressBar.setProgress(100);
        progressText.setText("100%");
        rightButton.setVisibility(View.VISIBLE);
    }

    /**
     * For backups, the message from the start callback is routed to the error display.
     */
    @Override
    public void onBackupStarted(BackupRecord backupRecord, String message) {
        if (type == 0) {
            sendMessageWithObj(handler, 254, message);
        }
    }

    @Override
    public void onBackupTagged(String message) {
        if (type == 1) {
            sendMessageWithObj(handler, 254, message);
        }
    }

    @Override
    public void onBackupRecord(BackupRecord backupRecord) {
        if (type == 1) {
            sendEmptyMessage(handler, 255);
        }
    }

    @Override
    public void onCreate2() {
        ListenerHub2.getInstance().unregister(this);
    }

    @Override
    public int getBitrate() {
        return R.layout.dialog_backup;
    }

    @Override
    public void onBackupUpdated(BackupRecord backupRecord, String stage, int progress) {
        if (type == 1) {
            sendMessageWithData(handler, 253, progress, 0, stage, null);
        }
    }

    @Override
    public void getId() {
        ListenerHub2.getInstance().register(this);
    }

    /**
     * Does nothing until both the service and the record are present. For a backup, checkBackup
     * returns a state; a special state is mapped to a string id, and -1 means no message, which
     * leaves the progress view as it is.
     */
    @Override
    public void getIp() {
        if (service != null && backupRecord != null) {
            if (type == 0) {
                int state = service.checkBackup(backupRecord);
                if (!DeviceChecks.isNotSpecialState(state)) {
                    int id = DeviceChecks.getTaskFailureMessage(state);
                    if (id != -1) {
                        showError(getString(id));
                    }
                }
            } else if (type == 1) {
                service.recoverBackup(backupRecord);
            }
        }
    }

    @Override
    public void onBackupProgress(BackupRecord backupRecord, String stage, int progress) {
        if (type == 0) {
            sendMessageWithData(handler, 253, progress, 0, stage, null);
        }
    }

    /**
     * Keeps the screen on while the dialog is shown. If the extra is absent, type keeps its
     * current value.
     */
    @Override
    public void onNewIntent2(Intent intent) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        backupRecord = intent.getParcelableExtra(IntentKey.parcelable.getKey());
        type = intent.getIntExtra(IntentKey.type.getKey(), type);
    }

    @Override
    public void onBackupFinished(BackupRecord backupRecord) {
        if (type == 0) {
            sendEmptyMessage(handler, 255);
        }
    }

    @Override
    public void getStrategy() {
        progressText = findViewById(R.id.seek_progressbar_msg);
        titleText = findViewById(R.id.prompt_title);
        progressBar = findViewById(R.id.seek_progressbar);
        msgText = findViewById(R.id.prompt_msg);
        leftButton = findViewById(R.id.btn);
        rightButton = findViewById(R.id.btn2);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                setResult(Activity.RESULT_OK);
                finish();
            }
        });
    }

    /**
     * Back does nothing, so only the two buttons close the dialog.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Consumes every touch that reaches the activity.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

}
