/*
 * Shows image files as fixed-size thumbnails, loaded and resized through Fresco from their paths.
 * An optional "n/total" label can be shown, and the frame around the picture whose path equals
 * selectedPath is marked selected. Each setter stores its value and calls notifyDataSetChanged, so
 * visible items are rebound with the new list, size, padding, label or selection. Size starts at
 * 128x72 dp; the landscape setters swap it or derive it from an aspect ratio. Clicks on a picture
 * go to the OnItemActionListener with the position and path.
 */
package com.hm.live.ui.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hm.live.R;

import java.util.List;

import app.adapter.OnItemActionListener;

import app.util2.DensityUtils;
import app.util2.FrescoUtils;

import app.util3.AppUtils;

public class PicsAdapter extends RecyclerView.Adapter<PicsAdapter.ViewHolder> {
    private Context context;
    private List<String> paths;
    private String selectedPath;
    private OnItemActionListener listener;
    /**
     * When true, each item shows its 1-based position over the item count.
     */
    private boolean showIndex;
    /**
     * Moves the 5 dp gap between items from the left edge to the top edge.
     */
    boolean reversed;
    boolean landscape;
    /**
     * Thumbnail size in pixels. It is applied to both image and imageFrame on each bind and used
     * as the Fresco resize target.
     */
    int itemWidth;
    int itemHeight;

    public PicsAdapter(Context context, List<String> paths) {
        this.context = context;
        this.paths = paths;
        itemWidth = DensityUtils.dpToPx(context, 128.0F);
        itemHeight = DensityUtils.dpToPx(this.context, 72.0F);
    }

    public void setOnItemClickListener(OnItemActionListener listener) {this.listener = listener;}

    @Override
    public int getItemCount() {
        return paths.size();
    }

    /**
     * Returns null for positions past the end instead of throwing. A negative position still
     * reaches List.get.
     */
    public String getItem(int position) {
        if (position < paths.size()) {
            return paths.get(position);
        }
        return null;
    }

    /**
     * Linear scan that returns the first index whose path equals selectedPath. With duplicates the
     * earliest wins, and it returns -1 when nothing matches or the list is empty.
     */
    public int indexOfSelected() {
        int index = 0;
        for (String path : paths) {
            if (AppUtils.equalsNullSafe(selectedPath, path)) {
                return index;
            }
            index ++;
        }
        return -1;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final String item = getItem(position);
        if (showIndex) {
            // Example: position 2 in a list of 10 shows "3/10".
            holder.text.setText((position + 1) + "/" + getItemCount());
            holder.text.setVisibility(View.VISIBLE);
        } else {
            holder.text.setVisibility(View.GONE);
        }
        // Size is reapplied on every bind so that a change from the landscape setters reaches
        // recycled views. Views without layout params are skipped. The casts expect image and
        // imageFrame to sit in a FrameLayout and layout in a LinearLayout.
        if (holder.image.getLayoutParams() != null) {
            FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) holder.image.getLayoutParams();
            param.width = itemWidth;
            param.height = itemHeight;
            holder.image.setLayoutParams(param);
        }
        if (holder.imageFrame.getLayoutParams() != null) {
            FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) holder.imageFrame.getLayoutParams();
            param.width = itemWidth;
            param.height = itemHeight;
            holder.imageFrame.setLayoutParams(param);
        }
        if (holder.layout.getLayoutParams() != null) {
            LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) holder.layout.getLayoutParams();
            param.gravity = Gravity.CENTER;
            holder.layout.setLayoutParams(param);
        }
        // The first item gets no padding and later items get 5 dp on the left (or on top when
        // reversed), so the gap appears only between items.
        if (position == 0) {
            holder.outlayout.setPadding(0, 0, 0, 0);
        } else {
            holder.outlayout.setPadding(reversed ? 0 : DensityUtils.dpToPx(context, 5.0F),
                    reversed ? DensityUtils.dpToPx(context, 5.0F) : 0,
                    0, 0);
        }

        // Decodes the file at the thumbnail size rather than the source size, which keeps bitmap
        // memory in line with itemWidth by itemHeight.
        FrescoUtils.loadResized(holder.image, FrescoUtils.toFileUri(item), itemWidth, itemHeight);
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(view, position, item);
                }
            }
        });
        // Selection is shown on the frame around the picture, not on the picture itself.
        holder.imageFrame.setSelected(AppUtils.equalsNullSafe(item, selectedPath));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the root's XML layout width and height are not turned into
        // layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.item_pics_recyclerview, null);
        return new ViewHolder(view);
    }

    /**
     * Keeps the given list reference rather than copying it.
     */
    public void setPaths(List<String> paths) {
        this.paths = paths;
        notifyDataSetChanged();
    }

    public void setSelectedPath(String selectedPath) {
        this.selectedPath = selectedPath;
        notifyDataSetChanged();
    }

    public void setShowIndex(boolean showIndex) {
        this.showIndex = showIndex;
        notifyDataSetChanged();
    }

    /**
     * Swaps the default dimensions: landscape gives 72x128 dp, otherwise 128x72 dp.
     */
    public void setLandscape(boolean landscape) {
        this.landscape = landscape;
        if (landscape) {
            itemWidth = DensityUtils.dpToPx(context, 72.0F);
            itemHeight = DensityUtils.dpToPx(context, 128.0F);
        } else {
            itemWidth = DensityUtils.dpToPx(context, 128.0F);
            itemHeight = DensityUtils.dpToPx(context, 72.0F);
        }
        notifyDataSetChanged();
    }

    /**
     * A zero width or height falls back to the same sizes as setLandscape. Otherwise the height is
     * fixed at 128 dp (landscape) or 72 dp and the width follows the ratio. Example at density 2
     * for a portrait 1920x1080 source: height is 144 px and width is 1920/1080*144 = 256 px. The
     * float result is truncated to int.
     */
    public void setLandscapeWithSize(boolean landscape, int width, int height) {
        this.landscape = landscape;
        if (width == 0 || height == 0) {
            if (landscape) {
                itemWidth = DensityUtils.dpToPx(context, 72.0F);
                itemHeight = DensityUtils.dpToPx(context, 128.0F);
            } else {
                itemWidth = DensityUtils.dpToPx(context, 128.0F);
                itemHeight = DensityUtils.dpToPx(context, 72.0F);
            }
        } else {
            itemHeight = DensityUtils.dpToPx(context, landscape ? 128.0F : 72.0F);
            itemWidth = (int) (Float.valueOf(width) / Float.valueOf(height) * itemHeight);
        }
        notifyDataSetChanged();
    }

    public void setReversed(boolean reversed) {
        this.reversed = reversed;
        notifyDataSetChanged();
    }

    /**
     * Binds its fields in the constructor through ButterKnife.bind, because this adapter extends
     * RecyclerView.Adapter directly and creates holders itself.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_layout) FrameLayout layout;
        @BindView(R.id.item_out_layout) LinearLayout outlayout;
        @BindView(R.id.item_image_frame) View imageFrame;
        @BindView(R.id.item_image) SimpleDraweeView image;
        @BindView(R.id.item_text) TextView text;


        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
