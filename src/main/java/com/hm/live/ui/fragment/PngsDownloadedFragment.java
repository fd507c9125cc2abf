/*
 * Lists downloaded PngsInfo items in a grid and supports picking one, multi-selecting and
 * deleting. Items come from the service: syncServiceType requests the vertical or landscape type,
 * and the answer arrives through onPngs once registerListeners has added the fragment to
 * ListenerHub2. That list is posted through the handler to replace the adapter's items. Tapping an
 * item's button returns that item to the calling activity and closes it. A select event enters
 * edit mode and shows the bottom bar with cancel and delete.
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
import com.hm.live.greendao.PngsInfo;
import com.hm.live.service.SnService;
import com.hm.live.ui.adapter.PngsDownloadAdapter;
import com.hm.live.ui.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import app.model3.IntentKey;

import app.adapter.OnItemSelectListener;
import app.adapter.OnItemActionListener;

import app.base2.BaseActivity2;

import app.listener.PngsListener;
import app.listener.ListenerHub2;

public class PngsDownloadedFragment extends BaseFragment implements PngsListener {
    @BindView(R.id.gridView)
    GridView mGridView;
    @BindView(R.id.bottom_view)
    View mBottomView;

    PngsDownloadAdapter adapter;
    List<PngsInfo> pngsList = new ArrayList<PngsInfo>();
    /**
     * Set only from the bundle in onSaveState. loadData uses it to force two columns.
     */
    boolean isLandscape = false;
    boolean vertical = false;
    /**
     * Sent back with the chosen item under the flag key, so the caller can tell how this screen
     * was opened.
     */
    boolean returnResult = false;
    boolean gridMode;

    /**
     * The no-argument Handler runs messages on the looper of the thread that built the fragment.
     * The adapter is therefore updated there, whichever thread delivers onPngs.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0xff) {
                Object obj = msg.obj;
                if (obj != null) {
                    // The cast is unchecked; it relies on onPngs being the only sender of this
                    // message code.
                    List<PngsInfo> items = (List<PngsInfo>) obj;
                    adapter.setItems(items);
                }
            }
        }
    };

    private PngsInfo.Type currentType() {
        // Chooses the type to request: vertical gives Vertical, and anything else, including the
        // default false, gives Landscape.
        return vertical ? PngsInfo.Type.Vertical : PngsInfo.Type.Landscape;
    }

    @Override
    public void onPngs(PngsInfo.Type type, List<PngsInfo> pngsList) {
        // Passes the list to the handler instead of touching the adapter here.
        sendObjectMessage(handler, 0xff, pngsList);
    }

    @Override
    public void onViewClicked(View v) {
        // The adapter is created here. cancel, del and the handler all use it, so this method must
        // run before any of them.
        adapter = new PngsDownloadAdapter(context, pngsList);
        adapter.setHideButton(gridMode);
        // Uses four columns when the activity reports landscape, and two otherwise.
        if (((BaseActivity2) getActivity()).isLandscape()) {
            mGridView.setNumColumns(4);
        } else {
            mGridView.setNumColumns(2);
        }
        mGridView.setAdapter(adapter);

        adapter.setActivityListener(new OnItemActionListener() {
            @Override
            public void onItemClick(View v, int index, Object data) {
                PngsInfo pngs = (PngsInfo) data;
                int id = v.getId();
                // The item button returns the item and the returnResult flag with RESULT_OK, then
                // finishes the activity.
                if (id == R.id.item_btn) {
                    Intent i = new Intent();
                    i.putExtra(IntentKey.serializable.getKey(), pngs);
                    i.putExtra(IntentKey.flag.getKey(), returnResult);
                    getActivity().setResult(Activity.RESULT_OK, i);
                    getActivity().finish();
                } else if (id == R.id.item_check) {
                    adapter.toggleSelect(pngs.getAId());
                } else if (id == R.id.item_image) {
                    // A tap on the image changes the selection only while editing. Outside edit
                    // mode it does nothing.
                    if (adapter.isEditing()) {
                        adapter.toggleSelect(pngs.getAId());
                    }
                }
            }
        });
        adapter.setItemListener(new OnItemSelectListener() {
            @Override
            public void onItemSelected(View v, int index, Object data) {
                PngsInfo pngs = (PngsInfo) data;
                // A select event marks the item and, the first time, turns on editing and shows
                // the bottom bar.
                adapter.select(pngs.getAId());
                if (!adapter.isEditing()) {
                    adapter.setEditing(true);
                    mBottomView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @OnClick(R.id.btn_cancel)
    public void cancel() {
        adapter.setEditing(false);
        mBottomView.setVisibility(View.GONE);
    }

    @OnClick(R.id.btn_del)
    public void del() {
        Set<String> aIds = adapter.getSelectedIds();
        // With nothing selected, only a toast is shown; no dialog appears and editing stays on.
        if (aIds.size() == 0) {
            showToastRes(R.string.toast_del_layer);
        } else {
            showLoadingDialogWithRes(R.string.deleting);
            mBottomView.setVisibility(View.GONE);
            for (String aid : aIds) {
                // Each id is deleted from the service and removed from the adapter. With no
                // service, the dialog still shows and the delayed step below still runs.
                if (service != null) {
                    service.deletePngs(aid);
                    adapter.removeById(aid);
                }
            }
            // After 500 ms the list is requested again from the service to resync, editing ends
            // and the dialog closes.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    syncServiceType();
                    adapter.setEditing(false);
                    dismissLoadingDialog();
                }
            }, 500);
        }
    }

    @Override
    public void registerListeners() {
        ListenerHub2.getInstance().register(this);
    }

    @Override
    public int getMenuId() {
        return R.layout.fragment_dowload;
    }

    @Override
    public void loadData() {
        if (isLandscape) {
            // Only sets two columns when the flag is set. Otherwise the count chosen in
            // onViewClicked stays.
            mGridView.setNumColumns(2);
        }
        syncServiceType();
    }


    @Override
    public void onSaveState(Bundle params) {
        // Each flag changes only when its key is present, so missing keys keep the current values,
        // which start false.
        if (params.containsKey(IntentKey.direction.getKey())) {
            isLandscape = params.getBoolean(IntentKey.direction.getKey(), false);
        }
        if (params.containsKey(IntentKey.isVertical.getKey())) {
            vertical = params.getBoolean(IntentKey.isVertical.getKey(), false);
        }
        if (params.containsKey(IntentKey.flag.getKey())) {
            returnResult = params.getBoolean(IntentKey.flag.getKey(), false);
        }
        if (params.containsKey(IntentKey.mode.getKey())) {
            gridMode = params.getBoolean(IntentKey.mode.getKey());
        }
    }

    @Override
    public void onRelease() {
        // Unregisters so onPngs is no longer delivered after release.
        ListenerHub2.getInstance().unregister(this);

    }

    public void syncServiceType() {
        if (service != null) {
            service.requestPngs(currentType());
        }
    }

}
