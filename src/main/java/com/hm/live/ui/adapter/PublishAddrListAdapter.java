/*
 * Shows RtmpRecord entries, one per item_publish_addr_list row. BaseListAdapter inflates the
 * layout named by getLayoutId, wraps it with createViewHolder and calls bindViewHolder with each
 * position and record. The row and its delete view both forward clicks to the same
 * activityListener callback, so the listener must tell them apart by the clicked view.
 */
package com.hm.live.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.hm.live.R;
import com.hm.live.mode.mlc.RtmpRecord;

import java.util.List;

import app.base2.AdapterViewHolder;
import app.base2.BaseListAdapter;

import app.util3.AppUtils;

public class PublishAddrListAdapter extends BaseListAdapter<RtmpRecord, PublishAddrListAdapter.ViewHolder> {

    public PublishAddrListAdapter(Context context, List<RtmpRecord> list) {
        super(context, list);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_publish_addr_list;
    }

    @Override
    protected ViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected void bindViewHolder(ViewHolder holder, final int position, final RtmpRecord item) {
        // The record's name goes into the desc text, not into the name field.
        holder.desc.setText(item.getName());
        // The primary text prefers the path; when AppUtils.isBlank reports it blank, the URL is
        // shown instead.
        if (AppUtils.isBlank(item.getPath())) {
            holder.name.setText(item.getUrl());
        } else {
            holder.name.setText(item.getPath());
        }
        // position and item are captured per bind, so a recycled row's listeners are replaced each
        // time it is rebound and report the current record.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activityListener != null) {
                    activityListener.onItemClick(v, position, item);
                }
            }
        });
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activityListener != null) {
                    activityListener.onItemClick(v, position, item);
                }
            }
        });
    }

    /**
     * Fields are package-private so the binding class in the same package can assign them.
     */
    static class ViewHolder extends AdapterViewHolder {
        @BindView(R.id.item_layout)
        View layout;
        @BindView(R.id.item_name)
        TextView name;
        @BindView(R.id.item_desc)
        TextView desc;
        @BindView(R.id.item_delete)
        View delete;

        public ViewHolder(View view) {
            super(view);
        }
    }

}
