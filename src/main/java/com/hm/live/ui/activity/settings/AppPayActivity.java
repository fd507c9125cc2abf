/*
 * Displays a recharge order passed in through the intent, sends a pay request built from that
 * order when the pay button is tapped, and reacts to the result. Pay outcomes arrive through the
 * PayCallback methods, which only post message 255 (success) or 254 (failure) to handler;
 * handleMessage then updates the views and, on success, refreshes account, privilege and cast
 * state. rechargeInfo, data and payId are filled by onNewIntent2 and read later by initViews, set
 * and stopCasting. The PayManager registration made in getId is undone in onCreate2.
 */
package com.hm.live.ui.activity.settings;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hm.live.R;
import com.hm.live.mode.cost.WXRechargeInfo;
import com.hm.live.ui.widgets.titlebar.TitleBar;

import app.config2.AppConfig;
import app.base2.TitleBarActivity;
import app.manager.PrivilegeManager;
import app.model3.IntentKey;
import app.net.task.DeviceType;
import app.util2.SourceHelper;
import app.util3.AppUtils;

import app.wechat.PayCallback;
import app.wechat.PayHelper;
import app.wechat.PayManager;

/**
 * 应用内支付
 */
public class AppPayActivity extends TitleBarActivity implements PayCallback {
    @BindView(R.id.text_name)
    TextView mNameTextView;
    @BindView(R.id.text_desc)
    TextView mDescTextView;
    @BindView(R.id.text_id)
    TextView mIdTextView;

    @BindView(R.id.pay_layout)
    View mPayLayout;
    @BindView(R.id.layout_complete)
    View mCompleteView;

    /**
     * Order details from the parcelable extra; while null, no details are shown and no pay request
     * is sent.
     */
    WXRechargeInfo rechargeInfo;

    /**
     * Optional cast type string; when present, a successful payment also refreshes cast state.
     */
    String data;

    /**
     * Optional id passed to PrivilegeManager.enableFlag after a successful payment.
     */
    String payId;

    /**
     * Set only by the success message; it makes the title button return RESULT_OK.
     */
    boolean paySuccess;

    @Override
    public int getBitrate() {
        return R.layout.activity_pay_app;
    }

    @Override
    public void onCreate2() {
        // Detaches from PayManager and drops queued success or failure messages, so no later
        // result reaches this activity's views.
        PayManager.getInstance().removeCallback(this);
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void initViews() {
        getTitleBar().setOnTitleBtnOnClickListener(new TitleBar.OnBtnClickListener() {
            @Override
            public void onBtnClick(View v) {
                // Lets the caller see RESULT_OK after a payment even when leaving through the
                // title button instead of the complete button.
                if (paySuccess) {
                    setResult(RESULT_OK);
                }
                finish();
            }
        });
        if (rechargeInfo != null) {
            mIdTextView.setText(rechargeInfo.getExtraData());
            mNameTextView.setText(SourceHelper.formatCurrency(rechargeInfo.getPrice()));
            mDescTextView.setText(rechargeInfo.getOrderId());
        }
    }

    @Override
    public void onNewIntent2(Intent intent) {
        rechargeInfo = intent.getParcelableExtra(IntentKey.parcelable.getKey());
        IntentKey key = IntentKey.data;
        if (intent.hasExtra(key.getKey())) {
            data = intent.getStringExtra(key.getKey());
        }
        key = IntentKey.id;
        if (intent.hasExtra(key.getKey())) {
            payId = intent.getStringExtra(key.getKey());
        }
    }

    @Override
    public void getId() {
        PayManager.getInstance().addCallback(this);
    }

    @Override
    public void getIp() {

    }

    @OnClick(R.id.set_btn)
    public void set() {
        if (!checkClickInterval()) {
            return;
        }
        if (rechargeInfo != null) {
            // The six order values go in the order buildPayBundle takes them; the timestamp
            // becomes a string by appending an empty string.
            Bundle bundle = PayHelper.buildPayBundle(rechargeInfo.getPartnerId(), rechargeInfo.getPrepayId(), rechargeInfo.getPackageValue(),
                    rechargeInfo.getNonceStr(), rechargeInfo.getTimestamp() + "", rechargeInfo.getSign());
            PayHelper.getInstance(getApplicationContext()).sendPayRequest(bundle);
        }
    }

    @Override
    public void onPaySuccess() {
        // Both callbacks hand off to handler, so the view changes run in handleMessage.
        sendEmptyMessage(handler, 255);
    }

    @Override
    public void onPayError(int error, String msg) {
        // The error code is dropped; only msg is carried, and case 254 shows a fixed string
        // without reading it.
        sendMessageWithObj(handler, 254, msg);
    }

    private void stopCasting() {
        if (AppConfig.privilegeEnabled) {
            PrivilegeManager.getInstance().requestMyFuncs();
        }
        if (service != null) {
            service.refreshUserInfo();
            service.refreshVipState();
            // Example: if data equals DeviceType.dlnaCastScreen's value, cast state is refreshed
            // and the DLNA cast restarted; any other non-null value only refreshes cast state.
            if (data != null) {
                service.refreshCastState();
                if (AppUtils.equalsNullSafe(data, DeviceType.dlnaCastScreen.getValue())) {
                    service.restartDlnaCast();
                }
            }
        }
        if (payId != null) {
            PrivilegeManager.getInstance().enableFlag(payId);
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 254:
                    showToastRes(R.string.wx_pay_errcode_fail);
                    break;
                case 255:
                    // Set before the layouts switch, so the title button returns RESULT_OK from
                    // here on.
                    paySuccess = true;
                    mCompleteView.setVisibility(View.VISIBLE);
                    mPayLayout.setVisibility(View.GONE);
                    stopCasting();
                    break;
            }
        }
    };

    @OnClick(R.id.btn2)
    public void complete() {
        // Always reports RESULT_OK, unlike the title button.
        setResult(RESULT_OK);
        finish();
    }
}
