/*
 * Shows an account and room screen: balance, total and daily free flow, device id, masked account
 * name, user name, the list of publish addresses, and controls to create or use a pushed address.
 * Listener callbacks never touch views directly; each one posts a numeric message code to the
 * shared handler, whose switch updates views and state. recordList is shared by the handler and
 * the adapter, the FlowItem stored as mCreateTextView's tag feeds the copy buttons and
 * returnSelectedAddr, and dayFreeFlow gates the director button. getId registers this object with
 * both dispatchers, and onCreate2 unregisters it and drops queued messages, so the two calls must
 * stay paired.
 */
package com.hm.live.ui.activity.room;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hm.live.R;
import com.hm.live.mode.func.FunctionRecord;
import com.hm.live.mode.mlc.RtmpRecord;
import com.hm.live.service.SnService;
import com.hm.live.ui.activity.DialogQRCode;
import com.hm.live.ui.activity.ShowAddrActivity;
import com.hm.live.ui.activity.settings.RechargeActivity;
import com.hm.live.ui.activity.v88.PushParamActivity;
import com.hm.live.ui.adapter.PublishAddrListAdapter;
import com.hm.live.ui.widgets.ConfirmDialog;
import com.hm.live.ui.widgets.EmptyLayout;

import app.net.task.DeviceType;

import app.adapter.OnItemActionListener;

import app.model.LiveRoomInfo;
import flow.FlowItem;
import app.model.PackageInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.config2.AppConfig;
import app.config2.PrefKey;

import app.base2.TitleBarActivity;

import app.model3.IntentKey;
import app.model3.LiveConfig;

import app.util2.DeviceInfo2;
import app.util2.SourceHelper;
import app.util2.KeyboardUtils;

import app.listener.EventDispatcher;
import app.listener.EventDispatcher3;
import app.listener.AccountListener;
import app.listener.AuthListener;
import app.listener.LongListener;
import app.listener.RtmpListener;
import app.listener.RtmpListener2;
import app.listener.ProgressCallback;
import app.listener.CallbackD;
import app.listener.SignalListener;

import account.ContentInfo;

import app.util3.AppUtils;
import app.util3.DeviceChecks;
import app.util3.PrefsStore;

