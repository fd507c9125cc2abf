/*
 * Binds a phone number to the current account from a form with mobile number, verification code
 * and password fields. The code button asks the service to send a code, and the submit button
 * validates the form and shows a protocol prompt. Only confirming that prompt runs the actual bind
 * request. Results come back through the listener callbacks, which are turned into handler
 * messages 252 to 255 so that the dialogs, toasts and countdown are updated from the handler.
 * getId registers those listeners, and onCreate2 unregisters them, stops the countdown and drops
 * any queued messages.
 */
package com.hm.live.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.hm.live.R;
import com.hm.live.service.SnService;
import com.hm.live.ui.widgets.ConfirmDialog;

import app.base2.TitleBarActivity;

import app.util2.UrlUtils;

import app.listener.CallbackDispatcher;
import app.listener.ListenerRegistry;
import app.listener.ReadyListener;
import app.listener.TripleListener;

import app.util3.DeviceChecks;

/**
 * 手机绑定
 */
public class PhoneBindActivity extends TitleBarActivity implements ReadyListener, TripleListener {

    @BindView(R.id.account_edit)
    EditText mAccountEdit;
    @BindView(R.id.password_edit)
    EditText mPasswordEdit;
    @BindView(R.id.vcode_edit)
    EditText mVCodeEdit;
    @BindView(R.id.register_btn)
    Button mButton;
    @BindView(R.id.vcode_btn)
    Button mVCodeBtn;

    private CountDownTimer countDownTimer;

    /**
     * A Handler built with no Looper attaches to the thread that creates the activity, so the
     * callbacks below post here instead of touching views directly.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Code 252 comes from onQuadReceived, with the failure text in msg.obj.
                case 252:// bind failed
                    dismissLoading();
                    showErrorToast((String) msg.obj);
                    break;
                // Code 253 comes from onTripleReceived. The service is told first, and then the
                // screen closes, so nothing after finish() relies on the views.
                case 253:// bind succeeded
                    dismissLoading();
                    showErrorToastRes(R.string.binding_success);
                    if (service != null) {
                        service.onPhoneBound();
                    }
                    finish();
                    break;
                // Code 254 comes from onMessage and is handled the same way as a bind failure: the
                // loading dialog closes and the text is shown.
                case 254:// error message
                    dismissLoading();
                    showErrorToast((String) msg.obj);
                    break;
                // Code 255 comes from onReady. It closes the "sending" dialog opened by clickVCode
                // and locks the code button for 60 seconds.
                case 255:// start the resend countdown
                    dismissLoading();
                    startCountDown();
                    break;
            }
        }
    };

    @Override
    public void onReady() {
        sendEmptyMessage(handler, 255);
    }

    @Override
    public void onCreate2() {
        // The order matters here. Listeners are unregistered before the queue is cleared, so no
        // callback can post a new message after removeCallbacksAndMessages has run.
        cancelCountDown();
        CallbackDispatcher.getInstance().unregister(this);
        ListenerRegistry.getInstance().removeListener(this);
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public int getBitrate() {
        return R.layout.activity_phone_bind;
    }

    @OnClick(R.id.register_btn)
    public void clickBtn() {
        String mobile = mAccountEdit.getText().toString().trim();
        String vcode = mVCodeEdit.getText().toString().trim();
        String password = mPasswordEdit.getText().toString().trim();
        if (mobile.length() == 0) {
            showErrorToastRes(R.string.fill_mobile_num_hint);
            return;
        }
        if (vcode.length() == 0) {
            showErrorToastRes(R.string.verification_code_can_be_empty);
            return;
        }
        if (password.trim().length() == 0) {
            showErrorToastRes(R.string.password_can_be_empty);
            return;
        }

        if (!UrlUtils.isValidAccount(password)) {
            showErrorToastRes(R.string.password_format_is_wrong);
            return;
        }
        showPopupMessage(getString(R.string.prompt_phone_user_protocol));
    }

    /**
     * Re-reads and re-checks the fields when the dialog is confirmed, instead of trusting the
     * values checked in clickBtn.
     */
    private void bindPhone() {
        String mobile = mAccountEdit.getText().toString().trim();
        String vcode = mVCodeEdit.getText().toString().trim();
        String password = mPasswordEdit.getText().toString().trim();
        if (mobile.length() == 0) {
            showErrorToastRes(R.string.fill_mobile_num_hint);
            return;
        }
        if (vcode.length() == 0) {
            showErrorToastRes(R.string.verification_code_can_be_empty);
            return;
        }
        if (password.trim().length() == 0) {
            showErrorToastRes(R.string.password_can_be_empty);
            return;
        }

        if (!UrlUtils.isValidAccount(password)) {
            showErrorToastRes(R.string.password_format_is_wrong);
            return;
        }


        // With no service nothing happens and no message is shown. If DeviceChecks accepts the
        // returned status, a loading dialog stays up until one of the handler messages dismisses
        // it. Any other status is reported through showSubmitFailure.
        if (service != null) {
            int status = service.bindMobile(mobile, password, vcode);
            if (DeviceChecks.isNotSpecialState(status)) {
                showLoadingProgress(R.string.processing);
            } else {
                showSubmitFailure(status);
            }
        }
    }

