/*
 * Collects an account and phone number, asks the service for a verification code, then logs in
 * with that code, with a 60-second countdown on the code button between requests. Both requests
 * return a status code at once and report their outcome later through the UploadListener and
 * ModeListener callbacks. Those callbacks post numbered messages to a Handler, which dismisses the
 * loading dialog and then starts the countdown, shows an error, or opens SyAddrActivity. The
 * StreamStatus received in onNewIntent2 is passed on to SyAddrActivity.
 */
package com.hm.live.ui.activity.sy;

import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.hm.live.R;

import account.StreamStatus;
import app.base2.TitleBarActivity;
import device.info.DeviceInfo2;
import app.listener.ModeListener;
import app.listener.ProfileListenerRegistry;
import app.listener.UploadListener;
import app.model3.IntentKey;
import app.util3.AppUtils;
import app.util3.DeviceChecks;

public class SyLoginActivity extends TitleBarActivity implements UploadListener, ModeListener {

    @BindView(R.id.phone_edit)
    EditText mPhoneEditText;
    @BindView(R.id.account_edit)
    EditText mEditText;
    @BindView(R.id.vcode_edit)
    EditText mVcodeEditText;
    @BindView(R.id.vcode_btn)
    Button mVcodeBtn;
    /**
     * Non-null only while a countdown runs; cancelCountDown cancels and clears it.
     */
    private CountDownTimer countDownTimer;

    private void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * The disabled state shows 60 so the label matches the timer before its first tick.
     */
    private void setCodeButtonState(boolean enable) {
        mVcodeBtn.setEnabled(enable);
        if (enable) {
            mVcodeBtn.setText(R.string.get_verification_code);
        } else {
            mVcodeBtn.setText("60");
        }
    }

    private void startCountDown() {
        // Any running timer is cancelled first, so a new code request restarts the 60 seconds
        // instead of letting two timers write the same label.
        cancelCountDown();
        if (countDownTimer == null) {
            countDownTimer = new CountDownTimer(60000L, 1000L) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Whole seconds by integer division: 45,300 ms shows 45.
                    mVcodeBtn.setText(String.valueOf(millisUntilFinished / 1000));
                }

                @Override
                public void onFinish() {
                    cancelCountDown();
                    setCodeButtonState(true);
                }
            };
            setCodeButtonState(false);
            countDownTimer.start();
        }
    }

    /**
     * No-argument constructor, so the callbacks' results reach the views on the looper of the
     * thread that created the activity.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 255: verification code sent
                case 255:
                    dismissLoading();

                    startCountDown();
                    break;
                // 252 and 254: obj is the error text
                case 252:
                    dismissLoading();

                    showErrorToast((String)msg.obj);
                    break;
                case 254:
                    dismissLoading();

                    showErrorToast((String)msg.obj);
                    break;
                // 253: logged in
                case 253:
                    dismissLoading();

                    Intent intent = new Intent(SyLoginActivity.this, SyAddrActivity.class);
                    // extraData may be null, which SyAddrActivity then stores as its pushInfo.
                    intent.putExtra(IntentKey.serializable.getKey(), extraData);
                    startActivity(intent);

                    finish();
                    break;
            }
        }
    };

    @Override
    public void releaseResources() {
        ProfileListenerRegistry.getInstance().unregister(this);
        handler.removeCallbacksAndMessages(null);

        // Keeps onTick and onFinish from writing to the code button after release.
        cancelCountDown();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_sy_login;
    }

    @Override
    public void registerListeners() {
        ProfileListenerRegistry.getInstance().register(this);
    }

    @OnClick(R.id.vcode_btn)
    public void clickCode() {
        // Calls too soon after the previous one, by checkClickInterval, are ignored; clickGet has
        // no such gate.
        if (!checkClickInterval())
            return;

        // Trimmed fields are checked account first, so with both blank only the account hint
        // shows.
        String account = mEditText.getText().toString().trim();
        if(AppUtils.isBlank(account)){
            showErrorToastRes(R.string.third_account_sy_edit_hint);
            return;
        }

        String phoneNum = mPhoneEditText.getText().toString().trim();
        if(AppUtils.isBlank(phoneNum)){
            showErrorToastRes(R.string.fill_mobile_num_hint);
            return;
        }

        if (service != null) {
            int code = service.sendSyVerifyCode(account, phoneNum);

            if (DeviceChecks.isNotSpecialState(code)) {
                showLoadingProgress(R.string.sending);
            } else {
                showSubmitFailure(code);
            }
        }
    }

    @OnClick(R.id.login_btn)
    public void clickGet() {
        String account = mEditText.getText().toString().trim();
        if(AppUtils.isBlank(account)){
            showErrorToastRes(R.string.third_account_sy_edit_hint);
            return;
        }

        String phoneNum = mPhoneEditText.getText().toString().trim();
        if(AppUtils.isBlank(phoneNum)){
            showErrorToastRes(R.string.fill_mobile_num_hint);
            return;
        }

        final String vcode = mVcodeEditText.getText().toString().trim();
        // The code is only checked for being non-empty after trimming.
        if (vcode.length() == 0) {
            showErrorToastRes(R.string.verification_code_can_be_empty);
            return;
        }

        if (service != null) {
            int code = service.loginSy(account, phoneNum, vcode);

            if (DeviceChecks.isNotSpecialState(code)) {
                showLoadingProgress(R.string.processing);
            } else {
                showSubmitFailure(code);
            }
        }
    }

    @Override
    protected void initViews() {

    }

    @Override
    public void loadData() {
        // Prefills account and phone from the stored login, if any.
        if(service != null){
            DeviceInfo2 userInfo = service.getSyUserInfo();
            if(userInfo != null){
                mEditText.setText(userInfo.getDeviceId());
                mPhoneEditText.setText(userInfo.getPhoneNumber());
            }
        }
    }

    @Override
    public void onUploadDone(String url) {
        // Code sent: message 255 starts the countdown.
        sendEmptyMessage(handler, 255);
    }

    @Override
    public void onUploadNamed(String name, String url) {
        // Send failure: url is shown as the error text.
        sendMessageWithObj(handler, 254, url);
    }

    @Override
    public void onModeChanged(DeviceInfo2 userInfo) {
        // Login success; the passed user info is not used here.
        sendEmptyMessage(handler, 253);
    }

    @Override
    public void onModeDetails(String locale, String nickname, String introduction) {
        // Login failure: introduction is shown as the error text.
        sendMessageWithObj(handler, 252, introduction);
    }
    private StreamStatus extraData;

    @Override
    public void onNewIntent2(Intent intent) {
        extraData = (StreamStatus)intent.getSerializableExtra(IntentKey.serializable.getKey());
    }
}
