/*
 * Shows one purchasable function with its unit price, optional discount text and a quantity the
 * user adjusts; it keeps a live total and starts payment after a confirm dialog. In-app pay is
 * used when PayHelper reports it available: an order is requested through service, and replies
 * come back through the RechargeListener methods. Those replies are accepted only while
 * awaitingPayment is set and are posted to resultHandler, which opens AppPayActivity with the
 * order or PayActivity with the paid result. Without in-app pay the user goes straight to
 * PayActivity. getId registers this activity with FunctionEventDispatcher and onCreate2 removes
 * it.
 */
package com.hm.live.ui.activity.settings;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hm.live.R;
import com.hm.live.mode.cost.WXRechargeInfo;
import com.hm.live.mode.func.FunctionRecord;
import com.hm.live.ui.widgets.ConfirmDialog;

import app.net.task.DeviceType;

import app.base2.TitleBarActivity;

import app.model3.IntentKey;

import app.util2.SourceHelper;
import app.util2.VipHelper;

import app.listener.RechargeListener;
import app.listener.FunctionEventDispatcher;

import app.util3.HmLogger;
import app.util3.AppUtils;

import app.wechat.PayHelper;

public class RechargeFuncActivity extends TitleBarActivity implements RechargeListener {

    @BindView(R.id.text_all)
    TextView mAllTextView;
    @BindView(R.id.text_name)
    TextView mNameTextView;
    @BindView(R.id.text_desc)
    TextView mDescTextView;
    @BindView(R.id.text_value)
    TextView mValueTextView;
    @BindView(R.id.text_discount)
    TextView mDiscountTextView;
    @BindView(R.id.btn_add)
    View mAddBtn;
    @BindView(R.id.btn_sub)
    View mSubBtn;
    @BindView(R.id.text_num)
    TextView mNumTextView;
    @BindView(R.id.set_btn)
    View mSetBtn;
    @BindView(R.id.user_protocol_lyt)
    View protocolLayout;
    @BindView(R.id.user_protocol_check)
    CheckBox protocolCheck;
    @BindView(R.id.user_protocol_text)
    TextView protocolText;

