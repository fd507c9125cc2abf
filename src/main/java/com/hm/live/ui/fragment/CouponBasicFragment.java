/*
 * Shows a list of SessionInfo entries as coupon packages. loadCoupons submits a request to the
 * service; the result arrives later on onSessionListLoaded and errors on onListEvent, and both are
 * forwarded to the handler so the list and toast are updated in handleMessage. The adapter is
 * created in onViewClicked and shares the items list with the handler. The fragment registers
 * itself with EventDispatcher in registerListeners and removes itself in onRelease.
 */
package com.hm.live.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;

import com.hm.live.R;
import com.hm.live.ui.adapter.RoomCouponBasicListAdapter;
import com.hm.live.ui.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import app.listener.EventDispatcher;
import app.listener.ListEventListener;
import app.model.SessionInfo;
import app.util3.DeviceChecks;

public class CouponBasicFragment extends BaseFragment implements ListEventListener {

	@BindView(R.id.listView)
	ListView mListView;

	RoomCouponBasicListAdapter adapter;
	List<SessionInfo> items = new ArrayList<>();
	/**
	 * Code 255 carries the loaded list and 254 an error text; the same codes are used by the
	 * callbacks below.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 255: {
				if (msg.obj != null) {
					List<SessionInfo> data = (List<SessionInfo>) msg.obj;
					// Clearing first makes each load replace the list rather than append to it; a
					// null payload leaves the previous items shown.
					items.clear();
					items.addAll(data);
					adapter.setItems(items);
				}
			}
				break;
			case 254: {
				showToastText((String) msg.obj);
			}
				break;
			}
		}
	};

	@Override
	public void onListEvent(String error) {
		// Errors are routed through the handler so the toast is shown from handleMessage rather
		// than the calling thread.
		sendObjectMessage(handler, 254, error);
	}

	@Override
	public void onRelease() {
		EventDispatcher.getInstance().unregisterListener(this);
	}

	@Override
	public int getMenuId() {
		return R.layout.fragment_room_coupon;
	}

	@Override
	public void registerListeners() {
		EventDispatcher.getInstance().registerListener(this);
	}

	@Override
	public void loadData() {
		loadCoupons();
	}

	@Override
	public void onViewClicked(View v) {
		// Builds the adapter over the same items list that the handler later refills and passes to
		// setItems.
		adapter = new RoomCouponBasicListAdapter(context, items);
		mListView.setAdapter(adapter);
	}

	@Override
	public void onSaveState(Bundle state) {

	}

	@Override
	public void onSessionListLoaded(List<SessionInfo> list) {
		sendObjectMessage(handler, 255, list);
	}

	public void loadCoupons() {
		if (null != service) {
			// Only the submit code is checked here. The coupon list itself comes back later
			// through onSessionListLoaded.
			int code = service.requestBasicPackages();
			if (!DeviceChecks.isNotSpecialState(code))
				showSubmitTaskFailure(code);
		}
	}

}
