/*
 * Lets the user pick and buy one of two VIP tiers, chosen with a radio group: a grid of SVIP
 * products and either a grid of SSVIP products or a single upgrade option for users whose SVIP is
 * already open. Service callbacks from the implemented listener interfaces are posted as messages
 * to uiHandler, which updates the views from the shared product lists and the visibility of the
 * upgrade layout. refreshPayView and updateSetButton then re-derive the title, the button text and
 * whether the button is enabled. Pressing the button either orders through the service, setting
 * paying so that later payment callbacks are acted on, or hands off to PayActivity. A completed
 * order flow ends by starting another activity and finishing this one.
 */
package com.hm.live.ui.activity.settings;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hm.live.R;
import com.hm.live.mode.cost.WXRechargeInfo;

import java.util.ArrayList;
import java.util.List;

import app.adapter.OnItemActionListener;
import app.base2.TitleBarActivity;
import app.listener.CallbackDispatcher;
import app.listener.EntryListener2;
import app.listener.ListListener;
import app.listener.MemberListener;
import app.listener.PaymentListener;
import app.listener.RechargeListener3;
import app.listener.ShareListener6;
import app.listener.VipEventDispatcher;
import app.live.model.LiveAuthState;
import app.live.model.PlanType;
import app.live.model.RoomDetail;
import app.live.model.RoomGroup;
import app.live.model.UsageRecord;
import app.model3.IntentKey;
import app.util2.DateTimeUtils;
import app.util2.LiveUtils;
import app.util2.SourceHelper;
import app.util2.VipHelper;
import app.util3.AppUtils;
import app.util3.HmLogger;
import app.util3.PrefsStore;
import account.ContentInfo;
import app.wechat.PayHelper;

public class VipPayActivity extends TitleBarActivity implements PaymentListener, RechargeListener3, EntryListener2, MemberListener, ShareListener6, ListListener {
    /**
     * Message codes for uiHandler; each listener callback below posts one of them with its payload
     * as msg.obj, and handleMessage casts obj back to the type its sender used.
     */
    private static final int MSG_ERR_ENTRY_NAME = 246;
    private static final int MSG_ENTRY_UPDATED = 247;
    private static final int MSG_START_APP_PAY = 248;
    private static final int MSG_ERR_PAY = 249;
    private static final int MSG_RECHARGE = 250;
    private static final int MSG_PRODUCT_LIST = 252;
    private static final int MSG_ENTRY_LIST = 253;
    private static final int MSG_ENTRY_UPDATE_ERROR = 254;
    private static final int MSG_ENTRY_IMAGE = 255;

    @BindView(R.id.top_image)
    SimpleDraweeView mSimpleDraweeView;
    @BindView(R.id.top_name)
    TextView mTopName;
    @BindView(R.id.top_desc)
    TextView mTopDesc;
    @BindView(R.id.title_text)
    TextView mTitle;
    @BindView(R.id.recycler)
    RecyclerView mRecyclerView;
    @BindView(R.id.recycler2)
    RecyclerView mRecyclerView2;
    @BindView(R.id.ssvip_layout)
    View mSSVIPLayout;
    @BindView(R.id.radiogroup)
    RadioGroup mRadioGroup;
    @BindView(R.id.ssvip_update_layout)
    View mSSVIPUpdateLayout;
    @BindView(R.id.ssvip_day)
    TextView mSSVIPUpdateDay;
    @BindView(R.id.ssvip_rebate)
    TextView mSSVIPUpdateRebate;
    @BindView(R.id.user_protocol_check)
    CheckBox mUserCheck;
    @BindView(R.id.user_protocol_text)
    TextView protocolText;
    @BindView(R.id.set_btn)
    Button mSetBtn;
    @BindView(R.id.tips_text)
    TextView mTipsText;
    /**
     * vipAdapter shows vipList (SVIP products) and ssvipAdapter shows ssvipList (SSVIP products);
     * both lists are refilled in place by updateProductLists and then handed to setItems again.
     */
    VipPayAdapter vipAdapter;
    VipPayAdapter ssvipAdapter;
    List<RoomDetail> vipList = new ArrayList<>();
    List<RoomDetail> ssvipList = new ArrayList<>();
    /**
     * Product groups from the last MSG_PRODUCT_LIST; refreshPayView and updateProductLists look up
     * the SVIP and Svip2 groups in it.
     */
    List<RoomGroup> productList = new ArrayList<>();

