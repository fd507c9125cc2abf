/*
 * Shows a paged list of shows (exchange records), loading page 1 on start, on pull-to-refresh or
 * retry, and the next page when the list is scrolled to its last row. requestPage asks the service
 * for a page and sets loading. Results arrive through the BatchListener callbacks, which post
 * messages to a main-looper handler; the handler merges each page into the shared items list,
 * clears loading and switches between the list and the empty views. A VolumeListener deletion
 * notice removes the matching row. The fragment registers with DataRegistry to receive these
 * callbacks, and onRelease unregisters it and drops pending messages.
 */
package com.hm.live.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import butterknife.BindView;

import com.hm.live.R;
import com.hm.live.ui.activity.ShowCreateActivity;
import com.hm.live.ui.activity.ShowInfoActivity;
import com.hm.live.ui.adapter.ShowListAdapter;
import com.hm.live.ui.widgets.EmptyLayout;
import com.hm.live.ui.widgets.swipy.SwipyRefreshLayout;
import app.base2.BaseTitleBarFragment;
import app.http.ApiUrls;
import app.listener.BatchListener;
import app.listener.DataRegistry;
import app.listener.VolumeListener;
import app.model2.ExchangeRecord;
import app.model3.IntentKey;
import app.refresh.AlignMode;
import app.util3.DeviceChecks;
import app.util3.HmLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * 精彩列表
 */
public class ShowFragment extends BaseTitleBarFragment implements BatchListener, VolumeListener {

    @BindView(R.id.null_lyt)
    View mNullLyt;

    @BindView(R.id.listView)
    ListView mListView;
    @BindView(R.id.empty)
    EmptyLayout mEmptyLayout;

    @BindView(R.id.refresh_layout)
    SwipyRefreshLayout mRefreshLayout;

    // adapter
    ShowListAdapter adapter;
    // 当前列表
    List<ExchangeRecord> items;
    /**
     * Last page merged into items; it stays unchanged when a page comes back empty, so the next
     * scroll asks for the same currentPage + 1 again.
     */
    int currentPage = 0;
    /**
     * Set by requestPage when a request is sent and cleared when the handler gets the page or the
     * failure; while it is set, requestPage ignores calls, so repeated onScroll events send no
     * duplicate requests.
     */
    boolean loading = false;
    /**
     * Set when a received page is null or empty, which stops onScroll from asking for more; the
     * next non-empty page, such as a refreshed page 1, clears it.
     */
    boolean lastPageEmpty = false;

    @Override
    public int getMenuId() {
        return R.layout.fragment_show;
    }

