/*
 * Lists the user's device packages and opens DeviceBindActivity for a tapped item. loadDevices
 * submits a request; the PackageInfo result comes back through onAuthSucceeded, errors through
 * onAuthFailed or onTripleText, and onPairText triggers a reload. Each callback only posts a
 * message, so the lists, the empty view and the host CouponActivity's new-dot flag are all changed
 * inside handleMessage. The handler assumes the adapter from onViewClicked already exists and that
 * the host activity is a CouponActivity.
 */
package com.hm.live.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;

import com.hm.live.R;
import com.hm.live.ui.activity.room.CouponActivity;
import com.hm.live.ui.activity.room.DeviceBindActivity;
import com.hm.live.ui.adapter.RoomCouponDeviceListAdapter;
import com.hm.live.ui.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import app.adapter.OnItemActionListener;
import app.model3.IntentKey;
import app.model.PackageInfo;
import app.util2.SourceHelper;
import app.listener.AuthListener;
import app.listener.EventDispatcher3;
import app.listener.TripleTextCallback;
import app.util3.DeviceChecks;

public class CouponDeviceFragment extends BaseFragment implements TripleTextCallback, AuthListener {

	@BindView(R.id.listView)
	ListView mListView;
	@BindView(R.id.top_view2)
	View mTopView2;

	RoomCouponDeviceListAdapter adapter;
	List<PackageInfo.PackageItem> items = new ArrayList<>();
	/**
	 * Codes: 255 result PackageInfo, 253 reload request, 254 error text to toast; other codes are
	 * ignored.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 255: {
				// The mListView check skips updates that arrive after the views were unbound.
				if (msg.obj != null && mListView != null) {
					PackageInfo data = (PackageInfo) msg.obj;
					// Example: a null or zero-size package list hides the list, shows mTopView2
					// and clears the dot; otherwise the list is shown and the dot depends on
					// hasUnbindItem.
					boolean hasData = data.getPackageList() != null && data.getPackageList().size() > 0;
					if (!hasData) {
						if (getActivity() != null)
							((CouponActivity) getActivity()).setCheckBox1NewDotVisible(false);
						mListView.setVisibility(View.GONE);
						mTopView2.setVisibility(View.VISIBLE);
					} else {
						boolean hasUnbind = SourceHelper.hasUnbindItem(data);
						if (hasUnbind) {
							if (getActivity() != null)
								((CouponActivity) getActivity()).setCheckBox1NewDotVisible(true);
							mListView.setVisibility(View.VISIBLE);
							mTopView2.setVisibility(View.GONE);
						} else {
							if (getActivity() != null)
								((CouponActivity) getActivity()).setCheckBox1NewDotVisible(false);
							mListView.setVisibility(View.VISIBLE);
							mTopView2.setVisibility(View.GONE);
						}
					}
					// Items are replaced even when the list is empty, so the adapter is cleared
					// too.
					items.clear();
					if (data.getPackageList() != null)
						items.addAll(data.getPackageList());
					adapter.setItems(items);
				}
			}
				break;
			case 253: {
				// Reload runs from the handler, so the request is submitted from handleMessage
				// rather than the pairing callback.
				loadDevices();
			}
				break;
			case 254: {
				showToastText((String) msg.obj);
			}
				break;
			default: {

			}
				break;
			}
		}
	};

	@Override
	public void onRelease() {
		EventDispatcher3.getInstance().unregister(this);
		// Drops pending messages so none reach handleMessage after the fragment is released.
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public int getMenuId() {
		return R.layout.fragment_room_coupon_device;
	}

	@Override
	public void onTripleText(String first, String second, String message) {
		sendObjectMessage(handler, 254, message);
	}

	@Override
	public void registerListeners() {
		EventDispatcher3.getInstance().register(this);
	}

	@Override
	public void loadData() {
		loadDevices();
	}

	@Override
	public void onAuthFailed(String error) {
		sendObjectMessage(handler, 254, error);
	}

	@Override
	public void onViewClicked(View v) {
		adapter = new RoomCouponDeviceListAdapter(context, items);
		mListView.setAdapter(adapter);
		// The tapped PackageItem is passed as a serializable extra under IntentKey.serializable's
		// key.
		adapter.setOnItemActionListener(new OnItemActionListener() {
			@Override
			public void onItemClick(View v, int position, Object item) {
				PackageInfo.PackageItem device = (PackageInfo.PackageItem) item;
				Intent intent = new Intent(context, DeviceBindActivity.class);
				intent.putExtra(IntentKey.serializable.getKey(), device);
				startActivity(intent);
			}
		});
	}

	@Override
	public void onPairText(String first, String second) {
		sendEmptyMessage(handler, 253);
	}

	@Override
	public void onSaveState(Bundle state) {

	}

	public void loadDevices() {
		if (null != service) {
			int code = service.requestPackageInfo();
			if (!DeviceChecks.isNotSpecialState(code))
				showSubmitTaskFailure(code);
		}
	}

	@Override
	public void onAuthSucceeded(PackageInfo devices) {
		sendObjectMessage(handler, 255, devices);
	}

}
