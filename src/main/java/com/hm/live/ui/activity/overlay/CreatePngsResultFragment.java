/*
 * Shows a paged list of PNG overlay items loaded from `service`, with pull-to-refresh, load-more,
 * edit and delete actions. Service results arrive through the `PngsCallback`, `PngListener2` and
 * `PairTextListener` callbacks, registered with `ListenerHub2` between `registerListeners` and
 * `onRelease`. Each callback only posts a message to `mHandler`, so list, adapter and empty-layout
 * changes run on the thread that built the handler. `mPage` is the page most recently submitted,
 * and a page response is applied only when its page number still equals it. Successful edits and
 * deletes end by reloading page 1.
 */
package com.hm.live.ui.activity.overlay;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import butterknife.BindView;

import com.hm.live.R;
import com.hm.live.greendao.PngsInfo;
import com.hm.live.ui.base.BaseFragment;
import com.hm.live.ui.widgets.ConfirmDialog;
import com.hm.live.ui.widgets.EmptyLayout;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import app.net.task.SortKey;

import java.util.ArrayList;
import java.util.List;

import app.model3.IntentKey;

import app.adapter.OnItemActionListener;

import app.util2.LayoutSizing;

import app.listener.ListenerHub2;
import app.listener.PairTextListener;
import app.listener.PngListener2;
import app.listener.PngsCallback;

import app.util3.DeviceChecks;

public class CreatePngsResultFragment extends BaseFragment implements PngsCallback, PairTextListener, PngListener2 {

    /**
     * Backing list shared with the adapter: a page-1 response clears and refills it, and later
     * pages are appended.
     */
    private List<PngsInfo> pngsList = new ArrayList<>();
    OverlayPngsResultAdapter adapter;
    @BindView(R.id.listView)
    XRecyclerView recyclerView;
    @BindView(R.id.empty)
    EmptyLayout emptyLayout;

    /**
     * Last page whose request the service accepted; it drops stale responses and gives the next
     * load-more page as `mPage + 1`.
     */
    int mPage;

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Posted 800 ms after `onPngLoaded`: reports an edit success and reloads from page
                // 1.
                case 251:
                    dismissLoadingDialog();
                    showToastRes(R.string.toast_success_edit);
                    reloadFirstPage();
                    break;
                // Posted by `onPairUpdated`; the error string in `obj` is shown as-is.
                case 252:
                    dismissLoadingDialog();
                    String errorCode = (String) msg.obj;
                    showToastText(errorCode);
                    break;
                // Posted by `onPairRemoved`; reports a delete success and reloads page 1.
                case 253:
                    dismissLoadingDialog();
                    showToastRes(R.string.toast_success_del);
                    reloadFirstPage();
                    break;

