/*
 * Blocking notice built from a ReportRecord passed in the intent. Type 1 uses the account-conflict
 * texts, type 2 the change-password texts. Showing it stops streaming and cancels the
 * notification. The single button either finishes all activities and opens the main page, or, for
 * type 1 while media is playing, sets the static conflictHandled flag and leaves playback running.
 * Back presses and touches are swallowed, so the button is the only way out.
 */
package com.hm.live.ui.activity;

import android.content.Intent;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hm.live.R;

import account.ReportRecord;

import app.base2.BaseCompatActivity;
import app.manager.ActivityStack;
import app.manager.IntentHelper;
import app.manager.NotificationHelper;
import app.model3.IntentKey;
import app.dispatch.EventDispatcher;
import app.util3.AppUtils;

public class DialogConflict extends BaseCompatActivity {

    @BindView(R.id.prompt_msg) TextView mMsgText;
    @BindView(R.id.prompt_title) TextView mTitleText;
    @BindView(R.id.prompt_btn_right) Button mButton;

    /**
     * Static, so it is shared with any caller of isConflictHandled. It is reset on each display
     * and set true only by a type-1 confirm while playing.
     */
    private static boolean conflictHandled = false;
    private boolean playing = false;
    /**
     * Defaults to 1 when the intent has no type. Any value other than 1 or 2 leaves the message
     * null, and the button then only finishes.
     */
    private int type = 1;

    public static boolean isConflictHandled() {
        return conflictHandled;
    }

    public static void resetConflictHandled() {
        conflictHandled = false;
    }

    @Override
    public void onCreate2() {

    }

    @Override
    public int getBitrate() {
        return R.layout.view_dialog_prompt;
    }

    @Override
    public void getId() {

    }

    @OnClick(R.id.prompt_btn_right)
    public void clickBtn() {
        if (type == 1) {
            if(!playing) {
                conflictHandled = false;
                ActivityStack.getInstance().finishAll();
                IntentHelper.openPage(this, IntentHelper.Destination.main);
            } else {
                // Playback is kept here, and recording restart is signalled only if the service
                // still reports streaming.
                conflictHandled = true;
                if(service != null && service.isStreaming()) {
                    EventDispatcher.getInstance().notifyRecordStart();
                }
            }
        }
        else if (type == 2) {
            conflictHandled = false;
            ActivityStack.getInstance().finishAll();
            IntentHelper.openPage(this, IntentHelper.Destination.main);
        }
        // Every branch closes this dialog.
        finish();
    }

    @Override
    public void getIp() {

    }

    @Override
    public void onNewIntent2(Intent intent) {

    }

    @Override
    public void getStrategy() {
        findViewById(R.id.prompt_btn_left).setVisibility(View.GONE);
        findViewById(R.id.prompt_btn_view).setVisibility(View.GONE);
        mTitleText.setText(R.string.notice);

        ReportRecord record = null;
        Intent intent = getIntent();
        if (intent != null) {
            record = (ReportRecord) intent.getSerializableExtra(IntentKey.data.getKey());
            type = intent.getIntExtra(IntentKey.type.getKey(), 1);
        }

        // Without a record the dialog closes before any service state is touched, so nothing is
        // stopped.
        if (record == null) {
            finish();
            return;
        }

        // The flag is cleared before playing is sampled, so a previous dialog's result cannot leak
        // into this one.
        resetConflictHandled();

        if(service != null) {
            playing = service.isPlaying();
        }

        String msg = null;
        if (type == 1) {
            // With a user id the text takes five format arguments, including the contact; without
            // one it takes only account, time and reason.
            if (!AppUtils.isBlank(record.getUserId())) {
                msg = String.format(getString(R.string.account_conflict_tip),
                        record.getAccountId(),
                        record.getCreateTime(),
                        record.getReason(),
                        record.getUserId(),
                        record.getContact());
            } else {
                msg = String.format(getString(R.string.account_conflict_no_appneme),
                        record.getAccountId(),
                        record.getCreateTime(),
                        record.getReason());
            }
            // Eight leading spaces indent the first line, since the text is left-aligned.
            msg = "        " + msg;

            if(playing) {
                msg += getString(R.string.account_conflict_playing);
            }
        } else if (type == 2) {
            if (!AppUtils.isBlank(record.getUserId())) {
                msg = String.format(getString(R.string.change_pwd_tip),
                        record.getAccountId(),
                        record.getCreateTime(),
                        record.getReason(),
                        record.getUserId(),
                        record.getContact());
            } else {
                msg = String.format(getString(R.string.change_pwd_no_appneme),
                        record.getAccountId(),
                        record.getCreateTime(),
                        record.getReason());
            }
            msg = "        " + msg;

            // Unlike type 1, a password change stops and resets media that is playing.
            if(playing && service != null) {
                service.stopMedia();
                service.resetState();
            }
        }

        // Streaming is stopped and the notification cancelled for both types.
        if(service != null) {
            service.stopStreaming();
            NotificationHelper.cancelNotification();
        }

        mMsgText.setGravity(Gravity.LEFT);
        mMsgText.setText(msg);
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }
}
