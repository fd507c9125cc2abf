/*
 * Shows one row per UserInfo with three text fields and a divider. A tap on a row is reported to
 * activityListener with that row's position and item.
 */
package com.hm.live.ui.adapter;

import app.model.UserInfo;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.hm.live.R;

import java.util.List;

import app.base2.AdapterViewHolder;
import app.base2.BaseListAdapter;

import app.util2.SourceHelper;

public class ConsumeListAdapter extends BaseListAdapter<UserInfo,ConsumeListAdapter.ViewHolder> {

    public ConsumeListAdapter(Context context, List<UserInfo> items) {
        super(context, items);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_consume_list;
    }

    @Override
    protected ViewHolder createViewHolder(View root) {
        return new ViewHolder(root);
    }

    @Override
    protected void bindViewHolder(ViewHolder view, final int position, final UserInfo item) {
        // Only the last row hides its divider, so a one-item list shows none.
        if (position == getCount()-1) {
            view.divide.setVisibility(View.GONE);
        }
        else {
            view.divide.setVisibility(View.VISIBLE);
        }
        view.name.setText(item.getNickname());
        view.desc.setText(item.getUserId());
        // The cost text is the timestamp value passed through SourceHelper.formatCurrency, not a
        // field read as text.
        view.cost.setText(SourceHelper.formatCurrency(item.getTimestamp()));

        // The listener keeps this bind's position and item. If activityListener is null, a tap
        // does nothing.
        view.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activityListener != null) {
                    activityListener.onItemClick(v,position,item);
                }
            }
        });
    }

    static class ViewHolder extends AdapterViewHolder {

        @BindView(R.id.item_name)
        TextView name;

        @BindView(R.id.item_desc)
        TextView desc;

        @BindView(R.id.item_cost)
        TextView cost;

        @BindView(R.id.item_layout)
        View layout;

        @BindView(R.id.item_divide)
        View divide;


        public ViewHolder(View view) {
            super(view);
        }
    }
}
