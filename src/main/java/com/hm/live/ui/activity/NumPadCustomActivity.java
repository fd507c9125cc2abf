/*
 * Lets the user assign a HotKey action to each NumpadKey. initViews lists every NumpadKey with its
 * stored action from NumpadKey.loadAction; tapping a row records that key in the shared list
 * dialog and shows it, and choosing an entry saves the mapping with NumpadKey.saveAction and
 * refreshes the row's description.
 */
package com.hm.live.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;

import com.hm.live.R;
import com.hm.live.ui.adapter.NumPadCustomAdapter;
import com.hm.live.ui.widgets.ListItemDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.config2.AppConfig;

import app.base2.TitleBarActivity;

import app.model3.HotKey;
import app.model3.NumpadKey;

import app.util2.DialogHelper;

import app.adapter.OnItemActionListener;

public class NumPadCustomActivity extends TitleBarActivity {
    @BindView(R.id.listView)
    ListView mListView;
    NumPadCustomAdapter mAdapter;
    ListItemDialog mDialog;
    List<HotKey> mItems;

    @Override
    public void onCreate2() {
    }

    @Override
    public void onNewIntent2(Intent intent) {

    }

    @Override
    public int getBitrate() {
        return R.layout.activity_rc_custom;
    }

    @Override
    public void getId() {
    }

    @Override
    public void getIp() {

    }

    @Override
    protected void initViews() {
        getTitleBar().setTitleTag(R.string.numpad);
        List<NumpadKey> consts = Arrays.asList(NumpadKey.values());
        mAdapter = new NumPadCustomAdapter(this, consts);
        for (NumpadKey key : consts) {
            mAdapter.setCustomDesc(key, NumpadKey.loadAction(key));
        }
        mListView.setAdapter(mAdapter);
        mAdapter.setActivityListener(new OnItemActionListener() {
            @Override
            public void onItemClick(View view, int pos, Object data) {
                NumpadKey key = (NumpadKey) data;
                showItemDialog(key);
            }
        });
        createItemDialog();
    }

    /**
     * mDialog只需要创建一次，多次使用
     */
    private void createItemDialog() {
        if (mDialog == null) {
            List<String> items = new ArrayList<>();
            // mItems is kept parallel to items so a dialog position maps back to its HotKey; when
            // Bgm is left out every later entry shifts up one, so indexing HotKey.values()
            // directly would pick the wrong action.
            mItems = new ArrayList<>();
            for (HotKey key : HotKey.values()) {
                // Replays takes the first branch and is always listed; Bgm is the only key that
                // can be skipped, when AppConfig.isBgmDisabled() is true.
                if (key == HotKey.Replays) {
                    items.add(getString(key.getTextRes()));
                    mItems.add(key);
                } else if (key == HotKey.Bgm && AppConfig.isBgmDisabled()) {
                } else {
                    items.add(getString(key.getTextRes()));
                    mItems.add(key);
                }
            }
            mDialog = DialogHelper.createListDialog(this, items, new OnItemActionListener() {
                @Override
                public void onItemClick(View view, int which, Object data) {
                    HotKey hotKey = mItems.get(which);
                    // The NumpadKey comes from the dialog's selected item, set by showItemDialog
                    // before showing, which is how one dialog serves every row.
                    NumpadKey key = (NumpadKey) mDialog.getSelectedItem();
                    NumpadKey.saveAction(key, hotKey);
                    mAdapter.setCustomDesc(key, hotKey);
                    mDialog.dismiss();
                }
            });
        }
    }

    private void showItemDialog(NumpadKey key) {
        if (null != mDialog) {
            mDialog.setSelectedItem(key);
            mDialog.show();
        }
    }

}
