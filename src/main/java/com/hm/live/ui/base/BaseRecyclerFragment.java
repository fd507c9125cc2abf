/*
 * Base fragment for a paged list on an XRecyclerView with pull refresh and load-more. Refresh, a
 * tap on the empty layout and loadData all call requestData for page startPage, while load-more
 * asks for currentPage + 1. Results are posted through sendDataMessage or sendErrorMessage with
 * the page in arg1. The handler resets or appends items, moves currentPage forward and turns back
 * on the gestures a pending request turned off. onViewClicked creates items and adapter, so it
 * must run before any reply is handled.
 */
package com.hm.live.ui.base;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import butterknife.BindView;

import com.hm.live.R;
import com.hm.live.ui.widgets.EmptyLayout;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.base2.BaseRecyclerAdapter;

import app.util2.LayoutSizing;

import app.util3.DeviceChecks;
import app.util3.HmLogger;

public abstract class BaseRecyclerFragment<T> extends BaseFragment {

    @BindView(R.id.empty)
    protected EmptyLayout mEmptyLayout;
    @BindView(R.id.listView)
    protected XRecyclerView mRecyclerView;


    protected BaseRecyclerAdapter adapter;
    protected List<T> items;

    /**
     * The handler resets the list only when arg1 is 1, so a start page other than 1 would be
     * appended on refresh instead of cleared.
     */
    protected int startPage = 1;
    /**
     * The last page whose data was applied. It starts at 0, so a load-more before any data asks
     * for page 1, which the handler treats as a reset. It moves only when a data message carries a
     * non-null list.
     */
    protected int currentPage;
    /**
     * Passed unchanged to every getRequestType call, for the first page and for later pages.
     */
    protected int pageSize = 20;


    @Override
    public int getMenuId() {
        return R.layout.fragment_list_xrecycler;
    }

    /**
     * Runs setupViews and then the first request, for page startPage.
     */
    @Override
    public void loadData() {
        setupViews();
        requestData();
    }


    /**
     * Creates items and adapter and wires the list, its listeners and the empty layout before the
     * subclass hook runs.
     */
    @Override
    public void onViewClicked(View v) {
        items = new ArrayList<>();
        adapter = createAdapter(items);
        LayoutSizing.setupXRecyclerView(context, mRecyclerView, adapter, new XRecyclerView.LoadingListener() {
            @Override
            public void onLoadMore() {
                // With currentPage 3 this asks for page 4, and the handler accepts the reply only
                // while currentPage is still 3.
                requestPage(currentPage + 1);
            }

            @Override
            public void onRefresh() {
                requestData();
            }

        });
        // A tap on the empty layout retries from the first page.
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestData();
            }
        });
        initExtraViews(v);

    }

    public abstract void initExtraViews(View v);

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
        // new Handler() binds to the looper of the thread that built this fragment, so replies are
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
                        // Drops replies for any other page. For example, a second page-2 reply
                        // after currentPage is already 2 fails 2 != 1 and returns before the
                        // empty-state update.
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
                        // A null list still ends the spinners but keeps currentPage and the items
                        // as they were.
                        currentPage = msg.arg1;
                        int total = msg.arg2;
                        list = (List<T>) msg.obj;
                        items.addAll(list);
                        adapter.setItems(items);
                        HmLogger.logDebug(getClassName(), "GET_SUCCESS:" + msg.arg1 + ",size=" + list.size());
                        // arg2 is compared with this page's size, not with items. A 20-item page
                        // with total 20 clears the no-more flag, while 12 items against total 20
                        // sets it.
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
                    // The same page rule as for data applies. A page-1 error is always handled.
                    // With currentPage 2, only a page-3 error among later pages is.
                    if (msg.arg1 != 1 && currentPage != msg.arg1 - 1) {
                        return;
                    }
                    // Ends both spinners and turns both gestures back on, because either
                    // requestData or requestPage may have turned one off. currentPage and items
                    // stay unchanged.
                    mRecyclerView.refreshComplete();
                    mRecyclerView.loadMoreComplete();
                    mRecyclerView.setPullRefreshEnabled(true);
                    mRecyclerView.setLoadingMoreEnabled(true);

                    showToastText((String) msg.obj);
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
     * arg1 must be the page that failed because the handler applies the same page check to it;
     * arg2 is not read on the error path.
     */
    protected void sendErrorMessage(int requestPage, int total, String errorMessage) {
        sendMessage(handler, 3838, requestPage, total, errorMessage, null);
    }

    /**
     * page must equal the requested page number, or the handler drops the reply; total goes in
     * arg2 and drives the no-more flag.
     */
    protected void sendDataMessage(int page, int total, List<T> list) {
        sendMessage(handler, 3839, page, total, list, null);
    }

    /**
     * Does nothing until both service and the bound empty layout exist. If DeviceChecks accepts
     * the code from getRequestType, load-more stays off until the page-1 reply or an error, and a
     * showing empty layout moves to type 2. Otherwise showSubmitTaskFailure reports the code, the
     * refresh spinner stops and the empty layout gets type 5.
     */
    public void requestData() {
        if (service != null && mEmptyLayout != null) {
            HmLogger.logDebug(getClassName(), "requestInfo:1");
            int type = getRequestType(startPage, pageSize);
            if (DeviceChecks.isNotSpecialState(type)) {
                //禁用上拉刷新
                mRecyclerView.setLoadingMoreEnabled(false);
                if (mEmptyLayout.isShowing()) {
                    mEmptyLayout.setErrorType(2);
                }
            } else {
                showSubmitTaskFailure(type);
                mRecyclerView.refreshComplete();
                if (mEmptyLayout.isShowing()) {
                    mEmptyLayout.setErrorType(5);
                }
            }
        }
    }

    /**
     * Unlike requestData, this does not check mEmptyLayout. An accepted code turns off pull
     * refresh while the page is pending, and the matching data or error message turns it back on.
     * A rejected code only stops the load-more spinner, and currentPage does not change.
     */
    private void requestPage(int page) {
        if (service != null) {
            HmLogger.logDebug(getClassName(), "requestInfo:" + page);
            int type = getRequestType(page, pageSize);
            if (DeviceChecks.isNotSpecialState(type)) {
                mRecyclerView.setPullRefreshEnabled(false);
            } else {
                showSubmitTaskFailure(type);
                mRecyclerView.loadMoreComplete();
            }
        }
    }

    public abstract void setupViews();

    public abstract BaseRecyclerAdapter createAdapter(List<T> list);

    /**
     * Receives the page and page size; the returned code decides between the pending and failure
     * branches.
     */
    public abstract int getRequestType(int requestPage, int pageSize);

}
