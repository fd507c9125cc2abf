package com.hm.live.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hm.live.R;
import com.hm.live.ui.adapter.CostListAdapter;
import com.hm.live.ui.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import app.model.Device;
import app.listener.EventDispatcher;
import app.listener.IndexedListener2;
import app.listener.IntListListener;
import app.model3.IntentKey;
import app.util3.DeviceChecks;

/**
 * One page of CostListActivity: the exchange codes redeemed by the user (type 0) or on the user's
 * devices (type 1), as CostListActivity hands the tab position under IntentKey.type.
 */
public class CostFragment extends BaseFragment implements IndexedListener2, IntListListener {

    private static final int PAGE_SIZE = 20;

    RecyclerView mListView;
    CostListAdapter adapter;
    List<Device> items = new ArrayList<>();
    private int type;

    /**
     * what 255 carries a list of codes and 254 an error text.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 255:
                    items.clear();
                    items.addAll((List<Device>) msg.obj);
                    adapter.setItems(items);
                    break;
                case 254:
                    showToastText((String) msg.obj);
                    break;
            }
        }
    };

    @Override
    public int getMenuId() {
        return R.layout.fragment_cost;
    }

    @Override
    public void onSaveState(Bundle state) {
        type = state.getInt(IntentKey.type.getKey(), 0);
    }

    @Override
    public void onViewClicked(View root) {
        mListView = root.findViewById(R.id.listView);
        mListView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new CostListAdapter(context, items);
        mListView.setAdapter(adapter);
    }

    @Override
    public void registerListeners() {
        EventDispatcher.getInstance().registerListener(this);
    }

    @Override
    public void loadData() {
        if (service != null) {
            int code = type == 0 ? service.requestMyExchanges(1, PAGE_SIZE) : service.requestDeviceExchanges(1, PAGE_SIZE);
            if (!DeviceChecks.isNotSpecialState(code)) {
                showSubmitTaskFailure(code);
            }
        }
    }

    @Override
    public void onRelease() {
        EventDispatcher.getInstance().unregisterListener(this);
    }

    @Override
    public void onIndexedList(int page, int count, List<Device> listData) {
        if (type == 0) {
            sendObjectMessage(handler, 255, listData);
        }
    }

    @Override
    public void onIndexed(int page, int count, String errorMsg) {
        if (type == 0) {
            sendObjectMessage(handler, 254, errorMsg);
        }
    }

    @Override
    public void onDeviceListLoaded(int page, int count, List<Device> listData) {
        if (type == 1) {
            sendObjectMessage(handler, 255, listData);
        }
    }

    @Override
    public void onIntReceived(int page, int count, String errorMsg) {
        if (type == 1) {
            sendObjectMessage(handler, 254, errorMsg);
        }
    }
}
