/*
 * Lists the live screen's text and picture overlays in a grid, opens an editor activity when an
 * overlay is tapped, and offers buttons to create new overlays. Records from EventDispatcher2 are
 * filtered by orientation and posted to messageHandler, which replaces the overlays list and
 * passes it to the adapter. Editor results come back through onActivityResult and are told apart
 * by request codes 250 to 253. Each add, update or remove is applied to the adapter and then
 * offered to LivePreviewController, and goes to service when the controller is not initialized or
 * returns false. The adapter is created in onViewClicked, so that method must run before records
 * or results arrive.
 */
package com.hm.live.ui.activity.grand;

import app.camera.util.LivePreviewController;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hm.live.R;
import com.hm.live.mode.PictureRecord;
import com.hm.live.mode.TextRecord;
import com.hm.live.ui.activity.OSPicActivity;
import com.hm.live.ui.activity.OSTextActivity;
import com.hm.live.ui.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import app.model3.IntentKey;

import app.adapter.OnItemSelectListener;
import app.adapter.OnItemActionListener;

import app.util2.DensityUtils;
import app.util2.ScreenUtils;
import app.util2.SourceHelper;

import app.stream.OverlayItem;

import app.listener.RecordsListener;
import app.listener.EventDispatcher2;

import app.util3.HmLogger;

public class GrandOverlayFragment extends BaseFragment implements RecordsListener {
    @BindView(R.id.recycler) RecyclerView recyclerView;
    /**
     * Picks the adapter class and the column count, and is passed to the editors, the preview
     * controller and the record filter; onSaveState may overwrite it.
     */
    boolean horizontal = true;
    GrandHorizontalOsAdapter adapter;
    /**
     * The adapter receives this same list instance in its constructor and through setRecords.
     */
    List<OverlayItem> overlays = new ArrayList<>();
    /**
     * Built without an explicit Looper, so it runs on the thread that created the fragment, and
     * the list and adapter are only changed there.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // The code that onRecordsLoaded sends; a null payload leaves the current overlays
                // in place.
                case 0xff:
                    List<OverlayItem> records = (List<OverlayItem>)msg.obj;
                    if(records != null) {
                        overlays.clear();
                        overlays.addAll(records);
                        adapter.setRecords(overlays);
                    }
                    break;
            }
        }
    };

    private void unregisterEvents() {
        EventDispatcher2.getInstance().removeListener(this);

    }

    @Override
    public int getMenuId() {
        return R.layout.fragment_overlay;
    }

    @Override
    public void registerListeners() {
        EventDispatcher2.getInstance().addListener(this);
    }

    /**
     * Unregisters first so no new records arrive, then replaces the service's overlays with an
     * empty list.
     */
    @Override
    public void onRelease() {
        unregisterEvents();
        clearOverlays();
    }


