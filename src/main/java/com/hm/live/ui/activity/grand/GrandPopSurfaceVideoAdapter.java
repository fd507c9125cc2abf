/*
 * Lists video files in a RecyclerView, showing each file's name and a Fresco preview loaded from
 * its absolute path. A row is marked as selected through the selected state of its frame view.
 * Selection is held either as one path or, with multiSelect on, as a list of paths. Each setter or
 * toggle changes that state and calls notifyDataSetChanged, so bindViewHolder redraws every row
 * against it. Row clicks go to the base class's itemClickListener with the position and file, and
 * the caller decides how the selection changes.
 */
package com.hm.live.ui.activity.grand;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.base2.BaseRecyclerAdapter;
import app.base2.BaseViewHolder;
import app.util2.FrescoUtils;
import app.util3.AppUtils;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hm.live.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GrandPopSurfaceVideoAdapter extends BaseRecyclerAdapter<File, GrandPopSurfaceVideoAdapter.ViewHolder> {

    @Override
    public int getLayoutId() {
        // Picks one of two row layouts from the horizontal flag, which stays true unless the
        // three-argument constructor sets it.
        return horizontal ? R.layout.item_adapter_grand_pop_surface_video
                        : R.layout.item_adapter_grand_pop_surface_video_horizontal;
    }

    public GrandPopSurfaceVideoAdapter(Context context, List<File> items, boolean horizontal) {
        this(context,items);
        this.horizontal = horizontal;
    }

    @Override
    public void setItems(List<File> items) {
        super.setItems(items);
        // A new item list clears the single selection, so a path chosen before the change no
        // longer marks any row.
        setSelectedPath(null);
    }

    public List<String> getSelectedPaths() {
        // Returns the adapter's own list, so edits made through it show up on the next bind but do
        // not trigger a refresh themselves.
        return selectedPaths;
    }

    @Override
    public ViewHolder createViewHolder(View v) {
        return new ViewHolder(v);
    }

    @Override
    public void bindViewHolder(ViewHolder holder, final int position, final File item) {
        holder.text.setText(item.getName());
        // Multi-select marks every chosen path, otherwise only the single selected one
        if(multiSelect)
        {
            // Matching uses the absolute path, so two File objects naming the same absolute path
            // are both marked.
            holder.frame.setSelected(selectedPaths.contains(item.getAbsolutePath()));
        } else {
            holder.frame.setSelected(AppUtils.equalsNullSafe(item.getAbsolutePath(), selectedPath));
        }
        FrescoUtils.loadFilePath(holder.image, item.getAbsolutePath());
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A click does nothing until a listener has been set.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(view, position, item);
                }
            }
        });
    }

    String selectedPath;
    boolean multiSelect;
    boolean horizontal = true;
    List<String> selectedPaths = new ArrayList<>();

    public void setSelectedPath(String selectedPath) {
        this.selectedPath = selectedPath;
        notifyDataSetChanged();
    }

    public void setSelectedPaths(List<String> paths) {
        this.selectedPaths.clear();
        // Passing null simply leaves the selection empty.
        if(paths != null) this.selectedPaths.addAll(paths);
        notifyDataSetChanged();
    }

    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
        notifyDataSetChanged();
    }

    /**
     * Flips membership, for example toggling "a" on [] gives ["a"], and toggling it again gives
     * [].
     */
    public void toggleSelected(String path)
    {
        if(selectedPaths.contains(path)){
            selectedPaths.remove(path);
        } else {
            selectedPaths.add(path);
        }
        notifyDataSetChanged();
    }

    public GrandPopSurfaceVideoAdapter(Context context, List<File> items) {
        super(context, items);
    }

    static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.item_layout)
        View layout;
        @BindView(R.id.item_image)
        SimpleDraweeView image;
        @BindView(R.id.item_text)
        TextView text;
        @BindView(R.id.item_frame)
        View frame;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
