/*
 * Lists downloaded fonts and offers an edit mode for picking several of them. Outside edit mode
 * each row shows a button; in edit mode it shows a check image whose selected state mirrors the
 * selectedIds set. Both controls forward clicks to the activity listener with the row's position
 * and item, while a long press on the image goes to the item listener in either mode. Every call
 * that changes the mode, the selection or the items redraws the whole list.
 */
package com.hm.live.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hm.live.R;
import com.hm.live.greendao.FontInfo;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.base2.AdapterViewHolder;
import app.base2.BaseListAdapter;

import app.util3.AppUtils;

public class FontDownloadAdapter extends BaseListAdapter<FontInfo, FontDownloadAdapter.ViewHolder> {
    /**
     * Ids of the fonts ticked in edit mode; emptied whenever edit mode is switched off.
     */
    private Set<String> selectedIds = new HashSet<>();
    private boolean editMode;

    public FontDownloadAdapter(Context context, List<FontInfo> items) {
        super(context, items);
    }

    /**
     * Removes the id if it is already in the set and adds it otherwise; each path redraws only
     * when the set actually changed.
     */
    public void toggleSelection(String fontId) {
        if (selectedIds.contains(fontId)) {
            deselectFont(fontId);
        } else {
            selectFont(fontId);
        }
    }

    public void removeFont(String fontId) {
        // The loop stops right after the first match because carrying on over a list that has just
        // been changed would break the iteration. Ids are compared in a way that accepts null.
        for (FontInfo downloadedFont : items) {
            if (AppUtils.equalsNullSafe(downloadedFont.getFontId(), fontId)) {
                items.remove(downloadedFont);
                notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Returns the live set itself, so a caller's changes show on the next redraw.
     */
    public Set<String> getSelectedIds(){
        return selectedIds;
    }

    public boolean isEditMode(){
        return editMode;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_font_download_list;
    }

    @Override
    protected ViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    public void selectFont(String fontId) {
        if (selectedIds.add(fontId)) {
            notifyDataSetChanged();
        }
    }

    public void deselectFont(String fontId) {
        if (selectedIds.remove(fontId)) {
            notifyDataSetChanged();
        }
    }

    /**
     * Switching edit mode off empties the selection, so entering it again starts with nothing
     * ticked; the list is redrawn in both directions.
     */
    public void setEditMode(boolean isEdit) {
        this.editMode = isEdit;
        if (!isEdit) {
            selectedIds.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    protected void bindViewHolder(ViewHolder holder, final int position, final FontInfo item) {
        holder.image.setImageURI(Uri.parse(item.getImgUrl()));
        holder.name.setText(item.getName());

        if (editMode) {
            holder.btn.setVisibility(View.INVISIBLE);
            holder.check.setVisibility(View.VISIBLE);
            // The check's selected state tracks whether this font's id is in selectedIds.
            holder.check.setSelected(selectedIds.contains(item.getFontId()));
            holder.check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (activityListener != null) {
                        activityListener.onItemClick(v, position, item);
                    }
                }
            });
        } else {
            holder.btn.setVisibility(View.VISIBLE);
            holder.check.setVisibility(View.INVISIBLE);
            holder.btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (activityListener != null) {
                        activityListener.onItemClick(v, position, item);
                    }
                }
            });
        }
        // Returning true consumes the long press even when no item listener is set, so it is never
        // followed by a click.
        holder.image.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (itemListener != null) {
                    itemListener.onItemSelected(v, position, item);
                }
                return true;
            }
        });
    }

    static class ViewHolder extends AdapterViewHolder {
        @BindView(R.id.item_image)
        SimpleDraweeView image;
        @BindView(R.id.item_name)
        TextView name;
        @BindView(R.id.item_btn)
        Button btn;
        @BindView(R.id.item_check)
        ImageView check;

        public ViewHolder(View view) {
            super(view);
        }
    }
}
