/*
 * Screen that lists devices found by a discovery request and offers connect, disconnect and open
 * actions for each row. startScan clears the list, triggers discovery and arms a 6 second timeout
 * message. Discovered ids arrive through onTextReceived and connection results through
 * onPairTextChanged; both post their work to the handler. A successful connection opens
 * VCLiveActivity with request code 255, and when that returns OK with both ids, the device is
 * disconnected and a new scan starts. The listeners are added to SecondaryRegistry in
 * registerListeners and removed in unregisterListeners.
 */
package com.hm.live.ui.activity.liveplayer;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.hm.live.R;
import com.hm.live.ui.widgets.EmptyLayout;

import java.util.ArrayList;
import java.util.List;

import app.adapter.OnItemActionListener;
import app.base2.TitleBarActivity;
import app.util3.HmLogger;
import app.device2.ViewUtils;
import app.listener.PairTextListener2;
import app.listener.SecondaryRegistry;
import app.model3.IntentKey;
import app.util2.LiveUtils;

/**
 * 可视对讲列表
 */

public class VCListActivity extends TitleBarActivity implements PairTextListener2 {
    @BindView(R.id.empty)
    EmptyLayout emptyLayout;
    @BindView(R.id.listView)
    RecyclerView recyclerView;
    VCListAdapter adapter;
    /**
     * Same list the adapter was built with; startScan clears it and onTextReceived appends to it.
     */
    List<String> devices = new ArrayList<>();


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 255 is the request code openRoom uses when starting VCLiveActivity.
        if (requestCode == 255 && resultCode == RESULT_OK) {
            if (data != null) {
                String deviceId = data.getStringExtra(IntentKey.name.getKey());
                String roomId = data.getStringExtra(IntentKey.id.getKey());
                // Both extras must be present; the ids are only logged, since disconnectVcDevice
                // takes no argument.
                if (deviceId != null && roomId != null) {
                    if (service != null) {
                        HmLogger.logDebug(getClassTag(), "disconnect:" + deviceId + "," + roomId);
                        service.disconnectVcDevice();
                        adapter.setConnection(deviceId, false, null);
                        //重新进行发现
                        startScan();

                    }
                }

            }
        }
    }

    @Override
    public void unregisterListeners() {
        SecondaryRegistry.getInstance().unregister(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_list_recycler;
    }

    @Override
    public void registerListeners() {
        SecondaryRegistry.getInstance().register(this);
    }

    @Override
    public void initData() {
        startScan();
    }

    @Override
    public void onPairTextChanged(final String deviceId, final String roomId) {
        HmLogger.logDebug(getClassTag(), "onADevConnectResponse:" + deviceId + ",roomId:" + roomId);
        if (handler != null) {
            // Handler() binds to the looper of the thread that created the activity, so the
            // adapter and views are updated there.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    dismissLoading();
                    // A room id of "-1" marks the row unconnected and shows a failure toast; any
                    // other value marks it connected and opens the room, though openRoom does
                    // nothing when the room id is null.
                    if ("-1".equals(roomId)) {
                        adapter.setConnection(deviceId, false, null);
                        showErrorToastRes(R.string.vc_connect_fail);
                    } else {
                        adapter.setConnection(deviceId, true, roomId);
                        openRoom(deviceId, roomId);
                    }
                }
            });
        }
    }

    @Override
    public void onTextReceived(final String device) {
        HmLogger.logDebug(getClassTag(), "onADevDiscover:" + device);
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {

                    // Null or already listed ids are skipped, but the adapter and empty layout are
                    // refreshed either way.
                    if (device != null && !LiveUtils.containsString(devices, device)) {
                        devices.add(device);
                    }
                    adapter.setItems(devices);
                    // Empty layout type 3 when nothing is listed, type 4 once a row exists.
                    if (adapter.getItemCount() == 0) {
                        emptyLayout.setErrorType(3);
                    } else {
                        emptyLayout.setErrorType(4);
                    }
                }
            });
        }
    }

    @Override
    public void onNewIntent2(Intent intent) {
    }

    @Override
    protected void initViews() {
        getTitleBar().setTitleTag(R.string.vc_title);
        emptyLayout.setNoDataContent(getString(R.string.vc_nodata_tips));
        emptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startScan();
            }
        });
        adapter = new VCListAdapter(this, devices);
        ViewUtils.  setupLinearLayout(this, recyclerView, true);
        recyclerView.setAdapter(adapter);

        adapter.setActivityListener(new OnItemActionListener() {
            @Override
            public void onItemClick(View view, int i, Object object) {
                String deviceId = (String) object;
                if (view.getId() == R.id.btn_connect) {
                    if (service != null) {
                        HmLogger.logDebug(getClassTag(), "connect:" + deviceId);
                        if (deviceId != null) {
                            showLoading();
                            service.connectVcDevice(deviceId);

                            // Removing any pending 0xff before re-arming leaves one timeout; after
                            // 10 s it dismisses the loading dialog if no connection result has
                            // arrived.
                            handler.removeMessages(0xff);
                            handler.sendEmptyMessageDelayed(0xff, 10000);
                        }
                    }
                } else if (view.getId() == R.id.btn_disconnect) {
                    String roomId = adapter.getRoomId(deviceId);
                    if (service != null) {
                        HmLogger.logDebug(getClassTag(), "disconnect:" + deviceId + "," + roomId);
                        // A room id exists only for rows set as connected, so disconnect acts only
                        // on those.
                        if (roomId != null) {
                            service.disconnectVcDevice();
                            adapter.setConnection(deviceId, false, null);
                        }
                    }
                } else if (view.getId() == R.id.btn_open) {
                    String roomId = adapter.getRoomId(deviceId);
                    if (service != null) {
                        HmLogger.logDebug(getClassTag(), "open:" + deviceId + "," + roomId);
                        if (roomId != null) {
                            openRoom(deviceId, roomId);
                        }
                    }
                }
            }
        });
    }

    private void startScan() {
        // Clearing and pushing the empty list first removes old rows before discovery begins.
        devices.clear();
        adapter.setItems(devices);
        emptyLayout.setVisibility(View.VISIBLE);
        if (service != null) {
            service.discoverVcDevices();
            // Type 2 is shown while discovery runs; the 0xff message 6 s later moves it to type 3
            // if still nothing is listed.
            if (adapter.getItemCount() == 0) {
                emptyLayout.setErrorType(2);
            }
            handler.removeMessages(0xff);
            handler.sendEmptyMessageDelayed(0xff, 6000);
        }
    }

    private void openRoom(String deviceId, String roomId) {
        HmLogger.logDebug(getClassTag(), "open:" + roomId);
        // Without a room id nothing is opened.
        if (roomId != null) {
            Intent intent = new Intent(this, VCLiveActivity.class);
            intent.putExtra(IntentKey.id.getKey(), roomId);
            intent.putExtra(IntentKey.name.getKey(), deviceId);
            startActivityForResult(intent, 255);
        }
    }

    /**
     * One message code, 0xff, serves as the timeout for both scanning (6 s) and connecting (10 s).
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0xff) {
                dismissLoading();
                // Switches to type 3 only if the layout is still loading and no rows arrived, so a
                // list found in the meantime stays visible.
                if (emptyLayout.isLoading() && adapter.getItemCount() == 0) {
                    emptyLayout.setErrorType(3);
                    emptyLayout.invalidate();
                }
            }
        }
    };
}
