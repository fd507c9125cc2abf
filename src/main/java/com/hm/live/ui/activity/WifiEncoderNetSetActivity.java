/*
 * Lets the user put an encoder on a Wi-Fi network in station mode by entering or picking an SSID
 * and password, then sends the updated network configuration through the service. onNewIntent2
 * reads the device record, network config, SSID and optional WifiInfo from the intent. getIp loads
 * saved SSID–password pairs, shows the wireless layout and prefills the SSID from a background
 * Wi-Fi scan. clickSetBtn validates the fields, writes them into config and asks for confirmation;
 * confirming calls setNetConfig. Service callbacks are filtered by deviceKey and posted to
 * handler, which updates the UI, opens the settings screen, shows dialogs or finishes.
 */
package com.hm.live.ui.activity;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import android.app.Dialog;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;


import com.hm.live.R;
import com.hm.live.greendao.TextKey;
import com.hm.live.service.SnService;
import com.hm.live.ui.widgets.ConfirmDialog;

import app.base2.TitleBarActivity;
import app.config2.AppConfig;
import app.device.model.DevRecord;
import app.device.model.NetworkRecord;
import app.listener.FlagCallback;
import app.listener.ListenerHub;
import app.listener.ListenerRegistry2;
import app.listener.SelectionListener;
import app.listener.StringPairCallback;
import app.listener.TextKeyTypeListener;
import app.model3.IntentKey;
import app.util2.KeyboardUtils;
import app.util2.NetworkUtils;
import app.util2.PermissionUtils;
import app.util3.AppUtils;
import app.util3.DeviceChecks;
import app.util3.WifiHelper;

import java.util.ArrayList;
import java.util.List;



/**
 * 编码器有线和无线网络设置<br/>
 * Wired or wireless encoder network configuration<br/>
 */
public class WifiEncoderNetSetActivity extends TitleBarActivity implements SelectionListener, StringPairCallback, FlagCallback, TextKeyTypeListener {

    @BindView(R.id.wlan_layout)//无线网络连接布局
    View mWlanLayout;
    @BindView(R.id.wan_layout)//有线网络连接布局
    View mWanLayout;
    @BindView(R.id.ssid_edittext)
    EditText mSSIDEditText;
    @BindView(R.id.pwd_edittext)
    EditText mPwdEditText;
    @BindView(R.id.ip_edittext)
    EditText mIpEditText;
    @BindView(R.id.mask_edittext)
    EditText mMaskEditText;
    @BindView(R.id.gw_edittext)
    EditText mGwEditText;
    @BindView(R.id.dns0_edittext)
    EditText mDns0EditText;
    @BindView(R.id.dns1_edittext)
    EditText mDns1EditText;
    @BindView(R.id.pwd_eye_check)
    ImageView mPwdEyeCheck;
    @BindView(R.id.search_ssid_img)
    View mSsidSearchImage;

    /**
     * 平台和本地缓存中的文本数据
     */
    private List<TextKey> textKeys = new ArrayList<TextKey>();

    /**
     * Passed to the popup dialog with setData and cast back in the popup callback, so each confirm
     * or cancel knows which prompt it answers.
     */
    private enum DialogAction {
        reboot, hotspot, openHotFail, setWlanSuccess;
    }

    /**
     * These constants are handler message codes, except END_SEARCH, which is the request code for
     * the Wi-Fi search screen.
     */
    private static final int GET_NET_CONFIG = 0x0ff;
    private static final int SET_NET_COMFIG = 254;
    private static final int JUMP_ENCODER_TEST = 252;
    /**
     * Set from the device record's display IP; each listener callback compares its device argument
     * with this value and ignores other devices.
     */
    private String deviceKey;
    private static final int OPEN_AP_FAIL = 250;
    private static final int OPEN_AP_SUCCESS = 251;
    private static final int SET_HOT_SPOT = 253;
    private static final int END_SEARCH = 255;
    private static final int UPDATE_TEXT_KEYS = 249;

