/*
 * Shows background choices in a RecyclerView adapter over path strings. Two marker strings, "NONE"
 * and "PATH_PICK_FROM_MEDIA", stand for the no-background and pick-from-media entries, and every
 * other string is treated as an image file path loaded through FrescoUtils. bindViewHolder sizes
 * each cell from itemWidth, itemHeight and the optional margins, marks the selected entry and
 * shows delete buttons in edit mode. The setters change that shared state and call
 * notifyDataSetChanged so every row is bound again. getDefaultItems returns the two marker
 * entries, "NONE" first.
 */
package com.hm.live.ui.activity.grand;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hm.live.R;

import java.util.ArrayList;
import java.util.List;

import app.base2.BaseRecyclerAdapter;
import app.base2.BaseViewHolder;

import app.util2.DensityUtils;
import app.util2.FrescoUtils;

import app.util3.AppUtils;

public class GrandPopBgAdapter extends BaseRecyclerAdapter<String, GrandPopBgAdapter.ViewHolder> {
    /**
     * Cell size in pixels: 128 x 72 dp converted in the constructor, replaced by setItemSize.
     */
    int itemWidth;
    int itemHeight;
    /**
     * Path of the chosen background; null makes the "NONE" cell the highlighted one when not in
     * edit mode.
     */
    String selectedPath;
    boolean editMode;
    /**
     * A value of -1 in marginLeft means no margins were set; only marginLeft is tested, so
     * setMargins(-1, 8, 8, 8) applies none of the four.
     */
    int marginLeft = -1;
    int marginTop = -1;
    int marginRight = -1;
    int marginBottom = -1;

    public GrandPopBgAdapter(Context context, List<String> datas) {
        super(context, datas);
        itemHeight = DensityUtils.dpToPx(context, 72.0F);
        itemWidth = DensityUtils.dpToPx(context, 128.0F);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_grand_pop_adapter_bmp;
    }

    @Override
    public ViewHolder createViewHolder(View convertView) {
        return new ViewHolder(convertView);
    }

    @Override
    public void bindViewHolder(ViewHolder holder, int position, String item) {
        // Reuses the outer layout's params when it has them and forces MATCH_PARENT x
        // WRAP_CONTENT; the cast requires outLayout's params to be RecyclerView.LayoutParams.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.outLayout.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        if (marginLeft != -1) {
            layoutParams.setMargins(marginLeft, marginTop, marginRight, marginBottom);
        }
        holder.outLayout.setLayoutParams(layoutParams);

        // The inner frame and the image both get the same fixed itemWidth x itemHeight, so the
        // image fills the frame; both casts need FrameLayout.LayoutParams.
        ViewGroup.LayoutParams scaleLayoutParams = holder.layout.getLayoutParams();
        FrameLayout.LayoutParams realLayoutParams = (FrameLayout.LayoutParams) scaleLayoutParams;
        realLayoutParams.width = itemWidth;
        realLayoutParams.height = itemHeight;
        holder.layout.setLayoutParams(scaleLayoutParams);

        ViewGroup.LayoutParams layoutParams13 = holder.draweeView.getLayoutParams();
        FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) layoutParams13;
        layoutParams2.width = itemWidth;
        layoutParams2.height = itemHeight;
        holder.draweeView.setLayoutParams(layoutParams13);

        if (isNone(item)) {//无
            holder.text.setText(R.string.pop_none_bg);
            // With no selected path, the NONE cell shows as selected unless edit mode is on; any
            // non-null selection clears it.
            if(selectedPath == null) {
                holder.frame.setSelected(!editMode);
            }else {
                holder.frame.setSelected(false);
            }
            holder.text.setVisibility(View.VISIBLE);
            holder.draweeView.setVisibility(View.GONE);
        } else if (isPickFromMedia(item)) {
            holder.text.setText(R.string.pop_media_file_pick_from_media);
            holder.frame.setSelected(false);
            holder.text.setVisibility(View.VISIBLE);
            holder.draweeView.setVisibility(View.GONE);
        } else {
            holder.text.setVisibility(View.GONE);
            // An image cell is selected only outside edit mode and when its path equals
            // selectedPath, e.g. selectedPath "/a.png" highlights just the "/a.png" cell.
            holder.frame.setSelected(!editMode && AppUtils.equalsNullSafe(selectedPath, item));
            holder.draweeView.setVisibility(View.VISIBLE);
            FrescoUtils.loadFilePath(holder.draweeView, item);
        }

        if (editMode) {
            holder.del.setVisibility(isDeletable(item) ? View.VISIBLE : View.GONE);
        } else {
            holder.del.setVisibility(View.GONE);
        }

        // The delete button and the cell tap both call itemClickListener.onItemClick with the same
        // position and item, so the listener tells them apart by the view it gets.
        holder.del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(view, position, item);
                }
            }
        });
        holder.layout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (itemLongClickListener != null) {
                    itemLongClickListener.onItemSelected(view, position, item);
                }
                // Returning true consumes the long press so the plain click listener does not also
                // run.
                return true;
            }
        });
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(view, position, item);
                }
            }
        });
    }

    public static boolean isNone(String path) {
        return "NONE".equals(path);
    }

    /**
     * Returns false for indexes 0 and 1, the places the two getDefaultItems entries take when that
     * list heads the data; every other index, negatives included, returns true.
     */
    public static boolean isCustomType(int whichPosition) {
        switch (whichPosition) {
            case 0:
                return false;
            case 1:
                return false;
            default:
                return true;
        }
    }

    public static boolean isDeletable(String path) {
        return !isNone(path) && !isPickFromMedia(path);
    }

    public static boolean isPickFromMedia(String path) {
        return "PATH_PICK_FROM_MEDIA".equals(path);
    }

    public static List<String> getDefaultItems() {
        List<String> defaultItems = new ArrayList<>();
        defaultItems.add("NONE");
        defaultItems.add("PATH_PICK_FROM_MEDIA");
        return defaultItems;
    }

    public void setItemSize(int itemWidth, int itemHeight) {
        this.itemHeight = itemHeight;
        this.itemWidth = itemWidth;
        notifyDataSetChanged();
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    public void setMargins(int left, int top, int right, int bottom) {
        this.marginLeft = left;
        this.marginTop = top;
        this.marginRight = right;
        this.marginBottom = bottom;
        notifyDataSetChanged();
    }

    /**
     * Linear search for selectedPath; returns 0 both when nothing is selected and when the path is
     * not in items, e.g. an absent "/x.png" gives 0.
     */
    public int getSelectedIndex() {
        if (selectedPath == null) {
            return 0;
        }
        int index = 0;
        for (String item : items) {
            if (AppUtils.equalsNullSafe(selectedPath, item)) {
                return index;
            }
            index++;
        }
        return 0;
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void setSelectedPath(String selectedPath) {
        this.selectedPath = selectedPath;
        notifyDataSetChanged();
    }

    /**
     * frame carries the selected state of a cell; del is the delete control, shown only in edit
     * mode and only for items that isDeletable accepts.
     */
    static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.item_layout) FrameLayout layout;
        @BindView(R.id.item_image) SimpleDraweeView draweeView;
        @BindView(R.id.item_image_frame) View frame;
        @BindView(R.id.out_layout) FrameLayout outLayout;
        @BindView(R.id.item_text) TextView text;
        @BindView(R.id.item_delete) View del;

        public ViewHolder(View convertView) {
            super(convertView);
        }
    }
}
