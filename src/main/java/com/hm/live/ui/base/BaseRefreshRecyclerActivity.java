/*
 * Base activity with a title bar for a paged list on an XRecyclerView with pull refresh and
 * load-more. getIp runs setupViews and then requestData for page startPage, and load-more calls
 * requestPage(currentPage + 1). Replies are posted by sendDataMessage or sendErrorMessage with the
 * page in arg1 and a total in arg2. The handler resets or appends items, moves currentPage forward
 * and turns back on whichever gesture the pending request turned off. initViews creates items and
 * adapter, so it must run before any reply arrives.
 */
package com.hm.live.ui.base;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import butterknife.BindView;

import com.hm.live.R;
import com.hm.live.ui.widgets.EmptyLayout;
import com.hm.live.ui.widgets.titlebar.TitleBar;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.base2.BaseRecyclerAdapter;
import app.base2.TitleBarActivity;

import app.util2.LayoutSizing;

import app.util3.DeviceChecks;
import app.util3.HmLogger;

public abstract class BaseRefreshRecyclerActivity<T> extends TitleBarActivity {

    @BindView(R.id.empty)
    protected EmptyLayout mEmptyLayout;
    @BindView(R.id.listView)
    protected XRecyclerView mRecyclerView;



    protected BaseRecyclerAdapter adapter;
    /**
     * The last page whose data was applied. It starts at 0, so a load-more before any data asks
     * for page 1, which the handler treats as a reset. Only a data message with a non-null list
     * moves it.
     */
    protected int currentPage;
    protected List<T> items;

    /**
     * The handler clears the list only when arg1 is 1, so this value must match that for a refresh
     * to start over.
     */
    protected int startPage = 1;
    protected int pageSize = 20;


    @Override
    public int getBitrate() {
        return R.layout.activity_list_xrecycler;
    }

    @Override
    public void getIp() {
        setupViews();
        requestData();
    }

    @Override
    protected void initViews() {
        setupTitleBar(getTitleBar());
        items = new ArrayList<>();
        adapter = createAdapter(items);
        LayoutSizing.setupXRecyclerView(this, mRecyclerView, adapter, new XRecyclerView.LoadingListener() {
            @Override
            public void onLoadMore() {
                // With currentPage 2 this asks for page 3, and only a page-3 reply is accepted
                // while currentPage stays 2.
                requestPage(currentPage + 1);
            }

            @Override
            public void onRefresh() {
                //刷新
                requestData();
            }

        });
    }

    /**
     * Empties the list in place and pushes it to the adapter without touching currentPage, so a
     * later load-more still asks for currentPage + 1.
     */
    public void clearData() {
        items.clear();
        adapter.setItems(items);
        updateEmptyView();
    }