    private String ssid;
    private WifiInfo wifiInfo;
    /**
     * Built with the no-argument Handler constructor, so it runs messages on the looper of the
     * thread that created the activity. This is how listener callbacks reach the UI.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GET_NET_CONFIG:
                    int statCode = 0;
                    if (service != null) {
                        // requestNetConfig returns a status code. A special state hides the
                        // loading view, any other state shows it, and showSubmitFailure gets the
                        // code in both cases.
                        statCode = service.requestNetConfig(deviceKey);
                        if (!DeviceChecks.isNotSpecialState(statCode)) {
                            dismissLoading();
                        } else {
                            showLoading();
                        }
                        showSubmitFailure(statCode);
                    }
                    break;
                case JUMP_ENCODER_TEST:
                    dismissLoading();
                    // msg.obj is the second string from onStringPair.
                    showToast((String) msg.obj);
                    Intent intent = new Intent(WifiEncoderNetSetActivity.this, WifiEncoderSettingsActivity.class);
                    intent.putExtra(IntentKey.serializable.getKey(), data);
                    // A disabled SSID field means the network came from a saved WifiConfiguration
                    // in onActivityResult. Only in that case are the SSID and password sent on to
                    // the next screen and passed to setPhoneHotspot along with the phone's current
                    // hotspot state.
                    if (!mSSIDEditText.isEnabled()) {
                        String ssid2 = mSSIDEditText.getText().toString();
                        String password2 = mPwdEditText.getText().toString();
                        intent.putExtra(IntentKey.ssid.getKey(), ssid2);
                        intent.putExtra(IntentKey.password.getKey(), password2);
                        if (service != null) {
                            service.setPhoneHotspot(WifiHelper.getInstance(getApplicationContext()).isWifiApEnabled(), ssid2, password2);
                        }
                    }
                    startActivity(intent);
                    // RESULT_OK is set before finish so the calling screen sees this flow as
                    // completed.
                    setResult(RESULT_OK);
                    finish();
                    break;
                case SET_NET_COMFIG:
                    dismissLoading();
                    showToast((String) msg.obj);
                    break;
                case OPEN_AP_SUCCESS:
                    dismissLoading();
                    showToastRes(R.string.phone_ap_open_success);
                    setResult(RESULT_OK);
                    finish();
                    break;
                case OPEN_AP_FAIL:
                    dismissLoading();
                    // This popup has only the negative button; its openHotFail tag makes onCancel
                    // finish the screen.
                    getPopupDialog().setMessage(R.string.phone_ap_open_fail);
                    getPopupDialog().setPositiveVisibility(View.GONE);
                    getPopupDialog().setNegativeText(R.string.known);
                    getPopupDialog().setData(DialogAction.openHotFail);
                    showPopup();
                    break;
                case SET_HOT_SPOT:
                    dismissLoading();
                    // Reached after the encoder reports the hotspot setting. For a
                    // WifiConfiguration-picked network the user is asked whether to turn on the
                    // phone hotspot; otherwise a success notice is shown and dismissing it
                    // finishes the screen.
                    if (!mSSIDEditText.isEnabled()) {
                        getPopupDialog().setMessage(getString(R.string.encoder_net_set_success_ap));
                        getPopupDialog().setData(DialogAction.hotspot);
                        getPopupDialog().setPositiveVisibility(View.VISIBLE);
                        getPopupDialog().setNegativeText(R.string.no);
                        getPopupDialog().setPositiveText(R.string.ok);
                        showPopup();
                    } else {
                        getPopupDialog().setMessage(getString(R.string.encoder_net_set_success));
                        getPopupDialog().setData(DialogAction.setWlanSuccess);
                        getPopupDialog().setPositiveVisibility(View.GONE);
                        getPopupDialog().setNegativeText(R.string.known);
                        showPopup();
                    }
                    break;
                case UPDATE_TEXT_KEYS:
                    // A null payload leaves the current list unchanged.
                    if (msg.obj != null) {
                        List<TextKey> textKeys2 = (List<TextKey>) msg.obj;
                        // The entries are copied into this activity's own list, so a later change
                        // to the delivered list does not alter textKeys.
                        textKeys.clear();
                        textKeys.addAll(textKeys2);
                    }
                    break;
            }
        }
    };


    /**
     * Returns the value of the first entry whose key equals the SSID, skipping null entries, or
     * null when none matches. For example, SSID "Office" with a stored entry key "Office", value
     * "pw1" gives "pw1".
     */
    private String findPasswordBySsid(String ssid2) {
        for (TextKey textKey : textKeys) {
            if (textKey != null && AppUtils.equalsNullSafe(ssid2, textKey.getKey())) {
                return textKey.getValue();
            }
        }
        return null;
    }


    /**
     * Returns the layout resource used for this screen.
     */
    @Override
    public int getBitrate() {
        return R.layout.activity_encoder_net_set;
    }

