/*
 * Shows a paged grid of PngsInfo items for one orientation, taken from one of three sources chosen
 * by type (1, 2 or anything else), and tracks each item's download, unzip, edit, rename and delete
 * state. Requests go to the inherited service. Results come back through callbacks registered with
 * ListenerHub2, which filter by type, orientation and sometimes sort order, then post numbered
 * messages to one Handler, where all view updates happen. The fields loading, page and infos are
 * shared by the request methods and that handler, and they decide which results are kept.
 * onSaveState must set type, vertical and twoColumns, and onViewClicked must build the adapter,
 * before loadData, handled results or setSortOrder can work.
 */
package com.hm.live.ui.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.GridView;

import butterknife.BindView;

import com.hm.live.R;
import com.hm.live.greendao.PngsInfo;
import com.hm.live.ui.activity.overlay.EditPngsActivity;
import com.hm.live.ui.adapter.PngsAdapter;
import com.hm.live.ui.base.BaseFragment;
import com.hm.live.ui.widgets.ConfirmDialog;
import com.hm.live.ui.widgets.EmptyLayout;
import com.hm.live.ui.widgets.swipy.SwipyRefreshLayout;

import app.net.task.SortKey;
import app.model3.IntentKey;
import app.base2.BaseActivity2;
import app.adapter.OnItemActionListener;
import app.refresh.AlignMode;
import app.util3.DeviceChecks;
import app.util3.HmLogger;
import app.listener.DeleteListener;
import app.listener.ListenerHub2;
import app.listener.PairTextListener;
import app.listener.PngListener;
import app.listener.PngListener2;
import app.listener.PngsCallback;
import app.listener.PngsListener;
import app.listener.PngsListener3;

import java.util.ArrayList;
import java.util.List;

