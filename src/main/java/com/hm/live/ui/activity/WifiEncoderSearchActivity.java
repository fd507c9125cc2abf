/*
 * Lists nearby Wi-Fi networks, one per pager page. When the user picks one, it joins that network
 * with a fixed password, finds the encoder on it, fetches the encoder's network info and opens the
 * network-settings screen. Service callbacks post messages to the handler, which runs a small
 * state machine: a ScanResult tag on mConnectView means an attempt is in progress. currentDevice
 * is null while the encoder is being looked for and set while its info is fetched. scanCount and
 * infoCount limit device scans to three and info requests to maxInfoRetries plus one. When the
 * settings screen returns RESULT_OK, this screen finishes.
 */
package com.hm.live.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.base2.TitleBarActivity;
import app.device.Message2;
import app.device.model.DevRecord;
import app.device.model.NetworkRecord;
import app.listener.CallbackRegistry;
import app.listener.ItemListCallback;
import app.listener.ListenerHub;
import app.listener.PairListener4;
import app.listener.ResultListener2;
import app.listener.WifiScanListener2;
import app.manager.IntentHelper;
import app.model3.IntentKey;
import app.util2.NetworkUtils;
import app.util3.AppUtils;
import app.util3.HmLogger;

import butterknife.BindView;
import butterknife.OnClick;

