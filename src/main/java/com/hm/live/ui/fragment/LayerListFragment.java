/*
 * Shows a paged grid of PicLayerInfo entries and lets the user download, delete or open each one.
 * List requests go through the inherited service, chosen by type, with data as the id. The result
 * callbacks, registered through ListenerHub2, drop anything whose exportId, type or sort does not
 * match, then post a numbered Message to handler, which changes the adapter and the views. The
 * loading flag and page field are shared by refreshList, loadPage and the 254/255 handler cases:
 * they keep one list request in flight and tie each reply to the page last asked for.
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
import com.hm.live.greendao.PicLayerInfo;
import com.hm.live.ui.activity.overlay.EditOsActivity;
import com.hm.live.ui.adapter.LayerAdapter;
import com.hm.live.ui.base.BaseFragment;
import com.hm.live.ui.widgets.ConfirmDialog;
import com.hm.live.ui.widgets.EmptyLayout;
import com.hm.live.ui.widgets.swipy.SwipyRefreshLayout;

import app.adapter.OnItemActionListener;
import app.base2.BaseActivity2;
import app.model3.IntentKey;
import app.net.task.SortKey;
import app.listener.DetailCallback;
import app.listener.ListenerHub2;
import app.listener.PicLayerCallback;
import app.listener.PicLayerListener;
import app.listener.PicLayerListener2;
import app.listener.PicLayerListener4;
import app.listener.PicModeListener;
import app.listener.SimpleTextListener;
import app.refresh.AlignMode;
import app.util3.AppUtils;
import app.util3.DeviceChecks;
import app.util3.HmLogger;

import java.util.ArrayList;
import java.util.List;

public class LayerListFragment extends BaseFragment
        implements PicLayerListener4, PicLayerListener,
        DetailCallback, PicLayerListener2, PicLayerCallback, SimpleTextListener, PicModeListener {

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
     * Built in onViewClicked over items; the handler and setSortType change items and then hand it
     * back through setItems.
     */
    LayerAdapter adapter;
    List<PicLayerInfo> items = new ArrayList<PicLayerInfo>();

    /**
     * Id sent with every list request and compared null-safely with each callback's exportId; read
     * from the bundle in onSaveState.
     */
    private String data;
    /**
     * Selects both the request and the callbacks that are accepted: 1 for requestPicLayerList, 2
     * for requestPicLayers, any other value for requestDetailList (whose callbacks check 0); also
     * given to the adapter as its mode.
     */
    int type;
    /**
     * When true, loadData sets the grid to two columns, and the value is passed on to the editor
     * activity.
     */
    boolean direction = false;
    /**
     * True while a list request is in flight; refreshList and loadPage do nothing while it is set,
     * and the 254 and 255 cases clear it.
     */
    private boolean loading;
    /**
     * Page of the request currently tracked; 254 and 255 replies whose arg1 differs are ignored.
     */
    private int page = 0;

    /**
     * Sort used for type 0 and 1 requests; replies carrying another sort are dropped.
     */
    private SortKey sortType = SortKey.createTime;
    /**
     * Applies every UI change for the callbacks below; what is the code, and for 254/255 arg1 is
     * the requested page, arg2 the page size and obj the payload.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 244:
                    showToastRes(R.string.toast_success_edit);
                    break;
                case 245:
                    refreshList();
                    break;
                case 246:
                    dismissLoadingDialog();
                    showToastText((String) msg.obj);
                    break;
                case 247:
                    dismissLoadingDialog();
                    showToastRes(R.string.toast_success_del);
                    refreshList();
                    break;
                case 248:
                    // The template id travels in the message Bundle while obj holds the progress
                    // value.
                    String progressId = msg.getData().getString(IntentKey.id.getKey());
                    Integer progress = (Integer) msg.obj;
                    adapter.putDownloadProgress(progressId, progress);
                    break;
                case 249:
                    String unpublishId = msg.getData().getString(IntentKey.id.getKey());
                    adapter.removeTemplate(unpublishId);
                    showToastText((String) msg.obj);
                    break;
                case 250:
                    Object unzipId = msg.obj;
                    if (unzipId != null) {
                        adapter.markUnzipping((String) unzipId);
                    }
                    break;
                case 251:
                    String patternId = msg.getData().getString(IntentKey.id.getKey());
                    adapter.removeTemplate(patternId);
                    showToastText((String) msg.obj);
                    break;
                case 252:
                    Object downloadedId = msg.obj;
                    if (downloadedId != null) {
                        adapter.markDownloaded((String) downloadedId);
                        // Re-queries the downloaded set; the reply comes back as case 253.
                        if (service != null) {
                            service.queryDownloadedLayers(data, null);
                        }
                    }
                    break;
                case 253:
                    Object downloadedList = msg.obj;
                    if (downloadedList != null) {
                        List<PicLayerInfo> downloaded = (List<PicLayerInfo>) msg.obj;
                        HmLogger.logDebug(getClassName(), "get db list=" + downloaded.size());
                        adapter.setDownloadedTemplates(downloaded);
                    }
                    break;
                case 254:
                    int failPage = msg.arg1;
                    // A failure for a page other than the tracked one is stale, so loading and
                    // page are left as they are.
                    if (page != failPage) {
                        return;
                    }
                    loading = false;
                    // Steps page back so the next pull asks for the failed page again: a failed
                    // page 3 leaves page at 2, and loadPage(3) retries it.
                    page = failPage - 1;
                    mRefreshLayout.setRefreshing(false);
                    showToastText((String) msg.obj);
                    if (mEmptyLayout.isShowing()) {
                        mEmptyLayout.setErrorType(1);
                    }
                    break;
                case 255:
                    int resPage = msg.arg1;
                    if (page != resPage) {
                        return;
                    }
                    Object resList = msg.obj;
                    if (resList != null) {
                        int pageSize = msg.arg2;
                        List<PicLayerInfo> list = (List<PicLayerInfo>) msg.obj;
                        // Page 1 replaces the list; later pages append to it.
                        if (resPage == 1) {
                            items.clear();
                        }
                        items.addAll(list);
                        adapter.setItems(items);
                        // A full page means more may follow: with pageSize 20, a reply of 20 keeps
                        // pull-to-load enabled, while a reply of 7 disables it and hides the more
                        // view.
                        if (list.size() >= pageSize) {
                            mRefreshLayout.setEnabled(true);
                            mMoreView.setVisibility(View.VISIBLE);
                        } else {
                            mRefreshLayout.setEnabled(false);
                            mMoreView.setVisibility(View.GONE);
                        }
                        if (service != null) {
                            service.queryDownloadedLayers(data, null);
                        }
                    }
                    // Reached even when the list is null, so any reply for the tracked page ends
                    // the loading state.
                    loading = false;
                    mRefreshLayout.setRefreshing(false);
                    updateEmptyState();
                    if (mEmptyLayout.isShowing()) {
                        mEmptyLayout.setErrorType(3);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Failure of a type 2 request for this id, forwarded as 254 with its page so the handler can
     * roll page back.
     */
    @Override
    public void onPicInfo(int requestPage, int pageSize,
            String exportId, String requestInfo, String info) {
        if (type == 2 && AppUtils
                .equalsNullSafe(data, exportId)) {
            sendMessage(handler, 254, requestPage, pageSize, info, null);
        }
    }

    @Override
    public void onPicModeChanged(String theme, PicLayerInfo.Mode mode) {
        // Both types reload page 1; type 2 also shows the edit toast 800 ms later through the
        // delayed 244 message.
        if (type == 2) {
            sendObjectMessage(handler, 245, theme);
            sendDelayedObjectMessage(handler, 244, theme, 800L);
        } else if (type == 1) {
            sendObjectMessage(handler, 245, theme);
        }
    }

    @Override
    public void onPicModeUpdated(String userId, PicLayerInfo.Mode mode, String msg) {

    }

    @Override
    public void onPicLayers(int requestPage, int pageSize, String exportId,
            String requestInfo, List<PicLayerInfo> templates) {
        if (type == 2 && AppUtils
                .equalsNullSafe(data, exportId)) {
            sendMessage(handler, 255, requestPage, pageSize, templates, null);
        }
    }

    /**
     * Type 1 success; the sort check drops replies to a request made before setSortType changed
     * the order.
     */
    @Override
    public void onPicLayerListLoaded(int requestPage, int pageSize, String exportId, String requestInfo,
            SortKey sort, String userId, List<PicLayerInfo> templates) {
        if (type == 1 && AppUtils
                .equalsNullSafe(data, exportId) && sortType == sort) {
            sendMessage(handler, 255, requestPage, pageSize, templates, null);
        }
    }

    @Override
    public void onDetailList(int requestPage, int pageSize, String exportId, String requestInfo,
            SortKey sortType, String userId, List<PicLayerInfo> templates) {
        if (type == 0 && AppUtils
                .equalsNullSafe(data, exportId) && this.sortType == sortType) {
            sendMessage(handler, 255, requestPage, pageSize, templates, null);
        }
    }

    /**
     * Type 0 failure, filtered the same way as onDetailList and forwarded as 254.
     */
    @Override
    public void onDetailText(int requestPage, int pageSize, String exportId, String reqInfo, SortKey sortType,
            String userId, String msg) {
        if (type == 0 && AppUtils
                .equalsNullSafe(data, exportId) && this.sortType == sortType) {
            sendMessage(handler, 254, requestPage, pageSize, msg, null);
        }
    }

    /**
     * Reports a type 1 failure, forwarded as 254.
     */
    @Override
    public void onPicLayerAdded(int requestPage, int pageSize, String exportId, String requestInfo,
            SortKey sort, String userId, String msg) {
        if (type == 1 && AppUtils
                .equalsNullSafe(data, exportId) && sortType == sort) {
            sendMessage(handler, 254, requestPage, pageSize, msg, null);
        }
    }

    /**
     * Sends 252, which marks the template downloaded and re-queries the downloaded set.
     */
    @Override
    public void onItemUpdated(PicLayerInfo info, String msg) {
        if (info.getTemplateid() != null) {
            sendObjectMessage(handler, 252, info.getTemplateid());
        }
    }

    /**
     * Sends 250, which marks the template as unzipping in the adapter.
     */
    @Override
    public void onItemRemoved(PicLayerInfo info, String msg) {
        if (info.getTemplateid() != null) {
            sendObjectMessage(handler, 250, info.getTemplateid());
        }
    }

    /**
     * Sends 251, which removes the template from the adapter and shows msg.
     */
    @Override
    public void onItemDeleted(PicLayerInfo info, String msg) {
        if (info.getTemplateid() != null) {
            Bundle data = new Bundle();
            data.putString(IntentKey.id.getKey(), info.getTemplateid());
            sendMessageWithData(handler, 251, msg, data);
        }
    }

    @Override
    public void onItemUnpublished(PicLayerInfo info, String msg) {
        if (info.getTemplateid() != null) {
            Bundle data = new Bundle();
            data.putString(IntentKey.id.getKey(), info.getTemplateid());
            sendMessageWithData(handler, 249, msg, data);
        }
    }

    /**
     * Posts the progress as obj with the id in a Bundle; the handler passes both to the adapter.
     */
    @Override
    public void onItemProgress(PicLayerInfo template, int progress) {
        if (template.getTemplateid() != null) {
            Bundle data = new Bundle();
            data.putString(IntentKey.id.getKey(), template.getTemplateid());
            sendMessageWithData(handler, 248, progress, data);
        }
    }

    /**
     * Downloaded-layer list for this id, applied in case 253; accepted whatever the type.
     */
    @Override
    public void onPicLayers(String exportId, String requestInfo, List<PicLayerInfo> infos) {
        if (infos != null && AppUtils
                .equalsNullSafe(data, exportId)) {
            sendObjectMessage(handler, 253, infos);
        }
    }

    @Override
    public void onTextPair(String msg, String other) {
        if (type == 2) {
            sendObjectMessage(handler, 246, other);
        }
    }

    /**
     * Shows the empty layout only when the adapter has no items, and the content otherwise.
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

    /**
     * Requests page pag with 20 per page; page and loading change only when the service returns a
     * status that is not special; otherwise the spinner stops and page keeps its old value.
     */
    private void loadPage(int pag) {
        if (service != null) {
            if (!this.loading) {
                int status = 0;
                if (type == 1) {
                    status = service.requestPicLayerList(pag, 20, this.data, null, this.sortType, null);
                } else if (type == 2) {
                    status = service.requestPicLayers(pag, 20, this.data, null);
                } else {
                    status = service.requestDetailList(pag, 20, this.data, null, this.sortType, null);
                }
                if (DeviceChecks.isNotSpecialState(status)) {
                    this.loading = true;
                    this.page = pag;
                } else {
                    mRefreshLayout.setRefreshing(false);
                }
            }
        }
    }

    @Override
    public void onRelease() {
        ListenerHub2.getInstance().unregister(this);
        // Drops queued messages, including a pending delayed 244, so none reach the views after
        // release.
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
     * Clears the grid and resets loading, so refreshList can start at once even while a request
     * with the old sort is outstanding; for types 0 and 1 that reply is dropped by the sort check.
     */
    public void setSortType(SortKey sort) {
        if (this.sortType == sort) {
            return;
        }
        HmLogger.logDebug(getClassName(), "changeSorf:" + sort);
        this.sortType = sort;
        // 重置数据
        items.clear();
        adapter.setItems(items);
        updateEmptyState();
        this.loading = false;
        refreshList();
    }

    /**
     * Starts the page 1 request and separately asks for the downloaded set.
     */
    @Override
    public void loadData() {
        if (direction) {
            mGridView.setNumColumns(2);
        }
        refreshList();
        if (service != null) {
            service.queryDownloadedLayers(data, null);
        }
    }

    @Override
    public void onTextOnly(String msg) {
        if (type == 2) {
            sendObjectMessage(handler, 247, msg);
        }
    }

    /**
     * Same request as loadPage but always for page 1; a rejected status sets error type 1 on a
     * showing empty layout and leaves page alone.
     */
    public void refreshList() {
        if (service != null) {
            if (!this.loading) {
                int status = 0;
                if (this.type == 1) {
                    status = service.requestPicLayerList(1, 20, this.data, null, this.sortType, null);
                } else if (this.type == 2) {
                    status = service.requestPicLayers(1, 20, this.data, null);
                } else {
                    status = service.requestDetailList(1, 20, this.data, null, this.sortType, null);
                }
                HmLogger.logDebug(getClassName(), "requestInfo():" + type);
                if (DeviceChecks.isNotSpecialState(status)) {
                    this.loading = true;
                    this.page = 1;
                    if (mEmptyLayout.isShowing()) {
                        mEmptyLayout.setErrorType(2);
                    }
                } else if (mEmptyLayout.isShowing()) {
                    mEmptyLayout.setErrorType(1);
                }
            }
        }
    }

    /**
     * Sets up the delete confirmation, the adapter, the grid column count, item actions,
     * empty-layout retry and pull-to-load; adapter is created only here, and the handler cases
     * that use it rely on that.
     */
    @Override
    public void onViewClicked(View view) {
        setMessageDialogListener(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm(Dialog dialog, Object data) {
                dialog.dismiss();
                PicLayerInfo ele = (PicLayerInfo) data;
                if (service != null) {
                    int status = service.deletePicLayer(ele.getTemplateid());
                    if (DeviceChecks.isNotSpecialState(status)) {
                        showLoadingDialog();
                    }
                }
            }

            @Override
            public void onCancel(Dialog dialog, Object data) {
                dialog.dismiss();
            }
        });
        adapter = new LayerAdapter(context, items);
        adapter.setMode(type);
        // Four columns in landscape, two in portrait; loadData sets two when direction is true.
        if (((BaseActivity2) getActivity()).isLandscape()) {
            mGridView.setNumColumns(4);
        } else {
            mGridView.setNumColumns(2);
        }
        mGridView.setAdapter(adapter);
        adapter.setOnItemActionListener(new OnItemActionListener() {
            @Override
            public void onItemClick(View view, int position, Object data) {
                PicLayerInfo ele = (PicLayerInfo) data;
                if (ele != null) {
                    if (view.getId() == R.id.item_btn) {
                        if (service != null) {
                            // Progress starts at 0 only when the service accepts the task, while
                            // showSubmitTaskFailure is given every status.
                            int status = service.downloadPicLayer(ele);
                            if (DeviceChecks.isNotSpecialState(status)) {
                                adapter.putDownloadProgress(ele.getTemplateid(), 0);
                            }
                            showSubmitTaskFailure(status);
                        }
                    } else if (view.getId() == R.id.delete_btn) {
                        // A null theme is shown as an empty name in the prompt.
                        String name = ele.getTheme() != null ? ele.getTheme() : "";
                        getMessageDialog().setMessage(getString(R.string.prompt_delete, name));
                        getMessageDialog().setData(ele);
                        showMessageDialog();
                    } else if (view.getId() == R.id.item_open_layout) {
                        // Opens the editor full screen with the template id, mode key, theme and
                        // direction.
                        Intent intent = new Intent(context, EditOsActivity.class);
                        intent.putExtra(IntentKey.id.getKey(), ele.getTemplateid());
                        intent.putExtra(IntentKey.mode.getKey(), ele.getMode().getKey());
                        intent.putExtra(IntentKey.name.getKey(), ele.getTheme());
                        intent.putExtra(IntentKey.direction.getKey(), direction);
                        intent.putExtra(IntentKey.fullscreen.getKey(), true);
                        startActivity(intent);
                    }
                }
            }
        });

        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 刷新数据
                refreshList();
            }
        });
        mRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(AlignMode mode) {
                // page holds the last accepted page that did not fail, so a pull asks for the next one.
                loadPage(page + 1);
            }
        });
    }

    /**
     * Reads data, type and, only when its key is present, direction from the bundle; if that key
     * is missing, direction keeps its current value.
     */
    @Override
    public void onSaveState(Bundle bundle) {
        data = bundle.getString(IntentKey.data.getKey());
        type = bundle.getInt(IntentKey.type.getKey());
        HmLogger.logDebug(getClassName(), "initBundle type=" + data);
        if (bundle.containsKey(IntentKey.direction.getKey())) {
            direction = bundle.getBoolean(IntentKey.direction.getKey(), false);
        }
    }
}
