/*
 * Shows a paged grid of downloadable fonts, asking the service for list pages and marking which
 * fonts are stored locally or still downloading. Listener callbacks never touch views; each packs
 * its data into a Message for mHandler, which updates the adapter, the list and the empty layout
 * on the handler's thread. mAdapter is created in onViewClicked, so that must have run before most
 * handler cases or updateEmptyState can run. mLoading and mCurrentPage are shared by the request
 * methods and the handler: they block overlapping list requests and drop replies for a page no
 * longer wanted.
 */
package com.hm.live.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.GridView;

import butterknife.BindView;

import com.hm.live.R;
import com.hm.live.greendao.FontInfo;
import com.hm.live.service.SnService;
import com.hm.live.ui.adapter.FontAdapter;
import com.hm.live.ui.base.BaseFragment;
import com.hm.live.ui.widgets.EmptyLayout;
import com.hm.live.ui.widgets.swipy.SwipyRefreshLayout;

import app.adapter.OnItemActionListener;
import app.base2.BaseActivity2;
import app.listener.FontListListener;
import app.listener.FontListener;
import app.listener.FontListener2;
import app.listener.ListenerHub2;
import app.model3.IntentKey;
import app.net.task.SortKey;
import app.refresh.AlignMode;
import app.util3.DeviceChecks;
import app.util3.HmLogger;

import java.util.ArrayList;
import java.util.List;

public class FontListFragment extends BaseFragment implements FontListener2 ,FontListListener ,FontListener {

    @BindView(R.id.empty)
    EmptyLayout mEmptyLayout;

    @BindView(R.id.content_view)
    View mContentView;

    @BindView(R.id.refresh_layout)
    SwipyRefreshLayout mRefreshLayout;

    @BindView(R.id.gridView)
    GridView mGridView;

    @BindView(R.id.load_more_view)
    View mMoreView;



    FontAdapter mAdapter;
    List<FontInfo> mFonts = new ArrayList<>();
    /**
     * Read from saved state in onSaveState; when true, loadData forces two columns after
     * onViewClicked chose 2 or 4.
     */
    boolean mTwoColumns = false;
    /**
     * True while a list request is outstanding; both request methods return early while it is set,
     * and only the 254 and 255 handler cases or setSortOrder clear it.
     */
    private boolean mLoading;
    /**
     * Page last requested; starting at 0 means a pull before any load asks for page 1.
     */
    private int mCurrentPage = 0;
    /**
     * Callbacks carrying any other sort order are ignored, so only the current order's pages reach
     * the list.
     */
    private SortKey mSortOrder = SortKey.createTime;



