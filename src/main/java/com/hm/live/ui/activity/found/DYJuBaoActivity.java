package com.hm.live.ui.activity.found;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.hm.live.R;

import java.util.ArrayList;
import java.util.List;

import admodel.AdInfo;
import app.base2.TitleBarActivity;
import app.event.EventDispatcher;
import app.event.PushListener;
import app.event.RoomListener;
import app.model3.IntentKey;
import app.session.DeviceController;
import app.stream.StreamTarget;
import app.util3.DeviceChecks;

/**
 * Sends the push addresses chosen in MoreLiveRoomActivity (IntentKey.path, StreamTargets) to one
 * of the user's JuBao devices: the device list comes from DeviceListTask (RoomListener.onUserList),
 * the tapped device gets the addresses through DeviceController.requestSetOutputs, and its answer
 * arrives as PushListener.onPushStarted or onPushFailed.
 */
public class DYJuBaoActivity extends TitleBarActivity implements RoomListener, PushListener {

    private final List<AdInfo> devices = new ArrayList<>();
    private final ArrayList<String> urls = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private TextView emptyText;

    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 255: {
                    @SuppressWarnings("unchecked")
                    List<AdInfo> list = (List<AdInfo>) msg.obj;
                    devices.clear();
                    adapter.clear();
                    if (list != null) {
                        for (AdInfo device : list) {
                            devices.add(device);
                            adapter.add(device.getImageUrl());
                        }
                    }
                    emptyText.setVisibility(devices.isEmpty() ? View.VISIBLE : View.GONE);
                    break;
                }
                case 254:
                    dismissLoading();
                    showErrorToastRes(R.string.toast_success_submit);
                    finish();
                    break;
                case 253:
                    dismissLoading();
                    showErrorToast((String) msg.obj);
                    break;
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_dy_jubao;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void parseIntent(Intent intent) {
        ArrayList<StreamTarget> targets = (ArrayList<StreamTarget>) intent.getSerializableExtra(IntentKey.path.getKey());
        if (targets != null) {
            for (StreamTarget target : targets) {
                if (target.getUrl() != null) {
                    urls.add(target.getUrl());
                }
            }
        }
    }

    @Override
    protected void initViews() {
        emptyText = (TextView) findViewById(R.id.nothing_text);
        ListView listView = (ListView) findViewById(R.id.listView);
        adapter = new ArrayAdapter<>(this, R.layout.item_spinner, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position < devices.size() && !urls.isEmpty()) {
                    showLoading();
                    DeviceController.getInstance(getApplicationContext()).requestSetOutputs(devices.get(position), urls);
                }
            }
        });
    }

    @Override
    public void registerListeners() {
        EventDispatcher.getInstance().registerListener(this);
    }

    @Override
    public void unregisterListeners() {
        EventDispatcher.getInstance().unregisterListener(this);
    }

    @Override
    public void loadData() {
        if (service != null) {
            int code = service.requestAccountDevices();
            if (!DeviceChecks.isNotSpecialState(code)) {
                showSubmitFailure(code);
            }
        }
    }

    @Override
    public void onRoomId(String roomId) {
    }

    @Override
    public void onUserList(List<AdInfo> list) {
        sendMessageWithObj(handler, 255, new ArrayList<>(list));
    }

    @Override
    public void onPushStarted(AdInfo device, List<String> lines) {
        sendEmptyMessage(handler, 254);
    }

    @Override
    public void onPushFailed(AdInfo device, List<String> lines, String reason) {
        sendMessageWithObj(handler, 253, reason);
    }
}
