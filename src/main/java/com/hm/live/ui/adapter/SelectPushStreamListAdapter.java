/*
 * Lists time range entries as selectable push-stream rows, showing each entry's subtitle as the
 * name and its remark as the description. A tap anywhere on the row layout is forwarded to the
 * inherited activity listener with the position and entry.
 */
package com.hm.live.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.hm.live.R;

import java.util.List;

import app.base2.AdapterViewHolder;
import app.base2.BaseListAdapter;

public class SelectPushStreamListAdapter extends BaseListAdapter<account.TimeRange, SelectPushStreamListAdapter.ViewHolder> {

    public SelectPushStreamListAdapter(Context context, List<account.TimeRange> data) {
        super(context, data);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_adapter_selected_push_stream;
    }

    @Override
    protected SelectPushStreamListAdapter.ViewHolder createViewHolder(View view) {
        return new SelectPushStreamListAdapter.ViewHolder(view);
    }

    @Override
    protected void bindViewHolder(SelectPushStreamListAdapter.ViewHolder holder, int position, account.TimeRange item) {
       holder.desc.setText(item.getRemark());
       holder.name.setText(item.getSubtitle());
       // A new listener is attached on each bind so a recycled row reports the position and entry
       // it shows now, not the ones it was first bound to; nothing happens when no activity
       // listener is set.
       holder.layout.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               if(null != activityListener)activityListener.onItemClick(v,position,item);
           }
       });
    }

    static class ViewHolder extends AdapterViewHolder {
        @BindView(R.id.item_layout)
        View layout;
        @BindView(R.id.item_name)
        TextView name;
        @BindView(R.id.item_desc)
        TextView desc;
        @BindView(R.id.item_divide)
        View divide;

        public ViewHolder(View view) {
            super(view);
        }
    }
}