    /**
     * Chooses between the list and the empty layout from the adapter's count; with zero items only
     * the empty layout is visible.
     */
    private void updateEmptyView() {
        if (adapter.getItemCount() > 0) {
            mEmptyLayout.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        } else {
            mEmptyLayout.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        }
    }
    // what: 3839 = data loaded, 3838 = request failed; arg1 is the page
    private Handler handler = new Handler() {
        // new Handler() binds to the looper of the thread that built this activity, so replies are
        // applied on that thread.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                /*
                 * Data message
                 */
                case 3839: {
                    // First page: start over with an empty list
                    if (msg.arg1 == 1) {
                        // Ends the refresh spinner and turns load-more back on after requestData
                        // turned it off. The clear is wrapped in setClearDataing(true) and
                        // setClearDataing(false).
                        mRecyclerView.setClearDataing(true);
                        items.clear();
                        mRecyclerView.refreshComplete();
                        mRecyclerView.setLoadingMoreEnabled(true);
                        mRecyclerView.setClearDataing(false);
                    } else {
                        // Drops a reply for any page other than the next one, returning before the
                        // empty-state update. For example, a late page-2 reply after currentPage
                        // is already 2 is ignored.
                        if (currentPage != msg.arg1 - 1) {
                            return;
                        }
                        // Ends the load-more spinner and turns pull refresh back on after
                        // requestPage turned it off.
                        mRecyclerView.loadMoreComplete();
                        mRecyclerView.setPullRefreshEnabled(true);
                    }
                    List<T> list = null;
                    if (msg.obj != null) {
                        // currentPage moves only when a list arrived; a null list still ends the
                        // spinners and leaves the page count alone.
                        currentPage = msg.arg1;
                        int total = msg.arg2;
                        list = (List<T>) msg.obj;
                        items.addAll(list);
                        adapter.setItems(items);
                        HmLogger.logDebug(getClassTag(), "GET_SUCCESS:" + msg.arg1 + ",size=" + list.size());
                        // Compares arg2 with the size of this page alone. For example, 20 rows
                        // with total 20 clears the no-more flag, and 8 rows with total 20 sets it.
                        if (list.size() >= total) {
                            mRecyclerView.setNoMore(false);
                        } else {
                            mRecyclerView.setNoMore(true);
                        }
                    }
                    updateEmptyView();
                    //修改状态
                    if (mEmptyLayout.isShowing()) {
                        mEmptyLayout.setErrorType(3);
                    }
                }
                break;
                /*
                 * Error message
                 */
                case 3838: {
                    // As for data, a page-1 error is always handled; other pages must be the page
                    // after currentPage.
                    if (msg.arg1 != 1 && currentPage != msg.arg1 - 1) {
                        return;
                    }
                    // Both spinners stop and both gestures come back, since either request path
                    // may have turned one off; items and currentPage are kept.
                    mRecyclerView.refreshComplete();
                    mRecyclerView.loadMoreComplete();
                    mRecyclerView.setPullRefreshEnabled(true);
                    mRecyclerView.setLoadingMoreEnabled(true);

                    showErrorToast((String) msg.obj);
                    //修改状态
                    if (mEmptyLayout.isShowing()) {
                        mEmptyLayout.setErrorType(1);
                    }
                }
                break;
                default:
                    handleOtherMessage(msg);
                    break;
            }
        }
    };

    protected void handleOtherMessage(Message msg) {

    }

    /**
     * arg1 must be the failed page for the handler's page check to accept it; arg2 is ignored on
     * this path.
     */
    protected void sendErrorMessage(int arg1, int arg2, String errorMessage) {
        sendMessageWithData(handler, 3838, arg1, arg2, errorMessage, null);
    }

    /**
     * The handler drops the reply unless page is 1 or currentPage + 1; total goes in arg2.
     */
    protected void sendDataMessage(int page, int total, List<T> list) {
        sendMessageWithData(handler, 3839, page, total, list, null);
    }

    /**
     * Does nothing until both service and the bound empty layout exist. If DeviceChecks accepts
     * the code from getRequestType, load-more stays off until the page-1 reply or an error, and a
     * showing empty layout moves to type 2. Otherwise showSubmitFailure reports the code, the
     * refresh spinner stops and the empty layout gets type 5.
     */
    public void requestData() {
        if (service != null && mEmptyLayout != null) {
            HmLogger.logDebug(getClassTag(), "requestInfo:1");
            int type = getRequestType(startPage, pageSize);
            if (DeviceChecks.isNotSpecialState(type)) {
                //禁用上拉刷新
                mRecyclerView.setLoadingMoreEnabled(false);
                if (mEmptyLayout.isShowing()) {
                    mEmptyLayout.setErrorType(2);
                }
            } else {
                showSubmitFailure(type);
                mRecyclerView.refreshComplete();
                if (mEmptyLayout.isShowing()) {
                    mEmptyLayout.setErrorType(5);
                }
            }
        }
    }

    /**
     * Unlike requestData, this skips the mEmptyLayout check. An accepted code turns off pull
     * refresh until the page's reply. A rejected code stops only the load-more spinner and leaves
     * currentPage unchanged.
     */
    public void requestPage(int page) {
        if (service != null) {
            HmLogger.logDebug(getClassTag(), "requestInfo:" + page);
            int type = getRequestType(page, pageSize);
            if (DeviceChecks.isNotSpecialState(type)) {
                mRecyclerView.setPullRefreshEnabled(false);
            } else {
                showSubmitFailure(type);
                mRecyclerView.loadMoreComplete();
            }
        }
    }

    public abstract void setupViews();

    public abstract void setupTitleBar(TitleBar titleBar);


    public abstract BaseRecyclerAdapter createAdapter(List<T> list);

    /**
     * Receives the page and page size; the returned code selects the pending or failure branch.
     */
    public abstract int getRequestType(int requestPage, int pageSize);

}
