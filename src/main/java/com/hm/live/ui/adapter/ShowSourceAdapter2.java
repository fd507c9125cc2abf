package com.hm.live.ui.adapter;

import android.content.Context;
import android.view.View;

import com.hm.live.R;
import app.util3.AppUtils;
import com.hm.live.ui.base.BaseItemAdapter;
import app.base2.BaseViewHolder;

import java.util.List;

public class ShowSourceAdapter2 extends BaseItemAdapter {

    private String selectedSource;

    public ShowSourceAdapter2(Context context, List items) {
        super(context, items);
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_show_source_list2;
    }

    @Override
    protected ShowSourceAdapter2$ViewHolder createViewHolder(View view) {
        return new ShowSourceAdapter2$ViewHolder(view);
    }

    @Override
    protected void bindViewHolder(BaseViewHolder holder, int position, Object object) {
        bindItem((ShowSourceAdapter2$ViewHolder) holder, position, (ShowRecord) object);
    }

    /**
     * item must be non-null, since its name is read directly.
     */
    protected void bindItem(final ShowSourceAdapter2$ViewHolder holder, int position, ShowRecord item) {

        holder.item.setText(item.getName());
        // Set on every bind because rows are recycled. Matching is by source string, not position
        // or reference.
        holder.item.setSelected(AppUtils.isEqual(selectedSource, item.getSource()));

        holder.item.setOnClickListener(new SourceClickListener(this, position, item));
    }

    /**
     * Redraws all rows so the previous selection clears. Because the source is stored rather than
     * a position, the selection is kept when rows move.
     */
    public void setSelectedSource(String selectedSource) {
        this.selectedSource = selectedSource;
        notifyDataSetChanged();
    }

    public String getSelectedSource() {
        return selectedSource;
    }
}
