/*
 * Shows the payment step for an order; the QR content and order code arrive in a bundle through
 * onNewIntent2. getIp asks the service for function prices in v66pro mode and shows a spinner, or
 * a refresh icon with a failure message if the request is refused. Callbacks from the two
 * registered dispatchers become messages for a single Handler. That Handler fills in the name and
 * price, renders the QR code on an io thread and polls the order status every second. When
 * onFlagChanged reports the order open, the completion layout replaces the payment layout.
 * onCreate2 undoes the registrations, drops queued messages and cancels QR rendering.
 */
package com.hm.live.ui.activity.v66pro;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hm.live.mode.func.FunctionRecord;

import butterknife.BindView;

import com.hm.live.R;
import com.hm.live.ui.activity.v66pro.V66ProtocolActivity.ProtocolMode;

import app.net.task.SourceType;

import java.util.List;

import app.base2.TitleBarActivity;

import app.model3.IntentKey;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import app.util2.ShareUtils;

import app.listener.FunctionEventDispatcher;
import app.listener.PairListener;
import app.listener.EventRegistry2;
import app.listener.RoomMemberListener;

import account.DownloadTask;

import app.util3.AppUtils;
import app.util3.DeviceChecks;
import app.util3.HmLogger;

public class V66PayActivity extends TitleBarActivity implements RoomMemberListener, PairListener
{
    String qrCode;
    String orderCode;
    String phone;
    String vcode;
    @BindView(R.id.icon_refresh)
    View mRefreshView;
    @BindView(R.id.loadding)
    View mLoadding;
    @BindView(R.id.image)
    ImageView mImageView;

    @BindView(R.id.layout_complete)
    View mCompleteLayout;
    @BindView(R.id.layout_pay)
    View mPayLayout;
    @BindView(R.id.text_name)
    TextView mNameTextView;
    @BindView(R.id.text_tip)
    TextView mTipsTextView;
    @BindView(R.id.text_tips2)
    TextView mTips2TextView;
    /**
     * Message codes for the handler below; they only need to differ from one another.
     */
    private static final int CHECK_STATE = 252;
    private static final int PAY_SUCCESS = 253;
    private static final int STATE_ERROR = 254;
    protected static final int ROOM_UPDATE_MEMBER = 255;

