/*
 * Shows and edits the network settings of one device, addressed by the IP taken from the launching
 * intent. A refresh asks the service for the device's NetworkRecord. Listener callbacks keep only
 * replies for that IP and post them to mHandler, which stores the record in mNetInfo, unlocks the
 * controls and redraws the form for the record's NetType. The set button checks the fields for the
 * chosen type, writes them over a copy of mNetInfo and asks for confirmation; confirming passes
 * the record to service.setNetworkInfo. Saved SSID passwords are loaded as TextKeys so that a
 * network picked from a scan can have its password filled in.
 */
package com.hm.live.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hm.live.R;
import com.hm.live.greendao.TextKey;
import com.hm.live.ui.widgets.ConfirmDialog;
import com.hm.live.ui.widgets.ListItemDialog;
import com.hm.live.ui.widgets.swipy.SwipyRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import app.adapter.OnItemActionListener;
import app.base2.TitleBarActivity;
import app.util3.AppUtils;
import app.util3.DeviceChecks;
import app.device.Message2;
import app.model3.IntentKey;
import app.listener.ListenerHub;
import app.listener.ListenerRegistry2;
import app.listener.ResultListener2;
import app.listener.SelectionListener;
import app.listener.StringPairCallback;
import app.listener.TextKeyTypeListener;
import app.device.model.DevRecord;
import app.device.model.NetworkRecord;
import app.device.model.NetworkRecord.Band;
import app.device.model.NetworkRecord.NetType;
import app.device.model.NetworkRecord.Security;
import app.refresh.AlignMode;
import app.util2.KeyboardUtils;
import app.util2.UrlUtils;

