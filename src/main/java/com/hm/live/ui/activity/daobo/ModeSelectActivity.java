/*
 * Lets the user view, reorder, edit, delete and add custom play modes, and restore the defaults.
 * initData asks the service for custom mode records and, when modeConfigSync is set, for mode
 * configs. The results come in through onModeRecords and onTextKeys, which post them to handler,
 * and only handleMessage rebuilds modes and serverModes from them. modes is the list the adapter
 * shows, and each reorder, pin or delete saves its order through ListUtils.saveModes. getId
 * registers the activity with ListenerRegistry2, and onCreate2 saves the order one last time and
 * unregisters it.
 */
package com.hm.live.ui.activity.daobo;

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
import com.hm.live.ui.activity.CustomCutActivity;
import com.hm.live.ui.activity.CustomModeActivity;
import com.hm.live.ui.adapter.ModeSortListAdapter;
import com.hm.live.ui.widgets.ConfirmDialog;
import com.hm.live.ui.widgets.dragsort.DragSortListView;

import app.audio.type.MosaicType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.config2.AppConfig;

import app.base2.TitleBarActivity;

import app.model3.IntentKey;
import app.model3.LiveConfig;
import app.model3.ListUtils;
import app.model3.ActionCode;

import org.json.JSONException;

import app.manager.IntentHelper;

import app.util2.SourceHelper;

import app.listener.ListenerRegistry2;
import app.listener.ModeRecordListener;
import app.listener.TextKeyListener;

import app.config3.DirectorScene;

import app.adapter.OnItemActionListener;

import app.util3.AppUtils;
import app.util3.HmLogger;

import drag.DragFloatViewManager;

/**
 * The two listener interfaces make onModeRecords and onTextKeys the entry points for loaded data.
 */
public class ModeSelectActivity extends TitleBarActivity implements ModeRecordListener, TextKeyListener {
    public ModeSelectActivity() {
    }

    @BindView(R.id.listView)
    DragSortListView mDragSortListView;
    /**
     * Created in initViews. Case 255 of the handler calls it, so it must exist before any record
     * message is handled.
     */
    ModeSortListAdapter adapter;
    /**
     * Scenes in display order, with index 0 at the top. A change here reaches the screen only
     * after notifyDataSetChanged or setItems.
     */
    List<DirectorScene> modes = new ArrayList();
    /**
     * Scenes parsed from server configs. They are kept so that deleting a local mode can also
     * remove the server entry that has the same index.
     */
    List<DirectorScene> serverModes = new ArrayList();

    @Override
    public void onCreate2() {
        // Stores the final order, then stops receiving listener callbacks.
        ListUtils.saveModes(this.modes);
        ListenerRegistry2.getInstance().unregister(this);
    }

    @Override
    public int getBitrate() {
        // Returns the layout resource for this screen.
        return R.layout.activity_mode_select;
    }

    @Override
    public void getId() {
        ListenerRegistry2.getInstance().register(this);
    }

    @OnClick({2131296341})
    public void clickAdd() {
        // If neither flag is set, a menu of three creation types opens with request code 255, and
        // the choice comes back in onActivityResult. Otherwise the cross-custom editor opens at
        // once.
        if (!AppConfig.isCustomModeOnly() && !AppConfig.allModesEnabled) {
            IntentHelper.startMenu(this, 255, new ActionCode[]{ActionCode.customMode1c1A, ActionCode.customModeCustom, ActionCode.customModeCut});
        } else {
            Intent intent = new Intent(this, CustomModeActivity.class);
            intent.putExtra(IntentKey.type.getKey(), MosaicType.mosaicCrossCustom.toString());
            this.startActivity(intent);
        }

    }

    @Override
    public void initData() {
        // Without a service nothing is requested and modes stays empty. The list is filled later
        // by the handler, from what onModeRecords and onTextKeys post.
        if (this.service != null) {
            this.service.loadCustomModes();
            if (AppConfig.modeConfigSync) {
                this.service.loadModeConfigs(false);
            }
        }

    }

