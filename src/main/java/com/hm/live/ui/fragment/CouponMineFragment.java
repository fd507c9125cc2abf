/*
 * Shows the coupons the user holds, as a list of PublishInfo. loadCoupons submits a query; the
 * list arrives through onNameListLoaded and errors through onNameReceived, and each is posted to
 * the handler, which refills the items list shared with the adapter built in onViewClicked.
 * mTopView acts as an empty marker: shown for an empty result, hidden on a non-empty result or on
 * an error.
 */
package com.hm.live.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;

import com.hm.live.R;
import com.hm.live.ui.adapter.RoomCouponMineListAdapter;
import com.hm.live.ui.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import app.listener.EventDispatcher;
import app.listener.NameListListener;
import app.model.PublishInfo;
import app.util3.DeviceChecks;

public class CouponMineFragment extends BaseFragment implements NameListListener {

	@BindView(R.id.listView)
	ListView mListView;
	@BindView(R.id.top_view)
	View mTopView;

	RoomCouponMineListAdapter adapter;
	List<PublishInfo> items = new ArrayList<>();
	/**
	 * Code 255 carries the list and 254 an error text, matching the two callbacks below.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 255: {
				if (msg.obj != null) {
					List<PublishInfo> data = (List<PublishInfo>) msg.obj;
					// The null test cannot pass after the outer check; only size decides here, so
					// an empty list shows mTopView.
					if (data == null || data.size() == 0) {
						mTopView.setVisibility(View.VISIBLE);
					} else {
						mTopView.setVisibility(View.GONE);
					}
					items.clear();
					items.addAll(data);
					adapter.setItems(items);
				}
			}
				break;
			case 254: {
				showToastText((String) msg.obj);
				// After an error the empty marker is hidden, so only the toast reports the
				// failure.
				mTopView.setVisibility(View.GONE);
			}
				break;
			}
		}
	};

	@Override
	public void onNameReceived(String error) {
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
	public void onNameListLoaded(List<PublishInfo> list) {
		sendObjectMessage(handler, 255, list);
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
		adapter = new RoomCouponMineListAdapter(context, items);
		mListView.setAdapter(adapter);
	}

	@Override
	public void onSaveState(Bundle state) {

	}

	public void loadCoupons() {
		if (null != service) {
			int code = service.queryMyCoupons();
			if (!DeviceChecks.isNotSpecialState(code))
				showSubmitTaskFailure(code);
		}
	}

}
