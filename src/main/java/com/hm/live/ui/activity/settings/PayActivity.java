/*
 * Runs a payment screen for six payment kinds named by PayType. onNewIntent2 reads the kind and
 * the product or amount from the intent, and getIp calls refreshPayQr to send the matching request
 * to the service. Listener callbacks, each acting only for its own PayType, post PAY_QR, PAY_ERROR
 * or PAY_SUCC_BYASSET to mHandler. PAY_QR renders the QR code and starts one-second order polling.
 * PAY_SUCC shows the completion layout and refreshes account data. onCreate2 leaves both
 * dispatchers, drops queued messages and disposes the QR task.
 */
package com.hm.live.ui.activity.settings;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import io.reactivex.rxjava3.schedulers.Schedulers;

import com.hm.live.R;

import app.net.task.DeviceType;

import app.base2.TitleBarActivity;

import app.live.model.PlanType;

import app.model3.IntentKey;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;

import io.reactivex.rxjava3.disposables.Disposable;

import app.util2.ShareUtils;
import app.util2.SourceHelper;

import app.listener.StatListener;
import app.listener.EntityListener;
import app.listener.CountListener;
import app.listener.VipEventDispatcher;
import app.listener.PairListener;
import app.listener.CountListener3;
import app.listener.HistoryListener;
import app.listener.FunctionEventDispatcher;

import app.util3.AppUtils;
import app.util3.DeviceChecks;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import app.manager.PrivilegeManager;

import app.config2.AppConfig;

public class PayActivity extends TitleBarActivity implements HistoryListener, PairListener, CountListener3, CountListener, StatListener, EntityListener {

    @BindView(R.id.layout_pay)
    View mPayLayout;
    @BindView(R.id.loadding)
    View mLoadding;
    @BindView(R.id.icon_refresh)
    View mRefreshView;
    @BindView(R.id.image)
    ImageView mImageView;
    @BindView(R.id.layout_complete)
    View mCompleteLayout;
    @BindView(R.id.text_name)
    TextView mNameTextView;
    @BindView(R.id.text_tip)
    TextView mTipsTextView;
    @BindView(R.id.text_tips2)
    TextView mTips2TextView;
    @BindView(R.id.text_pay)
    TextView mResultPayTextView;
    @BindView(R.id.text_result)
    TextView mResultTextView;
    @BindView(R.id.wx_pay)
    View mWXPay;

    /**
     * The order under payment, set from the PAY_QR bundle. checkOrderStatus needs it non-null, and
     * onPairUpdated and onFlagChanged compare incoming keys against it.
     */
    String orderCode;

    /**
     * Stays Money when the intent has no type extra. The result callbacks check it so they ignore
     * events meant for other payment kinds.
     */
    PayType payType = PayType.Money;
    /**
     * money is the amount for Money and FunctionResult, productData is the product payload,
     * productNum is the quantity (default 1), and productId is the privilege enabled after a
     * Single payment.
     */
    long money;
    String productId;
    int productNum;
    String productData;

    /**
     * Message codes handled by mHandler. They only need to differ from one another within this
     * handler.
     */
    private static final int ORDER_CHECK = 252;
    private static final int PAY_QR = 255;
    private static final int PAY_ERROR = 254;
    private static final int PAY_SUCC = 253;
    private static final int PAY_SUCC_BYASSET = 251;

    /**
     * Subscription of the QR bitmap task, disposed in onCreate2 so a pending bitmap is not
     * delivered after teardown.
     */
    private Disposable qrDisposable;
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case ORDER_CHECK:
                    // Clears any other queued checks first, so several schedulePoll calls collapse
                    // into one status request.
                    mHandler.removeMessages(ORDER_CHECK);
                    checkOrderStatus();
                    break;

                case PAY_SUCC_BYASSET:
                    // obj is the boxed long from sendPaySuccess. The amount is set before PAY_SUCC
                    // is queued, so the result text is ready when the completion layout appears.
                    Long money = (Long) msg.obj;
                    mResultTextView.setText(SourceHelper.formatCurrency(money));
                    mResultTextView.setVisibility(View.VISIBLE);
                    mResultPayTextView.setText(R.string.wallet_pay_balance_success);
                    PayActivity.this.sendEmptyMessage(mHandler, PAY_SUCC);
                    break;

