/*
 * Collects a phone number and a verification code, then submits them through service either as a
 * trial request or, in pay mode, as a payment request. Clicks start each request and show a
 * loading state. Results come back through the ReadyListener, PersonResultListener and
 * ShareInfoListener callbacks, which only post codes 250–255 to handler, and handler is where the
 * views are updated. isPayMode and protocolType, read from the intent in onNewIntent2, decide
 * which callbacks are acted on, which titles are shown and which request a click sends. getId
 * registers this activity with three event registries, and onCreate2 removes it from the same
 * three.
 */
package com.hm.live.ui.activity.v66pro;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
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
import com.hm.live.ui.widgets.ConfirmDialog;

import app.net.task.SourceType;

import app.base2.TitleBarActivity;

import app.model3.IntentKey;

import app.util2.UrlUtils;

import app.listener.EventRegistry2;
import app.listener.FunctionEventDispatcher;
import app.listener.ListenerRegistry;
import app.listener.PersonResultListener;
import app.listener.ReadyListener;
import app.listener.ShareInfoListener;

import app.util3.DeviceChecks;

public class V66VCodeActivity extends TitleBarActivity implements ReadyListener,
        PersonResultListener, ShareInfoListener {
    @BindView(R.id.account_edit)
    EditText mAccountEdit;
    @BindView(R.id.vcode_edit)
    EditText mVCodeEdit;
    @BindView(R.id.btn)
    Button mButton;
    @BindView(R.id.vcode_btn)
    Button mVCodeBtn;

    /**
     * Non-null only while a resend countdown runs; cancelTimer nulls it so the next startCountDown
     * builds a fresh timer.
     */
    private CountDownTimer countDownTimer;
    /**
     * False means trial submission and true means payment; it is set from the intent's state
     * extra, which defaults to false.
     */
    private boolean isPayMode = false;
    /**
     * Only v66pro lets clickBtn send a request and lets the result callbacks act; any other mode
     * changes only the pay-mode title.
     */
    V66ProtocolActivity.ProtocolMode protocolType = V66ProtocolActivity.ProtocolMode.v66pro;


    private void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * While disabled, the button shows "60" until the first onTick replaces it with the remaining
     * seconds.
     */
    private void updateVCodeButton(boolean enable) {
        mVCodeBtn.setEnabled(enable);
        if (enable) {
            mVCodeBtn.setText(R.string.get_verification_code);
        } else {
            mVCodeBtn.setText("60");
        }
    }

    /**
     * Cancels any running timer first, so countDownTimer is always null at the check below and
     * each call restarts the full 60-second count instead of stacking timers.
     */
    private void startCountDown() {
        cancelTimer();
        if (countDownTimer == null) {
            countDownTimer = new CountDownTimer(60000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Integer division truncates, so 42800 ms left shows "42".
                    mVCodeBtn.setText(String.valueOf(millisUntilFinished / 1000));
                }

                @Override
                public void onFinish() {
                    // Drops the finished timer before re-enabling the button, so the next code
                    // request starts a new one.
                    cancelTimer();
                    updateVCodeButton(true);
                }
            };
            updateVCodeButton(false);
            countDownTimer.start();
        }
    }

    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * constructs the activity. Every listener callback reaches the views only through the codes
     * handled here.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Codes 250, 252 and 254 each carry an error String in obj and differ only in
                // which callback sent them.
                case 250:
                    dismissLoading();
                    String m1 = (String) msg.obj;
                    showErrorToast(m1);
                    break;
                // Payment data is ready: passes the bundle, and protocolType as a string, to
                // V66PayActivity and finishes this screen.
                case 251:
                    dismissLoading();
                    Bundle bd = (Bundle)msg.obj;
                    Intent intent = new Intent(V66VCodeActivity.this, V66PayActivity.class);
                    intent.putExtra(IntentKey.bundle.getKey(), bd);
                    intent.putExtra(IntentKey.type.getKey(), protocolType.toString());
                    startActivity(intent);
                    finish();
                    break;
                case 252:
                    dismissLoading();
                    String m3 = (String) msg.obj;
                    showErrorToast(m3);
                    break;
                // Trial succeeded: refreshes user info when service is set, then shows a
                // one-button popup whose confirm, set in initViews, finishes the activity.
                case 253:
                    if (service != null) {
                        service.refreshUserInfo();
                    }
                    dismissLoading();
                    getPopupDialog().setMessage(R.string.v66_toast_try_success);
                    getPopupDialog().setNegativeVisibility(View.GONE);
                    getPopupDialog().setPositiveText(R.string.known);
                    showPopup();
                    break;
                case 254:
                    dismissLoading();
                    String m4 = (String) msg.obj;
                    showErrorToast(m4);
                    break;
                // Code sent: the resend countdown starts here rather than on the click, so a send
                // that never reports ready leaves the button enabled.
                case 255:
                    dismissLoading();
                    startCountDown();
                    break;
            }
        }
    };

    /**
     * Acts only in pay mode under v66pro, packing the callback's values into the bundle that code
     * 251 forwards to V66PayActivity.
     */
    @Override
    public void onShareInfoLoaded(SourceType type,String phoneNumber ,String vcode, String shareUrl,String qrcodeUrl) {
        if (protocolType == V66ProtocolActivity.ProtocolMode.v66pro) {
            if (isPayMode) {
                Bundle bd = new Bundle();
                bd.putString("phone", phoneNumber);
                bd.putString("vcode", vcode);
                bd.putString("qrcode", shareUrl);
                bd.putString("orderCode", qrcodeUrl);
                sendMessageWithObj(handler, 251, bd);
            }
        }
    }
    /**
     * Pay-mode failure path, reported as code 250.
     */
    @Override
    public void onShareInfoUpdated(SourceType type,String phoneNumber,String vcode, String message) {
        if (protocolType == V66ProtocolActivity.ProtocolMode.v66pro) {
            if (isPayMode) {
                sendMessageWithObj(handler, 250, message);
            }
        }
    }


    /**
     * Posted whatever isPayMode and protocolType are, so every such message shows as an error
     * toast.
     */
    @Override
    public void onMessage(String message) {
        sendMessageWithObj(handler, 254, message);
    }

    /**
     * Also unconditional; code 255 dismisses the loading and starts the countdown.
     */
    @Override
    public void onReady() {
        sendEmptyMessage(handler, 255);
    }


    /**
     * Trial-mode success under v66pro only; in pay mode the share-info callbacks carry the outcome
     * instead.
     */
    @Override
    public void onResult(SourceType type,String phoneNumber ,String vcode) {
        if (protocolType == V66ProtocolActivity.ProtocolMode.v66pro) {
            if (!isPayMode) {
                sendEmptyMessage(handler, 253);
            }
        }
    }

    /**
     * Trial-mode failure, reported as code 252.
     */
    @Override
    public void onResultDetailed(SourceType type,String phoneNumber,String vcode, String message) {
        if (protocolType == V66ProtocolActivity.ProtocolMode.v66pro) {
            if (!isPayMode) {
                sendMessageWithObj(handler, 252, message);
            }
        }
    }


    /**
     * Undoes the three registrations made in getId; the two methods must stay paired, registry for
     * registry.
     */
    @Override
    public void onCreate2() {
        EventRegistry2.getInstance().unregister(this);
        FunctionEventDispatcher.getInstance().removeListener(this);
        ListenerRegistry.getInstance().removeListener(this);
    }

    @Override
    public int getBitrate() {
        return R.layout.activity_v66_vcode;
    }

    @Override
    public void getId() {
        // 注册event
        EventRegistry2.getInstance().register(this);
        FunctionEventDispatcher.getInstance().addListener(this);
        ListenerRegistry.getInstance().addListener(this);
    }

    /**
     * Pay mode under v66pro gets the pay title, and pay mode under any other protocolType gets
     * dlna_btn_open. Trial mode puts the trial text on both the title and the button.
     */
    @Override
    public void getIp() {
        if (isPayMode) {
            if (protocolType == V66ProtocolActivity.ProtocolMode.v66pro) {
                getTitleBar().setTitleTag(R.string.v66_title_pay);
            } else {
                getTitleBar().setTitleTag(R.string.dlna_btn_open);
            }
            mButton.setText(R.string.next);
        } else {
            getTitleBar().setTitleTag(R.string.v66_btn_text_trial);
            mButton.setText(R.string.v66_btn_text_trial);
        }
    }


    /**
     * Callback for the code-253 success popup: cancel only closes the dialog, while confirm also
     * finishes the activity.
     */
    @Override
    protected void initViews() {
        setPopupCallback(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onCancel(Dialog dialog, Object entity) {
                dialog.dismiss();
            }

            @Override
            public void onConfirm(Dialog dialog, Object entity) {
                dialog.dismiss();
                finish();
            }
        });
    }

    /**
     * Input is trimmed, so "  " counts as empty. The checks run in order and stop at the first
     * failure: empty phone, malformed phone, then empty code.
     */
    @OnClick(R.id.btn)
    public void clickBtn() {
        String account = mAccountEdit.getText().toString().trim();
        String vcode = mVCodeEdit.getText().toString().trim();
        if (account.length() == 0) {
            showErrorToastRes(R.string.fill_mobile_num_hint);
        } else if (!UrlUtils.isPhoneNumber(account)) {
            showErrorToastRes(R.string.enter_correct_phone);
        } else if (vcode.length() == 0) {
            showErrorToastRes(R.string.verification_code_can_be_empty);
        } else {
            // Valid input under a protocolType other than v66pro, or with no service, sends
            // nothing and shows nothing.
            if (protocolType == V66ProtocolActivity.ProtocolMode.v66pro) {
                if (!isPayMode) {
                    if(null != service){
                        int state = service.requestTrial(SourceType.VirtualGuide,account,vcode);
                        // A non-special state shows a loading view that stays until a handler case
                        // dismisses it; otherwise showSubmitFailure reports the state and no
                        // loading is shown.
                        if (DeviceChecks.isNotSpecialState(state)) {
                            showLoading();
                        } else {
                            showSubmitFailure(state);
                        }
                    }

                } else {
                    if(null != service){
                        int state = service.requestPayment(SourceType.VirtualGuide,account,vcode);
                        if (DeviceChecks.isNotSpecialState(state)) {
                            showLoading();
                        } else {
                            showSubmitFailure(state);
                        }
                    }
                }
            }
        }
    }

    @OnClick(R.id.vcode_btn)
    public void clickVCode() {
        // Returns silently when checkClickInterval() rejects the click.
        if (!checkClickInterval()) {
            return;
        }
        String account = mAccountEdit.getText().toString().trim();
        // Only emptiness is checked here; the phone-format check from clickBtn is not applied
        // before requesting a code.
        if (account.length() == 0) {
            showErrorToastRes(R.string.fill_mobile_num_hint);
        } else {
            if(null != service){
                int state = service.requestVerificationCode(account);
                if (DeviceChecks.isNotSpecialState(state)) {
                    showLoadingProgress(R.string.sending);
                } else {
                    showSubmitFailure(state);
                }
            }
        }
    }

    /**
     * A missing state extra means trial mode, and a missing type extra keeps the current
     * protocolType. valueOf throws IllegalArgumentException when the type string names no
     * ProtocolMode constant.
     */
    @Override
    public void onNewIntent2(Intent intent) {
        isPayMode = intent.getBooleanExtra(IntentKey.state.getKey(), false);
        IntentKey key = IntentKey.type;
        if (intent.hasExtra(key.getKey())) {
            protocolType = V66ProtocolActivity.ProtocolMode.valueOf(intent.getStringExtra(key.getKey()));
        }
    }

}
