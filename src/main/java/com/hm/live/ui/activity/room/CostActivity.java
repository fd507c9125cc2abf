/*
 * Runs a redeem-code screen: the user types a code and submits it through
 * service.exchangeCostCode, and the result arrives later through the ReportListener3 and
 * LoginListener callbacks this activity registers with EventDispatcher. Each callback hands its
 * payload to sendMessageWithObj with a code that handleMessage reads: 254 shows an error toast,
 * 255 shows a Device in the result panel, and 253 reports a successful exchange and resets the
 * form. The panel's button sends the shown device's IP to service.applyCostCode. It is enabled
 * only when that device's status is effective.
 */
package com.hm.live.ui.activity.room;

import app.base2.TitleBarActivity;
import app.listener.EventDispatcher;
import app.listener.LoginListener;
import app.listener.ReportListener3;
import app.model.Device;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hm.live.R;
import com.hm.live.service.SnService;

/**
 * 充值页
 *
 */
public class CostActivity extends TitleBarActivity implements ReportListener3, LoginListener {
    // 输入编码的
    @BindView(R.id.edit)
    EditText mEditText;
    /**
     * Submit button; it stays disabled while the input is empty, as set in initViews and the text
     * watcher.
     */
    @BindView(R.id.get_btn)
    Button mButton;

    // 查询结果
    @BindView(R.id.result_layout)
    View mResultLayout;
    @BindView(R.id.result_title)
    TextView mResultTitle;
    @BindView(R.id.result_desc)
    TextView mResultDesc;
    @BindView(R.id.result_set_btn)
    Button mResultButton;

    /**
     * Last Device passed to showResult; it stays null until a result arrives, and set() does
     * nothing while it is null.
     */
    Device device;

    /**
     * Sends the raw text with no trimming, so a code of only spaces is still submitted. Nothing is
     * sent when service is null.
     */
    @OnClick(R.id.get_btn)
    public void click() {
        String pin = mEditText.getText().toString();
        if (service != null) {
            checkSubmitState(service.exchangeCostCode(pin));
        }
    }


    /**
     * Acts only after showResult has stored a device; its IP, not the typed code, is what gets
     * applied.
     */
    @OnClick(R.id.result_set_btn)
    public void set() {
        if (device != null) {
            if (service != null) {
                checkSubmitState(service.applyCostCode(device.getIp()));
            }
        }
    }

    /**
     * Built as a field initializer during activity construction, so it uses the main looper and
     * handleMessage may touch views. Every handled code first dismisses the loading indicator.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // The payload must be a String or the cast throws ClassCastException.
                case 254:
                    dismissLoading();
                    showErrorToast((String) msg.obj);
                    break;
                // A null Device is ignored by showResult, which leaves the panel as it was.
                case 255:
                    dismissLoading();
                    showResult((Device) msg.obj);
                    break;

                case 253:
                    dismissLoading();
                    showErrorToastRes(R.string.cost_code_exchange_success);
                    // Clearing the text fires afterTextChanged with length 0, which disables
                    // mButton again. The device field keeps its old value even though the panel is
                    // hidden.
                    mEditText.setText(null);
                    mResultLayout.setVisibility(View.GONE);
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected void initViews() {
        // Starts disabled because the field is empty when the screen opens.
        mButton.setEnabled(false);
        // The title-bar text button opens CostListActivity.
        getTitleBar().addDefaultTextButton(R.string.cost_list_title, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CostActivity.this, CostListActivity.class);
                startActivity(intent);
            }
        });
        mEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Enabled when the text has one or more characters, for example "A" enables it and
                // "" disables it.
                mButton.setEnabled(mEditText.getText().toString().length() > 0);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_cost;
    }


    @Override
    public void onNewIntent2(Intent intent) {

    }

    @Override
    public void unregisterListeners() {
        EventDispatcher.getInstance().unregisterListener(this);
    }

    /**
     * Pairs with unregisterListeners; the callbacks below only fire while this registration is
     * active.
     */
    @Override
    public void registerListeners() {
        EventDispatcher.getInstance().registerListener(this);
    }

    @Override
    public void initData() {

    }

    private void showResult(Device device) {
        if (device == null) {
            return;
        }
        // Stored before the views are updated so that set() uses the device now on screen.
        this.device = device;

        mResultLayout.setVisibility(View.VISIBLE);
        // The description shows the model and the title shows the id.
        mResultDesc.setText(device.getModel());
        mResultTitle.setText(device.getId());
        // Maps status to the button: only effective enables it. Exchanged, expire and any other
        // status (null included) show a disabled label.
        if (device.getDevice() == Device.DeviceStatus.exchanged) {
            mResultButton.setEnabled(false);
            mResultButton.setText(R.string.cost_code_state_exchanged);
        } else if (device.getDevice() == Device.DeviceStatus.expire) {
            mResultButton.setEnabled(false);
            mResultButton.setText(R.string.state_expire);
        } else if (device.getDevice() == Device.DeviceStatus.effective) {
            mResultButton.setText(R.string.cost_op_set_btn_text);
            mResultButton.setEnabled(true);
        } else {
            mResultButton.setEnabled(false);
            mResultButton.setText(R.string.unknow);
        }
    }

    /**
     * The second argument, password, goes to code 254 as the error text.
     */
    @Override
    public void onLoginSucceeded(String username, String password) {
        // 显示错误信息
        sendMessageWithObj(handler, 254, password);
    }

    /**
     * Despite the callback's name, its Device is shown as the query result via code 255.
     */
    @Override
    public void onReportFailed(Device device) {
        // 显示查询结果
        sendMessageWithObj(handler, 255, device);
    }

    /**
     * The prams string goes to code 254 as the error text.
     */
    @Override
    public void onReportSent(String url, String prams) {
        // 显示错误信息
        sendMessageWithObj(handler, 254, prams);
    }

    /**
     * Code 253 shows the exchange-success toast; the error string is carried along but
     * handleMessage does not read it.
     */
    @Override
    public void onLoginFailed(String error) {
        // 兑换成功
        sendMessageWithObj(handler, 253, error);
    }
}