                case PAY_ERROR:
                    mRefreshView.setVisibility(View.VISIBLE);
                    mLoadding.setVisibility(View.GONE);
                    mImageView.setVisibility(View.GONE);
                    showErrorToast((String) msg.obj);
                    break;

                case PAY_QR:
                    Bundle bundle = (Bundle) msg.obj;
                    mRefreshView.setVisibility(View.GONE);
                    mLoadding.setVisibility(View.GONE);
                    mImageView.setVisibility(View.VISIBLE);
                    String code = bundle.getString("code");
                    // The order code from the payment answer becomes the key for polling and for
                    // the pair and flag callbacks.
                    orderCode = bundle.getString("orderCode");
                    long money1 = bundle.getLong("money");
                    showQrCode(code);
                    mNameTextView.setText(orderCode);
                    mTipsTextView.setText(SourceHelper.formatCurrency(money1));
                    mTips2TextView.setVisibility(View.VISIBLE);
                    mWXPay.setVisibility(View.VISIBLE);
                    schedulePoll();
                    break;

                case PAY_SUCC:
                    mCompleteLayout.setVisibility(View.VISIBLE);
                    mPayLayout.setVisibility(View.GONE);
                    onPaySuccess();
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Gives one check per second: ORDER_CHECK arrives after 1000 ms and calls checkOrderStatus,
     * which may schedule the next one.
     */
    private void schedulePoll() {
        sendDelayedMessage(mHandler, ORDER_CHECK, 1000L);
    }

    /**
     * Does nothing without a service or an order code. Otherwise it asks the service about the
     * order and schedules another check only when isNotSpecialState rejects the returned state, so
     * polling stops once the state is accepted.
     */
    private void checkOrderStatus() {
        if (service != null && orderCode != null) {
            int state = service.checkOrder(orderCode);
            if (!DeviceChecks.isNotSpecialState(state)) {
                schedulePoll();
            }
        }
    }


    /**
     * True when productData equals the value of DeviceType.dlnaCastScreen.
     */
    private boolean isDlnaCasting() {
        return AppUtils.equalsNullSafe(productData, DeviceType.dlnaCastScreen.getValue());
    }

    /**
     * Single payments enable the bought privilege by productId. Vip and VipUpdate reload the
     * user's functions only when AppConfig.functionsEnabled is set. Every kind then refreshes
     * wallet, VIP info, functions and gift assets, plus cast-screen data for the cast-screen
     * product.
     */
    private void onPaySuccess() {
        if (payType == PayType.Single) {
            PrivilegeManager.getInstance().enableFlag(productId);
        } else if (AppConfig.functionsEnabled) {
            if (payType == PayType.Vip || payType == PayType.VipUpdate) {
                PrivilegeManager.getInstance().requestMyFuncs();
            }
        }
        if (service != null) {
            service.refreshWallet();
            service.refreshVipInfo();
            service.refreshFunctions();
            service.refreshGiftAssets();

            if (isDlnaCasting()) {
                service.refreshCastScreen();
            }
        }
    }

    /**
     * Sends the request for the current payType, and the returned code chooses between the loading
     * spinner and the refresh icon. QR data reaches the screen only through the callbacks that
     * post PAY_QR. FunctionResult sends no request: it calls onCountEvent with the intent's
     * amount, which leads straight to the completion screen.
     */
    private void refreshPayQr() {
        if (service != null) {
            // Stays 0 for FunctionResult, so that path's spinner or refresh state depends on how
            // isNotSpecialState treats 0.
            int errorCode = 0;
            if (payType == PayType.Function) {
                errorCode = service.requestFunctionPay(productData, productNum);
                mWXPay.setVisibility(View.INVISIBLE);
            } else if (payType == PayType.Vip) {
                errorCode = service.requestVipPay(productData);
                mWXPay.setVisibility(View.INVISIBLE);
            } else if (payType == PayType.VipUpdate) {
                // productData must name a PlanType constant here, because valueOf throws
                // IllegalArgumentException otherwise.
                errorCode = service.requestVipUpdatePay(PlanType.valueOf(productData));
                mWXPay.setVisibility(View.INVISIBLE);
            } else if (payType == PayType.Single) {
                errorCode = service.requestSinglePay(productData);
                mWXPay.setVisibility(View.INVISIBLE);
            } else if (payType == PayType.FunctionResult) {
                mWXPay.setVisibility(View.INVISIBLE);
                onCountEvent(productData, productNum, money);
            } else {
                // Money is the fallback for any kind not matched above. Unlike the other branches
                // here, it shows mWXPay and uses the toast_pay_success text for the result line.
                errorCode = service.requestMoneyPay(money);
                mWXPay.setVisibility(View.VISIBLE);
                mResultTextView.setVisibility(View.GONE);
                mResultPayTextView.setText(R.string.toast_pay_success);
            }

            // When isNotSpecialState accepts the code, the spinner waits for a callback. Otherwise
            // the refresh icon appears and showSubmitFailure reports the code.
            boolean special = DeviceChecks.isNotSpecialState(errorCode);
            if (special) {
                mLoadding.setVisibility(View.VISIBLE);
                mImageView.setVisibility(View.GONE);
                mRefreshView.setVisibility(View.GONE);
            } else {
                mLoadding.setVisibility(View.GONE);
                mImageView.setVisibility(View.GONE);
                mRefreshView.setVisibility(View.VISIBLE);
                showSubmitFailure(errorCode);
            }
        }
    }

