/*
 * Shows a paged, searchable feed of trade posts for one MessageCategory, with a floating button
 * that expands into a sheet for starting picture posts. Requests go out through calls on service,
 * and results come back through the listener interfaces. Those interfaces only forward a code and
 * payload to handler, so every list, toast and dialog change happens in handleMessage.
 * currentPage, items and category are shared by the request paths and the handler, and together
 * they decide which replies are accepted. onViewClicked must run before any list reply is handled,
 * because it creates items and adapter; registerListeners and onRelease add and remove the
 * fragment from both registries.
 */
package com.hm.live.ui.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hm.live.R;
import com.hm.live.ui.activity.circle.AddPicsActivity;
import com.hm.live.ui.activity.circle.CommentsActivity;
import com.hm.live.ui.activity.circle.PhotosActivity;
import com.hm.live.ui.activity.circle.UserActivity;
import com.hm.live.ui.activity.circle.VideoPlayerActivity;
import com.hm.live.ui.activity.ver2.MainActivity;
import com.hm.live.ui.adapter.circle.CircleAdapter;
import com.hm.live.ui.base.BaseFragment;
import com.hm.live.ui.widgets.ConfirmDialog;
import com.hm.live.ui.widgets.EmptyLayout;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.konifar.fab_transformation.FabTransformation;

import app.feed.model.CommentRecord;
import app.feed.model.FavoriteAction;
import app.feed.model.MediaRecord;
import app.feed.model.MessageCategory;
import app.feed.model.ShareType;

import app.adapter.BooleanProvider;
import app.adapter.OnItemActionListener;

import app.listener.ConfigListener;
import app.listener.CountListener2;
import app.listener.FlagListener;
import app.listener.GroupListener2;
import app.listener.HandlerListener;
import app.listener.IndexedListener;
import app.listener.ListenerRegistry;
import app.listener.GiftListenerRegistry;
import app.listener.PlaybackListener2;
import app.listener.Refreshable;
import app.listener.TrackListener;

import app.model3.ChannelCategory;
import app.model3.IntentKey;
import app.model3.ActionCode;

import app.manager.IntentHelper;

import app.publish.ShareTypeUtils;

import app.util2.LayoutSizing;
import app.util2.LiveUtils;

import app.util3.DeviceChecks;
import app.util3.HmLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements many listener interfaces so the two registries can call into it; several callbacks
 * have empty bodies, and only those that post to handler change the screen.
 */
