/*
 * Shows stored text groups in a list and lets the user open, add, multi-select and delete them, or
 * pick one and return it to the caller. Loaded groups arrive through the TextGroupListener
 * callback. They are posted to a handler as message 255 and then replace the list the adapter
 * shows. The mode field drives setMode's button layout and decides what item clicks, select events
 * and the title button do. dialogMode, read from the intent, switches to dark icons and dialog
 * colours and turns off theme and status-bar updates.
 */
package com.hm.live.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hm.live.R;
import com.hm.live.greendao.TextGroup;
import com.hm.live.ui.adapter.TextGroupListAdapter;
import com.hm.live.ui.widgets.EmptyLayout;
import com.hm.live.ui.widgets.titlebar.TitleBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import app.adapter.OnItemActionListener;
import app.adapter.OnItemSelectListener;
import app.base2.TitleBarActivity;
import app.listener.ListenerRegistry2;
import app.listener.TextGroupListener;
import app.model3.EditMode;
import app.model3.IntentKey;
import app.model3.PhoneRotation;
import app.util2.ScreenUtils;

public class TextGroupListActivity extends TitleBarActivity implements TextGroupListener {

    @BindView(R.id.empty)
    EmptyLayout mEmptyLayout;
    @BindView(R.id.listView)
    ListView mListView;
    /**
     * This list is shared with the adapter and is cleared and refilled in place on each load.
     */
    private List<TextGroup> groups = new ArrayList<>();

    @BindView(R.id.del_btn)
    Button mDeleteBtn;
    @BindView(R.id.add_btn)
    Button mAddBtn;
    private boolean dialogMode;
    /**
     * The handler is created on the thread that constructs the activity, so load messages are
     * handled there wherever the callback runs.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 255:
                    // A null payload leaves the list untouched. Otherwise the old items are
                    // dropped before the new ones are added, so a reload never duplicates rows.
                    if (msg.obj != null) {
                        List<TextGroup> groupList = (List<TextGroup>) msg.obj;
                        groups.clear();
                        groups.addAll(groupList);
                        adapter.setItems(groups);
                        updateEmptyView();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private TextGroupListAdapter adapter;
    /**
     * Starts as view. onNewIntent2 sets it from the intent, and setMode changes it at runtime.
     */
    EditMode mode = EditMode.view;

    @Override
    public void onTextGroupsLoaded(List<TextGroup> data) {
        sendMessageWithObj(handler, 255, data);
    }

    @Override
    public void onTextGroupSelected(TextGroup data) {

    }

    private void updateEmptyView() {
        // Uses error type 4 when the adapter has rows and type 3 when it is empty.
        if (adapter.getCount() > 0) {
            mEmptyLayout.setErrorType(4);
        } else {
            mEmptyLayout.setErrorType(3);
        }
    }

