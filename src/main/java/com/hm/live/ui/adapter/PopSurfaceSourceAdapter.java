/*
 * Lists mixed source objects as text rows with one highlighted position that callers set. Each
 * row's label is chosen by the object's type. Clicks report the position and item to
 * itemClickListener, and replacing the items drops the selection.
 */
package com.hm.live.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.hm.live.R;

import java.util.List;

import app.base2.BaseRecyclerAdapter;
import app.base2.BaseViewHolder;

import app.adapter.TextItem;
import app.adapter.TextProvider;

import app.stream.SourceRecord;

public class PopSurfaceSourceAdapter extends BaseRecyclerAdapter<Object, PopSurfaceSourceAdapter.ViewHolder> {
    /**
     * -1 means nothing is selected.
     */
    int selectedPosition = -1;

    public PopSurfaceSourceAdapter(Context context, List<Object> items) {
        super(context, items);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_adapter_pop_surface_source;
    }

    @Override
    public void setItems(List<Object> items) {
        super.setItems(items);
        // Old positions would point at other items in the new list, so the selection is cleared.
        setSelectedPosition(-1);
    }

    public Object getSelectedItem() {
        // Returns null while nothing is selected.
        if (selectedPosition >= 0) {
            return getItem(selectedPosition);
        }
        return null;
    }

    @Override
    public ViewHolder createViewHolder(View convertView) {
        return new ViewHolder(convertView);
    }

    private String getItemText(int position) {
        Object item = getItem(position);
        // The checks run in order, so an object that is both a TextItem and a TextProvider uses
        // the TextItem text. A TextProvider supplies a string resource id, and unknown types fall
        // back to toString.
        if (item == null) {
            return null;
        } else if (item instanceof TextItem) {
            return ((TextItem) item).getText();
        } else if (item instanceof TextProvider) {
            return context.getString(((TextProvider) item).getText());
        } else if (item instanceof SourceRecord) {
            return ((SourceRecord) item).getName2();
        } else {
            return item.toString();
        }
    }

    @Override
    public void bindViewHolder(ViewHolder holder, final int position, final Object item) {
        holder.text.setText(getItemText(position));
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, position, item);
                }
            }
        });
        // The highlight is set on every bind, so a recycled row never keeps a stale selection.
        holder.layout.setSelected(selectedPosition == position);
    }

    static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.item_layout)
        View layout;
        @BindView(R.id.item_text)
        TextView text;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }
}
