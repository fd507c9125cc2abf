/*
 * Lets the user enter a Wi-Fi SSID and password, validates them, saves them in UserInfo and shows
 * a QR code that DriftDiscovery builds for an RTSP stream. Camera info arriving through
 * CamInfoNotifier is passed to the handler, which closes the screen once a camera with a new id
 * appears while the QR code is visible. getId registers the listener, and getIp prefills the
 * fields and stops the service's search. onCreate2 tears everything down: it unregisters, disposes
 * the QR job, cancels the timer and stops searching.
 */
package com.hm.live.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.wifi.WifiConfiguration;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import com.hm.live.R;
import com.hm.live.drift.CamInfo;
import com.hm.live.service.SnService;

import app.session.DriftDiscovery;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import app.config2.AppConfig;

import app.base2.TitleBarActivity;

import app.util2.PermissionUtils;
import app.util2.ShareUtils;
import app.util2.UrlUtils;
import app.util2.SourceHelper;
import app.util2.UserInfo;
import app.util2.KeyboardUtils;

import app.listener.CamInfoListener;
import app.listener.CamInfoNotifier;

import app.util3.AppUtils;
import app.util3.TimerHelper;
import app.util3.WifiHelper;

public class DriftWifiActivity extends TitleBarActivity implements CamInfoListener {

    @BindView(R.id.edit_password)
    EditText mPasswordEditText;
    @BindView(R.id.edit_ssid)
    EditText mSsidEditText;
    @BindView(R.id.set_btn)
    View mButton;
    @BindView(R.id.check_password)
    CheckBox mPasswordCheckBox;
    @BindView(R.id.qrcode_image)
    ImageView imageView;