    /**
     * Set in set() only after checkSubmitState accepts an order, and cleared when
     * MSG_START_APP_PAY or MSG_ERR_PAY is handled; every payment callback checks it and drops
     * results that arrive while it is false.
     */
    boolean paying = false;
    /**
     * Tier requested through onNewIntent2, or -1 for none; only the SSVIP level has an effect, and
     * it is applied once, when the product list arrives.
     */
    int selectedType = -1;

    private boolean isSSVIPChecked() {
        return mRadioGroup.getCheckedRadioButtonId() == R.id.radio_ssvip;
    }

    private boolean isSVIPChecked() {
        return mRadioGroup.getCheckedRadioButtonId() == R.id.radio_svip;
    }

    /**
     * The button is enabled only when the protocol box is ticked and the checked tier's adapter
     * has a selected product, so SSVIP checked with an empty ssvipList stays disabled; with
     * neither radio checked it is disabled as well.
     */
    private void updateSetButton() {
        if(isSVIPChecked() && vipAdapter.findSelectedItem() != null && mUserCheck.isChecked()) {
            mSetBtn.setEnabled(true);
        } else if(isSSVIPChecked() && ssvipAdapter.findSelectedItem() != null && mUserCheck.isChecked()) {
            mSetBtn.setEnabled(true);
        } else {
            mSetBtn.setEnabled(false);
        }
    }

    // Orders through the service when in-app payment is available, otherwise opens the payment page
    @OnClick(R.id.set_btn)
    public void set() {
        // MSG_ENTRY_LIST shows the upgrade layout when it finds an open SVIP record but no open
        // Svip2 record, so this branch buys the Svip2 upgrade rather than a listed product.
        if (isSSVIPChecked()) {
            if(mSSVIPUpdateLayout.getVisibility() == View.VISIBLE) {
                if (PayHelper.isAppPayAvailable(getApplicationContext())) {
                    if (service != null) {
                        // paying is set only if checkSubmitState accepts the order call's result,
                        // so after a rejected submission the payment callbacks stay ignored; with
                        // a null service nothing happens at all.
                        if(checkSubmitState(service.orderUpgrade(PlanType.Svip2))) {
                            paying = true;
                        }
                    }
                } else {
                    // Without in-app payment the choice goes to PayActivity as a type, a plan and
                    // a count of 1, and this screen closes.
                    Intent intent = new Intent(this, PayActivity.class);
                    intent.putExtra(IntentKey.type.getKey(), PayActivity.PayType.VipUpdate.toString());
                    intent.putExtra(IntentKey.data.getKey(), PlanType.Svip2.toString());
                    intent.putExtra(IntentKey.num.getKey(), 1);
                    startActivity(intent);
                    finish();
                }
            } else {
                // Products are ordered by getPushUrl, the same value the adapters use as their
                // selection id.
                RoomDetail product = ssvipAdapter.findSelectedItem();
                if (product != null) {
                    if (PayHelper.isAppPayAvailable(getApplicationContext())) {
                        if (service != null) {
                            if(checkSubmitState(service.orderVip(product.getPushUrl()))) {
                                paying = true;
                            }
                        }
                    } else {
                        Intent intent = new Intent(this, PayActivity.class);
                        intent.putExtra(IntentKey.type.getKey(), PayActivity.PayType.Vip.toString());
                        intent.putExtra(IntentKey.data.getKey(), product.getPushUrl());
                        intent.putExtra(IntentKey.num.getKey(), 1);
                        startActivity(intent);
                        finish();
                    }
                } else {
                    showErrorToastRes(R.string.param_error);
                }
            }
        } else {
            RoomDetail product = vipAdapter.findSelectedItem();
            if (product != null) {
                if (PayHelper.isAppPayAvailable(getApplicationContext())) {
                    if (service != null) {
                        if(checkSubmitState(service.orderVip(product.getPushUrl()))) {
                            paying = true;
                        }
                    }
                } else {
                    Intent intent = new Intent(this, PayActivity.class);
                    intent.putExtra(IntentKey.type.getKey(), PayActivity.PayType.Vip.toString());
                    intent.putExtra(IntentKey.data.getKey(), product.getPushUrl());
                    intent.putExtra(IntentKey.num.getKey(), 1);
                    startActivity(intent);
                    finish();
                }
            } else {
                showErrorToastRes(R.string.param_error);
            }
        }
    }

