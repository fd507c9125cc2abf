/*
 * Lists files, folders and StringPair entries with check marks, plus an optional "UP" marker row.
 * A list of absolute paths records which files are checked. setFiles or setEntries rebuild the
 * rows under a root directory and prepend "UP" when the current directory differs from it. The
 * selection methods edit the path list and redraw, and row clicks go to the inherited
 * activityListener with position and item.
 */
package com.hm.live.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.hm.live.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.base2.AdapterViewHolder;
import app.base2.BaseListAdapter;

import app.util2.FileTypes;

import account.StringPair;

import app.util3.AppUtils;

public class BgmFileListAdapter extends BaseListAdapter<Object, BgmFileListAdapter.ViewHolder> {
    /**
     * Compared against rootDir when rows are rebuilt; it is set through setCurrentDirectory.
     */
    private File currentDir;
    private File rootDir;
    /**
     * Absolute paths of checked files. selectAll and toggleSelection never add a path that is
     * already present, but setSelectedPaths copies its input as is.
     */
    private ArrayList<String> selectedPaths = new ArrayList<>();

    public BgmFileListAdapter(Context context, List<Object> items) {
        super(context, items);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_bgm_file_list;
    }

    public int getSelectedCount(){
        return selectedPaths.size();
    }

    /**
     * Returns a copy, so callers cannot change the selection behind the adapter.
     */
    public ArrayList<String> getSelectedPaths(){
        ArrayList<String> ret = new ArrayList<>();
        ret.addAll(selectedPaths);
        return ret;
    }

    public boolean isSelected(String path)
    {
        return selectedPaths.contains(path);
    }

    @Override
    protected ViewHolder createViewHolder(View v) {
        return new ViewHolder(v);
    }

    /**
     * Call setCurrentDirectory first for the "UP" row to reflect the new directory, since
     * currentDir is only read here. Example: with currentDir root/music and dir root, the paths
     * differ, so "UP" sits at position 0 and the first file at position 1. Equal paths, or either
     * directory null, give no "UP" row.
     */
    public void setFiles(File dir, List<File> filesAndDirectories) {
        rootDir = dir;
        items.clear();
        if(currentDir != null && rootDir != null
                && !AppUtils.equalsNullSafe(currentDir.getAbsolutePath(), rootDir.getAbsolutePath()) ){
            items.add("UP");
        }
        items.addAll(filesAndDirectories);
        notifyDataSetChanged();
    }

    /**
     * Same rebuild as setFiles, but for StringPair entries, which bind as folder rows labelled
     * with their value.
     */
    public void setEntries(File dir, List<StringPair> list)
    {
        rootDir = dir;
        items.clear();
        if(currentDir != null && rootDir != null
                && !AppUtils.equalsNullSafe(currentDir.getAbsolutePath(), rootDir.getAbsolutePath()) ){
            items.add("UP");
        }
        items.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Adds each file's absolute path once, skipping any already selected, then redraws so the
     * check marks update.
     */
    public void selectAll(List<File> files)
    {
        for(File f : files){
            if(isSelected(f.getAbsolutePath()) == false) {
                selectedPaths.add(f.getAbsolutePath());
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Removes the path if present and otherwise adds it, so two calls restore the previous
     * selection.
     */
    public void toggleSelection(String path)
    {
        if(isSelected(path)){
            selectedPaths.remove(path);
        }
        else {
            selectedPaths.add(path);
        }

        notifyDataSetChanged();
    }

    public void setSelectedPaths(List<String> paths)
    {
        selectedPaths.clear();
        selectedPaths.addAll(paths);
        notifyDataSetChanged();
    }

    @Override
    protected void bindViewHolder(ViewHolder holder, final int position, final Object item) {
        // Each branch sets the visibility of every view it relies on, because a reused holder may
        // still show the previous row's state.
        if(item instanceof File)
        {
            holder.image.setVisibility(View.VISIBLE);
            holder.infoLayout.setVisibility(View.VISIBLE);
            holder.returnView.setVisibility(View.GONE);

            File file = (File)item;
            holder.name.setText(file.getName());
            // Directories cannot be checked: the check icon is made INVISIBLE, which keeps its
            // space in the layout.
            if(file.isDirectory()) {
                holder.check.setVisibility(View.INVISIBLE);
                holder.image.setImageResource(R.drawable.file_type_folder);
            }
            else {
                holder.image.setImageResource(FileTypes.getFileIconRes(context, file.getAbsolutePath() ) );
                holder.check.setSelected(isSelected(file.getAbsolutePath()) );
                holder.check.setVisibility(View.VISIBLE);
            }
        }
        else if(item instanceof StringPair)
        {
            holder.image.setVisibility(View.VISIBLE);
            holder.infoLayout.setVisibility(View.VISIBLE);
            holder.returnView.setVisibility(View.GONE);

            StringPair pair = (StringPair)item;
            holder.name.setText(pair.getValue());
            holder.check.setVisibility(View.INVISIBLE);
            holder.image.setImageResource(R.drawable.file_type_folder);
        }
        else{
            holder.image.setVisibility(View.INVISIBLE);
            holder.check.setVisibility(View.INVISIBLE);
            holder.infoLayout.setVisibility(View.GONE);
            holder.returnView.setVisibility(View.VISIBLE);
        }

        holder.layout.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activityListener != null) {
                    activityListener.onItemClick(v, position, item);
                }
            }
        });
    }

    /**
     * Only stores the directory and redraws; the "UP" row appears or disappears on the next
     * setFiles or setEntries call.
     */
    public void setCurrentDirectory(File currentDir) {
        this.currentDir = currentDir;
        notifyDataSetChanged();
    }

    static class ViewHolder extends AdapterViewHolder {
        @BindView(R.id.item_image)
        ImageView image;
        @BindView(R.id.item_check)
        ImageView check;
        @BindView(R.id.item_info_layout)
        View infoLayout;
        @BindView(R.id.item_name)
        TextView name;
        @BindView(R.id.item_return)
        View returnView;
        @BindView(R.id.item_path)
        TextView path;
        @BindView(R.id.item_layout)
        View layout;

        public ViewHolder(View convertView) {
            super(convertView);
        }

    }

}
