/*
 * Shows a paged list of stream entries and returns the one the user taps to the caller as an
 * activity result. Pages of 20 are requested from the service. Replies come back through the
 * ScoreListener callbacks, which post them to the main-thread handler. The handler merges them
 * into the shared items list that backs the adapter. The page and loading fields gate requests so
 * a new one is not sent while another is pending, and a failed page rolls the counter back so it
 * is retried. Intent extras read in onNewIntent2 decide fullscreen mode, orientation and the title
 * bar colours.
 */
package com.hm.live.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import butterknife.BindView;

import com.hm.live.R;
import com.hm.live.service.SnService;
import com.hm.live.ui.adapter.SelectPushStreamListAdapter;
import com.hm.live.ui.widgets.EmptyLayout;
import com.hm.live.ui.widgets.MoreListView;

import java.util.ArrayList;
import java.util.List;

import app.adapter.OnItemActionListener;
import app.base2.TitleBarActivity;
import app.listener.EventDispatcher2;
import app.listener.ScoreListener;
import app.model3.IntentKey;
import app.model3.PhoneRotation;
import app.util2.ScreenUtils;
import app.util2.UrlUtils;
import app.util3.DeviceChecks;
import account.TimeRange;

public class SelectPublishAddrActivity extends TitleBarActivity implements ScoreListener {

    @BindView(R.id.listView)
    MoreListView mListView;
    @BindView(R.id.empty)
    EmptyLayout mEmptyLayout;
    /**
     * Backing list handed to the adapter; a reply for page 1 replaces its contents, later pages
     * append to it.
     */
    List<TimeRange> items = new ArrayList<TimeRange>();
    SelectPushStreamListAdapter adapter;
    /**
     * Set when a request is accepted and cleared when its reply or failure is handled; while set,
     * loadPage and loadFirstPage return without requesting.
     */
    private boolean loading;
    /**
     * Last page requested; replies whose arg1 differs are dropped, and load-more asks for page +
     * 1.
     */
    private int page = 0;
    boolean fullscreen;
    boolean landscape;

    /**
     * Shows the list when the adapter has rows and the empty layout otherwise, so exactly one of
     * the two is visible.
     */
    private void updateEmptyState() {
        if (adapter.getCount() > 0) {
            mEmptyLayout.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
        } else {
            mEmptyLayout.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        }
    }

    /**
     * Theme updates and the status bar are both switched off in fullscreen mode.
     */
    @Override
    protected boolean isThemeUpdatable() {
        return !fullscreen;
    }

    @Override
    protected boolean isStatusBarEnabled() {
        return !fullscreen;
    }

    private void loadPage(int page) {
        SnService service = this.service;
        if (service == null || loading) {
            return;
        }
        // The page number is stored only if the service accepts the request, so a rejected request
        // leaves page unchanged and the next load-more asks for the same page again.
        if (DeviceChecks.isNotSpecialState(service.requestPushStreamList(page, 20))) {
            this.loading = true;
            this.page = page;
        }
    }


    /**
     * Both callbacks only post to the handler, so list and view changes happen on the handler's
     * thread; 254 carries a failure with its message, 255 a loaded list.
     */
    @Override
    public void onScoreChanged(int type, int mode, String msg) {
        sendMessageWithData(handler, 254, type, mode, msg, null);
    }

    @Override
    public void onTimeRangesLoaded(int type, int mode, List<TimeRange> result) {
        sendMessageWithData(handler, 255, type, mode, result, null);
    }

    /**
     * Removes this activity from EventDispatcher2, undoing the registration done in getId.
     */
    @Override
    public void onCreate2() {
        EventDispatcher2.getInstance().removeListener(this);
    }

    /**
     * Returns the layout resource id used for this screen.
     */
    @Override
    public int getBitrate() {
        return R.layout.activity_listview_more;
    }

    @Override
    public void getId() {
        EventDispatcher2.getInstance().addListener(this);
    }

    @Override
    public void getIp() {
        loadFirstPage();
    }

