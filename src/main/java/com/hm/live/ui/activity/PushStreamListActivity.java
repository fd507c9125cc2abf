/*
 * Lists saved push-stream entries page by page from service, and lets the user add, delete, copy
 * or pick one. Queries go out through refresh for page 1 and loadPage for the next page. Results
 * come back through the listener callbacks, which post to handler, so the list, paging state and
 * empty view change on the handler's thread. page and loading guard this flow: a new query waits
 * until loading clears, and a reply for any page other than page is dropped. Picking an entry
 * either opens ShowAddrActivity or returns its address as the activity result, depending on the
 * Intent flags read in onNewIntent2.
 */
package com.hm.live.ui.activity;

import app.util2.KeyboardUtils;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnLongClick;

import com.hm.live.R;
import com.hm.live.ui.adapter.PushStreamListAdapter;
import com.hm.live.ui.widgets.ConfirmDialog;
import com.hm.live.ui.widgets.EmptyLayout;
import com.hm.live.ui.widgets.ListItemDialog;
import com.hm.live.ui.widgets.swipy.SwipyRefreshLayout;
import com.hm.live.ui.widgets.titlebar.TitleBarItemFactory;

import java.util.ArrayList;
import java.util.List;

import account.TimeRange;

import app.adapter.OnItemActionListener;
import app.adapter.OnItemSelectListener;
import app.base2.TitleBarActivity;
import app.config2.AppConfig;
import app.listener.EventDispatcher2;
import app.listener.ScoreListener;
import app.listener.ShareResultListener;
import app.listener.StringListListener2;
import app.model3.IntentKey;
import app.refresh.AlignMode;
import app.util2.DialogHelper;
import app.util2.ScreenUtils;
import app.util3.AppUtils;
import app.util3.DeviceChecks;

/**
 * 选择推流地址
 */
