/*
 * Lists virtual devices, lets the user start or stop discovery, toggles a device between enabled
 * and disabled through the service, and copies a device id on selection. DeviceRegistry callbacks
 * do not touch the list views. They post to handler: 255 carries a fresh list in msg.obj, 254
 * reloads the list from the service, and 253 is the discovery timeout scheduled ten seconds after
 * a start. Both list messages clear and refill the shared devices list, which the adapter was
 * built on. getId registers for callbacks, and onCreate2 unregisters and drops pending messages.
 */
package com.hm.live.ui.activity;

import app.util2.KeyboardUtils;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.OnClick;

import com.hm.live.R;
import com.hm.live.ui.adapter.DVListAdapter;
import com.hm.live.ui.widgets.EmptyLayout;
import com.hm.live.ui.widgets.swipy.SwipyRefreshLayout;
import com.huawei.dmsdp.devicevirtualization.Capability;
import com.huawei.dmsdp.devicevirtualization.VirtualDevice;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;


import app.adapter.OnItemActionListener;
import app.adapter.OnItemSelectListener;
import app.base2.TitleBarActivity;
import app.listener.DeviceCapabilityListener;
import app.listener.DeviceListListener;
import app.listener.DeviceRegistry;
import app.refresh.AlignMode;
import app.util2.DensityUtils;
import app.util3.HmLogger;

public class DVListActivity extends TitleBarActivity implements DeviceListListener, DeviceCapabilityListener {

    @BindView(R.id.empty) EmptyLayout mEmptyLayout;
    @BindView(R.id.content_view) View mContentView;
    @BindView(R.id.refresh_layout) SwipyRefreshLayout mRefreshLayout;
    @BindView(R.id.listView) ListView mListView;
    @BindView(R.id.load_more_view) View mMoreView;
    @BindView(R.id.discovery_btn) Button mDiscoveryBtn;

    private ProgressBar progressBar;
    private boolean loading;
    /**
     * Guards startDiscovery and stopDiscovery so the service is told only once per state change;
     * onCreate2 also reads it.
     */
    private boolean discovering = false;

    DVListAdapter adapter;

    /**
     * The same list object is given to the adapter's constructor, so the clear/addAll in the
     * handler rewrites the adapter's data in place.
     */
    List<VirtualDevice> devices = new ArrayList<>();

    /**
     * Created in a field initializer, so it is bound to the looper of the thread that builds the
     * activity, and messages are handled there.
     */
    private android.os.Handler handler = new android.os.Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // discovery result
                case 255:
                    // A null list keeps the current items but still ends refreshing and updates
                    // the empty view.
                    if(msg.obj != null) {
                        List<VirtualDevice> list = (List<VirtualDevice>) msg.obj;

                        devices.clear();
                        devices.addAll(list);

                        // Enabled states are re-read on every update so each row's enable button
                        // matches the service.
                        adapter.setEnabledStates(service.getEnabledStates());
                        adapter.setItems(devices);

                        mMoreView.setVisibility(View.GONE);
                        // After a discovery result, pull-to-refresh is turned off.
                        mRefreshLayout.setEnabled(false);
                    }

                    loading = false;
                    mRefreshLayout.setRefreshing(false);

                    updateEmptyView();

                    if (mEmptyLayout.isShowing()) {
                        mEmptyLayout.setErrorType(3);
                    }

                    break;

                // reload the list from the service
                case 254:
                    HmLogger.logDebug(getClassTag(), "UPDATE_LIST_SUCCESS");
                    dismissLoading();
                    // 254 replaces the list with the service's current list and dismisses the
                    // loading indicator shown by an enable or disable tap.
                    List<VirtualDevice> list = service.getDeviceList();
                    HmLogger.logDebug(getClassTag(), "UPDATE_LIST_SUCCESS list = " + list.size());

                    devices.clear();
                    devices.addAll(list);

                    adapter.setEnabledStates(service.getEnabledStates());
                    adapter.setItems(devices);

                    mMoreView.setVisibility(View.GONE);

                    updateEmptyView();

                    loading = false;
                    mRefreshLayout.setRefreshing(false);

                    if (mEmptyLayout.isShowing()) {
                        mEmptyLayout.setErrorType(3);
                    }

                    break;

