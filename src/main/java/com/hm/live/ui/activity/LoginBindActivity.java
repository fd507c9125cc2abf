/*
 * Binds a phone number to an account. The user types a number and requests a verification code
 * through the service, then submits that code together with the userId and token taken from the
 * intent. Service results arrive through listener callbacks, which only post messages to handler,
 * so toasts, the countdown and finishing run on the handler's looper. A sent code starts a
 * 60-second countdown that disables the code button. A completed binding notifies the service and
 * closes the screen.
 */
package com.hm.live.ui.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.hm.live.R;
import com.hm.live.service.SnService;
import com.hm.live.ui.widgets.titlebar.TitleBar;

import app.session.KuaishouLoginManager;

import app.base2.TitleBarActivity;

import app.listener.HandlerListener;
import app.listener.ListenerRegistry;
import app.listener.ReadyListener;

import app.util3.DeviceChecks;

import app.model3.IntentKey;

public class LoginBindActivity extends TitleBarActivity implements ReadyListener, HandlerListener {
    @BindView(R.id.account_edit)
    EditText mAccountEdit;
    @BindView(R.id.vcode_edit)
    EditText mVCodeEdit;
    @BindView(R.id.set_btn)
    Button mButton;
    @BindView(R.id.vcode_btn)
    Button mVCodeBtn;
    /**
     * Null whenever no countdown runs; startCountDown and cancelCountDown keep it that way.
     */
    private CountDownTimer countDownTimer;
    /**
     * Set from the intent in onNewIntent2 and passed to bindPhone; getStringExtra yields null when
     * the extra is missing.
     */
    String userId;
    String token;
    // 252/254: error text, 253: binding done, 255: verification code sent
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message m) {
            super.handleMessage(m);
            switch (m.what) {
                case 252:
                    LoginBindActivity.this.dismissLoading();
                    LoginBindActivity.this.showErrorToast((String) m.obj);
                    break;
                case 254:
                    LoginBindActivity.this.dismissLoading();
                    LoginBindActivity.this.showErrorToast((String) m.obj);
                    break;
                case 253:
                    LoginBindActivity.this.dismissLoading();
                    LoginBindActivity.this.showErrorToastRes(R.string.binding_success);
                    if (LoginBindActivity.this.service != null) {
                        LoginBindActivity.this.service.onPhoneBound();
                    }
                    LoginBindActivity.this.finish();
                    break;
                case 255:
                    LoginBindActivity.this.dismissLoading();
                    LoginBindActivity.this.startCountDown();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onReady() {
        // Posted as 255 so that the countdown starts on the handler's looper, whatever thread
        // delivers this callback.
        sendEmptyMessage(this.handler, 255);
    }

    @Override
    public void onCreate2() {
        // Tears down what this screen started: the timer, the registry entry added in getId, and
        // any pending handler messages, so no queued message reaches a finished activity.
        cancelCountDown();
        ListenerRegistry.getInstance().removeListener(this);
        this.handler.removeCallbacksAndMessages(null);
    }

    /**
     * Validates in order: an empty number shows one hint, an empty code shows another, and a null
     * service does nothing. For example, an account of " " trims to length 0 and stops at the
     * first check. When isNotSpecialState accepts the returned code, a loading dialog appears and
     * a later handler message dismisses it; otherwise showSubmitFailure reports the code.
     */
    private void submitBind() {
        String account = this.mAccountEdit.getText().toString().trim();
        String vcode = this.mVCodeEdit.getText().toString().trim();
        if (account.length() == 0) {
            showErrorToastRes(R.string.fill_mobile_num_hint);
        } else if (vcode.length() == 0) {
            showErrorToastRes(R.string.verification_code_can_be_empty);
        } else if (this.service != null) {
            int code = this.service.bindPhone(this.userId, this.token, account, vcode);
            if (DeviceChecks.isNotSpecialState(code)) {
                showLoadingProgress(R.string.processing);
            } else {
                showSubmitFailure(code);
            }
        }
    }

    
    public void release() {
    }

    @Override
    public int getBitrate() {
        // Supplies the phone-verify layout resource to the base class.
        return R.layout.activity_phone_verify;
    }

    @Override
    protected void initViews() {
        // The title bar button acts like back: it clears the stored login before finishing.
        getTitleBar().setOnTitleBtnOnClickListener(new TitleBar.OnBtnClickListener() {
            @Override
            public void onBtnClick(View v) {
                KuaishouLoginManager.getInstance(LoginBindActivity.this.app).clearLogin();
                LoginBindActivity.this.finish();
            }
        });
    }

    @Override
    public void getId() {
        ListenerRegistry.getInstance().addListener(this);
    }

    @OnClick({2131299149})
    public void clickBtn() {
        submitBind();
    }

    /**
     * The arguments are ignored; any call counts as a finished binding and posts 253.
     */
    @Override
    public void onHandleTriple(String platform, String openId, String token) {
        sendEmptyMessage(this.handler, 253);
    }

    @OnClick({2131299717})
    public void clickVCode() {
        // Proceeds only when checkClickInterval returns true. It then checks and sends the number
        // as submitBind does, but shows a sending progress instead.
        if (checkClickInterval()) {
            String account = this.mAccountEdit.getText().toString().trim();
            if (account.length() == 0) {
                showErrorToastRes(R.string.fill_mobile_num_hint);
            } else if (this.service != null) {
                int code = this.service.sendVerifyCode(account);
                if (DeviceChecks.isNotSpecialState(code)) {
                    showLoadingProgress(R.string.sending);
                } else {
                    showSubmitFailure(code);
                }
            }
        }
    }

    @Override
    public void onNewIntent2(Intent intent) {
        this.userId = intent.getStringExtra(IntentKey.id.getKey());
        this.token = intent.getStringExtra(IntentKey.token.getKey());
    }

    @Override
    public void onHandleText(String account) {
        // Both text callbacks post their string as obj, and the handler casts it back to String
        // for the toast.
        sendMessageWithObj(this.handler, 252, account);
    }

    @Override
    public void onMessage(String message) {
        sendMessageWithObj(this.handler, 254, message);
    }

    private void cancelCountDown() {
        if (this.countDownTimer != null) {
            this.countDownTimer.cancel();
            this.countDownTimer = null;
        }
    }

    private void setVCodeButtonEnabled(boolean success) {
        this.mVCodeBtn.setEnabled(success);
        if (success) {
            this.mVCodeBtn.setText(R.string.get_verification_code);
        } else {
            // Showing "60" at once makes the label match the countdown before its first tick.
            this.mVCodeBtn.setText("60");
        }
    }

    private void startCountDown() {
        // Cancelling first leaves the field null, so the null check passes and a second sent-code
        // message restarts the full 60 seconds.
        cancelCountDown();
        if (this.countDownTimer == null) {
            this.countDownTimer = new CountDownTimer(60000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Shows whole seconds by integer division; for example, 58999 ms left shows
                    // "58".
                    LoginBindActivity.this.mVCodeBtn.setText(String.valueOf(millisUntilFinished / 1000));
                }

                @Override
                public void onFinish() {
                    // Clears the finished timer so that a later startCountDown builds a new one.
                    LoginBindActivity.this.cancelCountDown();
                    LoginBindActivity.this.setVCodeButtonEnabled(true);
                }
            };
            setVCodeButtonEnabled(false);
            this.countDownTimer.start();
        }
    }

    @Override
    public void onBackPressed() {
        KuaishouLoginManager.getInstance(this.app).clearLogin();
        super.onBackPressed();
    }
}
