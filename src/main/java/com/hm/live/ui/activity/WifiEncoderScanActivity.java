/*
 * Shows the encoders found on the network in a list, keeps that list current by asking the shared
 * service to scan, and opens a settings screen for a tapped device. Registry callbacks never touch
 * views directly: each one posts a message to the handler, which updates the list and views on the
 * activity's own thread. getId registers the activity with CallbackRegistry and ListenerHub, getIp
 * fills the list from the service's cached devices, and onCreate2 unregisters both and drops
 * queued messages. The devices field backs the adapter, and refreshEmptyState uses the adapter
 * count to choose between showing the list and showing the empty layout.
 */
package com.hm.live.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import app.adapter.OnItemActionListener;
import app.base2.TitleBarActivity;
import app.device.model.DevRecord;
import app.device.model.NetworkRecord;
import app.listener.CallbackRegistry;
import app.listener.ItemListCallback;
import app.listener.ListenerHub;
import app.listener.SelectionListener;
import app.listener.StringPairCallback;
import app.model3.IntentKey;
import app.refresh.AlignMode;
import app.util3.AppUtils;

import butterknife.BindView;
import butterknife.OnClick;

import com.hm.live.R;
import com.hm.live.ui.adapter.EncoderScanAdapter;
import com.hm.live.ui.widgets.EmptyLayout;
import com.hm.live.ui.widgets.swipy.SwipyRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class WifiEncoderScanActivity extends TitleBarActivity implements ItemListCallback, StringPairCallback, SelectionListener{

    /**
     * Handler message codes; their values only need to differ from one another within this
     * activity.
     */
    private static final int HANDLER_MESSAGE_DEV_REMOVE = 250;
    private static final int HANDLER_MESSAGE_SEARCH_AGAIN = 253;
    private static final int HANDLER_MESSAGE_SEARCH_FAIL = 254;
    private static final int HANDLER_MESSAGE_SEARCH_SUCCESS = 255;

    @BindView(R.id.refresh_layout)
    SwipyRefreshLayout mRefreshLayout;

    @BindView(R.id.search_btn)
    View mSearchBtn;

    @BindView(R.id.listView)
    ListView mListView;

    @BindView(R.id.empty)
    EmptyLayout mEmptyLayout;

    EncoderScanAdapter adapter;


    /**
     * Cleared and refilled in place and never reassigned, so the adapter built in initViews and
     * every setItems call receive this same list object.
     */
    private List<DevRecord> devices = new ArrayList<DevRecord>();


    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case HANDLER_MESSAGE_SEARCH_SUCCESS:

                    // A success message without a list is ignored entirely, and the refresh
                    // spinner is left as it is.
                    if (msg.obj == null) {
                        return;
                    }

                    mRefreshLayout.setRefreshing(false);
                    // This is the new list built in onItemListReady, so clearing devices on the
                    // next line cannot also empty the results.
                    List<DevRecord> results = (List<DevRecord>) msg.obj;
                    devices.clear();
                    devices.addAll(results);
                    adapter.setItems(devices);

                    // Passing true makes an empty result show the no-device message instead of
                    // keeping an earlier error.
                    refreshEmptyState(true);
                    break;

                case HANDLER_MESSAGE_SEARCH_FAIL:
                    // A null error falls back to the same no-device text that an empty success
                    // shows.
                    String error = (String) msg.obj;
                    if (error == null) {
                        error = getString(R.string.no_search_hbdp);
                    }


                    mRefreshLayout.setRefreshing(false);
                    mEmptyLayout.setErrorType(1);
                    mEmptyLayout.setErrorImag(R.drawable.pagefailed_bg);
                    mEmptyLayout.setErrorMessage(error);

                    // Passing false keeps the error image and message just set instead of
                    // overwriting them with the empty-result text.
                    refreshEmptyState(false);
                    break;

                case HANDLER_MESSAGE_SEARCH_AGAIN:

                    mRefreshLayout.setRefreshing(false);

                    // A selection event ends the current refresh and starts a fresh device scan.
                    requestScan();

                    break;
                // Posted by onStringA and onStringB: the matching device is dropped locally and a
                // new scan is requested; a null IP does nothing.
                case HANDLER_MESSAGE_DEV_REMOVE:
                    String ip = (String) msg.obj;
                    if (ip != null) {
                        removeDevice(ip);
                        requestScan();
                    }
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Uses the adapter's item count to choose between the list and the empty layout. The search
     * button stays visible in both cases, and pull-to-refresh is enabled only while there are
     * items. When the list is empty and resultOk is false, the empty layout keeps its current
     * error text and image.
     */
    private void refreshEmptyState(boolean resultOk) {

        if (adapter.getCount() > 0) {

            mEmptyLayout.setErrorType(4);
            mListView.setVisibility(View.VISIBLE);

            mSearchBtn.setVisibility(View.VISIBLE);

            mRefreshLayout.setEnabled(true);

        } else {

            if (resultOk) {
                mEmptyLayout.setErrorType(3);
                mEmptyLayout.setErrorMessage(getString(R.string.no_search_hbdp));
            }

            mListView.setVisibility(View.GONE);

            mSearchBtn.setVisibility(View.VISIBLE);

            mRefreshLayout.setEnabled(false);
        }
    }

    private void removeDevice(String ip) {
        if (ip == null) {
            return;
        }

        // Removes only the first match. The break right after remove is required, because
        // continuing a for-each over an ArrayList after removing from it can throw
        // ConcurrentModificationException.
        for (DevRecord dev : devices) {
            // Null entries are skipped, and the IP is compared against each record's display IP
            // with equalsNullSafe.
            if (dev!= null && AppUtils.equalsNullSafe(ip, dev.getDisplayIp())) {
                devices.remove(dev);
                adapter.setItems(devices);

                refreshEmptyState(true);
                break;
            }
        }
    }

    /**
     * Returns nothing and does nothing while service is null.
     */
    private void requestScan() {
        if (null != service) {
            service.scanDevices();
        }
    }

    @Override
    public void onSelected(String itemId, NetworkRecord netWork) {
        sendEmptyMessage(handler, HANDLER_MESSAGE_SEARCH_AGAIN);
    }

    @Override
    public void onStringPair(String value1, String value2) {

    }

    @Override
    public void onStringA(String devIp) {
        sendMessageWithObj(handler, HANDLER_MESSAGE_DEV_REMOVE, devIp);
    }

    @Override
    public void onStringB(String devIp) {
        sendMessageWithObj(handler, HANDLER_MESSAGE_DEV_REMOVE, devIp);
    }

    @Override
    public void onSelectedWith(String itemId, NetworkRecord netWork, String content) {
    }



    /**
     * Unregisters from both registries and removes every queued handler message, so no delayed
     * message updates views after this point.
     */
    @Override
    public void onCreate2() {
        CallbackRegistry.getInstance().unregister(this);
        ListenerHub.getInstance().removeListener(this);
        handler.removeCallbacksAndMessages(null);
    }


    /**
     * Returns the layout resource for this screen.
     */
    @Override
    public int getBitrate() {
        return R.layout.activity_encoder_scan;
    }

    @Override
    public void getId() {
        CallbackRegistry.getInstance().register(this);
        ListenerHub.getInstance().addListener(this);
    }

    @OnClick(R.id.search_btn)
    public void clickSearch() {
        startActivity(new Intent(this, WifiEncoderSearchActivity.class));
    }

    /**
     * Fills the list from the service's devices, putting each entry into a new DevRecord filled by
     * copyFrom so this list does not hold the service's own objects. It then rescans.
     */
    @Override
    public void getIp() {
        // Pull-to-refresh stays off until refreshEmptyState finds items.
        mRefreshLayout.setEnabled(false);

        if (service != null) {
            // This local shadows the devices field, which is why the field is written with an
            // explicit this. below.
            List<DevRecord> devices = service.getDevices();
            List<DevRecord> outList = new ArrayList<>();
            if (devices != null) {
                for (DevRecord dev :devices) {
                    outList.add(new DevRecord().copyFrom(dev));
                }
            }

            this.devices.clear();
            this.devices.addAll(outList);
            this.adapter.setItems(this.devices);

            refreshEmptyState(true);

            // Example: with no cached devices the count is 0, so restartScan hides the list and
            // sets the empty layout to type 2 while scanning. With three cached devices,
            // requestScan scans while the list stays on screen.
            if (adapter.getCount() == 0) {
                restartScan();
            } else {
                requestScan();
            }
        }
    }

    @Override
    protected void initViews() {

        // Pulling the list only requests a scan; the spinner stops when a success, fail or
        // search-again message reaches the handler.
        mRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(AlignMode mode) {
                requestScan();
            }
        });

        // Tapping the empty layout restarts the scan, which also serves as the retry after an
        // error.
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                restartScan();
            }
        });

        // adapter is null until this line runs, and refreshEmptyState and the handler cases
        // dereference it.
        adapter = new EncoderScanAdapter(this, devices);
        mListView.setAdapter(adapter);

        adapter.setActivityListener(new OnItemActionListener() {
            @Override
            public void onItemClick(View view, int position, Object item) {
                // The tapped item is cast to DevRecord and passed whole under the
                // IntentKey.serializable key.
                DevRecord device = (DevRecord) item;
                Intent intent = new Intent(WifiEncoderScanActivity.this, WifiEncoderSettingsActivity.class);
                intent.putExtra(IntentKey.serializable.getKey(), device);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onNewIntent2(Intent intent) {

    }

    @Override
    public void onStringPairB(String errorMsg, String hbdp) {

    }

    /**
     * Unlike requestScan, this also hides the list, turns off pull-to-refresh and sets the empty
     * layout to type 2 with no message. Nothing happens at all while service is null.
     */
    public void restartScan() {
        if (null != service) {
            requestScan();

            mRefreshLayout.setEnabled(false);

            mSearchBtn.setVisibility(View.VISIBLE);

            mEmptyLayout.setErrorType(2);
            mEmptyLayout.setErrorMessage(null);

            mListView.setVisibility(View.GONE);
        }

    }

    /**
     * Puts each incoming record into a new DevRecord and hands that new list to the handler, so
     * the caller's list is not kept. A null argument becomes an empty list, which the handler
     * still treats as success and shows as no devices found.
     */
    @Override
    public void onItemListReady(List<DevRecord> devices) {
        List<DevRecord> outList = new ArrayList<>();
        if (devices != null) {
            for (DevRecord dev : devices) {
                outList.add(new DevRecord().copyFrom(dev));
            }
        }
        sendMessageWithObj(handler, HANDLER_MESSAGE_SEARCH_SUCCESS, outList);
    }
}
