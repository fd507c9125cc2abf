/*
 * Collects an email address and password and submits them either as a new registration or as a
 * password change, chosen by a boolean flag in the launching intent. In register mode the submit
 * button stays disabled until the agreement checkbox is ticked. In the other mode the agreement
 * row is hidden and the title and button switch to the reset wording. clickBtn validates the
 * input, calls service, and shows a progress indicator when DeviceChecks.isNotSpecialState accepts
 * the returned code. Outcomes arrive through the ListenerRegistry callbacks, which post codes to
 * mHandler so the toast or success popup is shown from the handler's looper, whatever thread the
 * callback ran on.
 */
package com.hm.live.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hm.live.R;
import com.hm.live.ui.widgets.ConfirmDialog;

import app.base2.TitleBarActivity;

import app.model3.IntentKey;

import app.manager.IntentHelper;

import app.util2.LiveUtils;
import app.util2.UrlUtils;

import app.listener.ListenerRegistry;
import app.listener.PairStringCallback;
import app.listener.TripleEventListener;

import app.util3.DeviceChecks;

public class RegisterMailActivity extends TitleBarActivity implements TripleEventListener, PairStringCallback {

    @BindView(R.id.register_btn)
    Button mButton;

    @BindView(R.id.account_edit)
    EditText mAccountEdit;//帐号输入框

    @BindView(R.id.password_edit)
    EditText mPasswordEdit;//密码输入框

    @BindView(R.id.user_protocol_lyt)
    View mProtocolView;

    @BindView(R.id.user_protocol_text)
    TextView mUserProtocolText;

    @BindView(R.id.user_protocol_check)
    CheckBox mProtocolCheck;

    /**
     * True submits a registration and false a password change; a missing extra reads as false, so
     * the screen defaults to the change-password mode.
     */
    private boolean isRegisterMode;
    /**
     * Put into the account field by getIp; stays null when the launching intent carries no such
     * extra.
     */
    private String initialAccount;

    @Override
    public void onNewIntent2(Intent intent) {
        isRegisterMode = intent.getBooleanExtra(IntentKey.flag.getKey(), false);
        initialAccount = intent.getStringExtra(IntentKey.data.getKey());
    }

    @Override
    public void onCreate2() {
        // Undoes the registration made in getId and drops any queued result messages so none is
        // handled once this has run.
        ListenerRegistry.getInstance().removeListener(this);
        mHandler.removeCallbacksAndMessages(null);
    }


    @Override
    public int getBitrate() {
        return R.layout.activity_register_mail;
    }

    @Override
    public void getId() {
        // Registering here is what routes the four result callbacks below to this screen.
        ListenerRegistry.getInstance().addListener(this);
    }

