/*
 * Lists the contents of a folder so the user can pick a file. One Object list mixes three kinds of
 * item: File entries, StringPair entries shown as named folders, and an "UP" string that stands
 * for the parent. Callers set the browsing root with setCurrentDir, then fill the list for the
 * folder being shown with setFileList or setItemList. The "UP" row is added only when that folder
 * differs from the root. selectedPath decides which file row shows a selected tick, and every row
 * passes clicks to activityListener with its position and item.
 */
package com.hm.live.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.hm.live.R;

import java.io.File;
import java.util.List;

import app.base2.AdapterViewHolder;
import app.base2.BaseListAdapter;

import app.util2.FileTypes;

import account.StringPair;

import app.util3.AppUtils;

public class PPTFileListAdapter extends BaseListAdapter<Object, PPTFileListAdapter.ViewHolder> {
    /**
     * Absolute path of the chosen file; it is compared with each file row's path to set that row's
     * tick.
     */
    private String selectedPath;
    /**
     * Browsing root: when the shown folder's absolute path equals this one, no "UP" row is added.
     */
    private File rootDir;
    private File currentDir;
    public PPTFileListAdapter(Context context, List<Object> items) {
        super(context, items);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_bgm_file_list;
    }

    public String getSelectedPath() {
        return selectedPath;
    }
    public boolean isSelected(String path) {
        return AppUtils.equalsNullSafe(path, selectedPath);
    }

    @Override
    protected ViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    public void setFileList(File currentPath, List<File> items) {
        currentDir = currentPath;
        // Clearing first means each call replaces the whole list. Example: with root /sdcard and
        // currentPath /sdcard/Docs the list becomes ["UP", files...]. With currentPath /sdcard, or
        // with either value null, it holds just the files.
        this.items.clear();
        if (rootDir != null && currentPath != null && !AppUtils.equalsNullSafe(rootDir.getAbsolutePath(), currentPath.getAbsolutePath())) {
            // up
            this.items.add("UP");
        }
        this.items.addAll(items);
        notifyDataSetChanged();
    }
    /**
     * Same as setFileList but fills the list with StringPair entries, which bindViewHolder shows
     * as folders: the value is the name and the key is the path line.
     */
    public void setItemList(File currentPath, List<StringPair> items) {
        currentDir = currentPath;
        this.items.clear();
        if (rootDir != null && currentPath != null && !AppUtils.equalsNullSafe(rootDir.getAbsolutePath(), currentPath.getAbsolutePath())) {
            // up
            this.items.add("UP");
        }
        this.items.addAll(items);
        notifyDataSetChanged();
    }
    public void setSelectedPath(String selectedPath) {
        this.selectedPath = selectedPath;
        notifyDataSetChanged();
    }

    /**
     * Each branch sets the visibility of the views it uses, because rows are recycled and would
     * otherwise keep the previous item's layout.
     */
    @Override
    protected void bindViewHolder(final ViewHolder holder, final int position, final Object item) {
        if (item instanceof File) {
            holder.image.setVisibility(View.VISIBLE);
            holder.infoLayout.setVisibility(View.VISIBLE);
            holder.returnView.setVisibility(View.GONE);
            File file = (File) item;
            holder.name.setText(file.getName());
            // INVISIBLE rather than GONE keeps the check's space, so folder names line up with
            // file names.
            if (file.isDirectory()) {
                holder.path.setVisibility(View.GONE);
                holder.check.setVisibility(View.INVISIBLE);
                holder.image.setImageResource(R.drawable.file_type_folder);
            } else {
                holder.path.setVisibility(View.GONE);
                // Files get an icon that FileTypes picks from their path. The tick is selected
                // only when that path matches selectedPath.
                holder.image.setImageResource(FileTypes.getFileIconRes(context, file.getAbsolutePath()));
                holder.check.setSelected(isSelected(file.getAbsolutePath()));
                holder.check.setVisibility(View.VISIBLE);
            }
        } else if (item instanceof StringPair) {
            holder.image.setVisibility(View.VISIBLE);
            holder.infoLayout.setVisibility(View.VISIBLE);
            holder.returnView.setVisibility(View.GONE);
            StringPair pair = (StringPair) item;
            holder.name.setText(pair.getValue());
            holder.path.setText(pair.getKey());
            holder.path.setVisibility(View.VISIBLE);
            holder.check.setVisibility(View.INVISIBLE);
            holder.image.setImageResource(R.drawable.file_type_folder);
        } else {
            holder.image.setVisibility(View.INVISIBLE);
            holder.check.setVisibility(View.INVISIBLE);
            holder.infoLayout.setVisibility(View.GONE);
            holder.returnView.setVisibility(View.VISIBLE);
        }
        // A new listener is set on each bind and captures this bind's position and item, so a
        // recycled row reports the item it now shows.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (activityListener != null) {
                    activityListener.onItemClick(view, position, item);
                }
            }
        });

    }

    static class ViewHolder extends AdapterViewHolder {
        @BindView(R.id.item_image) ImageView image;
        @BindView(R.id.item_check) ImageView check;
        @BindView(R.id.item_info_layout) View infoLayout;
        @BindView(R.id.item_name) TextView name;
        @BindView(R.id.item_return) View returnView;
        @BindView(R.id.item_path) TextView path;
        @BindView(R.id.item_layout) View layout;
        public ViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Despite the name, this sets rootDir, the folder at which the "UP" row stops appearing. It
     * does not rebuild items, so the change only affects the "UP" row on the next setFileList or
     * setItemList call.
     */
    public void setCurrentDir(File file) {
        rootDir = file;
        notifyDataSetChanged();
    }
}