    /**
     * Built with the no-argument Handler constructor, so messages run on the Looper of the thread
     * that constructs the activity; every view change driven by a service callback happens here.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_ENTRY_IMAGE:
                    // Header data is ignored once the user is logged out, leaving the previous
                    // name and image in place.
                    if(!PrefsStore.isLoggedIn()) {
                        return;
                    }
                    if(msg.obj != null) {
                        ContentInfo contentInfo = (ContentInfo)msg.obj;
                        mTopName.setText(contentInfo.getAuthor());
                        showTopImage(contentInfo.getTitle());
                    }
                    break;
                case MSG_ENTRY_LIST:
                    if(msg.obj != null) {
                        List<LiveAuthState> states = (List<LiveAuthState>)msg.obj;
                        // An open Svip2 record takes priority: SSVIP is forced, the radio group
                        // and the upgrade option are hidden, and the SSVIP grid is shown with the
                        // recharge tip.
                        LiveAuthState auth = VipHelper.findSvip2Record(states);
                        if(auth != null && auth.getOpenState() == LiveAuthState.OpenState.Opened) {
                            mTopDesc.setText(getString(R.string.ssvip_id) + " " + getString(R.string.vip_status_open, DateTimeUtils.formatDate(auth.getExpireTime(), "yyyy-MM-dd HH:mm")));

                            mRadioGroup.check(R.id.radio_ssvip);
                            mTipsText.setText(R.string.vip_ssvip_recharge_tips);
                            mTipsText.setVisibility(View.VISIBLE);
                            mRadioGroup.setVisibility(View.GONE);
                            mSSVIPUpdateLayout.setVisibility(View.GONE);
                            mRecyclerView2.setVisibility(View.VISIBLE);
                        } else {
                            // Otherwise an open SVIP record swaps the SSVIP grid for the upgrade
                            // layout; with no open record of either kind the grid is shown with
                            // the expired text.
                            auth = VipHelper.findSvipRecord(states);
                            mRadioGroup.setVisibility(View.VISIBLE);
                            mTipsText.setVisibility(View.GONE);
                            if(auth != null && auth.getOpenState() == LiveAuthState.OpenState.Opened) {
                                mSSVIPUpdateLayout.setVisibility(View.VISIBLE);
                                mRecyclerView2.setVisibility(View.GONE);
                                mTopDesc.setText(getString(R.string.svip_id) + " " + getString(R.string.vip_status_open, DateTimeUtils.formatDate(auth.getExpireTime(), "yyyy-MM-dd HH:mm")));
                            } else {
                                mSSVIPUpdateLayout.setVisibility(View.GONE);
                                mRecyclerView2.setVisibility(View.VISIBLE);
                                mTopDesc.setText(R.string.vip_status_expire);
                            }
                        }
                        // The upgrade layout's visibility may have changed above, and
                        // refreshPayView reads it to choose the title and button text.
                        refreshPayView();
                    }
                    break;
                case MSG_ENTRY_UPDATED:
                    if(msg.obj != null) {
                        UsageRecord usage = (UsageRecord)msg.obj;
                        // Only Svip2 upgrade data reaches here, because onEntryUpdated filters by
                        // plan type.
                        updateSSVIPUpdateView(usage);
                        refreshPayView();
                    }
                    break;
                case MSG_ERR_ENTRY_NAME:
                case MSG_ENTRY_UPDATE_ERROR:
                    showErrorToast((String)msg.obj);
                    break;
                case MSG_ERR_PAY:
                    // Clearing paying drops any later stray payment callbacks and lets the user
                    // press the button again.
                    paying = false;
                    dismissLoading();
                    showErrorToast((String)msg.obj);
                    break;
                case MSG_START_APP_PAY:
                    // paying is cleared before leaving so that a second order response cannot
                    // start the payment screen again.
                    paying = false;
                    dismissLoading();
                    WXRechargeInfo payReq = (WXRechargeInfo)msg.obj;
                    startAppPay(payReq);
                    break;
                case MSG_RECHARGE:
                    if(msg.obj != null) {
                        // Amount results go to PayActivity as a FunctionResult with the plan name,
                        // the count (1 from both senders) and the amount, and this screen closes.
                        dismissLoading();

                        Bundle bundle = (Bundle)msg.obj;
                        String pln = bundle.getString("functionType");
                        int count = bundle.getInt("count");
                        long payAmount = bundle.getLong("money");

                        Intent intent = new Intent(VipPayActivity.this, PayActivity.class);
                        intent.putExtra(IntentKey.type.getKey(), PayActivity.PayType.FunctionResult.toString());
                        intent.putExtra(IntentKey.data.getKey(), pln);
                        intent.putExtra(IntentKey.num.getKey(), count);
                        intent.putExtra(IntentKey.data2.getKey(), payAmount);
                        startActivity(intent);
                        finish();
                    }
                    break;
                case MSG_PRODUCT_LIST:
                    if(msg.obj != null) {
                        List<RoomGroup> items = (List<RoomGroup>)msg.obj;
                        productList.clear();
                        productList.addAll(items);

                        // An SSVIP request from onNewIntent2 is applied only once products exist,
                        // then cleared so that later list refreshes keep the user's own choice.
                        if(selectedType == VipHelper.VipLevel.SSVIP.getLevel()) {
                            mRadioGroup.check(R.id.radio_ssvip);
                            selectedType = -1;
                        }

                        // updateProductLists may force the SVIP radio when no Svip2 group exists,
                        // so it has to run before refreshPayView.
                        updateProductLists();
                        refreshPayView();
                    }
                    break;
            }
        }
    };

    /**
     * Picks the plan id for AppPayActivity from the UI state when the order response is handled:
     * the selected SVIP product, the fixed Svip2 upgrade, or the selected SSVIP product, mirroring
     * the branches in set().
     */
    private void startAppPay(WXRechargeInfo info) {
        Intent intent = new Intent(VipPayActivity.this, AppPayActivity.class);
        intent.putExtra(IntentKey.parcelable.getKey(), info);
        if (!isSSVIPChecked()) {
            intent.putExtra(IntentKey.data.getKey(), vipAdapter.getSelectedId());
        } else if (mSSVIPUpdateLayout.getVisibility() == View.VISIBLE) {
            intent.putExtra(IntentKey.data.getKey(), PlanType.Svip2.toString());
        } else {
            intent.putExtra(IntentKey.data.getKey(), ssvipAdapter.getSelectedId());
        }
        startActivity(intent);
        finish();
    }

