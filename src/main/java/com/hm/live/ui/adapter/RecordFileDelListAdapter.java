/*
 * Lists recording folders (FolderInfo) with a thumbnail, name, modification time and a
 * count-and-size summary, and supports a multi-select edit mode. Selection is a set of absolute
 * directory paths, not list positions, so it does not depend on row order, and removeItem drops a
 * path from both the list and the selection. Every mutator calls notifyDataSetChanged so
 * bindViewHolder redraws rows from editMode and selectedPaths. In edit mode each row shows its
 * check area and hides share and delete; otherwise delete shows and share follows
 * AppConfig.shareEnabled.
 */
package com.hm.live.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hm.live.R;

import app.ui.FolderInfo;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.config2.AppConfig;

import app.base2.AdapterViewHolder;
import app.base2.BaseListAdapter;

import app.util2.DateTimeUtils;
import app.util2.FileUtils2;
import app.util2.FrescoUtils;

public class RecordFileDelListAdapter extends BaseListAdapter<FolderInfo, RecordFileDelListAdapter.ViewHolder> {
    /**
     * Package-private; changed through setEditMode so the rows are redrawn.
     */
    boolean editMode = false;
    /**
     * Absolute paths of selected folders; being a set, selecting the same path twice still counts
     * once in getSelectedCount.
     */
    private Set<String> selectedPaths = new HashSet<>();

    public RecordFileDelListAdapter(Context context, List<FolderInfo> list) {
        super(context, list);
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_record_file_list;
    }

    public void selectPath(String path) {
        selectedPaths.add(path);
        notifyDataSetChanged();
    }

    /**
     * Adds each item's path without clearing first, so selected paths that are not in the current
     * list stay selected and counted.
     */
    public void selectAll() {
        for (FolderInfo item : items) {
            selectedPaths.add(item.getDir().getAbsolutePath());
        }
        notifyDataSetChanged();
    }

    public void clearSelection() {
        selectedPaths.clear();
        notifyDataSetChanged();
    }

    /**
     * Each branch redraws through selectPath or deselectPath, so one toggle triggers one
     * notifyDataSetChanged.
     */
    public void toggleSelection(String id) {
        if (isSelected(id)) {
            deselectPath(id);
        } else {
            selectPath(id);
        }
    }

    /**
     * Removes only the first item whose directory path equals path, then drops path from the
     * selection even when no item matched. Breaking right after remove stops the for-each loop
     * before it advances over the modified list, which could otherwise throw
     * ConcurrentModificationException.
     */
    public void removeItem(String path) {
        for (FolderInfo i : items) {
            // Null entries are skipped so getDir is never called on them.
            if (i == null) {
                continue;
            }
            if (i.getDir().getAbsolutePath().equals(path)) {
                items.remove(i);
                break;
            }
        }
        selectedPaths.remove(path);
        notifyDataSetChanged();
    }

    /**
     * Returns the field itself; changes made through it change the selection without calling
     * notifyDataSetChanged.
     */
    public Set<String> getSelectedPaths() {
        return selectedPaths;
    }

    public int getSelectedCount() {
        return selectedPaths.size();
    }

    public boolean isSelected(String path) {
        return selectedPaths.contains(path);
    }

    public boolean isEditMode() {
        return editMode;
    }

    @Override
    protected ViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    public void deselectPath(String path) {
        selectedPaths.remove(path);
        notifyDataSetChanged();
    }

    @Override
    protected void bindViewHolder(ViewHolder holder, final int position, final FolderInfo item) {
        holder.name.setText(item.getDir().getName());
        // The check mark follows membership of the folder's absolute path, the same key used by
        // selectAll and removeItem.
        holder.check.setSelected(isSelected(item.getDir().getAbsolutePath()));
        // File.lastModified gives milliseconds, shown as year/month/day hour:minute.
        holder.path.setText(DateTimeUtils.formatDate(item.getDir().lastModified(), "yyyy/MM/dd HH:mm"));
        // The count is turned into a string before formatting, for example 3 becomes "3", and is
        // passed with the size text that FileUtils2.formatFileSize builds from getModified.
        String desc = context.getString(R.string.live_record_desc, item.getCount() + "", FileUtils2.formatFileSize(item.getModified()));
        holder.desc.setText(desc);

        // The thumbnail is the folder's first path; a null or empty path list clears the image.
        if (item.getPaths() != null && item.getPaths().size() > 0) {
            FrescoUtils.loadUri(holder.image, FrescoUtils.toFileUri(item.getPaths().get(0)));
        } else {
            // The Uri cast picks the setImageURI(Uri) overload for the null argument.
            holder.image.setImageURI((Uri) null);
        }

        // Each branch sets all three containers, so a recycled row never keeps visibility from its
        // previous binding.
        if (editMode) {
            holder.checklayout.setVisibility(View.VISIBLE);
            holder.shareLayout.setVisibility(View.GONE);
            holder.deleteLayout.setVisibility(View.GONE);
        } else {
            holder.checklayout.setVisibility(View.GONE);
            holder.deleteLayout.setVisibility(View.VISIBLE);
            if (AppConfig.shareEnabled) {
                holder.shareLayout.setVisibility(View.VISIBLE);
            } else {
                holder.shareLayout.setVisibility(View.GONE);
            }
        }

        // Row, share and delete clicks all reach activityListener.onItemClick with the same
        // position and item; the receiver tells them apart by the clicked view.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activityListener != null) {
                    activityListener.onItemClick(v, position, item);
                }
            }
        });
        holder.shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activityListener != null) {
                    activityListener.onItemClick(v, position, item);
                }
            }
        });
        holder.deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activityListener != null) {
                    activityListener.onItemClick(v, position, item);
                }
            }
        });
        holder.layout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (itemListener != null) {
                    itemListener.onItemSelected(v, position, item);
                }
                // Returning true consumes the long press, so the row's click listener does not
                // also fire.
                return true;
            }
        });
    }

    static class ViewHolder extends AdapterViewHolder {
        @BindView(R.id.item_check_layout)
        View checklayout;
        @BindView(R.id.item_layout)
        View layout;
        @BindView(R.id.item_share_layout)
        View shareLayout;
        @BindView(R.id.item_del_layout)
        View deleteLayout;
        @BindView(R.id.item_image)
        SimpleDraweeView image;
        @BindView(R.id.item_check)
        ImageView check;
        @BindView(R.id.item_name)
        TextView name;
        @BindView(R.id.item_path)
        TextView path;
        @BindView(R.id.item_desc)
        TextView desc;

        public ViewHolder(View view) {
            super(view);
        }
    }
}
