/*
 * Shows background choices in a RecyclerView: File items as image thumbnails and String items as
 * text tiles, with a frame marking the current choice. Every bind resizes the outer layout, the
 * tile and the image from the adapter's size, margin and matchWidth settings, so each setter only
 * stores its value and redraws the list. The current choice is kept as an absolute path and
 * compared with each file's path, and a null path selects the "NONE" tile. Clicks on a tile go to
 * itemClickListener with its position and item.
 */
package com.hm.live.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hm.live.R;

import java.io.File;
import java.util.List;

import app.base2.BaseRecyclerAdapter;
import app.base2.BaseViewHolder;

import app.util2.DensityUtils;
import app.util2.FrescoUtils;

import app.util3.AppUtils;

public class PopBgAdapter extends BaseRecyclerAdapter<Object, PopBgAdapter.ViewHolder> {
    /**
     * Tile size in pixels. The defaults come from 128 by 72 dp, converted in the constructor.
     */
    int itemWidth;
    int itemHeight;
    /**
     * -1 means no margins are applied. Only marginLeft is tested, so all four are set together
     * through setMargins.
     */
    int marginLeft = -1;
    int marginTop = -1;
    int marginRight = -1;
    int marginBottom = -1;
    /**
     * True gives the outer layout MATCH_PARENT width and WRAP_CONTENT height; false swaps the two.
     */
    boolean matchWidth = true;
    /**
     * Absolute path of the chosen file, or null when the "NONE" tile is chosen.
     */
    String selectedPath;

    public PopBgAdapter(Context context, List<Object> items) {
        super(context, items);
        itemHeight = DensityUtils.dpToPx(context, 72.0F);
        itemWidth = DensityUtils.dpToPx(context, 128.0F);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_pop_adapter_bmp;
    }

    @Override
    public PopBgAdapter.ViewHolder createViewHolder(View convertView) {
        return new PopBgAdapter.ViewHolder(convertView);
    }

    @Override
    public void bindViewHolder(PopBgAdapter.ViewHolder holder, final int position, final Object item) {
        // Existing params are cast to RecyclerView.LayoutParams; when there are none, new ones are
        // made with the same width and height rule.
        ViewGroup.MarginLayoutParams params = (RecyclerView.LayoutParams) holder.outLayout.getLayoutParams();
        if (matchWidth) {
            if (params == null) {
                params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
        } else {
            if (params == null) {
                params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            } else {
                params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            }
        }
        // Margins apply only once setMargins has stored a left value other than -1; otherwise the
        // params keep their existing margins.
        if (marginLeft != -1) {
            params.setMargins(marginLeft, marginTop, marginRight, marginBottom);
        }
        holder.outLayout.setLayoutParams(params);
        // The tile and the image both get the same fixed size, replacing whatever size the layout
        // file set.
        FrameLayout.LayoutParams itemParams = (FrameLayout.LayoutParams) holder.layout.getLayoutParams();
        itemParams.width = itemWidth;
        itemParams.height = itemHeight;
        holder.layout.setLayoutParams(itemParams);
        FrameLayout.LayoutParams params2 = (FrameLayout.LayoutParams) holder.draweeView.getLayoutParams();
        params2.width = itemWidth;
        params2.height = itemHeight;
        holder.draweeView.setLayoutParams(params2);
        if (item instanceof File) {
            File file = (File) item;
            holder.text.setVisibility(View.GONE);
            // Selected when the file's absolute path equals selectedPath.
            holder.frame.setSelected(AppUtils.equalsNullSafe(selectedPath, file.getAbsolutePath()));
            holder.draweeView.setVisibility(View.VISIBLE);
            FrescoUtils.loadFilePath(holder.draweeView, file.getAbsolutePath());
        } else if (item instanceof String) {
            String text = (String) item;
            holder.text.setVisibility(View.VISIBLE);
            holder.draweeView.setVisibility(View.GONE);
            // "NONE" is the no-background tile and is selected exactly when selectedPath is null.
            // Any other string is the pick-from-media tile and is never shown as selected.
            if (AppUtils.equalsNullSafe("NONE", text)) {
                holder.text.setText(R.string.pop_none_bg);
                if (selectedPath == null) {
                    holder.frame.setSelected(true);
                } else {
                    holder.frame.setSelected(false);
                }
            } else {
                holder.text.setText(R.string.pop_media_file_pick);
                holder.frame.setSelected(false);
            }
        }
        // The listener is replaced on each bind, so it carries this row's position and item.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(view, position, item);
                }
            }
        });
    }

    static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.item_layout)
        FrameLayout layout;
        @BindView(R.id.item_image)
        SimpleDraweeView draweeView;
        @BindView(R.id.item_image_frame)
        View frame;
        @BindView(R.id.out_layout)
        FrameLayout outLayout;
        @BindView(R.id.item_text)
        TextView text;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Values are pixels and apply to every row after the redraw.
     */
    public void setItemSize(int width, int height) {
        this.itemHeight = height;
        this.itemWidth = width;
        notifyDataSetChanged();
    }

    /**
     * Any left value other than -1 turns the margins on for every row.
     */
    public void setMargins(int left, int top, int right, int bottom) {
        marginLeft = left;
        marginTop = top;
        marginRight = right;
        marginBottom = bottom;
        notifyDataSetChanged();
    }

    /**
     * Pass null to mark the "NONE" tile.
     */
    public void setSelectedPath(String selectedPath) {
        this.selectedPath = selectedPath;
        notifyDataSetChanged();
    }

    /**
     * Redraws every row, so the width and height rule changes for all of them at once.
     */
    public void setMatchWidth(boolean matchWidth) {
        this.matchWidth = matchWidth;
        notifyDataSetChanged();
    }
}
