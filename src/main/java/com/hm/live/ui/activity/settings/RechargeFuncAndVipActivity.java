/*
 * Shows a purchase screen for one function plan and two VIP tiers, and starts payment for
 * whichever the user picks. The lifecycle hooks register the activity with the function and VIP
 * dispatchers, set up the agreement links, and ask the service for auth states and room groups.
 * The listener callbacks that answer only post coded messages to resultHandler. Its handleMessage
 * fills the plan grids, toggles the upgrade panel and routes payments. Payment goes either through
 * a service request, whose replies are accepted only while vipPaying or functionPaying is set, or,
 * when app pay is unavailable, straight to PayActivity.
 */
package com.hm.live.ui.activity.settings;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hm.live.R;
import com.hm.live.mode.cost.WXRechargeInfo;
import com.hm.live.mode.func.FunctionRecord;
import com.hm.live.ui.widgets.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

import app.adapter.OnItemActionListener;
import app.base2.TitleBarActivity;
import app.config2.AppConfig;
import app.model3.IntentKey;
import app.listener.EntryListener2;
import app.listener.FunctionEventDispatcher;
import app.listener.ListListener;
import app.listener.MemberListener;
import app.listener.PaymentListener;
import app.listener.RechargeListener;
import app.listener.RechargeListener3;
import app.listener.VipEventDispatcher;
import app.live.model.LiveAuthState;
import app.live.model.PlanType;
import app.live.model.RoomDetail;
import app.live.model.RoomGroup;
import app.live.model.UsageRecord;
import app.wechat.PayHelper;
import app.util3.AppUtils;
import app.util3.HmLogger;
import app.util2.LiveUtils;
import app.util2.SourceHelper;
import app.util2.VipHelper;

/**
 * Implements six listener interfaces; each callback forwards its arguments as a message to
 * resultHandler rather than touching views itself.
 */
