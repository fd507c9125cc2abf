/*
 * Shows a paged list of users, either the following page or the followers page, as chosen by the
 * boolean flag extra. Requests for 10 users per page go out through service. Replies come back
 * through the listener callbacks registered with CircleEventBus, and each callback posts to
 * mHandler, which applies pages to mUsers and the adapter on the thread that built the activity.
 * mCurrentPage records the last page applied and drops replies that arrive out of order. Follow
 * and unfollow taps call service.changeFollow, and their outcome returns as a notice that reloads
 * the list from page 1.
 */
package com.hm.live.ui.activity.circle;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import butterknife.BindView;

import com.hm.live.R;
import com.hm.live.ui.adapter.circle.FollowUserAdapter;
import com.hm.live.ui.widgets.ConfirmDialog;
import com.hm.live.ui.widgets.EmptyLayout;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import app.adapter.OnItemActionListener;
import app.base2.TitleBarActivity;
import app.feed.model.FavoriteAction;
import app.feed.model.SelectableOption;
import app.listener.GroupListener;
import app.listener.ItemBatchListener;
import app.listener.CircleEventBus;
import app.listener.NoticeListener2;
import app.model3.IntentKey;
import app.util2.LayoutSizing;
import app.util3.DeviceChecks;
import app.util3.HmLogger;

import java.util.ArrayList;
import java.util.List;

public class FollowUserActivity extends TitleBarActivity implements GroupListener, ItemBatchListener, NoticeListener2 {

    @BindView(R.id.listView)
    XRecyclerView mRecyclerView;
    @BindView(R.id.empty)
    EmptyLayout mEmptyLayout;

    /**
     * Decides which request method and which callback pair are used. It is read from the intent in
     * onNewIntent2, and initViews and initData both read it, so it must be set before they run.
     */
    boolean mIsFollowPage;
    FollowUserAdapter mAdapter;

