/*
 * Filter picker adapter whose rows show either the filter's text label or, for BEAUTY, an icon,
 * with the selected filter highlighted. An optional item size and left margin set by the caller
 * are applied to each row at bind time. Each setter redraws all rows. Taps are reported with
 * position and filter through the listener, which decides the new selection.
 */
package com.hm.live.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hm.live.R;

import java.util.List;

import app.adapter.OnItemActionListener;

import app.util2.FrescoUtils;

import filter.FilterType;

public class MagicFilterRecyclerAdapter extends RecyclerView.Adapter<MagicFilterRecyclerAdapter.ViewHolder> {
    private Context context;
    private List<FilterType> items;
    private OnItemActionListener listener;

    FilterType selected = FilterType.NONE;

    public MagicFilterRecyclerAdapter(Context context, List<FilterType> items) {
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

    public FilterType getItem(int position) {
        if (position < items.size()) {
            return items.get(position);
        }
        return null;
    }

    public FilterType getSelected() {
        return selected;
    }

    /**
     * Side length in pixels for the square label and image. Zero or less keeps the row layout's
     * own sizes.
     */
    int itemSize;
    /**
     * Left margin for the row container. The default of -1 leaves the layout's margin untouched,
     * while 0 sets it to zero.
     */
    int itemMargin = -1;

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        if(itemMargin>=0) {
            // The cast requires the container's parent in the row layout to be a FrameLayout. Only
            // the left margin is kept; top, right and bottom become 0.
            ViewGroup.MarginLayoutParams mlp = (FrameLayout.LayoutParams) holder.layout.getLayoutParams();
            mlp.setMargins(itemMargin, 0, 0, 0);
            holder.layout.setLayoutParams(mlp);
        }

        if(itemSize>0){
            FrameLayout.LayoutParams mlp = (FrameLayout.LayoutParams)holder.text.getLayoutParams();
            // Example: setItemSize(96) makes both the label and the image 96 by 96.
            mlp.width = mlp.height = itemSize;
            holder.text.setLayoutParams(mlp);

            FrameLayout.LayoutParams mlp2 = (FrameLayout.LayoutParams)holder.draweeView.getLayoutParams();
            mlp2.width = mlp2.height = itemSize;
            holder.draweeView.setLayoutParams(mlp2);
        }

        final FilterType entity = getItem(position);
        // Both branches set the text and the image visibility, because a recycled holder may still
        // show the previous row's icon or label.
        if(entity == FilterType.BEAUTY){
            holder.text.setText(null);
            holder.draweeView.setImageURI(FrescoUtils.toResUri(R.drawable.ic_beauty_white));
            holder.draweeView.setVisibility(View.VISIBLE);
        }else {
            holder.text.setText(entity.getActionResId());
            holder.draweeView.setVisibility(View.GONE);
        }
        // Filter constants are compared by identity, and the default selection is NONE.
        holder.text.setSelected(selected == entity);
        // The label is dimmed to 70% opacity on every bind, whether or not it is selected.
        holder.text.setAlpha(0.7f);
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
        View view = inflater.inflate(R.layout.item_video_filter_pop_recycler, null);
        return new ViewHolder(view);
    }

    /**
     * A negative value skips the margin step on later binds.
     */
    public void setItemMargin(int margin) {
        itemMargin = margin;
        notifyDataSetChanged();
    }

    public void setSelected(FilterType selected) {
        this.selected = selected;
        notifyDataSetChanged();
    }

    public void setItemSize(int itemSize) {
        this.itemSize = itemSize;
        notifyDataSetChanged();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_text)TextView text;
        @BindView(R.id.item_image)SimpleDraweeView draweeView;
        @BindView(R.id.item_layout)View layout;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
