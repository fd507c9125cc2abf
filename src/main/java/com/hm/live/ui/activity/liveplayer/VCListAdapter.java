/*
 * Adapter over device-id strings that keeps each device's connected flag and room id in two maps
 * keyed by that id. setConnection updates both maps and redraws every row. bindViewHolder reads
 * the flag to choose the status text and which buttons show. It routes all three buttons through
 * bindClickListener with the row's id, which VCListActivity's listener then reads as the device
 * id.
 */
package com.hm.live.ui.activity.liveplayer;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.hm.live.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.base2.BaseRecyclerAdapter;
import app.base2.BaseViewHolder;
import app.device2.ViewUtils;

/**
 * 可对讲列表adapter
 */

public class VCListAdapter extends BaseRecyclerAdapter<String, VCListAdapter.ViewHolder> {
    /**
     * Entries are never removed; disconnecting stores false and a null room id for that device.
     */
    Map<String, Boolean> connectedStates = new HashMap<>();
    Map<String, String> roomIds = new HashMap<>();

    public VCListAdapter(Context context, List<String> items) {
        super(context, items);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_adapter_vc_list;
    }

    @Override
    public ViewHolder createViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    public String getRoomId(String deviceId) {
        // Unknown device ids give null, which VCListActivity treats as not connected.
        if (roomIds.containsKey(deviceId)) {
            return roomIds.get(deviceId);
        }
        return null;
    }

    public boolean isConnected(String deviceId) {
        // Ids never passed to setConnection count as not connected.
        if (connectedStates.containsKey(deviceId)) {
            return connectedStates.get(deviceId);
        }
        return false;
    }

    public void setConnection(String deviceId, boolean value, String roomId) {
        connectedStates.put(deviceId, value);
        roomIds.put(deviceId, roomId);
        // Redraws every row, since the state is keyed by id rather than by position.
        notifyDataSetChanged();
    }

    @Override
    public void bindViewHolder(ViewHolder holder, int position, String item) {
        ViewUtils.  setMatchParent(holder.layout);

        holder.name.setText(item);
        // Connected rows show open and disconnect, the others only connect.
        if (isConnected(item)) {
            holder.desc.setText(R.string.vc_status_connected);
            holder.connect.setVisibility(View.GONE);
            holder.disconnect.setVisibility(View.VISIBLE);
            holder.open.setVisibility(View.VISIBLE);
        } else {
            holder.desc.setText(R.string.vc_status_unconnected);
            holder.connect.setVisibility(View.VISIBLE);
            holder.open.setVisibility(View.GONE);
            holder.disconnect.setVisibility(View.GONE);
        }
        // Listeners are bound on all three buttons, hidden ones included; only the visible buttons
        // can be tapped.
        bindClickListener(holder.connect, position, item);
        bindClickListener(holder.open, position, item);
        bindClickListener(holder.disconnect, position, item);
    }

    static class ViewHolder extends BaseViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }

        @BindView(R.id.item_layout)
        View layout;

        @BindView(R.id.item_name)
        TextView name;
        @BindView(R.id.item_desc)
        TextView desc;

        @BindView(R.id.btn_connect)
        View connect;
        @BindView(R.id.btn_open)
        View open;
        @BindView(R.id.btn_disconnect)
        View disconnect;
    }
}