    @Override
    public void getIp() {

        // The agreement and privacy links are appended to whatever text the view already holds, so
        // each call adds to it rather than replacing it.
        LiveUtils.appendClickableLink(mUserProtocolText, getString(R.string.user_agreement), new LiveUtils.OnClickCallback() {
            @Override
            public void onClick() {
                IntentHelper.openPage(RegisterMailActivity.this, IntentHelper.Destination.protocol);
            }
        });
        // Separator between the two appended links.
        mUserProtocolText.append("、");

        LiveUtils.appendClickableLink(mUserProtocolText, getString(R.string.privacy_policy), new LiveUtils.OnClickCallback() {
            @Override
            public void onClick() {
                IntentHelper.openPage(RegisterMailActivity.this, IntentHelper.Destination.policy);
            }
        });

        // In the change-password mode the button is usable at once because there is no agreement
        // to accept.
        if (!isRegisterMode) {
            getTitleBar().setTitleTag(R.string.reset_password);
            mButton.setText(R.string.modify);
            mProtocolView.setVisibility(View.GONE);
            mButton.setEnabled(true);
        } else {
            mProtocolCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Keeps the button's enabled state equal to the checkbox: ticking enables
                    // submit and unticking disables it again.
                    mButton.setEnabled(isChecked);
                }
            });
            // Start disabled and unticked so a register request can only be sent after the user
            // ticks the agreement.
            mButton.setEnabled(false);
            mProtocolCheck.setChecked(false);
            mProtocolView.setVisibility(View.VISIBLE);
        }
        mAccountEdit.setText(initialAccount);
    }


    @OnClick(R.id.register_btn)
    public void clickBtn() {
        // Both values are trimmed, so leading or trailing spaces never reach the service or the
        // checks below.
        String account = mAccountEdit.getText().toString().trim();
        String password = mPasswordEdit.getText().toString().trim();

        // Checks run in order and the first failure shows its own toast and returns, e.g. an empty
        // account never reaches the email-format check.
        if (account.length() == 0) {
            showErrorToastRes(R.string.fill_mail_hint);
            return;
        }
        if (!UrlUtils.isEmail(account)) {
            showErrorToast(getString(R.string.format_error_s, getString(R.string.mail)));
            return;
        }
        if (password.trim().length() == 0) {
            showErrorToastRes(R.string.password_can_be_empty);
            return;
        }

        // The password is checked with the same UrlUtils.isValidAccount rule, not a separate
        // password rule.
        if (!UrlUtils.isValidAccount(password)) {
            showErrorToastRes(R.string.password_format_is_wrong);
            return;
        }
        // With no service the click does nothing and no message is shown.
        if (service != null) {
            int result;
            if (isRegisterMode) {
                result = service.registerAccount(account, password);
            } else {
                result = service.modifyPassword(account, password);
            }
            // An accepted code means the request was sent and the result will come through a
            // callback; any other code is shown at once as a failure.
            if (DeviceChecks.isNotSpecialState(result)) {
                showLoadingProgress(isRegisterMode ? R.string.registering : R.string.modifying);
            } else {
                showSubmitFailure(result);
            }

        }
    }

    /**
     * Codes 246 and 252 carry an error string in obj and end in a toast; 247 and 253 end in a
     * popup with only its positive button shown.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 246: {
                    dismissLoading();
                    showErrorToast((String) msg.obj);
                    break;
                }
                case 247: {
                    dismissLoading();
                    getPopupDialog().setMessage(R.string.edit_mail_password_success);
                    getPopupDialog().setNegativeVisibility(View.GONE);
                    getPopupDialog().setPositiveText(R.string.known);
                    showPopup();
                    break;
                }
                case 252: {
                    dismissLoading();
                    showErrorToast((String) msg.obj);
                    break;
                }
                case 253: {
                    dismissLoading();
                    getPopupDialog().setMessage(R.string.register_success_mail);
                    getPopupDialog().setNegativeVisibility(View.GONE);
                    getPopupDialog().setPositiveText(R.string.known);
                    showPopup();
                    break;
                }
            }
        }
    };

    @Override
    public void onTriple(String deviceSn, String act, String value) {
        // Only value is passed on as the error text; deviceSn and act are ignored.
        sendMessageWithObj(mHandler, 246, value);
    }

    @Override
    public void onPair(String deviceSn, String oldPwd) {
        // Password-change success; no data is passed, only the code.
        sendEmptyMessage(mHandler, 247);

    }

    @Override
    public void onPairEvent(String deviceSn, String account) {
        // Registration success; the account argument is not used.
        sendEmptyMessage(mHandler, 253);
    }

    @Override
    public void onTripleEvent(String deviceSn, String valAccount, String errMsg) {
        // Registration failure; errMsg becomes the toast text via code 252.
        sendMessageWithObj(mHandler, 252, errMsg);
    }

    @Override
    protected void initViews() {
        // Confirm closes the screen with no result; cancel returns RESULT_OK with the current
        // account text under IntentKey.data before closing.
        setPopupCallback(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm(Dialog dialog, Object data) {
                dialog.dismiss();
                RegisterMailActivity.this.finish();
            }

            @Override
            public void onCancel(Dialog dialog, Object data) {
                dialog.dismiss();
                Intent intent = new Intent();
                intent.putExtra(IntentKey.data.getKey(), mAccountEdit.getText().toString());
                setResult(RESULT_OK, intent);
                RegisterMailActivity.this.finish();
            }
        });
    }
}