    @Override
    protected void initViews() {
        getTitleBar().setTitleTag(R.string.title_select_publish_addr);
        // Fullscreen portrait use gets the dialog title bar colours and a dark back icon.
        if (fullscreen && !landscape) {
            getTitleBar().setTitleBarBackgroundColor(getResources().getColor(R.color.dialog_titlebarBgColor));
            getTitleBar().setTitleColor(getResources().getColor(R.color.dialog_titlebarTextcolor));
            getTitleBar().setLeftBtnImageRes(R.drawable.titlebar_ic_back_dark);
        }
        adapter = new SelectPushStreamListAdapter(this, items);
        mListView.setAdapter(adapter);
        // A tap returns the entry's subtitle as the name extra and its remark as the path extra
        // with RESULT_OK, then closes the list.
        adapter.setActivityListener(new OnItemActionListener() {

            @Override
            public void onItemClick(View view, int position, Object data) {
                TimeRange item = (TimeRange) data;
                Intent intent = new Intent();
                intent.putExtra(IntentKey.name.getKey(), item.getSubtitle());
                intent.putExtra(IntentKey.path.getKey(), item.getRemark());
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        // Tapping the empty layout retries from page 1.
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                loadFirstPage();
            }
        });
        mListView.setOnMoreListener(new MoreListView.OnMoreListener() {

            @Override
            public void onLoadMore() {
                loadPage(page + 1);
            }
        });
    }

    // Keeps only the entries whose path passes the URL check
    List<TimeRange> filterItems(List<TimeRange> data) {
        // Input order is kept, and an empty input gives an empty list.
        List<TimeRange> items = new ArrayList<>();
        for (TimeRange item : data) {
            if (!UrlUtils.isSupportedUrl(item.getRemark())) {
                continue;
            }
            items.add(item);
        }
        return items;
    }

    @Override
    public void onNewIntent2(Intent intent) {
        // Fullscreen defaults to off and landscape to on, so without extras neither the
        // orientation nor the window flags change.
        fullscreen = intent.getBooleanExtra(IntentKey.fullscreen.getKey(), false);
        landscape = intent.getBooleanExtra(IntentKey.direction.getKey(), true);
        if (fullscreen) {
            if (!landscape) {
                setRequestedOrientation(PhoneRotation.getDefault().getFlag());
            }
            ScreenUtils.setFullScreenFlags(getWindow());
        }
    }


    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 255: a page was loaded, 254: the request failed; arg1 carries the page number
            switch (msg.what) {
                case 255:
                    // A reply for a page other than the one last requested is stale and ignored.
                    if (page != msg.arg1) {
                        return;
                    }
                    mListView.onLoadComplete();
                    if (msg.obj != null) {
                        int count = msg.arg2;
                        List<TimeRange> data = (List<TimeRange>) msg.obj;
                        // Page 1 replaces the list so a reload from the empty layout does not
                        // duplicate rows.
                        if (page == 1) {
                            items.clear();
                        }
                        List<TimeRange> filterItems = filterItems(data);
                        items.addAll(filterItems);
                        adapter.setItems(items);
                        // The footer decision uses the unfiltered size against arg2: with arg2 of
                        // 20, a full 20-entry page keeps the footer for more, while 12 entries
                        // hide it, even if filtering removed some.
                        if (data.size() >= count) {
                            mListView.showFooter();
                        } else {
                            mListView.hideFooter();
                        }
                    }
                    loading = false;
                    updateEmptyState();
                    // The empty layout shows only when no rows are left after filtering; it then
                    // gets error type 3.
                    if (mEmptyLayout.isShowing()) {
                        mEmptyLayout.setErrorType(3);
                    }
                    break;
                case 254:
                    if (page != msg.arg1) {
                        return;
                    }
                    loading = false;
                    // Rolls page back one so the next load-more retries the failed page: a failure
                    // on page 3 sets page to 2, and page + 1 asks for 3 again.
                    page = msg.arg1 - 1;
                    mListView.onLoadComplete();
                    showErrorToast((String) msg.obj);
                    if (mEmptyLayout.isShowing()) {
                        mEmptyLayout.setErrorType(1);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Starts a fresh load and is called from getIp and the empty layout; it requests page 1 behind
     * the same guard as loadPage.
     */
    public void loadFirstPage() {
        SnService service = this.service;
        if (service == null || loading) {
            return;
        }
        // An accepted request sets error type 2 on a visible empty layout; a rejected one sets
        // type 1 and leaves loading and page unchanged.
        if (DeviceChecks.isNotSpecialState(service.requestPushStreamList(1, 20))) {
            this.loading = true;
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
