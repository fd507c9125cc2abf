/*
 * Lists Channel2 records as rows grouped under year-month headers. The base adapter inflates
 * item_cost_info and calls createViewHolder and bindViewHolder for each position. bindViewHolder
 * fills every TextView from the item and checks the previous item to decide whether the header
 * shows. setFilterType stores a filter that only toggles the type label, then redraws all rows.
 */
package com.hm.live.ui.adapter;

import app.model.Channel2;

import app.base2.AdapterViewHolder;
import app.base2.BaseRecyclerAdapter;

import app.util2.DateTimeUtils;
import app.util2.SourceHelper;

import app.util3.AppUtils;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.hm.live.R;

import java.util.List;

public class CostInfoAdapter extends BaseRecyclerAdapter<Channel2, CostInfoAdapter.ViewHolder> {

    /**
     * Null means no filter, so each row shows its type label; any non-null value hides it.
     */
    Channel2.ChannelType filterType;

    public CostInfoAdapter(Context context, List<Channel2> data) {
        super(context, data);
    }



    @Override
    public int getLayoutId() {
        return R.layout.item_cost_info;
    }

    @Override
    public ViewHolder createViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    public void bindViewHolder(ViewHolder holder, int position, Channel2 item) {
        if(filterType == null){
            holder.type.setVisibility(View.VISIBLE);
        }else{
            holder.type.setVisibility(View.GONE);
        }
        // Every type other than SrtChannel, including null, gets the hand-out label.
        if(item.getChannelType() ==  Channel2.ChannelType.SrtChannel){
            holder.type.setText(R.string.input_channel_srt);
        }else {
            holder.type.setText(R.string.input_channel_srt_hand_out);
        }
        // The header text is getUploadBytes formatted as year and month, the same value the time
        // range below starts from.
        String tag = DateTimeUtils.formatYearMonth(item.getUploadBytes());
        holder.tag.setText( tag);
        // the header is shown only when it differs from the previous item's
        if(position == 0){
            holder.tag.setVisibility(View.VISIBLE);
        }else{
            // Example: if rows 0, 1 and 2 fall in months A, A and B, headers show on rows 0 and 2
            // only. The grouping holds only while the list is ordered by that value.
            String prev = DateTimeUtils.formatYearMonth(getItem(position - 1).getUploadBytes());
            if(AppUtils.equalsNullSafe(tag , prev)){
                holder.tag.setVisibility(View.GONE);
            }else{
                holder.tag.setVisibility(View.VISIBLE);
            }
        }
        holder.time.setText( DateTimeUtils.formatDate(item.getUploadBytes(),"yyyy-MM-dd HH:mm:ss")
                + " -> "
                + DateTimeUtils.formatDate(item.getDownloadBytes(),"yyyy-MM-dd HH:mm:ss"));

        holder.cost.setText(SourceHelper.formatCurrency(item.getBeginTime()));
        holder.kb.setText(SourceHelper.formatFileSize(item.getEndTime()));
        holder.id.setText(item.getUrl());
        holder.name.setText(item.getSn());
        // state is cleared so a recycled view keeps no text from an earlier row.
        holder.state.setText(null);
    }

    public void setFilterType(Channel2.ChannelType tp){
        filterType = tp;
        // A full refresh is needed because the filter changes the type label on every visible row.
        notifyDataSetChanged();
    }

    static class ViewHolder extends AdapterViewHolder {

        @BindView(R.id.item_time)
        TextView time;

        @BindView(R.id.item_type)
        TextView type;

        @BindView(R.id.item_tag)
        TextView tag;

        @BindView(R.id.item_name)
        TextView name;

        @BindView(R.id.item_id)
        TextView id;

        @BindView(R.id.item_state)
        TextView state;

        @BindView(R.id.item_cost)
        TextView cost;

        @BindView(R.id.item_kb)
        TextView kb;

        public ViewHolder(View item) {
            super(item);
        }
    }
}
