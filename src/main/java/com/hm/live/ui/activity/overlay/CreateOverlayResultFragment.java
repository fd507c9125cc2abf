/*
 * Lists the user's picture layers with pull-to-refresh, load-more, and delete and edit actions on
 * each item. Requests go through service at 20 items a page, and answers arrive as ListenerHub2
 * callbacks. Each callback becomes a Handler message, so every list and dialog update happens in
 * handleMessage. currentPage ties the two sides together: it is set when a page request is
 * accepted, and replies for other pages are dropped. A finished delete or mode change reloads page
 * 1.
 */
package com.hm.live.ui.activity.overlay;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import butterknife.BindView;

import app.adapter.OnItemActionListener;
import app.listener.ListenerHub2;
import app.listener.PicLayerCallback;
import app.listener.PicModeListener;
import app.listener.SimpleTextListener;
import app.model3.IntentKey;
import app.util2.LayoutSizing;
import app.util3.DeviceChecks;

import com.hm.live.R;
import com.hm.live.greendao.PicLayerInfo;
import com.hm.live.ui.base.BaseFragment;
import com.hm.live.ui.widgets.ConfirmDialog;
import com.hm.live.ui.widgets.EmptyLayout;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class CreateOverlayResultFragment extends BaseFragment implements PicLayerCallback, SimpleTextListener, PicModeListener {
    @BindView(R.id.listView)
    XRecyclerView recyclerView;
    @BindView(R.id.empty)
    EmptyLayout emptyLayout;

    OverlayResultAdapter adapter;
    @Override
    public int getMenuId() {
        return R.layout.fragment_list_xrecycler;
    }

    /**
     * The last page requested and accepted, counted from 1; stale replies are checked against it,
     * and onLoadMore asks for the page after it.
     */
    int currentPage;

    /**
     * Rows gathered across loaded pages and passed to the adapter after each page.
     */
    private List<PicLayerInfo> items = new ArrayList<>();

    private void updateEmptyState() {
        if (adapter.getItemCount() > 0) {
            emptyLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Message codes, each from one callback at the bottom: 255 is a page of rows (arg1 page, arg2
     * page size, obj list), 254 a page failure (arg1 page, obj text), 253 a deletion, 251 a mode
     * change, and 252 a text to show.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 255:
                    int page = msg.arg1;
                    // A reply for any page other than currentPage is ignored, for example page 2
                    // arriving after a refresh has reset currentPage to 1.
                    if (currentPage != page) {
                        return;
                    }
                    if (msg.obj != null) {
                        int pageSize = msg.arg2;
                        List<PicLayerInfo> its = (List<PicLayerInfo>) msg.obj;
                        // Page 1 starts the list over, with setClearDataing held true until the
                        // new rows are set.
                        if (page == 1) {
                            recyclerView.setClearDataing(true);
                            items.clear();
                        }
                        items.addAll(its);
                        adapter.setItems((List<PicLayerInfo>) items);
                        // A full page means more may follow: with page size 20, a reply of 20 rows
                        // keeps load-more on, and a reply of 7 turns it off.
                        if (its.size() >= pageSize) {
                            recyclerView.setLoadingMoreEnabled(true);
                        } else {
                            recyclerView.setLoadingMoreEnabled(false);
                        }
                        recyclerView.setClearDataing(false);
                    }
                    recyclerView.refreshComplete();
                    recyclerView.loadMoreComplete();
                    updateEmptyState();
                    if (emptyLayout.isShowing()) {
                        emptyLayout.setErrorType(3);
                    }
                    break;
                case 254:
                    int errorPage = msg.arg1;
                    if (currentPage != errorPage) {
                        return;
                    }
                    // Stepping back one page makes the next load-more ask for the failed page
                    // again: if page 3 fails, currentPage becomes 2 and onLoadMore requests 3.
                    currentPage = errorPage - 1;
                    recyclerView.refreshComplete();
                    recyclerView.loadMoreComplete();
                    showToastText((String) msg.obj);
                    if (emptyLayout.isShowing()) {
                        emptyLayout.setErrorType(1);
                    }
                    break;
                case 253:
                    dismissLoadingDialog();
                    showToastRes(R.string.toast_success_del);
                    loadFirstPage();
                    break;
                case 251:
                    dismissLoadingDialog();
                    showToastRes(R.string.toast_success_edit);
                    loadFirstPage();
                    break;
                case 252:
                    dismissLoadingDialog();
                    showToastText((String) msg.obj);
                    break;
            }
        }
    };

    private void loadPage(int p) {
        if (service != null) {
            int state = service.requestPicLayers(p, 20, null, null);
            // currentPage moves only when the request is accepted; on rejection it stays put, so a
            // later load-more asks for the same page, and loadMoreComplete stops the spinner.
            if (DeviceChecks.isNotSpecialState(state)) {
                currentPage = p;
            } else {
                showSubmitTaskFailure(state);
                recyclerView.loadMoreComplete();
            }
        }
    }

    public void loadFirstPage() {
        // load page 1
        if (service != null) {
            // This is the same request as loadPage(1), but on rejection it ends the
            // pull-to-refresh state and sets the empty layout's error type instead of showing a
            // failure.
            int state = service.requestPicLayers(1, 20, null, null);
            if (DeviceChecks.isNotSpecialState(state)) {
                currentPage = 1;
                if (emptyLayout.isShowing()) {
                    emptyLayout.setErrorType(2);
                }
            } else {
                recyclerView.refreshComplete();
                if (emptyLayout.isShowing()) {
                    emptyLayout.setErrorType(1);
                }
            }
        }
    }

    @Override
    public void onRelease() {
        // Pairs with registerListeners so the hub stops calling back into this fragment.
        ListenerHub2.getInstance().unregister(this);
    }

    @Override
    public void registerListeners() {
        ListenerHub2.getInstance().register(this);
    }

    @Override
    public void loadData() {
        loadFirstPage();
    }

    @Override
    public void onViewClicked(View v) {
        emptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadFirstPage();
            }
        });

        // The adapter is built here, and handleMessage and updateEmptyState use it, so this setup
        // must run before any page reply is handled.
        adapter = new OverlayResultAdapter(context, items);
        adapter.setOnItemActionListener(new OnItemActionListener() {
            @Override
            public void onItemClick(View v, int p, Object item) {
                PicLayerInfo entity = (PicLayerInfo) item;
                if (v.getId() == R.id.item_del) {
                    String title = entity.getTheme() == null ? "" : entity.getTheme();
                    getMessageDialog().setMessage(getString(R.string.prompt_delete, title));
                    // The entity travels on the dialog as its data and comes back in onConfirm,
                    // where its template id is sent for deletion.
                    getMessageDialog().setData(entity);
                    showMessageDialog();
                } else if (v.getId() == R.id.item_edit) {
                    Intent intent = new Intent(context, EditOsActivity.class);
                    intent.putExtra(IntentKey.id.value(), entity.getTemplateid());
                    intent.putExtra(IntentKey.mode.value(), entity.getMode().getKey());
                    intent.putExtra(IntentKey.name.value(), entity.getTheme());
                    intent.putExtra(IntentKey.direction.value(), true);
                    intent.putExtra(IntentKey.fullscreen.value(), false);
                    startActivity(intent);
                }
            }
        });

        setMessageDialogListener(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm(Dialog dialog, Object data) {
                dialog.dismiss();
                PicLayerInfo entity = (PicLayerInfo) data;
                if (service != null) {
                    int state = service.deletePicLayer(entity.getTemplateid());
                    // An accepted delete shows the loading dialog; the 253 message dismisses it
                    // once onTextOnly reports the deletion.
                    if (DeviceChecks.isNotSpecialState(state)) {
                        showLoadingDialog();
                    } else {
                        showSubmitTaskFailure(state);
                    }
                }
            }

            @Override
            public void onCancel(Dialog dialog, Object data) {
                dialog.dismiss();
            }
        });

        LayoutSizing.setupXRecyclerView(context, recyclerView, adapter, new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadFirstPage();
            }

            @Override
            public void onLoadMore() {
                // If this request fails, the 254 branch rolls currentPage back so a retry asks for
                // the same page.
                loadPage(currentPage + 1);
            }
        });

    }

    @Override
    public void onSaveState(Bundle outState) {
    }

    @Override
    public void onPicLayers(int p_index, int p_size, String did, String uid, List<PicLayerInfo> its) {
        // arg1 carries the page index and arg2 the page size; the 255 branch reads them back in
        // the same order.
        sendMessage(handler, 255, p_index, p_size, its, null);
    }

    @Override
    public void onPicInfo(int p_index, int p_size, String did, String uid, String tip) {
        // error case
        sendMessage(handler, 254, p_index, p_size, tip, null);
    }

    @Override
    public void onPicModeChanged(String uid, PicLayerInfo.Mode mode) {
        // The 251 reload of page 1 runs 800 ms after the mode change is reported.
        sendDelayedObjectMessage(handler, 251, uid, 800L);
    }

    @Override
    public void onPicModeUpdated(String uid, PicLayerInfo.Mode mode, String tag) {
    }

    @Override
    public void onTextPair(String did, String uid) {
        // The uid string is shown as the toast text in the 252 branch, which also dismisses the
        // loading dialog.
        sendObjectMessage(handler, 252, uid);
    }

    @Override
    public void onTextOnly(String uid) {
        // caused by del
        sendObjectMessage(handler, 253, uid);
    }
}
