/*
 * Shows audio files as a multi-select RecyclerView list. Each row shows the file name and absolute
 * path, and the check mark reflects whether that absolute path is in selectedPaths. Selection is
 * keyed by path string, not by File, so setSelectedFiles, togglePath and isPathSelected all work
 * on getAbsolutePath values. Each change calls notifyDataSetChanged to redraw the marks. A row tap
 * only reports to itemClickListener and does not change the selection itself.
 */
package com.hm.live.ui.activity.grand;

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
import app.base2.BaseRecyclerAdapter;

public class GrandPopSurfaceBgmAdapter extends BaseRecyclerAdapter<File, GrandPopSurfaceBgmAdapter.ViewHolder> {
    /**
     * Sets whether the check mark is visible; true by default.
     */
    boolean showCheck = true;
    /**
     * A list, so getSelectedPaths returns paths in the order they were selected; contains and
     * remove scan it linearly.
     */
    private ArrayList<String> selectedPaths = new ArrayList<>();

    public GrandPopSurfaceBgmAdapter(Context context, List<File> infos) {
        super(context, infos);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_grand_pop_surface_bgm_file_list;
    }

    @Override
    public ViewHolder createViewHolder(View convertView) {
        return new ViewHolder(convertView);
    }

    public ArrayList<String> getSelectedPaths() {
        // Returns a new list, so changes made by the caller do not reach the adapter's selection.
        ArrayList<String> paths = new ArrayList<>();
        paths.addAll(selectedPaths);
        return paths;
    }

    public boolean isPathSelected(String path) {
        return selectedPaths.contains(path);
    }

    /**
     * Replaces the whole selection. A file listed twice is added twice, and a later togglePath
     * removes only the first copy, because ArrayList.remove(Object) drops a single match.
     */
    public void setSelectedFiles(List<File> files) {
        selectedPaths.clear();
        for (File file : files) {
            selectedPaths.add(file.getAbsolutePath());
        }
        notifyDataSetChanged();
    }

    public void togglePath(String path) {
        if (isPathSelected(path)) {
            selectedPaths.remove(path);
        } else {
            selectedPaths.add(path);
        }
        notifyDataSetChanged();
    }

    @Override
    public void bindViewHolder(ViewHolder holder, final int position, final File item) {
        holder.image.setVisibility(View.VISIBLE);
        holder.check.setVisibility(showCheck ? View.VISIBLE : View.GONE);
        holder.path.setVisibility(View.VISIBLE);

        holder.name.setText(item.getName());
        holder.path.setText(item.getAbsolutePath());
        holder.check.setSelected(isPathSelected(item.getAbsolutePath()));

        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(view, position, item);
                }
            }
        });
    }

    static class ViewHolder extends AdapterViewHolder {
        @BindView(R.id.item_image) ImageView image;
        @BindView(R.id.item_check) ImageView check;
        @BindView(R.id.item_name) TextView name;
        @BindView(R.id.item_path) TextView path;
        @BindView(R.id.item_layout) View layout;

        public ViewHolder(View convertView) {
            super(convertView);
        }
    }
}
