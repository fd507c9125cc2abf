/*
 * Lists background music files with check marks, optionally headed by an "OTHER" entry. Rows come
 * from the constructor or setFiles, and both prepend "OTHER" when a root directory was given. The
 * selection methods edit a list of absolute paths and redraw, and row clicks go to the inherited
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

public class BgmMediaListAdapter extends BaseListAdapter<Object, BgmMediaListAdapter.ViewHolder> {
    /**
     * Fixed at construction; it only decides whether the "OTHER" row is added.
     */
    private File rootDir;
    private ArrayList<String> selectedPaths = new ArrayList<>();

    public BgmMediaListAdapter(Context context, List<Object> items, File rootDir) {
        super(context, items);
        this.rootDir = rootDir;

        // The field is replaced with a fresh list, so the caller's list is copied rather than
        // held. Example: a non-null rootDir and 3 files give 4 rows, with "OTHER" at position 0.
        this.items = new ArrayList<>();
        if(this.rootDir != null) {
            this.items.add("OTHER");
        }
        // This items is the constructor argument, which shadows the field.
        this.items.addAll(items);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_bgm_file_list;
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
     * Rebuilds the rows the same way as the constructor, so "OTHER" stays first whenever rootDir
     * is set.
     */
    public void setFiles(List<File> bgmFiles) {
        items.clear();
        if(rootDir != null) {
            items.add("OTHER");
        }
        items.addAll(bgmFiles);
        notifyDataSetChanged();
    }

    /**
     * Adds each path once, skipping those already selected.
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
     * Flips one path in or out of the selection, so two calls restore it.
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
        // Every view touched in either branch is reset because holders are reused.
        if(item instanceof File)
        {
            holder.image.setVisibility(View.VISIBLE);
            holder.infoLayout.setVisibility(View.VISIBLE);
            holder.returnView.setVisibility(View.GONE);
            holder.check.setVisibility(View.VISIBLE);
            holder.path.setVisibility(View.VISIBLE);

            File file = (File)item;
            holder.image.setImageResource(FileTypes.getFileIconRes(context, file.getAbsolutePath() ) );
            holder.name.setText(file.getName());
            holder.path.setText(file.getAbsolutePath());
            // The check state follows whether the absolute path is in selectedPaths.
            holder.check.setSelected(isSelected(file.getAbsolutePath()));
        }
        else{
            holder.image.setVisibility(View.INVISIBLE);
            holder.check.setVisibility(View.INVISIBLE);
            holder.infoLayout.setVisibility(View.GONE);
            holder.returnView.setVisibility(View.VISIBLE);
            holder.returnView.setText(R.string.other_bgm_str);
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
        TextView returnView;
        @BindView(R.id.item_path)
        TextView path;
        @BindView(R.id.item_layout)
        View layout;

        public ViewHolder(View convertView) {
            super(convertView);
        }

    }
}
