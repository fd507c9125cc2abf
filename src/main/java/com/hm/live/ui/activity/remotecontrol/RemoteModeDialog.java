/*
 * A centered, cancelable dialog holding one grid list that can be set up in two ways:
 * setupModeList uses a two-column ChannelManager adapter, and setupRemoteList uses a three-column
 * VerticalSceneAdapter. One of these setups must run before updateList. updateList checks the
 * current adapter's type, turns the received PlayModeInfo list into record data and scene items
 * through RemoteControlPackets, and hands both to that adapter. Taps on items that have a mode
 * config are forwarded to the listener as the mode's key.
 */
package com.hm.live.ui.activity.remotecontrol;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hm.live.R;

import app.adapter.OnItemActionListener;
import app.scene.SceneConfig;
import app.ui.ModeListAdapter;
import app.ui.VerticalSceneAdapter;
import app.util2.DensityUtils;
import app.util2.ScreenUtils;

import channel.ChannelManager;

import java.util.ArrayList;
import java.util.List;

public class RemoteModeDialog extends Dialog {

    @BindView(R.id.listView) RecyclerView mListView;
    @BindView(R.id.tips) TextView textView;

    /**
     * Receives the tapped position and the mode key, not the SceneConfig. It must be set before
     * items in the remote list are tapped, since that handler calls it directly.
     */
    OnItemActionListener listener;

    private Context context;

    public RemoteModeDialog(Context context) {
        super(context, R.style.DefaultDialogStyle);
        this.context = context;

        View view = LayoutInflater.from(context).inflate(R.layout.view_dialog_remotemode, null);
        ButterKnife.bind(this, view);

        setContentView(view);

        Window win = getWindow();
        win.setGravity(Gravity.CENTER);
        // The window is fixed at 280 by 355 dp, converted to pixels.
        ScreenUtils.setWindowSize(win, DensityUtils.dp2px(context, 280.0F), DensityUtils.dp2px(context, 355.0F));
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    /**
     * Starts with an empty list; items arrive later through updateList, which recognises this
     * adapter by its ChannelManager type.
     */
    public void setupModeList() {
        ArrayList<SceneConfig> items = new ArrayList<>();
        // The ChannelManager instance is held as a ModeListAdapter, so only the base type's
        // setters are used here.
        ModeListAdapter adapter = new ChannelManager(getContext(), items);
        adapter.setTextColor(Color.BLACK);
        mListView.setAdapter(adapter);

        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        layoutManager.setRecycleChildrenOnDetach(true);
        mListView.setLayoutManager(layoutManager);
        adapter.setClickListener(new OnItemActionListener() {
            @Override
            public void onItemClick(View v, int position, Object data) {
                SceneConfig item = (SceneConfig) data;
                // Taps on items without a mode config, or taps made before a listener is set, are
                // ignored.
                if (listener != null && item.getModeConfig() != null) {
                    listener.onItemClick(v, position, item.getModeConfig().getKey());
                }
            }
        });
    }

    /**
     * Same pattern with three columns, black item numbers and full-width cells.
     */
    public void setupRemoteList() {
        ArrayList<SceneConfig> items = new ArrayList<>();
        VerticalSceneAdapter adapter = new VerticalSceneAdapter(getContext(), items);
        adapter.setNumberColor(Color.BLACK);
        adapter.setFullWidth(true);
        mListView.setAdapter(adapter);

        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        layoutManager.setRecycleChildrenOnDetach(true);
        mListView.setLayoutManager(layoutManager);
        adapter.setClickListener(new OnItemActionListener() {
            @Override
            public void onItemClick(View v, int position, Object data) {
                SceneConfig item = (SceneConfig) data;
                // Only the mode config is checked here; the listener is used directly.
                if (item.getModeConfig() != null) {
                    listener.onItemClick(v, position, item.getModeConfig().getKey());
                }
            }
        });
    }

    public void updateList(List<PlayModeInfo> channels) {
        RecyclerView.Adapter adapter = mListView.getAdapter();
        // ChannelManager is tested first. If neither setup has run, the adapter is null, both
        // checks fail and nothing happens.
        if (adapter instanceof ChannelManager) {
            ModeListAdapter channelManager = (ChannelManager) adapter;
            // In both branches the record map is applied before the items; the scene adapter
            // receives it through addRecords instead of setRecordMap.
            channelManager.setRecordMap(RemoteControlPackets.buildRecordMap(channels));
            channelManager.setItems(RemoteControlPackets.toSceneList(RemoteControlPackets.toModeInfos(channels)));
        } else if (adapter instanceof VerticalSceneAdapter) {
            VerticalSceneAdapter sceneAdapter = (VerticalSceneAdapter) adapter;
            sceneAdapter.addRecords(RemoteControlPackets.buildRecordMap(channels));
            sceneAdapter.setItems(RemoteControlPackets.toSceneList(RemoteControlPackets.toModeInfos(channels)));
        }
    }

    public void setListener(OnItemActionListener listener) {
        this.listener = listener;
    }
}
