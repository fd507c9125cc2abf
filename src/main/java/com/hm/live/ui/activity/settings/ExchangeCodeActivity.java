/*
 * Redeems an exchange code for the FunctionRecord passed in the intent. The code is typed in or
 * filled from a scan in CaptureActivity; the get button opens a confirmation popup, and confirming
 * calls service.redeemCode. FunctionEventDispatcher reports the outcome through onFunctionRecord
 * or onFunctionPair, which post handler message 255 or 254. Success shows a notice popup and sets
 * RESULT_OK; failure shows an error toast. One popup dialog serves both steps, and its type (0 for
 * the confirmation, 1 for the success notice) decides what its buttons do.
 */
package com.hm.live.ui.activity.settings;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.hm.live.R;
import com.hm.live.mode.func.FunctionRecord;
import com.hm.live.ui.widgets.ConfirmDialog;
import com.hm.live.ui.widgets.qrcode.CaptureActivity;

import app.config2.AppConfig;

import app.base2.TitleBarActivity;

import app.model3.IntentKey;

import app.util2.PermissionUtils;

import app.util3.AppUtils;

import app.listener.FunctionEventDispatcher;
import app.listener.FunctionRecordListener;

public class ExchangeCodeActivity extends TitleBarActivity implements FunctionRecordListener {
    @BindView(R.id.tag_text)
    TextView mTagText;
    @BindView(R.id.edit)
    EditText mEditText;
    @BindView(R.id.get_btn)
    Button mButton;

    FunctionRecord functionRecord;
    /**
     * Message 255 here is unrelated to request code 255 used for the scan; the two codes are used
     * in separate places.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 255:

                    dismissLoading();
                    getPopupDialog().setMessage(getString(R.string.function_open_success));
                    getPopupDialog().setPositiveVisibility(View.GONE);
                    getPopupDialog().setNegativeText(R.string.known);
                    // Type 1 marks the popup as the success notice, so closing it in onCancel
                    // finishes the activity.
                    getPopupDialog().setType(1);
                    showPopup();
                    // The result is set at once, so leaving by any route after success still
                    // reports RESULT_OK.
                    setResult(RESULT_OK);
                    break;
                case 254:

                    dismissLoading();
                    showErrorToast((String) msg.obj);
                    break;
            }
        }
    };

    /**
     * Runs after the user confirms, and repeats the blank check first. The function's own code is
     * sent along with the typed one.
     */
    private void doExchange() {

        String code = mEditText.getText().toString();
        if (AppUtils.isBlank(code)) {
            showErrorToast(mEditText.getHint().toString());
            return;
        }
        if (service != null && functionRecord != null) {
            checkSubmitState(service.redeemCode(code, functionRecord.getCode()));
        }
    }

    private void startScan() {
        Intent intent = new Intent(ExchangeCodeActivity.this, CaptureActivity.class);
        intent.putExtra(IntentKey.type.getKey(), CaptureActivity.ScanType.Code.getValue());
        // The scan result comes back in onActivityResult under request code 255.
        startActivityForResult(intent, 255);
    }

    @Override
    public void onFunctionRecord(String code, FunctionRecord functionRecord) {
        sendEmptyMessage(handler, 255);
    }

    @Override
    public void onCreate2() {
        FunctionEventDispatcher.getInstance().removeListener(this);
    }

    @Override
    public int getBitrate() {
        return R.layout.activity_exchange_code;
    }

    @Override
    public void getId() {
        FunctionEventDispatcher.getInstance().addListener(this);
    }

    /**
     * The button is enabled by any non-empty text, yet the click still checks AppUtils.isBlank and
     * shows the hint as an error when that check holds. Without a FunctionRecord, a tap does
     * nothing.
     */
    @OnClick(R.id.get_btn)
    public void click() {
        if (AppUtils.isBlank(mEditText.getText().toString())) {
            showErrorToast(mEditText.getHint().toString());
            return;
        }
        if (functionRecord != null) {
            String name = functionRecord.getName();
            if (name == null) {
                name = "";
            }

            getPopupDialog().setMessage(getString(R.string.prompt_exchange_code, name));
            getPopupDialog().setPositiveVisibility(View.VISIBLE);
            getPopupDialog().setNegativeText(R.string.cancel);
            getPopupDialog().setPositiveText(R.string.confirm);
            // Type 0 marks the popup as the exchange confirmation, which onConfirm checks.
            getPopupDialog().setType(0);
            showPopup();
        }
    }

    @OnClick(R.id.scan_btn)
    public void clickScan() {
        // When runtime permissions are on, the scanner opens from the permission callback's
        // onComplete; otherwise it opens at once.
        if (AppConfig.RUNTIME_PERMISSIONS) {
            PermissionUtils.ensurePermissions(this, new PermissionUtils.PermissionCallback() {

                @Override
                public void onComplete() {
                    startScan();
                }
            }, PermissionUtils.PermissionType.camera);
        } else {
            startScan();
        }
    }

    @Override
    public void getIp() {
        if (functionRecord != null) {
            mTagText.setText(functionRecord.getName());
        }
    }

    @Override
    protected void initViews() {
        // The button stays disabled until the text holds at least one character; afterTextChanged
        // re-evaluates this on every edit.
        mButton.setEnabled(false);
        mEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                mButton.setEnabled(mEditText.getText().toString().length() > 0);
            }
        });
        setPopupCallback(new ConfirmDialog.ConfirmListener() {

            @Override
            public void onConfirm(Dialog dialog, Object param) {
                dialog.dismiss();
                if (getPopupDialog().getType() == 0) {
                    doExchange();
                }
            }

            @Override
            public void onCancel(Dialog dialog, Object param) {
                dialog.dismiss();
                if (getPopupDialog().getType() == 1) {
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });
    }

    @Override
    public void onNewIntent2(Intent intent) {
        functionRecord = intent.getParcelableExtra(IntentKey.parcelable.getKey());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful scan replaces the typed text; the code arrives under the path key.
        if (requestCode == 255 && resultCode == RESULT_OK) {
            String code = data.getStringExtra(IntentKey.path.getKey());
            mEditText.setText(code);
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {

            // For request 100, a non-null rationale message is shown as a tip; a null one leads
            // straight to the scanner.
            case 100:
                String message = PermissionUtils.getRationaleMessage(this, requestCode, permissions, grantResults);
                if (message != null) {
                    PermissionUtils.showPermissionTip(this, message, isResumed());
                } else {
                    startScan();
                }
                break;
        }
    }

    @Override
    public void onFunctionPair(String code, String msg) {
        sendMessageWithObj(handler, 254, msg);
    }
}
