/*
 * Lists the trusted remote devices reported by the service and lets the user remove one after
 * confirming. Every reload goes through handler message 254: requestRefresh posts it, and the
 * handler re-reads the trusted list, copies it into the shared devices list, and updates the
 * adapter and the empty/content views. A confirmed removal calls the service and then posts
 * another refresh. The service field comes from the base class; when it is null the list is shown
 * as empty.
 */
package com.hm.live.ui.activity.dv;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;

import com.hm.live.R;
import com.hm.live.ui.adapter.DVListTrustAdapter;
import com.hm.live.ui.widgets.EmptyLayout;
import com.hm.live.ui.widgets.ConfirmDialog;
import com.hm.live.ui.widgets.swipy.SwipyRefreshLayout;
import com.huawei.dmsdpsdk.devicevirtualization.RemoteDevice;

import java.util.ArrayList;
import java.util.List;

import app.base2.TitleBarActivity;

import app.adapter.OnItemActionListener;

import app.refresh.AlignMode;

import app.util3.HmLogger;

public class DVListTrustActivity extends TitleBarActivity {
    @BindView(R.id.content_view)
    View mContentView;
    @BindView(R.id.empty)
    EmptyLayout mEmptyLayout;
    @BindView(R.id.refresh_layout)
    SwipyRefreshLayout mRefreshLayout;
    @BindView(R.id.listView)
    ListView mListView;
    @BindView(R.id.load_more_view)
    View mMoreView;
    private boolean loading;
    /**
     * The same list object is handed to the adapter in initViews and again through setItems, so it
     * is refilled in place and never replaced.
     */
    List<RemoteDevice> devices = new ArrayList<>();
    DVListTrustAdapter adapter;

    /**
     * handleMessage is the only place the device list is reloaded, so refresh requests from
     * clicks, loadData and removals all end up here.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 254:
                    HmLogger.logDebug(getClassTag(), "UPDATE_LIST_SUCCESS");
                    dismissLoading();
                    // With no service the list becomes empty, and the empty layout is shown.
                    List<RemoteDevice> list = service != null ? service.getTrustedDevices()
                            : new ArrayList<RemoteDevice>();
                    HmLogger.logDebug(getClassTag(), "UPDATE_LIST_SUCCESS list = " + list.size());
                    // Clearing and refilling keeps the list instance the adapter already holds.
                    devices.clear();
                    devices.addAll(list);
                    adapter.setItems(devices);
                    mMoreView.setVisibility(View.GONE);
                    updateEmptyState();
                    loading = false;
                    mRefreshLayout.setRefreshing(false);
                    // Switches the empty layout out of its loading state by setting error type 3,
                    // but only if it is still loading.
                    if (mEmptyLayout.isLoading()) {
                        mEmptyLayout.setErrorType(3);
                    }
                    break;
            }
        }
    };



    /**
     * The empty and content views are shown one at a time, chosen by the adapter count. Call this
     * only after the adapter has its items.
     */
    private void updateEmptyState() {
        if (adapter.getCount() > 0) {
            mEmptyLayout.setVisibility(View.GONE);
            mContentView.setVisibility(View.VISIBLE);
        } else {
            mEmptyLayout.setVisibility(View.VISIBLE);
            mContentView.setVisibility(View.GONE);
        }
    }


    @Override
    public void releaseResources() {
        // Drops any pending 254 message so that no reload runs after release.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_dv_list_trust;
    }

    @Override
    public void registerListeners() {
    }

    @Override
    public void loadData() {

        // Initial load. The list stays empty until the posted message is handled.
        requestRefresh();

    }


    @Override
    protected void initViews() {
        // The adapter starts with the still-empty shared list.
        adapter = new DVListTrustAdapter(this,devices);
        mListView.setAdapter(adapter);
        adapter.setOnItemActionListener(new OnItemActionListener() {
            @Override
            public void onItemClick(View view, int position, Object item) {
                RemoteDevice remoteDevice = (RemoteDevice) item;
                if (remoteDevice == null) {
                    return;
                }
                // Only delete-button clicks do anything. The device is passed as the dialog mark
                // so onConfirm gets it back.
                if (view.getId() == R.id.item_del_btn) {
                    showPopupWithTitle(getString(R.string.dv_dev_del_dev_title),
                            getString(R.string.dv_dev_del_dev_msg, remoteDevice.getDeviceName()), remoteDevice);
                }
            }
        });
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestRefresh();
            }
        });
        // Pulling does not reload here. The refreshing indicator is reset only by the 254 handler.
        mRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(AlignMode direction) {

            }
        });

        setPopupCallback(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm(Dialog dialog, Object mark) {
                dialog.dismiss();
                // The list is refreshed after any device mark, even when there is no service to
                // remove the device.
                if (mark != null && mark instanceof RemoteDevice) {
                    RemoteDevice device = (RemoteDevice) mark;
                    if (service != null) {
                        service.removeTrustedDevice(device.getDeviceId());
                    }
                    requestRefresh();
                }
            }

            @Override
            public void onCancel(Dialog dialog, Object mark) {
                dialog.dismiss();
            }
        });

    }

    @Override
    public void handleIntent(Intent intent) {
    }

    public void requestRefresh(){
        // Posts the reload message with no bundle data. The base helper decides how it is
        // delivered.
        sendMessageWithBundle(handler, 254, null, null);
    }
}
