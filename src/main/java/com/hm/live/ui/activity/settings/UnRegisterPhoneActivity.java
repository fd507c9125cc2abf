/*
 * Verifies a phone number with a code before closing the account. The number arrives as an intent
 * extra in onNewIntent2 and is shown in mAccountEdit. Asking for a code calls
 * service.sendVerificationCode, and when onReady later reports that the code was sent, a 60-second
 * countdown locks the code button. Submitting checks the code, shows the same protocol-and-tips
 * popup as UnRegisterCloseActivity, and on confirm passes the code to service.unregisterAccount.
 * Listener callbacks post numbered messages to handler, whose success case logs out and restarts
 * the app.
 */
package com.hm.live.ui.activity.settings;

import android.app.Dialog;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.hm.live.R;
import com.hm.live.ui.widgets.ConfirmDialog;

import app.base2.TitleBarActivity;
import app.listener.KeyListener;
import app.listener.ListenerRegistry;
import app.listener.ReadyListener;
import app.manager.ActivityStack;
import app.manager.IntentHelper;
import app.model3.IntentKey;
import app.util3.DeviceChecks;

/**
 * 注销手机号
 */

public class UnRegisterPhoneActivity extends TitleBarActivity implements ReadyListener, KeyListener {

    @BindView(R.id.account_edit)
    TextView mAccountEdit;
    @BindView(R.id.vcode_edit)
    EditText mVCodeEdit;
    @BindView(R.id.vcode_btn)
    Button mVCodeBtn;

    /**
     * The running countdown, or null when there is none. cancelCountDown both stops it and clears
     * this field.
     */
    private CountDownTimer countDownTimer;
    /**
     * Phone number received from UnRegisterCloseActivity under IntentKey.id.
     */
    String account;

    @OnClick(R.id.set_btn)
    public void clickBtn() {
        // A code that is empty after trimming stops here, before the popup is built.
        String vcode = mVCodeEdit.getText().toString().trim();
        if (vcode.length() == 0) {
            showErrorToastRes(R.string.verification_code_can_be_empty);
            return;
        }
        // setText resets the message, so repeated taps rebuild it instead of appending another
        // link and tips.
        getPopupDialog().getMessageView().setText(getString(R.string.i_has_read));
        String text = getString(R.string.unregister_protocol_text);
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                IntentHelper.openBrowser(UnRegisterPhoneActivity.this, "http://streaming.example/unregister.html");
                getPopupDialog().getMessageView().clearFocus();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.blue));
                ds.setUnderlineText(true);
            }
        }, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        getPopupDialog().getMessageView().append(spannableString);
        getPopupDialog().getMessageView().append("\n");
        getPopupDialog().getMessageView().append(getString(R.string.unregister_tips));
        getPopupDialog().setPositiveText(R.string.unregister_btn_text2);
        showPopup();
    }

    @OnClick(R.id.vcode_btn)
    public void clickVCode() {
        // checkClickInterval gates repeated requests, and a refused click does nothing.
        if (!checkClickInterval()) {
            return;
        }
        // This local account is read from the view and hides the field of the same name.
        String account = mAccountEdit.getText().toString().trim();
        if (account.length() == 0) {
            showErrorToastRes(R.string.fill_mobile_num_hint);
            return;
        }
        if (service != null) {
            // If the state passes isNotSpecialState, a sending spinner is shown. The countdown
            // starts only when onReady later posts code 255. Any other state goes to
            // showSubmitFailure.
            int state = service.sendVerificationCode(account);
            if (DeviceChecks.isNotSpecialState(state)) {
                showLoadingProgress(R.string.sending);
            } else {
                showSubmitFailure(state);
            }
        }
    }

    private void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    private void updateVCodeButton(boolean enable) {
        mVCodeBtn.setEnabled(enable);
        if (enable) {
            mVCodeBtn.setText(R.string.get_verification_code);
        } else {
            // The disabled label starts at 60 to match the 60-second timer before its first tick.
            mVCodeBtn.setText("60");
        }
    }

    private void startCountDown() {
        // Any running timer is cancelled and cleared first, so the null check below always passes
        // and a new request restarts the countdown at 60 seconds.
        cancelCountDown();
        if (countDownTimer == null) {
            // Runs 60000 ms in total, with a tick every 1000 ms.
            countDownTimer = new CountDownTimer(60 * 1000, 1000) {
                @Override
                public void onFinish() {
                    cancelCountDown();
                    updateVCodeButton(true);
                }

                @Override
                public void onTick(long millisUntilFinished) {
                    // Integer division truncates, so 42999 ms remaining shows 42.
                    mVCodeBtn.setText(String.valueOf(millisUntilFinished / 1000));
                }
            };

            updateVCodeButton(false);
            countDownTimer.start();
        }
    }

    @Override
    public void getIp() {

    }

    @Override
    public void onNewIntent2(Intent intent) {
        // Reads the number that UnRegisterCloseActivity put under IntentKey.id. initViews displays
        // whatever value this has stored.
        account = intent.getStringExtra(IntentKey.id.getKey());
    }

    @Override
    protected void initViews() {
        mAccountEdit.setText(account);
        setPopupCallback(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm(Dialog dialog, Object tag) {
                // The code is read again here because it can be edited while the popup is open.
                dialog.dismiss();
                String vcode = mVCodeEdit.getText().toString().trim();
                if (vcode.length() == 0) {
                     showErrorToastRes(R.string.verification_code_can_be_empty);
                    return;
                }
                if (service != null) {
                    // Unlike UnRegisterCloseActivity, this passes the trimmed code, and
                    // checkSubmitState handles the returned state.
                    int state = service.unregisterAccount(vcode);
                    checkSubmitState(state);
                }
            }

            @Override
            public void onCancel(Dialog dialog, Object tag) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onCreate2() {
        // Stops the timer, leaves the registry and drops queued messages, so no tick or queued
        // result updates views after teardown.
        cancelCountDown();
        ListenerRegistry.getInstance().removeListener(this);
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public int getBitrate() {
        return R.layout.activity_unregister_phone;
    }

    @Override
    public void getId() {
        ListenerRegistry.getInstance().addListener(this);
    }

    /**
     * Codes 252 and 254 both show an error string and close the spinner. Code 255 marks a code as
     * sent and starts the countdown. Code 253 is the success path that closes the account.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 253:
                    dismissLoading();
                    Toast.makeText(getApplicationContext(), R.string.unregister_toast, Toast.LENGTH_LONG).show();
                    if (service != null) {
                        service.logout();
                    }
                    // Every activity is finished before the restart, so no screen from the closed
                    // account remains.
                    ActivityStack.getInstance().finishAll();
                    ActivityStack.getInstance().restartApp(getApplicationContext());
                    break;
                case 252:
                    dismissLoading();
                    showErrorToast((String) msg.obj);
                    break;
                case 255:
                    dismissLoading();
                    startCountDown();
                    break;
                case 254:
                    dismissLoading();
                    showErrorToast((String) msg.obj);
                    break;
            }
        }
    };

    @Override
    public void onReady() {
        // onReady carries no payload and maps to code 255.
        sendEmptyMessage(handler, 255);
    }

    @Override
    public void onPairAdded(String key, String value) {
        sendMessageWithObj(handler, 252, value);
    }

    @Override
    public void onKeyAdded(String key) {
        sendEmptyMessage(handler, 253);
    }

    @Override
    public void onMessage(String message) {
        sendMessageWithObj(handler, 254, message);
    }
}
