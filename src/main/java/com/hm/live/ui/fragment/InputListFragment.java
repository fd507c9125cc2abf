/*
 * Shows the list of input sources together with a VIP state panel, a director button, a channel
 * entry and a dismissible announcement banner. Callbacks from the listener registries can arrive
 * on any thread. Each one is either sent to messageHandler as a coded message or posted to it as a
 * Runnable, and the handler stores the data in dataManager or sourceList and then calls
 * refreshList to rebuild the adapter's rows. registerListeners and onRelease work as a pair.
 * initViews must create the lists and the adapter before any message reaches refreshList. loadData
 * starts the first source request and device discovery, and row clicks open a settings or live
 * page chosen by the source's type.
 */
package com.hm.live.ui.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hm.live.R;
import com.hm.live.drift.CamInfo;
import com.hm.live.service.SnService;
import com.hm.live.ui.activity.DriftWifiActivity;
import com.hm.live.ui.activity.ShowAddrActivity;
import com.hm.live.ui.activity.WifiEncoderSettingsActivity;
import com.hm.live.ui.activity.channel.ChannelAddrActivity;
import com.hm.live.ui.activity.channel.InputChannelActivity;
import com.hm.live.ui.activity.daobo.InputAddC1Activity;
import com.hm.live.ui.activity.daobo.InputAddLocalSRTActivity;
import com.hm.live.ui.activity.daobo.InputAddRecordActivity;
import com.hm.live.ui.activity.daobo.InputAddRtmpActivity;
import com.hm.live.ui.activity.daobo.InputAddRtspActivity;
import com.hm.live.ui.activity.daobo.InputAddVideoActivity;
import com.hm.live.ui.activity.daobo.InputAddZerotechActivity;
import com.hm.live.ui.activity.daobo.InputAirPlaySettings;
import com.hm.live.ui.activity.daobo.InputGoProSettings;
import com.hm.live.ui.activity.daobo.InputOSMOSettings;
import com.hm.live.ui.activity.daobo.InputPhoneSettings;
import com.hm.live.ui.activity.daobo.InputTypeActivity;
import com.hm.live.ui.activity.daobo.InputUsbCamSettings;
import com.hm.live.ui.activity.daobo.InputUsbDevSettings;
import com.hm.live.ui.activity.daobo.InputXiaoYiSettings;
import com.hm.live.ui.activity.daobo.SingleLiveActivity;
import com.hm.live.ui.activity.v66pro.V66ProtocolActivity;
import com.hm.live.ui.activity.v88.PushParamActivity;
import com.hm.live.ui.adapter.InputListAdapter;
import com.hm.live.ui.widgets.ConfirmDialog;
import com.hm.settings.activity.NormalBrower;

import account.Announcement;
import account.TimedText;

import app.adapter.OnItemActionListener;

import app.base2.BaseTitleBarFragment;

import app.config2.AppConfig;
import app.config2.LiveState;
import app.config2.PrefKey;

import app.device.model.DevRecord;
import app.device.model.DeviceInfo2;

import app.config3.DirectorLayout;


import app.stream.SourceRecord;

import app.device2.SettingsLauncher;

import app.listener.CallbackRegistry;
import app.listener.CamInfoListener;
import app.listener.CamInfoNotifier;
import app.listener.CodeListener;
import app.listener.ConnectionManager;
import app.listener.EventDispatcher2;
import app.listener.EventRegistry;
import app.listener.FunctionEventDispatcher;
import app.listener.HandlerListener;
import app.listener.ItemListCallback;
import app.listener.ItemsListener;
import app.listener.ListCallback;
import app.listener.ListenerHub;
import app.listener.ListenerRegistry;
import app.listener.ListenerRegistry2;
import app.listener.PairListener3;
import app.listener.PairListener4;
import app.listener.LiveStateListener;
import app.listener.TextListener2;
import app.listener.WifiListener;

import app.util2.DlnaPresenter;
import app.util2.LiveUtils;
import app.util2.PermissionUtils;
import app.util2.SourceHelper;

import app.model3.BoxStreamType;
import app.model3.ChannelType;
import app.model3.IntentKey;
import app.model3.ActionCode;

import app.manager.IntentHelper;

import app.audio.type.InputType;
import app.audio.type.SourceType;

import app.camera.model.StreamRecord;

import app.util3.AppUtils;
import app.util3.DeviceChecks;
import app.util3.HmLogger;
import app.util3.PrefsStore;
import app.util3.WifiHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Implements every listener interface itself, so registerListeners can add this one instance to
 * each registry and onRelease can remove it from each.
 */