    /**
     * Shows the grid for the checked tier and sets the title from that tier's product group name,
     * hiding it when the group is missing or its name is blank; the upgrade case leaves the title
     * as it is and uses the upgrade button text.
     */
    private void refreshPayView() {
        if (isSSVIPChecked()) {
            mRecyclerView.setVisibility(View.GONE);
            mSSVIPLayout.setVisibility(View.VISIBLE);
            if(mSSVIPUpdateLayout.getVisibility() == View.VISIBLE) {
                mSetBtn.setText(R.string.pay_ssvip_update);
            } else {
                RoomGroup item = VipHelper.findSvip2Item(productList);
                if (item != null) {
                    if(!AppUtils.isBlank(item.getName())) {
                        mTitle.setVisibility(View.VISIBLE);
                        mTitle.setText(item.getName());
                    } else {
                        mTitle.setVisibility(View.GONE);
                    }
                } else {
                    mTitle.setVisibility(View.GONE);
                }
                mSetBtn.setText(R.string.pay_ssvip);
            }
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            mSSVIPLayout.setVisibility(View.GONE);
            RoomGroup item = VipHelper.findSvipItem(productList);
            if (item != null) {
                if(!AppUtils.isBlank(item.getName())) {
                    mTitle.setVisibility(View.VISIBLE);
                    mTitle.setText(item.getName());
                } else {
                    mTitle.setVisibility(View.GONE);
                }
            } else {
                mTitle.setVisibility(View.GONE);
            }

            mSetBtn.setText(R.string.pay_svip);
        }
    }

    /**
     * Rebuilds both product grids from productList and keeps a selection in each: if an adapter
     * has no selected item after new items arrive, its first product is selected, so SSVIP rooms
     * [A, B] with nothing selected select A.
     */
    private void updateProductLists() {
        RoomGroup item = VipHelper.findSvip2Item(productList);
        // Without a Svip2 group the SSVIP tier cannot be bought, so its controls are hidden and
        // SVIP is forced.
        if(item == null) {
            mRadioGroup.setVisibility(View.GONE);
            mRecyclerView2.setVisibility(View.GONE);
            mRadioGroup.check(R.id.radio_svip);
        }

        ssvipList.clear();
        if(item != null && item.getRooms() != null) {
            ssvipList.addAll(item.getRooms());
        }
        ssvipAdapter.setItems(ssvipList);
        if(ssvipAdapter.findSelectedItem() == null) {
            if (ssvipList.size() > 0) {
                ssvipAdapter.setSelectedId(ssvipList.get(0).getPushUrl());
            }
        }

        item = VipHelper.findSvipItem(productList);
        if(item != null && item.getRooms() != null) {
            List<RoomDetail> items = new ArrayList<>();
            for(RoomDetail detail : item.getRooms()) {
                // Only SVIP rooms whose getWidth() is at least 30 are offered; rooms with widths
                // 7, 30 and 90 give a grid of 30 and 90.
                if(detail.getWidth() >= 30) {
                    items.add(detail);
                }
            }
            vipList.clear();
            vipList.addAll(items);
        } else {
            vipList.clear();
        }
        vipAdapter.setItems(vipList);
        if(vipAdapter.findSelectedItem() == null) {
            if (vipList.size() > 0) {
                vipAdapter.setSelectedId(vipList.get(0).getPushUrl());
            }
        }
        // Selections may have changed above, so the button state is evaluated again.
        updateSetButton();
    }

