/*
 * Recharge screen: the user taps one of the fixed PayAmount values or types a whole amount,
 * confirms it in a popup, and is sent on to a payment screen. Amounts are multiplied by 100 before
 * the confirmation. If in-app pay is available, the confirm step asks the service for a recharge
 * order and waits for a wallet callback; otherwise it opens PayActivity directly. When functions
 * are enabled, function records are loaded, and tapping one that is not permanently active opens
 * RechargeFuncActivity for a result.
 */
package com.hm.live.ui.activity.settings;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.hm.live.R;
import com.hm.live.mode.cost.WXRechargeInfo;
import com.hm.live.mode.func.FunctionRecord;
import com.hm.live.service.SnService;
import com.hm.live.ui.widgets.EmptyLayout;
import com.hm.live.ui.widgets.ConfirmDialog;

import payamount.PayAmount;

import java.util.ArrayList;
import java.util.List;

import app.base2.TitleBarActivity;

import app.model3.IntentKey;

import app.adapter.OnItemActionListener;

import app.util2.SourceHelper;
import app.util2.LayoutSizing;

import app.listener.FunctionListCallback;
import app.listener.WalletListener;
import app.listener.FunctionEventDispatcher;

import app.util3.AppUtils;
import app.util3.HmLogger;
import app.util3.DeviceChecks;

import app.wechat.PayHelper;

import app.config2.AppConfig;

/**
 * 充值界面
 */