    /**
     * The same list instance is handed to the adapter in initViews, and the page handler clears
     * and appends to it in place.
     */
    private List<SelectableOption> mUsers;
    /**
     * Starts at 0 and is set only when a page with data is applied; load-more asks for this value
     * plus one.
     */
    private int mCurrentPage;

    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, so
     * every case below runs there and may touch views.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {

                // list request failed
                case 254:
                    // Stale failures are ignored. A failure counts only for a page-1 refresh or
                    // the page right after the last one loaded. For example, with mCurrentPage 2,
                    // only a page-1 or page-3 failure resets the loading state.
                    int page = msg.arg1;
                    if (page != 1 && mCurrentPage != page - 1)
                        return;

                    // Both the refresh and load-more indicators are stopped and both gestures are
                    // re-enabled, undoing whichever of refreshData or requestPage turned one of
                    // them off.
                    mRecyclerView.refreshComplete();
                    mRecyclerView.loadMoreComplete();
                    mRecyclerView.setPullRefreshEnabled(true);
                    mRecyclerView.setLoadingMoreEnabled(true);
                    showErrorToast((String) msg.obj);

                    // The error type is switched only while the empty layout is visible, so a
                    // populated list is left alone.
                    if (mEmptyLayout.isShowing()) {
                        mEmptyLayout.setErrorType(1);
                    }
                    break;
                // list page loaded
                case 255:
                    page = msg.arg1;
                    // A page-1 result replaces the list. Old entries are cleared while the
                    // recycler's clearing flag is raised, and load-more, which refreshData turned
                    // off, is enabled again.
                    if (page == 1) {
                        mRecyclerView.setClearDataing(true);
                        mUsers.clear();
                        mRecyclerView.refreshComplete();
                        mRecyclerView.setLoadingMoreEnabled(true);
                        mRecyclerView.setClearDataing(false);
                    } else {
                        // A later page is applied only if it directly follows mCurrentPage. For
                        // example, with mCurrentPage 3, a late page-3 reply is dropped and page 4
                        // is appended.
                        if (mCurrentPage != page - 1)
                            return;

                        mRecyclerView.loadMoreComplete();
                        mRecyclerView.setPullRefreshEnabled(true);
                    }

                    // A null payload still finishes the indicators above but leaves mCurrentPage
                    // and the list unchanged.
                    if (msg.obj != null) {
                        mCurrentPage = page;
                        int size = msg.arg2;
                        List<SelectableOption> users = (List<SelectableOption>) msg.obj;
                        mUsers.addAll(users);
                        mAdapter.setItems(mUsers);

                        HmLogger.logDebug(getClassTag(), "GET_SUCCESS:" + page + ",size=" + users.size());
                        // msg.arg2 is read as the expected page size. With 10 expected, 10
                        // received keeps load-more open, while 7 received marks the list as ended.
                        if (users.size() >= size) {
                            mRecyclerView.setNoMore(false);
                        } else {
                            mRecyclerView.setNoMore(true);
                        }

                    }

                    // Runs after every accepted page, so an empty page-1 result switches to the
                    // empty layout.
                    updateEmptyView();
                    if (mEmptyLayout.isShowing()) {
                        mEmptyLayout.setErrorType(3);
                    }

                    break;

                // follow state changed
                case 253:
                    // The list is re-requested from page 1 at once, while the loading indicator
                    // shown for the follow action stays up for one more second.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoading();
                        }
                    }, 1000);
                    refreshData();
                    break;
                // follow state change failed
                case 252:
                    // On a failed follow change the indicator is cleared right away and the error
                    // text carried by the notice is shown.
                    dismissLoading();
                    showErrorToast((String) msg.obj);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Shows exactly one of the list and the empty layout, chosen by the adapter's item count.
     */
    private void updateEmptyView() {
        if (mAdapter.getItemCount() > 0) {
            mEmptyLayout.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        } else {
            mEmptyLayout.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Requests the next page for load-more. Pull-to-refresh stays off until the handler turns it
     * back on, on success or on failure.
     */
    private void requestPage(int page) {
        if (service == null)
            return;

        int pageCount = 10;
        HmLogger.logDebug(getClassTag(), "requestInfo:" + page);

        int errorCode;
        if (mIsFollowPage) {
            errorCode = service.requestFollowingList(page, pageCount);
        } else {
            errorCode = service.requestFollowerList(page, pageCount);
        }
        // When the request is refused, the failure is shown and the load-more is completed.
        if (DeviceChecks.isNotSpecialState(errorCode)) {
            mRecyclerView.setPullRefreshEnabled(false);
        } else {
            showSubmitFailure(errorCode);
            mRecyclerView.loadMoreComplete();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_list_xrecycler;
    }


    @Override
    public void unregisterListeners() {
        CircleEventBus.getInstance().unregister(this);

    }

    @Override
    public void registerListeners() {
        CircleEventBus.getInstance().register(this);
    }

    @Override
    public void initData() {
        // The title string follows the page type; refreshData then loads page 1.
        if (mIsFollowPage) {
            getTitleBar().setTitleTag(R.string.title_guanzhu);
        } else {
            getTitleBar().setTitleTag(R.string.title_beiguanzhu);
        }

        refreshData();
    }

    @Override
    protected void initViews() {
        // Tapping the empty layout retries the page-1 load.
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshData();
            }
        });

        mUsers = new ArrayList<SelectableOption>();
        mAdapter = new FollowUserAdapter(this, mUsers);
        mAdapter.setEditMode(mIsFollowPage);

        LayoutSizing.setupXRecyclerView(this, mRecyclerView, mAdapter, new XRecyclerView.LoadingListener() {

            @Override
            public void onRefresh() {
                refreshData();
            }

            @Override
            public void onLoadMore() {
                // Load-more asks for the page after the last one applied.
                requestPage(mCurrentPage + 1);
            }
        });

        mAdapter.setActivityListener(new OnItemActionListener() {
            @Override
            public void onItemClick(View view, int position, Object data) {
                SelectableOption user = (SelectableOption) data;
                int vid = view.getId();
                // A tap on the photo opens UserActivity, passing label as the name extra, name as
                // the id extra and value as the url extra.
                if (vid == R.id.item_photo) {
                    Intent intent = new Intent(FollowUserActivity.this, UserActivity.class);
                    intent.putExtra(IntentKey.name.getKey(), user.getLabel());
                    intent.putExtra(IntentKey.id.getKey(), user.getName());
                    intent.putExtra(IntentKey.url.getKey(), user.getValue());
                    // On the following page the flag extra is always true; on the followers page
                    // it carries the row's enabled state.
                    if (mIsFollowPage) {
                        intent.putExtra(IntentKey.flag.getKey(), true);
                    } else {
                        intent.putExtra(IntentKey.flag.getKey(), user.isEnabled());
                    }
                    startActivity(intent);
                } else if (vid == R.id.item_btn) {
                    // On the following page an unfollow needs confirmation. The row's user is
                    // passed as popup data and reaches onConfirm.
                    if (mIsFollowPage) {
                        if (service == null)
                            return;

                        showPopupWithData(getString(R.string.cancel_follow_tip, user.getLabel()), user);
                    } else {
                        // On the followers page the button acts directly: an enabled row sends
                        // Cancel, any other row sends Add. The result returns through
                        // onNoticeChanged or onNoticeEvent.
                        if (user.isEnabled()) {
                            if (service == null)
                                return;

                            int errorCode = service.changeFollow(user.getName(), FavoriteAction.Cancel);
                            if (DeviceChecks.isNotSpecialState(errorCode)) {
                                showLoading();
                            } else {
                                showSubmitFailure(errorCode);
                            }
                        } else {
                            if (service == null)
                                return;

                            int errorCode = service.changeFollow(user.getName(), FavoriteAction.Add);
                            if (DeviceChecks.isNotSpecialState(errorCode)) {
                                showLoading();
                            } else {
                                showSubmitFailure(errorCode);
                            }
                        }
                    }
                }
            }
        });

        setPopupCallback(new ConfirmDialog.ConfirmListener() {

            @Override
            public void onConfirm(Dialog dialog, Object data) {
                // The dialog is closed first, and then the unfollow is sent for the user carried
                // as data.
                dialog.cancel();
                if (data instanceof SelectableOption) {
                    SelectableOption user = (SelectableOption) data;
                    int errorCode = service.changeFollow(user.getName(), FavoriteAction.Cancel);
                    if (DeviceChecks.isNotSpecialState(errorCode)) {
                        showLoading();
                    } else {
                        showSubmitFailure(errorCode);
                    }
                }
            }

            @Override
            public void onCancel(Dialog dialog, Object data) {
                dialog.cancel();
            }

        });
    }

    @Override
    public void onNewIntent2(Intent intent) {
        // When the flag extra is missing it reads as false, which gives the followers page.
        mIsFollowPage = intent.getBooleanExtra(IntentKey.flag.getKey(), false);
    }

    @Override
    public void onTextReceived(int errorCode, int action, String value) {
        // Followers replies arrive through this pair of callbacks, so they are ignored on the
        // following page; the group pair below is the mirror case.
        if (mIsFollowPage)
            return;

        // The handler reads msg.arg1 of this message as the page number.
        sendMessageWithData(mHandler, 254, errorCode, action, value, null);
    }

    @Override
    public void onItemsReceived(int errorCode, int action, int pageSize, List<SelectableOption> items) {
        if (mIsFollowPage)
            return;

        sendMessageWithData(mHandler, 255, errorCode, action, items, null);

    }

    @Override
    public void onGroupMessage(int errorCode, int action, String value) {
        if (!mIsFollowPage)
            return;

        sendMessageWithData(mHandler, 254, errorCode, action, value, null);
    }

    @Override
    public void onGroupsLoaded(int errorCode, int action, int pageSize, List<SelectableOption> items) {
        if (!mIsFollowPage)
            return;

        sendMessageWithData(mHandler, 255, errorCode, action, items, null);
    }

    @Override
    public void onNoticeEvent(String userId, FavoriteAction favorite, String error) {
        // A failed follow change, for any user, is posted as 252 with its error text.
        sendMessageWithObj(mHandler, 252, error);
    }

    @Override
    public void onNoticeChanged(String userId, FavoriteAction favorite) {
        // A successful follow change, for any user, posts 253, which reloads the whole list.
        sendMessageWithObj(mHandler, 253, userId);
    }

    /**
     * Reloads from page 1 with 10 items per page. It returns early while service or the bound
     * empty layout is still null.
     */
    public void refreshData() {
        if (service == null || mEmptyLayout == null)
            return;

        int pageCount = 10;
        int page = 1;
        HmLogger.logDebug(getClassTag(), "requestInfo:" + page);
        int errorCode;
        if (mIsFollowPage) {
            errorCode = service.requestFollowingList(page, pageCount);
        } else {
            errorCode = service.requestFollowerList(page, pageCount);
        }
        if (DeviceChecks.isNotSpecialState(errorCode)) {
            // Load-more is off while page 1 is pending, and the handler's page-1 branch turns it
            // back on.
            mRecyclerView.setLoadingMoreEnabled(false);
            if (mEmptyLayout.isShowing()) {
                mEmptyLayout.setErrorType(2);
            }
        } else {
            // A refused request ends the pull-refresh animation straight away.
            showSubmitFailure(errorCode);
            mRecyclerView.refreshComplete();
            if (mEmptyLayout.isShowing()) {
                mEmptyLayout.setErrorType(5);
            }
        }
    }
}
