/*
 * Shows the stored push log entries from PushManager as a list, and an empty-state layout when
 * there are none. initViews gives the adapter a new list holding the logs and, only when entries
 * exist, adds a clear-data button that opens the confirmation popup. initData sets the title and
 * the popup callback; on confirm, that callback empties the adapter, switches to the empty state
 * and clears the stored data.
 */
package com.hm.live.ui.activity.v88;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.hm.live.R;
import com.hm.live.greendao.TextKey;
import com.hm.live.ui.widgets.ConfirmDialog;
import com.hm.live.ui.widgets.EmptyLayout;

import app.base2.TitleBarActivity;
import app.config.PushManager;
import app.util2.LayoutSizing;

import java.util.ArrayList;
import java.util.List;

public class PushListActivity extends TitleBarActivity {
    @BindView(R.id.listView)
    RecyclerView recyclerView;
    @BindView(R.id.empty)
    EmptyLayout emptyLayout;

    /**
     * Created in initViews; the confirm callback uses it, so it must exist before a clear can be
     * confirmed.
     */
    PushListAdapter adapter;

    @Override
    public void unregisterListeners() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_list_recycler;
    }

    @Override
    public void registerListeners() {

    }

    @Override
    public void initViews() {
        // The adapter receives a new ArrayList filled with the logs rather than the collection
        // PushManager returns.
        List<TextKey> list = new ArrayList<>();
        list.addAll(PushManager.getInstance().getPushLogs());
        adapter = new PushListAdapter(this, list);
        LayoutSizing.setupLinearLayout(this, recyclerView, adapter);
        // Error type 4 is set when entries exist and 3 when the list is empty, the same value that
        // is set after clearing.
        if (adapter.getItemCount() > 0) {
            emptyLayout.setErrorType(4);
            getTitleBar().addDefaultTextButton(R.string.clear_data, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getPopupDialog().setMessage(R.string.prompt_clear_data);
                    showPopup();
                }
            });
        } else {
            emptyLayout.setErrorType(3);
        }
    }

    @Override
    public void initIntent(Intent intent) {

    }

    @Override
    public void initData() {
        getTitleBar().setTitleTag(R.string.push_details);
        setPopupCallback(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm(Dialog dialog, Object obj) {
                dialog.dismiss();
                // The list is emptied and switched to the empty state first, then PushManager
                // clears its stored data.
                adapter.setItems(new ArrayList<TextKey>());
                emptyLayout.setErrorType(3);
                PushManager.getInstance().clearData();
            }

            @Override
            public void onCancel(Dialog dialog, Object obj) {
                dialog.dismiss();
            }
        });
    }
}