    /**
     * Function being bought, taken from the intent in onNewIntent2; initViews, updateTotal, set
     * and both pay paths read it without a null check.
     */
    FunctionRecord functionRecord;
    /**
     * Set only after a purchase request is submitted, and cleared on failure or when order info
     * arrives; every RechargeListener method checks it, so dispatcher events arriving while it is
     * false are dropped.
     */
    boolean awaitingPayment;
    // Handles recharge callbacks on the main thread: 252 paid, 254 failed, 255 order created
    private Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message paramMessage) {
            super.handleMessage(paramMessage);
            switch (paramMessage.what) {
                case 254:
                    RechargeFuncActivity.this.awaitingPayment = false;
                    RechargeFuncActivity.this.dismissLoading();
                    RechargeFuncActivity.this.showErrorToast((String) paramMessage.obj);
                    break;
                case 252:
                    // A 252 message without a Bundle is ignored, and the loading indicator stays
                    // up.
                    if (paramMessage.obj == null)
                        break;
                    RechargeFuncActivity.this.dismissLoading();
                    // These keys must match the ones written in onRechargeStatus; the paid amount
                    // travels as data2 next to the function type and count.
                    Bundle bundle = (Bundle) paramMessage.obj;
                    String functionType = bundle.getString("functionType");
                    int count = bundle.getInt("count");
                    long money = bundle.getLong("money");
                    Intent intent = new Intent(RechargeFuncActivity.this, PayActivity.class);
                    intent.putExtra(IntentKey.type.getKey(), PayActivity.PayType.FunctionResult.toString());
                    intent.putExtra(IntentKey.data.getKey(), functionType);
                    intent.putExtra(IntentKey.num.getKey(), count);
                    intent.putExtra(IntentKey.data2.getKey(), money);
                    RechargeFuncActivity.this.startActivity(intent);
                    // -1 is Activity.RESULT_OK, reported to the caller before this screen closes.
                    RechargeFuncActivity.this.setResult(-1);
                    RechargeFuncActivity.this.finish();
                    break;
                case 255:
                    // The flag is cleared before leaving, so any later callback for the same order
                    // is ignored while AppPayActivity takes over.
                    RechargeFuncActivity.this.awaitingPayment = false;
                    RechargeFuncActivity.this.dismissLoading();
                    WXRechargeInfo wxRechargeInfo = (WXRechargeInfo) paramMessage.obj;
                    RechargeFuncActivity.this.startAppPay(wxRechargeInfo);
                    break;
            }
        }
    };

    /**
     * Recomputes mAllTextView as quantity times functionRecord.getDuration(), the same value
     * initViews shows as the unit price.
     */
    private void updateTotal() {
        int number = 1;
        try {
            // Text that does not parse keeps the default of 1.
            number = Integer.valueOf(this.mNumTextView.getText().toString());
        } catch (Exception e) {
        }
        // For example, quantity "3" and getDuration() 600 give 1800, which
        // SourceHelper.formatCurrency renders.
        long total = number * this.functionRecord.getDuration();
        mAllTextView.setText(SourceHelper.formatCurrency(total));
    }

    /**
     * Hands the created order and the function code to AppPayActivity and closes this screen, so
     * the purchase continues there.
     */
    private void startAppPay(WXRechargeInfo wxRechargeInfo) {
        Intent intent = new Intent(this, AppPayActivity.class);
        intent.putExtra(IntentKey.parcelable.getKey(), wxRechargeInfo);
        intent.putExtra(IntentKey.data.getKey(), functionRecord.getCode());
        startActivity(intent);
        finish();
    }

    /**
     * Reached only from the confirm dialog's positive button.
     */
    private void startPay() {
        int number = 1;
        try {
            number = Integer.valueOf(mNumTextView.getText().toString());
        } catch (Exception e) {
        }

        // With in-app pay the order answer arrives later through onRechargeInfo or
        // onRechargeResult; otherwise PayActivity receives the function code and quantity and this
        // screen finishes with RESULT_OK.
        if (PayHelper.isAppPayAvailable(getApplicationContext())) {
            // If service is null or checkSubmitState rejects the request, awaitingPayment stays
            // false and later callbacks are ignored.
            if (service != null && checkSubmitState(service.createPurchaseRequest(functionRecord.getCode(), number)))
                awaitingPayment = true;
        } else {
            Intent intent = new Intent(this, PayActivity.class);
            intent.putExtra(IntentKey.type.getKey(), PayActivity.PayType.Function.toString());
            intent.putExtra(IntentKey.data.getKey(), functionRecord.getCode());
            intent.putExtra(IntentKey.num.getKey(), number);
            startActivity(intent);
            setResult(-1);
            finish();
        }
    }

    @Override
    public void onRechargeResult(String type, int num, String errorMsg) {
        // Posts errorMsg as message 254, so the toast and the loading dismissal run through
        // resultHandler.
        if (awaitingPayment)
            RechargeFuncActivity.this.sendMessageWithObj(resultHandler, 254, errorMsg);
    }

    @Override
    public void onRechargeStatus(String funcType, int num, long totalAmount) {
        HmLogger.logDebug(getClassTag(), "onWXAppOrderFuncRechargeSuccess");
        // Packs the paid function, count and amount into a Bundle for message 252.
        if (awaitingPayment) {
            Bundle bundle = new Bundle();
            bundle.putString("functionType", funcType);
            bundle.putInt("count", num);
            bundle.putLong("money", totalAmount);
            RechargeFuncActivity.this.sendMessageWithObj(resultHandler, 252, bundle);
        }
    }

    @Override
    public void onCreate2() {
        // Removes the listener that getId adds, so the two calls must stay paired.
        FunctionEventDispatcher.getInstance().removeListener(this);
    }

    @Override
    public int getBitrate() {
        // Layout resource used for this screen.
        return R.layout.activity_recharge_function;
    }

    @Override
    public void getId() {
        FunctionEventDispatcher.getInstance().addListener(this);
    }

    @Override
    public void getIp() {
        updateTotal();

        VipHelper.setUserAgreement(this, protocolText);
        // The confirm button's enabled state follows the agreement checkbox.
        protocolCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                mSetBtn.setEnabled(isChecked);
            }
        });

        // Only the dlnaCastScreen function requires agreement first, so its box starts unchecked;
        // for every other function the row is hidden and pre-checked. The listener is registered
        // before these calls, so a state change here also updates mSetBtn.
        if (functionRecord != null && AppUtils.equalsNullSafe(functionRecord.getCode(), DeviceType.dlnaCastScreen.getValue())) {
            protocolLayout.setVisibility(View.VISIBLE);
            protocolCheck.setChecked(false);
        } else {
            protocolLayout.setVisibility(View.GONE);
            protocolCheck.setChecked(true);
        }
    }

    @Override
    protected void initViews() {
        mNameTextView.setText(functionRecord.getName());
        mDescTextView.setText(functionRecord.getDesc());
        // Unit price line: getDuration() formatted as currency, a slash, then the label string for
        // the price type.
        mValueTextView.setText(SourceHelper.formatCurrency(functionRecord.getDuration()) + "/" + getString(functionRecord.getPriceType().getResId()));

        // INVISIBLE rather than GONE keeps the discount row's space when there is no extra text.
        if (AppUtils.isBlank(functionRecord.getExtra())) {
            mDiscountTextView.setVisibility(View.INVISIBLE);
        } else {
            mDiscountTextView.setVisibility(View.VISIBLE);
            mDiscountTextView.setText(functionRecord.getExtra());
        }

        // For a permanent function the quantity buttons are hidden, so the count stays at its
        // current text.
        if (functionRecord.getPriceType() == FunctionRecord.PriceType.Permanent) {
            mAddBtn.setVisibility(View.GONE);
            mSubBtn.setVisibility(View.GONE);
        }

        // The dialog shown by set() starts payment on confirm; cancel only closes it.
        setPopupCallback(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm(Dialog dialog, Object data) {
                dialog.dismiss();
                startPay();
            }

            @Override
            public void onCancel(Dialog dialog, Object data) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onNewIntent2(Intent intent) {
        // Replaces the function from the new intent; views already filled by initViews are not
        // refreshed here.
        functionRecord = intent.getParcelableExtra(IntentKey.parcelable.getKey());
    }

    @Override
    public void onRechargeInfo(String funcType, int num, WXRechargeInfo wxRechargeInfo) {
        // Order info from the dispatcher becomes message 255, which switches to AppPayActivity.
        if (awaitingPayment)
            sendMessageWithObj(resultHandler, 255, wxRechargeInfo);
    }

    @OnClick(R.id.set_btn)
    public void set() {
        int number = 1;
        try {
            number = Integer.valueOf(mNumTextView.getText().toString());
        } catch (Exception e) {
        }
        // The quantity goes into the prompt format as a string, after the function name.
        getPopupDialog().setMessage(getString(R.string.prompt_recharge_fun_pay, functionRecord.getName(), "" + number));
        getPopupDialog().setNegativeText(R.string.no);
        getPopupDialog().setPositiveText(R.string.ok);
        showPopup();
    }

    @OnClick(R.id.btn_add)
    public void add() {
        int number = 1;
        try {
            // The increment sits inside the try, so unparsable text gives 1 rather than 2.
            number = Integer.valueOf(mNumTextView.getText().toString()) + 1;
        } catch (Exception e) {
        }
        mNumTextView.setText("" + number);
        updateTotal();
    }

    @OnClick(R.id.btn_sub)
    public void sub() {
        int number = 1;
        try {
            number = Integer.valueOf(mNumTextView.getText().toString());
        } catch (Exception e) {
        }
        // Decrements, then clamps at 1: "1" becomes 0 and is reset to 1, and unparsable text goes
        // from 1 to 0 and back to 1.
        number -= 1;
        if (number < 1) number = 1;
        mNumTextView.setText("" + number);
        updateTotal();
    }

}
