/*
 * Lists source records as text labels and highlights the one whose tag equals a stored selection
 * string. setSelectedText stores the string and redraws. Each bind then compares the string with
 * the record's tag. Taps are passed to the base adapter's activity listener.
 */
package com.hm.live.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.hm.live.R;

import java.util.List;

import app.stream.SourceRecord;

import app.base2.AdapterViewHolder;
import app.base2.BaseListAdapter;

import app.util3.AppUtils;

public class LiveSingleLeftAdapter extends BaseListAdapter<SourceRecord, LiveSingleLeftAdapter.ViewHolder> {
    /**
     * Compared with SourceRecord.getTag, not with the getName2 text shown in the row.
     */
    private String selectedText;

    public LiveSingleLeftAdapter(Context context, List<SourceRecord> items) {
        super(context, items);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_single_live_left_list;
    }

    public String getSelectedText() {
        return selectedText;
    }

    @Override
    protected ViewHolder createViewHolder(View layout) {
        return new ViewHolder(layout);
    }

    @Override
    protected void bindViewHolder(final ViewHolder holder, final int position, final SourceRecord item) {
        holder.item.setText(item.getName2());
        // Example: after setSelectedText("cam1"), only rows whose tag equals "cam1" are selected.
        // Every other row is reset to unselected.
        holder.item.setSelected(AppUtils.equalsNullSafe(selectedText, item.getTag()));
        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (activityListener != null) {
                    activityListener.onItemClick(view, position, item);
                }
            }
        });
    }

    /**
     * Redraws all rows, since the previously selected row must be cleared as well.
     */
    public void setSelectedText(String selectedText){
        this.selectedText = selectedText;
        notifyDataSetChanged();
    }

    static class ViewHolder extends AdapterViewHolder {
        @BindView(R.id.item_text)TextView item;

        public ViewHolder(View view) {
            super(view);
        }
    }
}