public class RechargeActivity extends TitleBarActivity implements WalletListener,
        FunctionListCallback {

    /**
     * Six views. initViews fills one per PayAmount value by index, so there must be no more
     * amounts than views.
     */
    @BindViews({
            R.id.pay0,
            R.id.pay1,
            R.id.pay2,
            R.id.pay3,
            R.id.pay4,
            R.id.pay5, })
    TextView[] mPayViews;

    @BindView(R.id.edit)
    EditText mEditText;

    @BindView(R.id.fun_layout)
    View mFunLayout;

    @BindView(R.id.empty)
    EmptyLayout emptyLayout;

    @BindView(R.id.recycleview)
    RecyclerView mRecyclerView;

    /**
     * Set once the service accepts a recharge request and cleared when its result message is
     * handled. Wallet callbacks that arrive while it is false are ignored.
     */
    boolean payPending;
    PayAmount[] payTypes;

    List<FunctionRecord> functions = new ArrayList<FunctionRecord>();

    FunctionListAdapter functionAdapter;

    /**
     * Blank, non-numeric, out-of-range, zero or negative input all get the same toast. A valid
     * entry of 5 is confirmed as 500.
     */
    @OnClick(R.id.set_btn)
    public void set() {
        String str = mEditText.getText().toString();
        if (AppUtils.isBlank(str)) {
            showErrorToastRes(R.string.hint_recharge_pay);
        } else {
            try {
                long value = Long.valueOf(str);
                if (value <= 0) {
                    showErrorToastRes(R.string.hint_recharge_pay);
                    return;
                }
                showPayConfirm(value * 100);
            } catch (Exception e) {
                e.printStackTrace();
                showErrorToastRes(R.string.hint_recharge_pay);
            }
        }
    }

    /**
     * Undoes the registration made in getId by removing this screen from function events.
     */
    @Override
    public void onCreate2() {
        // 功能事件
        FunctionEventDispatcher.getInstance().removeListener(this);
    }

    @Override
    public int getBitrate() {
        return R.layout.activity_recharge;
    }

    @Override
    public void getId() {
        // 功能事件
        FunctionEventDispatcher.getInstance().addListener(this);
    }

    @Override
    public void getIp() {
    }

    @Override
    protected void initViews() {
        emptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadFunctions();
            }
        });

        functionAdapter = new FunctionListAdapter(this, functions);
        LayoutSizing.setupLinearLayout(this, mRecyclerView, functionAdapter);
        functionAdapter.setActivityListener(new OnItemActionListener() {

            @Override
            public void onItemClick(View target, int position, Object data) {
                FunctionRecord record = (FunctionRecord) data;
                // Permanently active records do nothing when tapped. The others open their detail
                // screen with request code 255, which onActivityResult checks.
                if (record.isActivePermanent()) {
                    return;
                }
                Intent intent = new Intent(RechargeActivity.this, RechargeFuncActivity.class);
                intent.putExtra(IntentKey.parcelable.getKey(), record);
                startActivityForResult(intent, 255);
            }

        });

        // Each view shows its amount plus the unit and, on tap, confirms that amount times 100.
        // The 100L literal makes the product a long.
        payTypes = PayAmount.values();
        for (int i = 0; i < payTypes.length; i++) {
            mPayViews[i].setText(payTypes[i].getAmount() + getString(R.string.wallet_pay_unit));
            final int index = i;
            mPayViews[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPayConfirm(payTypes[index].getAmount() * 100L);
                }
            });
        }
        // attach is the Long that showPayConfirm stored with setData.
        setPopupCallback(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm(
                    Dialog dialog, Object attach) {
                dialog.dismiss();
                Long recharge = (Long) attach;

                HmLogger.logDebug(getClassTag(), "recharge:" + recharge);
                if (PayHelper.isAppPayAvailable(getApplicationContext())) {
                    handleWalletPay(recharge.longValue());
                } else {
                    startPay(recharge.longValue());
                }
            }

            @Override
            public void onCancel(Dialog dialog, Object attach) {
                dialog.dismiss();
            }
        });


        // With functions disabled the function section is hidden and nothing is loaded.
        if (!AppConfig.functionsEnabled) {
            mFunLayout.setVisibility(View.GONE);
        } else {
            mFunLayout.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.VISIBLE);
            loadFunctions();
        }
    }

    /**
     * payPending is set only when the submit is accepted, so after a refused submit later wallet
     * callbacks are ignored. Without a service the method does nothing.
     */
    private void handleWalletPay(long recharge) {
        SnService service = this.service;
        if (service != null) {
            int submit = service.requestRecharge(recharge);
            checkSubmitState(submit);
            if (DeviceChecks.isNotSpecialState(submit)) {
                payPending = true;
            }
        }
    }

    /**
     * recharge is already multiplied by 100. formatAmount renders it for the message, and the same
     * value is attached to the dialog for onConfirm.
     */
    private void showPayConfirm(long recharge) {
        getPopupDialog().setMessage(
                getString(R.string.prompt_recharge_pay,
                        SourceHelper.formatAmount(recharge) + getString(R.string.wallet_pay_unit)));
        getPopupDialog().setData(recharge);
        getPopupDialog().setNegativeText(R.string.no);
        getPopupDialog().setPositiveText(R.string.wallet_btn_recharge);
        showPopup();
    }

    @Override
    public void onNewIntent2(Intent intent) {
    }

    /**
     * Each service callback is forwarded to the handler as a message: 252 function text, 253
     * function list, 254 wallet message, 255 recharge order.
     */
    @Override
    public void onFunctionText(String message) {
        sendMessageWithObj(handler, 252, message);
    }

    @Override
    public void onFunctionList(List<FunctionRecord> functions) {
        sendMessageWithObj(handler, 253, functions);
    }

    /**
     * When the submit is accepted and the empty layout is showing, that layout switches to error
     * type 2. A refused submit shows the failure instead.
     */
    private void loadFunctions() {
        SnService service = this.service;
        if (service != null) {
            int submit = service.requestFunctionList();
            if (DeviceChecks.isNotSpecialState(submit)) {
                if (emptyLayout.isShowing()) {
                    emptyLayout.setErrorType(2);
                }
            } else {
                showSubmitFailure(submit);
            }
        }
    }

    @Override
    public void onWalletRecharge(long recharge, WXRechargeInfo info) {
        if (payPending) {
            sendMessageWithObj(handler, 255, info);
        }
    }

    @Override
    public void onWalletChanged(long recharge, String message) {
        if (payPending) {
            sendMessageWithObj(handler, 254, message);
        }
    }

    /**
     * Handles messages on the thread that created the activity, where the views may be changed.
     */
    private Handler handler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 253:
                    List<FunctionRecord> mFunctions = (List<FunctionRecord>) msg.obj;
                    emptyLayout.setVisibility(View.GONE);
                    // The existing list is refilled rather than replaced, so the adapter built
                    // over functions keeps the same instance.
                    functions.clear();
                    functions.addAll(mFunctions);
                    functionAdapter.setItems(functions);
                    break;
                case 252:
                    // Function errors appear only while the function section is visible. An empty
                    // layout that is still showing switches to error type 7.
                    if (mFunLayout.getVisibility() == View.VISIBLE) {
                        if (emptyLayout.isShowing()) {
                            emptyLayout.setErrorType(7);
                        }
                        showErrorToast((String) msg.obj);
                    }
                    break;
                case 255:
                    // Both wallet outcomes clear payPending and dismiss the loading indicator
                    // before acting.
                    payPending = false;
                    dismissLoading();
                    WXRechargeInfo info = (WXRechargeInfo) msg.obj;
                    startWxPay(info);
                    break;
                case 254:
                    payPending = false;
                    dismissLoading();
                    showErrorToast((String) msg.obj);
                    break;
            }
        }
    };

    /**
     * Both payment routes finish this screen right after starting the next one.
     */
    private void startWxPay(WXRechargeInfo info) {
        Intent intent = new Intent(this, AppPayActivity.class);
        intent.putExtra(IntentKey.parcelable.getKey(), info);
        startActivity(intent);

        finish();
    }

    private void startPay(long recharge) {
        Intent intent = new Intent(this, PayActivity.class);
        intent.putExtra(IntentKey.data.getKey(), recharge);
        startActivity(intent);

        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 255 is the function detail screen. Success there closes this screen as well; any
        // other result keeps it open.
        if (requestCode == 255) {
            if (resultCode == RESULT_OK) {
                // 成功了，就关闭
                finish();
            }
        }
    }
}
