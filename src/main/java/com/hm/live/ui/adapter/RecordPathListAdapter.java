/*
 * Shows key/value pairs as rows, with the value in the name view and the key in the path view, and
 * marks the row whose key matches the selected path. Row taps go to the inherited activity
 * listener with the row position and pair.
 */
package com.hm.live.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.hm.live.R;

import java.util.List;

import app.base2.AdapterViewHolder;
import app.base2.BaseListAdapter;

import account.StringPair;

import app.util3.AppUtils;

public class RecordPathListAdapter extends BaseListAdapter<StringPair, RecordPathListAdapter.ViewHolder> {

    private String selectedPath;

    public RecordPathListAdapter(Context context, List<StringPair> data) {
        super(context, data);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_record_path_list;
    }

    @Override
    protected RecordPathListAdapter.ViewHolder createViewHolder(View view) {
        return new RecordPathListAdapter.ViewHolder(view);
    }


    /**
     * Stores the key to mark and refreshes the whole list, so the row that was checked before is
     * rebound and loses its mark.
     */
    public void setSelectedPath(String pendingAction) {
        selectedPath = pendingAction;
        notifyDataSetChanged();
    }

    @Override
    protected void bindViewHolder(RecordPathListAdapter.ViewHolder holder, int position, StringPair item) {

        holder.name.setText(item.getValue());
        // The check state is worked out again on every bind, so a recycled row does not keep a
        // mark from a pair it showed before.
        holder.check.setSelected(AppUtils.equalsNullSafe(selectedPath,item.getKey()));
        holder.path.setText(item.getKey());
        // A new listener is attached on each bind so the tap reports the position and pair this
        // row shows now; nothing happens when no activity listener is set.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null != activityListener)activityListener.onItemClick(v,position,item);
            }
        });

    }

    static class ViewHolder extends AdapterViewHolder {

        @BindView(R.id.item_image)
        ImageView image;
        @BindView(R.id.item_check)
        ImageView check;
        @BindView(R.id.item_name)
        TextView name;
        @BindView(R.id.item_path)
        TextView path;
        @BindView(R.id.item_layout)
        View layout;

        public ViewHolder(View view) {
            super(view);
        }
    }
}