    /**
     * False until the first fillCurrentWifi call; after that, later calls only overwrite the SSID
     * field and never reload the saved password.
     */
    boolean autoFilled;
    /**
     * Created for the first QR bitmap and reused for later ones; cancelled in onCreate2.
     */
    TimerHelper refreshTimer;
    /**
     * Holds only the most recent QR subscription, which onCreate2 disposes.
     */
    private Disposable qrDisposable;
    /**
     * Every camera id reported so far, including ids reported before the QR code was shown.
     */
    Set<String> seenCamIds = new HashSet<>();

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                default:
                    break;
                // Message 255 carries the List<CamInfo> posted by onCamInfoLoaded; the unchecked
                // cast depends on that being the only sender of this code.
                case 255: {
                    if (msg.obj != null) {
                        List<CamInfo> results = (List<CamInfo>) msg.obj;
                        for (CamInfo info : results) {
                            String id = info.getId();
                            // add runs first and returns false for repeats, so a known id never
                            // closes the screen. Example: camera A reported before the QR code
                            // appears is stored; when A is reported again later, add returns false
                            // and the screen stays open.
                            if (seenCamIds.add(id)
                                    && imageView.getVisibility() == View.VISIBLE) {
                                showToastTimed(getString(R.string.caminfo_find_loc_stream)
                                        + SourceHelper.getCamInfoName(info), 1);
                                finish();
                                // Leaves the for loop after the first match, so the toast and
                                // finish happen once per message.
                                break;
                            }
                        }
                    }
                }
                break;
            }
        }
    };

    private void fillCurrentWifi() {
        WifiHelper wifiHelper = WifiHelper.getInstance(this.getApplicationContext());

        String currentSsid = null;
        // The hotspot SSID wins: when the device is itself an access point with a readable
        // configuration, the connected Wi-Fi is ignored.
        if (wifiHelper.isWifiApEnabled()) {
            WifiConfiguration configuration = wifiHelper.getWifiApConfiguration();

            if (configuration != null) {
                currentSsid = AppUtils.cleanSsid(configuration.SSID);
            }
        }
        if (currentSsid == null && wifiHelper.isWifiEnabled()) {
            currentSsid = AppUtils.cleanSsid(wifiHelper.getSsid());
        }
        if (currentSsid != null) {
            mSsidEditText.setText(currentSsid);
            // The saved password is restored only on the first fill, and only when the detected
            // SSID equals the one saved in UserInfo.getId. For example, detected "Cam" with saved
            // "Cam" fills both fields, while detected "Home" leaves the password untouched.
            if (!autoFilled && AppUtils.equalsNullSafe(currentSsid, UserInfo.getInstance().getId())) {
                String savedPwd = UserInfo.getInstance().getName();
                mPasswordEditText.setText(savedPwd);
            }
        } else if (!autoFilled) {
            String currentSsidSaved = UserInfo.getInstance().getId();
            String currentPwdSaved = UserInfo.getInstance().getName();
            mSsidEditText.setText(currentSsidSaved);
            mPasswordEditText.setText(currentPwdSaved);
        }
        autoFilled = true;
    }

    private void stopSearch() {
        // service may be null, in which case the search state is left unchanged.
        if (service != null) {
            service.setSearching(false);
        }
    }

    private void showQrCode(final String content) {
        // The QR bitmap is generated on the io scheduler and delivered on the main thread, where
        // the ImageView is updated.
        Observable.create(new ObservableOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(ObservableEmitter<Bitmap> emitter) throws Throwable {
                // A null command emits no bitmap, only completion, so the previous image and its
                // visibility stay as they are.
                if (content != null) {
                    Bitmap bitmap = ShareUtils.createQrCode(content);
                    emitter.onNext(bitmap);
                }
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Bitmap>() {
                    @Override
                    public void onNext(Bitmap bitmap) {
                        imageView.setImageBitmap(bitmap);
                        imageView.setVisibility(View.VISIBLE);
                        // The timer is made only once; from then on it calls stopSearch with the
                        // 3000 and 5000 ms values given, even for later QR codes.
                        if (refreshTimer == null) {
                            refreshTimer = new TimerHelper();
                            refreshTimer.scheduleRepeating(3000, 5000, new TimerHelper.TimerCallback() {
                                @Override
                                public void run() {
                                    stopSearch();
                                }
                            });
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        qrDisposable = disposable;
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Any failure in createQrCode arrives here and is shown as an error toast.
                        showErrorToast(throwable.getMessage());
                    }
                });
    }

    @Override
    public void onCamInfoLoaded(List<CamInfo> list) {
        // Posting to the handler moves the list onto the handler's thread, where imageView is read
        // and finish is called.
        sendMessageWithObj(handler, 255, list);
    }

    @Override
    public void onCreate2() {
        // Teardown happens here; each step is null-checked because the QR job, the timer and the
        // service may never have been created.
        CamInfoNotifier.getInstance().unregister(this);
        if (qrDisposable != null) {
            qrDisposable.dispose();
        }
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
        if (service != null) {
            service.setSearching(false);
        }
    }

    @Override
    public int getBitrate() {
        return R.layout.activity_drift_wifi;
    }

    @Override
    public void getId() {
        CamInfoNotifier.getInstance().register(this);
    }

    @OnClick(R.id.search_ssid_img)
    public void clickSearchWifi() {
        fillCurrentWifi();
    }

    @OnClick(R.id.set_btn)
    public void clickSet() {
        String newSsid = mSsidEditText.getText().toString();
        String newPwd = mPasswordEditText.getText().toString();
        // Checks run in order and stop at the first failure: blank SSID, SSID rejected by
        // isValidDeviceName, then password rejected by isValidAccount. Example: an empty SSID
        // shows wifi_empty_toast and nothing is saved.
        if (AppUtils.isBlank(newSsid)) {
            showErrorToastRes(R.string.wifi_empty_toast);
        } else if (!AppUtils.isValidDeviceName(newSsid)) {
            showErrorToastRes(R.string.encoder_ssid_format_error);
        } else if (!UrlUtils.isValidAccount(newPwd)) {
            showErrorToast(getString(R.string.toast_s_illegal_char, getString(R.string.wifi_password_length_hint)));
        } else if (service != null) {
            // The SSID is stored through setId and the password through setName; fillCurrentWifi
            // reads them back the same way.
            UserInfo.getInstance().setId(newSsid);
            UserInfo.getInstance().setName(newPwd);
            DriftDiscovery.StreamProtocol protocal = DriftDiscovery.StreamProtocol.rtsp;
            String qrcodeInfo = DriftDiscovery.getInstance(this).buildCommand(newSsid, newPwd, protocal);
            showQrCode(qrcodeInfo);
        }
    }

    @Override
    public void getIp() {
        // Both the permission callback and the direct call below fill the fields; whichever runs
        // second finds autoFilled set and only refreshes the SSID.
        if (AppConfig.REQUEST_PERMISSIONS) {
            PermissionUtils.ensurePermissions(this, new PermissionUtils.PermissionCallback() {
                @Override
                public void onComplete() {
                    fillCurrentWifi();
                }
            }, PermissionUtils.PermissionType.location);
        }
        fillCurrentWifi();
        stopSearch();
    }

    @Override
    protected void initViews() {
        mPasswordCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // On every toggle, passes the check state to KeyboardUtils.setPasswordInputType
                // for the password field.
                KeyboardUtils.setPasswordInputType(mPasswordEditText, isChecked);
            }
        });
    }

    @Override
    public void onNewIntent2(Intent intent) {

    }
}