public class PngsListFragment extends BaseFragment
        implements PngsListener3, PngsListener, DeleteListener, PngListener, PngsCallback, PairTextListener, PngListener2 {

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

    /**
     * Built in onViewClicked with its mode set to type; it is null before that, so the handler and
     * setSortOrder rely on onViewClicked having run first.
     */
    PngsAdapter adapter;
    /**
     * Holds the items of every accepted page in order; it is cleared on page 1 and on a sort
     * change, then passed whole to the adapter.
     */
    List<PngsInfo> infos = new ArrayList<>();
    /**
     * Set from the direction argument; when true, loadData forces two grid columns over the four
     * chosen for landscape.
     */
    boolean twoColumns = false;
    /**
     * Chooses the orientation sent with every request and matched by every list callback.
     */
    boolean vertical = false;
    /**
     * Source selector read from the arguments: 1 and 2 have their own requests and callbacks, and
     * any other value (0 when the argument is absent) uses the general list.
     */
    int type;

    /**
     * True while a list request is in flight. It is set only when the service accepts a request
     * and cleared when a page or error message for the current page is handled, or when the sort
     * order changes.
     */
    private boolean loading;

    /**
     * Last page the service accepted that has not failed. Results for any other page are dropped
     * by the handler.
     */
    private int page = 0;
    /**
     * Only the type 0 and type 1 callbacks compare against this, so for those sources results for
     * another order are dropped.
     */
    private SortKey sortOrder = SortKey.createTime;

    /**
     * Shows the empty layout instead of the content whenever the adapter holds no items.
     */
    private void updateEmptyState() {
        if (adapter.getCount() > 0) {
            mEmptyLayout.setVisibility(View.GONE);
            mContentView.setVisibility(View.VISIBLE);
        } else {
            mEmptyLayout.setVisibility(View.VISIBLE);
            mContentView.setVisibility(View.GONE);
        }
    }

    private PngsInfo.Type getPngsType() {
        return vertical ? PngsInfo.Type.Vertical : PngsInfo.Type.Landscape;
    }

    /**
     * Requests pages of 20 from the source chosen by type. page and loading change only if the
     * service accepts the request. Otherwise the pull spinner is stopped so it doesn't hang.
     */
    private void loadPage(int page) {
        if (service == null) {
            return;
        }
        if (!loading) {
            int res = requestPngsPage(page);
            if (DeviceChecks.isNotSpecialState(res)) {
                loading = true;
                this.page = page;
            } else {
                mRefreshLayout.setRefreshing(false);
            }
        }
    }

    /** Asks for the given page of 20 from the source chosen by type and returns the service's result. */
    private int requestPngsPage(int page) {
        if (type == 1) {
            return service.requestSavedPngs(page, 20, sortOrder, getPngsType());
        } else if (type == 2) {
            return service.requestMyPngs(page, 20, sortOrder, getPngsType());
        } else {
            return service.requestPngs(page, 20, sortOrder, getPngsType());
        }
    }

    /**
     * Built without a Looper, so it runs on the looper of the thread that created the fragment;
     * each callback below only posts one of messages 244 to 255 here.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 244 arrives 800 ms after an item load for type 2.
                case 244:
                    showToastRes(R.string.toast_success_edit);
                    break;
                // 245 restarts from page 1; refreshList ignores it while a request is in flight.
                case 245:
                    refreshList();
                    break;
                // 246 and 247 close the loading dialog opened by a confirmed delete; 247 also
                // reloads so the removed item disappears.
                case 246:
                    dismissLoadingDialog();
                    showToastText((String) msg.obj);
                    break;
                case 247:
                    dismissLoadingDialog();
                    showToastRes(R.string.toast_success_del);
                    refreshList();
                    break;
                // 249 (cover changed) and 251 (renamed) find the item by the id packed into the
                // bundle and reset it; obj is the path from the callback, shown as a toast.
                case 249: {
                    Bundle data = msg.getData();
                    String id = data.getString(IntentKey.id.getKey());
                    adapter.reset(id);
                    showToastText((String) msg.obj);
                    break;
                }
                // obj is the second argument given to sendMessageWithData; from
                // onItemButtonClicked that is the item's position, used here as the progress
                // value.
                case 248: {
                    Bundle data = msg.getData();
                    String id = data.getString(IntentKey.id.getKey());
                    Integer progress = (Integer) msg.obj;
                    adapter.setDownloadProgress(id, progress);
                    break;
                }
                case 250: {
                    Object o = msg.obj;
                    if (o != null) {
                        String zipId = (String) o;
                        adapter.setUnzipping(zipId);
                    }
                    break;
                }
                case 251: {
                    Bundle b4context = msg.getData();
                    String id = b4context.getString(IntentKey.id.getKey());
                    adapter.reset(id);
                    showToastText((String) msg.obj);
                    break;
                }
                // After one item finishes, the downloaded list is requested again, and its answer
                // (253) refreshes which items show as downloaded.
                case 252: {
                    Object obj = msg.obj;
                    if (obj != null) {
                        String newName = (String) obj;
                        adapter.setDownloaded(newName);
                        if (service != null) {
                            service.requestDownloadedPngs(getPngsType());
                        }
                    }
                    break;
                }
                case 253: {
                    Object infoList = msg.obj;
                    if (infoList != null) {
                        List<PngsInfo> infos = (List<PngsInfo>) infoList;
                        adapter.setDownloadedInfos(infos);
                        HmLogger.logDebug(getClassName(), "get db list=" + infos.size());
                    }
                    break;
                }
                case 254: {
                    int page = msg.arg1;
                    // results for a page other than the one last requested are ignored
                    if (PngsListFragment.this.page != page) {
                        return;
                    }
                    // Stepping page back makes the next pull, loadPage(page + 1), request the
                    // failed page again; if page 3 fails, page becomes 2 and the next pull asks
                    // for 3.
                    loading = false;
                    PngsListFragment.this.page = page - 1;
                    mRefreshLayout.setRefreshing(false);
                    showToastText((String) msg.obj);
                    // The error state is set only if the list is already empty; a failure on a
                    // later page keeps the items already shown.
                    if (mEmptyLayout.isShowing()) {
                        mEmptyLayout.setErrorType(1);
                    }
                    break;
                }
                case 255: {
                    int pageNo = msg.arg1;
                    if (page != pageNo) {
                        return;
                    }
                    Object listObj = msg.obj;
                    if (listObj != null) {
                        int pageSize = msg.arg2;
                        List<PngsInfo> items = (List<PngsInfo>) listObj;
                        // Page 1 replaces the list, so a refresh or sort change doesn't append
                        // duplicates; later pages append.
                        if (pageNo == 1) {
                            infos.clear();
                        }
                        infos.addAll(items);
                        adapter.setItems(infos);
                        // A full page means more may exist: with pageSize 20, 20 items keep
                        // pull-to-load enabled and the more view visible, while 7 items end paging
                        // by disabling the pull.
                        if (items.size() >= pageSize) {
                            mRefreshLayout.setEnabled(true);
                            mMoreView.setVisibility(View.VISIBLE);
                        } else {
                            mMoreView.setVisibility(View.GONE);
                            mRefreshLayout.setEnabled(false);
                        }
                        // Each new page requests the downloaded list again, so newly shown items
                        // get their downloaded state from the 253 answer.
                        if (service != null) {
                            service.requestDownloadedPngs(getPngsType());
                        }
                    }
                    // These steps also run when obj is null, so a null page still clears loading
                    // and stops the spinner.
                    loading = false;
                    mRefreshLayout.setRefreshing(false);
                    updateEmptyState();
                    // Error type 3 is set only when the handled result leaves the list empty.
                    if (mEmptyLayout.isShowing()) {
                        mEmptyLayout.setErrorType(3);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Failure callback for the type 2 source; it has no sort check and matches on orientation
     * only.
     */
    @Override
    public void onPngText(int page, int pageSize, SortKey sort_order, PngsInfo.Type type, String message) {
        if (this.type == 2 && getPngsType() == type) {
            sendMessage(handler, 254, page, pageSize, message, null);
        }
    }

    /**
     * The downloaded-items answer is forwarded whatever type1 is, unlike the page callbacks, which
     * check the fragment's orientation.
     */
    @Override
    public void onPngs(PngsInfo.Type type1, List<PngsInfo> infos1) {
        if (infos1 != null) {
            sendObjectMessage(handler, 253, infos1);
        }
    }

    /**
     * Both types refresh from page 1 at once. Type 2 also shows a toast 800 ms later, and
     * onRelease() drops it if still pending.
     */
    @Override
    public void onPngLoaded(PngsInfo info) {
        if (type == 2) {
            sendObjectMessage(handler, 245, info.getAId());
            sendDelayedObjectMessage(handler, 244, info.getAId(), 800L);
        } else if (type == 1) {
            sendObjectMessage(handler, 245, info.getAId());
        }
    }

    /**
     * Only type 2 shows this message; other types ignore it.
     */
    @Override
    public void onPairUpdated(String pairId, String in) {
        if (type == 2) {
            sendObjectMessage(handler, 246, in);
        }
    }

    /**
     * Posts 248 with the position as the message object, which the handler casts to Integer and
     * sets as that id's download progress.
     */
    @Override
    public void onItemButtonClicked(PngsInfo info, int position) {
        if (info.getAId() != null) {
            Bundle bundle = new Bundle();
            bundle.putString(IntentKey.id.getKey(), info.getAId());
            sendMessageWithData(handler, 248, position, bundle);
        }
    }

    /**
     * Page result for the general source (type 0); the handler reads page as arg1 and pageSize as
     * arg2 and keeps the list only if that page is the current one.
     */
    @Override
    public void onDeleteList(int page, int pageSize, SortKey sort_order, PngsInfo.Type type, List<PngsInfo> infos) {
        if (this.type == 0 && (sortOrder == sort_order) && getPngsType() == type) {
            sendMessage(handler, 255, page, pageSize, infos, null);
        }
    }

    @Override
    public void onCoverChanged(PngsInfo info, String path) {
        if (info.getAId() != null) {
            Bundle bundle = new Bundle();
            bundle.putString(IntentKey.id.getKey(), info.getAId());
            sendMessageWithData(handler, 249, path, bundle);
        }
    }

    /**
     * Failure for type 1 posts 254, which steps page back so the page can be retried.
     */
    @Override
    public void onPngLoaded(int page, int pageSize, SortKey sort_order, PngsInfo.Type type, String message) {
        if (this.type == 1 && getPngsType() == type && (sortOrder == sort_order)) {
            sendMessage(handler, 254, page, pageSize, message, null);
        }
    }

    @Override
    public void onPngError(PngsInfo info, String message) {

    }

    /**
     * Clearing all messages also drops a pending delayed 244, so no toast appears after release;
     * unregistering stops further callbacks from posting.
     */
    @Override
    public void onRelease() {
        ListenerHub2.getInstance().unregister(this);
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public int getMenuId() {
        return R.layout.fragment_font_list;
    }

    @Override
    public void registerListeners() {
        ListenerHub2.getInstance().register(this);
    }

    /**
     * 250 marks the item with this id as unzipping.
     */
    @Override
    public void onPicked(PngsInfo info, String path) {
        if (info.getAId() != null) {
            sendObjectMessage(handler, 250, info.getAId());
        }
    }

    /**
     * Changing the order empties the list and forces loading false, so refreshList can start page
     * 1 even if a request for the old order is still in flight; for types 0 and 1 the old response
     * then fails the sort check. Passing the current order does nothing. The adapter must already
     * exist.
     */
    public void setSortOrder(SortKey oder) {
        if (sortOrder == oder) {
            return;
        }
        sortOrder = oder;
        loading = false;
        infos.clear();
        adapter.setItems(infos);
        updateEmptyState();
        refreshList();
    }

    /**
     * Starts the first-page request and, separately, the downloaded-list request; the handler
     * merges the two when their answers arrive.
     */
    @Override
    public void loadData() {
        if (twoColumns) {
            mGridView.setNumColumns(2);
        }
        refreshList();
        if (service != null) {
            service.requestDownloadedPngs(getPngsType());
        }
    }

    /**
     * Always starts at page 1 and is skipped while loading. Unlike loadPage, a rejected request
     * leaves the spinner alone and only switches the empty layout to error type 1.
     */
    public void refreshList() {
        if (service == null) {
            return;
        }
        if (!loading) {
            int res = requestPngsPage(1);
            HmLogger.logDebug(getClassName(), "requestInfo():" + type);
            if (DeviceChecks.isNotSpecialState(res)) {
                loading = true;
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

    /**
     * Wires the views: the delete confirmation, the adapter, grid columns, item actions, retry on
     * the empty layout and pull-to-load.
     */
    @Override
    public void onViewClicked(View view) {
        setMessageDialogListener(new ConfirmDialog.ConfirmListener() {
            // object is the PngsInfo stored with setData in the delete branch below; the loading
            // dialog opens only if the service accepts the delete, and 246 or 247 closes it.
            @Override
            public void onConfirm(Dialog dialog, Object object) {
                dialog.dismiss();
                PngsInfo info = ((PngsInfo) object);
                if (service != null) {
                    int res = service.deletePngs(info.getAId());
                    if (DeviceChecks.isNotSpecialState(res)) {
                        showLoadingDialog();
                    }
                }
            }

            @Override
            public void onCancel(Dialog dialog, Object obj) {
                dialog.dismiss();
            }
        });

        adapter = new PngsAdapter(context, infos);
        adapter.setMode(type);
        // The host activity must be a BaseActivity2 for this cast; the grid gets four columns in
        // landscape and two otherwise, and loadData may later force two.
        if (((BaseActivity2) getActivity()).isLandscape()) {
            mGridView.setNumColumns(4);
        } else {
            mGridView.setNumColumns(2);
        }
        mGridView.setAdapter(adapter);
        adapter.setActivityListener(new OnItemActionListener() {

            @Override
            public void onItemClick(View view, int position, Object object) {
                PngsInfo inf = (PngsInfo) object;
                if (inf != null) {
                    if (view.getId() == R.id.item_btn) {
                        if (service != null) {
                            // Progress starts at 0 only when the download is accepted, but
                            // showSubmitTaskFailure receives the result either way.
                            int validate = service.downloadPngs(inf);
                            if (DeviceChecks.isNotSpecialState(validate)) {
                                adapter.setDownloadProgress(inf.getAId(), 0);
                            }
                            showSubmitTaskFailure(validate);
                        }
                    } else if (view.getId() == R.id.delete_btn) {
                        // A null name appears as an empty string in the prompt.
                        getMessageDialog().setMessage(getString(R.string.prompt_delete,
                                inf.getName() != null ? inf.getName() : ""));
                        getMessageDialog().setData(inf);
                        showMessageDialog();
                    } else if (view.getId() == R.id.item_open_layout) {
                        // Opens the editor full screen with the item's id, mode and name and the
                        // fragment's orientation flag.
                        Intent intent = new Intent(context, EditPngsActivity.class);
                        intent.putExtra(IntentKey.id.getKey(), inf.getAId());
                        intent.putExtra(IntentKey.mode.getKey(), inf.getMode().getKey());
                        intent.putExtra(IntentKey.name.getKey(), inf.getName());
                        intent.putExtra(IntentKey.direction.getKey(), vertical);
                        intent.putExtra(IntentKey.fullscreen.getKey(), true);
                        startActivity(intent);
                    }
                }
            }
        });

        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                refreshList();
            }

        });
        mRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(AlignMode direction) {
                // A pull asks for the page after the last accepted one; loadPage ignores it while
                // a request is in flight.
                loadPage(page + 1);
            }
        });
    }

    /**
     * direction and isVertical keep their current values when absent, while a missing type becomes
     * 0 through getInt.
     */
    @Override
    public void onSaveState(Bundle args) {
        if (args.containsKey(IntentKey.direction.getKey())) {
            twoColumns = args.getBoolean(IntentKey.direction.getKey(), false);
        }
        if (args.containsKey(IntentKey.isVertical.getKey())) {
            vertical = args.getBoolean(IntentKey.isVertical.getKey(), false);
        }
        type = args.getInt(IntentKey.type.getKey());
    }

    /**
     * Completion of a delete is acted on only for type 2, where 247 closes the dialog and reloads.
     */
    @Override
    public void onPairRemoved(String taskId) {
        if (type == 2) {
            sendObjectMessage(handler, 247, taskId);
        }
    }

    /**
     * Failure for the general source, filtered like onDeleteList; it posts 254.
     */
    @Override
    public void onDeleteText(int page, int pageSize, SortKey sort_order, PngsInfo.Type type, String message) {
        if (this.type == 0 && (sortOrder == sort_order) && getPngsType() == type) {
            sendMessage(handler, 254, page, pageSize, message, null);
        }
    }

    /**
     * Posts 252, which marks the item with this id as downloaded and requests the downloaded list
     * again.
     */
    @Override
    public void onEditSuccess(PngsInfo info, String path) {
        if (info.getAId() != null) {
            sendObjectMessage(handler, 252, info.getAId());
        }
    }

    @Override
    public void onRenamed(PngsInfo info, String path) {
        if (info.getAId() != null) {
            Bundle bundle = new Bundle();
            bundle.putString(IntentKey.id.getKey(), info.getAId());
            sendMessageWithData(handler, 251, path, bundle);
        }
    }

    /**
     * Page result for type 2; like its failure callback it has no sort check.
     */
    @Override
    public void onPngs(int page, int pageSize, SortKey sort_order, PngsInfo.Type type, List<PngsInfo> infos) {
        if (this.type == 2 && getPngsType() == type) {
            sendMessage(handler, 255, page, pageSize, infos, null);
        }
    }

    /**
     * Page result for type 1, which must match orientation and the current sort order.
     */
    @Override
    public void onPngsLoaded(int page, int pageSize, SortKey sort_order, PngsInfo.Type type, List<PngsInfo> infos) {
        if (this.type == 1 && getPngsType() == type && (sortOrder == sort_order)) {

            sendMessage(handler, 255, page, pageSize, infos, null);
        }
    }
}
