/*
 * Shows stream records as rows with a delete control, routing taps on the delete control and on
 * the row to the inherited activity listener and long presses to the inherited item listener. Both
 * tap paths report the same position and record, so the listener must use the clicked view to tell
 * a delete from a row tap.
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

public class RtmpRecordListAdapter extends BaseListAdapter<RtmpRecord, RtmpRecordListAdapter.ViewHolder> {

    /**
     * Starts true and decides whether rows show the delete control; it is read on every bind.
     */
    private boolean showDelete = true;

    public RtmpRecordListAdapter(Context context, List<RtmpRecord> data) {
        super(context, data);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_rtmp_record_list;
    }

    @Override
    protected RtmpRecordListAdapter.ViewHolder createViewHolder(View view) {
        return new RtmpRecordListAdapter.ViewHolder(view);
    }

    @Override
    protected void bindViewHolder(RtmpRecordListAdapter.ViewHolder holder, int position, RtmpRecord item) {

        if(showDelete){
            holder.del.setVisibility(View.VISIBLE);
        }else{
            // INVISIBLE rather than GONE keeps the control's space, so the row text stays in the
            // same place whether or not delete is shown.
            holder.del.setVisibility(View.INVISIBLE);
        }
        holder.del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null != activityListener){
                    activityListener.onItemClick(v,position,item);
                }
            }
        });
        holder.desc.setText(item.getName());
        holder.name.setText(item.getPath());
        holder.item.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if(null != activityListener)activityListener.onItemClick(v,position,item);

            }
        });
        holder.item.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if(null != itemListener)itemListener.onItemSelected(v,position,item);
                // Returning true consumes the long press, so the row's click listener does not
                // also fire when the finger lifts.
                return true;
            }
        });

    }

    static class ViewHolder extends AdapterViewHolder {

        @BindView(R.id.item_name)
        TextView name;
        @BindView(R.id.item_desc)
        TextView desc;
        @BindView(R.id.item_layout)
        View item;
        @BindView(R.id.item_del)
        View del;

        public ViewHolder(View view) {
            super(view);
        }
    }
}
