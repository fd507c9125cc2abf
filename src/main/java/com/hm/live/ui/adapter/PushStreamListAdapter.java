/*
 * Lists TimeRange entries, each row showing a subtitle, remark and formatted time with an action
 * button and a delete view. The editable flag, changed through setEditable, decides whether those
 * two views are shown, and AppConfig switches can then override the button alone. Clicks on the
 * button, delete view and row go to activityListener, while a long press on the row goes to
 * itemListener, both inherited from BaseListAdapter.
 */
package com.hm.live.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.hm.live.R;

import java.util.List;

import app.config2.AppConfig;

import app.base2.AdapterViewHolder;
import app.base2.BaseListAdapter;

import account.TimeRange;

public class PushStreamListAdapter extends BaseListAdapter<TimeRange, PushStreamListAdapter.ViewHolder> {

    /**
     * Starts true, so the button and delete view are shown until setEditable(false) is called.
     */
    private boolean editable = true;

    public PushStreamListAdapter(Context context, List<TimeRange> list) {
        super(context, list);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_push_stream_list;
    }

    @Override
    protected ViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected void bindViewHolder(ViewHolder holder, final int position, final TimeRange item) {
        // INVISIBLE keeps the space of the hidden views, so rows keep the same layout in both
        // modes.
        if (editable) {
            holder.btn.setVisibility(View.VISIBLE);
            holder.del.setVisibility(View.VISIBLE);
        } else {
            holder.btn.setVisibility(View.INVISIBLE);
            holder.del.setVisibility(View.INVISIBLE);
        }
        // Order matters: hidePushButton hides the button even when editable, and forcePushButton,
        // checked last, shows it even when not editable or when hidePushButton is set.
        if (AppConfig.hidePushButton()) {
            holder.btn.setVisibility(View.INVISIBLE);
        }
        if (AppConfig.forcePushButton) {
            holder.btn.setVisibility(View.VISIBLE);
        }
        // The button, delete view and row share one callback with the same position and item; the
        // receiver tells them apart by the clicked view.
        holder.btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activityListener != null) {
                    activityListener.onItemClick(v, position, item);
                }
            }
        });
        holder.del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activityListener != null) {
                    activityListener.onItemClick(v, position, item);
                }
            }
        });
        // Subtitle goes into name and remark into desc, so the fields do not match the getters by
        // name.
        holder.desc.setText(item.getRemark());
        holder.name.setText(item.getSubtitle());
        holder.time.setText(item.getFormattedTime());
        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activityListener != null) {
                    activityListener.onItemClick(v, position, item);
                }
            }
        });
        holder.item.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (itemListener != null) {
                    itemListener.onItemSelected(v, position, item);
                }
                // Returning true consumes the long press, so no plain click is delivered after it.
                return true;
            }
        });
    }

    /**
     * Redraws all rows so every visible row picks up the new visibility.
     */
    public void setEditable(boolean editable) {
        this.editable = editable;
        notifyDataSetChanged();
    }

    static class ViewHolder extends AdapterViewHolder {
        @BindView(R.id.item_name)
        TextView name;
        @BindView(R.id.item_desc)
        TextView desc;
        @BindView(R.id.item_time)
        TextView time;
        @BindView(R.id.item_btn)
        View btn;
        @BindView(R.id.item_del)
        View del;
        @BindView(R.id.item_layout)
        View item;

        public ViewHolder(View view) {
            super(view);
        }
    }

}
