/*
 * Shows a paged list of recommended feed records and keeps it in step with replies from the shared
 * service. refreshData asks for page 1 and loadPage for the next page, both with a size of 10. The
 * service reports back through the listener callbacks, which only post a message code to the
 * handler, so the list, adapter and recycler view change on the main thread. onViewClicked builds
 * the items list the handler works on, so it must run before any reply arrives. registerListeners
 * and onRelease add and remove this fragment from the same three registries as a pair.
 */
package com.hm.live.ui.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import butterknife.BindView;

import com.hm.live.R;
import com.hm.live.ui.activity.circle.CommentsActivity;
import com.hm.live.ui.activity.circle.PhotosActivity;
import com.hm.live.ui.activity.circle.UserActivity;
import com.hm.live.ui.activity.circle.VideoPlayerActivity;
import com.hm.live.ui.adapter.circle.CircleAdapter;
import com.hm.live.ui.base.BaseFragment;
import com.hm.live.ui.widgets.ConfirmDialog;
import com.hm.live.ui.widgets.EmptyLayout;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import app.feed.model.CommentRecord;
import app.feed.model.FavoriteAction;
import app.feed.model.MediaRecord;
import app.feed.model.MessageCategory;
import app.feed.model.ShareType;
import app.feed.model.TradeScope;

import app.adapter.BooleanProvider;
import app.adapter.OnItemActionListener;

import app.model3.ChannelCategory;
import app.model3.IntentKey;
import app.model3.ActionCode;

import app.listener.ConfigListener;
import app.listener.CountListener2;
import app.listener.FlagEventListener;
import app.listener.FlagListener;
import app.listener.GiftListenerRegistry;
import app.listener.GroupListener2;
import app.listener.HandlerListener;
import app.listener.IndexListener;
import app.listener.IndexedListener;
import app.listener.ListenerRegistry;
import app.listener.CircleEventBus;
import app.listener.NoticeListener2;
import app.listener.PositionListener;
import app.listener.RankListener;
import app.listener.Refreshable;
import app.listener.ResultListener;

import app.manager.IntentHelper;

import app.publish.ShareTypeUtils;

import app.util2.LayoutSizing;
import app.util2.LiveUtils;

import app.util3.DeviceChecks;
import app.util3.HmLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * Most callbacks only turn an event into a handler message code; those with empty bodies ignore
 * their event.
 */
public class RecommendFragment extends BaseFragment implements FlagEventListener, RankListener, BooleanProvider, IndexedListener, GroupListener2, NoticeListener2, Refreshable, IndexListener, HandlerListener, ResultListener, ConfigListener, CountListener2, FlagListener, PositionListener {

    /**
     * These three fields are set by RecommendFragment_ViewBinding and nulled by its unbind, so
     * code that runs after unbinding must not touch them; refreshData checks the empty layout for
     * this reason.
     */
    @BindView(R.id.recycleview)
    XRecyclerView mRecyclerView;
    @BindView(R.id.empty)
    EmptyLayout mEmptyLayout;
    @BindView(R.id.page_layout)
    View mPageLayout;

    /**
     * Returns the layout resource for this fragment's view.
     */
    @Override
    public int getMenuId() {
        return R.layout.fragment_recommend;
    }

    CircleAdapter adapter;
    /**
     * Read from the state bundle by onSaveState. When false, every refreshComplete and
     * setPullRefreshEnabled(true) call below is skipped and setup turns the gesture off.
     */
    boolean pullRefreshEnabled = true;
    /**
     * Shared with the adapter. Pages are appended in order, and a page-1 reply clears it first. It
     * stays null until onViewClicked runs.
     */
    private List<MediaRecord> items;
    /**
     * The record whose menu was opened last, read when the menu result comes back in
     * onActivityResult.
     */
    private MediaRecord selectedItem;
    /**
     * The last page applied, starting at 0, so the first load-more asks for page 1. Replies are
     * accepted only for page 1 or currentPage + 1.
     */
    private int currentPage;
    /**
     * Used as the adapter filter and passed to the comments screen; nothing in this class changes
     * it.
     */
    MessageCategory listType = MessageCategory.All;

