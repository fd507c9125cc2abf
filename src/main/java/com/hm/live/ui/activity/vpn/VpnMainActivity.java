/*
 * Runs the main VPN acceleration screen: the account name and avatar, remaining traffic, a
 * start/stop button, live session statistics and a switch for the floating status window. Events
 * from VpnMonitor and from the listener interfaces this class implements become message codes
 * posted to uiHandler, which updates the views. totalFlow, filled from traffic results, decides
 * whether the VPN may start, and fetching keeps traffic requests from overlapping. Starting goes
 * through startVpnPrepare, which may launch an activity for a result before setVpnState(true).
 * registerListeners and unregisterListeners are paired, and the latter also drops queued messages.
 */
package com.hm.live.ui.activity.vpn;

import android.content.Intent;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hm.live.R;
import com.hm.live.ui.widgets.EmptyLayout;

import app.session.AccelerationManager;

import app.stats.ByteCounter;
import app.stats.Bounds;
import app.stats.AccountInfo;

import admodel.AdLayerInfo;

import app.listener.CallbackC;
import app.listener.CallbackDispatcher;
import app.listener.ContentListener;
import app.listener.EventDispatcher;
import app.listener.ItemListener3;
import app.listener.LongListener;
import app.listener.NetworkListener;
import app.listener.PurchaseListener;
import app.listener.SetCallbackHub;
import app.listener.ListenerRegistry;
import app.listener.ShareListener6;

import java.util.List;

import app.config2.PrefKey;

import app.base2.TitleBarActivity;

import app.manager.IntentHelper;
import app.manager.VpnMonitor;

import app.util2.SourceHelper;
import app.util2.ToastUtils;

import app.util3.AppUtils;
import app.util3.DeviceChecks;
import app.util3.HmLogger;
import app.util3.PrefsStore;

import floater.FloatWindowPermissionChecker;

import account.ContentInfo;

/***
 * 网络加速
 *
 */
public class VpnMainActivity extends TitleBarActivity implements ShareListener6, LongListener, CallbackC, NetworkListener, PurchaseListener, ContentListener, ItemListener3 {


    @BindView(R.id.empty)
    EmptyLayout emptyLayout;
    @BindView(R.id.top_flow)
    TextView mTopFlowTextView;
    @BindView(R.id.info_layout)
    View infoLayout;

    //顶部图像
    @BindView(R.id.top_image)
    SimpleDraweeView mImageView;
    @BindView(R.id.top_name)
    TextView mNameText;

    //中间流程按钮
    @BindView(R.id.btn_set)
    TextView mBtn;
    @BindView(R.id.btn_info)
    View mInfoBtn;
    @BindView(R.id.dialog_check)
    ImageView dialogCheck;
    @BindView(R.id.result_layout)
    View mResultLayout;
    /**
     * Remaining traffic from the latest 219 or 229 message. clickSet refuses to start the VPN
     * while it is zero or negative.
     */
    long totalFlow = 0;
    @BindView(R.id.text_all)
    TextView allText;
    @BindView(R.id.text_up)
    TextView upText;
    @BindView(R.id.text_down)
    TextView downText;
    @BindView(R.id.text_time)
    TextView timeText;

