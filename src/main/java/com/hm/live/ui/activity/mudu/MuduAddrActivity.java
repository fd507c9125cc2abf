/*
 * Shows the paged list of addresses for the account shown in the header, and lets the user open
 * one, add one, refresh the list or log out. Requests go out through service from loadPage.
 * Replies arrive as listener callbacks (onBatchLoaded, onBatchFailed, onVolumeChanged,
 * onGroupDataReceived), and each callback only posts a message to handler, so the list and adapter
 * are changed on the thread the handler was created on. page records the last page index merged
 * into addrList, and addrAdapter shares that list. Both the add button and a row click open
 * MuduCreateActivity with request code 255.
 */
package com.hm.live.ui.activity.mudu;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hm.live.R;
import com.hm.live.ui.adapter.MuduListAdapter;
import com.hm.live.ui.widgets.MoreListView;

import java.util.ArrayList;
import java.util.List;

import account.StreamStatus;

import app.adapter.OnItemActionListener;
import app.base2.TitleBarActivity;
import app.http.ApiUrls;
import app.listener.BatchListener;
import app.listener.DataRegistry;
import app.listener.GroupCallbackListener;
import app.listener.VolumeListener;
import app.model2.CouponItem;
import app.model2.ExchangeRecord;
import app.model3.IntentKey;
import app.util3.DeviceChecks;

public class MuduAddrActivity extends TitleBarActivity implements
		GroupCallbackListener, VolumeListener, BatchListener {
	@BindView(R.id.listView)
	MoreListView mListView;
	@BindView(R.id.text_account)
	TextView mAccountTextView;
	MuduListAdapter addrAdapter;
	/**
	 * Shared with addrAdapter; handler clears it and appends to it, then hands it back to the
	 * adapter.
	 */
	List<ExchangeRecord> addrList = new ArrayList<ExchangeRecord>();
	private StreamStatus account;
	/**
	 * Index of the last page merged into addrList; load-more asks for page + 1, and handler
	 * accepts only that index or 1.
	 */
	private int page = 1;

	/**
	 * Teardown: stops the listener callbacks and drops any queued messages, so handler does
	 * nothing further after this runs.
	 */
	@Override
	public void onCreate2() {
		DataRegistry.getInstance().unregister(this);
		handler.removeCallbacksAndMessages(null);
	}

	@OnClick(R.id.add_item)
	public void add() {
		Intent intent = new Intent(this, MuduCreateActivity.class);
		// account comes from onNewIntent2 and is null if the launching intent carried no such
		// extra.
		intent.putExtra(IntentKey.serializable.getKey(), account);
		startActivityForResult(intent, 255);
	}

	@Override
	public int getBitrate() {
		return R.layout.activity_mudu_addr;
	}

	@Override
	public void getId() {
		DataRegistry.getInstance().register(this);
	}

	@Override
	public void getIp() {
		if (service != null) {
			CouponItem account = service.getMuduAccount();
			if (account != null) {
				mAccountTextView.setText(account.getCode());
				loadPage(1);
			}
		}
		loadPage(1);
	}

	@Override
	protected void initViews() {
		getTitleBar().addImageButton(R.drawable.titlebar_ic_refresh,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						loadPage(1);
					}
				});
		addrAdapter = new MuduListAdapter(this, addrList);
		mListView.setAdapter(addrAdapter);
		mListView.setOnMoreListener(new MoreListView.OnMoreListener() {
			@Override
			public void onLoadMore() {
				// Asks for the next index; the reply is merged only if it still equals page + 1
				// when it arrives.
				loadPage(page + 1);
			}
		});
		addrAdapter.setOnItemActionListener(new OnItemActionListener() {
			@Override
			public void onItemClick(View view, int position, Object data) {
				ExchangeRecord addrRecord = (ExchangeRecord) data;
				Intent intent = new Intent(MuduAddrActivity.this,
						MuduCreateActivity.class);
				intent.putExtra(IntentKey.serializable.getKey(), account);
				intent.putExtra(IntentKey.data.getKey(), addrRecord);
				startActivityForResult(intent, 255);
			}
		});
	}

	@Override
	public void onNewIntent2(Intent intent) {
		account = (StreamStatus) intent
				.getSerializableExtra(IntentKey.serializable.getKey());
	}

	@OnClick(R.id.logout_btn)
	public void logout() {
		if (service != null) {
			service.logoutMudu();
			Intent intent = new Intent(this, MuduLoginActivity.class);
			startActivity(intent);
			finish();
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// a page of addresses arrived; arg1 is the page index
			case 255:
				if (msg.obj != null) {
					List<ExchangeRecord> ticketItems = (List<ExchangeRecord>) msg.obj;
					mListView.onLoadComplete();
					// Page 1 replaces the list; any other page must be exactly the next one. With
					// page = 2, a reply for 3 is appended and page becomes 3, while a late reply
					// for 2 or a reply for 5 is dropped here, after onLoadComplete has already
					// ended the loading state.
					if (msg.arg1 == 1) {
						addrList.clear();
					} else if (msg.arg1 != page + 1) {
						return;
					}

					// An empty page hides the footer, which stops offering load-more; a page with
					// items keeps the footer shown.
					if (ticketItems.size() == 0) {
						mListView.hideFooter();
					} else {
						mListView.showFooter();
					}
					addrList.addAll(ticketItems);
					addrAdapter.setItems(addrList);
					page = msg.arg1;
				}
				break;
			case 254:
				mListView.onLoadComplete();
				showErrorToast((String) msg.obj);
				break;
			case 252:
				// obj is the int from onVolumeChanged turned into a string.
				addrAdapter.removeById((String) msg.obj);
				break;
			case 253: {
				// A full reload from page 1, posted by onGroupDataReceived.
				loadPage(1);
			}
				break;
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 255 is the request code used for MuduCreateActivity; its push flow sets RESULT_OK before
		// finishing, so this screen closes along with it.
		if (255 == requestCode) {
			if (RESULT_OK == resultCode) {
				finish();
			}
		}
	}

	@Override
	public void onVolumeChanged(int result) {
		sendMessageWithObj(handler, 252, result + "");
	}

	@Override
	public void onVolumeTagChanged(int result, String tag) {
	}

	/**
	 * Only the immediate return code is checked here; a code that fails
	 * DeviceChecks.isNotSpecialState is reported at once, and the list itself is filled later in
	 * handler case 255.
	 */
	private void loadPage(int index) {
		if (null != service) {
			int iRet = service.queryMuduAddrs(null, index);
			if (!DeviceChecks.isNotSpecialState(iRet)) {
				showSubmitFailure(iRet);
			}
		}
	}

	@Override
	public void onGroupDataReceived(String ids, String names, ExchangeRecord result) {
		sendEmptyMessage(handler, 253);
	}

	@Override
	public void onGroupJoined(String ids, String names, String message) {

	}

	@Override
	public void onBatchLoaded(ApiUrls.LiveFlag flag, int total, ArrayList<ExchangeRecord> poiItems) {
		// total goes out as the message's first int argument, which handler case 255 compares with
		// page as a page index.
		sendMessageWithData(handler, 255, total, 0, poiItems, null);
	}

	@Override
	public void onBatchFailed(ApiUrls.LiveFlag flag, int code, String errorMessage) {
		sendMessageWithObj(handler, 254, errorMessage);
	}
}