public class TradeFragment extends BaseFragment implements
        PlaybackListener2,
        FlagListener,
        BooleanProvider,
        ConfigListener,
        CountListener2,
        IndexedListener,
        GroupListener2,
        Refreshable,
        HandlerListener,
        TrackListener {

    @BindView(R.id.page_layout)
    View mPageLayout;

    @BindView(R.id.edit_search)
    EditText mSearchEdit;

    @BindView(R.id.empty)
    EmptyLayout mEmptyLayout;

    @BindView(R.id.recycleview)
    XRecyclerView mRecyclerView;

    /**
     * Created in onViewClicked over the same items list; the handler calls setItems after each
     * change to items.
     */
    CircleAdapter adapter;

    @BindView(R.id.fab)
    ImageView fab;

    @BindView(R.id.sheet)
    View sheet;

    @BindView(R.id.overlay)
    View overlay;

    /**
     * Whether pull-to-refresh is used, read from the state bundle in onSaveState. When false,
     * onViewClicked switches pull-refresh off and the handler never switches it back on.
     */
    boolean enabled = true;
    /**
     * Null until onViewClicked; the handler appends to and removes from it in place, so it must
     * exist before any page reply arrives.
     */
    private List<MediaRecord> items;

    /**
     * Last page number whose posts were appended. It starts at 0, so the first load-more asks for
     * page 1, and replies for any page other than currentPage + 1 or 1 are dropped.
     */
    private int currentPage;

    /**
     * Text of the search box, refreshed on each edit and sent with every requestInfo call; null
     * until the first edit.
     */
    private String searchKeyword;

    /**
     * Filter for requests. Replies whose type differs are ignored by onPlaybackChanged and
     * onPlaybackList, so a late reply for an earlier category cannot land in the list.
     */
    private MessageCategory category = MessageCategory.All;

    /**
     * Post whose menu was opened, kept until onActivityResult decides whether to delete it.
     */
    private MediaRecord selectedItem;

    /**
     * Shows the empty layout when the adapter has no rows and the list otherwise, so exactly one
     * of the two is visible.
     */
    private void updateEmptyState() {
        if (adapter.getItemCount() > 0) {
            mEmptyLayout.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        } else {
            mEmptyLayout.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Collapses the sheet back into the button. The button is hidden only while the sheet is open,
     * so its visibility serves as the open or closed state. Unlike onClickOverlay, this makes no
     * login check.
     */
    private void closeSheet() {
        if (fab.getVisibility() != View.VISIBLE) {
            FabTransformation.with(fab).setOverlay(overlay).transformFrom(sheet);
        }
    }

    /**
     * Tapping the dimmed overlay closes the sheet, but only for a logged-in user; requireLogin
     * returning false stops here.
     */
    @OnClick(R.id.overlay)
    void onClickOverlay() {
        if (!LiveUtils.requireLogin(context)) {
            return;
        }
        if (fab.getVisibility() != View.VISIBLE) {
            FabTransformation.with(fab).setOverlay(overlay).transformFrom(sheet);
        }
    }

    /**
     * Expands the sheet from the button for a logged-in user; when the button is already hidden
     * the sheet is open and nothing happens.
     */
    @OnClick(R.id.fab)
    void onClickFab() {
        if (!LiveUtils.requireLogin(context)) {
            return;
        }
        if (fab.getVisibility() == View.VISIBLE) {
            FabTransformation.with(fab).setOverlay(overlay).transformTo(sheet);
        }
    }

    /**
     * Both rows open AddPicsActivity with index 1 and differ only in the ShareType sent as the
     * type extra; the sheet is closed after the start so it is not left open on return.
     */
    @OnClick(R.id.row_1)
    void onClickRow1() {
        Intent intent = new Intent(context, AddPicsActivity.class);
        intent.putExtra(IntentKey.index.getKey(), 1);
        intent.putExtra(IntentKey.type.getKey(),  ShareType.TradeServicePicture.toString());
        startActivity(intent);
        closeSheet();
    }

    /**
     * Client-side counterpart of onClickRow1, sending TradeClientPicture.
     */
    @OnClick(R.id.row_2)
    void onClickRow2() {
        Intent intent = new Intent(context, AddPicsActivity.class);
        intent.putExtra(IntentKey.index.getKey(), 1);
        intent.putExtra(IntentKey.type.getKey(),  ShareType.TradeClientPicture.toString());
        startActivity(intent);
        closeSheet();
    }

    /**
     * Empties the list in place and refreshes the adapter and empty state, with setClearDataing
     * bracketing the clear as in the page-1 reply path. Does nothing before onViewClicked has
     * created items.
     */
    public void clearItems() {
        if (items != null) {
            mRecyclerView.setClearDataing(true);
            items.clear();
            adapter.setItems(items);
            updateEmptyState();
            mRecyclerView.setClearDataing(false);
        }
    }

    public MessageCategory getCategory() {
        return category;
    }

    /**
     * Returns true when it had to close an open sheet and false when the sheet was already closed;
     * isChecked reports this result.
     */
    public boolean closeSheetIfOpen() {
        if (fab.getVisibility() != View.VISIBLE) {
            FabTransformation.with(fab).setOverlay(overlay).transformFrom(sheet);
            return true;
        }
        return false;
    }

    /**
     * Asks for one page of 10 posts in the current category and search text. A code that passes
     * isNotSpecialState means the request went out, and pull-refresh is switched off until the
     * reply switches it back on. Any other code is shown as a failure and the load-more spinner is
     * stopped. Nothing happens when service is null.
     */
    private void requestPage(int page) {
        if (service != null) {
            HmLogger.logDebug(getClassName() , "requestInfo:" + page + ",category=" +category);
            int msg = service.requestInfo(page, 10, category, searchKeyword);
            if (DeviceChecks.isNotSpecialState(msg)) {
                if (enabled) {
                    mRecyclerView.setPullRefreshEnabled(false);
                }
            } else {
                showSubmitTaskFailure(msg);
                mRecyclerView.loadMoreComplete();
            }
        }
    }

    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that builds
     * the fragment. Each listener callback posts here with a code in msg.what and data in arg1,
     * arg2 and obj.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Failed page request, with the page number in arg1. Example: with currentPage 2,
                // a failure for page 3 or page 1 is handled, while one for page 2 is dropped.
                case 254:

                    int pageIndex = msg.arg1;
                    if (currentPage != pageIndex - 1 && pageIndex != 1) {
                        return;
                    }
                    // Stops both spinners and re-enables paging so the user can retry by pulling
                    // or scrolling.
                    mRecyclerView.loadMoreComplete();
                    if(enabled) {
                        mRecyclerView.refreshComplete();
                        mRecyclerView.setPullRefreshEnabled(true);
                    }
                    mRecyclerView.setLoadingMoreEnabled(true);
                    showToastText((String) msg.obj);
                    if(mEmptyLayout.isShowing()) {
                        mEmptyLayout.setErrorType(1);
                    }
                    break;
                // Page received: arg1 is the page number, arg2 the requested page size and obj the
                // posts.
                case 255:
                    pageIndex = msg.arg1;
                    // Page 1 is a fresh load, so the old rows are cleared before appending, even
                    // when obj is null.
                    if (pageIndex == 1) {
                        mRecyclerView.setClearDataing(true);
                        items.clear();
                        if (enabled) {
                            mRecyclerView.refreshComplete();
                            mRecyclerView.setPullRefreshEnabled(true);
                        }
                        mRecyclerView.setLoadingMoreEnabled(true);
                        mRecyclerView.setClearDataing(false);
                    } else if (currentPage != pageIndex - 1) {
                        return;
                    }else{
                        mRecyclerView.loadMoreComplete();
                        if (enabled) {
                            mRecyclerView.setPullRefreshEnabled(true);
                        }
                    }

                    // currentPage moves only when a list was delivered. A short page ends paging:
                    // with pageSize 10, a reply of 7 posts sets no-more, while 10 posts leave
                    // load-more available.
                    if (msg.obj != null) {
                        currentPage = pageIndex;
                        int pageSize = msg.arg2;
                        List<MediaRecord> list = (List<MediaRecord>) msg.obj;
                        items.addAll(list);
                        adapter.setFilterType(category);
                        adapter.setItems(items);

                        HmLogger.logDebug(getClassName() , "GET_SUCCESS:" + pageIndex + ",type=" + category + ",size=" + list.size());
                        if (list.size() >= pageSize) {
                            mRecyclerView.setNoMore(false);
                        } else {
                            mRecyclerView.setNoMore(true);
                        }
                    }
                    updateEmptyState();
                    if(mEmptyLayout.isShowing()) {
                        mEmptyLayout.setErrorType(3);
                    }
                    break;
                // A post was deleted, with its id in obj. The loop breaks right after remove,
                // because iterating on after removing from the list would throw. The loading
                // dialog from the delete request is closed whether or not the id was found.
                case 249:
                    int infoId = (int) msg.obj;
                    for (MediaRecord item : items) {
                        if (item.getId() == infoId) {
                            items.remove(item);
                            adapter.setItems(items);
                            break;
                        }
                    }
                    dismissLoadingDialog();
                    break;
                // A like succeeded, with the post id in obj. index counts positions in items, so
                // only that row is redrawn, with its flag set and its count raised by one.
                case 253:
                    dismissLoadingDialog();

                    infoId = (int) msg.obj;
                    int index = 0;
                    for (MediaRecord item : items) {
                        if (item.getId() == infoId) {
                            item.setThumbsUped(true);
                            item.setThumbsUp(item.getThumbsUp() + 1);
                            mRecyclerView.notifyItemChanged(index);
                            break;
                        }
                        index++;
                    }
                    break;
                // Posted 800 ms after onTrackLoaded; shows the submit-success toast.
                case 245:
                    showToastResWithArgs(R.string.toast_success_submit_trade, 1);
                    break;
                // Messages 246 and 250 both reload page 1 of the current category through
                // switchCategory.
                case 246:
                    switchCategory(category);
                    break;
                case 250:
                    switchCategory(category);
                    break;
                case 251:
                    int errorCode = (int) msg.obj;
                    break;
                // Debounced search posted by the search box watcher; loads page 1 with the new
                // keyword.
                case 244:
                    requestPage(1);
                    break;
                // Error replies carry text in obj, which is shown as a toast after any loading
                // dialog is closed.
                case 248:
                case 252:
                    dismissLoadingDialog();
                    showToastText((String)msg.obj);
                    break;
                default:
                    break;
            }
        }
    };
    @Override
    public void refresh2() {

    }
    /**
     * Group and index changes both reload the list through message 250; the naming callbacks do
     * nothing.
     */
    @Override
    public void onGroupChanged(String groupId, FavoriteAction action) {
        sendEmptyMessage(handler, 250);
    }
    @Override
    public void onGroupNamed(String groupId, FavoriteAction action, String groupName) {

    }
    @Override
    public void onIndexedChanged(int index, FavoriteAction action) {
        sendEmptyMessage(handler, 250);
    }
    @Override
    public void onIndexedNamed(int index, FavoriteAction action, String indexName) {

    }

    /**
     * Forwards a like confirmation for infoId to message 253.
     */
    @Override
    public void onFlagEvent(int infoId) {
        sendObjectMessage(handler, 253, infoId);
    }
    /**
     * Forwards a page failure to message 254 only when it concerns the current category, with
     * pageIndex in arg1, pageSize in arg2 and pageId as obj.
     */
    @Override
    public void onPlaybackChanged(int pageIndex, int pageSize, MessageCategory type, String folderId, String pageId) {
        if (type == category) {
            sendMessage(handler, 254, pageIndex, pageSize, pageId, null);
        }
    }

    @Override
    public void onHandleText(String message) {

    }

    /**
     * Forwards a page of posts to message 255, again only for the current category.
     */
    @Override
    public void onPlaybackList(int pageIndex, int pageSize, MessageCategory type, String folderId, List<MediaRecord> items) {
        if (type == category) {
            sendMessage(handler, 255, pageIndex, pageSize, items, null);
        }
    }

    /**
     * Delays the success toast by 800 ms through message 245.
     */
    @Override
    public void onTrackLoaded(MediaRecord record) {
        sendDelayedEmptyMessage(handler, 245, 800);
    }
    @Override
    public void onTrackFailed(MediaRecord record, String message) {

    }
    /**
     * Forwards the record's info id to message 251.
     */
    @Override
    public void onConfigLoaded(CommentRecord config) {
        sendObjectMessage(handler, 251, config.getInfoId());
    }

    @Override
    public void onConfigChanged(int recordId, String tag, String itemId) {

    }

    /**
     * Forwards a deleted post id to message 249 so it is removed from the list.
     */
    @Override
    public void onCountChanged(int infoId) {
        sendObjectMessage(handler, 249, infoId);
    }
    /**
     * Reloads page 1 of the current category, the same path a pull-to-refresh takes.
     */
    public void refreshData() {
        switchCategory(category);
    }



    @Override
    public void onFlagChanged(int code, String msg) {
        sendObjectMessage(handler, 252, msg);
    }

    /**
     * Reads category and enabled from the bundle when their keys are present;
     * MessageCategory.valueOf throws if the stored name is not a constant. Absent keys leave the
     * defaults All and true.
     */
    @Override
    public void onSaveState(Bundle state) {
        if (state.containsKey(IntentKey.type.getKey())) {
            category = MessageCategory.valueOf(state.getString(IntentKey.type.getKey()));
        }
        if (state.containsKey(IntentKey.enabled.getKey())) {
            enabled = state.getBoolean(IntentKey.enabled.getKey());
        }
    }

    /**
     * Error text goes to message 248 for a toast.
     */
    @Override
    public void onCodeReceived(int errorCode, String msg) {
        sendObjectMessage(handler, 248, msg);
    }

    /**
     * Reports whether this call closed an open sheet, so the caller learns whether the event was
     * used.
     */
    @Override
    public boolean isChecked() {
        return closeSheetIfOpen();
    }

    @Override
    public void onHandleTriple(String platform, String title, String errorMsg) {

    }

    /**
     * Layout resource inflated for this fragment.
     */
    @Override
    public int getMenuId() {
        return R.layout.fragment_trade;
    }

    /**
     * Sets up the screen once views are bound: search watcher, message dialog, empty-layout retry,
     * list and adapter, and routing of item clicks.
     */
    @Override
    public void onViewClicked(View view) {

        mSearchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            // Each edit cancels the pending 244 message and posts a new one 500 ms later, so fast
            // typing sends a single request. Example: keys at 0, 200 and 400 ms lead to one page-1
            // request at about 900 ms.
            @Override
            public void afterTextChanged(Editable editable) {
                searchKeyword = mSearchEdit.getText().toString();
                handler.removeMessages(244);
                sendDelayedEmptyMessage(handler, 244, 500);
            }
        });

        // Both buttons of the shared message dialog only dismiss it; the item click handler uses
        // it to show review failure text.
        setMessageDialogListener(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm(Dialog dialog, Object data) {
                dialog.dismiss();
            }

            @Override
            public void onCancel(Dialog dialog, Object data) {
                dialog.dismiss();
            }
        });
         // Tapping the empty layout retries page 1.
         mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View view) {
                 switchCategory(category);
             }
         });

        // items is shared with the adapter; the handler changes this list and then passes it to
        // setItems.
        items = new ArrayList<>();
        adapter = new CircleAdapter(context, items);
        adapter.setSourceType(ChannelCategory.trade);
        // Pull-to-refresh reloads page 1; load-more asks for the page after currentPage.
        LayoutSizing.setupXRecyclerView(context, mRecyclerView, adapter, new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                switchCategory(category);
            }

            @Override
            public void onLoadMore() {
                requestPage(currentPage + 1);
            }
        });
        adapter.setActivityListener(new OnItemActionListener() {

            @Override
            public void onItemClick(View vi, int index, Object object) {
                Intent intent;
                MediaRecord item = (MediaRecord) object;
                // Routes by the id of the tapped child view; ids not listed are ignored.
                switch (vi.getId()) {

                    case R.id.item_layout:
                    case R.id.item_chat_layout:
                        // In the MyPush category, posts that have not passed review do not open.
                        // Under review shows a toast, and a failed post with a non-null sourceName
                        // shows that text in a single-button dialog. Any other status does
                        // nothing.
                        if (category == MessageCategory.MyPush && item.getReviewStatus() != MediaRecord.ReviewStatus.Passed) {
                            if (item.getReviewStatus() == MediaRecord.ReviewStatus.UnderReview) {
                                showToastRes(R.string.circle_auditstate_ing);
                            } else if (item.getReviewStatus() == MediaRecord.ReviewStatus.Failed && item.getSourceName() != null) {
                                TradeFragment.this.getMessageDialog().setMessage(item.getSourceName());
                                TradeFragment.this.getMessageDialog().setNegativeVisibility(View.GONE);
                                TradeFragment.this.getMessageDialog().setPositiveText(R.string.known);
                                TradeFragment.this.getMessageDialog().show();
                            }
                            return;
                        }
                        // Otherwise opens the comments screen with the category, the post itself
                        // and index 1.
                        intent = new Intent(context, CommentsActivity.class);
                        intent.putExtra(IntentKey.type.getKey(), category.toString());
                        intent.putExtra(IntentKey.serializable.getKey(), item);
                        intent.putExtra(IntentKey.index.getKey(), 1);
                        startActivity(intent);
                        break;

                    case R.id.item_photo:
                        intent = new Intent(context, UserActivity.class);
                        intent.putExtra(IntentKey.name.getKey(), item.getUserName());
                        intent.putExtra(IntentKey.id.getKey(), item.getUserId());
                        intent.putExtra(IntentKey.url.getKey(), item.getUserAvatarUrl());
                        intent.putExtra(IntentKey.flag.getKey(), item.isFollowUser());
                        intent.putExtra(IntentKey.index.getKey(), 1);
                        startActivity(intent);
                        break;
                    // Live shares open their live URL and video shares play in
                    // VideoPlayerActivity; other types and missing URLs do nothing.
                    case R.id.item_cover:
                        if (item.getType() == ShareType.LiveShare) {
                            if (item.getLiveShareInfo() != null && item.getLiveShareInfo().getLiveUrl() != null) {
                                IntentHelper.openUrl(context, item.getLiveShareInfo().getLiveUrl());
                            }
                        } else if (item.getType() == ShareType.VideoShare) {
                            if (item.getVideoShareInfo() != null && item.getVideoShareInfo().getUrl() != null) {
                                VideoPlayerActivity.play(getActivity(), item.getVideoShareInfo().getUrl(), true, item.getVideoShareInfo().getCoverUrl());
                            }
                        }
                        break;
                    // Opens the photo viewer at the tapped picture. Full images go in list and
                    // thumbnails in data, which stays empty when the post has no thumbnails.
                    case R.id.item_image:
                        if (item.getPicShareInfo() != null && item.getPicShareInfo().getPicImg() != null) {
                            ArrayList<String> images = new ArrayList<String>();
                            images.addAll(item.getPicShareInfo().getPicImg());
                            ArrayList<String> datas = new ArrayList<String>();
                            if (item.getPicShareInfo().getThumbnailPicImg() != null) {
                                datas.addAll(item.getPicShareInfo().getThumbnailPicImg());
                            }
                            Intent photosIntent = new Intent(context, PhotosActivity.class);
                            photosIntent.putStringArrayListExtra(IntentKey.list.getKey(), images);
                            photosIntent.putStringArrayListExtra(IntentKey.data.getKey(), datas);
                            photosIntent.putExtra(IntentKey.index.getKey(), index);
                            startActivity(photosIntent);
                        }
                        break;
                    // Picture posts open the viewer without an index extra. Ad posts open their
                    // link when present and otherwise show their single image with an empty
                    // thumbnail list.
                    case R.id.item_pic:
                        if (ShareTypeUtils.isPictureType(item.getType())) {
                            if (item.getPicShareInfo() != null && item.getPicShareInfo().getPicImg() != null) {
                                ArrayList<String> images = new ArrayList<String>();
                                images.addAll(item.getPicShareInfo().getPicImg());
                                ArrayList<String> datas = new ArrayList<String>();
                                if (item.getPicShareInfo().getThumbnailPicImg() != null) {
                                    datas.addAll(item.getPicShareInfo().getThumbnailPicImg());
                                }
                                Intent photosIntent = new Intent(context, PhotosActivity.class);
                                photosIntent.putStringArrayListExtra(IntentKey.list.getKey(), images);
                                photosIntent.putStringArrayListExtra(IntentKey.data.getKey(), datas);
                                startActivity(photosIntent);
                            }
                        } else if (item.getType() == ShareType.ADShare) {
                            if (item.getImageShareInfo() != null) {
                                if (item.getImageShareInfo().getLinkUrl() != null) {
                                    IntentHelper.openUrl(context, item.getImageShareInfo().getLinkUrl());
                                } else if (item.getImageShareInfo().getImgUrl() != null) {
                                    ArrayList<String> images = new ArrayList<String>();
                                    images.add(item.getImageShareInfo().getImgUrl());
                                    ArrayList<String> datas = new ArrayList<String>();
                                    Intent photosIntent = new Intent(context, PhotosActivity.class);
                                    photosIntent.putStringArrayListExtra(IntentKey.list.getKey(), images);
                                    photosIntent.putStringArrayListExtra(IntentKey.data.getKey(), datas);
                                    startActivity(photosIntent);
                                }
                            }
                        }
                        break;

                    case R.id.item_url:
                        if (item.getLinkShareInfo() != null && item.getLinkShareInfo().getUrl() != null) {
                            IntentHelper.openUrl(context, item.getLinkShareInfo().getUrl());
                        }
                        break;
                    // Remembers the post and opens the delete menu with request code 255;
                    // onActivityResult acts on the choice.
                    case R.id.item_right_icon:
                        selectedItem = item;
                        IntentHelper.startFragmentMenu(TradeFragment.this, 255, ActionCode.del);
                        break;
                    // Likes a post once, for logged-in users only; the loading dialog stays up
                    // until message 253 or an error message closes it.
                    case R.id.item_thumb_up_layout:
                        if (!LiveUtils.requireLogin(context)) {
                            return;
                        }
                        if(item.isThumbsUped()) {
                            return;
                        }
                        if(service != null) {
                            int msg = service.requestAuthorThumbUp(item.getId(), item.getType(), FavoriteAction.Add);
                            if (DeviceChecks.isNotSpecialState(msg)) {
                                showLoadingDialog();
                            } else {
                                showSubmitTaskFailure(msg);
                            }
                        }

                        break;
                }
            }
        });

        // When pull-refresh is disabled for this instance, it is switched off here and any refresh
        // spinner is stopped.
        if(!enabled) {
            mRecyclerView.refreshComplete();
            mRecyclerView.setPullRefreshEnabled(false);
        }

    }


    /**
     * Joins both registries so callbacks reach this fragment; onRelease must remove it from the
     * same two.
     */
    @Override
    public void registerListeners() {
        GiftListenerRegistry.getInstance().register(this);
        ListenerRegistry.getInstance().addListener(this);
    }

    @Override
    public void onRelease() {
        GiftListenerRegistry.getInstance().unregister(this);
        ListenerRegistry.getInstance().removeListener(this);
    }

    /**
     * Handles the delete menu opened with request code 255.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 255) {
            // resultCode carries a ActionCode code. Unknown codes give null and are ignored.
            ActionCode option = ActionCode.fromCode(resultCode);
            if(option == null) {
                return;
            }
            switch (option) {
                case del:
                    // Deletes selectedItem. A code that passes isNotSpecialState shows the loading
                    // dialog until message 249 or an error message closes it; otherwise the
                    // failure is posted to the handler.
                    if (service != null && selectedItem != null) {
                        int result = service.requestAuthorDelete(selectedItem.getId());
                        if (DeviceChecks.isNotSpecialState(result)) {
                            showLoadingDialog();
                        } else {
                            postSubmitTaskFailure(handler, result);
                        }
                    }
                    break;
            }
        }
    }


    /**
     * First brings the trade tab to the front in a parent DiscoverFragment, or resets the trade
     * tab in MainActivity, then makes newCategory current and requests page 1 of 10.
     */
    public void switchCategory(MessageCategory newCategory) {
        if(getParentFragment() != null && getParentFragment() instanceof DiscoverFragment) {
            DiscoverFragment discoverFragment = (DiscoverFragment)getParentFragment();
            discoverFragment.selectTab(discoverFragment.getTabIndex(DiscoverFragment.TabType.trade));
        } else if(getActivity() != null && getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).resetTabState(ChannelCategory.trade);
        }
        category = newCategory;
        // mEmptyLayout is null before binding and again after unbind, so no request is sent then.
        if (service != null && mEmptyLayout != null) {
            HmLogger.logDebug(getClassName(), "requestInfo:1,category=" + category);
            int result = service.requestInfo(1, 10, newCategory, searchKeyword);
            // On failure the refresh spinner stops. On success load-more stays off until the
            // page-1 reply re-enables it, so a load-more cannot overlap the fresh load. The empty
            // layout, when showing, gets error type 5 or 2.
            if (!DeviceChecks.isNotSpecialState(result)) {
                showSubmitTaskFailure(result);
                mRecyclerView.refreshComplete();
                if(mEmptyLayout.isShowing()) {
                    mEmptyLayout.setErrorType(5);
                }
            } else {
                mRecyclerView.setLoadingMoreEnabled(false);
                if(mEmptyLayout.isShowing()) {
                    mEmptyLayout.setErrorType(2);
                }
            }
        }

    }
}
