/*
 * Lets the user reorder network priority entries by dragging and saves the new order. On load, the
 * node list from settings fills the drag adapter. The title-bar confirm button writes the
 * adapter's current order back with saveNodeList, then asks whether to reboot. Both prompt buttons
 * close the screen; only the right-hand one reboots the device first.
 */
package com.hm.settings.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.res.LayoutIds;
import app.res.SettingsStrings;
import app.res.ViewIds;

import app.network.model.NetworkPriorityItem;

import app.dialog.PromptDialog;

import draglist.DragListAdapter;
import draglist.DragListView;

import ui.TitleBarActivity;
import ui.theme.TitlebarTheme;

import java.util.ArrayList;

/**
 * 网络优先级
 */

public class SettingsNetworkPriorityActivity extends TitleBarActivity {
    /**
     * One adapter serves as both the list adapter and the drag adapter, so drags reorder the same
     * items that savePriority reads.
     */
    private DragListView priorityView;
    private DragListAdapter priorityAdapter;

    @Override
    public int getLayoutId() {
        return LayoutIds.sys_settings_activity_network_priority;
    }

    @Override
    protected void initContent() {
        getTitleBar().addImageButton(TitlebarTheme.getInstance().getConfirmIcon(),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The reboot prompt appears even when saving throws, because savePriority
                        // swallows its exceptions.
                        savePriority();
                        //显示重启dialog
                        showMessageDialog(null,
                                getString(SettingsStrings.sys_settings_net_priority_tip)
                                , false,
                                getString(SettingsStrings.sys_settings_reboot_later),
                                getString(SettingsStrings.sys_settings_reboot_now), null);
                    }
                });

        // The drag list is created in code and added to the FrameLayout container from the layout.
        ViewGroup container = (FrameLayout) findViewById(ViewIds.container);
        priorityView = new DragListView(this);
        priorityAdapter = new DragListAdapter(this);
        priorityView.setAdapter(priorityAdapter);
        priorityView.setDragAdapter(priorityAdapter);
        container.addView(priorityView);

        setDialogListener(new PromptDialog.PromptListener() {
            @Override
            public void onRightClick(Dialog dialog, Object data) {
                // Reboots the device before dismissing the prompt and finishing.
                settings.rebootDevice();
                dialog.dismiss();
                finish();
            }

            @Override
            public void onLeftClick(Dialog dialog, Object data) {
                dialog.dismiss();
                finish();
            }
        });
    }

    /**
     * Stores the adapter's order. Any exception, including one from a null settings object, is
     * printed and swallowed.
     */
    private void savePriority() {
        try {

            ArrayList<NetworkPriorityItem> pirorityList = priorityAdapter.getItems();
            settings.saveNodeList(pirorityList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void handleIntent(Intent intent) {

    }

    @Override
    public void onPrepare() {

    }

    @Override
    public void onResume4() {

    }

    @Override
    public void onDestroy2() {
        // Loads the saved order into the adapter. This needs settings to be non-null.
        ArrayList<NetworkPriorityItem> pirorityList
                = settings.getNodeList();
        priorityAdapter.setItems(pirorityList);
    }

}