public class InputListFragment extends BaseTitleBarFragment implements TextListener2, ItemListCallback,
        PairListener3, ListCallback, HandlerListener,
        PairListener4, WifiListener, CodeListener, LiveStateListener, CamInfoListener, ItemsListener {

    /**
     * The exact list instance handed to listAdapter. refreshList clears and refills it in place,
     * so the adapter keeps pointing at the same object.
     */
    private List<SourceRecord> itemList;
    /**
     * The latest saved sources delivered through message 255. Each refreshList starts from a copy
     * of it, so it must be non-null from initViews on.
     */
    private List<SourceRecord> sourceList;
    private InputListAdapter listAdapter;
    @BindView(R.id.image_logo)
    ImageView mImageLogo;
    @BindView(R.id.btn_director_divide)
    View mDBtnDivide;
    @BindView(R.id.btn_director)
    TextView mDBtn;
    @BindView(R.id.layout_vip)
    View mVipLayout;
    @BindView(R.id.image_vip)
    ImageView mVipImageView;
    @BindView(R.id.text_vip)
    TextView mVipTextView;
    @BindView(R.id.text_vip_time)
    TextView mVipTimeTextView;
    @BindView(R.id.btn_vip)
    View mVipBtn;
    @BindView(R.id.item_warn)
    View itemWarn;
    @BindView(R.id.item_tips_layout)
    View mTipsLayout;
    @BindView(R.id.item_tips_cancel)
    View mTipsCancel;
    @BindView(R.id.item_tips)
    TextView mTipsTextView;
    @BindView(R.id.listView)
    ListView mListView;
    /**
     * Last state that refreshVipState read from the service. It stays null until a service exists,
     * and isVipUnknown treats null as unknown.
     */
    LiveState vipState;
    Announcement topTip;
    /**
     * Whether the banner may show. Its value mirrors the topTipsNotPrompt preference, which
     * loadTopTips reads back on the next start.
     */
    boolean topTipEnabled;
    /**
     * The row waiting for the camera permission result. onRequestPermissionsResult opens it when
     * no rationale message comes back.
     */
    private SourceRecord pendingItem = null;


    /**
     * Every listener callback funnels into this handler by what code, so list and view updates run
     * on the looper of the thread that built the fragment. The codes must stay paired with their
     * senders: 248 onItemsLoaded, 249 onCamInfoLoaded, 250 onList, 251 onPairText, 252
     * onPairObject, 253 onItemListReady, 254 onTextChanged, 255 onItemsLoaded2. A message with a
     * null obj is dropped, except for 254.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Every list-carrying case ends in refreshList, which rebuilds all rows from scratch,
            // so the final content does not depend on the order in which the lists arrive.
            switch (msg.what) {
                // projections
                case 248:
                    if (msg.obj != null) {
                        List<TimedText> timedTextList = (List<TimedText>) msg.obj;
                        dataManager.setProjections(timedTextList);
                        refreshList();
                        HmLogger.logDebug(getClassName(), "get projection size=" + timedTextList.size());
                    }
                    break;
                // local streams
                case 250:
                    if (msg.obj != null) {
                        List<StreamRecord> streamRecordList = (List<StreamRecord>) msg.obj;
                        dataManager.setLocalStreams(streamRecordList);
                        refreshList();
                        HmLogger.logDebug(getClassName(), "get localstream size=" + streamRecordList.size());
                    }
                    break;
                // drift cameras
                case 249:
                    if (msg.obj != null) {
                        List<CamInfo> camInfoList = (List<CamInfo>) msg.obj;
                        dataManager.setCamInfos(camInfoList);
                        refreshList();
                        HmLogger.logDebug(getClassName(), "get drift size=" + camInfoList.size());
                    }
                    break;
                // hbdp devices
                case 253:
                    if (msg.obj != null) {
                        // Here the payload is only null-checked and logged. refreshList reads the
                        // device records from the service itself.
                        List<DevRecord> hbdpList = (List<DevRecord>) msg.obj;
                        refreshList();
                        HmLogger.logDebug(getClassName(), "get hbdp size=" + hbdpList.size());
                    }
                    break;
                // source list
                case 255:
                    if (msg.obj != null) {
                        List<SourceRecord> sourceItems = (List<SourceRecord>) msg.obj;

                        // The connect prompt is checked against the incoming items. sourceList is
                        // then replaced in place with clear and addAll, so refreshList and the
                        // field keep sharing one instance.
                        checkOsmoConnectMessage(sourceItems);
                        sourceList.clear();
                        sourceList.addAll(sourceItems);

                        refreshList();
                        // The scanning flag is cleared only when a service is bound.
                        if (service != null) {
                            dataManager.setScanning(false);
                        }
                        HmLogger.logDebug(getClassName(), "get source size=" + sourceItems.size());
                    }
                    break;
                // toast text
                case 254:
                    // Unlike the other cases there is no null guard here, so the object is passed
                    // to showToastText as it is.
                    showToastText((String) msg.obj);
                    break;
                // paired device answered with a text address
                case 251:
                    // The reply is used only while the loading dialog is showing. That dialog is
                    // opened by a CodecBex row click, which stores the row with setDevice, so
                    // replies that arrive after it is dismissed are dropped.
                    if (msg.obj != null && isLoadingDialogShowing()) {
                        String ip = msg.getData().getString(IntentKey.ip.getKey());
                        SourceRecord sourceItem = (SourceRecord) getLoadingDialog().getData();

                        dismissLoadingDialog();
                        // The text payload is used only for the null check. The URL is built from
                        // the ip in the bundle: buildRtsp554Url when the selected BoxStreamType is
                        // rtsp, buildRtsp8000Url for any other type.
                        if (BoxStreamType.getSelected() == BoxStreamType.rtsp) {
                            sourceItem.setUrl(AppUtils.buildRtsp554Url(ip));
                        } else {
                            sourceItem.setUrl(AppUtils.buildRtsp8000Url(ip));
                        }
                        if (service != null) {
                            // The aspect ratio comes from the service's config for this row's tag.
                            // Without a service the row keeps its current value.
                            sourceItem.setAspectRatioType(service.getSourceConfig(sourceItem.getTag()));
                        }

                        Intent intent = new Intent(context, SingleLiveActivity.class);
                        intent.putExtra(IntentKey.parcelable.getKey(),
                                sourceItem);
                        startActivity(intent);
                    }
                    break;
                // paired device answered with device info
                case 252:
                    if (msg.obj != null && isLoadingDialogShowing()) {
                        String ip = msg.getData().getString(IntentKey.ip.getKey());
                        DeviceInfo2 device = (DeviceInfo2) msg.obj;
                        SourceRecord sourceItem = (SourceRecord) getLoadingDialog().getData();

                        dismissLoadingDialog();
                        if (BoxStreamType.getSelected() == BoxStreamType.rtsp) {
                            // Unlike case 251, the URL comes from the device object rather than
                            // the ip: getWifiMask when rtsp is selected, getRemark otherwise.
                            sourceItem.setUrl(device.getWifiMask());
                        } else {
                            sourceItem.setUrl(device.getRemark());
                        }
                        if (service != null) {
                            sourceItem.setAspectRatioType(service.getSourceConfig(sourceItem.getTag()));
                        }

                        Intent intent = new Intent(context, SingleLiveActivity.class);
                        intent.putExtra(IntentKey.parcelable.getKey(),
                                sourceItem);
                        startActivity(intent);
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Holds projections, local streams, cam infos and the scanning flag. In refreshList it also
     * collects and sorts the rows.
     */
    DlnaPresenter dataManager = new DlnaPresenter();
    /**
     * SSID of the network that last produced a connect prompt. Null means no prompt has been shown
     * for the current pairing.
     */
    private String lastSsid = null;


    /**
     * Prompts at most once per Wi-Fi network. lastSsid records the network that already produced a
     * prompt, and onPairChanged resets it. The loop stops at the first GoPro, OSMO or XiaoYi
     * item whose name equals the current SSID with that type's prefix. Every item's getName2() is
     * dereferenced, so each source must carry a name. The whole check is skipped once the user
     * ticks the dialog's checkbox, which onConfirm and onCancel save as isShowOSMOConnectDialog =
     * false.
     */
    private void checkOsmoConnectMessage(List<SourceRecord> sourceItems) {
        if (PrefsStore.loadBoolean(PrefKey.isShowOSMOConnectDialog.getKey(), true)) {
            // The SSID is read once per call and used both for the lastSsid comparison and for the
            // prefixed name matches below.
            String ssid = WifiHelper.getInstance(context).getSsid();
            if (lastSsid == null || !lastSsid.equals(ssid)) {
                for (SourceRecord item : sourceItems) {
                    if (item.getDevType() == SourceType.GoPro && item.getName2().equals(
                            SourceHelper.withGoProPrefix(ssid))) {
                        if (getMessageDialog() != null) {
                            // The condition is the constant true, so the checkbox is shown.
                            // setChecked(false) clears any earlier tick, so a stale tick cannot
                            // switch the prompt off.
                            getMessageDialog().setCheckboxVisibility((true) ? android.view.View.VISIBLE : android.view.View.GONE);
                            getMessageDialog().setChecked(false);
                            // The payload is the SourceType, which sends the dialog's confirm and
                            // cancel into their SourceType branches. The third argument is true
                            // for GoPro and false for the OSMO and XiaoYi prompts.
                            showConfiguredMessageDialog(null,
                                    String.format(getString(R.string.connect_osmo_or_gopro_dev_des),
                                            getString(item.getDevType().getDevType())),
                                    true,
                                    getString(R.string.goto_setting), getString(R.string.known), item.getDevType());
                        }
                        // lastSsid is recorded even when no dialog exists, so no prompt is retried
                        // on the same network.
                        lastSsid = ssid;
                        break;
                    }
                    if (item.getDevType() == SourceType.OSMO && item.getName2().equals(
                            SourceHelper.withOsmoPrefix(ssid))) {
                        if (getMessageDialog() != null) {
                            getMessageDialog().setCheckboxVisibility((true) ? android.view.View.VISIBLE : android.view.View.GONE);
                            getMessageDialog().setChecked(false);
                            showConfiguredMessageDialog(null,
                                    String.format(getString(R.string.connect_osmo_or_gopro_dev_des),
                                            getString(item.getDevType().getDevType())),
                                    false,
                                    getString(R.string.goto_setting), getString(R.string.known), item.getDevType());
                        }
                        lastSsid = ssid;
                        break;
                    }
                    if (item.getDevType() == SourceType.XiaoYi && item.getName2().equals(
                            SourceHelper.withYiPrefix(ssid))) {
                        if (getMessageDialog() != null) {
                            getMessageDialog().setCheckboxVisibility((true) ? android.view.View.VISIBLE : android.view.View.GONE);
                            getMessageDialog().setChecked(false);
                            showConfiguredMessageDialog(null,
                                    String.format(getString(R.string.connect_osmo_or_gopro_dev_des),
                                            getString(item.getDevType().getDevType())),
                                    false,
                                    getString(R.string.goto_setting), getString(R.string.known), item.getDevType());
                        }
                        lastSsid = ssid;
                        break;
                    }
                }
            }
        }
    }


    /**
     * Restores the banner from preferences. The stored JSON is parsed only when the key exists and
     * is not blank, and a parse failure leaves topTip unchanged. topTipEnabled defaults to true,
     * so a missing preference lets the banner show.
     */
    private void loadTopTips() {
        if (PrefsStore.getPreferences().contains(PrefKey.topTips.getKey())) {
            String json = PrefsStore.loadStringFor(PrefKey.topTips);
            if (!AppUtils.isBlank(json)) {
                Announcement topTips = new Announcement();
                try {
                    topTips.parseJson(json);
                    topTip = topTips;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        topTipEnabled = PrefsStore.loadBooleanForDefault(PrefKey.topTipsNotPrompt, true);
    }


    /**
     * Null counts as unknown here but as not opened in isVipOpened. Whenever this returns true,
     * isVipOpened returns false.
     */
    private boolean isVipUnknown() {
        return vipState == null || vipState.getStatus() == LiveState.StateCode.Unknow;
    }


    private boolean isVipOpened() {
        return vipState != null && vipState.getStatus() == LiveState.StateCode.Opened;
    }


    /**
     * Rebuilds the rows each time. It copies sourceList, adds one item per service DevRecord and
     * lets dataManager collect its devices. It then appends the drift item, puts the RTMP add item
     * at index 0 when showEmptyItem is set, and lets sortDevices decide the final order. Example:
     * two saved sources and one record give three items before collectDevices; the drift item and,
     * if enabled, the RTMP item follow.
     */
    private void refreshList() {
        List<SourceRecord> sourceItems = new ArrayList<>();
        sourceItems.addAll(sourceList);

        // With no service only the saved sources plus the fixed items are listed.
        List<DevRecord> devRecords = service != null ? service.getDevRecords() : null;
        if (devRecords != null) {
            for (DevRecord devRecord : devRecords) {
                sourceItems.add(SourceHelper.createSourceItem(devRecord));
            }
        }

        dataManager.collectDevices(sourceItems);
        sourceItems.add(SourceHelper.createDriftItem(this.context));
        if (AppConfig.showEmptyItem) {
            sourceItems.add(0, SourceHelper.createRtmpItem(context));
        }
        dataManager.sortDevices(sourceItems);
        itemList.clear();
        itemList.addAll(sourceItems);
        // setItems receives itemList itself, the same instance the adapter was built with.
        listAdapter.setItems(itemList);

    }


    /**
     * Picks the panel's text, icon and button. Opened and paused: not open, gray icon, button
     * shown. Opened and not paused: opened, yellow icon. Expired, or any status other than
     * unknown: not open, button shown. Unknown or null state: unknown text, no button. With no
     * service the defaults stay: not open, gray icon, button hidden.
     */
    private void refreshVipState() {
        if (!AppConfig.isVipSupported()) {
            return;
        }
        String stateText = getString(R.string.function_state_notopen);
        int iconRes = R.drawable.ic_vip_gray48;
        mVipBtn.setVisibility(View.GONE);
        mVipTimeTextView.setVisibility(View.GONE);
        if (service != null) {
            // The fully qualified SourceType is needed because the imported SourceType is the
            // app.audio.type one.
            LiveState state = service.getFunctionState(
                    app.net.task.SourceType.VirtualGuide);

            mVipTextView.setText(null);
            // vipState is stored before isVipOpened and isVipUnknown run, because both read the
            // field rather than the local.
            vipState = state;
            if (state != null) {
                if (isVipOpened()) {
                    if (state.isPaused()) {
                        stateText = getString(R.string.function_state_notopen);
                        mVipBtn.setVisibility(View.VISIBLE);
                    } else {
                        stateText = getString(R.string.function_state_opened);
                        iconRes = R.drawable.ic_vip_yellow48;
                    }
                } else {
                    if (state.getStatus() == LiveState.StateCode.Expired) {
                        stateText = getString(R.string.function_state_notopen);
                        mVipBtn.setVisibility(View.VISIBLE);
                    } else {
                        if (isVipUnknown()) {
                            stateText = getString(R.string.function_state_unknown);
                        } else {
                            stateText = getString(R.string.function_state_notopen);
                            mVipBtn.setVisibility(View.VISIBLE);
                        }
                    }
                }
            } else {
                stateText = getString(R.string.function_state_unknown);
            }
        }
        mVipImageView.setImageResource(iconRes);
        mVipTextView.setText(stateText);

    }


    /**
     * Stops discovery on the service and pauses dataManager's scan. In this class only pollDevices
     * calls startDiscovery again. Both the title bar refresh button and requestSourceList go
     * through here.
     */
    private void refreshDevices() {
        if (service != null) {
            service.stopDiscovery();
            dataManager.pauseScan();
        }
    }


    private void pollDevices() {
        if (service != null) {
            service.startDiscovery();
        }
    }


    private void showTopTips() {
        // The null check covers calls that can come before the views are bound, such as a posted
        // onAnnouncementReceived.
        if (mTipsLayout == null) {
            return;
        }
        if (topTip == null || !topTipEnabled) {
            mTipsLayout.setVisibility(View.GONE);
            return;
        }
        // Blank content returns without changing the layout's visibility, so a banner already
        // shown stays as it is.
        if (AppUtils.isBlank(topTip.getContent())) {
            return;
        }
        mTipsLayout.setVisibility(View.VISIBLE);
        mTipsTextView.setSelected(true);
        mTipsTextView.setText(topTip.getContent());
        // The tag holds the announcement so that clickTips can read its URL later.
        mTipsTextView.setTag(topTip);
        // OnlyOnce shows the banner now but saves false, so loadTopTips hides it on the next
        // start. Always saves true and hides the cancel button. AlwaysCanCancel shows the cancel
        // button and leaves the preference alone.
        if (topTip.getShowState() == Announcement.ShowState.OnlyOnce) {
            PrefsStore.saveBooleanFor(PrefKey.topTipsNotPrompt, false);
            topTipEnabled = false;
            mTipsCancel.setVisibility(View.VISIBLE);
        } else if (topTip.getShowState() == Announcement.ShowState.Always) {
            PrefsStore.saveBooleanFor(PrefKey.topTipsNotPrompt, true);
            topTipEnabled = true;
            mTipsCancel.setVisibility(View.GONE);
        } else if (topTip.getShowState() == Announcement.ShowState.AlwaysCanCancel) {
            mTipsCancel.setVisibility(View.VISIBLE);
        }

    }


    /**
     * Returns on null, which covers a permission result with no pendingItem recorded. A Drift row
     * also carries its CamInfo, looked up by tag, but only when one is found and isValid.
     */
    private void openLiveItem(SourceRecord item) {
        if (item == null) {
            return;
        }
        Intent intent = new Intent(context, SingleLiveActivity.class);
        intent.putExtra(IntentKey.parcelable.getKey(), item);
        if (item.getDevType() == SourceType.Drift) {
            CamInfo camInfo = dataManager.findCamInfo(item.getTag());
            if (camInfo != null && camInfo.isValid()) {
                intent.putExtra(IntentKey.data.getKey(), camInfo);
            }
        }
        startActivity(intent);
    }

    /**
     * Request code 254 returns the chosen ActionCode code, which onActivityResult reads.
     */
    private void startDirectorSelect() {
        IntentHelper.startFragmentMenu(InputListFragment.this,
                254, ActionCode.horizontalDirector,
                ActionCode.verticalDirector,
                ActionCode.horizontalVirDirector,
                ActionCode.verticalVirDirector);
    }

    @Override
    public void onCamInfoLoaded(List<CamInfo> camInfoList) {
        // Only hands the list to the handler thread as code 249. No view work happens on the
        // caller's thread.
        sendObjectMessage(messageHandler, 249, camInfoList);
    }

    @Override
    public void onTextChanged(String content) {
        sendObjectMessage(messageHandler, 254, content);
    }

    @Override
    public void onStateText(String method) {
        // No payload is needed, so a Runnable is posted instead of a coded message. It still runs
        // on the handler's looper, because refreshVipState touches views.
        messageHandler.post(new Runnable() {
            @Override
            public void run() {
                refreshVipState();
            }
        });
    }

    @Override
    public void onWifiStateChanged(int state) {

    }

    @Override
    public void onTripleReceived(String code, String msg, String params) {

    }

    @Override
    public void onList(List<StreamRecord> streamRecordList) {
        sendObjectMessage(messageHandler, 250, streamRecordList);
    }

    /**
     * Asks the service to refresh its sources, then stops discovery through refreshDevices.
     * Without a service nothing happens, which is why onService calls this again once one is
     * bound.
     */
    public void requestSourceList() {
        if (service != null) {
            service.refreshSources();
            HmLogger.logDebug(getClassName(), "request get source list");
            refreshDevices();
        }
    }

    @Override
    public void onRelease() {
        // Removes this instance from the same nine registries that registerListeners adds it to,
        // each with that registry's own remove call.
        EventRegistry.getInstance().unregister(this);
        CamInfoNotifier.getInstance().unregisterListener(this);
        FunctionEventDispatcher.getInstance().removeListener(this);
        EventDispatcher2.getInstance().removeListener(this);
        ConnectionManager.getInstance().unregister(this);
        ListenerRegistry.getInstance().removeListener(this);
        ListenerHub.getInstance().removeListener(this);
        ListenerRegistry2.getInstance().unregister(this);
        CallbackRegistry.getInstance().unregister(this);
        // A null token removes every queued code and posted Runnable, so none of them can touch
        // views after release.
        messageHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onPairChanged(String oldTag, String newTag) {
        lastSsid = null;
    }

    @Override
    public int getMenuId() {
        return R.layout.fragment_input_list;
    }

    @Override
    public void registerListeners() {
        // Must be balanced by onRelease. Otherwise the registries keep a reference to this
        // fragment and keep calling it.
        EventRegistry.getInstance().register(this);
        FunctionEventDispatcher.getInstance().addListener(this);
        EventDispatcher2.getInstance().addListener(this);
        ConnectionManager.getInstance().register(this);
        ListenerRegistry.getInstance().addListener(this);
        ListenerRegistry2.getInstance().register(this);
        CallbackRegistry.getInstance().register(this);
        ListenerHub.getInstance().addListener(this);
        CamInfoNotifier.getInstance().registerListener(this);
    }

    @Override
    public void onHandleText(String state) {
        // The state text is ignored. Any such event just reloads the source list.
        requestSourceList();
    }

    @Override
    public void onStateChanged(ArrayList<LiveState> results) {
        // The passed results are ignored. refreshVipState reads the state from the service again.
        messageHandler.post(new Runnable() {
            @Override
            public void run() {
                refreshVipState();
            }
        });
    }

    @OnClick({R.id.btn_add_item})
    public void clickAdd() {
        // isNotFastClick guards against double taps. A rapid second tap returns before anything
        // opens.
        if (!isNotFastClick()) {
            return;
        }
        // Request code 4095 makes onActivityResult reload the sources when the type picker returns
        // RESULT_OK.
        startActivityForResult(new Intent(context,
                InputTypeActivity.class), 4095);
    }

    @OnClick({R.id.channel_item})
    public void clickChannel() {
        if (!isNotFastClick()) {
            return;
        }
        // Three gates in order: a fast-click check, a login check, and a last saved account that
        // must pass AppUtils.isPhoneNumber, with a toast when it does not.
        if (!LiveUtils.requireLogin(context)) {
            return;
        }
        String lastAccount = PrefsStore.loadStringWithDefault(PrefKey.lastAccount.getKey(), "");
        if (!AppUtils.isPhoneNumber(lastAccount)) {
            showToastText(getString(R.string.aodian_url_account_prompt));
            return;
        }
        // useChannelPage picks the channel list page. Otherwise the address page opens with the
        // RTMP channel type passed as a string.
        if (AppConfig.useChannelPage) {
            Intent intent = new Intent(context, InputChannelActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(context, ChannelAddrActivity.class);
            intent.putExtra(IntentKey.type.getKey(), ChannelType.RTMP.toString());
            startActivity(intent);
        }

    }

    @OnClick({R.id.btn_director})
    public void clickD() {
        if (!isNotFastClick()) {
            return;
        }
        // When VIP is supported the state is refreshed first. Because isVipUnknown implies not
        // opened, the test below only blocks an unknown or null state.
        if (AppConfig.isVipSupported()) {
            refreshVipState();
            if (!isVipOpened() && isVipUnknown()) {
                showToastRes(R.string.function_state_unknown);
                return;
            }
        }
        // Login is required here only when needsDeviceCheck is set.
        if (AppConfig.needsDeviceCheck() && !LiveUtils.requireLogin(context)) {
            return;
        }
        // While a floating window or a playback is running, the director cannot start and a toast
        // is shown instead.
        if (LiveUtils.isFloatingOrPlaying()) {
            showToastRes(R.string.toast_screen_running);
            return;
        }

        // VIP builds open the layout menu. Multi-app builds open the push parameter page unless
        // multi-app mode is currently active. All other builds open the address page.
        if (AppConfig.isVipSupported()) {
            startDirectorSelect();
        } else if (AppConfig.multiAppMode) {
            if (SettingsLauncher.isMultiAppActive()) {
                showToastRes(R.string.multapp_not_support_normal);
                return;
            }
            Intent intent = new Intent(context, PushParamActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(context, ShowAddrActivity.class);
            startActivity(intent);
        }
    }

    @OnClick({R.id.item_tips})
    public void clickTips() {
        if (!isNotFastClick()) {
            return;
        }
        // The tag is set by showTopTips. A banner whose URL is blank does nothing when tapped.
        if (mTipsTextView.getTag() != null) {
            Announcement tips = (Announcement) mTipsTextView.getTag();
            if (!AppUtils.isBlank(tips.getUrl())) {
                Intent intent = new Intent(context, NormalBrower.class);
                intent.putExtra(IntentKey.path.getKey(), tips.getUrl());
                startActivity(intent);
            }
        }
    }

    @OnClick({R.id.item_tips_cancel})
    public void clickTipsCancel() {
        // Saving false means the next loadTopTips starts with the banner disabled, until
        // onAnnouncementReceived removes the preference for a new announcement.
        topTipEnabled = false;
        PrefsStore.saveBooleanFor(PrefKey.topTipsNotPrompt, false);
        mTipsLayout.setVisibility(View.GONE);
    }

    @OnClick({R.id.btn_vip})
    public void clickVip() {
        if (!isNotFastClick()) {
            return;
        }
        Intent intent = new Intent(context, V66ProtocolActivity.class);
        // The state extra is always true from this entry point.
        intent.putExtra(IntentKey.state.getKey(), true);
        startActivity(intent);
    }

    @OnClick({R.id.item_warn})
    public void clickWarn() {
        IntentHelper.launchApp(context, "com.hm.dev");
    }

    @Override
    public void loadData() {
        // The header row is added only when both flags are set, and its click does nothing beyond
        // the login check.
        if (AppConfig.showHeaderView() && AppConfig.douyinEnabled) {
            View inflateView = LayoutInflater.from(context).inflate(R.layout.fragment_input_list_topview, null);
            View douyinLive = inflateView.findViewById(R.id.item_douyin);
            douyinLive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LiveUtils.requireLogin(context);
                }
            });
            mListView.addHeaderView(inflateView);
        }

        // The order matters. requestSourceList ends by stopping discovery, and the pollDevices
        // call at the end starts it again, so discovery is running once loading completes.
        dataManager.loadFromService();
        requestSourceList();
        // The warning row shows only for old firmware, and tapping it calls clickWarn.
        if (DeviceChecks.isOldFirmware()) {
            itemWarn.setVisibility(View.VISIBLE);
        } else {
            itemWarn.setVisibility(View.GONE);
        }
        // Logo mode shows the logo and hides the VIP panel, whatever initViews decided for it.
        if (AppConfig.isLogoMode()) {
            mImageLogo.setVisibility(View.VISIBLE);
            mImageLogo.setImageResource(R.drawable.os_pic_mode_logo);
            mVipLayout.setVisibility(View.GONE);
        }
        loadTopTips();
        showTopTips();
        pollDevices();
    }

    @Override
    public void onHandleTriple(String ip, String state, String msg) {
        // The ip, state and message are ignored. The source list is simply reloaded.
        requestSourceList();
    }

    @Override
    public void onWifiInfoChanged(int code, WifiInfo wifiInfo) {
        // 3: wifi connected
        if (code == 3 && wifiInfo != null) {
            String ip = WifiHelper.getInstance(context).getWifiIp();
            if (ip != null && !ip.equals("0.0.0.0")) {
                if (service != null) {
                    service.refreshSources();
                }
                pollDevices();
            }
        }
    }

    @Override
    public void onSaveState(Bundle outState) {

    }

    @Override
    public void onPairObject(String ip, DeviceInfo2 devices) {
        // The ip travels in the message's data Bundle and the device object in obj, which is how
        // case 252 reads them.
        Bundle bundle = new Bundle();
        bundle.putString(IntentKey.ip.getKey(), ip);
        sendMessageWithData(messageHandler, 252, devices, bundle);
    }


    @Override
    public void onItemsLoaded(ArrayList<TimedText> items) {
        sendObjectMessage(messageHandler, 248, items);
    }


    @Override
    public void onItemsLoaded2(List<SourceRecord> items) {
        // Runs on the caller's thread. Screen inputs are left out, and each kept item is copied
        // into a new SourceRecord through copyFrom before it is passed to the handler.
        List<SourceRecord> sourceItems = new ArrayList<>();
        String ssid = WifiHelper.getInstance(context).getSsid();
        for (SourceRecord item : items) {
            if (item.getVideoSource() != InputType.Screen) {
                SourceRecord sourceItem = new SourceRecord();
                sourceItem.copyFrom(item);
                sourceItems.add(sourceItem);
            }
            // This test covers every item, Screen ones included, and calls refreshGoPro once for
            // each GoPro item whose name matches the current SSID. getName2 must not be null here.
            if (item.getDevType() == SourceType.GoPro && item.getName2().equals(
                    SourceHelper.withGoProPrefix(ssid))) {
                if (service != null) {
                    service.refreshGoPro();
                }
            }
        }
        sendObjectMessage(messageHandler, 255, sourceItems);
    }


    @Override
    public void onService(SnService service) {
        // A service has just become available, so the sources that loadData could not request
        // without one are requested now.
        super.onService(service);
        requestSourceList();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 4095 and 255 reload the sources on RESULT_OK. Code 254 is the director
        // menu.
        switch (requestCode) {
            // source type picker
            case 4095:
                if (Activity.RESULT_OK == resultCode) {
                    requestSourceList();
                }
                break;
            // director menu
            case 254:
                // For the menu, resultCode carries an ActionCode code rather than RESULT_OK.
                // fromCode returns null for any value it does not know, which ends handling.
                ActionCode option = ActionCode.fromCode(resultCode);
                if (option == null) {
                    return;
                }
                DirectorLayout director = null;
                if (option == ActionCode.verticalDirector) {
                    director = DirectorLayout.Vertical;
                } else if (option == ActionCode.horizontalDirector) {
                    director = DirectorLayout.Horizontal;
                } else if (option == ActionCode.horizontalVirDirector) {
                    director = DirectorLayout.Virtual;
                } else if (option == ActionCode.verticalVirDirector) {
                    director = DirectorLayout.VerticalVirtual;
                }
                if (director != null) {
                    // Horizontal layouts are refused while multi-app mode is active. Vertical ones
                    // go through.
                    if (!director.isVerticalLayout() && SettingsLauncher.isMultiAppActive()) {
                        showToastRes(R.string.multapp_not_support_horizontal);
                        return;
                    }
                    Intent intent = new Intent(context, director.getActivityClass());
                    // An empty list is passed under the path key, and the launch time is passed
                    // under the time key.
                    List<SourceRecord> items = new ArrayList<>();
                    intent.putExtra(IntentKey.path.getKey(), (ArrayList) items);
                    intent.putExtra(IntentKey.time.getKey(), System.currentTimeMillis());
                    startActivity(intent);
                }
                break;
            // source edit pages
            case 255:
                if (Activity.RESULT_OK == resultCode) {
                    requestSourceList();
                }
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // isHidden is checked rather than the parameter. Both calls also need the views bound,
        // because refreshVipState writes to them.
        if (!isHidden() && isViewCreated()) {
            pollDevices();
            refreshVipState();
        }
    }

    @Override
    @TargetApi(23)
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 100 is handled. A non-null rationale shows a tip and leaves the item
        // closed. Otherwise pendingItem is opened.
        if (requestCode == 100) {
            String permissionTip = PermissionUtils.getRationaleMessage(context, requestCode, permissions, grantResults);
            if (permissionTip != null) {
                PermissionUtils.showPermissionTip(getActivity(), permissionTip, isFragmentVisible());
            } else {
                openLiveItem(pendingItem);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the panel on every resume, because the state can change while another page is
        // on top.
        refreshVipState();
    }

    @Override
    public void onCodeReceived(String hint) {

    }

    @Override
    public void onAnnouncementReceived(Announcement topTips) {
        // Runs on the handler thread. With no current announcement, it enables the banner, saves
        // the new one or removes the stored one, and clears the prompt preference. A new one with
        // a different id does the same. A null one removes both preferences. The new announcement
        // then replaces topTip and is shown.
        messageHandler.post(new Runnable() {
            @Override
            public void run() {
                if (topTip == null) {
                    topTipEnabled = true;
                    try {
                        if (topTips != null) {
                            PrefsStore.saveStringFor(PrefKey.topTips, topTips.toJson());
                        } else {
                            PrefsStore.removeValue(PrefKey.topTips);
                        }
                        PrefsStore.removeValue(PrefKey.topTipsNotPrompt);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (topTips != null) {
                    // A new announcement with the same id keeps topTipEnabled and the preferences.
                    // So after the user taps cancel, a repeat of that announcement stays hidden
                    // while topTip is still replaced.
                    if (!AppUtils.equalsNullSafe(topTip.getId(), topTips.getId())) {
                        topTipEnabled = true;
                        try {
                            PrefsStore.saveStringFor(PrefKey.topTips, topTips.toJson());
                            PrefsStore.removeValue(PrefKey.topTipsNotPrompt);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    PrefsStore.removeValue(PrefKey.topTips);
                    PrefsStore.removeValue(PrefKey.topTipsNotPrompt);
                }
                topTip = topTips;
                showTopTips();
            }
        });
    }

    @Override
    public void onPairText(String ip, String text) {
        // The ip goes in the Bundle and the text in obj, matching how case 251 reads them.
        Bundle bundle = new Bundle();
        bundle.putString(IntentKey.ip.getKey(), ip);
        sendMessageWithData(messageHandler, 251, text, bundle);
        // A reply from the paired device ends the discovery that was still running.
        if (service != null) {
            service.stopDiscovery();
        }
    }

    @Override
    protected boolean isBackButtonShown() {
        return AppConfig.showBackButton();
    }


    @Override
    protected void initViews(View rootView) {
        // The title tag is cleared for VIP builds, but showTitleTag below sets it again when
        // enabled.
        if (AppConfig.isVipSupported()) {
            getTitleBar().setTitleTag(null);
            mVipLayout.setVisibility(View.VISIBLE);
        } else {
            mVipLayout.setVisibility(View.GONE);
        }
        boolean showAction = AppConfig.showTitleTag;
        if (showAction) {
            getTitleBar().setTitleTag(R.string.video_list);
        }

        if (!AppConfig.showChannelEntry) {
            rootView.findViewById(R.id.channel_divide).setVisibility(View.GONE);
            rootView.findViewById(R.id.channel_item).setVisibility(View.GONE);
        }
        // The refresh button only stops discovery and pauses scanning, through refreshDevices.
        getTitleBar().addImageButton(R.drawable.titlebar_ic_refresh,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        refreshDevices();
                    }
                });
        // The settings button is added only when no back button is shown.
        if (!AppConfig.showBackButton()) {
            getTitleBar().addImageButton(R.drawable.titlebar_ic_setting,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            IntentHelper.openPage(context, IntentHelper.Destination.liveSettings);
                        }
                    });
        }
        if (showAction) {
            rootView.findViewById(R.id.btn_director_layout).setVisibility(View.GONE);
        }

        // These must exist before the first message reaches the handler, because refreshList and
        // case 255 use them without null checks.
        sourceList = new ArrayList<>();
        itemList = new ArrayList<>();
        listAdapter = new InputListAdapter(
                context, itemList);
        mListView.setAdapter(listAdapter);


        // Each row reports taps by view id. item_edit_btn opens the settings page for the source's
        // type, item_layout opens the source, and item_delete_btn asks for confirmation before
        // removing it.
        listAdapter.setOnItemActionListener(new OnItemActionListener() {
            @Override
            public void onItemClick(final View view, int position, Object obj) {
                final SourceRecord item = (SourceRecord) obj;
                int viewId = view.getId();
                if (viewId == R.id.item_edit_btn) {
                    // Type values not listed below do nothing. Only the RTMP, SRT and C1 pages use
                    // request code 255, so only their results reload the list.
                    switch (item.getDevType()) {
                        case Camera:
                            Intent phoneIntent = new Intent(context, InputPhoneSettings.class);
                            phoneIntent.putExtra(IntentKey.parcelable.getKey(), item);
                            startActivity(phoneIntent);
                            break;
                        case UsbCamera:
                            Intent usbCamIntent = new Intent(context, InputUsbCamSettings.class);
                            usbCamIntent.putExtra(IntentKey.parcelable.getKey(), item);
                            startActivity(usbCamIntent);
                            break;
                        case Record:
                            Intent recordIntent = new Intent(context, InputAddRecordActivity.class);

                            recordIntent.putExtra(IntentKey.parcelable.getKey(), item);
                            startActivity(recordIntent);
                            break;
                        case XiaoYi:
                            Intent xiaoYiIntent = new Intent(context, InputXiaoYiSettings.class);
                            xiaoYiIntent.putExtra(IntentKey.parcelable.getKey(), item);
                            startActivity(xiaoYiIntent);
                            break;
                        case OSMO:
                            Intent osmoIntent = new Intent(context, InputOSMOSettings.class);
                            osmoIntent.putExtra(IntentKey.parcelable.getKey(), item);
                            startActivity(osmoIntent);
                            break;
                        case GoPro:
                            Intent goProIntent = new Intent(context, InputGoProSettings.class);
                            goProIntent.putExtra(IntentKey.parcelable.getKey(), item);
                            startActivity(goProIntent);
                            break;
                        case Rtmp:
                            // SRT channels are checked first, when SRT is enabled. Local hbdp
                            // streams whose model is a C1 encoder come next. Any other RTMP row
                            // opens the RTMP editor.
                            if (AppConfig.srtEnabled &&
                                    item.getVideoSource() == InputType.SRTChannel) {
                                Intent srtIntent = new Intent(context, InputAddLocalSRTActivity.class);
                                srtIntent.putExtra(IntentKey.parcelable.getKey(), item);
                                startActivityForResult(srtIntent, 255);
                                break;
                            }
                            if (SourceHelper.isHbdpLocStreamTag(item.getTag())) {
                                StreamRecord streamRecord = dataManager.findLocalStream(item.getTag());
                                if (streamRecord != null && SourceHelper.isC1Encoder(streamRecord.getModel())) {
                                    Intent c1Intent = new Intent(context, InputAddC1Activity.class);
                                    c1Intent.putExtra(IntentKey.serializable.getKey(), streamRecord);
                                    c1Intent.putExtra(IntentKey.parcelable.getKey(), item);
                                    startActivityForResult(c1Intent, 255);
                                    break;
                                }
                            }

                            Intent rtmpIntent = new Intent(context, InputAddRtmpActivity.class);

                            rtmpIntent.putExtra(IntentKey.parcelable.getKey(), item);
                            startActivityForResult(rtmpIntent, 255);
                            break;
                        case AirPlay:
                        case DLNA:
                            Intent airPlayIntent = new Intent(context, InputAirPlaySettings.class);
                            airPlayIntent.putExtra(IntentKey.parcelable.getKey(), item);
                            startActivity(airPlayIntent);
                            break;
                        case Mp4:
                            Intent videoIntent = new Intent(context, InputAddVideoActivity.class);
                            videoIntent.putExtra(IntentKey.parcelable.getKey(), item);
                            startActivity(videoIntent);
                            break;
                        case Wifi:
                            Intent rtspIntent = new Intent(context, InputAddRtspActivity.class);
                            rtspIntent.putExtra(IntentKey.parcelable.getKey(), item);
                            startActivity(rtspIntent);
                            break;
                        case UsbDev:
                            Intent usbDevIntent = new Intent(context, InputUsbDevSettings.class);
                            usbDevIntent.putExtra(IntentKey.parcelable.getKey(), item);
                            startActivity(usbDevIntent);
                            break;
                        case CodecBex:
                            // The record is found by comparing the row tag with
                            // SourceHelper.toHbdpTag for each service record. When there is no
                            // service or no match, no page opens.
                            DevRecord deviceRecord = null;
                            if (service != null) {
                                for (DevRecord record : service.getDevRecords()) {
                                    if (item.getTag().equals(SourceHelper.toHbdpTag(record))) {
                                        deviceRecord = record;
                                        break;
                                    }
                                }
                            }
                            if (deviceRecord != null) {
                                Intent encoderIntent = new Intent(context, WifiEncoderSettingsActivity.class);
                                encoderIntent.putExtra(IntentKey.serializable.getKey(), deviceRecord);
                                startActivity(encoderIntent);
                            }
                            break;
                        case Zerotech:
                            Intent zerotechIntent = new Intent(context, InputAddZerotechActivity.class);
                            zerotechIntent.putExtra(IntentKey.parcelable.getKey(), item);
                            startActivity(zerotechIntent);
                            break;
                    }
                } else if (viewId == R.id.item_layout) {
                    // The checks run in order: the drift add row, then the RTMP add row, which
                    // needs a login, then the floating or playing block. Only then is the row
                    // opened by its type.
                    if (item.getDevType() == SourceType.Drift && SourceHelper.isCamInfoAddTag(item.getTag())) {
                        Intent intent = new Intent(context, DriftWifiActivity.class);
                        startActivity(intent);
                        return;
                    }
                    if (SourceHelper.isRtmpAddItem(item)) {
                        if (!LiveUtils.requireLogin(context)) {
                            return;
                        }
                        Intent intent = new Intent(context, InputAddRtmpActivity.class);
                        intent.putExtra(IntentKey.value.getKey(), true);
                        startActivity(intent);
                        return;
                    }
                    if (LiveUtils.isFloatingOrPlaying()) {
                        showToastRes(R.string.toast_screen_running);
                        return;
                    }
                    // A matching record gets the row stored in the loading dialog, a status query
                    // to its display ip, and the dialog shown. The reply comes back through
                    // onPairText or onPairObject and is handled in case 251 or 252.
                    if (item.getDevType() == SourceType.CodecBex) {
                        DevRecord deviceRecord = null;
                        if (service != null) {
                            for (DevRecord record : service.getDevRecords()) {
                                if (item.getTag().equals(SourceHelper.toHbdpTag(record))) {
                                    deviceRecord = record;
                                    break;
                                }
                            }
                        }
                        if (deviceRecord != null) {
                            getLoadingDialog().setDevice(item);
                            if (service != null) {
                                service.queryStatus(deviceRecord.getDisplayIp());
                            }
                            showLoadingDialog();
                        }
                    } else if (item.getDevType() == SourceType.OSMO) {
                        // OSMO, GoPro and XiaoYi rows open only while the phone is on the device's
                        // own Wi-Fi, found by comparing the prefixed SSID with the row name.
                        // Otherwise a toast names the network to join, without its prefix.
                        if (item.getName2() != null &&
                                item.getName2().equals(SourceHelper.withOsmoPrefix(
                                        WifiHelper.getInstance(context).getSsid()))) {
                            Intent intent = new Intent(context,
                                    SingleLiveActivity.class);
                            intent.putExtra(IntentKey.parcelable.getKey(),
                                    item);
                            startActivity(intent);
                        } else {
                            showToastText(String.format(context.getString(R.string.connect_dev_wifi),
                                    SourceHelper.stripOsmoPrefix(item.getName2())));
                        }
                    } else if (item.getDevType() == SourceType.GoPro) {
                        if (item.getName2() != null &&
                                item.getName2().equals(SourceHelper.withGoProPrefix(
                                        WifiHelper.getInstance(context).getSsid()))) {
                            // A GoPro row also calls refreshGoPro on the service before opening
                            // the live page.
                            if (service != null) {
                                service.refreshGoPro();
                            }
                            Intent intent = new Intent(context, SingleLiveActivity.class);
                            intent.putExtra(IntentKey.parcelable.getKey(), item);
                            startActivity(intent);
                        } else {
                            showToastText(String.format(context.getString(R.string.connect_dev_wifi),
                                    SourceHelper.stripGoProPrefix(item.getName2())));
                        }
                    } else if (item.getDevType() == SourceType.XiaoYi) {
                        if (item.getName2() != null &&
                                item.getName2().equals(SourceHelper.withYiPrefix(
                                        WifiHelper.getInstance(context).getSsid()))) {
                            Intent intent = new Intent(context,
                                    SingleLiveActivity.class);
                            intent.putExtra(IntentKey.parcelable.getKey(),
                                    item);
                            startActivity(intent);
                        } else {
                            showToastText(String.format(context.getString(R.string.connect_dev_wifi),
                                    SourceHelper.stripYiPrefix(item.getName2())));
                        }
                    } else {
                        // Camera rows, when cameraPermissionCheck is set, first store pendingItem
                        // for the permission result. onComplete then opens the row and the method
                        // returns; all other rows open at once.
                        if (item.getVideoSource() == InputType.Camera && AppConfig.cameraPermissionCheck) {
                            pendingItem = item;

                            PermissionUtils.ensureFragmentPermissions(InputListFragment.this, new PermissionUtils.PermissionCallback() {
                                @Override
                                public void onComplete() {
                                    openLiveItem(item);
                                }
                            }, PermissionUtils.PermissionType.camera, PermissionUtils.PermissionType.audio);

                            return;
                        }
                        openLiveItem(item);
                    }

                } else if (viewId == R.id.item_delete_btn) {
                    // The constant false hides the checkbox. The row is the payload, so onConfirm
                    // takes the SourceRecord branch.
                    getMessageDialog().setCheckboxVisibility((false) ? android.view.View.VISIBLE : android.view.View.GONE);
                    showConfiguredMessageDialog(
                            null,
                            String.format(getString(
                                    R.string.prompt_delete), item.getName2()),
                            false,
                            getString(R.string.confirm),
                            getString(R.string.cancel),
                            item);
                }
            }
        });
        // One listener serves every message dialog and acts by the payload's type: SourceRecord
        // for a delete, SourceType for the camera connect prompt, LiveState for the VIP prompt.
        setMessageDialogListener(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm(Dialog dialog, Object object) {
                dialog.dismiss();
                if (object instanceof SourceRecord) {
                    SourceRecord source = (SourceRecord) object;
                    if (service != null) {
                        // The row is removed from the service and from the adapter only when a
                        // service exists. Without one, confirming only dismisses the dialog.
                        service.removeSource(source.getTag());
                        listAdapter.removeItemByKey(source.getTag());
                    }
                } else if (object instanceof SourceType) {
                    // A ticked checkbox saves false, which stops checkOsmoConnectMessage from
                    // prompting again. The checkbox is then hidden so the next dialog does not
                    // show it.
                    PrefsStore.saveBoolean(PrefKey.isShowOSMOConnectDialog.getKey(),
                            !getMessageDialog().isChecked());
                    getMessageDialog().setCheckboxVisibility((false) ? android.view.View.VISIBLE : android.view.View.GONE);
                    IntentHelper.openAirplaneSettings(context);
                } else if (object instanceof LiveState) {
                    // The state is re-read first, so the director menu opens only once the status
                    // is known.
                    refreshVipState();
                    if (isVipUnknown()) {
                        showToastRes(R.string.function_state_unknown);
                    } else {
                        startDirectorSelect();
                    }
                }
            }

            @Override
            public void onCancel(Dialog dialog, Object object) {
                dialog.dismiss();
                // Cancelling the connect prompt saves the checkbox the same way confirming does,
                // while cancelling a LiveState prompt opens the VIP page.
                if (object instanceof SourceType) {
                    PrefsStore.saveBoolean(PrefKey.isShowOSMOConnectDialog.getKey(),
                            !getMessageDialog().isChecked());
                    getMessageDialog().setCheckboxVisibility((false) ? android.view.View.VISIBLE : android.view.View.GONE);
                } else if (object instanceof LiveState) {
                    clickVip();
                }
            }
        });


    }


    @Override
    public void onItemListReady(List<DevRecord> devRecords) {
        // Only sends code 253 to the handler, which logs the size and then runs refreshList.
        sendObjectMessage(messageHandler, 253, devRecords);
    }

}
