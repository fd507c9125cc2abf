/*
 * Runs the circle feed screen: it requests pages of posts for the current MessageCategory, shows
 * them in an XRecyclerView, and opens detail, media, profile, compose and camera screens from item
 * and menu clicks. Service and event-bus callbacks arrive through the listener interfaces and are
 * turned into numbered messages on the handler. The handler then changes the shared items list,
 * the adapter and the refresh and empty-state widgets. onViewClicked must run before any message
 * arrives, because it creates items and adapter. registerListeners and onRelease must be called as
 * a pair.
 */
package com.hm.live.ui.fragment;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hm.live.R;
import com.hm.live.ui.activity.circle.AddLinkActivity;
import com.hm.live.ui.activity.circle.AddLiveActivity;
import com.hm.live.ui.activity.circle.AddPicsActivity;
import com.hm.live.ui.activity.circle.AddTextActivity;
import com.hm.live.ui.activity.circle.AddVideoActivity;
import com.hm.live.ui.activity.circle.CameraActivity;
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

import app.feed.model.FavoriteAction;
import app.feed.model.MediaRecord;
import app.feed.model.MessageCategory;
import app.feed.model.CommentRecord;
import app.feed.model.ShareType;

import app.model3.ChannelCategory;
import app.model3.IntentKey;
import app.model3.ActionCode;

import app.adapter.BooleanProvider;
import app.adapter.OnItemActionListener;

import app.manager.IntentHelper;

import app.publish.ShareTypeUtils;

import app.util2.LayoutSizing;
import app.util2.LiveUtils;
import app.util2.PermissionUtils;

import app.listener.FlagEventListener;
import app.listener.IndexListener;
import app.listener.ListenerRegistry;
import app.listener.CircleEventBus;
import app.listener.NoticeListener2;
import app.listener.RankListener;
import app.listener.Refreshable;
import app.listener.HandlerListener;
import app.listener.ResultListener;
import app.listener.StateListener;
import app.listener.UnitListener;

import app.util3.DeviceChecks;
import app.util3.HmLogger;
import app.config2.AppConfig;

import java.util.ArrayList;
import java.util.List;