public class PushStreamListActivity extends TitleBarActivity
		implements StringListListener2, ScoreListener, ShareResultListener {

	@BindView(R.id.tips)
	TextView mTips;
	@BindView(R.id.empty)
	EmptyLayout mEmptyLayout;
	@BindView(R.id.content_view)
	View mContentView;
	@BindView(R.id.refresh_layout)
	SwipyRefreshLayout mRefreshLayout;
	@BindView(R.id.listView)
	ListView mListView;
	@BindView(R.id.load_more_view)
	View mMoreView;
	/**
	 * pushStreams is the list the adapter shows; handler is the only code that fills, clears or
	 * trims it, and each change is followed by setItems.
	 */
	PushStreamListAdapter adapter;
	List<TimeRange> pushStreams = new ArrayList<TimeRange>();
	/**
	 * Click choices from the Intent: showDialogOnClick opens addrDialog, otherwise selectMode
	 * picks between opening ShowAddrActivity and returning the address.
	 */
	boolean selectMode = false;
	boolean showDialogOnClick = true;
	ListItemDialog addrDialog;
	boolean direction = true;
	boolean fullscreen = false;
	/**
	 * page is the last page requested, 0 before any query; loading is true from an accepted query
	 * until its reply or error arrives, and blocks further queries.
	 */
	private int page = 0;
	private boolean loading;
	/**
	 * Chosen once, when the class loads, from AppConfig; shown in the tip text and copied on long
	 * press.
	 */
	private static final String BASE_URL = AppConfig.useAltDomain() ? "http://a.portal-one.example" : "http://a.portal-two.example";

	@Override
	protected void initViews() {
		applyTheme(fullscreen, direction);

		// Passes fullscreen and direction on so the add screen matches this one.
		getTitleBar().addImageButton(TitleBarItemFactory.getIconRes(fullscreen, direction, TitleBarItemFactory.IconType.add),
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(PushStreamListActivity.this, PushStreamAddActivity.class);
						intent.putExtra(IntentKey.fullscreen.getKey(), fullscreen);
						intent.putExtra(IntentKey.direction.getKey(), direction);
						startActivity(intent);
					}
				});
		adapter = new PushStreamListAdapter(this, pushStreams);
		mListView.setAdapter(adapter);
		adapter.setActivityListener(new OnItemActionListener() {

			@Override
			public void onItemClick(View v, int position, Object data) {
				TimeRange item = (TimeRange) data;
				if (item == null) {
					return;
				}
				int id = v.getId();
				// With showDialogOnClick the choice is made in addrDialog; otherwise selectMode
				// opens ShowAddrActivity, or the address is returned as the result with path 0.
				if (id == R.id.item_btn) {
					if (showDialogOnClick) {
						showDialog(item);
					} else {
						if (selectMode) {
							jumpToAddr(item);
						} else {
							Intent intent = new Intent();
							intent.putExtra(IntentKey.data.getKey(), item.getRemark());
							intent.putExtra(IntentKey.path.getKey(), 0);
							setResult(RESULT_OK, intent);
							finish();
						}
					}
				} else if (id == R.id.item_del) {
					// Delete asks for confirmation first; the item travels as the dialog data and
					// is read back in onConfirm.
					showPopupWithData(getString(R.string.prompt_delete, item.getSubtitle()), item);
				}
			}
		});
		adapter.setItemListener(new OnItemSelectListener() {

			@Override
			public void onItemSelected(View v, int position, Object data) {
				TimeRange timeRange = (TimeRange) data;
				// Selecting an item copies its address (remark) to the clipboard and shows a short
				// notice.
				KeyboardUtils.copyText(getApplicationContext(), timeRange.getRemark());
				showErrorToastResTimed(R.string.copy_addr_success, 1);
			}
		});
		mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				refresh();
			}
		});
		mRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh(AlignMode direction) {
				// Pulling asks for the page after the last requested one; the swipe direction is
				// ignored.
				loadPage(page + 1);
			}
		});
		initAddrDialog();
		setPopupCallback(new ConfirmDialog.ConfirmListener() {

			@Override
			public void onCancel(Dialog dialog, Object data) {
				dialog.dismiss();
			}

			@Override
			public void onConfirm(Dialog dialog, Object data) {
				dialog.dismiss();
				TimeRange timeRange = (TimeRange) data;
				// Deletion is keyed by title, not by name or address; handler case 253 later
				// removes entries with these titles, and case 252 dismisses the progress with an
				// error.
				List<String> list = new ArrayList<String>();
				list.add(timeRange.getTitle());
				if (service != null) {
					service.deletePushStreams(list);
					// The progress shows only when a request was actually sent.
					showLoadingProgress(R.string.deleting);
				}
			}
		});
		mTips.setVisibility(View.VISIBLE);
	}

	private void initAddrDialog() {
		// Built once; later calls keep the existing dialog.
		if (addrDialog == null) {
			List<String> list = new ArrayList<String>();
			list.add(getString(R.string.push_addr1));
			list.add(getString(R.string.push_addr2));
			addrDialog = DialogHelper.createListDialog(this, list, new OnItemActionListener() {

				@Override
				public void onItemClick(View v, int position, Object data) {
					// Does nothing unless showDialog has set an entry. The chosen row, 0 or 1 for
					// the two options, is returned as the path extra.
					if (addrDialog.getSelectedItem() == null) {
						return;
					}
					TimeRange timeRange = (TimeRange) addrDialog.getSelectedItem();
					if (selectMode) {
						jumpToAddr(timeRange);
					} else {
						Intent intent = new Intent();
						intent.putExtra(IntentKey.data.getKey(), timeRange.getRemark());
						intent.putExtra(IntentKey.path.getKey(), position);
						setResult(RESULT_OK, intent);
						finish();
					}
					DialogHelper.dismissDialogSafely(addrDialog);
				}
			});
		}
	}

	/**
	 * Opens ShowAddrActivity with the address and finishes this list, so it is not left on the
	 * back stack.
	 */
	private void jumpToAddr(TimeRange timeRange) {
		Intent intent = new Intent(this, ShowAddrActivity.class);
		intent.putExtra(IntentKey.data.getKey(), timeRange.getRemark());
		startActivity(intent);
		finish();
	}

	@Override
	public int getBitrate() {
		return R.layout.activity_push_stream_list;
	}

	@Override
	public void getId() {
		EventDispatcher2.getInstance().addListener(this);
	}

	@Override
	public void onNewIntent2(Intent data) {
		// selectMode resets to false and showDialogOnClick to true on each new Intent, while
		// direction and fullscreen keep their previous values when missing.
		selectMode = data.getBooleanExtra(IntentKey.flag.getKey(), false);
		showDialogOnClick = data.getBooleanExtra(IntentKey.type.getKey(), true);
		direction = data.getBooleanExtra(IntentKey.direction.getKey(), direction);
		fullscreen = data.getBooleanExtra(IntentKey.fullscreen.getKey(), fullscreen);
		setOrientationLocked(direction);
		if (fullscreen) {
			ScreenUtils.setFullScreenFlags(getWindow());
		}
	}

	@Override
	public void getIp() {
		refresh();
		mTips.setText(getString(R.string.push_stream_list_tip, BASE_URL));
	}

	@Override
	public void onCreate2() {
		// Also closes addrDialog, besides unregistering and clearing pending messages.
		EventDispatcher2.getInstance().removeListener(this);
		handler.removeCallbacksAndMessages(null);
		DialogHelper.dismissDialog(addrDialog);
	}

	/**
	 * Restarts from page 1 with 20 items per query unless a query is running. page and loading
	 * change only when the query result passes isNotSpecialState; a showing empty view gets error
	 * type 2 then, and 1 otherwise.
	 */
	public void refresh() {
		if (service != null && !loading) {
			if (DeviceChecks.isNotSpecialState(service.queryPushStreams(1, 20))) {
				loading = true;
				page = 1;
				if (mEmptyLayout.isShowing()) {
					mEmptyLayout.setErrorType(2);
				}
			} else {
				if (mEmptyLayout.isShowing()) {
					mEmptyLayout.setErrorType(1);
				}
			}
		}
	}

	/**
	 * Shows the empty layout instead of the content whenever the adapter has no rows.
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

	/**
	 * Message codes: 251 reloads page 1, 252 shows a delete error, 255 carries a loaded page, 254
	 * a page error and 253 the removed titles.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 251:
				refresh();
				break;
			case 252:
				dismissLoading();
				showErrorToast((String) msg.obj);
				break;
			case 255: {
				int pageIndex = msg.arg1;
				// Drops a reply for another page, such as a late page 2 after refresh has reset
				// page to 1.
				if (page != pageIndex) {
					return;
				}
				if (msg.obj != null) {
					int total = msg.arg2;
					@SuppressWarnings("unchecked")
					List<TimeRange> tempList = (List<TimeRange>) msg.obj;
					// Page 1 replaces the list; any other page is appended.
					if (pageIndex == 1) {
						pushStreams.clear();
					}
					pushStreams.addAll(tempList);
					adapter.setItems(pushStreams);
					// Paging stays on only when the page received holds at least total items: with
					// total 45 and 20 items, pull-to-load is disabled and the more view hidden,
					// while 20 items with total 20 keeps both.
					if (tempList.size() >= total) {
						mRefreshLayout.setEnabled(true);
						mMoreView.setVisibility(View.VISIBLE);
					} else {
						mMoreView.setVisibility(View.GONE);
						mRefreshLayout.setEnabled(false);
					}
				}
				// Runs even when the list is null, so the spinner stops and loading clears.
				loading = false;
				mRefreshLayout.setRefreshing(false);
				updateEmptyView();
				if (mEmptyLayout.isShowing()) {
					mEmptyLayout.setErrorType(3);
				}
				break;
			}
			case 254: {
				int pageIndex = msg.arg1;
				if (page != pageIndex) {
					return;
				}
				loading = false;
				// Steps page back so the next pull retries: if page 3 fails, page becomes 2 and
				// the next pull asks for 3 again.
				page = pageIndex - 1;
				mRefreshLayout.setRefreshing(false);
				showErrorToast((String) msg.obj);
				if (mEmptyLayout.isShowing()) {
					mEmptyLayout.setErrorType(1);
				}
				break;
			}
			// Removes the first entry whose title matches each returned title, then reloads from
			// page 1. The break leaves the inner for-each right after the removal, so it does not
			// continue over the changed list.
			case 253:
				dismissLoading();
				List<String> titles = (List<String>) msg.obj;
				for (String title : titles) {
					for (TimeRange timeRange : pushStreams) {
						if (AppUtils.equalsNullSafe(title, timeRange.getTitle())) {
							pushStreams.remove(timeRange);
							break;
						}
					}
				}
				adapter.setItems(pushStreams);
				refresh();
				break;
			default:
				break;
			}
		}
	};

	private void loadPage(int index) {
		// Ignored while a query runs or without service; the spinner stops only when the query
		// fails isNotSpecialState.
		if (service == null || loading) {
			return;
		}
		if (DeviceChecks.isNotSpecialState(service.queryPushStreams(index, 20))) {
			loading = true;
			page = index;
		} else {
			mRefreshLayout.setRefreshing(false);
		}
	}

	private void showDialog(Object data) {
		// The dialog keeps the entry so its item handler can read it back with getSelectedItem.
		if (addrDialog != null) {
			addrDialog.setSelectedItem(data);
			addrDialog.show();
		}
	}

	@Override
	public void onStringListChanged(List<String> data, String errInfo) {
		// Only the error text is passed on; data is ignored.
		sendMessageWithObj(handler, 252, errInfo);
	}

	@Override
	public void onTimeRangesLoaded(int pageIndex, int totalSize, List<TimeRange> data) {
		// pageIndex goes in arg1 and totalSize in arg2, and case 255 compares arg1 with page.
		sendMessageWithData(handler, 255, pageIndex, totalSize, data, null);
	}

	@Override
	public void onScoreChanged(int pageIndex, int newCnt, String errInfo) {
		// newCnt goes in arg2, but case 254 reads only arg1 and the error text.
		sendMessageWithData(handler, 254, pageIndex, newCnt, errInfo, null);
	}

	@Override
	public void onTimeRangeResult(TimeRange score, String errInfo) {
	}

	@Override
	public void onTimeRange(TimeRange score) {
		// Any added entry triggers a reload from page 1 through case 251.
		sendEmptyMessage(handler, 251);
	}

	@Override
	public void onStringListReplaced(List<String> list) {
		sendMessageWithObj(handler, 253, list);
	}

	@OnLongClick(R.id.tips)
	public boolean longclickTips() {
		KeyboardUtils.copyText(getApplicationContext(), BASE_URL);
		showErrorToastResTimed(R.string.copy_addr_success, 1);
		return false;
	}

	@Override
	protected boolean isThemeUpdatable() {
		return !fullscreen;
	}

	@Override
	protected boolean isStatusBarEnabled() {
		return !fullscreen;
	}
}