                // A failed page request: `arg1` is the page and `obj` is the error text.
                case 254: {
                    int page = msg.arg1;
                    // A response for a page other than the one last requested is ignored, so a
                    // late reply cannot override a newer refresh.
                    if (mPage != page) {
                        return;
                    };
                    // Rolls back so the next load-more retries the same page; e.g. page 3 fails,
                    // `mPage` becomes 2 and `onLoadMore` asks for 3 again.
                    mPage = page - 1;

                    recyclerView.refreshComplete();
                    recyclerView.loadMoreComplete();

                    String errorText = (String) msg.obj;
                    showToastText(errorText);

                    // Uses error type 1, the same state `reloadFirstPage` sets when a request
                    // cannot be submitted.
                    if (emptyLayout.isShowing()) {
                        emptyLayout.setErrorType(1);
                    }
                }
                break;
                // A page of results: `arg1` is the page, `arg2` the count passed to `onPngs`,
                // `obj` the items.
                case 255: {
                    int page = msg.arg1;
                    if (mPage != page) {
                        return;
                    };

                    List<PngsInfo> list = (List<PngsInfo>) msg.obj;

                    if (list != null) {
                        int count = msg.arg2;
                        // Page 1 replaces the whole list, with the recycler's clear-data flag set
                        // around the clear.
                        if (page == 1) {
                            recyclerView.setClearDataing(true);
                            pngsList.clear();
                        }
                        pngsList.addAll(list);

                        adapter.setItems(pngsList);

                        // Load-more stays on only while a page returns at least `count` items;
                        // e.g. with count 20, 20 items enable it and 12 disable it.
                        if (list.size() >= count) {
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
                }
                break;
                default:
                    break;
            }
        }
    };

    /**
     * Shows the empty layout instead of the list whenever the adapter has no items.
     */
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
     * Asks for `targetPage` with 20 items. `mPage` moves only if the service accepts the request,
     * so a refused request leaves the next load-more pointing at the same page.
     */
    private void loadPage(int targetPage) {
        if (service != null) {
            int result = service.requestPngsList(targetPage, 20, null, null);
            if (DeviceChecks.isNotSpecialState(result)) {
                this.mPage = targetPage;
            } else {
                showSubmitTaskFailure(result);
                recyclerView.loadMoreComplete();
            }
        }
    }


    /**
     * Service callbacks only forward their data to the handler, with the page in `arg1` and the
     * count in `arg2`.
     */
    @Override
    public void onPngs(int page, int count, SortKey sortKey, PngsInfo.Type mode, List<PngsInfo> pngsInfos) {
        sendMessage(mHandler, 255, page, count, pngsInfos, null);
    }

    @Override
    public void onPngText(int page, int count, SortKey sortKey, PngsInfo.Type mode, String errorCode) {
        sendMessage(mHandler, 254, page, count, errorCode, null);
    }

    @Override
    public void onPngLoaded(PngsInfo pngsInfo) {
        // Sends the item id after 800 ms; the handler ignores `obj` for this message.
        sendDelayedObjectMessage(mHandler, 251, pngsInfo.getAId(), 800L);
    }

    @Override
    public void onPngError(PngsInfo pngsInfo, String errorCode) {

    }

    @Override
    public void onPairUpdated(String pairId, String errorCode) {
        sendObjectMessage(mHandler, 252, errorCode);
    }

    @Override
    public void onPairRemoved(String errorCode) {
        sendObjectMessage(mHandler, 253, errorCode);
    }

    /**
     * Requests page 1 and, if accepted, sets `mPage` to 1 so the reply passes the handler's page
     * check. A refused request stops the refresh spinner at once, because no reply will arrive.
     */
    public void reloadFirstPage() {
        if (service != null) {
            int result = service.requestPngsList(1, 20, null, null);
            if (DeviceChecks.isNotSpecialState(result)) {
                this.mPage = 1;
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

    /**
     * Counterpart of `registerListeners`; it stops callbacks from reaching this fragment.
     */
    @Override
    public void onRelease() {
        ListenerHub2.getInstance().unregister(this);
    }

    @Override
    public int getMenuId() {
        return R.layout.fragment_list_xrecycler;
    }

    @Override
    public void registerListeners() {
        ListenerHub2.getInstance().register(this);
    }

    @Override
    public void loadData() {
        reloadFirstPage();
    }

    @Override
    public void onSaveState(Bundle outState) {

    }

    /**
     * Wires the views: empty-layout tap, adapter item actions, delete confirmation, and refresh or
     * load-more.
     */
    @Override
    public void onViewClicked(View view) {
        emptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadFirstPage();
            }
        });

        // The adapter gets the same list instance that the handler later clears and appends to.
        adapter = new OverlayPngsResultAdapter(context, pngsList);
        adapter.setActivityListener(new OnItemActionListener() {
            @Override
            public void onItemClick(View view, int position, Object object) {
                PngsInfo pngsInfo = (PngsInfo) object;
                if (view.getId() == R.id.item_del) {
                        // Stores the item as dialog data so `onConfirm` knows what to delete; a
                        // null name is shown as an empty string.
                        getMessageDialog().setMessage(getString(R.string.prompt_delete, pngsInfo.getName() != null ? pngsInfo.getName() : ""));
                        getMessageDialog().setData(pngsInfo);
                        showMessageDialog();
                } else if (view.getId() == R.id.item_edit) {
                    // Opens the editor with the item's id, mode key and name, plus fixed direction
                    // and fullscreen flags.
                    Intent intent = new Intent(context, EditPngsActivity.class);
                    intent.putExtra(IntentKey.id.key(), pngsInfo.getAId());
                    intent.putExtra(IntentKey.mode.key(), pngsInfo.getMode().getKey());
                    intent.putExtra(IntentKey.name.key(), pngsInfo.getName());

                    intent.putExtra(IntentKey.direction.key(), true);
                    intent.putExtra(IntentKey.fullscreen.key(), false);

                    startActivity(intent);
                }
            }
        });

        setMessageDialogListener(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm(Dialog dialog, Object object) {
                dialog.dismiss();
                PngsInfo pngsInfo = (PngsInfo) object;
                // The loading dialog is shown only when the service accepts the delete; message
                // 253 or 252 dismisses it.
                if (service != null) {
                    int result = service.deletePngs(pngsInfo.getAId());
                    if (DeviceChecks.isNotSpecialState(result)) {
                        showLoadingDialog();
                    } else {
                        showSubmitTaskFailure(result);
                    }
                }
            }

            @Override
            public void onCancel(Dialog dialog, Object object) {
                dialog.dismiss();
            }
        });

        // Load-more asks for the page after `mPage`; pull-to-refresh restarts from page 1.
        LayoutSizing.setupXRecyclerView(context, recyclerView, adapter, new XRecyclerView.LoadingListener() {
            @Override
            public void onLoadMore() {
                loadPage(mPage + 1);
            }

            @Override
            public void onRefresh() {
                reloadFirstPage();
            }
        });
    }
}
