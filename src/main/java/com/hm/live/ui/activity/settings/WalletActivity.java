/*
 * Shows the wallet balance and two free-flow figures, and opens related screens from clickable
 * rows. It registers with EventDispatcher in getId and unregisters in onCreate2. The listener
 * callbacks do no view work themselves; they post messages to messageHandler, whose handleMessage
 * stores the values and formats them into the text views. getIp decides which flow rows are
 * visible and asks service for balance and free flow.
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
import com.hm.live.ui.activity.room.BalanceInfoActivity;
import com.hm.live.ui.activity.room.CostInfoActivity;
import com.hm.live.ui.activity.room.FlowInfoActivity;
import com.hm.live.ui.fragment.CouponMineFragment;

import app.base2.TitleBarActivity;
import app.config2.AppConfig;
import app.listener.ProgressCallback;
import app.listener.EventDispatcher;
import app.listener.LongListener;
import app.manager.IntentHelper;
import app.util2.SourceHelper;
import app.util3.AppUtils;

public class WalletActivity extends TitleBarActivity implements LongListener, ProgressCallback {
    @BindView(R.id.mlp_layout)
    View mMlpLayout;
    @BindView(R.id.text_money)
    TextView mMoneyTextView;
    @BindView(R.id.text_mlp_flow)
    TextView mMlpFlowTextView;
    @BindView(R.id.text_mlp_flow_today)
    TextView mMlpFlowTodayTextView;
    /**
     * The last values received in a 229 message; both stay 0 until the first one arrives.
     */
    private long dayFreeFlow = 0L;
    private long allFreeFlow = 0L;

    // 228: message text, 229: free flow bundle, 230: money
    private Handler messageHandler = new Handler() {
        // The Handler comes from the no-argument constructor, so messages run on the Looper of the
        // thread that built the activity. Case 230 unboxes msg.obj as the long that onTimeChanged
        // posted.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 228:
                    showErrorToast((String) msg.obj);
                    break;

                case 229:
                    Bundle bundle = msg.getData();
                    // Missing bundle keys read as 0, and each value is stored in its field before
                    // being shown.
                    dayFreeFlow = bundle.getLong("dayFreeFlow", 0);
                    showDayFreeFlow(dayFreeFlow);
                    allFreeFlow = bundle.getLong("allFreeFlow", 0);
                    showAllFreeFlow(allFreeFlow);
                    break;

                case 230:
                    long seconds = (long) msg.obj;
                    showMoney(seconds);
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Only issues the balance and free-flow queries, and only when service is non-null; nothing is
     * displayed here.
     */
    private void releaseSnService() {
        if (null != service) {
            service.queryBalance();
            service.queryFreeFlow();
        }
    }

    private void showAllFreeFlow(long flow) {
        mMlpFlowTextView.setText(AppUtils.formatSize(flow));
    }

    private void showDayFreeFlow(long flow) {
        mMlpFlowTodayTextView.setText(AppUtils.formatSize(flow));
    }

    private void showMoney(long money) {
        mMoneyTextView.setText(SourceHelper.formatCurrency(money));
    }

    @Override
    protected void initViews() {

    }

    @Override
    public int getBitrate() {
        return R.layout.activity_wallet;
    }

    @Override
    public void onCreate2() {
        // Unregisters first, then drops pending work. A null token makes
        // removeCallbacksAndMessages remove every queued callback and message, so no queued update
        // reaches the views after this point.
        EventDispatcher.getInstance().unregisterListener(this);
        messageHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void getId() {
        EventDispatcher.getInstance().registerListener(this);
    }

    @Override
    public void getIp() {
        // The flow section is hidden only when mlpEnabled is false and isMlpAvailable also returns
        // false; either one being true shows it.
        if( !AppConfig.mlpEnabled && !AppConfig.isMlpAvailable() ) {
            mMlpLayout.setVisibility(View.GONE);
        } else {
            mMlpLayout.setVisibility(View.VISIBLE);
        }
        releaseSnService();
        // Hides both the today row and its divider so no stray separator remains.
        if( AppConfig.isFlowTodayHidden() ) {
            findViewById(R.id.item_mlp_flow_today).setVisibility(View.GONE);
            findViewById(R.id.item_mlp_flow_today_divide).setVisibility(View.GONE);
        }
    }

    @Override
    public void onNewIntent2(Intent intent) {
    }

    @Override
    public void onTimeChanged(long time) {
        // Posted with code 230 and shown through formatCurrency in handleMessage.
        sendMessageWithObj(messageHandler, 230, time);
    }

    @Override
    public void onProgress(long dayFreeFlow, long allFreeFlow) {
        // Both figures travel in one Bundle, so case 229 applies them together.
        Bundle data = new Bundle();
        data.putLong("dayFreeFlow", dayFreeFlow);
        data.putLong("allFreeFlow", allFreeFlow);
        sendMessageWithBundle(messageHandler, 229, null, data);
    }

    @Override
    public void onTimeNamed(String timeName) {
        // onTimeNamed and onError both use code 228, so both end as an error toast.
        sendMessageWithObj(messageHandler, 228, timeName);
    }

    @Override
    public void onError(String msg) {
        sendMessageWithObj(messageHandler, 228, msg);
    }

    /**
     * Reached through the click listeners set by the view binding; each handler only starts its
     * target screen.
     */
    @OnClick(R.id.item_recharge)
    public void recharge() {
        startActivity(new Intent(this, RechargeActivity.class));
    }

    @OnClick(R.id.item_bill)
    public void bill() {
        startActivity(new Intent(this, BalanceInfoActivity.class));
    }

    @OnClick(R.id.item_mlp_traffic)
    public void mlpTraffic() {
        startActivity(new Intent(this, FlowInfoActivity.class));
    }

    @OnClick(R.id.item_srt_traffic)
    public void srtTraffic() {
        startActivity(new Intent(this, CostInfoActivity.class));
    }

    @OnClick(R.id.item_coupon)
    public void coupon() {
        IntentHelper.startFragmentWithTitle(this, CouponMineFragment.class,
                getString(R.string.wallet_tag_coupon), null);
    }
}