    /**
     * Dispatches on msg.what. Payload types by code: 253 ContentInfo, 222 Bounds, 223 String,
     * 220/225/227 String error text, 219 ByteCounter, 229 List of AdLayerInfo, and 221 AccountInfo
     * or null.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 253:
                    // Returning here skips the name and avatar update for logged-out users; inside
                    // this switch it has the same effect as break.
                    if (!PrefsStore.isLoggedIn()) {
                        return;
                    }
                    if (msg.obj != null) {
                        ContentInfo shareInfo = (ContentInfo) msg.obj;

                        showName(shareInfo.getAuthor());
                        showImage(shareInfo.getTitle());
                    }
                    break;
                case 222:
                    if (msg.obj != null) {
                        Bounds bounds = (Bounds) msg.obj;
                        // Same arithmetic as the chart screen: total is (right + bottom) * 8, up
                        // is left * 8, down is top * 8.
                        allText.setText(SourceHelper.formatBitSize((bounds.getRight() + bounds.getBottom()) * 8L));
                        upText.setText(SourceHelper.formatBitSize(bounds.getLeft() * 8L));
                        downText.setText(SourceHelper.formatBitSize(bounds.getTop() * 8L));
                    }
                    break;
                case 223:
                    timeText.setText((String) msg.obj);
                    break;
                case 224:
                    // The monitor reported a stop, so the running state is cleared before the
                    // out-of-traffic toast.
                    setVpnState(false);
                    ToastUtils.showToastByResId(R.string.vpn_stop_toast_arrear);
                    break;
                case 220:
                    showErrorToast((String) msg.obj);
                    if (emptyLayout.isShowing()) {
                        // Error type 7 is applied only while the empty layout is already showing.
                        emptyLayout.setErrorType(7);
                    }
                    break;
                case 219:
                    if (msg.obj != null) {
                        ByteCounter bc = (ByteCounter) msg.obj;
                        // Overwrites any total set by a 229 message; whichever of 219 and 229
                        // arrives last wins.
                        totalFlow = bc.getTotalBytes();
                        mTopFlowTextView.setText(SourceHelper.formatSizeAuto(bc.getTotalBytes()));
                    }
                    break;
                case 229:
                    if (msg.obj != null) {
                        List<AdLayerInfo> infoList = (List<AdLayerInfo>) msg.obj;
                        long flow = 0;
                        // Sums getLastUpdate over all entries. For example, entries of 300 and 700
                        // give totalFlow 1000, and an empty list gives 0, which blocks starting.
                        for (AdLayerInfo info : infoList) {
                            flow += info.getLastUpdate();
                        }
                        totalFlow = flow;
                        mTopFlowTextView.setText(SourceHelper.formatSizeAuto(totalFlow));
                    }
                    // Cleared even when obj is null, so an empty result still lets loadTraffic run
                    // again.
                    fetching = false;
                    break;
                case 225:
                    dismissLoading();
                    showErrorToast((String) msg.obj);
                    break;
                case 226:
                    dismissLoading();
                    // 226 is posted by clickSet and stops the session through setVpnState(false).
                    stopVpn();
                    break;
                case 227:
                    dismissLoading();
                    showErrorToast((String) msg.obj);
                    break;
                case 228:
                    dismissLoading();
                    setVpnState(true);
                    break;
                case 221:
                    // A null profile hides the statistics and shows the not-open tip with error
                    // type 3.
                    if (msg.obj == null) {
                        infoLayout.setVisibility(View.GONE);
                        emptyLayout.setNoDataContent(getString(R.string.vpn_not_open_tips));
                        emptyLayout.setErrorType(3);
                    } else {
                        // With a profile, traffic is reloaded and the profile is stored in the
                        // monitor, where startVpnPrepare later requires it.
                        loadTraffic();
                        AccountInfo profile = (AccountInfo) msg.obj;
                        VpnMonitor.getInstance().setProfile(profile);
                        infoLayout.setVisibility(View.VISIBLE);
                        emptyLayout.setErrorType(4);
                    }
                    break;
            }
        }
    };
    /**
     * True while a traffic request is pending. It is set in loadTraffic and cleared by 229,
     * onContent, onError or onTimeNamed, or at once when the request returns a special status.
     */
    boolean fetching;

    private void showName(String shareText) {
        mNameText.setText(shareText);
    }

    private void showImage(String url) {
        if (url != null) {
            mImageView.setImageURI(Uri.parse(url));
        }
    }

    private boolean checkPermission() {
        return FloatWindowPermissionChecker.checkFloatPermission(this);
    }

    /**
     * Reads the monitor's shouldShowVpnDialog flag. It sets the initial check box state and
     * decides whether the popup appears on start.
     */
    private boolean hasActiveSession(){
        return VpnMonitor.getInstance().shouldShowVpnDialog();
    }


    /**
     * Matches the button, result area and info button to the monitor's running flag. When running,
     * the four statistic texts are cleared so they stay empty until the next status or tick
     * message fills them. When stopped, INVISIBLE keeps the layout space.
     */
    private void refreshButtons() {
        if (VpnMonitor.getInstance().isRunning()) {
            mBtn.setSelected(true);
            mResultLayout.setVisibility(View.VISIBLE);
            mBtn.setText(R.string.btn_start_text_end);
            mInfoBtn.setVisibility(View.VISIBLE);
            timeText.setText(null);
            upText.setText(null);
            downText.setText(null);
            allText.setText(null);
        } else {
            mResultLayout.setVisibility(View.INVISIBLE);
            mBtn.setSelected(false);
            mBtn.setText(R.string.btn_start_text_start);
            mInfoBtn.setVisibility(View.INVISIBLE);
        }
    }

    private void dismissPopMenu(){
        VpnPopMenuView.getInstance(app).destroy();
    }

    private void showPopMenu(){
        VpnPopMenuView.getInstance(app).show();
    }

