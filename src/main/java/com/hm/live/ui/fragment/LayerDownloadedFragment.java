/*
 * Shows the picture layers stored for one dataId in a grid, lets the user pick one to return to
 * the calling activity, and supports deleting several at once. reloadLayers asks SnService for the
 * layers. Results come back through the PicLayerListener callback, which is registered with
 * ListenerHub2, filtered by dataId and passed to handler, which updates the adapter. An
 * item-select callback turns on select mode and shows the bottom bar, whose cancel and delete
 * buttons leave it again. The adapter is created in onViewClicked, and item, delete and reload
 * handling all rely on it existing.
 */
package com.hm.live.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.GridView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hm.live.R;
import com.hm.live.greendao.PicLayerInfo;
import com.hm.live.service.SnService;
import com.hm.live.ui.adapter.LayerDownloadAdapter;
import com.hm.live.ui.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import app.adapter.OnItemActionListener;
import app.adapter.OnItemSelectListener;

import app.base2.BaseActivity2;

import app.listener.PicLayerListener;
import app.listener.ListenerHub2;

import app.model3.IntentKey;

import app.util3.AppUtils;

public class LayerDownloadedFragment extends BaseFragment implements PicLayerListener {

    @BindView(R.id.bottom_view)
    View mBottomView;
    @BindView(R.id.gridView)
    GridView mGridView;
    /**
     * Created in onViewClicked over layerList and null until then; cancel, del and handler message
     * 255 all dereference it.
     */
    LayerDownloadAdapter adapter;
    /**
     * Starts empty and serves only as the adapter's initial item list; fresh results are passed to
     * adapter.setItems.
     */
    List<PicLayerInfo> layerList = new ArrayList<PicLayerInfo>();
    /**
     * Read from the arguments in onSaveState. It is used both as the request key and to ignore
     * onPicLayers results meant for other ids.
     */
    private String dataId;
    /**
     * When true, the adapter is told to hide its per-item button through setHideButton.
     */
    boolean listMode;
    /**
     * Set from the direction argument; when true, loadData forces two grid columns.
     */
    boolean verticalLayout = false;

    @Override
    public void onRelease() {
        ListenerHub2.getInstance().unregister(this);
    }

    @Override
    public void registerListeners() {
        ListenerHub2.getInstance().register(this);
    }

    @Override
    public int getMenuId() {
        return R.layout.fragment_dowload;
    }

    @OnClick(R.id.btn_cancel)
    public void cancel() {
        adapter.setSelectMode(false);
        mBottomView.setVisibility(View.GONE);
    }

    /**
     * With verticalLayout set, the column count is fixed at 2. This replaces the 4 that
     * onViewClicked picks in landscape, if that ran earlier.
     */
    @Override
    public void loadData() {
        if (verticalLayout) {
            mGridView.setNumColumns(2);
        }
        reloadLayers();
    }

    /**
     * Example: with ids {a, b} selected, each is deleted through SnService and dropped from the
     * adapter. After 500 ms the list is requested again, select mode ends and the dialog closes.
     * With nothing selected, only a toast is shown and the bottom bar stays visible.
     */
    @OnClick(R.id.btn_del)
    public void del() {
        Set<String> set = adapter.getSelectedIds();
        if (set.size() == 0) {
            showToastRes(R.string.toast_del_layer);
            return;
        }

        showLoadingDialogWithRes(R.string.deleting);
        mBottomView.setVisibility(View.GONE);

        for (String layerid : set) {
            // If the service is null, no id is deleted or removed, yet the delayed reload and
            // dialog dismissal below still run.
            SnService service = this.service;
            if (service != null) {
                service.deletePicLayer(layerid);
                adapter.removeByTemplateId(layerid);
            }
        }

        // reload layers
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                reloadLayers();
                adapter.setSelectMode(false);
                dismissLoadingDialog();
            }
        }, 500);
    }

    @Override
    public void onViewClicked(View view) {
        adapter = new LayerDownloadAdapter(context, layerList);
        adapter.setHideButton(listMode);

        // Assumes the host activity is a BaseActivity2; landscape gets 4 columns, otherwise 2.
        boolean isLandscape = ((BaseActivity2) getActivity()).isLandscape();
        if (isLandscape) {
            mGridView.setNumColumns(4);
        } else {
            mGridView.setNumColumns(2);
        }
        mGridView.setAdapter(adapter);

        adapter.setOnItemActionListener(new OnItemActionListener() {
            @Override
            public void onItemClick(View view, int position, Object xo) {
                PicLayerInfo data = (PicLayerInfo) xo;
                int id = view.getId();
                if (id == R.id.item_btn) {
                    Intent intent = new Intent();
                    intent.putExtra(IntentKey.serializable.getKey(), data);
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                } else if (id == R.id.item_check) {
                    adapter.toggleSelected(data.getTemplateid());
                } else if (id == R.id.item_image) {
                    if (adapter.isSelectMode()) {
                        adapter.toggleSelected(data.getTemplateid());
                    }
                }
            }
        });
        adapter.setItemListener(new OnItemSelectListener() {
            @Override
            public void onItemSelected(View view, int position, Object xo) {
                PicLayerInfo data = (PicLayerInfo) xo;
                // Selects rather than toggles the item. Only the first selection turns on select
                // mode and reveals the cancel/delete bar; later ones leave the mode as it is.
                adapter.selectItem(data.getTemplateid());

                if (!adapter.isSelectMode()) {
                    adapter.setSelectMode(true);
                    mBottomView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onSaveState(Bundle args) {
        this.dataId = args.getString(IntentKey.data.getKey());
        if (args.containsKey(IntentKey.direction.getKey())) {
            verticalLayout = args.getBoolean(IntentKey.direction.getKey(), false);
        }
        if (args.containsKey(IntentKey.mode.getKey())) {
            listMode = args.getBoolean(IntentKey.mode.getKey());
        }
    }

    @Override
    public void onPicLayers(String dataId, String templateId, List<PicLayerInfo> templateList) {
        // Results are dropped when the list is null or when they belong to another dataId;
        // equalsNullSafe also lets two null ids match. templateId is not used.
        if (templateList != null && AppUtils.equalsNullSafe(this.dataId, dataId)) {
            // The what value 255 matches the only case the handler acts on.
            sendObjectMessage(handler, 255, templateList);
        }
    }

    public void reloadLayers() {
        SnService service = this.service;
        if (service != null) {
            service.requestPicLayers(dataId, null);
        }
    }

    /**
     * Built without a Looper argument, so it runs messages on the thread that created the fragment
     * instance. Message 255 replaces the adapter's items; a null obj is ignored, and any other
     * what does nothing.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 255: {
                    Object xo = msg.obj;
                    if (xo != null) {
                        List<PicLayerInfo> templateList = (List) xo;
                        adapter.setItems(templateList);
                    }
                    break;
                }
            }
        }
    };

}
