/*
 * Lists PngsInfo entries with an image and a name, and switches between a normal mode, where each
 * row shows an action button, and an editing mode, where each row shows a check mark backed by a
 * set of selected ids. Selection and editing changes redraw the whole list, and leaving editing
 * clears the selection. Button and check clicks go to activityListener.onItemClick, and a long
 * press on the image goes to itemListener.onItemSelected.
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
import com.hm.live.greendao.PngsInfo;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.base2.AdapterViewHolder;
import app.base2.BaseListAdapter;

import app.util3.AppUtils;

public class PngsDownloadAdapter extends BaseListAdapter<PngsInfo, PngsDownloadAdapter.ViewHolder> {
    /**
     * Selected ids; they are drawn only while editing is on.
     */
    private Set<String> selectedIds = new HashSet<>();
    private boolean editing;

    public PngsDownloadAdapter(Context context, List<PngsInfo> items) {
        super(context, items);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_font_download_list;
    }

    @Override
    protected ViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    public void select(String id) {
        // Set.add returns false for a duplicate, so selecting an id again does not redraw.
        if (selectedIds.add(id)) {
            notifyDataSetChanged();
        }
    }

    public void deselect(String id) {
        if (selectedIds.remove(id)) {
            notifyDataSetChanged();
        }
    }

    public void toggleSelect(String id) {
        // Delegates so that the redraw rules of select and deselect apply.
        if (selectedIds.contains(id)) {
            deselect(id);
        } else {
            select(id);
        }
    }

    public void setEditing(boolean editing) {
        this.editing = editing;
        // Leaving editing drops all selections, so editing starts empty the next time.
        if (!editing) {
            selectedIds.clear();
        }
        notifyDataSetChanged();
    }

    public void removeById(String id) {
        // Removes at most the first entry whose id matches, comparing null ids without failing.
        // The break must follow the removal, because continuing the for-each over the changed list
        // can throw ConcurrentModificationException.
        for (PngsInfo item : items) {
            if (AppUtils.equalsNullSafe(item.getAId(), id)) {
                items.remove(item);
                notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Returns the live set, not a copy, so changes made by the caller affect the check marks drawn
     * next.
     */
    public Set<String> getSelectedIds() {
        return selectedIds;
    }

    public boolean isEditing() {
        return editing;
    }

    /**
     * Hides the button outside editing. The setter requests no redraw, so a change shows at the
     * next bind.
     */
    boolean hideButton;

    public void setHideButton(boolean hideButton) {
        this.hideButton = hideButton;
    }

    @Override
    protected void bindViewHolder(ViewHolder holder, final int position, final PngsInfo item) {
        if (!AppUtils.isBlank(item.getImgUrl())) {
            holder.image.setVisibility(View.VISIBLE);
            holder.image.setImageURI(Uri.parse(item.getImgUrl()));
        } else {
            holder.image.setVisibility(View.INVISIBLE);
        }
        holder.name.setText(item.getName());
        if (editing) {
            holder.btn.setVisibility(View.INVISIBLE);
            holder.check.setVisibility(View.VISIBLE);
            // The check's selected state mirrors whether selectedIds holds this entry's id.
            holder.check.setSelected(selectedIds.contains(item.getAId()));
            holder.check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (activityListener != null) {
                        activityListener.onItemClick(view, position, item);
                    }
                }
            });
        } else {
            if (hideButton) {
                holder.btn.setVisibility(View.INVISIBLE);
            } else {
                holder.btn.setVisibility(View.VISIBLE);
            }
            holder.check.setVisibility(View.INVISIBLE);
            holder.btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (activityListener != null) {
                        activityListener.onItemClick(view, position, item);
                    }
                }
            });
        }
        // Returning true consumes the long press, so it does not also count as a click.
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
        @BindView(R.id.item_check)
        ImageView check;
        @BindView(R.id.item_btn)
        Button btn;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