    @OnClick(R.id.vcode_btn)
    public void clickVCode() {
        // Clicks that checkClickInterval rejects are ignored silently. Only the mobile number is
        // needed to request a code.
        if (!checkClickInterval()) {
            return;
        }
        String mobile = mAccountEdit.getText().toString().trim();
        if (mobile.length() == 0) {
            showErrorToastRes(R.string.fill_mobile_num_hint);
            return;
        }
        if (service != null) {
            // Uses the same status handling as bindPhone, but with a "sending" dialog that message
            // 255 or 254 closes.
            int status = service.requestVerificationCode(mobile);
            if (DeviceChecks.isNotSpecialState(status)) {
                showLoadingProgress(R.string.sending);
            } else {
                showSubmitFailure(status);
            }
        }
    }

    @Override
    public void getId() {
        // Registers for the callbacks feeding the handler. onCreate2 removes both registrations.
        ListenerRegistry.getInstance().addListener(this);
        CallbackDispatcher.getInstance().register(this);
    }

    @Override
    public void onMessage(String msg) {
        sendMessageWithObj(handler, 254, msg);
    }

    @Override
    public void onTripleReceived(String s, String s1, String s2) {
        sendEmptyMessage(handler, 253);
    }

    @Override
    public void onQuadReceived(String s, String s1, String s2, String msg) {
        sendMessageWithObj(handler, 252, msg);
    }

    @Override
    public void getIp() {

    }

    @Override
    protected void initViews() {
        // Confirming dismisses the prompt and then submits through bindPhone. Cancelling only
        // dismisses it, so the form keeps its values.
        setPopupCallback(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm(Dialog dialog, Object o) {
                dialog.dismiss();
                bindPhone();
            }

            @Override
            public void onCancel(Dialog dialog, Object o) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Safe to call repeatedly. Nulling the field lets startCountDown build a fresh timer.
     */
    private void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    private void setVCodeButtonState(boolean enable) {
        mVCodeBtn.setEnabled(enable);
        if (enable) {// 允许点击获取验证码
            mVCodeBtn.setText(R.string.get_verification_code);
        } else {// 不允许点击获取验证码
            // Shows "60" at once, so the label is set before the first tick arrives.
            mVCodeBtn.setText("60");
        }
    }

    private void startCountDown() {
        cancelCountDown();
        // cancelCountDown has just nulled the field, so a new timer is always built and a running
        // one is replaced.
        if (countDownTimer == null) {
            countDownTimer = new CountDownTimer(60 * 1000, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    // Integer division floors the remaining time. For example, 59,400 ms left
                    // shows "59".
                    mVCodeBtn.setText(String.valueOf(millisUntilFinished / 1000));
                }

                @Override
                public void onFinish() {
                    // When the time is up, the finished timer is released and the button is
                    // re-enabled with its normal text.
                    cancelCountDown();
                    setVCodeButtonState(true);
                }
            };
            setVCodeButtonState(false);
            countDownTimer.start();
        }
    }

    @Override
    public void onNewIntent2(Intent intent) {

    }
}
