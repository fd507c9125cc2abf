/*
 * Lets the user join a device's Wi-Fi network and register that device as a stream source.
 * Callbacks from the shared listener hub (scan results, scan errors, pairing, failures) are posted
 * as handler messages, and the handler does the UI work. It updates the empty layout, shows
 * toasts, or, on pairing, builds a SourceRecord with a fixed address, port and default resolution
 * and saves it through the service. A Wi-Fi search starts only when both Wi-Fi and location are
 * on; otherwise a popup offers the matching system settings screen. The SSID can be typed or
 * picked in WifiSearchActivity, whose result fills both input fields.
 */
package com.hm.live.ui.activity;

import app.util2.KeyboardUtils;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hm.live.R;
import com.hm.live.service.SnService;
import com.hm.live.ui.widgets.ConfirmDialog;
import com.hm.live.ui.widgets.EmptyLayout;

import app.audio.type.InputType;
import app.audio.type.SourceType;

import java.util.List;

import app.stream.SourceRecord;

import app.base2.TitleBarActivity;

import app.model3.OsmoResolution;
import app.model3.IntentKey;

import app.manager.IntentHelper;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.core.Observer;

import io.reactivex.rxjava3.disposables.Disposable;

import app.util2.NetworkUtils;
import app.util2.SourceHelper;

import app.listener.ListenerHub;
import app.listener.WifiScanListener;
import app.listener.PairListener4;