public class RoomInfoActivity extends TitleBarActivity implements SignalListener, CallbackD,
        RtmpListener, RtmpListener2, AccountListener,
        AuthListener, LongListener, ProgressCallback {
    @BindView(R.id.room_left_desc)
    TextView mLeftTextView;
    @BindView(R.id.dev_sn_desc)
    TextView mDevSnTextView;
    @BindView(R.id.room_name_desc)
    TextView mNameTextView;
    @BindView(R.id.item_ava_data_value)
    TextView mAllFreeFlowTextView;
    @BindView(R.id.item_ava_data_today_value)
    TextView mDayFreeFlowTextView;
    @BindView(R.id.room_flow_desc)
    TextView mFlowTextView;
    @BindView(R.id.user_name_desc)
    TextView mUserNameTextView;
    @BindView(R.id.create_btn)
    Button mCreateBtn;
    @BindView(R.id.director_btn)
    Button mDirectorButton;
    @BindView(R.id.stop_btn)
    Button mStopBtn;
    @BindView(R.id.block_create_text)
    View mCreateView;
    @BindView(R.id.publish_tips)
    View mPublishTips;
    @BindView(R.id.listView)
    ListView mListView;
    @BindView(R.id.publish_desc)
    TextView mPushDesc;
    @BindView(R.id.text_create)
    TextView mCreateTextView;
    @BindView(R.id.empty)
    EmptyLayout mEmptyLayout;
    @BindView(R.id.item_dev)
    View mDevItem;
    @BindView(R.id.package_new)
    View mPackageNew;
    @BindView(R.id.item_dev_state_divide)
    View mDevBindStateDivide;
    @BindView(R.id.item_dev_state)
    TextView mDevBindStateTV;
    private PublishAddrListAdapter publishAddrAdapter;
    /**
     * Set from the intent in onNewIntent2 and read once in getIp; while it is null the flow text
     * is left untouched.
     */
    LiveRoomInfo flowInfo;
    /**
     * Only ever set to true, in getIp, when the service reports the hmMLPRtmpSup3 function as
     * Opened. While false, the footer limits the list to one address and the publish tip may show.
     */
    private boolean rtmpSupported;
    /**
     * Last values delivered through onProgress (code 229). dayFreeFlow is compared against 1048576
     * in director.
     */
    private long dayFreeFlow = 0;
    private long allFreeFlow = 0;
    /**
     * Backing list handed to the adapter in initViews. Case 239 replaces its contents and case 236
     * removes from it, so it mirrors what the adapter shows.
     */
    private List<RtmpRecord> recordList = new ArrayList<>();
    /**
     * A Handler built with no Looper argument binds to the thread that constructs the activity, so
     * every view update below runs there whatever thread the callbacks arrive on.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Codes are posted by this class's callbacks, for example onProgress→229,
            // onObjectReceived→255, onSignal→251, onSignalText→254, onRtmpsLoaded→239,
            // onLogout→236. Each branch that ends a request started with showLoading calls
            // dismissLoading first.
            switch (msg.what) {
                case 229:
                    Bundle data = msg.getData();
                    // Missing keys fall back to 0, which formats as a zero size rather than
                    // failing.
                    dayFreeFlow = data.getLong("dayFreeFlow", 0);
                    showDayFreeFlow(dayFreeFlow);

                    allFreeFlow = data.getLong("allFreeFlow", 0);
                    showAllFreeFlow(allFreeFlow);
                    break;
                case 228:
                    showErrorToast((String) msg.obj);
                    break;
                case 231:
                    dismissLoading();
                    showErrorToast((String) msg.obj);
                    break;
                case 250:
                    dismissLoading();
                    showErrorToast((String) msg.obj);
                    break;
                case 255:
                    dismissLoading();
                    // A created address arrived, so the created-address block and director button
                    // replace the create button.
                    updateButtonVisibility(false);
                    showCreatedAddr((FlowItem) msg.obj);
                    break;
                case 252:
                    showErrorToast((String) msg.obj);
                    break;
                case 251:
                    dismissLoading();
                    updateButtonVisibility(true);
                    break;
                case 254:
                    dismissLoading();
                    showErrorToast((String) msg.obj);
                    updateButtonVisibility(true);
                    break;
                case 253:
                    // Unlike 255, this only updates the shown address and leaves loading and
                    // button state as they are.
                    showCreatedAddr((FlowItem) msg.obj);
                    break;
                case 237:
                    dismissLoading();
                    // An RTMP event re-runs the full refresh: address list, free flow, package
                    // info and remaining balance.
                    refreshAddrs();
                    break;
                case 239:
                    List<RtmpRecord> data1 =
                            (List<RtmpRecord>) msg.obj;
                    recordList.clear();
                    recordList.addAll(data1);
                    // The adapter gets the incoming list itself, while recordList receives a copy
                    // of its elements.
                    publishAddrAdapter.setItems(data1);
                    updateAddrCount();
                    showEmptyListState();
                    break;
                case 238:
                    // Error type 7 is only applied while the empty layout is already visible, so a
                    // populated list is not hidden by a load error.
                    if (mEmptyLayout.isShowing()) {
                        mEmptyLayout.setErrorType(7);
                    }
                    showErrorToast((String) msg.obj);
                    break;
                case 230:
                    // onTimeChanged boxes the long into a Long; this cast unboxes it and would
                    // fail if another code path posted a different type under 230.
                    long remain = (long) msg.obj;
                    showLeftMoney(remain);
                    break;
                case 234:
                    PackageInfo infoResponse = (PackageInfo) msg.obj;
                    updatePackageNew(infoResponse);
                    break;
                case 233:
                    dismissLoading();
                    showErrorToast((String) msg.obj);
                    break;
                case 232:
                    // The remaining balance is requested again so the balance text refreshes after
                    // the toast.
                    if (service != null) {
                        service.requestRemain();
                    }
                    dismissLoading();
                    showErrorToast(getString(R.string.binding_success));
                    break;
                case 235:
                    dismissLoading();
                    showErrorToast((String) msg.obj);
                    break;
                case 236:
                    dismissLoading();
                    String url = (String) msg.obj;
                    RtmpRecord result = null;
                    // Finds the first record whose URL equals the posted string, comparing with a
                    // null-tolerant equality; if none matches, nothing changes.
                    for (RtmpRecord r : recordList) {
                        if (AppUtils.equalsNullSafe(url, r.getUrl())) {
                            result = r;
                            break;
                        }
                    }
                    if (result != null) {
                        recordList.remove(result);
                        // recordList itself is handed to the adapter here, after the single
                        // removal.
                        publishAddrAdapter.setItems(recordList);
                        updateAddrCount();
                    }
                    break;
                default:
                    break;
            }

        }
    };

    @Override
    public void onNewIntent2(Intent intent) {
        // Replaces flowInfo with the LiveRoomInfo serialized under IntentKey.serializable; a
        // missing extra leaves it null.
        flowInfo = (LiveRoomInfo) intent.getSerializableExtra(IntentKey.serializable.getKey());
    }

    @Override
    public void onCreate2() {
        // Removes this object from both dispatchers and clears every pending handler message, so
        // no queued code runs against views after this point.
        EventDispatcher.getInstance().unregisterListener(this);
        EventDispatcher3.getInstance().unregister(this);
        this.handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onSignal() {
        sendEmptyMessage(handler, 251);
    }

    @Override
    public void onSignalText(String msg) {
        sendMessageWithObj(handler, 254, msg);
    }

    @Override
    public void onLoginResult(String account, String loginResult) {
        sendMessageWithObj(handler, 235, loginResult);
    }

    @Override
    public int getBitrate() {
        // Supplies the layout resource for this screen.
        return R.layout.activity_msl_room_info;
    }

    @Override
    public void onObjectReceived(FlowItem item) {
        sendMessageWithObj(handler, 255, item);
    }

    @Override
    public void getId() {
        // Registers with both dispatchers; onCreate2 undoes exactly these two registrations.
        EventDispatcher3.getInstance().register(this);
        EventDispatcher.getInstance().registerListener(this);
    }

    @OnClick(R.id.director_btn)
    public void director() {
        // Needs at least one publish address before the director flow may start.
        if (recordList == null || recordList.size() == 0) {
            showErrorToast(getString(R.string.publish_addr_not_null));
            return;
        }
        // At least 1048576 KB (1 GB) of free flow today is needed unless flow is unlimited
        if ((AppConfig.isFlowUnlimited())
                || dayFreeFlow >= 1048576) {
            returnSelectedAddr();
        } else {
            // The "AvaDataFlow" tag makes the popup's cancel callback in initViews still continue
            // to returnSelectedAddr.
            showPopupFull(null, getString(R.string.prompt_tips_flow_insufficient), true,
                    getString(R.string.known),
                    getString(R.string.confirm), "AvaDataFlow");
        }
    }

    @OnClick(R.id.create_btn)
    public void create() {
        if (this.service != null) {
            // The returned state decides the spinner: it appears only on success and is dismissed
            // by handler code 255, 251 or 254. showSubmitFailure receives the state in every case.
            int state = this.service.requestCreate();
            if (DeviceChecks.isSuccess(state)) {
                showLoading();
            }
            showSubmitFailure(state);
        }
    }

    @OnClick(R.id.item_dev)
    public void clickDevItem() {
        openCouponPage();
    }

    @OnClick(R.id.item_dev_sn)
    public void clickDevSn() {
        Intent intent = new Intent(this, DialogQRCode.class);
        intent.putExtra(IntentKey.url.getKey(), DeviceInfo2.getDeviceId(getApplicationContext()));
        intent.putExtra(IntentKey.desc.getKey(), getString(R.string.dev_sn_qr_code_tips));
        // Passes the device id as the QR payload together with a tip text and a false flag.
        intent.putExtra(IntentKey.flag.getKey(), false);
        startActivity(intent);
    }

    @OnClick(R.id.item_flow)
    public void clickFlow() {
        if (LiveConfig.enabled) {
            startActivity(new Intent(this, FlowInfoActivity.class));
        }
    }

    @OnClick(R.id.room_left_btn)
    public void clickRoomLeftBtn() {
        if (AppConfig.rechargeEnabled) {
            startActivity(new Intent(this, RechargeActivity.class));
        } else {
            // The "LEFT" tag matches no branch in either popup callback, so both buttons only
            // dismiss the dialog.
            showPopupFull(null, getString(R.string.prompt_tips_money), true,
                    getString(R.string.known),
                    getString(R.string.confirm), "LEFT");
        }
    }

    @OnClick(R.id.stop_btn)
    public void stop() {
        if (this.service != null) {
            // Same pattern as create: spinner only on success, state always handed to
            // showSubmitFailure.
            int state = this.service.requestStop();
            if (DeviceChecks.isSuccess(state)) {
                showLoading();
            }
            showSubmitFailure(state);
        }
    }

    @OnClick(R.id.item_recharge)
    public void clickbalance() {
        startActivity(new Intent(this, BalanceInfoActivity.class));
    }

    @OnClick(R.id.item_consume)
    public void clickconsume() {
        startActivity(new Intent(this, ConsumeInfoActivity.class));
    }

    @OnClick(R.id.text_http_copy)
    public void copyHttp() {
        // The tag is set only by showCreatedAddr, so before an address arrives this copy does
        // nothing.
        if (mCreateTextView.getTag() != null) {
            FlowItem item = (FlowItem) mCreateTextView.getTag();
            if (item.getMlpAddr() != null) {
                KeyboardUtils.copyText(getApplicationContext(), item.getMlpAddr());
                // Shows a timed toast after the copy, with duration argument 1.
                showErrorToastResTimed(R.string.copy_addr_success, 1);
            }
        }
    }

    @OnClick(R.id.text_rtmp_copy)
    public void copyRtmp() {
        if (mCreateTextView.getTag() != null) {
            FlowItem item = (FlowItem) mCreateTextView.getTag();
            if (item.getRtmpAddr() != null) {
                KeyboardUtils.copyText(getApplicationContext(), item.getRtmpAddr());
                showErrorToastResTimed(R.string.copy_addr_success, 1);
            }
        }
    }

    @Override
    public void getIp() {
        // Hides the device-binding row and its divider unless LiveConfig.enabled is set.
        if (!LiveConfig.enabled) {
            mDevBindStateDivide.setVisibility(View.GONE);
            mDevItem.setVisibility(View.GONE);
        }
        // Both free-flow fields start as a formatted zero until onProgress delivers real values.
        showAllFreeFlow(0);
        showDayFreeFlow(0);
        FunctionRecord rtmpSupFun = null;
        if (this.service != null) {
            rtmpSupFun = this.service.getFunctionRecord(DeviceType.hmMLPRtmpSup3);
        }
        if (rtmpSupFun != null && rtmpSupFun.getState() == FunctionRecord.FunctionState.Opened) {
            this.rtmpSupported = true;
        }
        // These editions and the unlimited-flow mode always hide the publish tip; otherwise it
        // shows only when RTMP support is missing.
        boolean gone = AppConfig.isOemEdition()
                || AppConfig.isLiteEdition() || AppConfig.isPartnerEdition() || AppConfig.isSimpleEdition()
                ||
                AppConfig.isMiniEdition() || AppConfig.isFlowUnlimited();
        if (gone) {
            mPublishTips.setVisibility(View.GONE);
        } else {
            mPublishTips.setVisibility(rtmpSupported ? View.GONE : View.VISIBLE);
        }
        // Calls requestCreate at display time; a non-success state leaves the create button
        // showing via updateButtonVisibility(true).
        if (this.service != null && !DeviceChecks.isSuccess(this.service.requestCreate())) {
            updateButtonVisibility(true);
        }
        if (flowInfo != null) {
            showFlow(SourceHelper.formatFileSize(flowInfo.getTxFlow()));
        }
        // Shows the last stored account, masked with maskWithStars and argument 4, falling back to
        // an empty string when nothing is stored.
        showRoomName(AppUtils.maskWithStars(PrefsStore.loadStringWithDefault(PrefKey.lastAccount
                .getKey(), ""), 4));
        showDevSn();
        if (this.service != null) {
            ContentInfo userInfo = this.service.getUserInfo();
            if (userInfo != null) {
                showUserName(userInfo.getAuthor());
            }
        }
        // Starts the address list and balance requests, whose results come back through the
        // listener callbacks.
        refreshAddrs();
        // With unlimited flow the daily figure is hidden, which matches director skipping the
        // daily check in that mode.
        if (AppConfig.isFlowUnlimited()) {
            findViewById(R.id.item_ava_data_today).setVisibility(View.GONE);
            findViewById(R.id.item_ava_data_today_divide).setVisibility(View.GONE);
        }
    }

    @Override
    protected void initViews() {
        getTitleBar().addImageButton(R.drawable.titlebar_ic_refresh, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshAddrs();
            }
        });
        // The adapter starts from recordList, which is still empty at this point.
        publishAddrAdapter = new PublishAddrListAdapter(this, recordList);
        publishAddrAdapter.setOnItemActionListener(new OnItemActionListener() {
            @Override
            public void onItemClick(View view, int position, Object item) {
                RtmpRecord record = (RtmpRecord) item;
                switch (view.getId()) {
                    case R.id.item_delete:
                        // Passes the record itself as the popup data so onConfirm can pick up its
                        // URL.
                        showPopupFull(null,
                                getString(R.string.prompt_delete, record.getName()),
                                false,
                                getString(R.string.cancel),
                                getString(R.string.confirm), item);
                    default:
                        break;
                }
            }
        });
        setPopupCallback(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm(Dialog dialog, Object data) {
                dialog.dismiss();
                // Only an RtmpRecord payload triggers a delete; String tags such as "AvaDataFlow"
                // or "LEFT" fall through after the dismiss.
                if (data instanceof RtmpRecord) {
                    RtmpRecord object = (RtmpRecord) data;
                    if (service != null) {
                        // The record is taken out of the list only later, when code 237 triggers a
                        // reload or code 236 removes it by URL.
                        int state = service.requestDeleteRtmp(object.getUrl());
                        if (DeviceChecks.isSuccess(state)) {
                            showLoading();
                        }
                        showSubmitFailure(state);
                    }
                }
            }

            @Override
            public void onCancel(Dialog dialog, Object data) {
                dialog.dismiss();
                // Dismissing the low-flow warning through cancel still continues to the pushed
                // address.
                if (data instanceof String && "AvaDataFlow".equals(String.valueOf(data))) {
                    returnSelectedAddr();
                }
            }
        });
        mListView.setAdapter(publishAddrAdapter);
        // The footer acts as the add button, so it sits below the list however many records there
        // are.
        View footView = LayoutInflater.from(this).inflate(R.layout.footer_view_publish_addr_add_btn,
                null);
        mListView.addFooterView(footView);
        footView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without RTMP support only one address is allowed: with a count of 1 the tip
                // toast shows and no screen opens.
                if (!rtmpSupported && publishAddrAdapter.getCount() >= 1) {
                    showErrorToastResTimed(R.string.hm_mlp_server_addr_tip, 1);
                    return;
                }
                Intent intent = new Intent(RoomInfoActivity.this, AddPublishAddrActivity.class);
                // Passes the names of the current records as a Serializable list to the add
                // screen.
                List<String> names = new ArrayList<>();
                for (RtmpRecord record : recordList) {
                    names.add(record.getName());
                }
                intent.putExtra(IntentKey.list.getKey(), (Serializable) names);
                startActivity(intent);
            }
        });
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshAddrs();
            }
        });
        // The balance button is hidden in unlimited-flow, OEM and lite editions.
        if (AppConfig.isFlowUnlimited() || AppConfig.isOemEdition()
                || AppConfig.isLiteEdition()) {
            findViewById(R.id.room_left_btn).setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.flow_btn)
    public void flow() {
        startActivity(new Intent(this, FlowInfoActivity.class));
    }

    @OnClick(R.id.publish_addr)
    public void pushAddr() {
        startActivity(new Intent(this, PublishAddrActivity.class));
    }

    @Override
    public void onAuthSucceeded(PackageInfo response) {
        sendMessageWithObj(handler, 234, response);
    }

    @Override
    public void onAuthFailed(String msg) {
        sendMessageWithObj(handler, 233, msg);
    }


    @Override
    public void onProgress(long day, long all) {
        // The two longs travel in a Bundle under the keys case 229 reads back.
        Bundle data = new Bundle();
        data.putLong("dayFreeFlow", day);
        data.putLong("allFreeFlow", all);
        sendMessageWithBundle(handler, 229, null, data);
    }

    @Override
    public void onTimeChanged(long remain) {
        sendMessageWithObj(handler, 230, remain);
    }

    /**
     * Nothing on this screen reacts to a time name.
     */
    @Override
    public void onTimeNamed(String timeName) {

    }

    @Override
    public void onRtmpError(String msg) {
        sendMessageWithObj(handler, 238, msg);
    }

    /**
     * Record changes are ignored here; only onRtmpEvent triggers a reload.
     */
    @Override
    public void onRtmpChanged(RtmpRecord record, String text) {

    }

    @Override
    public void onRtmpEvent(RtmpRecord record) {
        sendEmptyMessage(handler, 237);
    }

    @Override
    public void onLogout(String account) {
        sendMessageWithObj(handler, 236, account);
    }

    @Override
    public void onError(String msg) {
        sendMessageWithObj(handler, 250, msg);
    }

    @Override
    public void onTextReceived(String msg) {
        sendMessageWithObj(handler, 228, msg);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (this.service != null) {
            // Requested on every resume so the package badge stays current after returning from
            // other screens.
            this.service.requestPackageInfo();
        }
    }

    @Override
    public void onRtmpsLoaded(List<RtmpRecord> items) {
        sendMessageWithObj(handler, 239, items);
    }

    private void showEmptyListState() {
        // Sets the empty layout to type 4 and makes sure the list is visible after a successful
        // load.
        mEmptyLayout.setErrorType(4);
        mListView.setVisibility(View.VISIBLE);
    }

    private void returnSelectedAddr() {
        // Does nothing until a created address with a non-null MLP address is stored in the tag.
        if (mCreateTextView.getTag() != null) {
            FlowItem item = (FlowItem) mCreateTextView.getTag();
            if (item.getMlpAddr() == null) {
                return;
            }
            Intent intent;
            // AppConfig.usePushParamPage chooses which screen receives the address.
            if (AppConfig.usePushParamPage) {
                intent = new Intent(this, PushParamActivity.class);
            } else {
                intent = new Intent(this, ShowAddrActivity.class);
            }
            intent.putExtra(IntentKey.data.getKey(), item.getMlpAddr());
            startActivity(intent);
            // Reports RESULT_OK and closes this screen once the target screen has started.
            setResult(RESULT_OK);
            finish();
        }
    }

    private void openCouponPage() {
        Intent intent = new Intent(this, CouponActivity.class);
        startActivity(intent);
    }

    private void updateAddrCount() {
        // For example, with three records this produces the address label followed by " (3 )". The
        // count comes from the adapter, so call it after setItems.
        mPushDesc.setText(getString(R.string.room_publish_addr) + " (" + publishAddrAdapter.getCount() + " )");
    }

    private void refreshAddrs() {
        if (this.service != null) {
            // Error type 2 is applied only when the list request was accepted and the empty layout
            // is visible; the other three requests go out regardless of that result.
            if (DeviceChecks.isSuccess(this.service.requestRtmpList()) && mEmptyLayout.isShowing()) {
                mEmptyLayout.setErrorType(2);
            }
            this.service.requestFreeFlow();
            this.service.requestPackageInfo();
            this.service.requestRemain();
        }
    }

    /**
     * true shows only the create button; false hides create and shows the created-address block
     * and director button unless AppConfig hides them. The stop button stays gone in either case.
     */
    private void updateButtonVisibility(boolean outside) {
        if (outside) {
            mCreateBtn.setVisibility(View.VISIBLE);
            mStopBtn.setVisibility(View.GONE);
            mCreateView.setVisibility(View.GONE);
            mDirectorButton.setVisibility(View.GONE);
        } else {
            mStopBtn.setVisibility(View.GONE);
            if (AppConfig.isCreateAddrHidden()) {
                mCreateView.setVisibility(View.GONE);
            } else {
                mCreateView.setVisibility(View.VISIBLE);
            }
            mCreateBtn.setVisibility(View.GONE);
            if (AppConfig.isDirectorHidden()) {
                mDirectorButton.setVisibility(View.GONE);
            } else {
                mDirectorButton.setVisibility(View.VISIBLE);
            }
        }
    }

    private void showAllFreeFlow(long allFreeFlow) {
        String flow = AppUtils.formatSize(allFreeFlow);
        mAllFreeFlowTextView.setText(flow);
    }

    private void showCreatedAddr(FlowItem item) {
        // A null item is ignored, so an earlier tag and text stay in place.
        if (item == null) {
            return;
        }
        // The tag is what copyHttp, copyRtmp and returnSelectedAddr read later.
        mCreateTextView.setTag(item);
        StringBuffer result = new StringBuffer();
        result.append(item.getMlpAddr());
        mCreateTextView.setText(result.toString());
    }

    private void showDayFreeFlow(long dayFreeFlow) {
        String flow = AppUtils.formatSize(dayFreeFlow);
        mDayFreeFlowTextView.setText(flow);
    }

    private void updatePackageNew(PackageInfo infoResponse) {
        // The badge shows when SourceHelper.hasUnbindItem returns true for the package info.
        boolean newFlag = SourceHelper.hasUnbindItem(infoResponse);
        mPackageNew.setVisibility(newFlag ? View.VISIBLE : View.GONE);
    }

    private void showDevSn() {
        String sn = DeviceInfo2.getDeviceId(getApplicationContext());
        mDevSnTextView.setText(sn);
    }

    private void showFlow(String flow) {
        mFlowTextView.setText(flow);
    }

    private void showLeftMoney(long per) {
        // The long from onTimeChanged is formatted by SourceHelper.formatCurrency before display.
        String money = SourceHelper.formatCurrency(per);
        mLeftTextView.setText(money);
    }

    private void showRoomName(String roomName) {
        mNameTextView.setText(roomName);
    }

    private void showUserName(String username) {
        mUserNameTextView.setText(username);
    }
}