    @Override
    protected void initViews(View root) {
        // The add button creates a show.
        getTitleBar().addImageButton(R.drawable.titlebar_ic_add, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, ShowCreateActivity.class));
            }
        });

        mRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(AlignMode id) {
                requestPage(1);
            }
        });
        // Pull-to-refresh stays off until updateEmptyView finds at least one row.
        mRefreshLayout.setEnabled(false);

        // This is the list handed to the adapter and the one the handler clears and appends to
        // before calling notifyDataSetChanged.
        items = new ArrayList<ExchangeRecord>();
        adapter = new ShowListAdapter(context, items);
        mListView.setAdapter(adapter);
        adapter.setOnItemClickListener(new ShowListAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position, long resourceNo) {
                HmLogger.logDebug(getClassName(), "itemclick " + position);
                // The info screen is opened by the handler's 101 case, which gets the record as
                // the message object.
                sendObjectMessage(handler, 101, adapter.getItem(position));
            }
        });

        // Clicking the empty layout or the null layout retries page 1 in the same way.
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mEmptyLayout.setErrorType(2);
                requestPage(1);
            }
        });
        mNullLyt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mEmptyLayout.setErrorType(2);
                requestPage(1);
            }
        });

        // Scrolling to the last row loads the next page.
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                // With total 20, first 15 and visible 5, 15 + 5 >= 20 requests currentPage + 1.
                // onScroll fires often at the bottom, and the loading check in requestPage drops
                // the repeats; an empty list (total 0) never pages.
                if (total > 0 && first + visible >= total && !lastPageEmpty) {
                    requestPage(currentPage + 1);
                }
            }
        });
    }

    @Override
    public void loadData() {
        // Starts from page 1 and puts the empty layout in type 2, the same state the retry clicks
        // use.
        mEmptyLayout.setErrorType(2);
        requestPage(1);
    }

    @Override
    public void registerListeners() {
        DataRegistry.getInstance().register(this);
    }

    @Override
    public void onRelease() {
        DataRegistry.getInstance().unregister(this);
        // Removes queued page, failure and deletion messages so none of them touch the views after
        // release.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Bound to the main looper, so every list and view change made for the listener callbacks runs
     * on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 101:
                    // A show opens on its info screen (view, edit, delete).
                    ExchangeRecord record = (ExchangeRecord) msg.obj;
                    Intent intent = new Intent(context, ShowInfoActivity.class);
                    // The id and state are sent as strings.
                    intent.putExtra(IntentKey.id.getKey(), String.valueOf(record.getId()));
                    intent.putExtra(IntentKey.name.getKey(), record.getTitle());
                    intent.putExtra(IntentKey.state.getKey(), String.valueOf(record.getState()));
                    startActivity(intent);
                    break;
                case 255: {
                    // A page arrived: page 1 replaces the list, later pages add to it.
                    loading = false;
                    mRefreshLayout.setRefreshing(false);
                    List<ExchangeRecord> page = (List<ExchangeRecord>) msg.obj;
                    // arg1 holds the page number, so page 0 or 1 starts a fresh list; after a
                    // refresh the old rows are dropped before the new ones are added.
                    if (msg.arg1 <= 1) {
                        items.clear();
                    }
                    // An empty page ends the paging until the list is reloaded.
                    lastPageEmpty = page == null || page.isEmpty();
                    if (!lastPageEmpty) {
                        items.addAll(page);
                        // currentPage moves only on a non-empty page: an empty page 3 leaves it at
                        // 2.
                        currentPage = msg.arg1;
                    }
                    adapter.notifyDataSetChanged();
                    updateEmptyView();
                    break;
                }
                // With no rows, a failure puts the empty layout in type 1; with rows, only a
                // failure of page 1 (a refresh) shows the message as a toast, and failures of
                // later pages pass silently.
                case 253:
                    loading = false;
                    mRefreshLayout.setRefreshing(false);
                    if (getItemCount() <= 0) {
                        mEmptyLayout.setErrorType(1);
                    } else if (msg.arg1 <= 1) {
                        showToastText((String) msg.obj);
                    }
                    break;
                case 248:
                    // arg1 holds the deleted show's id, which is matched as a string.
                    adapter.removeShow(String.valueOf(msg.arg1));
                    updateEmptyView();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Chooses between the list and the empty state by adapter count. Refresh is enabled only while
     * rows exist, so an empty list can only be retried by clicking.
     */
    final void updateEmptyView() {
        if (getItemCount() > 0) {
            mEmptyLayout.dismiss();
            mListView.setVisibility(View.VISIBLE);
            mRefreshLayout.setEnabled(true);
        } else {
            mNullLyt.setVisibility(View.VISIBLE);
            mEmptyLayout.setErrorType(4);
            mListView.setVisibility(View.GONE);
            mRefreshLayout.setEnabled(false);
        }
    }

    final int getItemCount() {
        return adapter.getCount();
    }

    @Override
    public void onBatchLoaded(ApiUrls.LiveFlag flag, int page, ArrayList<ExchangeRecord> records) {
        // The page goes in arg1 and the records in obj for the handler's 255 case.
        sendMessage(handler, 255, page, 0, records, null);
    }

    @Override
    public void onBatchFailed(ApiUrls.LiveFlag flag, int page, String message) {
        // The page goes in arg1 so the handler can tell a page-1 failure from a later one.
        sendMessage(handler, 253, page, 0, message, null);
    }

    @Override
    public void onVolumeChanged(int id) {
        // A show was deleted.
        sendMessage(handler, 248, id, 0, null, null);
    }

    @Override
    public void onVolumeTagChanged(int id, String message) {
    }

    /**
     * Does nothing when service is null or a request is in flight. loading is cleared here only on
     * failure; on success it stays true, so later calls are ignored until it is cleared.
     */
    public void requestPage(int currentPage) {
        // The parameter hides the field currentPage; only the handler changes the field.
        if (service != null && !loading) {
            HmLogger.logDebug(getClassName(), "request info page=" + currentPage);
            loading = true;
            // The live-room platform's pages (all states).
            int code = service.queryMuduAddrs(null, currentPage);
            // When the code fails isNotSpecialState, loading is cleared here so later calls are
            // not blocked.
            if (!DeviceChecks.isNotSpecialState(code)) {
                loading = false;
                // The failure is reported only when the user is waiting for it: during a
                // pull-to-refresh, or when the list is empty and the empty layout is showing.
                boolean isEmptyShowing = getItemCount() <= 0 && mEmptyLayout.isShowing();
                if (mRefreshLayout.isRefreshing() || isEmptyShowing) {
                    showSubmitTaskFailure(code);
                }
                if (isEmptyShowing) {
                    mEmptyLayout.setErrorType(1);
                }
                mRefreshLayout.setRefreshing(false);
            } else {
                // With no rows, a visible null layout is swapped for the empty layout in type 2;
                // an empty layout that is already showing just moves to type 2.
                if (getItemCount() <= 0 && mNullLyt.getVisibility() == View.VISIBLE) {
                    mNullLyt.setVisibility(View.GONE);
                    mEmptyLayout.setVisibility(View.VISIBLE);
                    mEmptyLayout.setErrorType(2);
                } else if (getItemCount() <= 0 && mEmptyLayout.isShowing()) {
                    mEmptyLayout.setErrorType(2);
                }
            }
        }
    }

}