    private void updateSSVIPUpdateView(UsageRecord usage) {
        HmLogger.logDebug(getClassTag(), "updateSSVIPUpdateView:" + usage.getCount());
        // A count of zero or less leaves the upgrade layout's text and selected state as they
        // were; a count of 12 shows "12" followed by the day suffix string.
        if(usage.getCount() > 0) {
            mSSVIPUpdateLayout.setSelected(true);
            mSSVIPUpdateDay.setText(usage.getCount() + getString(R.string.vip_text_day));
            mSSVIPUpdateRebate.setText(SourceHelper.formatCurrency(usage.getTimestamp()));
        }
    }

    private void showTopImage(String url) {
        // A null url keeps the current image.
        if(url != null) {
            mSimpleDraweeView.setImageURI(Uri.parse(url));
        }
    }

    @Override
    public void onPaymentAmount(PlanType type, long payAmount) {
        HmLogger.logDebug(getClassTag(), "onWXAppOrderVipDiffSuccess");
        if(paying) {
            // The keys functionType, count and money must match the ones read under MSG_RECHARGE,
            // which onRechargeTime fills the same way.
            Bundle bundle = new Bundle();
            bundle.putString("functionType", type.toString());
            bundle.putInt("count", 1);
            bundle.putLong("money", payAmount);
            sendMessageWithObj(uiHandler, MSG_RECHARGE, bundle);
        }
    }

    @Override
    public void onEntryUpdated(PlanType type, UsageRecord model) {
        // Upgrade data for any other plan type is ignored.
        if(type == PlanType.Svip2) {
            sendMessageWithObj(uiHandler, MSG_ENTRY_UPDATED, model);
        }
    }

    @Override
    public void onRechargeInfo(String function, WXRechargeInfo resp) {
        if(paying) {
            // Function recharge orders and plan orders both carry a WXRechargeInfo and take the
            // same in-app payment path.
            sendMessageWithObj(uiHandler, MSG_START_APP_PAY, resp);
        }
    }

    @Override
    public void onMemberLeft(String msg) {
        // Shown as an error toast under the same code that list errors use.
        sendMessageWithObj(uiHandler, MSG_ENTRY_UPDATE_ERROR, msg);
    }

    @Override
    public void onMemberListChanged(List<RoomGroup> items) {
        if(items != null) {
            // A null list is dropped here, so MSG_PRODUCT_LIST only receives real lists.
            sendMessageWithObj(uiHandler, MSG_PRODUCT_LIST, items);
        }
    }

    @Override
    public void onContentInfo(ContentInfo items) {
        sendMessageWithObj(uiHandler, MSG_ENTRY_IMAGE, items);
    }

    @Override
    public void onRechargeText(String function, String err) {
        if(paying) {
            sendMessageWithObj(uiHandler, MSG_ERR_PAY, err);
        }
    }

    @Override
    public void onPaymentInfo(PlanType type, WXRechargeInfo resp) {
        if(paying) {
            sendMessageWithObj(uiHandler, MSG_START_APP_PAY, resp);
        }
    }

    @Override
    public void onPaymentText(PlanType type, String err) {
        if(paying) {
            sendMessageWithObj(uiHandler, MSG_ERR_PAY, err);
        }
    }

    @Override
    public void onShareText(String msg) {
        
    }

    @Override
    public void onEntryNamed(PlanType type, String msg) {
        // The message is shown as an error toast whatever the plan type and whether or not a
        // payment is in progress.
        sendMessageWithObj(uiHandler, MSG_ERR_ENTRY_NAME, msg);
    }