    // 254 carries the server mode configs, 255 the local custom records
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 254:
                    // Replaces serverModes wholesale. onTextKeys has already cut this list to type
                    // 6 and at most three entries.
                    List<DirectorScene> datas = (List) msg.obj;
                    ModeSelectActivity.this.serverModes.clear();
                    ModeSelectActivity.this.serverModes.addAll(datas);
                    break;
                case 255:
                    if (msg.obj != null) {
                        List<CustomPlayModeRecord> records = (List) msg.obj;

                        HmLogger.logDebug(ModeSelectActivity.this.getClassTag(), "get custom list size=" + records.size());
                        // modes is cleared and rebuilt from the records, so a reload after recover
                        // replaces the old list instead of appending to it.
                        ModeSelectActivity.this.modes.clear();
                        List<DirectorScene> customModes = ListUtils.toScenes(records);
                        // Unless all modes are enabled, filterByLimit cuts the list to
                        // LiveConfig.defaultStreamCount entries.
                        if (!AppConfig.allModesEnabled) {
                            customModes = ListUtils.filterByLimit(customModes, LiveConfig.defaultStreamCount);
                        }

                        ModeSelectActivity.this.modes.addAll(customModes);
                        // The adapter keeps the records so that edit and delete can look one up by
                        // scene index through getRecord.
                        ModeSelectActivity.this.adapter.addRecords(records);
                        ModeSelectActivity.this.adapter.setItems(ModeSelectActivity.this.modes);
                    }
            }

        }
    };

    @Override
    protected void initViews() {
        this.adapter = new ModeSortListAdapter(this, this.modes);
        this.mDragSortListView.setAdapter(this.adapter);
        DragFloatViewManager mFloatViewManager = new DragFloatViewManager(this.mDragSortListView);
        // Sorting only: a drag starts from the item_drag handle, and drag-to-remove is off.
        mFloatViewManager.setDragHandleId(R.id.item_drag);
        mFloatViewManager.setRemoveEnabled(false);
        mFloatViewManager.setSortEnabled(true);
        mFloatViewManager.setDragInitMode(0);
        this.mDragSortListView.setFloatViewManager(mFloatViewManager);
        this.mDragSortListView.setOnTouchListener(mFloatViewManager);
        this.mDragSortListView.setDragEnabled(true);
        this.mDragSortListView.setDropListener(new DragSortListView.DropListener() {
            @Override
            public void drop(int from, int to) {
                // Example: from 1 to 3 in [A,B,C,D] removes B to give [A,C,D], then inserts at 3
                // to give [A,C,D,B]. When the positions are equal, the refresh and save are
                // skipped.
                if (from != to) {
                    DirectorScene item = ModeSelectActivity.this.modes.get(from);
                    ModeSelectActivity.this.modes.remove(from);
                    ModeSelectActivity.this.modes.add(to, item);
                    ModeSelectActivity.this.adapter.notifyDataSetChanged();
                    ListUtils.saveModes(ModeSelectActivity.this.modes);
                }
            }
        });
        this.adapter.setActivityListener(new OnItemActionListener() {
            @Override
            public void onItemClick(View v, final int position, Object itemData) {
                DirectorScene data = (DirectorScene) itemData;
                // The record is looked up by the scene's index, which stays with the scene when
                // its list position changes.
                CustomPlayModeRecord record = ModeSelectActivity.this.adapter.getRecord(data.getIndex());
                switch (v.getId()) {
                    case R.id.item_delete:
                        if (ModeSelectActivity.this.service != null) {
                            // Deletion waits for the confirm dialog. The position travels as the
                            // dialog data and is read back in the Integer branch of onConfirm.
                            ModeSelectActivity.this.showPopupWithData(ModeSelectActivity.this.getString(R.string.prompt_delete_mode), position);
                        }
                        break;
                    case R.id.item_edit:
                        Intent intent;
                        // Records of type one open in the cut editor and all others in the custom
                        // mode editor. Both editors receive the mode name and the record.
                        if (record.isTypeOne()) {
                            intent = new Intent(ModeSelectActivity.this, CustomCutActivity.class);
                            intent.putExtra(IntentKey.type.getKey(), data.getMode().toString());
                            intent.putExtra(IntentKey.parcelable.getKey(), record);
                            ModeSelectActivity.this.startActivity(intent);
                        } else {
                            intent = new Intent(ModeSelectActivity.this, CustomModeActivity.class);
                            intent.putExtra(IntentKey.type.getKey(), data.getMode().toString());
                            intent.putExtra(IntentKey.parcelable.getKey(), record);
                            ModeSelectActivity.this.startActivity(intent);
                        }
                        break;
                    case R.id.item_top:
                        // Pins the item at the top: position 2 in [A,B,C] gives [C,A,B]. setItems
                        // refreshes the list before the order is saved.
                        DirectorScene item = ModeSelectActivity.this.modes.get(position);
                        ModeSelectActivity.this.modes.remove(position);
                        ModeSelectActivity.this.modes.add(0, item);
                        ModeSelectActivity.this.adapter.setItems(ModeSelectActivity.this.modes);
                        ListUtils.saveModes(ModeSelectActivity.this.modes);
                }

            }
        });
        this.setPopupCallback(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm(Dialog dlg, Object data) {
                dlg.dismiss();

                // An Integer is a list position from item_delete. The string recover comes from
                // the title bar button.
                if (data instanceof Integer) {
                    Integer position = (Integer) data;
                    DirectorScene item = ModeSelectActivity.this.adapter.getItem(position);
                    CustomPlayModeRecord record = ModeSelectActivity.this.adapter.getRecord(item.getIndex());
                    // Removes the scene by object, not by position. The record is deleted by its
                    // id and the new order is saved.
                    ModeSelectActivity.this.modes.remove(item);
                    ModeSelectActivity.this.adapter.setItems(ModeSelectActivity.this.modes);
                    ModeSelectActivity.this.service.deleteCustomMode(record.getId());
                    ListUtils.saveModes(ModeSelectActivity.this.modes);
                    if (AppConfig.modeConfigSync) {
                        // Each server config with the same index as the deleted scene is removed
                        // through the service and dropped from serverModes. Iterator.remove keeps
                        // the loop valid while the list shrinks.
                        Iterator<DirectorScene> iterator = ModeSelectActivity.this.serverModes.iterator();

                        while (iterator.hasNext()) {
                            DirectorScene next = iterator.next();
                            if (item.getIndex() == next.getIndex()) {
                                if (ModeSelectActivity.this.service != null) {
                                    HmLogger.logDebug(ModeSelectActivity.this.getClassTag(), "del Conf:" + next.toKey());
                                    ModeSelectActivity.this.service.removeMode(false, next.toKey());
                                }

                                iterator.remove();
                            }
                        }
                    }
                } else if (data instanceof String && AppUtils.equalsNullSafe((String) data, "recover")) {
                    // After the defaults are restored, the custom modes are reloaded so the
                    // handler can rebuild the list.
                    ListUtils.restoreDefaultModes();
                    if (ModeSelectActivity.this.service != null) {
                        ModeSelectActivity.this.service.loadCustomModes();
                    }
                }

            }

            @Override
            public void onCancel(Dialog dlg, Object data) {
                dlg.dismiss();
            }
        });
        this.getTitleBar().addDefaultTextButton(R.string.recover, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ModeSelectActivity.this.showPopupWithData(ModeSelectActivity.this.getString(R.string.prompt_mode_select_recover), "recover");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the creation menu from clickAdd uses code 255. A result code that maps to no
        // ActionCode is ignored.
        if (requestCode == 255) {
            ActionCode cmd = ActionCode.fromCode(resultCode);
            if (cmd == null) {
                return;
            }

            // Each option opens an editor with its mosaic type. The cut option goes to
            // CustomCutActivity and the others go to CustomModeActivity.
            switch (cmd) {
                case customMode1c2A:
                    MosaicType mode1c2A = MosaicType.mosaic1c2A;
                    Intent modeIntent1c2A = new Intent(this, CustomModeActivity.class);
                    modeIntent1c2A.putExtra(IntentKey.type.getKey(), mode1c2A.toString());
                    this.startActivity(modeIntent1c2A);
                    break;
                case customMode1c1A:
                    MosaicType mode1c1A = MosaicType.mosaic1c1A;
                    Intent modeIntent1c1A = new Intent(this, CustomModeActivity.class);
                    modeIntent1c1A.putExtra(IntentKey.type.getKey(), mode1c1A.toString());
                    this.startActivity(modeIntent1c1A);
                    break;
                case customModeCustom:
                    MosaicType modeCustom = MosaicType.mosaicCrossCustom;
                    Intent modeIntentCustom = new Intent(this, CustomModeActivity.class);
                    modeIntentCustom.putExtra(IntentKey.type.getKey(), modeCustom.toString());
                    this.startActivity(modeIntentCustom);
                    break;
                case customModeCut:
                    MosaicType modeCut = MosaicType.mosaicCustom;
                    Intent modeIntentCut = new Intent(this, CustomCutActivity.class);
                    modeIntentCut.putExtra(IntentKey.type.getKey(), modeCut.toString());
                    this.startActivity(modeIntentCut);
            }
        }

    }

    @Override
    public void onNewIntent2(Intent intent) {
    }

    @Override
    public void onModeRecords(List<CustomPlayModeRecord> records) {
        // Records are filtered by SourceHelper and passed to the handler under code 255, rather
        // than changing the list here.
        this.sendMessageWithObj(this.handler, 255, SourceHelper.filterCustomRecords(records, false));
    }

    @Override
    public void onTextKeys(boolean fail, List<TextKey> keys) {
        // Each key's value is parsed as JSON into a scene. A value that fails to parse is logged
        // and skipped, so configList can be shorter than keys.
        List<DirectorScene> configList = new ArrayList();
        Iterator keyIterator = keys.iterator();

        while (keyIterator.hasNext()) {
            TextKey key = (TextKey) keyIterator.next();

            try {
                DirectorScene cfg = new DirectorScene();
                cfg.fromJson(key.getValue());
                configList.add(cfg);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Parsing runs even on failure, but then nothing is posted and serverModes keeps its old
        // contents.
        if (!fail) {
            // Keeps only scenes of type 6, at most three of them, before posting under code 254.
            List<DirectorScene> modes = ListUtils.filterByType(configList, 6);
            modes = ListUtils.filterByLimit(modes, 3);
            this.sendMessageWithObj(this.handler, 254, modes);
        }

    }
}