    ProtocolMode protocolMode = ProtocolMode.v66pro;
    private Disposable qrDisposable;
    /**
     * The no-argument Handler uses the looper of the thread that builds the activity, so view
     * updates posted here from listener callbacks run on that thread.
     */
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(final Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what)
            {
                case ROOM_UPDATE_MEMBER:
                    // The payload may be a DownloadTask or a FunctionRecord; any other object
                    // leaves name and price unchanged, but the QR code is still shown and polling
                    // still starts.
                    if (msg.obj instanceof DownloadTask)
                    {
                        DownloadTask dictionary = (DownloadTask) msg.obj;
                        mNameTextView.setText(dictionary.getUrl());
                        // The price is shown with a yuan sign in front; for example, a progress
                        // value of 30 gives "¥30".
                        mTipsTextView.setText("¥" + dictionary.getProgress());
                    } else if (msg.obj instanceof FunctionRecord)
                    {
                        FunctionRecord dictionary = (FunctionRecord) msg.obj;
                        mNameTextView.setText(dictionary.getName());
                        mTipsTextView.setText("¥" + dictionary.getPrice());
                    }
                    mRefreshView.setVisibility(View.GONE);
                    mLoadding.setVisibility(View.GONE);
                    mImageView.setVisibility(View.VISIBLE);
                    // Rendering and polling start only once this message confirms the order data
                    // arrived; the first status check runs one second later.
                    loadQrCode();
                    mTips2TextView.setVisibility(View.VISIBLE);
                    scheduleStatusCheck();
                    break;

                case CHECK_STATE:
                    // Clears any other pending checks, such as those from onFlagChanged or
                    // onPairUpdated, so overlapping triggers collapse into one query.
                    handler.removeMessages(CHECK_STATE);
                    checkPayStatus();
                    break;

                case STATE_ERROR:
                    mRefreshView.setVisibility(View.VISIBLE);
                    mLoadding.setVisibility(View.GONE);
                    mImageView.setVisibility(View.GONE);
                    showErrorToast((String) msg.obj);
                    break;

                case PAY_SUCCESS:
                    // Only v66pro mode marks the service paid; the completion layout is shown in
                    // both modes.
                    if (service != null && protocolMode == ProtocolMode.v66pro)
                    {
                        service.markPaid();
                    }
                    mCompleteLayout.setVisibility(View.VISIBLE);
                    mPayLayout.setVisibility(View.GONE);
                    break;
            }
        }
    };

    private void requestPayState()
    {
        if (service != null)
        {
            // In dlna mode no request is sent, and state stays 0 going into the check.
            int state = 0;
            if (protocolMode == ProtocolMode.v66pro)
            {
                state = service.requestFunctionPrices(SourceType.VirtualGuide);
            }
            // An accepted request shows the spinner until onMembersChanged delivers data;
            // otherwise the refresh icon lets the user retry through initViews.
            if (DeviceChecks.isNotSpecialState(state))
            {
                mLoadding.setVisibility(View.VISIBLE);
                mImageView.setVisibility(View.GONE);
                mRefreshView.setVisibility(View.GONE);
            } else
            {
                mLoadding.setVisibility(View.GONE);
                mImageView.setVisibility(View.GONE);
                mRefreshView.setVisibility(View.VISIBLE);
                showSubmitFailure(state);
            }
        }
    }

    private void scheduleStatusCheck()
    {
        // One-second gap between status queries.
        sendDelayedMessage(handler, CHECK_STATE, 1000L);
    }

    private void checkPayStatus()
    {
        // the result arrives through onFlagChanged; poll again only when the query was not accepted
        if (service != null && !DeviceChecks.isNotSpecialState(service.checkOrder(orderCode)))
        {
            scheduleStatusCheck();
        }
    }

    private void loadQrCode()
    {
        Observable.create(new ObservableOnSubscribe<Bitmap>()
        {
            @Override
            public void subscribe(ObservableEmitter<Bitmap> emitter) throws Throwable
            {
                // A null qrCode completes without a bitmap, leaving the image view as it was.
                if (qrCode != null)
                {
                    Bitmap bitmap = ShareUtils.createQrCode(qrCode);
                    emitter.onNext(bitmap);
                }
                emitter.onComplete();
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Observer<Bitmap>()
        {
            @Override
            public void onSubscribe(Disposable d)
            {
                // Kept so onCreate2 can cancel a render still running when the screen closes.
                qrDisposable = d;
            }

            @Override
            public void onNext(Bitmap result)
            {
                mImageView.setImageBitmap(result);
            }

            @Override
            public void onError(Throwable e)
            {
                showErrorToast(e.getMessage());
            }

            @Override
            public void onComplete()
            {

            }
        });
    }

    @Override
    public void getId()
    {
        // Both registrations are paired with removals in onCreate2.
        EventRegistry2.getInstance().register(this);
        FunctionEventDispatcher.getInstance().addListener(this);
    }

    @Override
    public void getIp()
    {
        if (protocolMode == ProtocolMode.dlna)
        {
            getTitleBar().setTitleTag(R.string.dlna_btn_open);
        }
        // The first price request runs here; the refresh icon repeats it.
        requestPayState();
    }

    @Override
    public int getBitrate()
    {
        return R.layout.activity_v66_pay;
    }

    @Override
    protected void initViews()
    {
        mRefreshView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                requestPayState();
            }
        });
        findViewById(R.id.btn2).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
    }

    @Override
    public void onCreate2()
    {
        // Unregistering before clearing the queue means no callback can post a new message after
        // it is emptied.
        EventRegistry2.getInstance().unregister(this);
        FunctionEventDispatcher.getInstance().removeListener(this);
        handler.removeCallbacksAndMessages(null);
        if (qrDisposable != null)
        {
            qrDisposable.dispose();
        }
    }

    @Override
    public void onNewIntent2(Intent intent)
    {
        // A bundle extra is required here, since it is dereferenced without a check.
        Bundle bundle = intent.getBundleExtra(IntentKey.bundle.getKey());
        phone = bundle.getString("phone");
        vcode = bundle.getString("vcode");
        qrCode = bundle.getString("qrcode");
        orderCode = bundle.getString("orderCode");
        if (intent.hasExtra(IntentKey.type.getKey()))
        {
            // The type extra must be an exact ProtocolMode name such as "dlna"; valueOf throws
            // IllegalArgumentException for any other string.
            protocolMode = ProtocolMode.valueOf(intent.getStringExtra(IntentKey.type.getKey()));
        }
        HmLogger.logDebug(getClassTag(), "orderCode=" + orderCode + "," + "qrcode=" + qrCode);
    }

    @Override
    public void onMembersChanged(SourceType feature, DownloadTask current, List<DownloadTask> wholeList)
    {
        if (protocolMode == ProtocolMode.v66pro)
        {
            sendMessageWithObj(handler, ROOM_UPDATE_MEMBER, current);
        }
    }

    @Override
    public void onFlagChanged(String code, boolean isOpened)
    {
        // Events for other orders are ignored.
        if (AppUtils.equalsNullSafe(code, orderCode))
        {
            if (isOpened)
            {
                sendEmptyMessage(handler, PAY_SUCCESS);
            } else
            {
                // The order is not open yet, so query again after a second.
                scheduleStatusCheck();
            }
        }
    }

    @Override
    public void onNoticeReceived(SourceType feature, String desc)
    {
        if (protocolMode == ProtocolMode.v66pro)
        {
            // The notice text becomes the error toast, and the refresh icon comes back.
            sendMessageWithObj(handler, STATE_ERROR, desc);
        }
    }

    @Override
    public void onPairUpdated(String feature, String deviceCode)
    {
        // A pair update whose feature matches the order code triggers another status check.
        if (AppUtils.equalsNullSafe(feature, orderCode))
        {
            scheduleStatusCheck();
        }
    }
}
