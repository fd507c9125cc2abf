/*
 * Lets the user reorder, delete, edit and add the vertical custom play modes. initData registers
 * the activity with ListenerRegistry2, and loadData asks the service for the play modes and, when
 * syncing, the mode configs. onModeRecords and onTextKeys post their results to the handler, which
 * replaces modes or serverModes. modes feeds the adapter and is saved through CustomModeStore
 * after every reorder or delete. onRelease saves it again and unregisters the listeners. Deletes
 * and the recover action both go through one confirm popup, whose data is either an Integer list
 * position or the string "recover".
 */
package com.hm.live.ui.activity.daobovertical;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.hm.live.R;
import com.hm.live.greendao.TextKey;
import com.hm.live.mode.CustomPlayModeRecord;
import com.hm.live.ui.activity.CustomModeActivity;
import com.hm.live.ui.adapter.VerticalModeSortListAdapter;
import com.hm.live.ui.widgets.ConfirmDialog;
import com.hm.live.ui.widgets.dragsort.DragSortListView;

import app.audio.type.MosaicType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.config2.AppConfig;

import app.base2.TitleBarActivity;

import app.model3.CustomModeStore;
import app.model3.IntentKey;
import app.model3.LiveConfig;
import app.model3.ListUtils;

import org.json.JSONException;

import app.util2.SourceHelper;

import app.listener.TextKeyListener;
import app.listener.ModeRecordListener;
import app.listener.ListenerRegistry2;

import app.config3.DirectorScene;

import app.util3.HmLogger;
import app.util3.AppUtils;

import drag.DragFloatViewManager;

import app.adapter.OnItemActionListener;

public class VerticalModeSelectActivity extends TitleBarActivity implements ModeRecordListener, TextKeyListener {
    @BindView(R.id.listView)
    DragSortListView mDragSortListView;

    VerticalModeSortListAdapter adapter;

    /**
     * Ordered scenes shown in the list. This order is what saveModes persists.
     */
    List<DirectorScene> modes = new ArrayList<>();

    /**
     * Scenes from the fresh text-key list. They are used only to find server entries to remove
     * when a mode is deleted while sync is on.
     */
    List<DirectorScene> serverModes = new ArrayList<>();