public class WifiEncoderNetActivity extends TitleBarActivity
                                    implements ResultListener2, SelectionListener, StringPairCallback, TextKeyTypeListener {
    /**
     * Cache of saved SSID-password TextKeys. MSG_GET_PWD_SUCC replaces its contents as a whole,
     * and findPasswordForSsid searches it, so both run on the handler's thread and never race.
     */
    private List<TextKey> textKeys = new ArrayList<TextKey>();
    @BindView(R.id.refresh_layout)
    SwipyRefreshLayout mRefreshLayout;

    @BindView(R.id.check_password)
    CheckBox mPasswordCheckBox;
    @BindView(R.id.edit_password)
    EditText mPasswordEditText;
    @BindView(R.id.edit_ssid)
    EditText mSsidEditText;
    @BindView(R.id.edit_gw)
    EditText mGwEditText;
    @BindView(R.id.edit_ip)
    EditText mIpEditText;
    @BindView(R.id.edit_mask)
    EditText mMaskEditText;
    @BindView(R.id.edit_dns0)
    EditText mDns0EditText;
    @BindView(R.id.edit_dns1)
    EditText mDns1EditText;

    /**
     * For every type, updateFormForType makes exactly one of these two layouts visible: the
     * static-address fields for WIRED, the SSID and password fields for all other types.
     */
    @BindView(R.id.wan_layout)
    View mWanLayout;
    @BindView(R.id.wlan_layout)
    View mWlanLayout;
    
    @BindView(R.id.tag_password)
    TextView mPwdTagTextView;
    @BindView(R.id.tag_ssid)
    TextView mSSidTagTextView;
    
    @BindView(R.id.imgcheck_dhcp)
    CheckBox mDhcpCheck;
    @BindView(R.id.text_dhcp)
    TextView mDhcpTextView;
    
    /**
     * The tag of mTypeTextView holds the selected NetType, and the tag of mApTextView holds the
     * selected Band. clickSet and updateFormForType read these tags, not the visible text.
     */
    @BindView(R.id.text_type)
    TextView mTypeTextView;
    @BindView(R.id.item_type)
    View mItemType;
    @BindView(R.id.text_ap)
    TextView mApTextView;

    @BindView(R.id.item_ap)
    View mItemAp;
    @BindView(R.id.item_ap_divide)
    View mItemApDivide;

    @BindView(R.id.set_btn)
    View mButton;

    @BindView(R.id.search_ssid_img)
    View mSearchImage;
    
    @OnClick(R.id.search_ssid_img)
    public void clickSearchWifi() {
        // Request code 0xff is the one onActivityResult checks before it reads the picked network.
        startActivityForResult(new Intent(this, WifiSearchActivity.class), 0xff);
    }

    @OnClick(R.id.set_btn)
    public void clickSet() {
        // Both tags stay null until a record has arrived or the user has picked an item, so a null
        // type means there is nothing to submit yet.
        NetType netType = (NetType) mTypeTextView.getTag();
        Band netBand = (Band) mApTextView.getTag();
        if (netType == null) {
            showErrorToastRes(R.string.wifi_settings_net_toast_type);
            return;
        }
        String ssid = mSsidEditText.getText().toString();
        String ssidPwd = mPasswordEditText.getText().toString();
        String ip = mIpEditText.getText().toString();
        String mask = mMaskEditText.getText().toString();
        String gw = mGwEditText.getText().toString();
        String dns0 = mDns0EditText.getText().toString();
        String dns1 = mDns1EditText.getText().toString();
        boolean dhcp = mDhcpCheck.isChecked();

        // Static addresses are checked only when DHCP is off. The order is ip, mask, gateway,
        // dns0, then dns1. The first field that fails puts its own label in the toast and stops
        // the submit. dns1 may be left blank.
        if (netType == NetType.WIRED) {
            if (!dhcp) {
                if (!UrlUtils.isIpAddress(ip)) {
                    showErrorToast(getString(R.string.format_error_s, getString(R.string.wifi_settings_net_tag_ip)));
                    return;
                }
                if (!UrlUtils.isIpAddress(mask)) {
                    showErrorToast(getString(R.string.format_error_s, getString(R.string.wifi_settings_net_tag_mask)));
                    return;
                }
                if(!UrlUtils.isIpAddress(gw)) {
                    showErrorToast(getString(R.string.format_error_s, getString(R.string.wifi_settings_net_tag_gw)));
                    return;
                }
                if(!UrlUtils.isIpAddress(dns0)) {
                    showErrorToast(getString(R.string.format_error_s, getString(R.string.wifi_settings_net_tag_dns0)));
                    return;
                }
                if(!AppUtils.isBlank(dns1) && !UrlUtils.isIpAddress(dns1)) {
                    showErrorToast(getString(R.string.format_error_s, getString(R.string.wifi_settings_net_tag_dns1)));
                    return;
                }
            }
        } else {
            // This branch covers every type except WIRED. That includes G4G_AP, whose SSID field
            // is read-only and was filled from the device record.
            if (AppUtils.isBlank(ssid)) {
                showErrorToastRes(R.string.wifi_empty_toast);
                return;
            }
            if (!AppUtils.isValidDeviceName(ssid)) {
                showErrorToastRes(R.string.encoder_ssid_format_error);
                return;
            }
            if (!AppUtils.isBlank(ssidPwd) && !AppUtils.isValidXmlText(ssidPwd)) {
                showErrorToast(getString(R.string.toast_s_illegal_char, getString(R.string.wifi_password_length_hint)));
                return;
            }
            // remember the password of a network picked from a scan result
            if(mSsidEditText.getTag() != null && ((Boolean) mSsidEditText.getTag()).booleanValue() == false) {
                if(service != null) {
                    TextKey textKey = new TextKey();
                    textKey.setType(TextKey.Type.encoder_ssid_password);
                    textKey.setKey(ssid);
                    textKey.setValue(ssidPwd);
                    service.saveTextKey(textKey);
                    requestPasswordKeys();
                }
            }
        }

        NetworkRecord record = new NetworkRecord();
        // Start from the last record read from the device so that fields this form does not edit
        // keep their values. getIp turns the set button off and only MSG_REFRESH_SUCCESS
        // turns it back on, after mNetInfo has been stored.
        record.copyFrom(mNetInfo);
        record.setNetType(netType);

        // Each case overwrites only the fields of its own type on the copied record. The
        // validation above has already run for the SSID-based types. For example, under WIFI_STA a
        // password "abc" gives psk "abc" and WPA_PWPA2, while a blank password gives an empty psk
        // and NO_PWD.
        switch (netType) {
            case G4G_AP:
                // The band tag is set only by setApItem, either from mNetInfo or from the list
                // dialog, so a device record with no AP range and no user choice ends up here.
                if (netBand == null) {
                    showErrorToastRes(R.string.wifi_settings_net_tag_ap_null);
                    return;
                }
                record.setWifiApRange(netBand);
                break;
            case WIFI_STA:
                if (AppUtils.isBlank(ssidPwd)) {
                    record.setWifiPsk("");
                    record.setWifiType(Security.NO_PWD);
                }
                else {
                    record.setWifiPsk(ssidPwd);
                    record.setWifiType(Security.WPA_PWPA2);
                }
                record.setWifiEssid(ssid);
                break;
            case WIRED:
                record.setDhcp(dhcp);
                if (!dhcp) {
                    record.setIp(ip);
                    record.setGateway(gw);
                    record.setMask(mask);
                    record.setDns1(dns1);
                    record.setDns0(dns0);
                }
                break;
            case WIRED_AP:
                if (AppUtils.isBlank(ssidPwd)) {
                    record.setWifiApPsk("");
                    record.setWifiApType(Security.NO_PWD);
                }
                else {
                    record.setWifiApPsk(ssidPwd);
                    record.setWifiApType(Security.WPA_PWPA2);
                }
                record.setWifiApSsid(ssid);
                if (netBand == null) {
                    showErrorToastRes(R.string.wifi_settings_net_tag_ap_null);
                    return;
                }
                record.setWifiApRange(netBand);
                break;

        }

        // The record is carried as the dialog's data and comes back as the object argument of
        // onConfirm in initViews.
        getPopupDialog().setMessage(R.string.encoder_net_prompt);
        getPopupDialog().setPositiveText(R.string.setting);
        getPopupDialog().setData(record);
        showPopup();
    }

    /**
     * Values for Message.what. The listener callbacks post these codes instead of touching views,
     * so all view work runs on mHandler's thread.
     */
    private static final int MSG_GET_PWD_SUCC = 0xf9;
    private static final int MSG_SET_PWD_SUCC = 0xfa;
    private static final int MSG_SET_SUCCESS = 0xfb;
    private static final int MSG_REFRESH_SUCCESS = 0xff;
    private static final int MSG_REFRESH_ERROR = 0xfe;
    private static final int MSG_SET_ERROR = 0xfc;
    private static final int MSG_REQUEST_RESULT = 0xfd;

    /**
     * mDevice and deviceIp come from onNewIntent2. mNetInfo stays null until the first
     * MSG_REFRESH_SUCCESS that carries a record.
     */
    private DevRecord mDevice;
    private NetworkRecord mNetInfo;

    private List<NetType> netTypes;
    private List<Band> bands;

    private String deviceIp;

    private ListItemDialog listDialog;

    /**
     * A Handler built with no Looper argument binds to the Looper of the thread that creates this
     * activity. The messages below are handled there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                // A null payload leaves the cache as it was.
                case MSG_GET_PWD_SUCC:
                    Object object = message.obj;
                    if(object != null) {
                        List<TextKey> keys = (List<TextKey>) object;
                        textKeys.clear();
                        textKeys.addAll(keys);
                    }
                    break;
                // The posted record is not read here; the message only triggers
                // service.rebootDevice for the device IP. The loading view is shown only when
                // isNotSpecialState accepts the result. showSubmitFailure receives the result in
                // both cases.
                case MSG_REQUEST_RESULT:
                    if (service != null) {
                        int result = service.rebootDevice(deviceIp);
                        if (!DeviceChecks.isNotSpecialState(result)) {
                            dismissLoading();
                        }
                        else {
                            showLoading();
                        }
                        showSubmitFailure(result);
                    }
                    break;
                case MSG_SET_PWD_SUCC:
                    dismissLoading();
                    showErrorToast((String) message.obj);
                    break;
                case MSG_SET_ERROR:
                    dismissLoading();
                    showErrorToast((String) message.obj);
                    break;
                // A successful set closes the screen with RESULT_OK, so the caller can tell the
                // device settings changed.
                case MSG_SET_SUCCESS:
                    dismissLoading();
                    showErrorToastRes(R.string.reboot_success);
                    setResult(RESULT_OK);
                    finish();
                    break;
                // A reply without a record stops the spinner but leaves the controls locked as
                // getIp set them. setTypeItem and setApItem ignore null fields, so an earlier
                // selection survives a partial record.
                case MSG_REFRESH_SUCCESS:
                    mRefreshLayout.setRefreshing(false);
                    Object obj = message.obj;
                    if (obj != null) {
                        mNetInfo = (NetworkRecord) obj;
                        mSsidEditText.setEnabled(true);
                        mPasswordEditText.setEnabled(true);
                        mItemType.setEnabled(true);
                        mButton.setEnabled(true);
                        mSearchImage.setEnabled(true);

                        setTypeItem(mNetInfo.getNetType());
                        setApItem(mNetInfo.getWifiApRange());
                        updateFormForType();
                    }
                    break;
                case MSG_REFRESH_ERROR:
                    mRefreshLayout.setRefreshing(false);
                    showErrorToast((String) message.obj);
                    break;
            }
        }

    };
    
    private void showListDialog() {
        if(listDialog != null) {
            listDialog.show();
        }
    }

    /**
     * A null band is ignored so the current selection is not cleared.
     */
    private void setApItem(Band band) {
        if (band == null) {
            return;
        }
        mApTextView.setTag(band);
        mApTextView.setText(band.getText());
    }

    private void setTypeItem(NetType netType) {
        if (netType == null) {
            return;
        }
        mTypeTextView.setTag(netType);
        mTypeTextView.setText(netType.getLabelRes());
    }

    /**
     * Does nothing until a type is selected and a record has been loaded. Each call refills the
     * visible fields from mNetInfo, so any unsaved edits on the form are replaced. The AP types
     * show the device's own AP SSID and password read-only with the band row. WIFI_STA, and any
     * type not listed, shows editable station fields and the scan button.
     */
    private void updateFormForType() {
        NetType type = (NetType) mTypeTextView.getTag();
        if (type == null || mNetInfo == null) {
            return;
        }
        switch (type) {
            case G4G_AP:
                mWanLayout.setVisibility(View.GONE);
                mWlanLayout.setVisibility(View.VISIBLE);

                mSSidTagTextView.setText(R.string.wifi_settings_net_tag_ssid);
                mPwdTagTextView.setText(R.string.wifi_settings_net_tag_password);
                
                mSearchImage.setVisibility(View.INVISIBLE);
                fillSsidAndPassword(mNetInfo.getWifiApSsid(), mNetInfo.getWifiApPsk());

                mSsidEditText.setEnabled(false);
                mPasswordEditText.setEnabled(false);

                mItemAp.setVisibility(View.VISIBLE);
                mItemApDivide.setVisibility(View.VISIBLE);
                break;
            case WIFI_STA:
            default:
                mWanLayout.setVisibility(View.GONE);
                mWlanLayout.setVisibility(View.VISIBLE);

                mSSidTagTextView.setText(R.string.wifi_settings_net_tag_sta_ssid);
                mPwdTagTextView.setText(R.string.wifi_settings_net_tag_sta_password);
                
                mSearchImage.setVisibility(View.VISIBLE);
                fillSsidAndPassword(mNetInfo.getWifiEssid(), mNetInfo.getWifiPsk());

                mSsidEditText.setEnabled(true);
                mPasswordEditText.setEnabled(true);

                mItemAp.setVisibility(View.GONE);
                mItemApDivide.setVisibility(View.GONE);
                break;
            case WIRED:
                mWlanLayout.setVisibility(View.GONE);
                mWanLayout.setVisibility(View.VISIBLE);

                // The DHCP checkbox listener in initViews toggles the static fields and the DHCP
                // label, but only when this call changes the checked state.
                mDhcpCheck.setChecked(mNetInfo.isDhcp());
                mIpEditText.setText(mNetInfo.getIp());
                mMaskEditText.setText(mNetInfo.getMask());
                mGwEditText.setText(mNetInfo.getGateway());
                mDns0EditText.setText(mNetInfo.getDns0());
                mDns1EditText.setText(mNetInfo.getDns1());

                mItemAp.setVisibility(View.GONE);
                mItemApDivide.setVisibility(View.GONE);
                break;
            case WIRED_AP:
                mWanLayout.setVisibility(View.GONE);
                mWlanLayout.setVisibility(View.VISIBLE);

                mSSidTagTextView.setText(R.string.wifi_settings_net_tag_ssid);
                mPwdTagTextView.setText(R.string.wifi_settings_net_tag_password);
                
                mSearchImage.setVisibility(View.INVISIBLE);
                fillSsidAndPassword(mNetInfo.getWifiApSsid(), mNetInfo.getWifiApPsk());

                mSsidEditText.setEnabled(false);
                mPasswordEditText.setEnabled(false);

                mItemAp.setVisibility(View.VISIBLE);
                mItemApDivide.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Puts the cursor at the end of each field after setting it, so that editing continues after
     * the filled text.
     */
    private void fillSsidAndPassword(String s, String p) {
        mSsidEditText.setText(s);
        KeyboardUtils.moveCursorToEnd(mSsidEditText);
        mPasswordEditText.setText(p);
        KeyboardUtils.moveCursorToEnd(mPasswordEditText);
    }

    /**
     * Builds the dialog only once. Its single listener serves both lists and tells them apart by
     * the item's class. Bands lists every Band value in declared order. WIFI_STA and G4G_AP are
     * always offered, and WIRED only when the device state is g4gDev. This needs mDevice already
     * set by onNewIntent2.
     */
    private void initListDialogs() {
        if(listDialog == null) {
            listDialog = new ListItemDialog(this);
            
            bands = new ArrayList<Band>();
            for(Band type : Band.values()) {
                bands.add(type);
            }
            netTypes = new ArrayList<NetType>();
            if (mDevice.getState() == Message2.DeviceType.g4gDev) {
                netTypes.add(NetType.WIRED);
            }
            netTypes.add(NetType.WIFI_STA);
            netTypes.add(NetType.G4G_AP);
            
            listDialog.setItems(netTypes);
            listDialog.setOnItemActionListener(new OnItemActionListener() {
                @Override
                public void onItemClick(View v, int pos, Object o) {
                    if(o instanceof NetType) {
                        NetType netType = (NetType) o;
                        if (netType != null) {
                            NetType type = (NetType) mTypeTextView.getTag();
                            // The form is redrawn only when the type actually changes, so picking
                            // the current type again keeps the user's edits.
                            if (type == null || netType != type) {
                                setTypeItem(netType);
                                updateFormForType();
                            }
                        }
                    } else if(o instanceof Band) {
                        Band band = (Band) o;
                        if(band != (Band) mApTextView.getTag()) {
                            setApItem(band);
                        }
                    }
                    dismissListDialog();
                }
            });
        }
    }
    
    private void dismissListDialog() {
        if(listDialog != null) {
            listDialog.dismiss();
        }
    }

    @OnClick(R.id.item_type)
    public void clickTypeItem() {
        // One dialog is shared by both lists, so the items are set again before every show. After
        // onCreate2 the dialog is null and clicks do nothing.
        if(listDialog != null) {
            listDialog.setItems(netTypes);
            showListDialog();
        }
    }

    @OnClick(R.id.item_ap)
    public void clickApItem() {
        if(listDialog != null) {
            listDialog.setItems(bands);
            showListDialog();
        }
    }

    /**
     * Replies are matched to this screen by device IP; those for other devices are dropped.
     */
    @Override
    public void onSelected(String ip, NetworkRecord netInfo) {
        if(!AppUtils.equalsNullSafe(ip, deviceIp)) {
            return;
        }
        sendMessageWithObj(mHandler, MSG_REFRESH_SUCCESS, netInfo);
    }

    /**
     * Intentionally ignored by this screen.
     */
    @Override
    public void onStringA(String ip) {
        return;
    }

    /**
     * Reports a successful network set for this device.
     */
    @Override
    public void onStringB(String ip) {
        if(AppUtils.equalsNullSafe(ip, deviceIp)) {
            sendEmptyMessage(mHandler, MSG_SET_SUCCESS);
        }
    }

    /**
     * Reports a failed set; the message text becomes the toast.
     */
    @Override
    public void onSelectedWith(String ip, NetworkRecord record, String msg) {
        if(!AppUtils.equalsNullSafe(ip, deviceIp)) {
            return;
        }
        sendMessageWithObj(mHandler, MSG_SET_ERROR, msg);
    }

    /**
     * Only the SSID-password key type is used here; other key types are ignored.
     */
    @Override
    public void onTextKeysByType(TextKey.Type keyType, List<TextKey> keys) {
        if(keyType == TextKey.Type.encoder_ssid_password) {
            sendMessageWithObj(mHandler, MSG_GET_PWD_SUCC, keys);
        }
    }

    @Override
    public void onStringPair(String ip, String pwd) {
        if (!AppUtils.equalsNullSafe(ip, deviceIp)) {
            return;
        }
        sendMessageWithObj(mHandler, MSG_SET_PWD_SUCC, pwd);
    }

    @Override
    public void onStringPairB(String ip, String pwd) {
        return;
    }

    /**
     * Triggers the reboot request in MSG_REQUEST_RESULT.
     */
    @Override
    public void onResultChanged(String ip, NetworkRecord record) {
        if (!AppUtils.equalsNullSafe(ip, deviceIp)) {
            return;
        }
        sendMessageWithObj(mHandler, MSG_REQUEST_RESULT, record);
    }

    /**
     * Reports a failed refresh; the spinner is stopped on the handler.
     */
    @Override
    public void onResultReceived(String ip, String msg) {
        if (!AppUtils.equalsNullSafe(ip, deviceIp)) {
            return;
        }
        sendMessageWithObj(mHandler, MSG_REFRESH_ERROR, msg);
    }

    /**
     * Undoes getId's registration and drops any queued messages, so no handler case can touch
     * views afterwards. The dialog is dismissed and released.
     */
    @Override
    public void onCreate2() {
        ListenerHub.getInstance().removeListener(this);
        ListenerRegistry2.getInstance().unregister(this);
        mHandler.removeCallbacksAndMessages(null);
        dismissListDialog();
        listDialog = null;
    }

    /**
     * Returns the layout resource this screen inflates.
     */
    @Override
    public int getBitrate() {
        return R.layout.activity_encoder_net;
    }

    /**
     * Registers with both listener sources so the callbacks above receive device replies.
     */
    @Override
    public void getId() {
        ListenerHub.getInstance().addListener(this);
        ListenerRegistry2.getInstance().register(this);
    }

    /**
     * Locks the form until the first record arrives, masks the password by default, then requests
     * both the network info and the saved passwords.
     */
    @Override
    public void getIp() {
        mSsidEditText.setEnabled(false);
        mPasswordEditText.setEnabled(false);
        mItemType.setEnabled(false);
        mButton.setEnabled(false);
        mSearchImage.setEnabled(false);
        mPasswordCheckBox.setChecked(true);
        setNetFieldsEnabled(false);
        refreshNetInfo();
        requestPasswordKeys();
    }

    @Override
    protected void initViews() {
        mPasswordCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                KeyboardUtils.setPasswordInputType(mPasswordEditText, isChecked);
            }
        });
        mDhcpCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setNetFieldsEnabled(!isChecked);
                mDhcpTextView.setText(isChecked ? R.string.enable : R.string.disable);
            }
        });
        // Built here so that clickTypeItem and clickApItem find the dialog ready.
        initListDialogs();
        mRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh(AlignMode direction) {
                refreshNetInfo();
            }
        });
        // The confirm callback receives the record built by clickSet. The loading view is shown
        // only when isNotSpecialState accepts the result, and showSubmitFailure reports every
        // result. A missing service or record shows a parameter error instead.
        setPopupCallback(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm(Dialog dialog, Object object) {
                dialog.dismiss();
                NetworkRecord state = (NetworkRecord) object;
                if (service != null && state != null) {
                    int result = service.setNetworkInfo(deviceIp, state);
                    if (DeviceChecks.isNotSpecialState(result)) {
                        showLoadingProgress(R.string.in_setting);
                    }
                    showSubmitFailure(result);
                }
                else {
                    showErrorToastRes(R.string.param_error);
                }

            }

            @Override
            public void onCancel(Dialog dialog, Object object) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Reads the device IP and the device record that the rest of the screen depends on.
     */
    @Override
    public void onNewIntent2(Intent intent) {
        deviceIp = intent.getStringExtra(IntentKey.ip.getKey());
        mDevice = (DevRecord) intent.getSerializableExtra(IntentKey.serializable.getKey());
    }

    /**
     * Locks or unlocks the five static-address fields together, for the DHCP state and the initial
     * locked form.
     */
    private void setNetFieldsEnabled(boolean enabled) {
        mIpEditText.setEnabled(enabled);
        mGwEditText.setEnabled(enabled);
        mDns1EditText.setEnabled(enabled);
        mDns0EditText.setEnabled(enabled);
        mMaskEditText.setEnabled(enabled);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A WifiConfiguration supplies both SSID and pre-shared key. A ScanResult supplies only
        // the SSID, and its password comes from the saved keys. For any other type ssid stays null
        // and the fields are left as they were.
        if(requestCode == 0xff) {
            if(resultCode == RESULT_OK) {
                Parcelable parcelable = data.getParcelableExtra(IntentKey.parcelable.getKey());
                String ssid = null;
                String pwd = null;
                if(parcelable instanceof WifiConfiguration) {
                    WifiConfiguration config = (WifiConfiguration) parcelable;
                    ssid = config.SSID;
                    pwd = config.preSharedKey;
                    mSsidEditText.setTag(Boolean.TRUE);
                }
                else if(parcelable instanceof ScanResult) {
                    ScanResult result = (ScanResult) parcelable;
                    ssid = result.SSID;
                    pwd = findPasswordForSsid(ssid);
                    mSsidEditText.setTag(Boolean.FALSE);
                }
                if(ssid != null) {
                    mSsidEditText.setText(ssid);
                    KeyboardUtils.moveCursorToEnd(mSsidEditText);
                    mPasswordEditText.setText(pwd);
                    KeyboardUtils.moveCursorToEnd(mPasswordEditText);
                }
            }
        }
    }

    /**
     * Returns the value of the first key whose name equals the SSID, or null when none matches. A
     * null result makes setText show an empty password field.
     */
    private String findPasswordForSsid(String ssid) {
        for(TextKey key : textKeys) {
            if(key == null) {
                continue;
            }
            if(AppUtils.equalsNullSafe(ssid, key.getKey())) {
                return key.getValue();
            }
        }
        return null;
    }

    /**
     * When isNotSpecialState rejects the request result, the spinner stops at once. Otherwise it
     * keeps spinning until MSG_REFRESH_SUCCESS or MSG_REFRESH_ERROR arrives.
     */
    public void refreshNetInfo() {
        if (service != null) {
            int result = service.requestNetworkInfo(deviceIp);
            if (!DeviceChecks.isNotSpecialState(result)) {
                mRefreshLayout.setRefreshing(false);
            }
            showSubmitFailure(result);
        }

    }
    
    /**
     * The reply arrives through onTextKeysByType and fills textKeys through MSG_GET_PWD_SUCC.
     */
    private void requestPasswordKeys() {
        if(service != null) {
            service.requestTextKeys(TextKey.Type.encoder_ssid_password);
        }
    }

}