    /**
     * Shows either the empty layout or the list, depending on whether the adapter has rows. Each
     * page reply calls it, so an empty first page shows the empty layout.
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

    @Override
    public void onConfigChanged(int i, String str, String str2) {
    }

    /**
     * Must pair with registerListeners, so the fragment is removed from the same three registries
     * it joined.
     */
    @Override
    public void onRelease() {
        GiftListenerRegistry.getInstance().unregister(this);
        CircleEventBus.getInstance().unregister(this);
        ListenerRegistry.getInstance().removeListener(this);
    }

    @Override
    public void registerListeners() {
        GiftListenerRegistry.getInstance().register(this);
        CircleEventBus.getInstance().register(this);
        ListenerRegistry.getInstance().addListener(this);
    }

    // Request results arrive from background callbacks and are applied here on the main thread.
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            // Counts the records skipped by the thumb-up searches, so at a match it equals that
            // record's index in items, which is the row passed to notifyItemChanged. Example: a
            // match on the third record gives i = 2.
            int i = 0;
            super.handleMessage(message);
            // obj carries an id or a text. For page replies, arg1 is the page and arg2 the
            // requested size.
            switch (message.what) {
                case 242:
                    ((Integer) message.obj).intValue();
                    break;
                case 243:
                    dismissLoadingDialog();
                    // The boxed id posted by onTradeThumbsUp.
                    int tradeThumbsUpId = (Integer) message.obj;
                    for (MediaRecord record : items) {
                        // Only trade-scope records match, so at most the first trade record with
                        // that id changes, even though onFlagEvent posts the same id for both
                        // scopes.
                        if (record.getScope() == TradeScope.Trade && record.getId() == tradeThumbsUpId) {
                            record.setThumbsUped(true);
                            // The counter is raised locally, so the row updates without reloading
                            // the page.
                            record.setThumbsUp(record.getThumbsUp() + 1);
                            mRecyclerView.notifyItemChanged(i);
                            // Stopping at the first match also keeps i at that record's position.
                            break;
                        } else {
                            i++;
                        }
                    }
                    break;
                case 244:
                    // The id of a deleted trade-scope record, posted by onCountChanged.
                    int removedTradeId = (Integer) message.obj;
                    for (MediaRecord record : items) {
                        if (record.getScope() == TradeScope.Trade && record.getId() == removedTradeId) {
                            // The remove is followed at once by break, because going on with a
                            // for-each over an ArrayList after removing from it throws
                            // ConcurrentModificationException.
                            items.remove(record);
                            // Pushes the shortened list back to the adapter so the row disappears.
                            adapter.setItems(items);
                            break;
                        }
                    }
                    // The loading dialog, shown when the delete request was accepted, is closed
                    // whether or not a record matched.
                    dismissLoadingDialog();
                    break;
                case 245:
                    showToastResWithArgs(R.string.toast_success_submit, 1);
                    break;
                case 246:
                    refreshData();
                    break;
                case 248:
                    dismissLoadingDialog();
                    showToastText((String) message.obj);
                    break;
                case 249:
                    // Like code 244 but for common-scope records, posted by onIndexChanged.
                    int removedCommonId = (Integer) message.obj;
                    for (MediaRecord record : items) {
                        if (record.getScope() == TradeScope.Common && record.getId() == removedCommonId) {
                            items.remove(record);
                            adapter.setItems(items);
                            break;
                        }
                    }
                    dismissLoadingDialog();
                    break;
                case 250:
                    // Code 250 comes from the favorite-change callbacks; the whole list is
                    // reloaded from page 1 rather than patched.
                    refreshData();
                    break;
                case 251:
                    ((Integer) message.obj).intValue();
                    break;
                case 252:
                    dismissLoadingDialog();
                    showToastText((String) message.obj);
                    break;
                case 253:
                    dismissLoadingDialog();
                    // Like code 243 but for common-scope records. Only one case runs per message,
                    // so i starts at 0 here too.
                    int commonThumbsUpId = (Integer) message.obj;
                    for (MediaRecord record : items) {
                        if (record.getScope() == TradeScope.Common && record.getId() == commonThumbsUpId) {
                            record.setThumbsUped(true);
                            record.setThumbsUp(record.getThumbsUp() + 1);
                            mRecyclerView.notifyItemChanged(i);
                            break;
                        } else {
                            i++;
                        }
                    }
                    break;
                case 254:
                    // The page whose request failed, set by onPositionText.
                    int failedPage = message.arg1;
                    // A failure is applied only for page 1 or the page right after currentPage;
                    // any other failure is a late one and leaves the loading state alone. Example:
                    // with currentPage 2, a failure for page 3 is applied and one for page 2 is
                    // dropped.
                    if (currentPage != failedPage - 1 && failedPage != 1) {
                        return;
                    }
                    // Both indicators are closed and both gestures re-enabled, since refreshData
                    // turned load-more off and loadPage turned pull-to-refresh off while waiting.
                    mRecyclerView.loadMoreComplete();
                    if (pullRefreshEnabled) {
                        mRecyclerView.refreshComplete();
                        mRecyclerView.setPullRefreshEnabled(true);
                    }
                    mRecyclerView.setLoadingMoreEnabled(true);
                    showToastText((String) message.obj);
                    // Error type 1 is set only when the list is empty; a list that already has
                    // rows keeps them, and only the toast reports the failure.
                    if (mEmptyLayout.isShowing()) {
                        mEmptyLayout.setErrorType(1);
                        break;
                    }
                    break;
                case 255:
                    // The page this reply is for, from onPositionList.
                    int loadedPage = message.arg1;
                    // A page-1 reply replaces the list. The clearing flag is set only around
                    // items.clear(), and both gestures are released.
                    if (loadedPage == 1) {
                        mRecyclerView.setClearDataing(true);
                        items.clear();
                        if (pullRefreshEnabled) {
                            mRecyclerView.refreshComplete();
                        }
                        mRecyclerView.setLoadingMoreEnabled(true);
                        mRecyclerView.setClearDataing(false);
                    } else if (currentPage != loadedPage - 1) {
                        return;
                    } else {
                        mRecyclerView.loadMoreComplete();
                        if (pullRefreshEnabled) {
                            mRecyclerView.setPullRefreshEnabled(true);
                        }
                    }
                    // A null list still closes the indicators above and updates the empty view,
                    // but keeps currentPage and the rows as they were.
                    if (message.obj != null) {
                        // currentPage advances only when rows arrived, so the next load-more asks
                        // for loadedPage + 1.
                        currentPage = loadedPage;
                        int pageSize = message.arg2;
                        List list = (List) message.obj;
                        items.addAll(list);
                        adapter.setFilterType(listType);
                        adapter.setItems(items);
                        HmLogger.logDebug(getClassName(), "GET_SUCCESS:" + loadedPage + ",type=" + listType + ",size=" + list.size());
                        // A page shorter than the requested size is taken as the last one.
                        // Example: size 10 with 7 rows ends paging; exactly 10 rows leaves
                        // load-more open, and an empty next page then ends it.
                        if (list.size() < pageSize) {
                            mRecyclerView.setNoMore(true);
                        } else {
                            mRecyclerView.setNoMore(false);
                        }
                    }
                    // This runs before the isShowing check, so the check sees the new item count.
                    updateEmptyView();
                    if (mEmptyLayout.isShowing()) {
                        mEmptyLayout.setErrorType(3);
                        break;
                    }
                    break;
            }
        }
    };

    /**
     * Code 252 closes the loading dialog and shows the text as a toast.
     */
    @Override
    public void onFlagChanged(int i, String str) {
        sendObjectMessage(handler, 252, str);
    }

    /**
     * The int is taken as the id of a deleted common-scope record.
     */
    @Override
    public void onIndexChanged(int i) {
        sendObjectMessage(handler, 249, i);
    }

    /**
     * Code 248 closes the loading dialog and shows the error text.
     */
    @Override
    public void onCodeReceived(int i, String str) {
        sendObjectMessage(handler, 248, str);
    }

    @Override
    public void onHandleTriple(String str, String str2, String str3) {
    }

    /**
     * Always false, because isAutoLoadEnabled returns a constant.
     */
    @Override
    public boolean isChecked() {
        return isAutoLoadEnabled();
    }

    @Override
    public void onResultMessage(int i, String str, String str2) {
    }

    /**
     * Entry point for a trade-scope thumb-up reply; onFlagEvent also calls it.
     */
    public void onTradeThumbsUp(int id) {
        sendObjectMessage(handler, 243, id);
    }

    @Override
    public void onResult(CommentRecord repliesData) {
        sendObjectMessage(handler, 251, repliesData.getInfoId());
    }

    @Override
    public void onHandleText(String str) {
    }

    /**
     * Handled like onCodeReceived: the dialog closes and the text is shown.
     */
    @Override
    public void onIndexText(int i, String message) {
        sendObjectMessage(handler, 248, message);
    }

    @Override
    public void onIndexedNamed(int i, FavoriteAction favoriteAction, String str) {
    }

    /**
     * Any favorite change, whatever the action, leads to a full reload through code 250;
     * onGroupChanged, onNoticeChanged and onRankChanged do the same.
     */
    @Override
    public void onIndexedChanged(int i, FavoriteAction favoriteAction) {
        sendEmptyMessage(handler, 250);
    }

    @Override
    public void onGroupNamed(String str, FavoriteAction favoriteAction, String str2) {
    }

    @Override
    public void onGroupChanged(String str, FavoriteAction favoriteAction) {
        sendEmptyMessage(handler, 250);
    }

    @Override
    public void onNoticeChanged(String str, FavoriteAction favoriteAction) {
        sendEmptyMessage(handler, 250);
    }

    @Override
    public void onRankChanged(int i, FavoriteAction favoriteAction) {
        sendEmptyMessage(handler, 250);
    }

    @Override
    public void onRankEvent(int i, FavoriteAction favoriteAction, String str) {
    }

    @Override
    public void onNoticeEvent(String str, FavoriteAction favoriteAction, String str2) {
    }

    @Override
    public void onConfigLoaded(CommentRecord repliesData) {
        sendObjectMessage(handler, 242, repliesData.getInfoId());
    }

    /**
     * The int is the id of a deleted trade-scope record, applied by code 244.
     */
    @Override
    public void onCountChanged(int id) {
        sendObjectMessage(handler, 244, id);
    }

    /**
     * Counterpart of onTradeThumbsUp for common-scope records.
     */
    public void onCommonThumbsUp(int id) {
        sendObjectMessage(handler, 253, id);
    }

    /**
     * Both registries report a thumb-up through this one method (FlagEventListener for circle
     * posts, FlagListener for trade posts), so both cases get the id; each matches it only
     * against records of its own scope.
     */
    @Override
    public void onFlagEvent(int id) {
        onCommonThumbsUp(id);
        onTradeThumbsUp(id);
    }

    /**
     * page and size become arg1 and arg2 of code 255; the list travels as obj and may be null.
     */
    @Override
    public void onPositionList(int page, int size, List<MediaRecord> list) {
        sendMessage(handler, 255, page, size, list, null);
    }

    /**
     * A failed page request; arg1 lets the handler drop late failures.
     */
    @Override
    public void onPositionText(int page, int size, String message) {
        sendMessage(handler, 254, page, size, message, null);
    }

    /**
     * Loading always starts again from page 1.
     */
    @Override
    public void loadData() {
        refreshData();
    }

    @Override
    public void refresh2() {
    }

    /**
     * Requests page i with a size of 10. It does nothing when service is null.
     */
    private void loadPage(int i) {
        if (service != null) {
            HmLogger.logDebug(getClassName(), "requestInfo:" + i);
            int result = service.requestRecommendList(i, 10);
            // An accepted request turns pull-to-refresh off until the page reply or failure turns
            // it back on, so a refresh cannot start while a later page is pending.
            if (DeviceChecks.isNotSpecialState(result)) {
                if (pullRefreshEnabled) {
                    mRecyclerView.setPullRefreshEnabled(false);
                }
            } else {
                // The request was not accepted. Pull-to-refresh stays as it was, and the load-more
                // is completed here, because no reply will come.
                showSubmitTaskFailure(result);
                mRecyclerView.loadMoreComplete();
            }
        }
    }

    /**
     * Returns the constant false, which isChecked reports.
     */
    public boolean isAutoLoadEnabled() {
        return false;
    }

    /**
     * Sets up the whole list: the dialog listener, the retry tap on the empty layout, the items
     * list and adapter, the recycler view with its refresh and load-more hooks, and the routing of
     * item taps. Every handler case that touches items needs this to have run first.
     */
    @Override
    public void onViewClicked(View view) {
        // Both buttons only close the dialog.
        ConfirmDialog.ConfirmListener confirmListener = new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm(Dialog dialog, Object obj) {
                dialog.dismiss();
            }

            @Override
            public void onCancel(Dialog dialog, Object obj) {
                dialog.dismiss();
            }
        };
        setMessageDialogListener(confirmListener);
        // Tapping the empty layout retries from page 1.
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshData();
            }
        });
        // The handler later changes this list and follows each change with adapter.setItems or
        // notifyItemChanged.
        items = new ArrayList();
        adapter = new CircleAdapter(context, items);
        adapter.setSourceType(ChannelCategory.recommend);
        LayoutSizing.setupXRecyclerView(context, mRecyclerView, adapter, new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }

            @Override
            public void onLoadMore() {
                // Asks for the page after the last one applied. Example: after page 2, page 3 is
                // requested.
                loadPage(currentPage + 1);
            }
        });
        adapter.setActivityListener(new OnItemActionListener() {
            @Override
            public void onItemClick(View view, int i, Object obj) {
                MediaRecord record = (MediaRecord) obj;
                // The branch depends on which child view was tapped. Every branch returns, and
                // only item_layout and item_chat_layout share one.
                switch (view.getId()) {
                    case R.id.item_cover:
                        // A live share opens its live URL and a video share plays in
                        // VideoPlayerActivity; any other type, or a missing URL, does nothing.
                        if (record.getType() == ShareType.LiveShare) {
                            if (!(record.getLiveShareInfo() == null || record.getLiveShareInfo().getLiveUrl() == null)) {
                                IntentHelper.openUrl(context, record.getLiveShareInfo().getLiveUrl());
                                return;
                            }
                            return;
                        } else if (record.getType() == ShareType.VideoShare && record.getVideoShareInfo() != null && record.getVideoShareInfo().getUrl() != null) {
                            VideoPlayerActivity.play(getActivity(), record.getVideoShareInfo().getUrl(), true, record.getVideoShareInfo().getCoverUrl());
                            return;
                        } else {
                            return;
                        }
                    case R.id.item_image:
                        // Full images go under the list key and thumbnails, which may be empty,
                        // under the data key.
                        if (record.getPicShareInfo() != null && record.getPicShareInfo().getPicImg() != null) {
                            ArrayList images = new ArrayList();
                            images.addAll(record.getPicShareInfo().getPicImg());
                            ArrayList thumbs = new ArrayList();
                            if (record.getPicShareInfo().getThumbnailPicImg() != null) {
                                thumbs.addAll(record.getPicShareInfo().getThumbnailPicImg());
                            }
                            Intent intent = new Intent(context, PhotosActivity.class);
                            intent.putStringArrayListExtra(IntentKey.list.getKey(), images);
                            intent.putStringArrayListExtra(IntentKey.data.getKey(), thumbs);
                            intent.putExtra(IntentKey.index.getKey(), i);
                            startActivity(intent);
                            return;
                        }
                        return;
                    case R.id.item_layout:
                    case R.id.item_chat_layout:
                        Intent commentsIntent = new Intent(context, CommentsActivity.class);
                        commentsIntent.putExtra(IntentKey.type.getKey(), listType.toString());
                        commentsIntent.putExtra(IntentKey.serializable.getKey(), record);
                        startActivity(commentsIntent);
                        return;
                    case R.id.item_photo:
                        Intent userIntent = new Intent(context, UserActivity.class);
                        userIntent.putExtra(IntentKey.name.getKey(), record.getUserName());
                        userIntent.putExtra(IntentKey.id.getKey(), record.getUserId());
                        userIntent.putExtra(IntentKey.url.getKey(), record.getUserAvatarUrl());
                        userIntent.putExtra(IntentKey.flag.getKey(), record.isFollowUser());
                        startActivity(userIntent);
                        return;
                    case R.id.item_pic:
                        // A picture-type record opens the viewer with no start index. An ad record
                        // opens its link URL if it has one, otherwise its single image with an
                        // empty thumbnail list.
                        if (ShareTypeUtils.isPictureType(record.getType())) {
                            if (record.getPicShareInfo() != null && record.getPicShareInfo().getPicImg() != null) {
                                ArrayList images = new ArrayList();
                                images.addAll(record.getPicShareInfo().getPicImg());
                                ArrayList thumbs = new ArrayList();
                                if (record.getPicShareInfo().getThumbnailPicImg() != null) {
                                    thumbs.addAll(record.getPicShareInfo().getThumbnailPicImg());
                                }
                                Intent photosIntent = new Intent(context, PhotosActivity.class);
                                photosIntent.putStringArrayListExtra(IntentKey.list.getKey(), images);
                                photosIntent.putStringArrayListExtra(IntentKey.data.getKey(), thumbs);
                                startActivity(photosIntent);
                                return;
                            }
                            return;
                        } else if (record.getType() != ShareType.ADShare || record.getImageShareInfo() == null) {
                            return;
                        } else {
                            if (record.getImageShareInfo().getLinkUrl() != null) {
                                IntentHelper.openUrl(context, record.getImageShareInfo().getLinkUrl());
                                return;
                            } else if (record.getImageShareInfo().getImgUrl() != null) {
                                ArrayList images = new ArrayList();
                                images.add(record.getImageShareInfo().getImgUrl());
                                ArrayList thumbs = new ArrayList();
                                Intent photosIntent = new Intent(context, PhotosActivity.class);
                                photosIntent.putStringArrayListExtra(IntentKey.list.getKey(), images);
                                photosIntent.putStringArrayListExtra(IntentKey.data.getKey(), thumbs);
                                startActivity(photosIntent);
                                return;
                            } else {
                                return;
                            }
                        }
                    case R.id.item_thumb_up_layout:
                        // A thumb-up needs a logged-in user, a record not yet liked and a service.
                        // The record changes only when the reply comes back as code 243 or 253.
                        if (!LiveUtils.requireLogin(context) || record.isThumbsUped() || service == null) {
                            return;
                        }
                        // Trade picture types use the author request and all others the common
                        // one. The loading dialog is shown only if the request was accepted.
                        if (ShareTypeUtils.isTradePictureType(record.getType())) {
                            int result = service.requestAuthorThumbUp(record.getId(), record.getType(), FavoriteAction.Add);
                            if (DeviceChecks.isNotSpecialState(result)) {
                                showLoadingDialog();
                            } else {
                                showSubmitTaskFailure(result);
                            }
                        } else {
                            int result = service.requestThumbUp(record.getId(), record.getType(), FavoriteAction.Add);
                            if (DeviceChecks.isNotSpecialState(result)) {
                                showLoadingDialog();
                            } else {
                                showSubmitTaskFailure(result);
                            }
                        }
                        return;
                    case R.id.item_right_icon:
                        // The record is kept for onActivityResult, because the menu result carries
                        // only an action code. 255 is the request code checked there.
                        selectedItem = record;
                        IntentHelper.startFragmentMenu(RecommendFragment.this, 255, ActionCode.del);
                        return;
                    case R.id.item_url:
                        if (record.getLinkShareInfo() != null && record.getLinkShareInfo().getUrl() != null) {
                            IntentHelper.openUrl(context, record.getLinkShareInfo().getUrl());
                            return;
                        }
                        return;
                    default:
                        return;
                }
            }
        });
        // With pull-to-refresh off, any refresh in progress is closed, the gesture is disabled,
        // and the page background becomes color 0, which is fully transparent.
        if (!pullRefreshEnabled) {
            mRecyclerView.refreshComplete();
            mRecyclerView.setPullRefreshEnabled(false);
            setPageBackgroundColor(0);
        }
    }

    /**
     * Reads the pull-to-refresh flag under IntentKey.enabled and keeps the default true if the key
     * is absent. Setup in onViewClicked reads the flag, so it must be set before that to take
     * effect.
     */
    @Override
    public void onSaveState(Bundle bundle) {
        if (bundle.containsKey(IntentKey.enabled.getKey())) {
            pullRefreshEnabled = bundle.getBoolean(IntentKey.enabled.getKey());
        }
    }

    public void setPageBackgroundColor(int i) {
        mPageLayout.setBackgroundColor(i);
    }

    public void setPageBackgroundResource(int i) {
        mPageLayout.setBackgroundResource(i);
    }

    /**
     * Requests page 1 with a size of 10, and only once both the service and the bound empty layout
     * exist.
     */
    public void refreshData() {
        if (service != null && mEmptyLayout != null) {
            HmLogger.logDebug(getClassName(), "requestInfo:" + 1);
            int result = service.requestRecommendList(1, 10);
            // While the request is pending, load-more is off so it cannot run against a list about
            // to be cleared. A visible empty layout switches to type 2.
            if (DeviceChecks.isNotSpecialState(result)) {
                mRecyclerView.setLoadingMoreEnabled(false);
                if (mEmptyLayout.isShowing()) {
                    mEmptyLayout.setErrorType(2);
                }
            } else {
                // A rejected request gets no reply, so the pull spinner is closed here and a
                // visible empty layout moves to type 5.
                showSubmitTaskFailure(result);
                if (pullRefreshEnabled) {
                    mRecyclerView.refreshComplete();
                }
                if (mEmptyLayout.isShowing()) {
                    mEmptyLayout.setErrorType(5);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        ActionCode fromCode;
        super.onActivityResult(requestCode, resultCode, intent);
        // Only menu results from request 255 count. A result code that ActionCode.fromCode
        // cannot map is ignored.
        if (requestCode == 255 && (fromCode = ActionCode.fromCode(resultCode)) != null) {
            switch (fromCode) {
                case del:
                    // A delete needs the service and a record picked by the menu tap, and trade
                    // picture types use the author delete. An accepted request shows the loading
                    // dialog, which code 244 or 249 closes. A rejected one is reported with the
                    // handler passed along.
                    if (service != null && selectedItem != null) {
                        int result;
                        if (ShareTypeUtils.isTradePictureType(selectedItem.getType())) {
                            result = service.requestAuthorDelete(selectedItem.getId());
                        } else {
                            result = service.requestDelete(selectedItem.getId());
                        }
                        if (DeviceChecks.isNotSpecialState(result)) {
                            showLoadingDialog();
                            return;
                        } else {
                            postSubmitTaskFailure(handler, result);
                            return;
                        }
                    } else {
                        return;
                    }
                default:
                    return;
            }
        }
    }
}
