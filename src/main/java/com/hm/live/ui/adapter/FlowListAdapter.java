/*
 * Shows one row per FlowItem with its stream id, server, duration, time span and formatted cost,
 * separated by dividers. A row tap forwards the position and item to the inherited
 * activityListener when one is set. The layout, the holder and the binding come from overriding
 * the BaseListAdapter hooks.
 */
package com.hm.live.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.hm.live.R;

import flow.FlowItem;

import java.util.List;

import app.base2.AdapterViewHolder;
import app.base2.BaseListAdapter;

import app.util2.SourceHelper;

/**
 * 房间流量列表
 */
public class FlowListAdapter extends BaseListAdapter<FlowItem, FlowListAdapter.ViewHolder> {

    public FlowListAdapter(Context context, List<FlowItem> datas) {
        super(context, datas);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_flow_list;
    }

    @Override
    protected FlowListAdapter.ViewHolder createViewHolder(View convertView) {
        return new FlowListAdapter.ViewHolder(convertView);
    }

    @Override
    protected void bindViewHolder(FlowListAdapter.ViewHolder holder, final int position, final FlowItem data) {
        // The last row has no divider. With 5 items, position 4 hides it and positions 0 to 3 show
        // it. Both branches set visibility explicitly.
        if (position == getCount() - 1) {
            holder.divide.setVisibility(View.GONE);
        } else {
            holder.divide.setVisibility(View.VISIBLE);
        }
        // The session list has no name/path/desc fields: the row shows the stream id, the server it
        // went through and its start - end times.
        holder.name.setText(data.getStreamId());
        holder.path.setText(data.getServer());
        // A null duration is formatted as an empty string into the room_flow_duration pattern.
        holder.duration.setText(context.getString(R.string.room_flow_duration, data.getDuration() != null ? data.getDuration() : ""));
        // Start and end times are shown as given, joined by " - ".
        holder.desc.setText(data.getCreateTime() + " - " + data.getEndTime());
        // Turning the cost into display text is left to SourceHelper.formatCurrency.
        holder.cost.setText(SourceHelper.formatCurrency(data.getCost()));

        // The whole row is the click target; position and data are final so the listener captures
        // this row's values.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activityListener != null) {
                    activityListener.onItemClick(v, position, data);
                }
            }
        });
    }

    static class ViewHolder extends AdapterViewHolder {
        @BindView(R.id.item_layout)
        View layout;
        @BindView(R.id.item_divide)
        View divide;
        @BindView(R.id.item_name)
        TextView name;
        @BindView(R.id.item_path)
        TextView path;
        @BindView(R.id.item_desc)
        TextView desc;
        @BindView(R.id.item_duration)
        TextView duration;
        @BindView(R.id.item_cost)
        TextView cost;


        public ViewHolder(View view) {
            super(view);
        }
    }
}
