/*
 * Base activity for a list screen that loads in one request and replaces the whole list with each
 * result; a subclass supplies the title bar setup, the adapter and the request. getIp calls
 * setupViews and then requestData. Replies come back as handler messages posted by sendDataMessage
 * or sendErrorMessage, and any other message code goes to handleOtherMessage. The handler writes
 * to items and adapter, so initViews must have created them before any reply is handled.
 */
package com.hm.live.ui.base;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.hm.live.R;
import com.hm.live.ui.widgets.EmptyLayout;
import com.hm.live.ui.widgets.titlebar.TitleBar;

import java.util.ArrayList;
import java.util.List;

import app.base2.BaseRecyclerAdapter;
import app.base2.TitleBarActivity;

import app.util2.LayoutSizing;

import app.util3.DeviceChecks;
import app.util3.HmLogger;

public abstract class BaseRecyclerActivity<T> extends TitleBarActivity {

    @BindView(R.id.empty)
    protected EmptyLayout mEmptyLayout;
    @BindView(R.id.listView)
    protected RecyclerView mRecyclerView;

    protected BaseRecyclerAdapter adapter;
    /**
     * Stays one instance for the screen's life: data messages clear and refill it, then hand it to
     * the adapter again through setItems.
     */
    protected List<T> items;


    @Override
    public int getBitrate() {
        return R.layout.activity_list_recycler;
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
        LayoutSizing.setupLinearLayout(this, mRecyclerView, adapter);
    }



    /**
     * Shows exactly one of the two views based on the adapter's count, so it runs after setItems;
     * with zero items the empty layout shows and the list hides.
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
    // what: 3839 = data loaded, 3838 = request failed
    private Handler handler = new Handler() {
        // new Handler() binds to the looper of the thread that built this object, so replies are
        // applied on that thread.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                /*
                 * Data message
                 */
                case 3839: {
                    List<T> list = null;
                    // A null obj leaves items and adapter untouched, so the previous list stays on
                    // screen while the empty-state update below still runs.
                    if (msg.obj != null) {
                        list = (List<T>) msg.obj;
                        items.clear();
                        items.addAll(list);
                        adapter.setItems(items);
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
                    // The error path keeps the current items; only the toast and the empty layout
                    // state change.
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

    protected void sendErrorMessage(String errorMessage) {
        sendMessageWithObj(handler, 3838, errorMessage);
    }

    protected void sendDataMessage(List<T> list) {
        sendMessageWithObj(handler, 3839, list);
    }

    public Handler getHandler() {
        return handler;
    }

    /**
     * Does nothing until both service and the bound empty layout exist. The code from
     * getRequestType picks the branch: if DeviceChecks accepts it, a showing empty layout moves to
     * type 2 while the reply is awaited; otherwise showSubmitFailure reports the code and the
     * empty layout gets type 5.
     */
    public void requestData() {
        if (service != null && mEmptyLayout != null) {
            HmLogger.logDebug(getClassTag(), "requestInfo");
            int type = getRequestType();
            if (DeviceChecks.isNotSpecialState(type)) {
                if (mEmptyLayout.isShowing()) {
                    mEmptyLayout.setErrorType(2);
                }
            } else {
                showSubmitFailure(type);
                if (mEmptyLayout.isShowing()) {
                    mEmptyLayout.setErrorType(5);
                }
            }
        }
    }

    public abstract void setupViews();


    public abstract BaseRecyclerAdapter createAdapter(List<T> list);

    public abstract int getRequestType();

    public abstract void setupTitleBar(TitleBar titleBar);
}