public class CircleFragment extends BaseFragment implements UnitListener,
        FlagEventListener, BooleanProvider, ResultListener, IndexListener,
        RankListener, NoticeListener2, Refreshable, HandlerListener,
        StateListener {

    /**
     * Built once in onViewClicked over the items list. Every null check in this class is done on
     * items, never on the adapter.
     */
    CircleAdapter adapter;
    /**
     * When false, pull-to-refresh stays disabled. Refresh completion calls are skipped in the
     * request, page-loaded and page-failed paths. The value can be restored from the bundle in
     * onSaveState.
     */
    boolean enabled = true;
    @BindView(R.id.recycleview)
    XRecyclerView mRecyclerView;
    @BindView(R.id.empty)
    EmptyLayout mEmptyLayout;
    @BindView(R.id.page_layout)
    View mPageLayout;
    @BindView(R.id.sheet)
    View sheet;
    @BindView(R.id.fab)
    ImageView fab;
    @BindView(R.id.overlay)
    View overlay;
    /**
     * Last page applied by the page-loaded branch. It advances only there, and only when results
     * were attached, so onLoadMore asks for currentPage + 1 and the stale checks compare against
     * it.
     */
    private int currentPage;
    /**
     * Shared list that the adapter holds. Each handler branch changes it in place and then hands
     * it back through setItems.
     */
    private List<MediaRecord> items;
    /**
     * Set when an item's right icon opens the menu, and read when that menu returns with request
     * code 255 to know which post to delete.
     */
    private MediaRecord selectedItem;
    /**
     * Filter for requests and for incoming results. Results whose type differs are dropped in
     * onUnitsLoaded and onUnitLoaded.
     */
    private MessageCategory category = MessageCategory.All;

    /**
     * Shows either the empty layout or the list, never both, based on the adapter's current count.
     * It is called after each change to items.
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
     * A hidden fab means the sheet is open, so this reverses the transformation. It does nothing
     * when the sheet is already closed.
     */
    private void closeFabSheet() {
        if (fab.getVisibility() != View.VISIBLE) {
            FabTransformation.with(fab).setOverlay(overlay)
                    .transformFrom(sheet);
        }
    }

    private void requestPage(int page) {
        if (service != null) {
            HmLogger.logDebug(getClassName(), "requestInfo:" + page
                    + ",category=" + category);
            // The page size of 10 matches switchCategory. The page-loaded branch compares the
            // returned count against the size passed back with the result.
            int code = service.requestCircles(page, 10, category);
            // Accepted request: pull-to-refresh is switched off while the next page loads. It is
            // switched on again by the page-loaded or page-failed branch.
            if (DeviceChecks.isNotSpecialState(code)) {
                if (enabled) {
                    mRecyclerView.setPullRefreshEnabled(false);
                }
            } else {
                // Rejected request: no result will arrive, so the load-more spinner is stopped
                // here.
                showSubmitTaskFailure(code);
                mRecyclerView.loadMoreComplete();
            }
        }
    }

    @Override
    public void onFlagChanged(int code, String message) {
        // Relays the message to handler code 252, which dismisses the loading dialog and shows it
        // as a toast.
        sendObjectMessage(handler, 252, message);
    }

    @Override
    public void onResultMessage(int code, String key, String message) {
    }

    /**
     * Must undo registerListeners against both registries. Otherwise callbacks keep reaching this
     * fragment.
     */
    @Override
    public void onRelease() {
        CircleEventBus.getInstance().unregister(this);
        ListenerRegistry.getInstance().removeListener(this);
    }

    @Override
    public void onStateMessage(MediaRecord unit, String message) {

    }

    @Override
    public void onHandleText(String category) {

    }

    @Override
    public void onUnitLoaded(int page, int pageSize, MessageCategory type,
                             String error) {
        // Errors for a category other than the current one are ignored, so a late failure from
        // before a category switch cannot disturb the list.
        if (type == this.category) {
            // Sent as handler code 254, with the page in arg1 and the page size in arg2.
            sendMessage(handler, 254, page,
                    pageSize, error, null);
        }
    }

    @Override
    public void onHandleTriple(String s, String s1, String s2) {
    }

    @Override
    public int getMenuId() {
        return R.layout.fragment_circle;
    }

    /**
     * Empties the shared list and the view. setClearDataing brackets the change the same way the
     * page-1 branch of the handler does.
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


    /**
     * One-time view setup. It creates items and adapter, which the handler and clearItems need.
     * Messages that arrive before this runs would find items null.
     */
    @Override
    public void onViewClicked(View view) {
        // Hides the camera row when the config disables it. Its click handler onClickRow6 then cannot
        // be reached.
        if (AppConfig.hideCameraEntry()) view.findViewById(R.id.row_6).setVisibility(View.GONE);
        setMessageDialogListener(new ConfirmDialog.ConfirmListener() {

            @Override
            public void onConfirm(Dialog dialog, Object obj) {
                dialog.dismiss();
            }

            @Override
            public void onCancel(Dialog dialog, Object object) {
                dialog.dismiss();
            }
        });
        // Tapping the empty layout retries by reloading page 1 of the current category.
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchCategory(category);
            }
        });
        // The same list instance is given to the adapter and later changed by the handler,
        // clearItems and the delete branch.
        items = new ArrayList<MediaRecord>();
        adapter = new CircleAdapter(context, items);
        adapter.setSourceType(ChannelCategory.circle);
        // Pull-to-refresh restarts from page 1 through switchCategory, while load-more asks for
        // the page after currentPage.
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

        // Dispatches on the id of the clicked child view. obj is always cast to MediaRecord, so
        // the adapter must pass the row's record.
        adapter.setActivityListener(new OnItemActionListener() {
            @Override
            public void onItemClick(final View view, final int position, final Object obj) {
                MediaRecord mediaRecord = (MediaRecord) obj;
                Intent intent = null;
                switch (view.getId()) {
                    case R.id.item_layout:
                    case R.id.item_chat_layout:

                        // own posts that have not passed review only show their review state
                        if (category == MessageCategory.MyPush && mediaRecord.getReviewStatus() != MediaRecord.ReviewStatus.Passed) {

                            if (mediaRecord.getReviewStatus() == MediaRecord.ReviewStatus.UnderReview)
                                showToastRes(R.string.circle_auditstate_ing);

                            // A failed post shows getSourceName as the dialog text, with only the
                            // positive button visible. Other non-passed statuses just return with
                            // no feedback.
                            if (mediaRecord.getReviewStatus() == MediaRecord.ReviewStatus.Failed && mediaRecord.getSourceName() != null) {
                                getMessageDialog().setMessage(mediaRecord.getSourceName());
                                getMessageDialog().setNegativeVisibility(View.GONE);
                                getMessageDialog().setPositiveText(R.string.known);
                                getMessageDialog().show();
                            }

                            return;
                        }

                        // Passes the category name and the record itself to the comments screen.
                        intent = new Intent(context, CommentsActivity.class);
                        intent.putExtra(IntentKey.type.getKey(), category.toString());
                        intent.putExtra(IntentKey.serializable.getKey(), mediaRecord);
                        startActivity(intent);

                        break;
                    case R.id.item_cover: {

                        // Live shares open their live URL and video shares play in
                        // VideoPlayerActivity. Any other type, or a missing URL, does nothing.
                        if (mediaRecord.getType() == ShareType.LiveShare) {
                            if (mediaRecord.getLiveShareInfo() != null && mediaRecord.getLiveShareInfo().getLiveUrl() != null)
                                IntentHelper.openUrl(context, mediaRecord.getLiveShareInfo().getLiveUrl());
                        } else if (mediaRecord.getType() == ShareType.VideoShare) {
                            if (mediaRecord.getVideoShareInfo() != null && mediaRecord.getVideoShareInfo().getUrl() != null)
                                VideoPlayerActivity.play(getActivity(), mediaRecord.getVideoShareInfo().getUrl(), true, mediaRecord.getVideoShareInfo().getCoverUrl());
                        }
                        break;
                    }
                    case R.id.item_url:
                        if (mediaRecord.getLinkShareInfo() != null && mediaRecord.getLinkShareInfo().getUrl() != null)
                            IntentHelper.openUrl(context, mediaRecord.getLinkShareInfo().getUrl());
                        break;
                    case R.id.item_image: {
                        // Thumbnails are required, but full-size URLs are optional, so datalist
                        // may go out empty. The clicked position is sent as the start index.
                        if (mediaRecord.getPicShareInfo() == null || mediaRecord.getPicShareInfo().getThumbnailPicImg() == null)
                            return;
                        ArrayList<String> list = new ArrayList<String>();
                        list.addAll(mediaRecord.getPicShareInfo().getThumbnailPicImg());
                        ArrayList<String> datalist = new ArrayList<String>();
                        // 预览大图地址
                        if (mediaRecord.getPicShareInfo() != null && mediaRecord.getPicShareInfo().getPicImg() != null)
                            datalist.addAll(mediaRecord.getPicShareInfo().getPicImg());

                        intent = new Intent(context, PhotosActivity.class);
                        intent.putStringArrayListExtra(IntentKey.list.getKey(), list);
                        intent.putStringArrayListExtra(IntentKey.data.getKey(), datalist);
                        intent.putExtra(IntentKey.index.getKey(), position);
                        startActivity(intent);
                        break;
                    }
                    case R.id.item_photo:
                        intent = new Intent(context, UserActivity.class);
                        intent.putExtra(IntentKey.name.getKey(), mediaRecord.getUserName());
                        intent.putExtra(IntentKey.id.getKey(), mediaRecord.getUserId());
                        intent.putExtra(IntentKey.url.getKey(), mediaRecord.getUserAvatarUrl());
                        intent.putExtra(IntentKey.flag.getKey(), mediaRecord.isFollowUser());
                        startActivity(intent);
                        break;
                    case R.id.item_pic: {

                        // Unlike item_image, this path sends no index. The photo screen is opened
                        // without a start position.
                        if (ShareTypeUtils.isPictureType(mediaRecord.getType())) {
                            if (mediaRecord.getPicShareInfo() == null || mediaRecord.getPicShareInfo().getThumbnailPicImg() == null)
                                return;
                            ArrayList<String> list = new ArrayList<String>();
                            list.addAll(mediaRecord.getPicShareInfo().getThumbnailPicImg());
                            ArrayList<String> datalist = new ArrayList<String>();
                            // 预览大图地址
                            if (mediaRecord.getPicShareInfo() != null && mediaRecord.getPicShareInfo().getPicImg() != null)
                                datalist.addAll(mediaRecord.getPicShareInfo().getPicImg());

                            intent = new Intent(context, PhotosActivity.class);
                            intent.putStringArrayListExtra(IntentKey.list.getKey(), list);
                            intent.putStringArrayListExtra(IntentKey.data.getKey(),
                                    datalist);
                            startActivity(intent);

                        } else if (mediaRecord.getType() == ShareType.ADShare) {

                            if (mediaRecord.getImageShareInfo() == null)
                                return;

                            // For ad shares a link URL wins over the image. The image is shown
                            // alone only when there is no link.
                            if (mediaRecord.getImageShareInfo().getLinkUrl() != null)
                                IntentHelper.openUrl(context, mediaRecord.getImageShareInfo().getLinkUrl());
                            else if (mediaRecord.getImageShareInfo().getImgUrl() != null) {
                                ArrayList<String> list = new ArrayList<String>();
                                list.add(mediaRecord.getImageShareInfo().getImgUrl());
                                ArrayList<String> datalist = new ArrayList<String>();
                                intent = new Intent(context, PhotosActivity.class);
                                intent.putStringArrayListExtra(IntentKey.list.getKey(), list);
                                intent.putStringArrayListExtra(IntentKey.data.getKey(),
                                        datalist);
                                startActivity(intent);
                            }
                        }
                        break;
                    }
                    case R.id.item_right_icon: {
                        // Remembered so that onActivityResult can delete this post once the menu
                        // returns request code 255 with the del action.
                        selectedItem = mediaRecord;
                        IntentHelper.startFragmentMenu(CircleFragment.this, 255, ActionCode.del);
                        break;
                    }

                    case R.id.item_thumb_up_layout: {

                        // Not logged in: nothing is sent.
                        if (!LiveUtils.requireLogin(context))
                            return ;

                        // Records already thumbed up are skipped. The loading dialog stays up
                        // until handler code 253 or 252 dismisses it.
                        if (!mediaRecord.isThumbsUped() && service != null) {
                            int flag = service.requestThumbUp(mediaRecord.getId(), mediaRecord.getType(), FavoriteAction.Add);
                            if (DeviceChecks.isNotSpecialState(flag)) {
                                showLoadingDialog();
                            } else {
                                showSubmitTaskFailure(flag);
                            }

                        }

                    }
                    break;
                }
            }


        });


        // With refresh disabled, any refresh indicator left on by setup is cleared and
        // pull-to-refresh is turned off.
        if (!enabled) {
            mRecyclerView.refreshComplete();
            mRecyclerView.setPullRefreshEnabled(false);
        }

    }

    @Override
    public void onSaveState(Bundle bundle) {

        // The stored string must exactly match a MessageCategory constant name, since Enum.valueOf
        // throws IllegalArgumentException otherwise. Missing keys leave the defaults in place.
        if (bundle.containsKey(IntentKey.type.getKey()))
            category = MessageCategory.valueOf(bundle.getString(IntentKey.type.getKey()));
        if (bundle.containsKey(IntentKey.enabled.getKey()))
            enabled = bundle.getBoolean(IntentKey.enabled.getKey());
    }

    @TargetApi(23)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 100 is handled. A non-null rationale means some permission was
        // refused, so a tip is shown instead of opening the camera.
        if (requestCode == 100) {
            String message = PermissionUtils.getRationaleMessage(getContext(), requestCode, permissions, grantResults);
            if (message != null) {
                PermissionUtils.showPermissionTip(getActivity(), message, isFragmentVisible());
            } else {
                openCamera();
                closeFabSheet();
            }
        }
    }

    public MessageCategory getCategory() {
        return category;
    }

    @Override
    public void refresh2() {

    }

    @Override
    public void onIndexChanged(int position) {
        // The integer goes to handler code 249, which removes the item whose id equals it.
        sendObjectMessage(handler, 249, position);
    }

    @Override
    public void onResult(CommentRecord obj) {
        // Only the info id is forwarded, as handler code 251.
        sendObjectMessage(handler, 251, obj.getInfoId());

    }

    @Override
    public void onState(MediaRecord unit) {
        // The success toast (handler code 245) is delayed by 800 ms rather than shown at once.
        sendDelayedEmptyMessage(handler, 245, 800L);
    }


    @Override
    public void onRankChanged(int index, FavoriteAction flagType) {
        // Any rank change reloads the current category from page 1 through handler code 250.
        sendEmptyMessage(handler, 250);
    }

    @Override
    public void onIndexText(int currentPage, String error) {
        // Shown as a toast by handler code 248, after the loading dialog is dismissed.
        sendObjectMessage(handler, 248, error);
    }

    @Override
    public void onRankEvent(int index, FavoriteAction flagType,
                                       String categoryId) {

    }

    @Override
    public void onNoticeEvent(String categoryId, FavoriteAction flagType, String category) {

    }

    @Override
    public void onNoticeChanged(String categoryId, FavoriteAction flagType) {
        sendEmptyMessage(handler, 250);
    }

    @Override
    public void loadData() {
        switchCategory(category);
    }

    /**
     * Registers with both registries. onRelease must remove from both.
     */
    @Override
    public void registerListeners() {
        CircleEventBus.getInstance().register(this);
        ListenerRegistry.getInstance().addListener(this);
    }

    @Override
    public boolean isChecked() {
        // Returns true only when an open sheet was just closed, so the caller can tell whether the
        // event was used.
        return closeFabSheetIfHidden();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // option chosen for the selected post
            case 255:
                // Result codes that ActionCode cannot map are ignored. Of the mapped actions, only
                // del does anything.
                ActionCode option = ActionCode.fromCode(resultCode);
                if (option == null)
                    return;
                switch (option) {
                    case del: {

                        // Needs both the service and a post chosen through the right-icon menu. On
                        // acceptance the loading dialog stays up until the delete message reaches
                        // the handler.
                        if (service != null && selectedItem != null) {
                            int flag = service.requestDelete(selectedItem.getId());
                            if (DeviceChecks.isNotSpecialState(flag)) {
                                showLoadingDialog();

                            } else {
                                // Unlike the other rejection paths, this failure is posted through
                                // the handler rather than shown directly.
                                postSubmitTaskFailure(handler, flag);
                            }
                        }
                        break;
                    }
                    default:
                        break;
                }
                break;
            // result of the camera screen
            case 253:
                switch (resultCode) {
                    // 103 only shows a camera error toast after 500 ms. 102 sends the returned
                    // path to AddPicsActivity, and 101 sends it to AddVideoActivity.
                    case 103:
                        handler.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                showToastRes(R.string.toast_circle_camera_error);
                            }
                        }, 500L);

                        break;
                    case 102:
                        // Reads the path from data with no null check, so this result must carry
                        // an intent.
                        String filepath = data.getStringExtra(IntentKey.path.getKey());
                        Intent intent = new Intent(context, AddPicsActivity.class);
                        intent.putExtra(IntentKey.path.getKey(), filepath);
                        startActivity(intent);

                        break;
                    case 101:
                        filepath = data.getStringExtra(IntentKey.path.getKey());
                        intent = new Intent(context, AddVideoActivity.class);
                        intent.putExtra(IntentKey.path.getKey(), filepath);
                        startActivity(intent);

                        break;

                }
                break;
        }
    }

    @OnClick(R.id.fab)
    void onClickFab() {

        if (!LiveUtils.requireLogin(context))
            return ;

        // The sheet is opened only when the fab is showing, that is, when the sheet is currently
        // closed.
        if (fab.getVisibility() == View.VISIBLE)
            FabTransformation.with(fab).setOverlay(overlay)
                    .transformTo(sheet);
    }

    @OnClick(R.id.overlay)
    void onClickOverlay() {

        if (!LiveUtils.requireLogin(context))
            return ;

        if (fab.getVisibility() != View.VISIBLE)
            FabTransformation.with(fab).setOverlay(overlay)
                    .transformFrom(sheet);
    }

    @OnClick(R.id.row_1)
    void onClickRow1() {
        startActivity(new Intent(context, AddTextActivity.class));
        closeFabSheet();
    }

    @OnClick(R.id.row_2)
    void onClickRow2() {
        // Select Photo
        startActivity(new Intent(context, AddPicsActivity.class));
        closeFabSheet();
    }

    @OnClick(R.id.row_3)
    void onClickRow3() {
        startActivity(new Intent(context, AddLinkActivity.class));
        closeFabSheet();
    }

    @OnClick(R.id.row_4)
    void onClickRow4() {

        startActivity(new Intent(context, AddLiveActivity.class));
        closeFabSheet();
    }

    @OnClick(R.id.row_5)
    void onClickRow5() {
        startActivity(new Intent(context, AddVideoActivity.class));
        closeFabSheet();
    }

    @OnClick(R.id.row_6)
    void onClickRow6() {
        // When the config requires it, storage, camera and audio permissions must all be granted
        // before the camera opens. The denial path returns through onRequestPermissionsResult.
        if (AppConfig.needPermissionCheck) {

            PermissionUtils.ensureFragmentPermissions(this, new PermissionUtils.PermissionCallback() {
                @Override
                public void onComplete() {
                    openCamera();
                    closeFabSheet();
                }
            }, PermissionUtils.PermissionType.storage, PermissionUtils.PermissionType.camera, PermissionUtils.PermissionType.audio);

        } else {
            openCamera();
            closeFabSheet();
        }


    }

    private void openCamera() {
        Intent i = new Intent(context, CameraActivity.class);
        // Request code 253 routes the camera's result to the matching case in onActivityResult.
        startActivityForResult(i, 253);
    }

    @Override
    public void onFlagEvent(int id) {

        // Forwarded as handler code 253, which marks the post with this id as thumbed up.
        sendObjectMessage(handler, 253, id);
    }

    /**
     * Same check and reverse transformation as closeFabSheet, but it reports whether the sheet was
     * open.
     */
    public boolean closeFabSheetIfHidden() {
        if (fab.getVisibility() != View.VISIBLE) {
            FabTransformation.with(fab).setOverlay(overlay)
                    .transformFrom(sheet);
            return true;
        }
        return false;
    }

    /**
     * Every listener callback ends up here, so list and view changes run on this handler's looper
     * thread instead of the caller's. The message codes are fixed by the send sites in this class.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // comment result
                case 251: {
                    ((Integer) msg.obj).intValue();
                    break;
                }

                // thumb-up succeeded
                case 253: {
                    dismissLoadingDialog();
                    // Walks items while counting positions. The first record with a matching id
                    // gets its flag set and count raised by one, then only that row is refreshed.
                    int id = (Integer) msg.obj;
                    int position = 0;
                    for (MediaRecord item : items) {
                        if (item.getId() == id) {
                            item.setThumbsUped(true);
                            item.setThumbsUp(item.getThumbsUp() + 1);
                            // Example: a matching record at index 2 with 5 thumbs becomes 6, and
                            // row 2 is redrawn.
                            mRecyclerView.notifyItemChanged(position);
                            break;
                        }
                        position++;
                    }

                    break;
                }
                // reload the current category
                case 246:
                case 250: {
                    switchCategory(category);
                    break;
                }
                // post deleted
                case 249: {
                    int index = (Integer) msg.obj;
                    // Matches on record id, not list position, using the integer sent by
                    // onIndexChanged.
                    for (MediaRecord item : items) {
                        if (item.getId() == index) {
                            // Breaking right after the removal avoids continuing an iterator over
                            // a list that was just changed, which would throw
                            // ConcurrentModificationException.
                            items.remove(item);
                            adapter.setItems(items);
                            updateEmptyState();
                            break;
                        }
                    }
                    dismissLoadingDialog();
                    break;
                }
                case 248: {
                    dismissLoadingDialog();
                    showToastText((String) msg.obj);

                    break;
                }
                case 252: {
                    dismissLoadingDialog();
                    showToastText((String) msg.obj);

                    break;
                }
                // post submitted
                case 245: {
                    showToastResWithArgs(R.string.toast_success_submit, 1);
                    break;
                }
                // page request failed
                case 254: {
                    // Stale results are dropped: only page 1 or the page after currentPage
                    // proceeds. Example: with currentPage 2, a failure for page 3 is handled, but
                    // one for page 2 is ignored.
                    int page = msg.arg1;
                    if (!(CircleFragment.this.currentPage == page - 1)
                            && !(page == 1)) {
                        return;
                    }

                    // Stops both spinners, enables load-more again (switchCategory had disabled
                    // it), and marks the empty layout with error type 1.
                    mRecyclerView.loadMoreComplete();
                    if (enabled) {
                        mRecyclerView.refreshComplete();
                        mRecyclerView.setPullRefreshEnabled(true);
                    }
                    mRecyclerView.setLoadingMoreEnabled(true);
                    showToastText((String) msg.obj);
                    if (mEmptyLayout.isShowing())
                        mEmptyLayout.setErrorType(1);

                    break;
                }
                // page loaded
                case 255: {


                    int page = msg.arg1;

                    // Page 1 replaces the list, so items are cleared before the new records are
                    // appended below.
                    if (page == 1) {
                        mRecyclerView.setClearDataing(true);
                        items.clear();
                        if (enabled) mRecyclerView.refreshComplete();
                        mRecyclerView.setLoadingMoreEnabled(true);
                        mRecyclerView.setClearDataing(false);

                    } else {
                        // A later page must be exactly currentPage + 1. Otherwise it is an
                        // out-of-order or repeated response and is ignored.
                        if (!(CircleFragment.this.currentPage == page - 1))
                            return;
                        mRecyclerView.loadMoreComplete();
                        if (enabled)
                            mRecyclerView.setPullRefreshEnabled(true);
                    }

                    if (msg.obj != null) {
                        // currentPage advances only when records are attached. A null result
                        // leaves it unchanged and adds nothing.
                        CircleFragment.this.currentPage = page;
                        int size = msg.arg2;
                        @SuppressWarnings("unchecked")
                        List<MediaRecord> units = (List<MediaRecord>) msg.obj;
                        items.addAll(units);
                        adapter.setFilterType(CircleFragment.this.category);
                        adapter.setItems(items);

                        HmLogger.logDebug(getClassName(),
                                "GET_SUCCESS:" + page
                                        + ",type=" + CircleFragment.this.category
                                        + ",size=" + units.size());

                        // Fewer records than the requested size means the end was reached.
                        // Example: size 10 with 7 returned sets no-more, while 10 returned keeps
                        // load-more available.
                        if (units.size() >= size) {
                            mRecyclerView.setNoMore(false);
                        } else {
                            mRecyclerView.setNoMore(true);

                        }

                    }
                    // Runs even when no records came back, so an empty page 1 shows the empty
                    // layout.
                    updateEmptyState();

                    if (mEmptyLayout.isShowing())
                        mEmptyLayout.setErrorType(3);

                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    public void onUnitsLoaded(int page, int pageSize, MessageCategory type,
                              List<MediaRecord> units) {
        // Page size travels in arg2 so the page-loaded branch can compare it with the number of
        // records returned.
        if (type == this.category)
            sendMessage(handler, 255, page,
                    pageSize, units, null);
    }

    /**
     * Makes the circle tab visible in whichever parent hosts this fragment, stores the new
     * category, and requests page 1.
     */
    public void switchCategory(MessageCategory category) {

        if (getParentFragment() != null && getParentFragment() instanceof DiscoverFragment) {
            DiscoverFragment parent = (DiscoverFragment) getParentFragment();
            parent.selectTab(parent.getTabIndex(DiscoverFragment.TabType.circle));
        } else if (getParentFragment() != null && getParentFragment() instanceof CircleTitleFragment) {
            ((CircleTitleFragment) getParentFragment()).showCircleTab();
        } else if (getActivity() != null && getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).resetTabState(ChannelCategory.circle);
        }

        // Set before the request, so responses still pending for the old category are dropped by
        // the type checks in onUnitsLoaded and onUnitLoaded.
        this.category = category;
        // Before the views are bound, mEmptyLayout is null and the request is skipped; only the
        // category changes.
        if (service != null && mEmptyLayout != null) {
            HmLogger.logDebug(getClassName(), "requestInfo:" + "1" + ",category="
                    + this.category);
            int code = service.requestCircles(1, 10, category);


            if (DeviceChecks.isNotSpecialState(code)) {
                // Accepted: load-more is off until the page-loaded or page-failed branch turns it
                // back on, and a showing empty layout gets error type 2. Rejected: the refresh
                // spinner is stopped and error type 5 is used.
                mRecyclerView.setLoadingMoreEnabled(false);
                if (mEmptyLayout.isShowing())
                    mEmptyLayout.setErrorType(2);
            } else {
                showSubmitTaskFailure(code);
                mRecyclerView.refreshComplete();
                if (mEmptyLayout.isShowing())
                    mEmptyLayout.setErrorType(5);
            }

        }

    }


}
