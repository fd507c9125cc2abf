/*
 * Screen for uploading, restoring and sharing backups of three categories: logo, mode and source.
 * Listener callbacks from ListenerHub2 become handler messages: 252 carries the counts that fill
 * the checkboxes and the upload request, 253 an error text, 254 the existing backup record or
 * null, and 255 closes the screen. refresh starts a query and shows the loading layout until 253
 * or 254 switches to the refresh or result layout. The upload and restore buttons share one
 * confirm popup, told apart by type 0 or 1, which launches DialogBackup for result 255.
 * backupRecord and the tag on mRecoverBtnLayout hold the two records the buttons act on.
 */
package com.hm.live.ui.activity.settings;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.hm.live.R;
import com.hm.live.mode.BackupRecord;
import com.hm.live.mode.ShareRecord;
import com.hm.live.ui.widgets.ConfirmDialog;

import app.config2.AppConfig;
import app.base2.TitleBarActivity;
import app.listener.BackupListener;
import app.listener.BackupListener2;
import app.listener.BackupListener3;
import app.listener.BackupRecordListener;
import app.listener.ListenerHub2;
import app.model3.IntentKey;
import app.util2.DateTimeUtils;
import app.util2.FileUtils2;
import app.util2.ShareUtils;
import app.util3.DeviceChecks;
import live.habit.HabitLogger;
import account.ContentInfo;
import account.ReportEvent;

/**
 * 备份恢复
 */
public class BackupActivity extends TitleBarActivity implements BackupListener3, BackupListener, BackupRecordListener, BackupListener2 {

    @BindView(R.id.check_logo)
    CheckBox mLogoCheck;
    @BindView(R.id.check_mode)
    CheckBox mModeCheck;
    @BindView(R.id.check_source)
    CheckBox mSourceCheck;

    @BindView(R.id.text_logo)
    TextView mLogoTextView;
    @BindView(R.id.text_mode)
    TextView mModeTextView;
    @BindView(R.id.text_source)
    TextView mSourceTextView;

    @BindView(R.id.img_state)
    ImageView mImageView;
    @BindView(R.id.text_state)
    TextView mTextView;
    @BindView(R.id.btn_recover_layout)
    View mRecoverBtnLayout;

    @BindView(R.id.set_btn)
    View mSetBtn;

    @BindView(R.id.layout_loading)
    View mLayoutLoading;
    @BindView(R.id.layout_refresh)
    View mLayoutRefresh;

    @BindView(R.id.layout_result)
    View mResultLayout;

    /**
     * Counts record from message 252; set() refuses to build an upload request while it is null.
     */
    BackupRecord backupRecord;

    @Override
    public void onCreate2() {
        // Undoes the register call in getId so hub callbacks stop arriving here.
        ListenerHub2.getInstance().unregister(this);
    }

    @Override
    public int getBitrate() {
        return R.layout.activity_backup;
    }

    @Override
    public void getId() {
        ListenerHub2.getInstance().register(this);
    }

    @Override
    public void getIp() {
        // The share button is shown or hidden on each call, following AppConfig.shareEnabled.
        if (!AppConfig.shareEnabled) {
            findViewById(R.id.btn_share).setVisibility(View.GONE);
        } else {
            findViewById(R.id.btn_share).setVisibility(View.VISIBLE);
        }
        // The query in refresh and requestBackupInfo both do nothing when service is null.
        refresh();
        if (service != null) {
            service.requestBackupInfo();
        }
    }