    /**
     * Builds the QR bitmap on an IO thread and sets it on the main thread. A null code completes
     * without a bitmap, leaving the image unchanged, and an error is shown as a toast.
     */
    private void showQrCode(final String code) {
        Observable.create(new ObservableOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(ObservableEmitter<Bitmap> emitter) throws Throwable {
                if (code != null) {
                    emitter.onNext(ShareUtils.createQrCode(code));
                }
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Bitmap>() {
            @Override
            public void onSubscribe(Disposable d) {
                qrDisposable = d;
            }

            @Override
            public void onNext(Bitmap bitmap) {
                mImageView.setImageBitmap(bitmap);
            }

            @Override
            public void onError(Throwable e) {
                showErrorToast(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Packs the amount, QR content and order code for PAY_QR. Callers pass their callback's data,
     * imageUrl or url as the third value, and that value becomes orderCode.
     */
    private void sendPayInfo(long number, String code, String orderCode) {
        Bundle bundle = new Bundle();
        bundle.putLong("money", number);
        bundle.putString("code", code);
        bundle.putString("orderCode", orderCode);
        sendMessageWithObj(mHandler, PAY_QR, bundle);
    }

    private void sendPayError(String code) {
        sendMessageWithObj(mHandler, PAY_ERROR, code);
    }

    private void sendPaySuccess(long money) {
        sendMessageWithObj(mHandler, PAY_SUCC_BYASSET, money);
    }

    @Override
    protected void initViews() {
        // Tapping the refresh icon, which is shown after a failed request or a PAY_ERROR, sends
        // the payment request again.
        mRefreshView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshPayQr();
            }
        });

        View view = findViewById(R.id.btn2);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onNewIntent2(Intent intent) {
        // The type extra must be an exact PayType name, since valueOf throws
        // IllegalArgumentException for anything else. Without the extra, the current payType,
        // initially Money, is kept.
        if (intent.hasExtra(IntentKey.type.getKey())) {
            payType = PayType.valueOf(intent.getStringExtra(IntentKey.type.getKey()));
        }
        // Product kinds read data and quantity (default 1), and Single also reads the privilege
        // id. FunctionResult reads its amount from data2, while Money reads it from data,
        // defaulting to 0.
        if (payType == PayType.Function || payType == PayType.Vip || payType == PayType.Single || payType == PayType.VipUpdate) {
            productData = intent.getStringExtra(IntentKey.data.getKey());
            productNum = intent.getIntExtra(IntentKey.num.getKey(), 1);
            if(payType == PayType.Single) {
                productId = intent.getStringExtra(IntentKey.id.getKey());
            }
        } else if (payType == PayType.FunctionResult) {
            productData = intent.getStringExtra(IntentKey.data.getKey());
            productNum = intent.getIntExtra(IntentKey.num.getKey(), 1);
            money = intent.getLongExtra(IntentKey.data2.getKey(), 0);
        } else {
            money = intent.getLongExtra(IntentKey.data.getKey(), 0);
        }
    }


    @Override
    public void getId() {
        // Joins the two event dispatchers whose callbacks below carry payment answers. onCreate2
        // leaves both.
        FunctionEventDispatcher.getInstance().addListener(this);
        VipEventDispatcher.getInstance().registerListener(this);
    }

    @Override
    public int getBitrate() {
        return R.layout.activity_pay;
    }

    /**
     * These three serve Vip payments: onCountPair reports an error code, onCountTime a paid
     * amount, and onCountDetail the QR data with data as the order code.
     */
    @Override
    public void onCountPair(String orderCode, String code) {
        if (payType == PayType.Vip) {
            sendPayError(code);
        }
    }

    @Override
    public void onCountTime(String orderCode, long money) {
        if (payType == PayType.Vip) {
            sendPaySuccess(money);
        }
    }

    @Override
    public void onCountDetail(String orderCode, String code, String data, long money) {
        if (payType == PayType.Vip) {
            sendPayInfo(money, code, data);
        }
    }

    @Override
    public void getIp() {
        refreshPayQr();
    }


    @Override
    public void onCreate2() {
        FunctionEventDispatcher.getInstance().removeListener(this);
        VipEventDispatcher.getInstance().unregisterListener(this);
        // Dropping every queued message stops polling and any pending screen update after
        // teardown.
        mHandler.removeCallbacksAndMessages(null);
        if (qrDisposable != null) {
            qrDisposable.dispose();
        }
    }

    /**
     * The VipUpdate counterparts: onEntityDetail carries QR data, onEntity an error code, and
     * onEntityTime a paid amount.
     */
    @Override
    public void onEntityDetail(PlanType planType, String code, String data, long money) {
        if (payType == PayType.VipUpdate) {
            sendPayInfo(money, code, data);
        }
    }

    @Override
    public void onEntity(PlanType planType, String code) {
        if (payType == PayType.VipUpdate) {
            sendPayError(code);
        }
    }

    @Override
    public void onEntityTime(PlanType planType, long money) {
        if (payType == PayType.VipUpdate) {
            sendPaySuccess(money);
        }
    }

    @Override
    public void onPairUpdated(String key, String value) {
        if (AppUtils.equalsNullSafe(key, orderCode)) {
            schedulePoll();
        }
    }

    public enum PayType {
        Money, Function, Vip, VipUpdate, Single, FunctionResult;
    }

    /**
     * For Function payments, onCountUpdated carries QR data with imageUrl as the order code, and
     * onCountChanged an error code.
     */
    @Override
    public void onCountUpdated(String orderCode, int stateCode, String code, String imageUrl, long money) {
        if (payType == PayType.Function) {
            sendPayInfo(money, code, imageUrl);
        }
    }

    @Override
    public void onCountChanged(String orderCode, int stateCode, String code) {
        if (payType == PayType.Function) {
            sendPayError(code);
        }
    }

    /**
     * Also called directly from refreshPayQr for FunctionResult, with productData, productNum and
     * money. balance becomes the amount shown.
     */
    @Override
    public void onCountEvent(String orderCode, int errorCode, long balance) {
        if (payType == PayType.Function || payType == PayType.FunctionResult) {
            sendPaySuccess(balance);
        }
    }

    /**
     * For Single payments, onStat reports an error, onStatDetail the QR data, and onStatTime a
     * paid amount.
     */
    @Override
    public void onStat(String s, String result) {
        if (payType == PayType.Single) {
            sendPayError(result);
        }
    }

    @Override
    public void onStatDetail(String s, String code, String imageUrl, long money) {
        if (payType == PayType.Single) {
            sendPayInfo(money, code, imageUrl);
        }
    }

    /**
     * For the current order, a true flag shows completion and a false one keeps polling.
     */
    @Override
    public void onFlagChanged(String s, boolean flag) {
        if (AppUtils.equalsNullSafe(s, orderCode)) {
            if (flag) {
                sendEmptyMessage(mHandler, PAY_SUCC);
            } else {
                schedulePoll();
            }
        }
    }

    @Override
    public void onStatTime(String s, long money) {
        if (payType == PayType.Single) {
            sendPaySuccess(money);
        }
    }


    /**
     * For Money payments, onHistoryChanged carries QR data with url as the order code, and
     * onHistoryCreated an error code.
     */
    @Override
    public void onHistoryChanged(long money, String code, String url) {
        if (payType == PayType.Money) {
            sendPayInfo(money, code, url);
        }
    }

    @Override
    public void onHistoryCreated(long money, String code) {
        if (payType == PayType.Money) {
            sendPayError(code);
        }
    }
}