    /**
     * Toggles the floating-window option. Turning it on needs overlay permission; without it the
     * prompt is shown and nothing is saved or selected. The choice is saved under VpnDialogCheck,
     * and the popup appears at once only if the VPN is running. Turning it off removes the window
     * view and destroys the popup.
     */
    @OnClick(R.id.dialog_check)
    public void clickCheck(){
        //设置后台可见
        boolean nextDeliver = !dialogCheck.isSelected();
        if (nextDeliver){
            if (!checkPermission()) {
                FloatWindowPermissionChecker.showFloatPermissionPrompt(this);
                return;
            }
            PrefsStore.saveBooleanFor(PrefKey.VpnDialogCheck, true);
            dialogCheck.setSelected(true);
            //如果正在vpn中，显示
            if(VpnMonitor.getInstance().isRunning()) {
                showPopMenu();
            }
        }else {
            VpnPopMenuView.getInstance(app).removeWindowView();
            PrefsStore.saveBooleanFor(PrefKey.VpnDialogCheck, false);
            dialogCheck.setSelected(false);
            dismissPopMenu();
        }
    }

    /**
     * Allows one traffic request at a time, and does nothing while service is null. fetching is
     * set before getFlowPackage and reset at once when isNotSpecialState returns false, so a later
     * call can retry.
     */
    private void loadTraffic() {
        if (service != null && !fetching) {
            fetching = true;
            int status = service.getTaskManager().getFlowPackage();
            if (!DeviceChecks.isNotSpecialState(status)) {
                fetching = false;
            }
        }
    }

    /**
     * Does nothing while service is null.
     */
    private void requestServiceData() {
        if (service != null) {
            service.requestUserInfo();
        }
    }

    @OnClick(R.id.top_image)
    public void clickUser(){
        //跳转用户信息页
        IntentHelper.openPage(this, IntentHelper.Destination.userInfo);
    }

    /**
     * Tapping the name behaves the same as tapping the avatar.
     */
    @OnClick(R.id.top_name)
    public void clickName(){
        clickUser();
    }

    /**
     * Clicks inside the click interval are ignored. While running, stopping goes through message
     * 226, and only when service is present. Otherwise starting needs a positive totalFlow; with
     * totalFlow 0, the out-of-traffic toast is shown instead.
     */
    @OnClick(R.id.btn_set)
    public void clickSet(){
        if (!checkClickInterval()) {
            return;
        }
        if (VpnMonitor.getInstance().isRunning()) {
            if (service != null) {
                sendEmptyMessage(uiHandler, 226);
            }
        } else {
            if (totalFlow > 0){
                startVpnPrepare();
            }else {
                showErrorToastRes(R.string.vpn_stop_toast_arrear);
            }
        }
    }
    @OnClick(R.id.btn_info)
    public void clickInfo(){
        if (!checkClickInterval()) {
            return;
        }
        // Opens the chart screen, which follows the same session through its own monitor callback.
        startActivity(new Intent(this, LineChartActivity.class));
    }

    /**
     * The status callback posts 222 (Bounds), 223 (duration) and 224 (stop). The activity then
     * registers itself with four dispatchers for the listener-interface callbacks below.
     */
    @Override
    public void registerListeners() {
        //设置状态监听
        VpnMonitor.getInstance().setStatusCallback(new VpnMonitor.StatusCallback() {
            @Override
            public void onStatusChanged(Bounds profile) {
                sendMessageWithObj(uiHandler, 222, profile);
            }

            @Override
            public void onTimeTick(String duration) {
                sendMessageWithObj(uiHandler, 223, duration);
            }

            @Override
            public void onStop() {
                sendEmptyMessage(uiHandler, 224);
            }
        });

        SetCallbackHub.getInstance().register(this);

        EventDispatcher.getInstance().registerListener(this);
        CallbackDispatcher.getInstance().register(this);

        ListenerRegistry.getInstance().addListener(this);
    }

    @Override
    public void unregisterListeners() {
        VpnMonitor.getInstance().setStatusCallback(null);

        SetCallbackHub.getInstance().unregister(this);
        EventDispatcher.getInstance().unregisterListener(this);
        CallbackDispatcher.getInstance().unregister(this);

        ListenerRegistry.getInstance().removeListener(this);
        // Drops any queued message so the handler does not touch views after the listeners are
        // removed.
        uiHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_vpn_main;
    }

    @Override
    protected boolean isBackButtonShown() {
        return true;
    }

