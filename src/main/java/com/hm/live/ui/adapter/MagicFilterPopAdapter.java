/*
 * Grid adapter for filter choices: each row is a text view that shows the filter's label resource
 * and is highlighted when it is the selected filter. It handles the RecyclerView steps itself,
 * inflating the row and binding the holder with ButterKnife. Taps are reported through an
 * OnItemActionListener. The caller then calls setSelected to move the highlight.
 */
package com.hm.live.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hm.live.R;

import java.util.List;

import app.adapter.OnItemActionListener;

import filter.FilterType;

public class MagicFilterPopAdapter extends RecyclerView.Adapter<MagicFilterPopAdapter.ViewHolder> {
    private Context context;
    private List<FilterType> items;
    private OnItemActionListener listener;

    /**
     * Starts at NONE, so the NONE entry is highlighted until setSelected is called.
     */
    FilterType selected = FilterType.NONE;

    public MagicFilterPopAdapter(Context context, List<FilterType> items) {
        this.context = context;
        this.items = items;
    }

    public void setOnItemClickListener(OnItemActionListener listener){
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Returns null for a position at or past the end instead of throwing.
     */
    public FilterType getItem(int position) {
        if (position < items.size()) {
            return items.get(position);
        }
        return null;
    }

    /**
     * Stored and returned as given. Binding never reads it, and setting it does not redraw.
     */
    String selectedTag;

    public String getSelectedTag() {
        return selectedTag;
    }

    public FilterType getSelected() {
        return selected;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final FilterType entity = getItem(position);
        holder.text.setText(entity.getActionResId());
        // Filter types are compared by identity, so only the exact selected constant is
        // highlighted.
        holder.text.setSelected(selected == entity);
        holder.text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(view, position, entity);
                }
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.item_video_filter_pop_grid, null);
        return new ViewHolder(view);
    }

    public void setSelectedTag(String selectedTag) {
        this.selectedTag = selectedTag;
    }

    /**
     * Redraws every row so the old highlight is cleared as the new one is set.
     */
    public void setSelected(FilterType selected) {
        this.selected = selected;
        notifyDataSetChanged();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_text)TextView text;

        public ViewHolder(View view) {
            super(view);
            // Binding here fills the text field before onBindViewHolder uses it.
            ButterKnife.bind(this, view);
        }
    }
}
