package com.hm.live.ui.fragment;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;

import com.hm.live.R;
import com.hm.live.a.ShowState;
import com.hm.live.d.ShowInfo;
import com.hm.live.e.ItemCallback;
import com.hm.live.e.ActionCallback;
import com.hm.live.e.ShowDataListener;
import com.hm.live.e.DataCallback;
import com.hm.live.e.StateCallback;
import app.events.EventBus;
import com.hm.live.e.ListResultCallback;
import org.webrtc.utils.Logger;
import com.hm.live.h.ResultCodeUtil;
import com.hm.live.ui.a.BaseFragment;
import com.hm.live.ui.adapter.ShowListAdapter;
import com.hm.live.ui.b.IntentKeys;
import app.feed.model.ShareType;
import com.hm.live.ui.e.ImageUtil;
import app.doodle.BitmapUtils;
import app.util2.ShareUtils;
import com.hm.live.ui.widgets.EmptyLayout;
import com.hm.live.ui.widgets.swipy.SwipyRefreshLayout;
import app.refresh.AlignMode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 精彩列表
 */
public class ShowFragment extends BaseFragment implements ListResultCallback,
        ItemCallback, ActionCallback, ShowDataListener, DataCallback, StateCallback {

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
    List items;
    int currentPage = 0;
    boolean loading = false;

    @Override
    public int getMenuId() {
        return R.layout.fragment_show;
    }

    @Override
    protected void initViews(View root) {
        getTitleBar().setRightButton(R.drawable.titlebar_ic_add, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // commitAllowingStateLoss does not throw after state is saved, but the transaction
                // can be lost if the activity is restored.
                fm.beginTransaction().replace(R.id.content_lyt, new PosterFragment())
                        .addToBackStack(PosterFragment.TAG)
                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                        .commitAllowingStateLoss();
            }
        });

        mRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(AlignMode id) {
                // Always reloads from page 1, whatever the refresh id.
                requestPage(1);
            }
        });
        // Pull-to-refresh stays off until updateEmptyView finds items.
        mRefreshLayout.setEnabled(false);

        items = new ArrayList();
        adapter = new ShowListAdapter(context, items);
        mListView.setAdapter(adapter);
        adapter.setOnItemClickListener(new ShowListAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position, long resourceNo) {
                Logger.debug(getLogTag(), "itemclick " + position);
                Bundle bundle = new Bundle();
                bundle.putLong(IntentKeys.id.getKey(), resourceNo);
                sendMessage(handler, 101, bundle);
            }
        });

        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Both retry targets reset to type 2 and reload page 1.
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

        setListListener(new ListListener() {
            @Override
            public void onListLoad(int currentPage) {
                requestPage(currentPage);
            }
        });
    }

    @Override
    public void loadData() {
        mEmptyLayout.setErrorType(2);
        requestPage(1);
    }

    @Override
    public void register() {
        EventBus.getInstance().register(this);
    }

    @Override
    public void unregister() {
        EventBus.getInstance().unregister(this);
        // Drops every queued message so none is handled after unregistering.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Created at field initialisation, so it exists before initViews wires listeners that post to
     * it.
     */
    private ShowHandler handler = new ShowHandler(this);

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 255:
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        final String shareType = data
                                .getStringExtra("SHARE_TYPE_KEY");
                        try {
                            // valueOf throws on a null or unknown name, and the cast throws on a
                            // wrong extra. Both are caught, so a bad result just skips sharing.
                            ShareType type = ShareType.valueOf(shareType);
                            ShowInfo info = (ShowInfo) data
                                    .getSerializableExtra(IntentKeys.serializable.getKey());
                            share(type, info);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
        }
    }

    /**
     * 分享
     *
     * @param type 类型
     */
    private void share(ShareType type, ShowInfo showInfo) {
        // Nothing is shared unless the info and its extras are present.
        if (showInfo != null && showInfo.getExtras() != null) {
            Bitmap bmp = null;
            if (ImageUtil.isCached(showInfo.getImageUrl())) {
                final File file = ImageUtil.getCachedFile(showInfo.getImageUrl());
                if (file != null && file.exists()) {
                    // 尝试读取缩略图
                    bmp = BitmapUtils.decodeFile(file.getAbsolutePath(), 1048576);
                }
            }
            // Falls back to the bundled image when nothing is cached, the file is gone, or
            // decoding yields null.
            if (bmp == null) {
                bmp = BitmapFactory.decodeResource(getResources(), R.drawable.show_default_bg);
            }
            Logger.info(getLogTag(), "share____type" + type + ",title=" + showInfo.getTitle()
                    + ",desc=" + showInfo.getDesc() + ",url="
                    + showInfo.getUrl() + ",bmp=" + (bmp == null ? "null" : "has"));
            ShareUtils.share(type, context, showInfo.getTitle(),
                    showInfo.getDesc(), showInfo.getUrl(), bmp);
        }

    }

    /**
     * The refresh layout is enabled only when the adapter has items.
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
    public void onListLoaded(int currentPage, int totalSize,
                             String lessonCode, String classCode, String appCode, List bookingLessons) {
        // Callbacks only post to handler with the data; views are not touched here.
        sendMessage(handler, 255, currentPage, totalSize, bookingLessons, null);
    }

    @Override
    public void onItemUpdated(String classCode, ShowInfo info) {
        sendMessage(handler, 246, info);
    }

    @Override
    public void onShareUrlReady(int currentPage, int totalSize, String classCode,
                                String lessonCode, String appCode, String shareurl) {
        sendMessage(handler, 254, shareurl);
    }

    @Override
    public void onEmpty(String classCode) {
        sendMessage(handler, 248);
    }

    @Override
    public void onPreview(String classCode, String appCode) {

    }

    @Override
    public void onItemSelected(ShowInfo showInfo) {
        sendMessage(handler, 251);
    }

    @Override
    public void onStatusChanged(String appCode, String status) {
        sendMessage(handler, 247, status);
    }

    @Override
    public void onFailure(String errorMsg) {

    }

    @Override
    public void onRestoreState(Bundle extras) {
    }

    @Override
    public void onItemLiked(String courseId, ShowInfo showInfo) {
        // Mutates the caller's ShowInfo before posting it. A null info throws here.
        showInfo.setCourseId(courseId);
        sendMessage(handler, 252, showInfo);
    }

    @Override
    public void onRefreshFailed(String result) {
        sendMessage(handler, 253, result);
    }

    @Override
    public void onDetailOpen(String courseId, ShowState showInfo) {
        Bundle bundle = new Bundle();
        // This key holds a String here but a long in item clicks, so readers must match the getter
        // to the message.
        bundle.putString(IntentKeys.id.getKey(), courseId);
        sendMessage(handler, 250, showInfo, bundle);
    }

    @Override
    public void onCommentPosted(String classCode, ShowState showState,
                                String content) {
        sendMessage(handler, 249, content);
    }

    @Override
    public void onSkip(String classCode, String actionId) {

    }

    @Override
    public void onNotice(String classCode, String msg) {

    }

    /**
     * Does nothing when api is null or a request is in flight. loading is cleared here only on
     * failure; on success it stays true, so later calls are ignored until it is cleared.
     */
    public void requestPage(int currentPage) {
        if (api != null && !loading) {
            Logger.debug(getLogTag(), "request info page=" + currentPage);
            loading = true;
            // Pages hold 30 entries each.
            int code = api.requestShowList(currentPage, 30, null, null,
                    null);
            // An error is shown only if the user is pulling to refresh or the empty layout is up
            // with no items. A failure during silent paging stays quiet.
            if (!ResultCodeUtil.isSuccess(code)) {
                loading = false;
                boolean isEmptyShowing = getItemCount() <= 0 && mEmptyLayout.isShowing();
                if (mRefreshLayout.isRefreshing() || isEmptyShowing) {
                    showError(code);
                }
                if (isEmptyShowing) {
                    mEmptyLayout.setErrorType(1);
                }
                mRefreshLayout.setRefreshing(false);
            } else {
                // With no items, a visible null layout is replaced by the empty layout, both set
                // to type 2.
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