    /**
     * Handler() binds to the creating thread's Looper, so callbacks from any thread are applied to
     * views here.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);

            switch (msg.what) {
                case 249: {// font failure: clear its state and show the message
                    // The font id comes in the Bundle under the id key, while the message text
                    // comes in obj.
                    String orderId = msg.getData().getString(IntentKey.id.getKey());
                    mAdapter.removeFontState(orderId);
                    String text = (String) msg.obj;
                    showToastText(text);

                    break;
                }
                case 251: {// font failure: clear its state and show the message
                    String orderId = msg.getData().getString(IntentKey.id.getKey());
                    mAdapter.removeFontState(orderId);
                    String text = (String) msg.obj;
                    showToastText(text);
                    break;
                }
                case 250: {
                    Object obj = msg.obj;
                    if (obj != null) {
                        String fontId = (String) obj;
                        mAdapter.markUnzipping(fontId);
                    }
                    break;
                }
                case 252: {
                    Object obj = msg.obj;
                    if (obj != null) {
                        String fontId = (String) obj;
                        mAdapter.markDownloaded(fontId);
                        if(service != null) {
                            service.loadLocalFonts();
                        }
                    }
                    break;
                }
                case 253: {// locally stored fonts
                    Object obj = msg.obj;
                    if (obj != null) {
                        List<FontInfo> fonts = (List<FontInfo>) obj;
                        mAdapter.setDownloadedFonts(fonts);
                        HmLogger.logDebug(getClassName(), "get db list=" + fonts.size());

                    }
                    break;
                }
                case 254: {// font list request failed
                    int startIndex = msg.arg1;
                    // arg1 holds the page the reply is for; a reply for any page but the one last
                    // requested is dropped.
                    if (mCurrentPage != startIndex) {
                        break;
                    }

                    mLoading = false;
                    // Steps back one page so the next pull retries it: page 3 fails, mCurrentPage
                    // becomes 2, and onRefresh asks for page 3 again.
                    mCurrentPage = startIndex - 1;
                    mRefreshLayout.setRefreshing(false);
                    String text = (String) msg.obj;
                    showToastText(text);

                    if (mEmptyLayout.isShowing()) {
                        mEmptyLayout.setErrorType(1);
                    }
                    break;
                }
                case 255: {// font list page received

                    int startIndex = msg.arg1;
                    if (mCurrentPage != startIndex) {
                        break;
                    }
                    Object obj = msg.obj;
                    if (obj != null) {
                        int pageSize = msg.arg2;
                        List<FontInfo> fonts = (List<FontInfo>) obj;
                        // Page 1 replaces the list, and later pages append to it.
                        if (startIndex == 1) {
                            mFonts.clear();
                        }
                        mFonts.addAll(fonts);
                        mAdapter.setItems(mFonts);
                        //if data is less than full-page data, prohibit pull-up-refreshing
                        if (fonts.size() >= pageSize) {
                            // With 20 requested, a full page of 20 keeps pulling and the more view
                            // on; 7 items hide the view and disable pulling.
                            mRefreshLayout.setEnabled(true);
                            mMoreView.setVisibility(View.VISIBLE);
                        } else {
                            mMoreView.setVisibility(View.GONE);
                            mRefreshLayout.setEnabled(false);
                        }

                        // Reloading local fonts brings a 253 message that marks which newly listed
                        // fonts are already downloaded.
                        if (service != null) {
                            service.loadLocalFonts();
                        }
                    }

                    mLoading = false;
                    mRefreshLayout.setRefreshing(false);
                    updateEmptyState();
                    if (mEmptyLayout.isShowing()) {
                        mEmptyLayout.setErrorType(3);
                    }
                    break;
                }
                case 248: {// download progress
                    String orderId = msg.getData().getString(IntentKey.id.getKey());
                    Integer process = (Integer) msg.obj;
                    mAdapter.setDownloadProgress(orderId, process);
                    break;
                }

                default:
                    break;
            }
        }
    };

    private void updateEmptyState() {
        // Toggles between the grid and the empty layout by adapter count, so it needs mAdapter to
        // exist.
        if (mAdapter.getCount() > 0) {
            mEmptyLayout.setVisibility(View.GONE);
            mContentView.setVisibility(View.VISIBLE);
        } else {
            mEmptyLayout.setVisibility(View.VISIBLE);
            mContentView.setVisibility(View.GONE);
        }
    }

    /**
     * Requests the given page unless there is no service or a request is in flight; mCurrentPage
     * moves only when the service accepts the request.
     */
    private void loadPage(int pageIndex) {


        if (service == null) {
            return;
        }

        if (mLoading) {
            return;
        }

        // 20 items per page in the current sort order, with no category.
        int result = service.requestFontList(pageIndex, 20, mSortOrder, null);
        if (DeviceChecks.isNotSpecialState(result)) {
            mLoading = true;
            mCurrentPage = pageIndex;
        } else {
            mRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onFonts(int startIndex, int pageSize, SortKey order, String category, List<FontInfo> fonts) {
        if (mSortOrder != order) { // results for another sort order are ignored
            return;
        }

        // startIndex travels in arg1 and pageSize in arg2, for the stale-page check and the
        // full-page test in case 255.
        sendMessage(mHandler, 255, startIndex, pageSize, fonts, null);
    }

    @Override
    public void onFontNames(int startIndex, int pageSize, SortKey order, String category, String names) {
        if (mSortOrder != order) { // results for another sort order are ignored
            return;
        }

        // Routed to the failure case, with the names string shown as the toast text.
        sendMessage(mHandler, 254, startIndex, pageSize, names, null);
    }

    /**
     * Clears the list and mLoading so loadFirstPage is not blocked by a request for the old order;
     * that request's reply is then dropped by the order check.
     */
    public void setSortOrder(SortKey order) {
        if (mSortOrder == order) {
            return;
        }
        mSortOrder = order;
        mFonts.clear();
        mAdapter.setItems(mFonts);
        updateEmptyState();
        mLoading = false;
        loadFirstPage();
    }

    @Override
    public void onFontNamed(FontInfo font, String text) {

        // Callbacks for a font without an id are dropped, since the adapter keys its states by id.
        if (font.getFontId() != null) {
            Bundle b = new Bundle( );
            b.putString(IntentKey.id.getKey(), font.getFontId());
            sendMessageWithData(mHandler, 249, text, b);
        }
    }

    /**
     * Like loadPage for page 1, but it also sets the empty layout's error type by whether the
     * service accepted the request.
     */
    public void loadFirstPage() {
        if (service == null) {
            return;
        }
        if (mLoading) {
            return;
        }
        int result = service.requestFontList(1, 20, mSortOrder, null);
        if (DeviceChecks.isNotSpecialState(result)) {
            mLoading = true;
            mCurrentPage = 1;
            if (mEmptyLayout.isShowing()) {
                mEmptyLayout.setErrorType(2);
            }
        } else {
            if (mEmptyLayout.isShowing()) {
                mEmptyLayout.setErrorType(1);
            }
        }
    }

    @Override
    public void onFontUpdated(FontInfo font, String description) {
        if (font.getFontId() != null) {
            sendObjectMessage(mHandler, 250, font.getFontId());
        }
    }

    @Override
    public void onFontsLoaded(List<FontInfo> fonts) {
        if (fonts != null) {
            sendObjectMessage(mHandler, 253, fonts);
        }
    }

    @Override
    public void onRelease() {
        // Unregisters first so no new callbacks arrive, then removeCallbacksAndMessages(null)
        // drops every queued message.
        ListenerHub2 hub2 = ListenerHub2.getInstance();
        hub2.unregister(this);
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public int getMenuId() {
        return R.layout.fragment_font_list;
    }


    @Override
    public void registerListeners( ) {
        ListenerHub2 hub2 = ListenerHub2.getInstance();
        hub2.register(this);
    }

    @Override
    public void loadData() {

        // Overrides the column count that onViewClicked set from the orientation.
        if (mTwoColumns) {
            mGridView.setNumColumns(2);
        }

        // Loads the first list page and the local fonts separately; both replies reach the adapter
        // through the handler.
        loadFirstPage();
        if(service != null) {
            service.loadLocalFonts();
        }
    }

    @Override
    public void onFontDefault(FontInfo font, String path) {
        if (font.getFontId() != null) {
            Bundle b = new Bundle( );
            b.putString(IntentKey.id.getKey(), font.getFontId());
            sendMessageWithData(mHandler, 251, path, b);
        }
    }

    @Override
    public void onViewClicked(View view) {
        // Creates the adapter that the handler and updateEmptyState depend on, over the same
        // mFonts list that case 255 refills.
        mAdapter = new FontAdapter(context, mFonts);
        // Four columns in landscape, two otherwise; the cast expects the host activity to be a
        // BaseActivity2.
        if (((BaseActivity2) getActivity()).isLandscape()) {
            mGridView.setNumColumns(4);
        } else {
            mGridView.setNumColumns(2);
        }
        mGridView.setAdapter(mAdapter);

        mAdapter.setOnItemActionListener(new OnItemActionListener() {
            @Override
            public void onItemClick(View v, int position, Object data) {
                FontInfo font = (FontInfo) data;
                if (service == null || font == null) {
                    return;
                }
                int result = service.downloadFont(font);
                // The item shows 0 progress only when the service accepts the download;
                // showSubmitTaskFailure is always handed the result.
                if (DeviceChecks.isNotSpecialState(result)) {
                    mAdapter.setDownloadProgress(font.getFontId(), 0);
                }
                showSubmitTaskFailure(result);
            }
        });

        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadFirstPage();
            }
        });
        mRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(AlignMode direction) {
                // A pull always asks for the page after the last one requested, which a failure
                // has already stepped back.
                loadPage(mCurrentPage + 1);
            }
        });
    }

    @Override
    public void onSaveState(Bundle state) {
        // mTwoColumns changes only when the direction key is present, so a bundle without it
        // leaves the current value.
        if (state.containsKey(IntentKey.direction.getKey())) {
            mTwoColumns = state.getBoolean(IntentKey.direction.getKey(), false);
        }
    }

    @Override
    public void onFontSized(FontInfo font, int loadingProgress) {
        if (font.getFontId() != null) {
            Bundle b = new Bundle( );
            b.putString(IntentKey.id.getKey(), font.getFontId());
            // Progress is boxed into obj as an Integer, which case 248 casts back.
            sendMessageWithData(mHandler, 248, loadingProgress, b);
        }
    }

    @Override
    public void onFontStyled(FontInfo font, String FontStyle) {
        if (font.getFontId() != null) {
            // Case 252 marks the font downloaded and reloads local fonts.
            sendObjectMessage(mHandler, 252, font.getFontId());
        }
    }
}
