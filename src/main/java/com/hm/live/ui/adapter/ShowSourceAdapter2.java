/*
 * Lists ShowRecord sources as text rows and highlights those matching a chosen source string.
 * setSelectedSource stores the string and redraws all rows. bindItem marks a row selected when
 * AppUtils.isEqual finds its source equal to the stored one, and row taps go to the base adapter's
 * activityListener.
 */
package com.hm.live.ui.adapter;

import android.content.Context;
import android.view.View;

import com.hm.live.R;
import app.util3.AppUtils;
import app.base2.BaseListAdapter;

import java.util.List;

public class ShowSourceAdapter2 extends BaseListAdapter<ShowRecord, ShowSourceAdapter2$ViewHolder> {

    private String selectedSource;

    public ShowSourceAdapter2(Context context, List<ShowRecord> items) {
        super(context, items);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_show_source_list2;
    }

    @Override
    protected ShowSourceAdapter2$ViewHolder createViewHolder(View view) {
        return new ShowSourceAdapter2$ViewHolder(view);
    }

    @Override
    protected void bindViewHolder(ShowSourceAdapter2$ViewHolder holder, int position, ShowRecord object) {
        bindItem(holder, position, object);
    }

    protected void bindItem(final ShowSourceAdapter2$ViewHolder holder, final int position, final ShowRecord item) {

        holder.item.setText(item.getName());
        // Selection follows the source value, not the row, so every row with that same source is
        // highlighted. Setting it on each bind also clears any highlight left by an earlier bind.
        holder.item.setSelected(AppUtils.isEqual(selectedSource, item.getSource()));

        // The row reports through the item listener, as ShowAddrAdapter's rows do.
        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activityListener != null) {
                    activityListener.onItemClick(v, position, item);
                }
            }
        });
    }

    public void setSelectedSource(String selectedSource) {
        this.selectedSource = selectedSource;
        notifyDataSetChanged();
    }

    public String getSelectedSource() {
        return selectedSource;
    }
}