public class RechargeFuncAndVipActivity extends TitleBarActivity
        implements RechargeListener, ListListener, MemberListener, RechargeListener3,
        EntryListener2, PaymentListener {

    // Handler message codes
    private static final int MSG_STATE_ENTRY_NAME_LOADED = 238;
    /**
     * Values only need to be distinct from each other within the switch in resultHandler.
     */
    private static final int MSG_STATE_VIP_UPDATE_LOADED = 239;
    private static final int MSG_STATE_VIP_INFO_ERROR = 245;
    private static final int MSG_STATE_RECHARGE_INFO = 246;
    private static final int MSG_STATE_RECHARGE_TEXT = 247;
    private static final int MSG_STATE_RECHARGE_RESULT = 248;
    private static final int MSG_STATE_VIP_GROUP_LOADED = 250;
    private static final int MSG_STATE_VIP_AUTH_LOADED = 251;
    private static final int MSG_STATE_FUNC_RESULT = 252;
    private static final int MSG_STATE_FUNC_WX_STARTED = 254;
    /**
     * Also reused as the request code when ExchangeCodeActivity is started, and onActivityResult
     * matches on it, so changing it changes both uses.
     */
    private static final int MSG_STATE_FUNC_WX_INFO = 255;

    @BindView(R.id.title_text)
    TextView mTitle;
    @BindView(R.id.recycler)
    RecyclerView mRecyclerView;
    @BindView(R.id.user_protocol_lyt)
    View protocolLayout;
    @BindView(R.id.user_protocol_check)
    CheckBox protocolCheck;
    @BindView(R.id.user_protocol_text)
    TextView protocolText;
    @BindView(R.id.set_btn)
    View mSetBtn;

    @BindView(R.id.set_btn2)
    Button mSetBtn2;
    @BindView(R.id.ssvip_layout)
    View mSSVIPLayout;
    @BindView(R.id.text_name)
    TextView mNameTextView;
    @BindView(R.id.text_desc)
    TextView mDescTextView;
    @BindView(R.id.text_value)
    TextView mValueTextView;
    @BindView(R.id.text_discount)
    TextView mDiscountTextView;

    @BindView(R.id.user_protocol_text2)
    TextView protocolText2;
    @BindView(R.id.user_protocol_check2)
    CheckBox mUserCheck2;

    //vip 返点系统 更新
    @BindView(R.id.ssvip_update_layout)
    View mSSVIPUpdateLayout;
    @BindView(R.id.ssvip_day)
    TextView mSSVIPUpdateDay;
    @BindView(R.id.ssvip_rebate)
    TextView mSSVIPUpdateRebate;

    @BindView(R.id.recycler2)
    RecyclerView mRecyclerView2;

    @BindView(R.id.radiogroup)
    RadioGroup mRadioGroup;
    @BindView(R.id.tips_text)
    TextView mTipsText;

    /**
     * vipAdapter backs the SVIP grid in recycler and ssvipAdapter the SSVIP grid in recycler2;
     * each keeps its own selection, keyed by pushUrl.
     */
    VipPayAdapter vipAdapter;
    VipPayAdapter ssvipAdapter;

    /**
     * Set only by onNewIntent2; startPurchase and startAppPayWithInfo dereference it without a
     * null check, so the function payment path needs it set.
     */
    FunctionRecord functionRecord;
    /**
     * These flags gate the payment callbacks: replies that arrive while the matching flag is false
     * are dropped. The handler clears them when order info or error text arrives.
     */
    boolean vipPaying;      //vip&svip & ssvip
    boolean functionPaying; //普通单个功能

    /**
     * Owned lists handed to the adapters; updatePayLists clears and refills them in place before
     * calling setItems.
     */
    List<RoomDetail> vipItems = new ArrayList<>();
    List<RoomDetail> ssvipItems = new ArrayList<>();

    /**
     * Latest room groups from the service; replaced wholesale on MSG_STATE_VIP_GROUP_LOADED and
     * read by updatePayLists and updateViewState.
     */
    List<RoomGroup> groups = new ArrayList<>();

    /**
     * Function purchase button; its enabled state follows protocolCheck.
     */
    @OnClick(R.id.set_btn)
    public void onPayClick() {
        startPurchase();
    }

    @OnClick(R.id.set_btn2)
    public void onSsvipPayClick() {
        // Three cases. On the SSVIP tab with the upgrade panel showing, the Svip2 upgrade is
        // bought. On the SSVIP tab otherwise, the selected SSVIP plan is bought. On any other tab,
        // the selected SVIP plan is bought.
        if (isSsvipChecked()) {
            if (mSSVIPUpdateLayout.getVisibility() == View.VISIBLE) {
                // With app pay available, the request goes through the service. Otherwise
                // PayActivity takes over and this screen finishes.
                if (PayHelper.isAppPayAvailable(getApplicationContext())) {
                    // vipPaying is raised only when checkSubmitState accepts the request's return
                    // value; a null service means nothing is sent and no flag is set.
                    if (service != null && checkSubmitState(service.requestVipUpdate(PlanType.Svip2))) {
                        vipPaying = true;
                    }
                } else {
                    // The fallback hands the upgrade to PayActivity as type VipUpdate, with plan
                    // Svip2 and quantity 1.
                    Intent intent = new Intent(this, PayActivity.class);
                    intent.putExtra(IntentKey.type.getKey(), PayActivity.PayType.VipUpdate.toString());
                    intent.putExtra(IntentKey.data.getKey(), PlanType.Svip2.toString());
                    intent.putExtra(IntentKey.num.getKey(), 1);
                    startActivity(intent);
                    finish();
                }
            } else {
                // The plan id sent is the selected item's pushUrl; with no selection a param_error
                // toast is shown instead.
                RoomDetail item = ssvipAdapter.findSelectedItem();
                if (item != null) {
                    if (PayHelper.isAppPayAvailable(getApplicationContext())) {
                        if (service != null && checkSubmitState(service.requestVip(item.getPushUrl()))) {
                            vipPaying = true;
                        }
                    } else {
                        Intent intent = new Intent(this, PayActivity.class);
                        intent.putExtra(IntentKey.type.getKey(), PayActivity.PayType.Vip.toString());
                        intent.putExtra(IntentKey.data.getKey(), item.getPushUrl());
                        intent.putExtra(IntentKey.num.getKey(), 1);
                        startActivity(intent);
                        finish();
                    }
                } else {
                    showErrorToastRes(R.string.param_error);
                }
            }
        } else {
            // Same flow for the SVIP grid, using vipAdapter's selection.
            RoomDetail item = vipAdapter.findSelectedItem();
            if (item != null) {
                if (PayHelper.isAppPayAvailable(getApplicationContext())) {
                    if (service != null && checkSubmitState(service.requestVip(item.getPushUrl()))) {
                        vipPaying = true;
                    }
                } else {
                    Intent intent = new Intent(this, PayActivity.class);
                    intent.putExtra(IntentKey.type.getKey(), PayActivity.PayType.Vip.toString());
                    intent.putExtra(IntentKey.data.getKey(), item.getPushUrl());
                    intent.putExtra(IntentKey.num.getKey(), 1);
                    startActivity(intent);
                    finish();
                }
            } else {
                showErrorToastRes(R.string.param_error);
            }
        }
    }


    @Override
    public int getBitrate() {
        // Layout resource for this screen.
        return R.layout.activity_recharge_func_and_vip;
    }

    @Override
    public void getId() {
        // Registers with both dispatchers; onCreate2 removes exactly these registrations, so the
        // two must stay paired.
        FunctionEventDispatcher.getInstance().addListener(this);
        VipEventDispatcher.getInstance().registerListener(this);
    }

    @Override
    public void onCreate2() {
        FunctionEventDispatcher.getInstance().removeListener(this);
        VipEventDispatcher.getInstance().unregisterListener(this);
    }

    @Override
    public void getIp() {
        // The listener is attached before check so that selecting radio_svip runs updateViewState;
        // RadioGroup fires no event if that id was already checked.
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                updateViewState();
            }
        });
        mRadioGroup.check(R.id.radio_svip);
        // The agreement text comes first, then a space, then the privilege link is appended after
        // it.
        VipHelper.setUserAgreement(this, protocolText);
        protocolText.append(" ");
        VipHelper.setLinkText(protocolText, getString(R.string.title_vip_privilege), new LiveUtils.OnClickCallback() {
            @Override
            public void onClick() {
                // The link is refused with a toast until VipHelper reports that the VIP state is
                // ready.
                if (!VipHelper.isVipStateReady()) {
                    showErrorToastRes(R.string.function_state_unknown);
                    return;
                }
                VipHelper.openPrivilegeHelp(RechargeFuncAndVipActivity.this);
            }
        });
        protocolCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Agreeing is the only condition for the function pay button.
                mSetBtn.setEnabled(isChecked);
            }
        });

        mUserCheck2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // mSetBtn2 also depends on the plan selection, so its state is recomputed rather
                // than copied from isChecked.
                refreshPayButtonState();
            }
        });
        // Sets the initial state; this dereferences vipAdapter and ssvipAdapter, which initViews
        // creates.
        refreshPayButtonState();

        // Without functionRecord the function card keeps its layout defaults.
        if (functionRecord != null) {
            mNameTextView.setText(functionRecord.getName());
            mDescTextView.setText(functionRecord.getDesc());
            // Shows the formatted duration, a slash, then the price-type unit string.
            mValueTextView.setText(SourceHelper.formatAmount(functionRecord.getDuration()) + "/" +
                    getString(functionRecord.getPriceType().getResId()));
            // The discount label is hidden when extra is blank.
            if (!AppUtils.isBlank(functionRecord.getExtra())) {
                mDiscountTextView.setVisibility(View.VISIBLE);
                mDiscountTextView.setText(functionRecord.getExtra());
            } else {
                mDiscountTextView.setVisibility(View.GONE);
            }
        }


        // Same agreement and privilege link setup for the VIP section's agreement text.
        VipHelper.setUserAgreement(this, protocolText2);
        protocolText2.append(" ");
        VipHelper.setLinkText(protocolText2, getString(R.string.title_vip_privilege), new LiveUtils.OnClickCallback() {
            @Override
            public void onClick() {
                if (!VipHelper.isVipStateReady()) {
                    showErrorToastRes(R.string.function_state_unknown);
                    return;
                }
                VipHelper.openPrivilegeHelp(RechargeFuncAndVipActivity.this);
            }
        });
        // Runs last, after every view listener is in place.
        refreshServiceState();
    }

    private boolean isSsvipChecked() {
        // Any other radio id, including none checked, counts as not SSVIP, so onSsvipPayClick
        // falls to the SVIP branch.
        return mRadioGroup.getCheckedRadioButtonId() == R.id.radio_ssvip;
    }

    /**
     * Stricter than the SSVIP test: with nothing checked both tests are false, and
     * refreshPayButtonState disables mSetBtn2.
     */
    private boolean isSvipChecked() {
        return mRadioGroup.getCheckedRadioButtonId() == R.id.radio_svip;
    }

    @Override
    protected void initViews() {
        // The VIP section is shown only when AppConfig.showVipLayout is set.
        if (AppConfig.showVipLayout) {
            findViewById(R.id.vip_layout).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.vip_layout).setVisibility(View.GONE);
        }
        getTitleBar().addDefaultTextButton(R.string.btn_text_exchange_code,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The exchange button does nothing without functionRecord. A RESULT_OK
                        // reply finishes this screen in onActivityResult.
                        if (functionRecord != null) {
                            Intent intent = new Intent(RechargeFuncAndVipActivity.this,
                                    ExchangeCodeActivity.class);
                            intent.putExtra(IntentKey.parcelable.getKey(), functionRecord);
                            startActivityForResult(intent, MSG_STATE_FUNC_WX_INFO);
                        }
                    }
                });
        // Three-column vertical grid for SVIP plans.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.setRecycleChildrenOnDetach(true);
        mRecyclerView.setLayoutManager(layoutManager);
        vipAdapter = new VipPayAdapter(this, vipItems);
        mRecyclerView.setAdapter(vipAdapter);

        // Tapping a plan selects it by pushUrl and recomputes the pay button.
        vipAdapter.setActivityListener(new OnItemActionListener() {
            @Override
            public void onItemClick(View v, int position, Object item) {
                RoomDetail vipItem = (RoomDetail) item;
                vipAdapter.setSelectedId(vipItem.getPushUrl());
                refreshPayButtonState();
            }
        });

        // Second grid, same shape, for SSVIP plans.
        LinearLayoutManager layoutManager2 = new GridLayoutManager(this, 3);
        layoutManager2.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager2.setRecycleChildrenOnDetach(true);
        mRecyclerView2.setLayoutManager(layoutManager2);
        ssvipAdapter = new VipPayAdapter(this, ssvipItems);
        mRecyclerView2.setAdapter(ssvipAdapter);

        ssvipAdapter.setActivityListener(new OnItemActionListener() {
            @Override
            public void onItemClick(View v, int position, Object item) {
                RoomDetail vipItem = (RoomDetail) item;
                ssvipAdapter.setSelectedId(vipItem.getPushUrl());
                refreshPayButtonState();
            }
        });

        // Confirming the popup dismisses it and starts the function purchase; cancel only
        // dismisses it.
        setPopupCallback(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm(Dialog dialog, Object data) {
                dialog.dismiss();
                startPurchase();
            }

            @Override
            public void onCancel(Dialog dialog, Object data) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Enabled only when the second agreement box is checked and the visible tab's adapter has a
     * selected plan. For example, the SSVIP tab with an empty ssvipItems list stays disabled even
     * after agreeing.
     */
    private void refreshPayButtonState() {
        if (isSvipChecked()
               && vipAdapter.findSelectedItem() != null &&
                mUserCheck2.isChecked()) {
            mSetBtn2.setEnabled(true);
        } else if (isSsvipChecked() &&
                ssvipAdapter.findSelectedItem() != null
                && mUserCheck2.isChecked()) {
            mSetBtn2.setEnabled(true);
        } else {
            mSetBtn2.setEnabled(false);
        }
    }

    @Override
    public void onNewIntent2(Intent newIntent) {
        // Replaces functionRecord; it becomes null if the intent carries no such extra.
        functionRecord = (FunctionRecord) newIntent.getParcelableExtra(IntentKey.parcelable.getKey());
    }

    public void refreshServiceState() {
        // Does nothing while service is null; otherwise fixes the plan to Svip2 before asking for
        // auth states and room groups.
        if (service != null) {
            service.setRechargePlan(PlanType.Svip2);
            service.requestAuthStates();
            service.requestRoomGroups();
        }
    }

    private void startPurchase() {
        // Same split as the VIP buttons: a service request that raises functionPaying, or
        // PayActivity as type Function with quantity 1.
        if (PayHelper.isAppPayAvailable(getApplicationContext())) {
            if (service != null && checkSubmitState(service.requestFunctionRecharge(functionRecord.getCode(), 1))) {
                functionPaying = true;
            }
        } else {
            Intent intent = new Intent(this, PayActivity.class);
            intent.putExtra(IntentKey.type.getKey(), PayActivity.PayType.Function.toString());
            intent.putExtra(IntentKey.data.getKey(), functionRecord.getCode());
            intent.putExtra(IntentKey.num.getKey(), 1);
            startActivity(intent);
            // In the fallback path, RESULT_OK is returned to the caller before finishing.
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onListError(String error) {
        // Error strings from the list and member callbacks share one message code and become
        // toasts.
        sendMessageWithObj(resultHandler, MSG_STATE_VIP_INFO_ERROR, error);
    }

    @Override
    public void onEntryNamed(PlanType planType, String name) {
        sendMessageWithObj(resultHandler, MSG_STATE_ENTRY_NAME_LOADED, name);
    }

    @Override
    public void onListLoaded(List<LiveAuthState> authStates) {
        // Null lists are dropped here, before reaching the handler.
        if (authStates != null) {
            sendMessageWithObj(resultHandler, MSG_STATE_VIP_AUTH_LOADED, authStates);
        }
    }

    @Override
    public void onEntryUpdated(PlanType planType, UsageRecord record) {
        // Only Svip2 usage records drive the upgrade panel; other plan types are ignored.
        if (planType == PlanType.Svip2) {
            sendMessageWithObj(resultHandler, MSG_STATE_VIP_UPDATE_LOADED, record);
        }
    }

    @Override
    public void onMemberListChanged(List<RoomGroup> list) {
        if (list != null) {
            sendMessageWithObj(resultHandler, MSG_STATE_VIP_GROUP_LOADED, list);
        }
    }

    @Override
    public void onRechargeInfo(String tag, int money, WXRechargeInfo info) {
        // Function callbacks are forwarded only while a function purchase is pending.
        if (functionPaying) {
            sendMessageWithObj(resultHandler, MSG_STATE_FUNC_WX_INFO, info);
        }
    }

    @Override
    public void onRechargeResult(String tag, int money, String orderId) {
        if (functionPaying) {
            // The handler shows this orderId string as a toast and ends the pending function
            // state.
            sendMessageWithObj(resultHandler, MSG_STATE_FUNC_WX_STARTED, orderId);
        }
    }

    @Override
    public void onRechargeStatus(String name, int count, long amount) {
        HmLogger.logDebug(getClassTag(), "onWXAppOrderFuncRechargeSuccess");
        if (functionPaying) {
            // The bundle keys functionType, count and money must match the reads in the
            // MSG_STATE_FUNC_RESULT case.
            Bundle data = new Bundle();
            data.putString("functionType", name);
            data.putInt("count", count);
            data.putLong("money", amount);
            sendMessageWithObj(resultHandler, MSG_STATE_FUNC_RESULT, data);
        }
    }

    @Override
    public void onMemberLeft(String error) {
        sendMessageWithObj(resultHandler, MSG_STATE_VIP_INFO_ERROR, error);
    }

    @Override
    public void onRechargeInfo(String tag, WXRechargeInfo info) {
        // tag becomes the code passed on to AppPayActivity.
        if (vipPaying) {
            Bundle bundle = new Bundle();
            bundle.putString("code", tag);
            sendMessageWithBundle(resultHandler, MSG_STATE_RECHARGE_INFO, info, bundle);
        }
    }

    @Override
    public void onRechargeTime(String tag, long amount) {
        HmLogger.logDebug(getClassTag(), "onWXOrderVipRechargeSuccess");
        if (vipPaying) {
            Bundle data = new Bundle();
            data.putString("functionType", tag);
            // VIP results always report a count of 1.
            data.putInt("count", 1);
            data.putLong("money", amount);
            sendMessageWithObj(resultHandler, MSG_STATE_RECHARGE_RESULT, data);
        }
    }

    @Override
    public void onRechargeText(String tag, String text) {
        if (vipPaying) {
            sendMessageWithObj(resultHandler, MSG_STATE_RECHARGE_TEXT, text);
        }
    }


    /**
     * Plan-type variant of the VIP order info; the plan type's string form is used as the code.
     */
    @Override
    public void onPaymentInfo(PlanType planType, WXRechargeInfo info) {
        if (vipPaying) {
            Bundle bundle = new Bundle();
            bundle.putString("code", planType.toString());
            sendMessageWithBundle(resultHandler, MSG_STATE_RECHARGE_INFO, info, bundle);
        }
    }

    @Override
    public void onPaymentAmount(PlanType planType, long cost) {
        HmLogger.logDebug(getClassTag(), "onWXAppOrderVipDiffSuccess");
        if (vipPaying) {
            Bundle data = new Bundle();
            data.putString("functionType", planType.toString());
            data.putInt("count", 1);
            data.putLong("money", cost);
            sendMessageWithObj(resultHandler, MSG_STATE_RECHARGE_RESULT, data);
        }
    }

    @Override
    public void onPaymentText(PlanType planType, String text) {
        if (vipPaying) {
            sendMessageWithObj(resultHandler, MSG_STATE_RECHARGE_TEXT, text);
        }
    }

    /**
     * Function payment hand-off: the function code travels with the order info, and this screen
     * finishes.
     */
    private void startAppPayWithInfo(WXRechargeInfo info) {
        Intent intent = new Intent(this, AppPayActivity.class);
        intent.putExtra(IntentKey.parcelable.getKey(), info);
        intent.putExtra(IntentKey.data.getKey(), functionRecord.getCode());
        startActivity(intent);
        finish();
    }

    /**
     * VIP payment hand-off, using the code carried in the message.
     */
    private void startAppPayWithCode(String code, WXRechargeInfo info) {
        Intent intent = new Intent(this, AppPayActivity.class);
        intent.putExtra(IntentKey.parcelable.getKey(), info);
        intent.putExtra(IntentKey.data.getKey(), code);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the exchange-code request is handled; any other result code leaves this screen
        // open.
        if (requestCode == MSG_STATE_FUNC_WX_INFO) {
            if (resultCode == RESULT_OK) {
                finish();
            }
        }
    }

    /**
     * Runs whenever the tab, auth state, upgrade info or groups change. On the SSVIP tab with the
     * upgrade panel visible, only the button text changes and mTitle keeps its previous value.
     * Otherwise the Svip2 group name becomes the title, hidden when the group is missing or its
     * name is blank.
     */
    private void updateViewState() {
        if (isSsvipChecked()) {
            mRecyclerView.setVisibility(View.GONE);
            mSSVIPLayout.setVisibility(View.VISIBLE);
            if (mSSVIPUpdateLayout.getVisibility() == View.VISIBLE) {
                mSetBtn2.setText(R.string.pay_ssvip_update);
            } else {
                RoomGroup vipGroup = VipHelper.findSvip2Item(groups);
                if (vipGroup != null) {
                    if (!AppUtils.isBlank(vipGroup.getName())) {
                        mTitle.setVisibility(View.VISIBLE);
                        mTitle.setText(vipGroup.getName());
                    } else {
                        mTitle.setVisibility(View.GONE);
                    }
                } else {
                    mTitle.setVisibility(View.GONE);
                }
                mSetBtn2.setText(R.string.pay_ssvip);
            }
        } else {
            // The SVIP tab shows its grid and takes its title from the Svip group in the same way.
            mRecyclerView.setVisibility(View.VISIBLE);
            mSSVIPLayout.setVisibility(View.GONE);

            RoomGroup roomGroup = VipHelper.findSvipItem(groups);
            if (roomGroup != null) {
                if (!AppUtils.isBlank(roomGroup.getName())) {
                    mTitle.setVisibility(View.VISIBLE);
                    mTitle.setText(roomGroup.getName());
                } else {
                    mTitle.setVisibility(View.GONE);
                }
            } else {
                mTitle.setVisibility(View.GONE);
            }
            mSetBtn2.setText(R.string.pay_svip);
        }
    }

    private void updatePayLists() {
        // With no Svip2 group, the tab switcher and SSVIP grid are hidden; nothing here shows them
        // again, only the auth-state handler does.
        RoomGroup vipGroup = VipHelper.findSvip2Item(groups);
        if (vipGroup == null) {
            mRadioGroup.setVisibility(View.GONE);
            mRecyclerView2.setVisibility(View.GONE);
        }
        ssvipItems.clear();
        if (vipGroup != null && vipGroup.getRooms() != null) {
            ssvipItems.addAll(vipGroup.getRooms());
        }
        ssvipAdapter.setItems(ssvipItems);
        // An existing selection is kept when the adapter still finds it among the new items;
        // otherwise the first item is chosen. For rooms [A, B] with no prior match, A's pushUrl
        // becomes selected; an empty list leaves nothing selected.
        RoomDetail selectVipDetail = ssvipAdapter.findSelectedItem();
        if (selectVipDetail == null) {
            if (ssvipItems.size() > 0) {
                ssvipAdapter.setSelectedId(ssvipItems.get(0).getPushUrl());
            }
        }

        RoomGroup roomGroup = VipHelper.findSvipItem(groups);
        vipItems.clear();
        if (roomGroup != null && roomGroup.getRooms() != null) {
            vipItems.addAll(roomGroup.getRooms());
        }
        vipAdapter.setItems(vipItems);
        RoomDetail selectRoomDetail = vipAdapter.findSelectedItem();
        if (selectRoomDetail == null) {
            if (vipItems.size() > 0) {
                vipAdapter.setSelectedId(vipItems.get(0).getPushUrl());
            }
        }
        // The selection may have changed, so the pay button is recomputed.
        refreshPayButtonState();

    }

    private void showUpdateInfo(UsageRecord record) {
        // Only a positive count updates the panel. For count 30, the day text is "30" followed by
        // the vip_text_day string; a count of zero leaves earlier texts in place.
        if (record.getCount() > 0) {
            mSSVIPUpdateLayout.setSelected(true);
            mSSVIPUpdateDay.setText(record.getCount() + getString(R.string.vip_text_day));
            mSSVIPUpdateRebate.setText(SourceHelper.formatAmount(record.getTimestamp()));
        }
    }


    /**
     * Built when the activity is constructed, so messages run on that thread's Looper; every view
     * change driven by a callback happens here.
     */
    private Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_STATE_VIP_AUTH_LOADED: {
                    if (msg.obj != null) {
                        List<LiveAuthState> authStates = (List<LiveAuthState>) msg.obj;
                        //检测SSVIP的状态
                        LiveAuthState ssvipAuthState = VipHelper.findSvip2Record(authStates);
                        // An opened Svip2 state forces the SSVIP tab and shows the tips text. It
                        // hides the switcher and the upgrade panel, leaving only the SSVIP grid.
                        if (ssvipAuthState != null && ssvipAuthState.getOpenState() == LiveAuthState.OpenState.Opened) {
                            mRadioGroup.check(R.id.radio_ssvip);
                            mTipsText.setText(R.string.vip_ssvip_recharge_tips);

                            mTipsText.setVisibility(View.VISIBLE);
                            mRadioGroup.setVisibility(View.GONE);
                            mSSVIPUpdateLayout.setVisibility(View.GONE);
                            mRecyclerView2.setVisibility(View.VISIBLE);
                        } else {
                            // Otherwise, an opened Svip state shows the upgrade panel in place of
                            // the SSVIP grid.
                            LiveAuthState updateAuthState = VipHelper.findSvipRecord(authStates);
                            mRadioGroup.setVisibility(View.VISIBLE);
                            mTipsText.setVisibility(View.GONE);
                            if (updateAuthState != null && updateAuthState.getOpenState() == LiveAuthState.OpenState.Opened) {
                                mSSVIPUpdateLayout.setVisibility(View.VISIBLE);

                                mRecyclerView2.setVisibility(View.GONE);
                            } else {
                                mSSVIPUpdateLayout.setVisibility(View.GONE);
                                mRecyclerView2.setVisibility(View.VISIBLE);
                            }
                        }
                        // The upgrade panel's visibility decides the button text, so the view
                        // state is refreshed after it changes.
                        updateViewState();
                    }
                    break;
                }
                case MSG_STATE_ENTRY_NAME_LOADED: {
                    // The entry name is shown through the error toast.
                    showErrorToast((String) msg.obj);
                    break;
                }
                case MSG_STATE_VIP_UPDATE_LOADED: {
                    if (msg.obj != null) {
                        UsageRecord record = (UsageRecord) msg.obj;
                        showUpdateInfo(record);
                        updateViewState();
                    }
                    break;
                }
                case MSG_STATE_VIP_GROUP_LOADED: {
                    if (msg.obj != null) {
                        List<RoomGroup> roomGroups = (List<RoomGroup>) msg.obj;
                        // groups must be refilled before updatePayLists and updateViewState, since
                        // both read it.
                        groups.clear();
                        groups.addAll(roomGroups);
                        updatePayLists();
                        updateViewState();
                    }
                    break;
                }
                case MSG_STATE_VIP_INFO_ERROR: {
                    showErrorToast((String) msg.obj);
                    break;
                }
                case MSG_STATE_RECHARGE_INFO: {
                    // Order info ends the pending VIP state; AppPayActivity then opens with the
                    // code read from the message's data bundle.
                    vipPaying = false;
                    dismissLoading();
                    WXRechargeInfo info = (WXRechargeInfo) msg.obj;
                    String code = msg.getData().getString("code");
                    startAppPayWithCode(code, info);
                    break;
                }
                case MSG_STATE_RECHARGE_TEXT: {
                    // Error text also ends the pending VIP state, so the user can submit again.
                    vipPaying = false;
                    dismissLoading();
                    showErrorToast((String) msg.obj);
                    break;
                }
                case MSG_STATE_RECHARGE_RESULT: {
                    // A VIP result opens PayActivity as FunctionResult with the bundled name,
                    // count and amount, then finishes without setting a result.
                    if (msg.obj != null) {
                        dismissLoading();
                        Bundle b = (Bundle) msg.obj;
                        String tag = b.getString("functionType");
                        int count = b.getInt("count");
                        long money = b.getLong("money");
                        Intent intent = new Intent(RechargeFuncAndVipActivity.this, PayActivity.class);
                        intent.putExtra(IntentKey.type.getKey(), PayActivity.PayType.FunctionResult.toString());
                        intent.putExtra(IntentKey.data.getKey(), tag);
                        intent.putExtra(IntentKey.num.getKey(), count);
                        intent.putExtra(IntentKey.data2.getKey(), money);
                        startActivity(intent);
                        finish();
                    }
                    break;
                }
                case MSG_STATE_FUNC_WX_INFO: {
                    if (msg.obj != null) {
                        // Function order info clears functionPaying and opens AppPayActivity with
                        // functionRecord's code.
                        functionPaying = false;
                        dismissLoading();
                        WXRechargeInfo info = (WXRechargeInfo) msg.obj;
                        startAppPayWithInfo(info);
                    }
                    break;
                }
                case MSG_STATE_FUNC_WX_STARTED: {
                    functionPaying = false;
                    dismissLoading();
                    showErrorToast((String) msg.obj);
                    break;
                }
                case MSG_STATE_FUNC_RESULT: {
                    if (msg.obj != null) {
                        dismissLoading();
                        Bundle b = (Bundle) msg.obj;
                        String tag = b.getString("functionType");
                        int count = b.getInt("count");
                        long money = b.getLong("money");
                        Intent intent = new Intent(RechargeFuncAndVipActivity.this, PayActivity.class);
                        intent.putExtra(IntentKey.type.getKey(), PayActivity.PayType.FunctionResult.toString());
                        intent.putExtra(IntentKey.data.getKey(), tag);
                        intent.putExtra(IntentKey.num.getKey(), count);
                        intent.putExtra(IntentKey.data2.getKey(), money);
                        startActivity(intent);
                        // Unlike the VIP result, a function result also returns RESULT_OK to the
                        // caller.
                        setResult(RESULT_OK);
                        finish();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
}