    /**
     * 载入本地和平台的文本列表
     */
    private void loadEncoderTextKeys() {
        // With no service nothing is requested; textKeys changes only when onTextKeysByType
        // delivers entries of the encoder_ssid_password type.
        if (service != null) {
            service.loadTextKeys(TextKey.Type.encoder_ssid_password);
        }
    }

    /**
     * 监听器初始化
     */
    @Override
    public void getId() {
        // Registers for both listener registries; onCreate2 removes both registrations.
        ListenerRegistry2.getInstance().register(this);
        ListenerHub.getInstance().addListener(this);
    }

    /**
     * 删除监听
     */
    @Override
    public void onCreate2() {
        ListenerRegistry2.getInstance().unregister(this);
        ListenerHub.getInstance().removeListener(this);
        // Pending messages are dropped so no queued message runs against the screen after its
        // listeners are gone.
        handler.removeCallbacksAndMessages(null);
    }

    private DevRecord data;

    @Override
    public void onNewIntent2(Intent intent) {
        // The device record, config and display IP are all required; if any is missing the screen
        // shows a parameter error and closes.
        data = (DevRecord) intent.getSerializableExtra(IntentKey.data.getKey());
        ssid = intent.getStringExtra(IntentKey.ssid.getKey());
        config = (NetworkRecord) intent.getSerializableExtra(IntentKey.serializable.getKey());
        if (config == null || data == null || data.getDisplayIp() == null) {
            showToastRes(R.string.param_error);
            finish();
            return;
        }
        deviceKey = data.getDisplayIp();
        // WifiInfo is optional and stays null when the extra is absent.
        if (intent.hasExtra(IntentKey.parcelable.getKey())) {
            this.wifiInfo = (WifiInfo) intent.getParcelableExtra(IntentKey.parcelable.getKey());
        }
    }

