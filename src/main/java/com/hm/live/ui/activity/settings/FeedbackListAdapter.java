/*
 * Recycler adapter that renders each FeedbackInfo as a row and reports row taps to the listener
 * set by the owning activity.
 */
package com.hm.live.ui.activity.settings;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.hm.live.R;
import com.hm.live.mode.FeedbackInfo;

import java.util.List;

import app.base2.BaseRecyclerAdapter;
import app.base2.BaseViewHolder;

public class FeedbackListAdapter extends BaseRecyclerAdapter<FeedbackInfo, FeedbackListAdapter.ViewHolder> {

    public FeedbackListAdapter(Context context, List<FeedbackInfo> list) {
        super(context, list);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_feedback_list;
    }

    @Override
    public ViewHolder createViewHolder(View root) {
        return new ViewHolder(root);
    }

    @Override
    public void bindViewHolder(ViewHolder holder, final int position, final FeedbackInfo info) {
        // The time view is filled from getDeviceInfo, and the name view from the type's label
        // resource.
        holder.time.setText(info.getDeviceInfo());
        holder.desc.setText(info.getContent());
        holder.name.setText(info.getType().getLabelRes());
        // The tag is shown only for entries where isIncludeLog is true, and is removed from layout
        // otherwise.
        holder.tag.setVisibility(info.isIncludeLog() ? View.VISIBLE : View.GONE);
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener may be unset, in which case taps are ignored; the position reported
                // is the one captured when the row was bound.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, position, info);
                }
            }
        });
    }

    static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.item_layout)
        View layout;
        @BindView(R.id.item_name)
        TextView name;
        @BindView(R.id.item_time)
        TextView time;
        @BindView(R.id.item_desc)
        TextView desc;
        @BindView(R.id.item_tag)
        TextView tag;

        public ViewHolder(View v) {
            super(v);
        }
    }

}