                // discovery timed out
                case 253:
                    // The timeout ends discovery through the same path as the button, resetting
                    // the text and progress bar.
                    stopDiscovery();
                    break;
            }
        }
    };

    /**
     * Exactly one of the empty layout and the content view is visible, decided by the adapter's
     * item count.
     */
    private void updateEmptyView() {
        if (adapter.getCount() > 0) {
            mEmptyLayout.setVisibility(View.GONE);
            mContentView.setVisibility(View.VISIBLE);
        } else {
            mEmptyLayout.setVisibility(View.VISIBLE);
            mContentView.setVisibility(View.GONE);
        }
    }

    private void startDiscovery() {
        if (!discovering) {
            discovering = true;
            service.startDiscovery();
            mDiscoveryBtn.setText(R.string.dv_cancel_discovery);

            progressBar.setVisibility(View.VISIBLE);
        }
    }

    private void stopDiscovery() {
        if (discovering) {
            discovering = false;
            service.stopDiscovery();

            mDiscoveryBtn.setText(R.string.dv_discovery);

            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCapabilityAdded(VirtualDevice virtualDevice, Capability capability) {
        if (virtualDevice == null) {
            return;
        }

        // Any capability change reloads the list via 254; the toast is posted with runOnUiThread
        // instead of being shown from the callback directly.
        sendMessageWithBundle(handler, 254, null, null);

        String msg = getString(R.string.enable_dv_toast, virtualDevice.getDeviceName());
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showErrorToast(msg);
            }
        });
    }

    @Override
    public void onCapabilityValue(VirtualDevice virtualDevice, Capability capability, final String value) {
        // A null value produces neither a reload nor a toast.
        if(value == null) {
            return;
        }

        sendMessageWithBundle(handler, 254, null, null);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showErrorToast(value);
            }
        });
    }

    @Override
    public void onCreate2() {
        // Unregistering and removing every pending message, the timeout included, keeps later
        // callbacks and queued messages from reaching this activity's views; the service's
        // discovery is stopped only if it is running.
        DeviceRegistry.getInstance().unregister(this);
        handler.removeCallbacksAndMessages(null);

        if(discovering && service != null) {
            service.stopDiscovery();
        }
    }

    @Override
    public int getBitrate() {
        return R.layout.activity_dv_list;
    }

    @Override
    public void getId() {
        DeviceRegistry.getInstance().register(this);
    }

    @OnClick(R.id.discovery_btn)
    public void clickDiscoveryDV() {
        // Any queued timeout is removed first, so a 253 left over from an earlier start cannot cut
        // short a new discovery; each start then queues a fresh one for 10000 ms.
        if (service != null) {
            if (discovering) {
                handler.removeMessages(253);
                stopDiscovery();
            } else {
                handler.removeMessages(253);
                startDiscovery();
                sendDelayedMessage(handler, 253, 10000L);
            }
        }
    }

    @Override
    public void getIp() {
        refreshDevices();
    }

    @Override
    protected void initViews() {
        // A 24dp indeterminate spinner with 12dp margins is added to the title bar and kept hidden
        // until discovery starts.
        progressBar = new android.widget.ProgressBar(this);
        LinearLayout.MarginLayoutParams lpProgress = new LinearLayout.LayoutParams(DensityUtils.dpToPx(this, 24), DensityUtils.dpToPx(this, 24));
        int margin = DensityUtils.dpToPx(this, 12);
        lpProgress.setMargins(margin, margin, margin, margin);
        progressBar.setLayoutParams(lpProgress);

        progressBar.setIndeterminateDrawable(getDrawable(R.drawable.progress_icon_white_anim120));
        getTitleBar().addView(progressBar);
        progressBar.setVisibility(View.GONE);

        adapter = new DVListAdapter(this, devices);
        mListView.setAdapter(adapter);

        adapter.setOnItemActionListener(new OnItemActionListener() {
            @Override
            public void onItemClick(View view, int position, Object o) {
                VirtualDevice device = (VirtualDevice) o;

                if(device == null) {
                    return;
                }

                int id = view.getId();
                if(id == R.id.item_enable_btn) {
                    Map<String, Boolean> states = service.getEnabledStates();
                    // containsKey is checked first because get on a missing id returns null, and
                    // unboxing it would throw. Only an id mapped to true counts as enabled and
                    // gets disabled; every other device is enabled.
                    if(states.containsKey(device.getDeviceId()) && states.get(device.getDeviceId())) {
                        service.disableDevice(device.getDeviceId());
                        showLoading();
                    } else {
                        service.enableDevice(device.getDeviceId());
                        showLoading();
                    }
                }
            }
        });

        adapter.setItemListener(new OnItemSelectListener() {
            @Override
            public void onItemSelected(View view, int position, Object o) {
                VirtualDevice item = (VirtualDevice) o;
                if(item == null) {
                    return;
                }
                // Selecting a row copies the device id to the clipboard.
                KeyboardUtils.copyText(getApplicationContext(), item.getDeviceId());
                showErrorToastResTimed(R.string.copy_addr_success, 1);
            }
        });

        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the empty layout retries by posting a reload.
                refreshDevices();
            }
        });

        mRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(AlignMode direction) {

            }
        });
    }

    @Override
    public void onNewIntent2(Intent intent) {

    }

    @Override
    public void onCapabilityRemoved(VirtualDevice virtualDevice, Capability capability) {
        if(virtualDevice == null) {
            return;
        }

        sendMessageWithBundle(handler, 254, null, null);

        String msg = getString(R.string.cancel_enable_dv_toast, virtualDevice.getDeviceName());
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showErrorToast(msg);
            }
        });
    }

    /**
     * The reload goes through the handler rather than touching the adapter here.
     */
    public void refreshDevices() {
        sendMessageWithBundle(handler, 254, null, null);
    }

    @Override
    public void onDevicesChanged(ArrayList<VirtualDevice> list) {
        // The callback's list is passed as msg.obj, and the handler copies it into devices.
        sendMessageWithBundle(handler, 255, list, null);
    }
}
