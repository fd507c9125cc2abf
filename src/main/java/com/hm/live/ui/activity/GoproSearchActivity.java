/*
 * Lets the user connect a GoPro over Wi-Fi and, on success, save it as a live source. On start,
 * initData checks Wi-Fi and location state; it either starts a search on the service or shows a
 * settings popup and an error layout. The user picks or types an SSID and password, and clickSet
 * asks the service to join that network. Service callbacks arrive through ListenerHub and are
 * posted to one Handler, so all UI changes run on the main thread. The startRequested flag allows
 * only one success per connect attempt.
 */
package com.hm.live.ui.activity;

import app.util2.KeyboardUtils;
import android.app.Dialog;
import android.content.Intent;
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

import app.model3.IntentKey;

import app.manager.IntentHelper;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import app.util2.NetworkUtils;
import app.util2.SourceHelper;

import app.listener.ListenerHub;
import app.listener.PairListener4;
import app.listener.RefreshListener;
import app.listener.WifiScanListener;

import app.util3.AppUtils;
import app.util3.HmLogger;

public class GoproSearchActivity extends TitleBarActivity
    implements WifiScanListener, PairListener4, RefreshListener {
  @BindView(R.id.empty)
  EmptyLayout mEmptyLayout;

  @BindView(R.id.wifi_tips)
  View mTipsView;

  @BindView(R.id.edit_password)
  EditText mPasswordEditText;
  @BindView(R.id.edit_ssid)
  EditText mSsidEditText;
  @BindView(R.id.wifi_pwd_layout)
  View mWifiPwdLayout;
  @BindView(R.id.set_btn)
  View mButton;

  @BindView(R.id.check_password)
  CheckBox mPasswordCheckBox;

  @BindView(R.id.search_ssid_img)
  View mSearchImage;

  @BindView(R.id.gopro_wifi_tips)
  TextView mWifiTipsText;

  private WifiInfo wifiInfo;

  /**
   * These ids double as Handler message codes. WHAT_SEARCH_WIFI_RESULT is also the request code
   * for the Wi-Fi picker, which onActivityResult checks.
   */
  private static final int WHAT_SEARCH_WIFI_RESULT = 255;
  private static final int WHAT_SEARCHING_GOPRO = 253;
  private static final int WHAT_WIFI_SIGNAL_ERROR = 252;
  private static final int WHAT_START_CONNECT_GOPRO = 254;
  private static final int WHAT_GOPRO_START_STREAM_SUCCESS = 251;
  private static final int WHAT_GOPRO_START_STREAM_FAIL = 250;

  /**
   * Each listener callback below only posts a message, and this switch does the matching UI work
   * on the main thread.
   */
  private Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      switch (msg.what) {
        case WHAT_START_CONNECT_GOPRO: // 显示gopro信息
          // The service may be null, but the loading text is shown either way.
          if(service != null) service.refreshGoPro();
          showLoadingProgress(R.string.connect_gopro_get_info);
          break;
        case WHAT_SEARCH_WIFI_RESULT:
          mEmptyLayout.setErrorType(4);
          mWifiPwdLayout.setVisibility(View.VISIBLE);
          break;
        case WHAT_SEARCHING_GOPRO:
          // Reached from onTripleReceived. It re-enables the set button, stops the search and
          // shows the service's error text.
          HmLogger.logDebug(getClassTag(), "HANDLER_MESSAGE_SCAN_FAIL count=" + scanCount);
          resetConnectState();
          dismissLoading();
          showToast((String) msg.obj);
          break;
        case WHAT_WIFI_SIGNAL_ERROR:
          if (msg.obj != null) {
            showToast((String) msg.obj);
          }
          break;
        case WHAT_GOPRO_START_STREAM_SUCCESS:
          HmLogger.logDebug(getClassTag(), "WHAT_GOPRO_START_STREAM_SUCCESS");
          dismissLoading();
          // The SSID is read from the edit box when the message is handled, not when the
          // connection was started.
          String ssid = mSsidEditText.getText().toString();
          // 添加直播源
          if (service != null && !service.hasSource(SourceHelper.toGoProTag(ssid))) {
            SourceRecord sourceRecord = new SourceRecord();
            sourceRecord.setTag(SourceHelper.toGoProTag(ssid));
            sourceRecord.setName2(SourceHelper.withGoProPrefix(ssid));
            sourceRecord.setVideoSource(InputType.Rtmp);
            sourceRecord.setDevType(
                SourceType.GoPro);
            // The source uses a fixed UDP address, whatever SSID was entered.
            sourceRecord.setUrl("udp://10.5.5.9:8554");
            service.addSource(sourceRecord);
            service.saveSources();
          }
          showToastRes(R.string.toast_success_add);
          finish();
          break;
        case WHAT_GOPRO_START_STREAM_FAIL:
          HmLogger.logDebug(getClassTag(), "WHAT_GOPRO_START_STREAM_FAIL");
          dismissLoading();
          showToastRes(R.string.connect_gopro_fail);
          break;
      }
    }
  };

  @Override
  public int getLayoutId() {
    return R.layout.activity_gopro_wifi_search;
  }

  @Override
  protected void initViews() {
    // Toggling the checkbox switches the password box between hidden and visible input.
    mPasswordCheckBox.setOnCheckedChangeListener(
        new CompoundButton.OnCheckedChangeListener() {
          @Override
          public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            KeyboardUtils.setPasswordInputType(mPasswordEditText, isChecked);
          }
        });

    mWifiPwdLayout.setVisibility(View.GONE);
    // Tapping the error layout runs the network check again, so the user can retry after changing
    // settings.
    mEmptyLayout.setOnLayoutClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            checkNetworkState();
          }
        });

    setPopupCallback(
        new ConfirmDialog.ConfirmListener() {
          @Override
          public void onConfirm(Dialog dialog, Object data) {
            dialog.dismiss();
            // The data comes from showPopupWithData in checkNetworkState: 0 opens Wi-Fi settings,
            // 1 opens location settings, 2 opens general settings.
            int type = (int) data;
            switch (type) {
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
          public void onCancel(Dialog dialog, Object data) {
            dialog.dismiss();
          }
        });
    showGotoSettingsLink();
  }

  private void showGotoSettingsLink() {
    // The span covers the whole goto_setting string and is appended after the existing tip text.
    SpannableString spangoproipconfig = new SpannableString(getString(R.string.goto_setting));
    spangoproipconfig.setSpan(
        new ClickableSpan() {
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
        },
        0,
        getString(R.string.goto_setting).length(),
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    // A highlight colour of 0 is fully transparent, so tapping the link leaves no coloured
    // background. LinkMovementMethod is what lets the ClickableSpan receive taps.
    mWifiTipsText.setHighlightColor(0);
    mWifiTipsText.append(spangoproipconfig);
    mWifiTipsText.setMovementMethod(LinkMovementMethod.getInstance());
  }

  @Override
  public void onNewIntent2(Intent intent) {}

  /**
   * Only read by the log line in the handler.
   */
  private int scanCount = 0;

  private void showGpsError() {
    mEmptyLayout.setErrorType(3);
    mEmptyLayout.setErrorMessage(getString(R.string.search_dev_not_connect_gps));
  }

  private void showWifiError() {
    mEmptyLayout.setErrorType(3);
    mEmptyLayout.setErrorMessage(getString(R.string.search_dev_not_connect_wifi));
  }

  /**
   * Searching needs both radios on. Wi-Fi on and location off gives popup 1 with the GPS error.
   * Both off gives popup 2 with the GPS error. Wi-Fi off and location on gives popup 0 with the
   * Wi-Fi error.
   */
  private void checkNetworkState() {
    boolean wifiEnabled = NetworkUtils.isWifiEnabled2(getApplicationContext());
    boolean gpsEnabled = NetworkUtils.isLocationEnabled(getApplicationContext());
    if (wifiEnabled) {
      if (gpsEnabled) {
        showSearching();
      } else {
        showPopupWithData(getString(R.string.search_no_wifi_tips2), 1);
        showGpsError();
      }
    } else {
      if (!gpsEnabled) {
        showPopupWithData(getString(R.string.search_no_wifi_tips3), 2);
        showGpsError();
      } else {
        showPopupWithData(getString(R.string.search_no_wifi_tips), 0);
        showWifiError();
      }
    }
  }

  @OnClick(R.id.search_ssid_img)
  public void clickSearchWifi() {
    Intent intent = new Intent(this, WifiSearchActivity.class);
    // Asks the picker to hide this device's own access point.
    intent.putExtra(IntentKey.showMyAp.getKey(), false);
    intent.putExtra(IntentKey.title.getKey(), getString(R.string.search_gopro_wifi_title));
    startActivityForResult(intent, WHAT_SEARCH_WIFI_RESULT);
  }

  @OnClick(R.id.set_btn)
  public void clickSet() {
    String ssid = mSsidEditText.getText().toString();
    String password = mPasswordEditText.getText().toString();
    // The checks run in order, and the first failure shows its toast: blank SSID, SSID format,
    // blank password, then characters not allowed in XML text.
    if (AppUtils.isBlank(ssid)) {
      showToastRes(R.string.wifi_empty_toast);
    } else if (!AppUtils.isValidDeviceName(ssid)) {
      showToastRes(R.string.encoder_ssid_format_error);
    } else if (AppUtils.isBlank(password)) {
      showToastRes(R.string.wifi_settings_net_hint_password);
    } else if (!AppUtils.isValidXmlText(password)) {
      showToast(getString(R.string.toast_s_illegal_char, getString(R.string.wifi_password_length_hint)));
    } else {
      if (service != null) {
        // Clearing startRequested lets the next onRefresh post exactly one success message for
        // this attempt. With no service, nothing is reset or started, but the log still runs.
        startRequested = false;
        service.connectGoproWifi(ssid, password);
        showLoadingText(String.format(getString(R.string.connecting_s), ssid));
      }
      HmLogger.logDebug(getClassTag(), "clickSet connect wifi =" + ssid);
    }
  }

  @Override
  public void registerListeners() {
    ListenerHub.getInstance().addListener(this);
  }

  @Override
  public void initData() {
    checkNetworkState();
    // The current Wi-Fi info is read on an I/O thread and stored on the main thread; errors are
    // swallowed and leave wifiInfo unchanged.
    Observable.create(
            new ObservableOnSubscribe<WifiInfo>() {
              @Override
              public void subscribe(ObservableEmitter<WifiInfo> emitter) throws Throwable {
                // 当前wifi
                WifiInfo wifiInfo0 = NetworkUtils.getWifiInfo(getApplicationContext());
                emitter.onNext(wifiInfo0);
                emitter.onComplete();
              }
            })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            new Observer<WifiInfo>() {
              @Override
              public void onSubscribe(Disposable disposable) {}

              @Override
              public void onNext(WifiInfo info) {
                wifiInfo = info;
              }

              @Override
              public void onError(Throwable e) {}

              @Override
              public void onComplete() {}
            });
  }

  @Override
  public void onRelease() {
    // Stops the search first, then unregisters so no more callbacks arrive.
    if (service != null) {
      service.stopGoproSearch();
    }
    ListenerHub.getInstance().removeListener(this);
    // Drops pending messages, including the 1000 ms delayed scan messages, so none run after
    // release.
    handler.removeCallbacksAndMessages(null);
  }

  @Override
  public void onScanResults(List<ScanResult> results) {
    // The handler does not read the results; the message only switches the layout to the password
    // form after a one-second delay.
    sendDelayedMessageWithObj(handler, WHAT_SEARCH_WIFI_RESULT, results, 1000);
  }

  @Override
  public void onScanError(String error) {
    sendDelayedMessageWithObj(handler, WHAT_WIFI_SIGNAL_ERROR, error, 1000);
  }

  /**
   * Starts true, so any onRefresh before the user presses the set button is ignored.
   */
  boolean startRequested = true;

  @Override
  public void onLoaded(String url) {
    // The service's onLoaded callback is posted as the stream-fail message.
    sendMessageWithObj(handler, WHAT_GOPRO_START_STREAM_FAIL, url);
  }

  @Override
  public void onPairChanged(String ssid, String pwd) {
    //连接上gopro
    sendEmptyMessage(handler, WHAT_START_CONNECT_GOPRO);
  }

  @Override
  public void onRefresh() {
    // Example: clickSet sets the flag to false. The first onRefresh sets it to true and posts
    // success, and a second onRefresh returns here.
    if (startRequested) {
      return;
    }
    startRequested = true;
    sendMessageWithObj(handler, WHAT_GOPRO_START_STREAM_SUCCESS, null);
  }

  @Override
  public void onTripleReceived(String ssid, String pwd, String errorString) {
    sendMessageWithObj(handler, WHAT_SEARCHING_GOPRO, errorString);
  }

  /**
   * Without a service, neither the search nor the error-layout change happens.
   */
  public void showSearching() {
    if (service != null) {
      service.startGoproSearch();
      mEmptyLayout.setErrorType(2);
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == WHAT_SEARCH_WIFI_RESULT && resultCode == RESULT_OK) {
      Parcelable parcelable = data.getParcelableExtra(IntentKey.parcelable.getKey());
      String ssid = null;
      String password = null;
      // A saved configuration supplies both the SSID and its pre-shared key. A scan result
      // supplies only the SSID, so the password stays null. The tag records which kind was picked.
      if (parcelable instanceof WifiConfiguration) {
        WifiConfiguration wifiConfiguration = (WifiConfiguration) parcelable;
        ssid = wifiConfiguration.SSID;
        password = wifiConfiguration.preSharedKey;
        mSsidEditText.setTag(Boolean.TRUE);
      } else if (parcelable instanceof ScanResult) {
        ScanResult scanResult = (ScanResult) parcelable;
        ssid = scanResult.SSID;
        mSsidEditText.setTag(Boolean.FALSE);
      }
      // Fields are filled only when the picker returned one of the two known types.
      if (ssid != null) {
        mSsidEditText.setText(ssid);
        KeyboardUtils.moveCursorToEnd(mSsidEditText);
        mPasswordEditText.setText(password);
        KeyboardUtils.moveCursorToEnd(mPasswordEditText);
      }
    }
  }

  /**
   * Runs after a search failure, so the user can press the set button again.
   */
  private void resetConnectState() {
    enableSetButton();

    if (service != null) {
      service.stopGoproSearch();
    }
  }

  private void enableSetButton() {
    mButton.setEnabled(true);
  }
}