    /**
     * Order: the check box is set, user info and traffic are requested, the buttons show the
     * current running state, and then the profile is requested. Tapping the empty layout retries
     * checkStatus.
     */
    @Override
    public void initData() {
        dialogCheck.setSelected(hasActiveSession());

        requestServiceData();
        loadTraffic();
        refreshButtons();
        checkStatus();

        emptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkStatus();
            }
        });
    }
    @Override
    protected void initViews() {
    }

    @Override
    public void handleIntent(Intent intent) {

    }


    /**
     * Requests the profile and does nothing while service is null. A normal status switches a
     * showing empty layout to type 2, and a special status is passed to showSubmitFailure.
     */
    private void checkStatus() {
        if (service != null){
            int status = service.requestProfile();
            if (DeviceChecks.isNotSpecialState(status)) {
                if (emptyLayout.isShowing()) {
                    emptyLayout.setErrorType(2);
                }
            } else {
                showSubmitFailure(status);
            }
        }
    }

    //-------------------------VPN流程开始---------------------------------
    private void setVpnState(boolean state){
        VpnMonitor.getInstance().setRunning(state);
        refreshButtons();
        if (state){
            //开始vpn,弹窗
            if (hasActiveSession() && checkPermission()) {
                showPopMenu();
            }
        }else {
            dismissPopMenu();
        }
    }

    private void startVpn(){
        setVpnState(true);
    }

    private void stopVpn(){
        setVpnState(false);
    }

    /**
     * Prepare VPN or start VPN if preparation was done already
     */
    private void startVpnPrepare() {
        //如果没有配置，直接失败
        if (VpnMonitor.getInstance().getProfile() == null){
            // A profile stored by message 221 is required before the acceleration manager can be
            // initialised.
            showErrorToastRes(R.string.param_error);
            return;
        }
        // The manager is initialised with the profile before prepareVpn. A non-null intent is
        // started for a result with request code 4369. A null intent calls onActivityResult
        // directly, so both paths start the VPN in the same place.
        AccelerationManager manager = service.getAccelerationManager();
        manager.init(VpnMonitor.getInstance().getProfile());
        Intent vpnPrepareIntent = manager.prepareVpn(this);
        if (vpnPrepareIntent != null) {
            startActivityForResult(vpnPrepareIntent, 4369);
        } else {
            onActivityResult(4369, RESULT_OK, null);
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, or a cancelled result, leaves the VPN stopped.
        if (requestCode == 4369 && resultCode == RESULT_OK) {
            HmLogger.logDebug(getClassTag(), "onActivityResult RESULT_OK");
            startVpn();
        }
    }

    //-------------------------VPN流程断开---------------------------------

    @Override
    public void onTimeChanged(long l) {
        sendMessageWithObj(uiHandler, 230, l);
    }

    @Override
    public void onContentInfo(ContentInfo info) {
        // Posted as 253; the handler shows author and title only for logged-in users.
        sendMessageWithObj(uiHandler, 253, info);
    }

    @Override
    public void onShareText(String text) {
        sendMessageWithObj(uiHandler, 220, text);
    }

    @Override
    public void onPurchaseError(String text) {

    }

    /**
     * This callback, onError and onTimeNamed each end a traffic request without a list, clearing
     * fetching so loadTraffic can run again.
     */
    @Override
    public void onContent(String shareId) {
        fetching = false;
    }

    @Override
    public void onProgress(long value, long total) {

    }

    @Override
    public void onError(String err) {
        fetching = false;
    }

    @Override
    public void onTimeNamed(String s) {
        fetching = false;
    }

    /**
     * A null profile and a blank device id both become a 221 message with null, which the handler
     * shows as the not-open state.
     */
    @Override
    public void onPurchaseResult(AccountInfo profile) {
        if (profile == null || AppUtils.isBlank(profile.getDeviceId())) {
            sendMessageWithObj(uiHandler, 221, null);
        } else {
            sendMessageWithObj(uiHandler, 221, profile);
        }

    }

    @Override
    public void onConnected(NetworkInfo networkInfo) {}

    /**
     * Losing the network re-runs checkStatus, while onConnected does nothing.
     */
    @Override
    public void onDisconnected(NetworkInfo networkInfo) {
        checkStatus();
    }

    /**
     * Forwarded as 229, which recomputes totalFlow from the list.
     */
    @Override
    public void onContentList(List<AdLayerInfo> data) {
        sendMessageWithObj(uiHandler, 229, data);
    }

    @Override
    public void onItemAdded(ByteCounter item) {
        sendMessageWithObj(uiHandler, 219, item);
    }

    @Override
    public void onItemRemoved(String profileId) {
    }

}