    @Override
    protected void initViews() {
        setPopupCallback(new ConfirmDialog.ConfirmListener() {

            @Override
            public void onConfirm(Dialog dialog, Object extra) {
                dialog.dismiss();
                // extra is cast to BackupRecord without a check.
                BackupRecord record = (BackupRecord) extra;
                // Type 0 comes from set() (upload) and type 1 from recover() (restore); both
                // launch DialogBackup with request code 255 and that type, and any other type only
                // dismisses the dialog.
                if (getPopupDialog().getType() == 0) {
                    Intent intent = new Intent(BackupActivity.this, DialogBackup.class);
                    intent.putExtra(IntentKey.parcelable.getKey(), record);
                    intent.putExtra(IntentKey.type.getKey(), 0);
                    startActivityForResult(intent, 255);

                    HabitLogger.getInstance().addLog(ReportEvent.ReportSubtype.F_BackUp);
                } else if (getPopupDialog().getType() == 1) {
                    Intent intent = new Intent(BackupActivity.this, DialogBackup.class);
                    intent.putExtra(IntentKey.parcelable.getKey(), record);
                    intent.putExtra(IntentKey.type.getKey(), 1);
                    startActivityForResult(intent, 255);

                    HabitLogger.getInstance().addLog(ReportEvent.ReportSubtype.F_BackUp);
                }
            }

            @Override
            public void onCancel(Dialog dialog, Object extra) {
                dialog.dismiss();
            }
        });

        // Each checkbox change re-evaluates the set button, including the unchecking done in
        // handler case 252.
        mLogoCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateSetButton();
            }
        });

        mModeCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateSetButton();
            }
        });

        mSourceCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateSetButton();
            }
        });
    }

    @Override
    public void onBackupRecord(BackupRecord record) {

    }

    @Override
    public void onBackupStarted(String result) {

    }

    @Override
    public void onBackupProgress(BackupRecord record, String path, int total) {

    }

    @Override
    public void onBackupUpdated(BackupRecord backupRecord, String str, int opt) {

    }

    @Override
    public void onBackupFinished(BackupRecord backupRecord) {

    }

    /**
     * Only this, onBackupName and onBackupRecord2 post messages; the other listener methods are
     * empty.
     */
    @Override
    public void onBackupFinished2(BackupRecord record) {
        sendMessageWithObj(handler, 252, record);
    }

    @Override
    public void onBackupName(String name) {
        sendMessageWithObj(handler, 253, name);
    }

    @Override
    public void onBackupTagged(String record) {

    }

    @Override
    public void onBackupStarted(BackupRecord backupRecord, String msg) {

    }

    @Override
    public void onBackupRecord2(BackupRecord backupRecord) {
        sendMessageWithObj(handler, 254, backupRecord);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 252:
                    // Example: counts 3, 0 and 5 show "3", "0" and "5" and disable and uncheck the
                    // mode box, so an upload can include only logo and source.
                    if (msg.obj != null) {
                        BackupRecord record = (BackupRecord) msg.obj;
                        backupRecord = record;
                        mLogoTextView.setText("" + record.getLogoCount());
                        mModeTextView.setText("" + record.getModeCount());
                        mSourceTextView.setText("" + record.getSourceCount());
                        if (record.getLogoCount() == 0) {
                            mLogoCheck.setEnabled(false);
                            mLogoCheck.setChecked(false);
                        }
                        if (record.getModeCount() == 0) {
                            mModeCheck.setEnabled(false);
                            mModeCheck.setChecked(false);
                        }
                        if (record.getSourceCount() == 0) {
                            mSourceCheck.setEnabled(false);
                            mSourceCheck.setChecked(false);
                        }
                    }
                    break;
                case 253:
                    mLayoutRefresh.setVisibility(View.VISIBLE);
                    mResultLayout.setVisibility(View.GONE);
                    mLayoutLoading.setVisibility(View.GONE);
                    // msg.obj is the name string from onBackupName, shown as an error toast.
                    showErrorToast((String) msg.obj);
                    break;

                case 254:
                    if (msg.obj != null) {
                        BackupRecord backupRecord = (BackupRecord) msg.obj;
                        // The record is kept as the view's tag so recover() and share() can read
                        // it later.
                        mRecoverBtnLayout.setTag(backupRecord);
                        mLayoutRefresh.setVisibility(View.GONE);
                        mResultLayout.setVisibility(View.VISIBLE);
                        mLayoutLoading.setVisibility(View.GONE);

                        mImageView.setImageResource(R.drawable.ic_backup_green_120);
                        mTextView.setText(buildSummary(backupRecord));
                        mRecoverBtnLayout.setVisibility(View.VISIBLE);
                    } else {
                        mLayoutRefresh.setVisibility(View.GONE);
                        mResultLayout.setVisibility(View.VISIBLE);
                        mLayoutLoading.setVisibility(View.GONE);

                        mImageView.setImageResource(R.drawable.ic_backup_orange_120);
                        mTextView.setText(R.string.backup_tips_none);
                        mRecoverBtnLayout.setVisibility(View.GONE);
                    }
                    break;

                case 255:
                    // Reached from onActivityResult after DialogBackup returns RESULT_OK.
                    finish();
                    break;
            }
        }
    };

    @OnClick(R.id.layout_refresh)
    public void refresh() {
        if (service != null) {
            // The loading layout is shown only when the returned code passes
            // DeviceChecks.isNotSpecialState; otherwise the code goes to showSubmitFailure and the
            // refresh layout stays visible for another tap.
            int code = service.queryBackupRecord();
            if (DeviceChecks.isNotSpecialState(code)) {
                mLayoutRefresh.setVisibility(View.GONE);
                mLayoutLoading.setVisibility(View.VISIBLE);
                mResultLayout.setVisibility(View.GONE);
            } else {
                showSubmitFailure(code);
                mLayoutRefresh.setVisibility(View.VISIBLE);
                mLayoutLoading.setVisibility(View.GONE);
                mResultLayout.setVisibility(View.GONE);
            }
        }
    }

    private void updateSetButton() {
        // Enabled while at least one category is checked.
        mSetBtn.setEnabled(mLogoCheck.isChecked() || mModeCheck.isChecked() || mSourceCheck.isChecked());
    }

    @OnClick(R.id.set_btn)
    public void set() {
        if (backupRecord == null) {
            showToastRes(R.string.param_error);
            return;
        }
        // Builds a fresh request from the checkbox states, with counts copied from backupRecord;
        // no time is set here.
        BackupRecord record = new BackupRecord();
        record.setModeEnabled(mModeCheck.isChecked());
        record.setSourceEnabled(mSourceCheck.isChecked());
        record.setLogoEnabled(mLogoCheck.isChecked());
        record.setLogoCount(backupRecord.getLogoCount());
        record.setModeCount(backupRecord.getModeCount());
        record.setSourceCount(backupRecord.getSourceCount());
        // The prompt's placeholder is filled with the summary of the chosen categories.
        getPopupDialog().setMessage(getString(R.string.backup_prompt_up, buildSummary(record)));
        getPopupDialog().setData(record);
        getPopupDialog().setType(0);
        showPopup();
    }

    @OnClick(R.id.btn_recover)
    public void recover() {
        // Without a tag from message 254 there is nothing to restore, and the tap is ignored.
        if (mRecoverBtnLayout.getTag() != null) {
            BackupRecord backupRecord = (BackupRecord) mRecoverBtnLayout.getTag();
            getPopupDialog().setMessage(getString(R.string.backup_prompt_download, buildSummary(backupRecord)));
            getPopupDialog().setData(backupRecord);
            getPopupDialog().setType(1);
            showPopup();
        }
    }

    @OnClick(R.id.btn_share)
    public void share() {
        if (mRecoverBtnLayout.getTag() != null) {
            BackupRecord backupRecord = (BackupRecord) mRecoverBtnLayout.getTag();
            ShareRecord record = new ShareRecord();
            record.setType(ShareRecord.ShareType.Backup);
            // Falls back to an empty author when service, its content info or the author is null.
            String author = "";
            if (service != null) {
                ContentInfo info = service.getContentInfo();
                if (info != null) {
                    if (info.getAuthor() != null) {
                        author = info.getAuthor();
                    }
                }
            }
            record.setTitle(getString(R.string.share_title_backup_s, author));
            record.setContent(buildSummary(backupRecord));
            // The full record travels as JSON in the share data, while the content text is the
            // readable summary.
            record.setData(backupRecord.toJson());
            ShareUtils.openSharePrompt(this, record);
        }
    }

    private String buildSummary(BackupRecord record) {
        StringBuffer buffer = new StringBuffer();
        // The date and size line is added only for a positive time; start then marks where the
        // category part begins.
        if (record.getTime() > 0) {
            buffer.append(DateTimeUtils.formatDate(record.getTime(), "yyyy-MM-dd HH:mm:ss"));
            buffer.append(" ");
            buffer.append(FileUtils2.formatFileSize(record.getZipSize()));
            buffer.append("\n");
        }
        int start = buffer.length();
        //依次添加 logo、模式配置、来源
        if (record.isLogoEnabled()) {
            buffer.append(getString(R.string.backup_text_logo));
            buffer.append(" ");
            buffer.append(record.getLogoCount());
        }
        if (record.isModeEnabled()) {
            // Comparing with start puts " | " only between categories, never right after the date
            // line. Example: logo 3 and source 5 enabled, mode off, gives "<logo text> 3 | <source
            // text> 5".
            if (buffer.length() > start) {
                buffer.append(" | ");
            }
            buffer.append(getString(R.string.backup_text_mode));
            buffer.append(" ");
            buffer.append(record.getModeCount());
        }
        if (record.isSourceEnabled()) {
            if (buffer.length() > start) {
                buffer.append(" | ");
            }
            buffer.append(getString(R.string.backup_desc_source));
            buffer.append(" ");
            buffer.append(record.getSourceCount());
        }
        return buffer.toString();
    }

    @Override
    public void onNewIntent2(Intent intent) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from the DialogBackup launch (request 255) closes this screen; any other
        // result leaves it open.
        if (requestCode == 255 && resultCode == RESULT_OK) {
            sendEmptyMessage(handler, 255);
        }
    }
}