    /**
     * Created without a Looper argument, so messages are handled on the thread that built the
     * activity.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                // mode records loaded
                case 255:
                    // A null payload leaves the current list untouched.
                    if (msg.obj == null)
                        return;

                    List<CustomPlayModeRecord> records = (List<CustomPlayModeRecord>) msg.obj;
                    HmLogger.logDebug(getClassTag(), "get custom list size=" + records.size());
                    modes.clear();
                    List<DirectorScene> modescenes = CustomModeStore.toScenes(records, true);
                    HmLogger.logDebug(getClassTag(), "modes=" + modescenes.size());

                    // Unless all modes are enabled, only scenes that match
                    // LiveConfig.defaultStreamCount are kept.
                    if (!AppConfig.allModesEnabled) {
                        modescenes = ListUtils.filterByStreamCount(modescenes, LiveConfig.defaultStreamCount);
                    }

                    modes.addAll(modescenes);
                    // The adapter receives the records so that findRecord can later map a scene
                    // index back to its record.
                    VerticalModeSelectActivity.this.adapter.putRecords(records);
                    adapter.setItems(modes);
                    break;
                // text list loaded
                case 254:
                    List<DirectorScene> mts = (List<DirectorScene>) msg.obj;
                    HmLogger.logDebug(getClassTag(), "GET_TEXT_LIST_SUCCESS:" + mts.size());
                    serverModes.clear();
                    serverModes.addAll(mts);
                    break;
            }
        }
    };

    @Override
    public void onRelease() {
        // Saves the last order before unregistering, so changes made since the last save are kept.
        CustomModeStore.saveModes(modes);
        ListenerRegistry2.getInstance().unregister(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_vertical_mode_select;
    }

    @Override
    public void initData() {
        ListenerRegistry2.getInstance().register(this);
    }

    @OnClick(R.id.add_btn)
    public void clickAdd() {
        // A new mode starts as mosaicCrossCustom, with the direction extra set to true as in the
        // edit path.
        MosaicType type = MosaicType.mosaicCrossCustom;
        Intent intent = new Intent(this, CustomModeActivity.class);
        intent.putExtra(IntentKey.direction.getKey(), true);
        intent.putExtra(IntentKey.type.getKey(), type.toString());
        startActivity(intent);
    }

    @Override
    public void loadData() {
        // Without a service, no refresh is requested.
        if (service != null) {
            service.refreshPlayMode();
            if (AppConfig.syncEnabled) {
                service.loadModeConfigs(false);
            }
        }
    }

    @Override
    protected void initViews() {
        adapter = new VerticalModeSortListAdapter(this, modes);
        mDragSortListView.setAdapter(adapter);
        // Dragging starts only from the item_drag handle. Removing items is off and only sorting
        // is allowed.
        DragFloatViewManager dragFloatViewManager = new DragFloatViewManager(mDragSortListView);
        dragFloatViewManager.setDragHandleId(R.id.item_drag);
        dragFloatViewManager.setRemoveEnabled(false);
        dragFloatViewManager.setSortEnabled(true);
        dragFloatViewManager.setDragInitMode(0);
        mDragSortListView.setFloatViewManager(dragFloatViewManager);
        mDragSortListView.setOnTouchListener(dragFloatViewManager);
        mDragSortListView.setDragEnabled(true);
        mDragSortListView.setDropListener(new DragSortListView.DropListener() {
            @Override
            public void drop(int from, int to) {
                // Moves the dropped scene and saves. Example: for [A,B,C], drop(0,2) removes A to
                // give [B,C], then inserts it at 2 to give [B,C,A].
                if (from != to) {
                    DirectorScene item = modes.get(from);
                    modes.remove(from);
                    modes.add(to, item);
                    adapter.notifyDataSetChanged();
                    CustomModeStore.saveModes(modes);
                }
            }
        });

        adapter.setOnItemActionListener(new OnItemActionListener() {
            @Override
            public void onItemClick(View view, final int position, Object data) {
                DirectorScene mode = (DirectorScene) data;
                // Looked up before the switch so that the edit case can pass the record on to
                // CustomModeActivity.
                final CustomPlayModeRecord record = adapter.findRecord(mode.getIndex());

                switch (view.getId()) {

                    // Moves the tapped scene to the front and saves; position 2 in [A,B,C] gives
                    // [C,A,B].
                    case R.id.item_top:
                        DirectorScene item = modes.get(position);
                        modes.remove(position);
                        modes.add(0, item);
                        adapter.setItems(modes);
                        CustomModeStore.saveModes(modes);
                        break;
                    case R.id.item_delete:
                        // Deleting needs the service, so without one the tap does nothing.
                        if (service == null) {
                            return;
                        }
                        // The position is passed as the popup data and comes back as an Integer in
                        // onConfirm.
                        showPopupWithData(getString(R.string.prompt_delete_mode), position);
                        break;
                    case R.id.item_edit:
                        Intent intent = new Intent(VerticalModeSelectActivity.this, CustomModeActivity.class);
                        intent.putExtra(IntentKey.type.getKey(), mode.getMode().toString());
                        intent.putExtra(IntentKey.direction.getKey(), true);
                        intent.putExtra(IntentKey.parcelable.getKey(), record);
                        startActivity(intent);
                        break;
                }
            }
        });

        setPopupCallback(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm(Dialog dialog, Object data) {
                dialog.dismiss();
                if (data instanceof Integer) {
                    Integer position = (Integer) data;


                    // The scene is read by position when the user confirms, so the list must not
                    // change while the popup is open.
                    DirectorScene item = adapter.getItem(position);
                    CustomPlayModeRecord record = adapter.findRecord(item.getIndex());

                    // Removes the scene locally, deletes its record on the service by id, then
                    // saves the new order.
                    modes.remove(item);
                    adapter.setItems(modes);
                    service.deleteCustomMode(record.getId());
                    CustomModeStore.saveModes(modes);

                    if (AppConfig.syncEnabled) {
                        // Every server scene with the same index is sent to removeMode by its key
                        // and then dropped through iterator.remove, which allows removal during
                        // the loop.
                        Iterator<DirectorScene> iterator = serverModes.iterator();
                        while (iterator.hasNext()) {
                            DirectorScene scene = iterator.next();
                            if (item.getIndex() == scene.getIndex()) {
                                if (service != null) {
                                    HmLogger.logDebug(getClassTag(), "del Conf:" + scene.toKey());
                                    service.removeMode(false, scene.toKey());
                                }
                                iterator.remove();
                            }
                        }
                    }
                } else if (data instanceof String) {
                    // The "recover" popup from the title bar resets the stored modes and, when a
                    // service exists, asks it to refresh.
                    if (AppUtils.equalsNullSafe((String) data, "recover")) {
                        CustomModeStore.resetModes();
                        if (service != null)
                            service.refreshPlayMode();
                    }
                }


            }

            @Override
            public void onCancel(Dialog dialog, Object data) {
                dialog.dismiss();
            }
        });

        // Opens the same confirm popup as delete, but tagged with "recover" instead of a position.
        getTitleBar().addDefaultTextButton(R.string.recover, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopupWithData(getString(R.string.prompt_vertical_mode_select_recover), "recover");
            }
        });
    }

    @Override
    public void onNewIntent2(Intent intent) {

    }

    @Override
    public void onModeRecords(List<CustomPlayModeRecord> records) {
        // The records are filtered first, then posted to the handler as message 255.
        records = SourceHelper.filterCustomRecords(records, true);
        sendMessageWithObj(handler, 255, records);
    }

    @Override
    public void onTextKeys(boolean cache, List<TextKey> textKeys) {
        // Each key's value is parsed as scene JSON. Values that fail to parse are logged and
        // skipped.
        List<DirectorScene> items = new ArrayList<>();
        for (TextKey key : textKeys) {
            try {
                DirectorScene scene = new DirectorScene();
                scene.fromJson(key.getValue());
                items.add(scene);
            } catch (JSONException exception) {
                exception.printStackTrace();
            }
        }

        // Cached results are parsed but thrown away. Only fresh ones are filtered by kind and
        // stream count and posted as message 254.
        if (!cache) {
            items = ListUtils.filterByKind(items, 5);
            items = ListUtils.filterByStreamCount(items, 3);
            sendMessageWithObj(handler, 254, items);
        }
    }
}
