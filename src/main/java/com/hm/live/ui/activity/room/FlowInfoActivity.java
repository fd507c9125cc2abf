/*
 * Shows a paged list of flow items fetched from the service 20 at a time, with load-more on scroll
 * and an empty/error layout. loadFirstPage and loadNextPage issue the queries, and results return
 * through SeatListener callbacks that are forwarded to the handler as messages. The handler merges
 * each page into flowItems, records the page number, decides whether the load-more footer shows
 * and switches between list and empty views. page, flowItems and the adapter are shared between
 * the loaders and the handler.
 */
package com.hm.live.ui.activity.room;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import app.base2.TitleBarActivity;
import app.listener.EventDispatcher3;
import app.listener.SeatListener;
import app.util3.DeviceChecks;

import butterknife.BindView;

import com.hm.live.R;
import com.hm.live.ui.adapter.FlowListAdapter;
import com.hm.live.ui.widgets.EmptyLayout;
import com.hm.live.ui.widgets.MoreListView;

import flow.FlowItem;

import java.util.ArrayList;
import java.util.List;

public class FlowInfoActivity extends TitleBarActivity implements SeatListener {
    @BindView(R.id.listView)
    MoreListView mListView;
    @BindView(R.id.empty)
    EmptyLayout mEmptyLayout;

    private FlowListAdapter adapter;
    /**
     * Handed to the adapter when it is created and refilled in place by the handler.
     */
    private List<FlowItem> flowItems = new ArrayList<>();
    /**
     * Last page number received; loadNextPage asks for page + 1.
     */
    private int page = 1;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 255:
                    mListView.onLoadComplete();
                    // The page number arrives in arg1; page 1 means a fresh first page, so the old
                    // items are dropped before appending.
                    page = msg.arg1;
                    List<FlowItem> flowItemList = (List<FlowItem>) msg.obj;
                    if (msg.arg1 == 1) {
                        flowItems.clear();
                    }
                    // A page shorter than the page size of 20 means no more data. For example, 13
                    // items hides the footer, while exactly 20 keeps it even if the next page
                    // turns out empty.
                    if (flowItemList.size() < 20) {
                        mListView.hideFooter();
                    } else {
                        mListView.showFooter();
                    }
                    flowItems.addAll(flowItemList);
                    adapter.setItems(flowItems);
                    // Emptiness is judged after merging, so an empty later page keeps the earlier
                    // rows visible.
                    if (adapter.getCount() == 0) {
                        showEmpty();
                    } else {
                        showContent();
                    }
                    break;
                case 254:
                    mListView.onLoadComplete();
                    String text = (String) msg.obj;
                    showErrorToast(text);
                    // Errors switch to the empty view only when nothing has been loaded; rows
                    // already shown stay on screen.
                    if (adapter.getCount() == 0) {
                        showEmpty();
                    }
                    break;
            }
        }
    };

    private void showContent() {
        mEmptyLayout.setErrorType(4);
        mListView.setVisibility(View.VISIBLE);
    }

    private void loadFirstPage() {
        if (service != null) {
            // Always requests page 1 with size 20, the same size the handler uses to detect the
            // last page.
            int result = service.queryFlow(1, 20);
            //如果返回false说明执行失败,则关闭刷新状态
            if (DeviceChecks.isNotSpecialState(result)) {
                if (mEmptyLayout.isShowing()) {
                    mEmptyLayout.setErrorType(2);
                }
            } else {
                mListView.onLoadComplete();
            }
        }
    }

    private void loadNextPage() {
        // page changes only in the handler, so several load-more events before a result arrives
        // all request the same page + 1.
        if (service != null) {
            //请求下一页数据
            int result = service.queryFlow(page + 1, 20);
            //如果返回false说明执行失败,则关闭刷新状态
            if (DeviceChecks.isNotSpecialState(result)) {
                if (mEmptyLayout.isShowing()) {
                    mEmptyLayout.setErrorType(2);
                }
            } else {
                mListView.onLoadComplete();
            }
        }
    }

    private void showEmpty() {
        mEmptyLayout.setErrorType(3);
        mListView.setVisibility(View.GONE);
    }

    @Override
    public void onSeatListChanged(int page, int total, List<FlowItem> seatItemList) {
        sendMessageWithData(handler, 255, page, total, seatItemList, null);
    }

    @Override
    public void unregisterListeners() {
        EventDispatcher3.getInstance().unregister(this);
        // Pending messages are dropped so no queued result touches the views after the listeners
        // are gone.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onSeatChanged(int first, int second, String text) {
        sendMessageWithObj(handler, 254, text);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_morelist;
    }

    @Override
    public void registerListeners() {
        EventDispatcher3.getInstance().register(this);
    }

    @Override
    public void initData() {
        loadFirstPage();
    }

    @Override
    protected void initViews() {
        getTitleBar().setTitleTag(R.string.room_flow_info);
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the empty layout retries from page 1.
                loadFirstPage();
            }
        });
        adapter = new FlowListAdapter(this, flowItems);
        mListView.setAdapter(adapter);
        mListView.setOnMoreListener(new MoreListView.OnMoreListener() {
            @Override
            public void onLoadMore() {
                loadNextPage();
            }
        });
        // The list starts hidden; only a non-empty result through showContent makes it visible.
        mListView.setVisibility(View.GONE);
    }

    @Override
    public void onNewIntent2(Intent intent) {

    }
}
