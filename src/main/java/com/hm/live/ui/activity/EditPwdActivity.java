/*
 * Changes the login password through the service and reports the outcome asynchronously. modify
 * validates the two entries and calls service.changePassword, and an accepted request shows a
 * loading indicator. The result comes back through StatusListener, which posts message 254 (error
 * text) or 255 (success) so the handler dismisses the indicator on its own thread. getId registers
 * with CallbackDispatcher and onCreate2 unregisters.
 */
package com.hm.live.ui.activity;

import app.util2.UrlUtils;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.hm.live.R;
import com.hm.live.service.SnService;

import app.base2.TitleBarActivity;

import app.listener.StatusListener;
import app.listener.CallbackDispatcher;

import app.util3.AppUtils;
import app.util3.DeviceChecks;

/**
 * 修改登陆密码
 */
public class EditPwdActivity extends TitleBarActivity implements StatusListener {

    @BindView(R.id.new_pwd_edit)
    EditText mEditText;
    @BindView(R.id.new_pwd_again_edit)
    EditText mAgainEdit;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                default:
                    break;
                case 254: {
                    dismissLoading();
                    String error = (String) msg.obj;
                    showErrorToast(error);
                }
                break;
                // On success the screen also closes after the toast.
                case 255: {
                    dismissLoading();
                    showErrorToastRes(R.string.toast_success_edit);
                    finish();
                }
                break;
            }
        }
    };

    @Override
    public void onStatusText(String err) {
        sendMessageWithObj(handler, 254, err);
    }

    @Override
    public void onStatus() {
        sendEmptyMessage(handler, 255);
    }

    @Override
    public void onCreate2() {
        CallbackDispatcher.getInstance().unregister(this);
    }

    @Override
    public int getBitrate() {
        return R.layout.activity_edit_pwd;
    }

    @Override
    public void getId() {
        CallbackDispatcher.getInstance().register(this);
    }

    @Override
    public void getIp() {

    }

    @Override
    protected void initViews() {
    }

    @Override
    public void onNewIntent2(Intent intent) {
    }

    @OnClick(R.id.set_btn)
    public void modify() {
        String pwd1 = mEditText.getText().toString();
        String pwd2 = mAgainEdit.getText().toString();
        // Equality is checked first, so two empty fields pass it and then hit the blank check. For
        // example, "abc" and "abd" shows diff_pwd, while "" and "" shows hint_new_pwd.
        if (!AppUtils.equalsNullSafe(pwd1, pwd2)) {
            showErrorToastRes(R.string.diff_pwd);
            return;
        } else if (AppUtils.isBlank(pwd1)) {
            showErrorToastRes(R.string.hint_new_pwd);
            return;
        } else if (!UrlUtils.isValidAccount(pwd1)) {
            showErrorToast(String.format(getString(R.string.toast_s_illegal_char), getString(R.string.new_pwd)));
            return;
        }
        // With no service, the click does nothing and shows no message.
        if (service != null) {
            // A code that isNotSpecialState accepts means the answer will arrive through onStatus
            // or onStatusText. Any other code is reported at once, and no loading indicator is
            // shown.
            int code = service.changePassword(pwd1);
            if (DeviceChecks.isNotSpecialState(code)) {
                showLoading();
            } else {
                showSubmitFailure(code);
            }
        }
    }

}