    /**
     * Edit mode shows the cancel icon and the delete button and hides add, while view and add
     * share one layout. Pick mode turns multi-select on with the back icon, but its click handlers
     * call selectSingle.
     */
    private void setMode(final EditMode m) {
        mode = m;
        switch (mode) {
            case edit:
                adapter.setMultiSelect(true);
                getTitleBar().setLeftBtnImageRes(getCancelIconRes());
                mDeleteBtn.setVisibility(View.VISIBLE);
                mAddBtn.setVisibility(View.GONE);
                break;
            case view:
            case add:
                adapter.setMultiSelect(false);
                getTitleBar().setLeftBtnImageRes(getBackIconRes());
                mDeleteBtn.setVisibility(View.GONE);
                mAddBtn.setVisibility(View.VISIBLE);

                break;
            case pick:
                adapter.setMultiSelect(true);
                getTitleBar().setLeftBtnImageRes(getBackIconRes());
                mDeleteBtn.setVisibility(View.GONE);
                mAddBtn.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    private void updateDeleteButton() {
        // Delete is enabled only while multi-select is on and at least one group is selected. With
        // 0 selected it stays disabled.
        if (adapter.isMultiSelect() && adapter.getSelectedCount() > 0) {
            mDeleteBtn.setEnabled(true);
        } else {
            mDeleteBtn.setEnabled(false);
        }
    }

    @Override
    public void onCreate2() {
        // Undoes the registration made in getId and drops queued load messages so none reach the
        // list afterwards.
        ListenerRegistry2.getInstance().unregister(this);
        handler.removeCallbacksAndMessages(null);
    }


    @OnClick(R.id.add_btn)
    public void add() {
        startActivity(new Intent(this, AddTextGroupActivity.class));
    }

    @Override
    public int getBitrate() {
        return R.layout.activity_text_group_list;
    }

    @Override
    public void getId() {
        ListenerRegistry2.getInstance().register(this);
    }

    @Override
    public void getIp() {
        // Reapplies the current mode to the views before asking for fresh data.
        setMode(mode);
        refreshGroups();
    }

    @Override
    protected void initViews() {
        if (dialogMode) {
            getTitleBar().setTitleBarBackgroundColor(getResources().getColor(R.color.dialog_titlebarBgColor));
            getTitleBar().setTitleColor(getResources().getColor(R.color.dialog_titlebarTextcolor));
        }

        // The confirm button is added only if mode is already pick when initViews runs.
        if (mode == EditMode.pick) {
            getTitleBar().addImageButton(R.drawable.titlebar_ic_confirm_dark, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TextGroup selectedGroup = adapter.getSelectedGroup();
                    // With no selection, a toast is shown and the screen stays open. Otherwise the
                    // group is returned as a serializable extra with RESULT_OK.
                    if (selectedGroup == null) {
                        showToastRes(R.string.toast_pick_textgroup);
                        return;
                    }
                    Intent data = new Intent();
                    data.putExtra(IntentKey.serializable.getKey(), selectedGroup);
                    setResult(RESULT_OK, data);
                    finish();
                }
            });
        }

        adapter = new TextGroupListAdapter(this, groups);
        mListView.setAdapter(adapter);
        adapter.setOnItemActionListener(new OnItemActionListener() {
            @Override
            public void onItemClick(View v, int pos, Object o) {
                TextGroup textGroup = (TextGroup) o;
                if (mode == EditMode.edit) {
                    adapter.toggleSelection(textGroup.getId());
                    updateDeleteButton();
                } else if (mode == EditMode.pick) {
                    adapter.selectSingle(textGroup.getId());
                } else {
                    Intent i = new Intent(TextGroupListActivity.this, AddTextGroupActivity.class);
                    i.putExtra(IntentKey.serializable.getKey(), textGroup);
                    startActivity(i);
                }
            }
        });
        adapter.setItemListener(new OnItemSelectListener() {
            @Override
            public void onItemSelected(View v, int pos, Object o) {
                TextGroup textGroup = (TextGroup) o;
                if (mode == EditMode.pick) {
                    adapter.selectSingle(textGroup.getId());
                } else {
                    // Outside pick mode, the first select event switches to edit mode, and the
                    // same group is then toggled on.
                    if (mode != EditMode.edit) {
                        adapter.setMultiSelect(true);
                        setMode(EditMode.edit);
                    }
                    adapter.toggleSelection(textGroup.getId());
                    updateDeleteButton();
                }
            }
        });

        getTitleBar().setOnTitleBtnOnClickListener(new TitleBar.OnBtnClickListener() {
            @Override
            public void onBtnClick(View v) {
                // In edit mode the title button leaves edit mode instead of closing the screen.
                if (mode == EditMode.edit) {
                    setMode(EditMode.view);
                } else {
                    finish();
                }
            }

        });
    }

    @Override
    protected boolean isThemeUpdatable() {
        return !dialogMode;
    }

    @Override
    protected boolean isStatusBarEnabled() {
        return !dialogMode;
    }

    @OnClick(R.id.del_btn)
    public void del() {
        // The selected ids are read once, and each id leaves the adapter right after its delete
        // request.
        Set<Long> ids = adapter.getSelectedIds();
        showLoadingProgress(R.string.deleting);
        // If service is null, nothing is deleted, but the mode still returns to view. Ids are
        // sent as decimal strings.
        for (Long id : ids) {
            if (service != null) {
                service.deleteTextGroup(id + "");
                adapter.removeGroup(id);
            }
        }
        dismissLoading();
        setMode(EditMode.view);
        updateEmptyView();
    }

    protected int getBackIconRes() {
        // Dialog mode uses the dark variants of the back and cancel icons.
        if (dialogMode) {
            return R.drawable.titlebar_ic_back_dark;
        } else {
            return R.drawable.titlebar_ic_back;
        }
    }

    protected int getCancelIconRes() {
        if (dialogMode) {
            return R.drawable.titlebar_ic_cancel_dark;
        } else {
            return R.drawable.titlebar_ic_cancel;
        }
    }

    /**
     * Does nothing when service is null. The list changes only when onTextGroupsLoaded delivers
     * data.
     */
    public void refreshGroups() {
        if (service != null) {
            service.loadTextGroups();
        }
    }

    @Override
    public void onNewIntent2(Intent intent) {
        // dialogMode defaults to false when the flag is absent. INTENT_UISTATE_KEY must hold an
        // EditMode constant name, because valueOf throws for a missing or unknown name.
        dialogMode = intent.getBooleanExtra(IntentKey.flag.getKey(), false);
        mode = EditMode.valueOf(intent.getStringExtra("INTENT_UISTATE_KEY"));

        // In dialog mode the orientation is fixed to the default rotation's flag and the window is
        // made full screen.
        if (dialogMode) {
            setRequestedOrientation(PhoneRotation.getDefault().getFlag());
            ScreenUtils.setFullScreenFlags(getWindow());
        }
    }

}