import app.util3.HmLogger;
import app.util3.AppUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class OSMOSearchActivity extends TitleBarActivity implements WifiScanListener, PairListener4 {

    @BindView(R.id.empty)
    EmptyLayout mEmptyLayout;
    @BindView(R.id.wifi_pwd_layout)
    View mWifiPwdLayout;
    @BindView(R.id.wifi_tips)
    View mTipsView;
    @BindView(R.id.edit_password)
    EditText mPasswordEditText;
    @BindView(R.id.edit_ssid)
    EditText mSsidEditText;
    @BindView(R.id.set_btn)
    View mButton;

    @BindView(R.id.check_password)
    CheckBox mPasswordCheckBox;

    @BindView(R.id.search_ssid_img)
    View mSearchImage;
    @BindView(R.id.osmo_wifi_tips)
    TextView mWifiTipsText;

    @Override
    public void onNewIntent2(Intent intent) {

    }

    /**
     * Set on the main thread when the background lookup started in getIp emits its value.
     */
    private WifiInfo wifiInfo;

    /**
     * Created with no explicit Looper, so it binds to the thread that builds the activity;
     * listener callbacks from other threads reach the UI through this handler.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Codes: 246 shows a scan error, 253 ends the search as failed, 254 means pairing
            // succeeded, 255 means scan results arrived.
            switch (msg.what) {
                // 扫描消息
                case 246:
                    // Scan errors may carry no text; a null message is skipped instead of showing
                    // an empty toast.
                    if (msg.obj != null) {
                        showToast((String) msg.obj);
                    }
                    break;

                // 扫描失败
                case 253:
                    HmLogger.logDebug(getClassTag(), "HANDLER_MESSAGE_SCAN_FAIL count=" + scanFailCount);
                    // The search is stopped before the loading indicator is dismissed, so no
                    // further scan callbacks follow the failure toast.
                    releaseService();
                    dismissLoading();
                    showToast((String) msg.obj);
                    break;

                // 连接结果，添加设备
                case 254:
                    dismissLoading();
                    // The SSID is read from the input field when the message is handled, not from
                    // the values passed to onPairChanged.
                    String ssid = mSsidEditText.getText().toString();
                    // The tag lookup prevents duplicates: pairing the same SSID twice adds only
                    // one record, though the toast and finish below still run.
                    if (service != null && !service.hasSource(SourceHelper.toOsmoTag(ssid))) {
                        SourceRecord sourceRecord = new SourceRecord();
                        sourceRecord.setTag(SourceHelper.toOsmoTag(ssid));
                        sourceRecord.setName2(SourceHelper.withOsmoPrefix(ssid));
                        sourceRecord.setVideoSource(InputType.UDT);
                        sourceRecord.setDevType(SourceType.OSMO);
                        // Address and port are fixed values; they do not depend on the SSID or the
                        // scan.
                        sourceRecord.setUrl("192.168.1.3");
                        sourceRecord.setPort(9000);
                        OsmoResolution resolution = OsmoResolution.getDefault();
                        sourceRecord.setWidth(resolution.getWidth());
                        sourceRecord.setHeight(resolution.getHeight());
                        service.addSource(sourceRecord);
                        // Saving right after the add persists the new record before the activity
                        // finishes.
                        service.saveSources();
                    }

                    // The success toast and finish run even when the source already existed or the
                    // service is null.
                    showToastRes(R.string.toast_success_add);
                    finish();
                    break;

                // 扫描结果
                case 255:
                    // Empty-layout state 4 replaces the searching state, and the password form
                    // becomes visible so credentials can be entered.
                    mEmptyLayout.setErrorType(4);
                    mWifiPwdLayout.setVisibility(View.VISIBLE);
                    break;

                default:
                    break;
            }
        }
    };
    private int scanFailCount = 0;

    private void releaseService() {
        if (service != null) {
            service.stopWifiSearch();
        }
    }


    /**
     * Acts as teardown: it stops the search, unregisters from the hub and drops pending messages,
     * so delayed 246/255 posts never reach a finished activity.
     */
    @Override
    public void onCreate2() {
        if (service != null) {
            service.stopWifiSearch();
        }
        ListenerHub.getInstance().removeListener(this);
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onPairChanged(String ssid, String password) {
        // Both arguments are ignored; case 254 reads the SSID from the input field.
        sendEmptyMessage(handler, 254);
    }


    @Override
    public int getBitrate() {
        return R.layout.activity_osmo_wifi_search;
    }

    @Override
    public void getId() {
        // Registers for hub callbacks; onCreate2 removes the same registration.
        ListenerHub.getInstance().addListener(this);
    }

    @OnClick(R.id.search_ssid_img)
    public void clickSearchWifi() {
        // 搜索Wifi
        Intent intent = new Intent(this, WifiSearchActivity.class);
        // The request code 255 is the one onActivityResult checks before reading the picked
        // network.
        intent.putExtra(IntentKey.showMyAp.getKey(), false);
        intent.putExtra(IntentKey.title.getKey(), getString(R.string.search_osmo_wifi_title));
        startActivityForResult(intent, 255);
    }

    @OnClick(R.id.set_btn)
    public void clickSet() {
        String ssid = mSsidEditText.getText().toString();
        String password = mPasswordEditText.getText().toString();

        // Checks run in order (blank SSID, invalid name, blank password, illegal password
        // characters), and the first failure shows its toast and returns.
        if (AppUtils.isBlank(ssid)) {
            showToastRes(R.string.wifi_empty_toast);
            return;
        }
        // 判断ssid的合法性
        if (!AppUtils.isValidDeviceName(ssid)) {
            showToastRes(R.string.encoder_ssid_format_error);
            return;
        }

        // 判断密码的非空与合法性
        if (AppUtils.isBlank(password)) {
            showToastRes(R.string.wifi_settings_net_hint_password);
            return;
        }
        if (!AppUtils.isValidXmlText(password)) {
            showToast(getString(R.string.toast_s_illegal_char, getString(R.string.wifi_password_length_hint)));
            return;
        }

        // With no service, nothing connects and no loading text appears; only the log line runs.
        if (service != null) {
            service.connectWifi(ssid, password);
            showLoadingText(String.format(getString(R.string.connecting_s), ssid));
        }
        HmLogger.logDebug(getClassTag(), "clickSet connect wifi =" + ssid);
    }


    @Override
    public void getIp() {
        // The network check runs first and may start the search; the WifiInfo lookup then runs on
        // an IO thread and reaches the main thread, and errors are ignored.
        checkNetworkState();
        Observable.create(new ObservableOnSubscribe<WifiInfo>() {
            @Override
            public void subscribe(ObservableEmitter<WifiInfo> emitter) throws Throwable {
                emitter.onNext(NetworkUtils.getWifiInfo(getApplicationContext()));
                emitter.onComplete();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<WifiInfo>() {
                    @Override
                    public void onNext(WifiInfo info) {
                        wifiInfo = info;
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                });
    }

    @Override
    protected void initViews() {

        mPasswordCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // A checked box switches the password field's input type through KeyboardUtils.
                KeyboardUtils.setPasswordInputType(mPasswordEditText, isChecked);
            }
        });
        // The password form stays hidden until scan results arrive (case 255).
        mWifiPwdLayout.setVisibility(View.GONE);
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the empty layout repeats the Wi-Fi and location check, so the search can
                // start after the user enables them.
                checkNetworkState();
            }
        });

        // 根据弹窗数据打开对应的系统设置
        setPopupCallback(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm(Dialog dialog, Object obj) {
                dialog.dismiss();
                // obj is the int passed to showPopupWithData in checkNetworkState: 0 opens Wi-Fi
                // settings, 1 location settings, 2 general settings.
                switch ((int) obj) {
                    case 0:
                        IntentHelper.openWifiSettings(getApplicationContext());
                        break;

                    case 1:
                        IntentHelper.openLocationSettings(getApplicationContext());
                        break;

                    case 2:
                        IntentHelper.openSettings(getApplicationContext());
                        break;

                    default:
                        break;
                }
            }

            @Override
            public void onCancel(Dialog dialog, Object obj) {
                dialog.dismiss();
            }
        });

        // The tip text is built in order: tip, blank line, hint, then the clickable settings link
        // appended by setupGotoSettingsLink.
        mWifiTipsText.setText(R.string.connect_osmo_tip_3);
        mWifiTipsText.append("\n\n");
        mWifiTipsText.append(getString(R.string.connect_osmo_dev_hint_des_2));
        setupGotoSettingsLink();
    }

    /**
     * 特殊处理跳转到系统设置的样式效果。
     */
    private void setupGotoSettingsLink() {
        SpannableString content = new SpannableString(getString(R.string.goto_setting));
        // The span covers the whole goto_setting string, 0 to its length, and
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text appended later outside the link.
        content.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                HmLogger.logDebug(getClassTag(), "showSysMODE........");
                IntentHelper.openAirplaneSettings(getApplicationContext());
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.default_color));
                ds.setUnderlineText(true);
            }
        }, 0, getString(R.string.goto_setting).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A transparent highlight stops the link area from flashing a colour when tapped.
        mWifiTipsText.setHighlightColor(Color.TRANSPARENT);
        mWifiTipsText.append(content);
        // ClickableSpan receives taps only when the TextView uses LinkMovementMethod.
        mWifiTipsText.setMovementMethod(LinkMovementMethod.getInstance());
    }



    @Override
    public void onTripleReceived(String ssid, String passwd, String msg) {
        // Routes into the failure path (253), which stops the search and shows msg.
        sendMessageWithObj(handler, 253, msg);
    }

    @Override
    public void onScanError(String error) {
        // Posted with a 1000 ms delay, like scan results; onCreate2 clears such pending posts.
        sendDelayedMessageWithObj(handler, 246, error, 1000L);
    }

    @Override
    public void onScanResults(List<ScanResult> results) {
        sendDelayedMessageWithObj(handler, 255, results, 1000L);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 255 && resultCode == Activity.RESULT_OK) {
            // The picked item is either a WifiConfiguration, which carries a stored key, or a
            // ScanResult, which has no password.
            Parcelable item = data.getParcelableExtra(IntentKey.parcelable.getKey());
            String ssid = null;
            String passwd = null;
            if (item instanceof WifiConfiguration) {
                WifiConfiguration configuration = (WifiConfiguration) item;
                ssid = configuration.SSID;
                passwd = configuration.preSharedKey;
                // The SSID field's tag records the source: true for a configuration, false for a
                // scan result.
                mSsidEditText.setTag(true);
            } else if (item instanceof ScanResult) {
                ssid = ((ScanResult) item).SSID;
                passwd = null;
                mSsidEditText.setTag(false);
            }
            // An extra of any other type leaves ssid null, so both fields keep their current text.
            if (ssid != null) {
                mSsidEditText.setText(ssid);
                KeyboardUtils.moveCursorToEnd(mSsidEditText);
                // For a ScanResult, passwd is null, so the password field is cleared.
                mPasswordEditText.setText(passwd);
                KeyboardUtils.moveCursorToEnd(mPasswordEditText);
            }
        }
    }

    public void startSearching() {
        if (service != null) {
            service.startWifiSearch();
            // Empty-layout state 2 is set only when the service exists and the search has started.
            mEmptyLayout.setErrorType(2);
        }
    }

    private void showGpsNotConnected() {
        mEmptyLayout.setErrorType(3);
        mEmptyLayout.setErrorMessage(getString(R.string.search_dev_not_connect_gps));
    }


    private void showWifiNotConnected() {
        mEmptyLayout.setErrorType(3);
        mEmptyLayout.setErrorMessage(getString(R.string.search_dev_not_connect_wifi));
    }

    /**
     * Wi-Fi and location on starts the search. Wi-Fi only gives popup 1 and the GPS message.
     * Location only gives popup 0 and the Wi-Fi message. Neither gives popup 2 and the GPS
     * message.
     */
    private void checkNetworkState() {
        boolean wifiEnabled = NetworkUtils.isWifiEnabled2(getApplicationContext());
        boolean gpsEnabled = NetworkUtils.isLocationEnabled(getApplicationContext());
        if (wifiEnabled) {
            if (gpsEnabled) {
                startSearching();
            } else {
                showPopupWithData(getString(R.string.search_no_wifi_tips2), 1);
                showGpsNotConnected();
            }
        } else {
            if (gpsEnabled) {
                showPopupWithData(getString(R.string.search_no_wifi_tips), 0);
                showWifiNotConnected();
            } else {
                showPopupWithData(getString(R.string.search_no_wifi_tips3), 2);
                showGpsNotConnected();
            }
        }
    }
}
