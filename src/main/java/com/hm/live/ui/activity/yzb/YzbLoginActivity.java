/*
 * Phone-number login screen that uses a verification code and also links to QR login. Taps call
 * the service's requestVerifyCode or loginWithCode and show a progress dialog. Results come back
 * through listener callbacks, which post numbered messages to handler so every UI change runs on
 * its thread. Message 255 starts a 60-second countdown on the code button, and 252 and 254 show
 * the message as a toast. Message 253 opens YzbAddrActivity with the StreamStatus read in
 * handleIntent, then finishes. onRelease unregisters the listeners, drops pending messages and
 * stops the countdown.
 */
package com.hm.live.ui.activity.yzb;

import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.hm.live.R;

import app.base2.TitleBarActivity;
import app.listener.AccountListener2;
import app.listener.AlertListener;
import app.listener.ImListenerRegistry;
import app.listener.ResourceChangeListener;
import app.liveinfo.LiveSessionInfo;
import app.model3.IntentKey;
import app.util3.AppUtils;
import app.util3.DeviceChecks;

import account.StreamStatus;

public class YzbLoginActivity extends TitleBarActivity implements AlertListener, ResourceChangeListener, AccountListener2 {

    @BindView(R.id.phone_edit)
    EditText mPhoneEditText;
    @BindView(R.id.vcode_edit)
    EditText mVcodeEditText;
    @BindView(R.id.vcode_btn)
    Button mVcodeBtn;

    private CountDownTimer countDownTimer;
    /**
     * Read from the launching Intent in handleIntent and passed on unchanged to YzbAddrActivity on
     * success. It stays null if the extra is absent.
     */
    private StreamStatus loginUser;

    // 252/254: show error text, 253: logged in, 255: verification code sent
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each case first closes the loading dialog opened by clickCode or clickGet. Codes not
            // listed are ignored.
            switch (msg.what){
                case 252:
                    dismissLoading();
                    showToast((String) msg.obj);
                    break;
                case 253:
                    dismissLoading();
                    // The StreamStatus from handleIntent goes out as the serializable extra.
                    // Finishing afterwards takes the login screen off the back stack.
                    Intent it = new Intent(YzbLoginActivity.this, YzbAddrActivity.class);

                    it.putExtra(IntentKey.serializable.getKey(), loginUser);
                    YzbLoginActivity.this.startActivity(it);
                    YzbLoginActivity.this.finish();
                    break;
                case 254:
                    dismissLoading();
                    showToast((String)msg.obj);
                    break;
                case 255:
                    dismissLoading();
                    startCountDown();
                    break;
            }

        }
    };

    /**
     * Cancels the timer and sets it to null, so the null check in startCountDown always builds a
     * new timer.
     */
    private void stopCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    private void setVcodeButtonState(boolean enable) {
        mVcodeBtn.setEnabled(enable);
        if (enable) {
            mVcodeBtn.setText(R.string.get_verification_code);
        } else {
            // The disabled label starts at "60", matching the countdown length, until the first
            // tick replaces it.
            mVcodeBtn.setText("60");
        }
    }

    private void startCountDown() {
        stopCountDown();
        if (countDownTimer == null) {
            // 60 000 ms in total with a tick every 1 000 ms. onTick shows the whole seconds left,
            // so 59 400 ms remaining displays "59".
            countDownTimer = new CountDownTimer(60 * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    mVcodeBtn.setText(String.valueOf(millisUntilFinished / 1000));
                }

                @Override
                public void onFinish() {
                    // When the countdown ends, the timer is dropped and the button is enabled
                    // again with its original label, so another code can be requested.
                    stopCountDown();
                    setVcodeButtonState(true);
                }
            };
            setVcodeButtonState(false);
            countDownTimer.start();
        }
    }

    @Override
    public void onResourceChanged(LiveSessionInfo sessionInfo) {
        // A resource change is treated as a successful login, the same as onAccountUpdated.
        sendEmptyMessage(handler, 253);
    }

    @Override
    public void onResourceMessage(String sessionId, String status, String message) {
        // The server message rides in msg.obj and the handler shows it as a toast.
        sendMessageWithObj(handler, 252, message);
    }

    @Override
    public void onAlert(String message) {
        // The alert text is ignored. This only signals that the code was sent, which starts the
        // countdown.
        sendEmptyMessage(handler, 255);
    }

    @Override
    public void onRelease() {
        ImListenerRegistry.getInstance().unregister(this);
        // A null token removes every pending message, so no handler case runs after release, such
        // as starting an activity from a finished screen.
        handler.removeCallbacksAndMessages(null);
        stopCountDown();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_yzb_login;
    }

    @Override
    protected void initViews() {

    }

    @Override
    public void registerListeners() {
        ImListenerRegistry.getInstance().register(this);
    }

    @OnClick(R.id.vcode_btn)
    public void clickCode(){
        // Nothing is sent unless checkClickInterval() passes (taps 300 ms apart).
        if(!checkClickInterval()){
            return;
        }
        // The number is trimmed first, so a field holding only spaces counts as blank.
        final String name = mPhoneEditText.getText().toString().trim();
        if (AppUtils.isBlank(name)) {
            showToastRes(R.string.fill_mobile_num_hint);
            return;
        }
        if(service != null) {
            int nret = service.requestVerifyCode(name);
            // isNotSpecialState decides whether the request was accepted. If it was, the loading
            // dialog waits for a callback; if not, showSubmitFailure reports the returned code.
            // When service is null the tap does nothing.
            if (DeviceChecks.isNotSpecialState(nret)) {
                showLoadingProgress(R.string.sending);
            } else {
                showSubmitFailure(nret);
            }
        }
    }

    @OnClick(R.id.login_btn)
    public void clickGet(){
        final String name = mPhoneEditText.getText().toString().trim();
        if (AppUtils.isBlank(name)) {
            showToastRes(R.string.fill_mobile_num_hint);
            return;
        }
        final String code = mVcodeEditText.getText().toString().trim();
        // The code is trimmed too, so an entry of only spaces is rejected here.
        if(code.length() == 0){
            showToastRes(R.string.verification_code_can_be_empty);
            return;
        }
        if(service != null) {
            int nret = service.loginWithCode(name, code);
            if (DeviceChecks.isNotSpecialState(nret)) {
                showLoadingProgress(R.string.processing);
            } else {
                showSubmitFailure(nret);
            }
        }
    }

    @Override
    public void initData() {
        if(service!=null)
        {
            // Fills the phone field from the stored session's id, if a session exists.
            LiveSessionInfo l = service.getYzbSession();
            if(l != null)
            {
                mPhoneEditText.setText(l.getSessionId());
            }
        }
    }

    @Override
    public void handleIntent(Intent intent) {
        loginUser = (StreamStatus)intent.getSerializableExtra(IntentKey.serializable.getKey());
    }

    @Override
    public void onAccountChanged(String from, String to) {

    }

    @Override
    public void onAccountUpdated(String accoutId, LiveSessionInfo sessionInfo) {
        // An account update counts as success and follows the same 253 path as onResourceChanged.
        sendEmptyMessage(handler, 253);
    }

    @OnClick(R.id.qr_login_btn)
    public void qrlogin(){
        // This screen stays on the back stack underneath the QR dialog.
        Intent it = new Intent(this, YzbDialogQRCode.class);
        startActivity(it);
    }

    @Override
    public void onNotify(String serial, String message) {
        // The notification text is shown as a toast through message 254.
        sendMessageWithObj(handler, 254, message);
    }
}