    /**
     * Builds a new adapter and grid each time it is called, which also drops the previous
     * adapter's click listeners.
     */
    @Override
    public void onViewClicked(View view) {
        if(horizontal) {
            adapter = new VerticalGrandOsAdapter(context, overlays, horizontal);
        } else {
            adapter = new GrandHorizontalOsAdapter(context, overlays);
        }
        adapter.setShowAddButton(false);

        DensityUtils.dip2px(context, 128.0F);
        int width = ScreenUtils.getScreenWidth(getContext());

        int m = DensityUtils.dip2px(context, 5.0F);
        int spanCount = 3;
        if(horizontal) spanCount = 4;
        // cell width: screen width minus both side margins of every column
        int w = (width - spanCount * 2 * m) / spanCount;
        LinearLayoutManager layoutManager = new GridLayoutManager(context, spanCount);

        adapter.limitItemWidth(w);
        adapter.setMargins(0, m, 0, m);

        layoutManager.setOrientation(RecyclerView.VERTICAL);
        layoutManager.setRecycleChildrenOnDetach(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // A tap and a long press both open the editor that matches the record's type; other item
        // types are ignored.
        adapter.setOnItemClickListener(new OnItemActionListener() {
            @Override
            public void onItemClick(View view, int position, Object item) {
                if(item instanceof TextRecord) {
                    openTextActivity((TextRecord)item);
                } else if (item instanceof PictureRecord) {
                    openPicActivity((PictureRecord) item);
                }
            }
        });
        adapter.setOnItemLongClickListener(new OnItemSelectListener() {
            @Override
            public void onItemSelected(View view, int position, Object item) {
                if(item instanceof TextRecord) {
                    openTextActivity((TextRecord)item);
                } else if (item instanceof PictureRecord) {
                    openPicActivity((PictureRecord)item);
                }
            }
        });




    }

    private void openPicActivity(PictureRecord item) {
        Intent intent = new Intent(context, OSPicActivity.class);
        intent.putExtra(IntentKey.direction.getKey(), horizontal);
        intent.putExtra(IntentKey.data.getKey(), (Parcelable) item);
        // 252 marks an edit of an existing picture; new pictures use 253, new text uses 251 and
        // text edits use 250.
        startActivityForResult(intent, 252);
    }

    private void openTextActivity(TextRecord item) {
        Intent intent = new Intent(context, OSTextActivity.class);
        intent.putExtra(IntentKey.direction.getKey(), horizontal);
        intent.putExtra(IntentKey.data.getKey(), (Parcelable) item);
        startActivityForResult(intent, 250);
    }

    @Override
    public void onSaveState(Bundle bundle) {
        // Changes the orientation only when the bundle holds the key; otherwise the current value
        // is kept.
        if(bundle.containsKey(IntentKey.direction.getKey())) {
            horizontal = bundle.getBoolean(IntentKey.direction.getKey());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 253) {
            if(resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    // A missing extra yields null, which addOverlay ignores.
                    PictureRecord record = (PictureRecord) data.getSerializableExtra(IntentKey.data.getKey());
                    addOverlay(record);
                }
            }
        } else if (requestCode == 252) {
            if(data != null) {
                if(resultCode == Activity.RESULT_OK) {
                    PictureRecord record = (PictureRecord) data.getSerializableExtra(IntentKey.data.getKey());
                    updateOverlay(record);
                } else if(resultCode == 255) {
                    String text_id = data.getStringExtra(IntentKey.id.getKey());
                    removeOverlay(text_id);
                }
            }
        } else if (requestCode == 251) {
            if(resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    TextRecord record = (TextRecord) data.getSerializableExtra(IntentKey.data.getKey());
                    addOverlay(record);
                }
            }

        } else if (requestCode == 250) {
            if(data != null) {
                if(resultCode == Activity.RESULT_OK) {
                    TextRecord record = (TextRecord) data.getSerializableExtra(IntentKey.data.getKey());
                    updateOverlay(record);
                } else if(resultCode == 255) {
                    String text_id = data.getStringExtra(IntentKey.id.getKey());
                    removeOverlay(text_id);
                }
            }
        }

    }

    /**
     * The adapter is updated first, whichever of the controller or the service then takes the
     * change.
     */
    private void updateOverlay(OverlayItem record) {
        if(record == null) return;
        HmLogger.logDebug(getClassName(), "update overlay=" + record.getMediaId());
        adapter.updateRecord(record);




        // hand the change to the service when the live preview does not take it
        if(!LivePreviewController.getInstance().isInitialized() || !LivePreviewController.getInstance().updateOverlay(record, horizontal) ) {
            // With no service, the change reaches only the adapter.
            if (service != null) service.updateOverlay(record);
        }
    }

    private void addOverlay(OverlayItem record) {
        if(record == null) return;
        HmLogger.logDebug(getClassName(), "add overlay=" + record.getMediaId());

        // Appends to the shared list, then passes the whole list to the adapter again.
        overlays.add(record);
        adapter.setRecords(overlays);


        if(!LivePreviewController.getInstance().isInitialized() || !LivePreviewController.getInstance().addOverlay(record, horizontal) ) {
            if (service != null) service.addOverlay(record);
        }
    }

    private void removeOverlay(String id) {
        adapter.removeRecord(id);


        if(!LivePreviewController.getInstance().isInitialized() || !LivePreviewController.getInstance().removeOverlay(id, this.horizontal) ) {
            if (service != null) service.removeOverlay(id);
        }
    }

    /**
     * The adapter and the local overlays list are left unchanged; only the service receives the
     * empty list.
     */
    private void clearOverlays() {
        if(service != null) service.setOverlays(new ArrayList<OverlayItem>());
    }

    @OnClick(R.id.add_pic_btn)
    public void pic() {
        Intent intent = new Intent(context, OSPicActivity.class);
        intent.putExtra(IntentKey.direction.getKey(), horizontal);
        startActivityForResult(intent, 253);
    }

    @OnClick(R.id.add_text_btn)
    public void text() {
        Intent intent = new Intent(context, OSTextActivity.class);
        intent.putExtra(IntentKey.direction.getKey(), horizontal);
        startActivityForResult(intent, 251);
    }

    @Override
    public void onRecordsLoaded(List<OverlayItem> records) {
        // Only records that match the current orientation are kept, and the adapter is updated
        // through the handler rather than directly here.
        records = SourceHelper.filterSourceRecords(records, horizontal);
        sendObjectMessage(messageHandler, 0xff, records);

    }
}
