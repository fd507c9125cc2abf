/*
 * Shows a paged list of consumption records (UserInfo rows) with no filters. loadData and a tap on
 * the empty layout request page 1, and reaching the end of the list requests pageNo + 1, 20 rows
 * at a time. The service answers through onSeatUsersChanged with rows or onSeatEvent with an error
 * text; both only post to handler. handleMessage then merges the rows into records and switches
 * between the list and the empty layout.
 */
package com.hm.live.ui.activity.room;

import app.model.UserInfo;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import butterknife.BindView;

import com.hm.live.R;
import com.hm.live.ui.adapter.ConsumeListAdapter;
import com.hm.live.ui.widgets.EmptyLayout;
import com.hm.live.ui.widgets.MoreListView;

import java.util.ArrayList;
import java.util.List;

import app.base2.TitleBarActivity;

import app.listener.EventDispatcher;
import app.listener.SeatListListener;

import app.util3.DeviceChecks;

public class ConsumeInfoActivity extends TitleBarActivity implements SeatListListener {


    @BindView(R.id.listView)
    MoreListView mListView;
    @BindView(R.id.empty)
    EmptyLayout mEmptyLayout;
    private ConsumeListAdapter adapter;
    private List<UserInfo> records = new ArrayList<>();
    /**
     * Page last received; only handleMessage changes it, so it stays behind a request that has not
     * been answered yet.
     */
    private int pageNo = 1;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // On error the load-more state ends, and the empty layout is shown when no rows
                // are held.
                case 254:
                    mListView.onLoadComplete();
                    showErrorToast((String) msg.obj);
                    if (adapter.getCount() == 0) {
                        showEmpty();
                    }
                    break;
                case 255:
                    mListView.onLoadComplete();
                    // msg.arg1 gives the page. Page 1 replaces all rows and later pages append,
                    // and a page with fewer than 20 rows hides the footer. Example: pages of 20,
                    // 20 and 5 rows leave 45 rows with the footer hidden.
                    int newPageNo = msg.arg1;
                    pageNo = newPageNo;
                    List<UserInfo> list = (List<UserInfo>) msg.obj;
                    if (pageNo == 1) {
                        records.clear();
                    }
                    if (list.size() < 20) {
                        mListView.hideFooter();
                    } else {
                        mListView.showFooter();
                    }
                    records.addAll(list);
                    adapter.setItems(records);
                    if (adapter.getCount() == 0) {
                        showEmpty();
                    } else {
                        showList();
                    }
                    break;
            }
        }
    };


    private void showList() {
        mEmptyLayout.setErrorType(4);
        mListView.setVisibility(View.VISIBLE);
    }

    private void showEmpty() {
        mEmptyLayout.setErrorType(3);
        mListView.setVisibility(View.GONE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_morelist;
    }

    @Override
    public void parseIntent(Intent intent) {
    }

    @Override
    public void registerListeners() {
        EventDispatcher.getInstance().registerListener(this);

    }

    @Override
    public void unregisterListeners() {
        EventDispatcher.getInstance().unregisterListener(this);
        // Dropping queued messages keeps late answers from reaching the views after unregistering.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void initViews() {
        getTitleBar().setTitleTag(R.string.room_consume_tag);
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadFirstPage();
            }
        });
        adapter = new ConsumeListAdapter(this, records);
        mListView.setAdapter(adapter);
        mListView.setOnMoreListener(new MoreListView.OnMoreListener() {
            @Override
            public void onLoadMore() {
                loadNextPage();
            }
        });
        // The list stays hidden until the first page or an error decides between the list and the
        // empty layout.
        mListView.setVisibility(View.GONE);
    }


    @Override
    public void loadData() {
        loadFirstPage();
    }

    private void loadFirstPage() {
        if (service != null) {
            // When the request's result passes DeviceChecks.isNotSpecialState and the empty layout
            // is showing, that layout is set to state 2; otherwise the load-more state ends at
            // once.
            if (DeviceChecks.isNotSpecialState(service.requestConsumeRecords(1, 20))) {
                if (mEmptyLayout.isShowing()) {
                    mEmptyLayout.setErrorType(2);
                }
            } else {
                mListView.onLoadComplete();
            }
        }
    }

    private void loadNextPage() {
        if (service != null) {
            if (DeviceChecks.isNotSpecialState(service.requestConsumeRecords(pageNo + 1, 20))) {
                if (mEmptyLayout.isShowing()) {
                    mEmptyLayout.setErrorType(2);
                }
            } else {
                mListView.onLoadComplete();
            }
        }
    }

    @Override
    public void onSeatUsersChanged(int reqId, int result, List<UserInfo> userInfos) {
        // Unlike BalanceInfoActivity, every answer is accepted, because there is no filter to
        // compare against.
        sendMessageWithData(handler, 255, reqId, result, userInfos, null);
    }

    @Override
    public void onSeatEvent(int reqId, int result, String msg) {
        sendMessageWithObj(handler, 254, msg);
    }
}