    @Override
    protected void initViews() {
        setPopupCallback(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm(Dialog dialog, Object flags) {
                dialog.dismiss();
                DialogAction action = (DialogAction) flags;
                if (action == DialogAction.reboot) {
                    // The reboot tag is set only by clickSetBtn, and only when service is
                    // non-null, so the config sent here holds the values that method just wrote.
                    // Loading is shown only for a non-special status.
                    int statCode = service.setNetConfig(deviceKey, config);
                    if (DeviceChecks.isNotSpecialState(statCode)) {
                        showLoadingProgress(R.string.in_setting);
                    }
                    showSubmitFailure(statCode);
                } else if (action == DialogAction.hotspot) {
                    String ssid = mSSIDEditText.getText().toString();
                    String password = mPwdEditText.getText().toString();
                    if (service != null) {
                        service.setPhoneHotspot(true, ssid, password);
                        showLoadingProgress(R.string.in_setting);
                    }
                    showToastRes(R.string.wifi_settings_enable_hotspot_toast);
                }
            }

            @Override
            public void onCancel(Dialog dialog, Object flags) {
                dialog.dismiss();
                DialogAction action = (DialogAction) flags;
                // Cancelling the reboot prompt does nothing, so the user stays on the form and can
                // edit it.
                if (action == DialogAction.reboot) {
                } else if (DialogAction.hotspot == action) {
                    String ssid = mSSIDEditText.getText().toString();
                    String password = mPwdEditText.getText().toString();
                    if (service != null) {
                        // Declining passes the phone's current hotspot state instead of turning it
                        // on, then closes the screen.
                        service.setPhoneHotspot(WifiHelper.getInstance(getApplicationContext()).isWifiApEnabled(), ssid, password);
                    }
                    setResult(RESULT_OK);
                    finish();
                } else if (DialogAction.openHotFail == action) {
                    setResult(RESULT_OK);
                    finish();
                } else if (DialogAction.setWlanSuccess == action) {
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });
    }

    /**
     * 返回按钮
     */
    @OnClick({R.id.title_ImageView_Left})
    public void jump() {
        // The back button opens the encoder settings screen with the same device record rather
        // than only closing this one.
        Intent intent = new Intent(WifiEncoderNetSetActivity.this, WifiEncoderSettingsActivity.class);
        intent.putExtra(IntentKey.serializable.getKey(), data);
        startActivity(intent);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void getIp() {

        if (AppConfig.LOCATION_PERMISSION_REQUIRED) {
            // The permission callback is empty, so the rest of setup runs whether or not location
            // permission is granted.
            PermissionUtils.ensurePermissions(this, new PermissionUtils.PermissionCallback() {
                @Override
                public void onComplete() {
                }
            }, PermissionUtils.PermissionType.location);
        }

        // 载入本地和平台的文本列表
        loadEncoderTextKeys();
        mWanLayout.setVisibility(View.GONE);
        mWlanLayout.setVisibility(View.VISIBLE);
        //wireless network Settings
        Observable.create(new ObservableOnSubscribe<List<ScanResult>>() {
            @Override
            public void subscribe(ObservableEmitter<List<ScanResult>> e) throws Throwable {
                List<ScanResult> scanResultList = NetworkUtils.getSecuredWifiList(getApplicationContext(), ssid);
                e.onNext(scanResultList);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<ScanResult>>() {

                    public void onSubscribe(Disposable d) {
                    }

                    public void onNext(List<ScanResult> t) {
                        if (t.size() > 0) {
                            ScanResult result = t.get(0);
                            mSSIDEditText.setText(result.SSID);
                            KeyboardUtils.moveCursorToEnd(mSSIDEditText);
                        }
                    }

                    public void onError(Throwable e) {
                    }

                    public void onComplete() {
                    }
                });
        // Toggling once at startup applies a password input type to the field; from the default
        // unselected state this leaves the eye selected.
        clickPwdEyeCheck();
        // The SSID from the intent is shown as the title tag.
        getTitleBar().setTitleTag(ssid);

    }

    /**
     * 密码眼睛可见与不可见切换
     */
    @OnClick({R.id.pwd_eye_check})
    public void clickPwdEyeCheck() {
        // The selected state and the password field's input type are switched together so they
        // stay in step.
        boolean isSelected = !mPwdEyeCheck.isSelected();
        mPwdEyeCheck.setSelected(isSelected);
        KeyboardUtils.setPasswordInputType(mPwdEditText, isSelected);
    }

    @OnClick({R.id.search_ssid_img})
    public void clickSearchSSID() {
        Intent intent = new Intent(WifiEncoderNetSetActivity.this, WifiSearchActivity.class);
        intent.putExtra(IntentKey.ssid.getKey(), ssid);
        // The result comes back in onActivityResult under END_SEARCH.
        startActivityForResult(intent, END_SEARCH);
    }

    /**
     * Comes from the intent, is filled in by clickSetBtn and is sent to the encoder when the
     * reboot prompt is confirmed.
     */
    private NetworkRecord config;

    @OnClick(R.id.set_btn)
    public void clickSetBtn() {
        String ssid = mSSIDEditText.getText().toString();
        String pwd = mPwdEditText.getText().toString();
        String ip = mIpEditText.getText().toString();
        String state4 = mMaskEditText.getText().toString();
        String gateway = mGwEditText.getText().toString();
        String dns0 = mDns0EditText.getText().toString();
        String dns1 = mDns1EditText.getText().toString();

        // Checks run in order: an empty SSID, then the SSID format, then an empty password, then
        // characters not allowed in XML text. The first failure shows a toast and stops.
        if (AppUtils.isBlank(ssid)) {
            showToastRes(R.string.wifi_empty_toast);
            return;
        }
        if (!AppUtils.isValidDeviceName(ssid)) {
            showToastRes(R.string.encoder_ssid_format_error);
            return;
        }

        if (AppUtils.isBlank(pwd)) {
            // The message depends on the source: an editable SSID means a normal network, while a
            // locked one means the phone-hotspot path.
            if (mSSIDEditText.isEnabled()) {
                showToastRes(R.string.wifi_settings_net_hint_password);
            } else {
                showToastRes(R.string.phone_ap_password_null);
            }
            return;
        }
        if (!AppUtils.isValidXmlText(pwd)) {
            showToast(getString(R.string.toast_s_illegal_char, getString(R.string.wifi_password_length_hint)));
            return;
        }
        if (AppUtils.isBlank(pwd)) {
            config.setWifiType(NetworkRecord.Security.NO_PWD);
        } else {
            config.setWifiType(NetworkRecord.Security.WPA_PWPA2);
        }
        // The encoder is always set to station mode with the entered SSID and password.
        config.setNetType(NetworkRecord.NetType.WIFI_STA);
        config.setWifiEssid(ssid);
        config.setWifiPsk(pwd);
        Object tag = mSSIDEditText.getTag();
        // The tag is false only for a network picked from a scan result. Only then is the
        // SSID–password pair saved and the list reloaded, so picking the same network later
        // refills its password.
        if (tag != null && !(boolean) tag) {
            if (service != null) {
                TextKey textKey = new TextKey();
                textKey.setType(TextKey.Type.encoder_ssid_password);
                textKey.setKey(ssid);
                textKey.setValue(pwd);
                service.saveTextKey(textKey);
                loadEncoderTextKeys();
            }
        }
        // Nothing is sent yet; the config is applied only when this prompt is confirmed in the
        // popup callback.
        if (service != null) {
            getPopupDialog().setMessage(R.string.encoder_net_prompt);
            getPopupDialog().setPositiveText(R.string.setting);
            getPopupDialog().setData(DialogAction.reboot);
            showPopup();
        }

    }


    @Override
    public void onSelected(String deviceKey, NetworkRecord networkConfig) {
        // Both onSelected callbacks are ignored unless they name this device.
        if (AppUtils.equalsNullSafe(this.deviceKey, deviceKey)) {
            sendEmptyMessage(handler, GET_NET_CONFIG);
        }
    }

    @Override
    public void onSelectedWith(String deviceKey, NetworkRecord networkConfig, String message) {
        if (AppUtils.equalsNullSafe(this.deviceKey, deviceKey)) {
            sendMessageWithObj(handler, SET_NET_COMFIG, message);
        }
    }

    @Override
    public void onStringA(String message) {
    }

    @Override
    public void onStringB(String message) {
        // Here the single string is compared with deviceKey, and a match triggers the hotspot
        // prompt.
        if (AppUtils.equalsNullSafe(this.deviceKey, message)) {
            sendEmptyMessage(handler, SET_HOT_SPOT);
        }
    }

    @Override
    public void onStringPair(String s1, String s2) {
        if (AppUtils.equalsNullSafe(this.deviceKey, s1)) {
            sendMessageWithObj(handler, JUMP_ENCODER_TEST, s2);
        }
    }

    @Override
    public void onStringPairB(String s1, String s2) {
    }

    @Override
    public void onFlagA(boolean result, String imei, String message) {
        // onFlagA and onFlagD both show the hotspot-failure popup, and only while the screen is
        // resumed.
        if (result && isResumed()) {
            sendEmptyMessage(handler, OPEN_AP_FAIL);
        }
    }

    @Override
    public void onFlagB(boolean result, String imei, String message) {
    }

    /**
     * 手机热点已经打开
     */
    @Override
    public void onFlagC(boolean result, String imei, String s1) {
        // Closes the screen with RESULT_OK through the handler once the phone hotspot is reported
        // open while this screen is resumed.
        if (result && isResumed()) {
            sendEmptyMessage(handler, OPEN_AP_SUCCESS);
        }
    }

    /**
     * 请开启手机热点
     */
    @Override
    public void onFlagD(boolean result, String imei, String s1) {
        if (result && isResumed()) {
            sendEmptyMessage(handler, OPEN_AP_FAIL);
        }
    }

    @Override
    public void onTextKeysByType(final TextKey.Type type, final List<TextKey> textKeys) {
        // Lists of other TextKey types are ignored.
        if (type == TextKey.Type.encoder_ssid_password) {
            sendMessageWithObj(handler, UPDATE_TEXT_KEYS, textKeys);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A WifiConfiguration result locks both fields and tags the SSID true. A ScanResult
        // unlocks them, tags false and looks up a stored password. Any other result leaves ssid
        // null, so the fields stay unchanged.
        if (requestCode == END_SEARCH && resultCode == RESULT_OK) {
            Parcelable result = data.getParcelableExtra(IntentKey.parcelable.getKey());
            String ssid = null;
            String pwd = null;
            if (result instanceof WifiConfiguration) {
                WifiConfiguration configuration = (WifiConfiguration) result;
                ssid = configuration.SSID;
                pwd = configuration.preSharedKey;
                mSSIDEditText.setTag(true);
                mSSIDEditText.setEnabled(false);
                mPwdEditText.setEnabled(false);
            } else if (result instanceof ScanResult) {
                ScanResult scanResult = (ScanResult) result;
                ssid = scanResult.SSID;
                pwd = findPasswordBySsid(ssid);
                mSSIDEditText.setTag(false);
                mSSIDEditText.setEnabled(true);
                mPwdEditText.setEnabled(true);
            }
            if (ssid != null) {
                mSSIDEditText.setText(ssid);
                KeyboardUtils.moveCursorToEnd(mSSIDEditText);
                mPwdEditText.setText(pwd);
                KeyboardUtils.moveCursorToEnd(mPwdEditText);
            }
        }
    }
}