    @Override
    public void onRechargeTime(String function, long payAmount) {
        HmLogger.logDebug(getClassTag(), "onWXOrderVipRechargeSuccess");
        if(paying) {
            Bundle bundle = new Bundle();
            bundle.putString("functionType", function);
            bundle.putInt("count", 1);
            bundle.putLong("money", payAmount);
            sendMessageWithObj(uiHandler, MSG_RECHARGE, bundle);
        }
    }

    @Override
    public void onListLoaded(List<LiveAuthState> items) {
        if(items != null) {
            sendMessageWithObj(uiHandler, MSG_ENTRY_LIST, items);
        }
    }

    @Override
    public void onListError(String err) {
        sendMessageWithObj(uiHandler, MSG_ENTRY_UPDATE_ERROR, err);
    }

    @Override
    public void onCreate2() {
        // Undoes getId's registrations so the dispatchers stop calling this activity.
        CallbackDispatcher.getInstance().unregister(this);
        VipEventDispatcher.getInstance().unregisterListener(this);
    }

    @Override
    public int getBitrate() {
        return R.layout.activity_vip_pay;
    }

    @Override
    public void getId() {
        // Registers for service and VIP callbacks; each registration here is matched by an
        // unregistration in onCreate2.
        CallbackDispatcher.getInstance().register(this);
        VipEventDispatcher.getInstance().registerListener(this);
    }

    @Override
    public void getIp() {
        // The listener is installed before the default check, so a check that changes the
        // selection already refreshes the pay view and the button; it relies on the adapters that
        // initViews creates.
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                refreshPayView();
                updateSetButton();
            }
        });
        mRadioGroup.check(R.id.radio_svip);
        VipHelper.setUserAgreement(this, protocolText);
        protocolText.append(" ");
        VipHelper.setLinkText(protocolText, getString(R.string.title_vip_privilege), new LiveUtils.OnClickCallback() {
            @Override
            public void onClick() {
                // The privilege link shows an error until VipHelper reports the VIP state as
                // ready.
                if(!VipHelper.isVipStateReady()) {
                    showErrorToastRes(R.string.function_state_unknown);
                } else {
                    VipHelper.openPrivilegeHelp(VipPayActivity.this);
                }
            }
        });
        // Starts the requests whose results arrive through the callbacks above.
        loadPayInfo();
    }

    @Override
    protected void initViews() {
        mUserCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                updateSetButton();
            }
        });
        // Both grids use three vertical columns; the same setup is repeated below for the SSVIP
        // grid.
        LinearLayoutManager layoutManager = new GridLayoutManager(this, 3);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.setRecycleChildrenOnDetach(true);
        mRecyclerView.setLayoutManager(layoutManager);
        vipAdapter = new VipPayAdapter(VipPayActivity.this, vipList);
        mRecyclerView.setAdapter(vipAdapter);
        vipAdapter.setActivityListener(new OnItemActionListener() {
            @Override
            public void onItemClick(View v, int position, Object obj) {
                RoomDetail product = (RoomDetail)obj;
                // Selecting by getPushUrl keeps the choice through updateProductLists, which only
                // picks the first product when nothing is selected.
                vipAdapter.setSelectedId(product.getPushUrl());
                updateSetButton();
            }
        });

        layoutManager = new GridLayoutManager(this, 3);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.setRecycleChildrenOnDetach(true);
        mRecyclerView2.setLayoutManager(layoutManager);
        ssvipAdapter = new VipPayAdapter(VipPayActivity.this, ssvipList);
        mRecyclerView2.setAdapter(ssvipAdapter);
        ssvipAdapter.setActivityListener(new OnItemActionListener() {
            @Override
            public void onItemClick(View v, int position, Object obj) {
                RoomDetail product = (RoomDetail)obj;
                ssvipAdapter.setSelectedId(product.getPushUrl());
                updateSetButton();
            }
        });

        // Sets the button's first enabled state before any product list has arrived.
        updateSetButton();
    }

    @Override
    public void onNewIntent2(Intent intent) {
        // Only an intent that carries the value extra changes selectedType, with the current value
        // as the fallback.
        if(intent.hasExtra(IntentKey.value.getKey())) {
            selectedType = intent.getIntExtra(IntentKey.value.getKey(), selectedType);
        }
    }

    public void loadPayInfo() {
        // With no service bound nothing is requested and the screen keeps its initial state.
        if(service != null) {
            service.requestUpgradeInfo(PlanType.Svip2);
            service.requestVipProducts();
            service.requestVipStates();
            service.requestVipBanner();
        }
    }
}
