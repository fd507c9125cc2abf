/*
 * Asks the user to confirm sharing the ShareRecord passed in the intent, then shows the share code
 * that comes back. getStrategy builds the preview text, and right() submits the record through the
 * service. ShareRegistry delivers onShare or onShareFailed, which post message 255 or 254 to the
 * handler so the views change on the main thread. On success the dialog switches to a result view
 * whose only button closes it. On failure a toast shows the message and the prompt stays open.
 */
package com.hm.live.ui.activity.settings;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.ScrollingMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hm.live.R;
import com.hm.live.mode.ShareRecord;

import app.base2.BaseCompatActivity;

import app.model3.IntentKey;

import app.util2.ShareUtils;

import app.listener.ShareCallback;
import app.listener.ShareRegistry;

import live.habit.HabitLogger;

import account.ReportEvent;

public class DialogSharePrompt extends BaseCompatActivity implements ShareCallback {
    @BindView(R.id.prompt_title)
    TextView mTitleText;
    @BindView(R.id.prompt_msg)
    TextView mMsgText;
    @BindView(R.id.prompt_btn_right)
    Button mRightBtn;
    @BindView(R.id.prompt_btn_left)
    Button mLeftBtn;
    ShareRecord shareRecord;
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                // Success: hides the loading state and turns the right button into a close button.
                // The left button is hidden with INVISIBLE, so the layout keeps its space. Then
                // the record's cover text is shown, trimmed, as 22dip text in the default color.
                case 255:

                    dismissLoading();
                    ShareRecord record = (ShareRecord) msg.obj;
                    final String str = record.getCover();
                    mRightBtn.setVisibility(View.VISIBLE);
                    mRightBtn.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
                    mRightBtn.setText(R.string.v66_pay_success_btn_text);
                    mLeftBtn.setVisibility(View.INVISIBLE);
                    // The title format is filled with an empty string; the code itself appears in
                    // the message area below it.
                    mTitleText.setText(getString(R.string.share_func_share_code_s, ""));
                    String v = str.trim();
                    mMsgText.setText("");
                    SpannableStringBuilder ssb;
                    ssb = new SpannableStringBuilder(v);
                    ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.default_color)), 0,
                            ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ssb.setSpan(new AbsoluteSizeSpan(22, true), 0, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mMsgText.append(ssb);
                    break;

                // Failure leaves the prompt as it was, so the user can submit again or cancel.
                case 254:

                    dismissLoading();
                    showToast((String) msg.obj);
                    break;
            }

        }
    };

    @Override
    public void onShare(ShareRecord record) {
        sendMessageWithObj(handler, 255, record);
    }

    @Override
    public void onCreate2() {
        ShareRegistry.getInstance().unregister(this);
    }

    @Override
    public int getBitrate() {
        return R.layout.view_dialog_prompt;
    }

    @Override
    public void getId() {
        ShareRegistry.getInstance().register(this);

    }

    @Override
    public void getIp() {

    }

    @Override
    public void onNewIntent2(Intent intent) {
        shareRecord = intent.getParcelableExtra(IntentKey.parcelable.getKey());

    }

    @Override
    public void getStrategy() {
        mMsgText.setMovementMethod(ScrollingMovementMethod.getInstance());
        mTitleText.setText(R.string.share);
        // The preview holds the type label, the title and, only when the type is shareable, the
        // content. For example, a non-shareable record gives the label, the title and an empty
        // third line. With no record, the styled part is empty.
        String v = "";
        if (shareRecord != null) {

            if (ShareUtils.isRecordShareable(shareRecord.getType())) {
                v = shareRecord.getContent();
            }
            v = getString(shareRecord.getType().getLabelRes()) + "\n" + shareRecord.getTitle() + "\n" + v;
        }

        SpannableStringBuilder ssb = new SpannableStringBuilder(v);
        ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.examp_color)), 0,
                ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new AbsoluteSizeSpan(12, true), 0, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The fixed prompt comes first, then the 12dip styled preview on its own line.
        mMsgText.setText(R.string.prompt_share_dialog);
        mMsgText.append("\n");
        mMsgText.append(ssb);
        setFinishOnTouchOutside(false);

    }

    @OnClick(R.id.prompt_btn_left)
    public void left() {
        finish();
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

    /**
     * Does nothing without the service. Otherwise it submits, passes the returned state to
     * checkSubmitState and logs a share event, whatever that state was.
     */
    @OnClick(R.id.prompt_btn_right)
    public void right() {
        if (service != null) {
            checkSubmitState(service.submitShare(shareRecord));
            HabitLogger.getInstance().addLog(ReportEvent.ReportSubtype.F_Share);
        }
    }

    @Override
    public void onShareFailed(ShareRecord shareModel, String str) {
        sendMessageWithObj(handler, 254, str);
    }
}
