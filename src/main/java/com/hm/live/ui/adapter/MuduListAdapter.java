/*
 * Lists exchange records with title, live state, code and creation time, and hides the divider
 * under the last row. Row taps send the record to the activity listener. removeById drops one
 * record by id and refreshes the list.
 */
package com.hm.live.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.base2.AdapterViewHolder;
import app.base2.BaseListAdapter;
import app.http.ApiUrls;
import app.model2.ExchangeRecord;
import app.util3.AppUtils;

import butterknife.BindView;

import com.hm.live.R;

import java.util.List;

public class MuduListAdapter extends BaseListAdapter<ExchangeRecord, MuduListAdapter.ViewHolder> {

    static class ViewHolder extends AdapterViewHolder {

        @BindView(R.id.item_layout)
        View layout;

        @BindView(R.id.item_name)
        TextView name;

        @BindView(R.id.item_state)
        TextView state;

        @BindView(R.id.item_starttime)
        TextView starttime;

        @BindView(R.id.item_createtime)
        TextView createtime;

        @BindView(R.id.item_divide)
        View divide;

        public ViewHolder(View v) {
            super(v);
        }
    }

    public MuduListAdapter(Context context, List<ExchangeRecord> items) {
        super(context, items);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_mudu_list;
    }

    @Override
    protected MuduListAdapter.ViewHolder createViewHolder(View convertView) {
        return new MuduListAdapter.ViewHolder(convertView);
    }

    /**
     * Removes only the first match and then leaves the loop at once, which keeps the for-each
     * iterator from moving on over the list it just changed.
     */
    public void removeById(String id) {
        for (ExchangeRecord record : items) {
            // "" + record.getId() compares the id as text; e.g. an id of 42 becomes "42".
            if (AppUtils.equalsNullSafe("" + record.getId(), id)) {
                items.remove(record);
                notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    protected void bindViewHolder(final MuduListAdapter.ViewHolder holder, final int position, final ExchangeRecord item) {
        // Recomputed on every bind because a recycled row may have been the last row earlier.
        if (position == getCount() - 1) {
            holder.divide.setVisibility(View.GONE);
        } else {
            holder.divide.setVisibility(View.VISIBLE);
        }

        // createtime shows the record's code, while starttime shows its creation time formatted
        // into the third_mudu_tag_starttime string.
        holder.createtime.setText(item.getCode());
        holder.starttime.setText(context.getString(R.string.third_mudu_tag_starttime, item.getCreateTime()));

        holder.name.setText(item.getTitle());

        if (item.getState() == ApiUrls.LiveFlag.Living) {
            holder.state.setText(R.string.show_state_1);
        } else {
            // Clearing the text keeps a recycled row from showing an earlier live state.
            holder.state.setText(null);
        }

        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activityListener != null) {
                    activityListener.onItemClick(v, position, item);
                }
            }
        });

    }
}