import com.hm.live.R;
import com.hm.live.ui.adapter.EncoderWifiSearchPagerAdapter;
import com.hm.live.ui.widgets.ConfirmDialog;
import com.hm.live.ui.widgets.EmptyLayout;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class WifiEncoderSearchActivity extends TitleBarActivity implements WifiScanListener2, PairListener4, ItemListCallback, ResultListener2 {

    /**
     * Handler codes: SEARCH_SUCCESS and SEARCH_FAIL carry Wi-Fi list results, SEARCH, SCAN_* and
     * CONNECT_FAIL belong to finding the encoder, and GET_INFO_* to fetching its network info.
     */
    private static final int HANDLER_MESSAGE_SEARCH_FAIL = 246;
    private static final int HANDLER_MESSAGE_GET_INFO_AGAIN = 247;
    private static final int HANDLER_MESSAGE_SEARCH = 248;
    private static final int HANDLER_MESSAGE_GET_INFO_FAIL = 249;
    private static final int HANDLER_MESSAGE_GET_INFO_SUCCESS = 250;
    private static final int HANDLER_MESSAGE_CONNECT_FAIL = 251;
    private static final int HANDLER_MESSAGE_SCAN_SUCCESS = 252;
    private static final int HANDLER_MESSAGE_SCAN_FAIL = 253;
    private static final int HANDLER_MESSAGE_SCAN_AGAIN = 254;
    private static final int HANDLER_MESSAGE_SEARCH_SUCCESS = 255;

    /**
     * Only compared in onActivityResult, so its value is independent of the message codes above.
     */
    private static final int REQUEST_CODE_RESET_NET = 255;

    // Password of the encoder's own access point
    private static final String WIFI_PWD = "<wifi-password>";

    @BindView(R.id.view_pager)
    ViewPager mViewPager;

    @BindView(R.id.page_last)
    View mLastButton;

    @BindView(R.id.page_next)
    View mNextButton;

    @BindView(R.id.page_index)
    TextView mPageIndexTextView;

    @BindView(R.id.set_btn)
    View mButton;

    @BindView(R.id.connect_text)
    TextView mConnectTextView;


    @BindView(R.id.page_view)
    View mPageView;

    @BindView(R.id.connect_view)
    View mConnectView;

    @BindView(R.id.empty)
    EmptyLayout mEmptyLayout;

    @BindView(R.id.wifi_tips)
    View mTipsView;



    EncoderWifiSearchPagerAdapter pagerAdapter;

    /**
     * Filled asynchronously in getIp. It stays null until that read succeeds, and openNetSettings
     * leaves it out while it is null.
     */
    private WifiInfo wifiInfo;

    /**
     * Backing list for the pager, refilled in place by refreshViews; clickNext and clickSet use
     * its size to bound the current page.
     */
    private List<ScanResult> scanResults = new ArrayList<>();

    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {

                case HANDLER_MESSAGE_SEARCH: {
                    requestScan();
                    break;
                }
                case HANDLER_MESSAGE_SCAN_SUCCESS: {
                    HmLogger.logDebug(getClassTag(), "HANDLER_MESSAGE_SCAN_SUCCESS count=" + scanCount
                            + ",isConnect=" + isConnecting());

                    // Only the first device result of an attempt is taken. Once currentDevice is
                    // set, later SCAN_SUCCESS messages fall through, and infoCount restarts so the
                    // retry limit counts from this device.
                    if (isConnecting() && currentDevice == null) {
                        infoCount = 0;
                        currentDevice = (DevRecord) msg.obj;
                        HmLogger.logDebug(getClassTag(), "HANDLER_MESSAGE_SCAN_SUCCESS dev=" + currentDevice.toString());
                        requestDeviceInfo();
                    }
                    break;
                }
                // Posted by onPairChanged after the join is reported; starts the first device scan
                // of the attempt and updates the progress text.
                case HANDLER_MESSAGE_SCAN_AGAIN: {
                    if (isConnecting() && currentDevice == null) {
                        mConnectTextView.setText(R.string.get_dataing);
                        requestScan();
                    }
                    break;
                }
                case HANDLER_MESSAGE_CONNECT_FAIL:
                // Both failures end the attempt only while the encoder is still being looked for;
                // once currentDevice is set, they are ignored.
                case HANDLER_MESSAGE_SCAN_FAIL: {
                    HmLogger.logDebug(getClassTag(), "HANDLER_MESSAGE_SCAN_FAIL count=" + scanCount
                            + ",isConnect=" + isConnecting());
                    if (isConnecting() && currentDevice == null) {
                        resetConnection();
                        showErrorToast((String) msg.obj);
                    }
                    break;
                }
                case HANDLER_MESSAGE_GET_INFO_SUCCESS: {
                    HmLogger.logDebug(getClassTag(), "HANDLER_MESSAGE_GET_INFO_SUCCESS count=" + infoCount
                            + ",isConnect=" + isConnecting());
                    // The intent is started before resetConnection clears the tag and disconnects.
                    // currentDevice stays set until the next connectWifi.
                    if (isConnecting() && currentDevice != null) {
                        HmLogger.logDebug(getClassTag(), "HANDLER_MESSAGE_GET_INFO_SUCCESS dev=" + currentDevice.toString());
                        NetworkRecord netWork = (NetworkRecord) msg.obj;
                        openNetSettings(currentDevice, netWork);
                        resetConnection();
                    }
                    break;
                }
                // Retry posted from onResultReceived; there is no connecting check here, so
                // requestDeviceInfo depends on currentDevice still being set.
                case HANDLER_MESSAGE_GET_INFO_AGAIN: {

                    requestDeviceInfo();

                    break;
                }
                case HANDLER_MESSAGE_GET_INFO_FAIL: {
                    HmLogger.logDebug(getClassTag(), "HANDLER_MESSAGE_GET_INFO_FAIL infoCount=" + infoCount
                            + ",isConnect=" + isConnecting());
                    if (isConnecting() && currentDevice != null) {
                        resetConnection();
                        showErrorToast((String) msg.obj);
                    }

                    break;
                }
                // A null list is treated as no networks found.
                case HANDLER_MESSAGE_SEARCH_SUCCESS: {
                    List<ScanResult> results = (List<ScanResult>) msg.obj;
                    if (results == null) {
                        results = new ArrayList<>();
                    }

                    refreshViews(results);

                    break;
                }
                // The pager is emptied first, so the empty layout shows its no-Wi-Fi message; then
                // any error text is shown as a toast.
                case HANDLER_MESSAGE_SEARCH_FAIL: {
                    refreshViews(new ArrayList<>());
                    String error = (String) msg.obj;
                    if (error != null) {
                        showErrorToast(error);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * SSID chosen in connectWifi, forwarded to the settings screen as an extra.
     */
    private String connectingSsid;





    /**
     * Each call counts as one attempt; onResultReceived compares infoCount with maxInfoRetries to
     * decide between retrying and failing.
     */
    private void requestDeviceInfo() {
        if (service != null && currentDevice != null) {
            infoCount++;
            HmLogger.logDebug(getClassTag(), "requestGetInfo count="+infoCount+",ip = " + currentDevice.getDisplayIp());
            service.requestNetworkInfo(currentDevice.getDisplayIp());
        }
    }

    /**
     * Counts the attempt before the checks, and only scans while no encoder has been chosen yet.
     */
    private void requestScan() {
        scanCount++;
        if (service != null && currentDevice == null) {
            HmLogger.logDebug(getClassTag(), "requestScan count="+scanCount);
            service.scanDevices();
        }
    }

    /**
     * Shows a 1-based page label: for example, index 0 of 5 pages reads 1/5.
     */
    private void updatePageIndex(int lastPageIndex) {

        mPageIndexTextView.setText((lastPageIndex + 1) + "/" + pagerAdapter.getCount());
    }

    /**
     * Returns early during an attempt, so Wi-Fi list refreshes cannot hide the connecting view.
     */
    private void updateViewState() {

        if(isConnecting()) {
            return;
        }

        mConnectView.setVisibility(View.GONE);
        mButton.setEnabled(true);
        if (pagerAdapter.getCount() > 0) {
            mEmptyLayout.setErrorType(4);
            mPageView.setVisibility(View.VISIBLE);
            mButton.setVisibility(View.VISIBLE);
            mTipsView.setVisibility(View.VISIBLE);
        } else {
            mEmptyLayout.setErrorType(3);
            mEmptyLayout.setErrorMessage(getString(R.string.no_find_wifi_hbdp));
            mPageView.setVisibility(View.GONE);
            mButton.setVisibility(View.INVISIBLE);
            mTipsView.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Starts an attempt: it clears currentDevice and scanCount, sets the ScanResult as
     * mConnectView's tag (which isConnecting checks) and asks the service to join the SSID.
     * waitingConnect stays false until onPairChanged reports the join, so device lists that arrive
     * earlier are ignored.
     */
    private void connectWifi(ScanResult scanResult) {
        currentDevice = null;

        mButton.setEnabled(false);

        mEmptyLayout.setErrorType(4);
        mPageView.setVisibility(View.GONE);
        mConnectTextView.setText(getString(R.string.connecting_s, scanResult.SSID));
        mConnectView.setVisibility(View.VISIBLE);
        mConnectView.setTag(scanResult);

        waitingConnect = false;
        scanCount = 0;
        connectingSsid = scanResult.SSID;
        if (service != null) {
            service.connectToWifi(connectingSsid, WIFI_PWD);
        }
    }

    /**
     * The tag is cleared before updateViewState, which would otherwise return early because
     * isConnecting is still true.
     */
    private void resetConnection() {
        mConnectView.setTag(null);
        updateViewState();

        if (service != null) {
            service.disconnect();
        }

    }

    /**
     * Passes the network info, the device, the joined SSID and, when available, the WifiInfo read
     * in getIp; the result comes back in onActivityResult.
     */
    private void openNetSettings(DevRecord dev, NetworkRecord netWork) {

        Intent intent = new Intent(this, WifiEncoderNetSetActivity.class);

        intent.putExtra(IntentKey.serializable.getKey(), netWork);
        intent.putExtra(IntentKey.data.getKey(), dev);
        intent.putExtra(IntentKey.ssid.getKey(), connectingSsid);
        if (wifiInfo != null) {
            intent.putExtra(IntentKey.parcelable.getKey(), wifiInfo);
        }

        startActivityForResult(intent, REQUEST_CODE_RESET_NET);
    }

    /**
     * mConnectView's tag serves as the connection flag: it is set to the ScanResult in connectWifi
     * and cleared in resetConnection.
     */
    private boolean isConnecting() {
        return mConnectView.getTag() != null;
    }

    /**
     * Any report here is posted as a scan failure with the given error; the handler ignores it
     * unless the encoder is still being looked for.
     */
    @Override
    public void onTripleReceived(String ssid, String bssid, String error) {
        sendMessageWithObj(handler, HANDLER_MESSAGE_SCAN_FAIL, error);
    }

    @Override
    public void onResultChanged(String ip, NetworkRecord netWork) {

        HmLogger.logDebug(getClassTag(), "onGetNetWorkInfoSuccess count="+infoCount+",netWork=" + netWork);

        // Drops replies when no attempt is running, before an encoder is chosen, or when the IP
        // differs from currentDevice's.
        if (!isConnecting() || currentDevice == null || !AppUtils.equalsNullSafe(ip, currentDevice.getDisplayIp())) {
            return;
        }
        sendMessageWithObj(handler, HANDLER_MESSAGE_GET_INFO_SUCCESS, netWork);
    }


    @Override
    public void onWifiError(String error) {
        // Delayed by 1000 ms, the same as onWifiResults, so success and failure reach the handler
        // with the same lag.
        sendDelayedMessageWithObj(handler, HANDLER_MESSAGE_SEARCH_FAIL, error, 1000L);
    }

    /**
     * Unlike the scan screen, this also disconnects the service before unregistering and dropping
     * queued messages.
     */
    @Override
    public void onCreate2() {

        if (null != service) {
            service.disconnect();
        }

        CallbackRegistry.getInstance().unregister(this);
        ListenerHub.getInstance().removeListener(this);
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Records that the join was reported, which onItemListReady requires before it accepts device
     * lists, then starts the device scan through the handler.
     */
    @Override
    public void onPairChanged(String ssid, String bssid) {
        waitingConnect = true;

        sendEmptyMessage(handler, HANDLER_MESSAGE_SCAN_AGAIN);
    }


    @Override
    public int getBitrate() {
        return R.layout.activity_encoder_wifi_search;
    }

    @Override
    public void getId() {
        ListenerHub.getInstance().addListener(this);
        CallbackRegistry.getInstance().register(this);
    }

    @OnClick(R.id.page_last)
    public void clickLast() {
        if (mViewPager.getCurrentItem() > 0) {
            mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1);
        }
    }

    /**
     * Stops at the last page; with an empty list the bound is -1 and the page does not move.
     */
    @OnClick(R.id.page_next)
    public void clickNext() {
        if (mViewPager.getCurrentItem() < scanResults.size() - 1) {
            mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
        }
    }

    @OnClick(R.id.set_btn)
    public void clickSet() {

        // Guards against a page index past the list, for example right after the list has been
        // emptied.
        if (mViewPager.getCurrentItem() >= scanResults.size()) {
            showErrorToastRes(R.string.param_error);
            return;
        }

        ScanResult scanResult = pagerAdapter.getItem(mViewPager.getCurrentItem());
        if (scanResult == null || scanResult.SSID == null) {
            showErrorToastRes(R.string.param_error);
            return;
        }

        HmLogger.logDebug(getClassTag(), "get scanResult=" + scanResult.toString());

        connectWifi(scanResult);
    }

    /**
     * Scans only when both Wi-Fi and location are on. Otherwise it shows a popup whose Integer key
     * picks the settings screen opened by the popup callback, and refreshes the view state
     * instead. Example: Wi-Fi off and location on gives key 0, which opens Wi-Fi settings.
     */
    @Override
    public void getIp() {

        final boolean wifiOpen = NetworkUtils.isWifiEnabled2(getApplicationContext());
        final boolean locOpen = NetworkUtils.isLocationEnabled(getApplicationContext());

        boolean scan = true;
        if (!wifiOpen) {
            scan = false;
            if (locOpen) {
                showPopupWithData(getString(R.string.search_no_wifi_tips), 0);
            } else {
                showPopupWithData(getString(R.string.search_no_wifi_tips3), 2);
            }
        } else if (!locOpen) {
            scan = false;
            showPopupWithData(getString(R.string.search_no_wifi_tips2), 1);
        }

        if (scan) {
            startScan();
        } else {
            updateViewState();
        }

        // Separately from the scan, reads the current WifiInfo on an io thread and stores it on
        // the main thread. In RxJava 3 a null cannot be emitted and ends in onError, which is
        // ignored, so wifiInfo keeps its previous value.
        Observable.create(new ObservableOnSubscribe<WifiInfo>() {
            @Override
            public void subscribe(ObservableEmitter<WifiInfo> emitter) throws Throwable {
                if (emitter.isDisposed()) {
                    return;
                }
                WifiInfo wifiInfo = NetworkUtils.getWifiInfo(getApplicationContext());
                emitter.onNext(wifiInfo);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<WifiInfo>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(WifiInfo value) {
                wifiInfo = value;
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });

    }

    @Override
    protected void initViews() {

        pagerAdapter = new EncoderWifiSearchPagerAdapter(this, scanResults);//Adapter初始化
        mViewPager.setAdapter(pagerAdapter);


        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startScan();
            }
        });

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                updatePageIndex(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The popup data is the key passed to showPopupWithData
        setPopupCallback(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm(Dialog dialog, Object data) {
                dialog.dismiss();
                // In this class the keys come from getIp: 0 opens Wi-Fi settings, 1 location
                // settings and 2 the general settings.
                int key = (Integer) data;
                switch (key) {
                    case 0:
                        IntentHelper.openWifiSettings(getApplicationContext());
                        break;
                    case 1:
                        IntentHelper.openLocationSettings(getApplicationContext());
                        break;
                    case 2:
                        IntentHelper.openSettings(getApplicationContext());
                        break;
                }
            }

            @Override
            public void onCancel(Dialog dialog, Object data) {
                dialog.dismiss();
            }
        });

    }

    @Override
    public void onNewIntent2(Intent intent) {
    }

    /**
     * Retries while infoCount is at most maxInfoRetries. With the limit at 3, failures of requests
     * 1 to 3 each lead to another try, and the fourth failure ends the attempt with errorMsg.
     */
    @Override
    public void onResultReceived(String ip, String errorMsg) {

        HmLogger.logDebug(getClassTag(), "onGetNetWorkInfoFailure count="+infoCount+",msg=" + errorMsg);

        if (!isConnecting() || currentDevice == null || !AppUtils.equalsNullSafe(ip, currentDevice.getDisplayIp())) {
            return;
        }

        if (infoCount > maxInfoRetries) {
            sendMessageWithObj(handler, HANDLER_MESSAGE_GET_INFO_FAIL, errorMsg);
        } else {
            sendEmptyMessage(handler, HANDLER_MESSAGE_GET_INFO_AGAIN);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful settings screen closes this one; any other result leaves this screen as it
        // was.
        if (requestCode == REQUEST_CODE_RESET_NET && resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    public void onWifiResults(List<ScanResult> results) {
        sendDelayedMessageWithObj(handler, HANDLER_MESSAGE_SEARCH_SUCCESS, results, 1000L);
    }


    /**
     * Per-attempt state: connectWifi resets scanCount, waitingConnect and currentDevice, and
     * infoCount is reset when an encoder is chosen.
     */
    private int infoCount = 0;
    private int maxInfoRetries = 3;
    private int scanCount = 0;
    private DevRecord currentDevice;
    private boolean waitingConnect = false;


    /**
     * Replaces the pager's items, updates the label for the current page, then refreshes the view
     * state.
     */
    private void refreshViews(List<ScanResult> results) {

        HmLogger.logDebug(getClassTag(), "refreshViews size="+results.size());

        scanResults.clear();

        scanResults.addAll(results);

        pagerAdapter.setItems(scanResults);

        // 数据变化后更新页码
        updatePageIndex(mViewPager.getCurrentItem());

        // With 0 or 1 networks there is nothing to page through, so the arrows and the label are
        // hidden.
        if (results.size() <= 1) {
            mLastButton.setVisibility(View.INVISIBLE);
            mNextButton.setVisibility(View.INVISIBLE);
            mPageIndexTextView.setVisibility(View.INVISIBLE);
        } else {
            mLastButton.setVisibility(View.VISIBLE);
            mNextButton.setVisibility(View.VISIBLE);
            mPageIndexTextView.setVisibility(View.VISIBLE);
        }

        updateViewState();
    }

    /**
     * Shows the loading state by setting the empty layout to type 2 and hiding the pager,
     * connecting view, button and tips; it does nothing while service is null.
     */
    public void startScan() {

        if (service != null) {
            service.startWifiScan();

            mEmptyLayout.setErrorType(2);
            mPageView.setVisibility(View.GONE);
            mConnectView.setVisibility(View.GONE);
            mButton.setVisibility(View.INVISIBLE);
            mTipsView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Posts only during an attempt, and the handler checks again because the state may change
     * before the message runs.
     */
    public void showConnectFailed(String error) {
        if (isConnecting()) {
            sendMessageWithObj(handler, HANDLER_MESSAGE_CONNECT_FAIL, error);
        }
    }


    @Override
    public void onItemListReady(List<DevRecord> devices) {
        HmLogger.logDebug(getClassTag(), "onSearchSuccess size="+devices.size() + ",isConnect=" + isConnecting());

        // A device list counts only after the join was reported, during an attempt, and before an
        // encoder is chosen. The first device in ap work mode is preferred, otherwise the first in
        // the list. Empty lists lead to further scans, three in total, before the attempt fails.
        if (waitingConnect && isConnecting() && currentDevice == null) {
            if (devices.size() > 0) {
                DevRecord dev = devices.get(0);
                for (DevRecord device : devices) {
                    if (device.getWorkMode() == Message2.NetType.ap) {
                        dev = device;
                        break;
                    }
                }
                sendMessageWithObj(handler, HANDLER_MESSAGE_SCAN_SUCCESS, dev);
            } else if (scanCount < 3) {
                sendEmptyMessage(handler, HANDLER_MESSAGE_SEARCH);
            } else {
                showConnectFailed(getString(R.string.get_data_fail));
            }
        }
    }
}
