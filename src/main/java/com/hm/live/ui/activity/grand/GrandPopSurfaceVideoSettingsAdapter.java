/*
 * Shows a list of image file paths with Fresco previews and highlights the one row whose path
 * equals selectedPath by setting its frame view selected. setSelectedPath updates that state and
 * refreshes all rows. A click passes the row's position and path to the base class's
 * itemClickListener and does not change the selection here.
 */
package com.hm.live.ui.activity.grand;

import android.content.Context;
import android.view.View;

import app.base2.BaseRecyclerAdapter;
import app.base2.BaseViewHolder;
import app.util2.FrescoUtils;
import app.util3.AppUtils;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hm.live.R;

import java.util.List;

public class GrandPopSurfaceVideoSettingsAdapter extends BaseRecyclerAdapter<String, GrandPopSurfaceVideoSettingsAdapter.ViewHolder> {

    @Override
    public int getLayoutId() {
        // The layout follows the horizontal flag, which stays true unless the three-argument
        // constructor sets it.
        return horizontal ? R.layout.item_adapter_grand_pop_surface_video_settings_list
                        : R.layout.item_adapter_grand_pop_surface_video_settings_list_horizontal;
    }

    public GrandPopSurfaceVideoSettingsAdapter(Context context, List<String> items, boolean horizontal) {
        this(context,items);
        this.horizontal = horizontal;
    }

    @Override
    public ViewHolder createViewHolder(View v) {
        return new ViewHolder(v);
    }

    @Override
    public void bindViewHolder(final ViewHolder holder, final int position, final String path) {
        // This is an exact string comparison, so the same file written as a different path string
        // is not marked.
        holder.frame.setSelected(AppUtils.equalsNullSafe(path, selectedPath));
        FrescoUtils.loadFilePath(holder.image, path);
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A click does nothing until a listener has been set.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(view, position, path);
                }
            }
        });
    }

    String selectedPath;
    boolean horizontal = true;

    public void setSelectedPath(String selectedPath) {
        this.selectedPath = selectedPath;
        notifyDataSetChanged();
    }

    public GrandPopSurfaceVideoSettingsAdapter(Context context, List<String> items) {
        super(context, items);
    }

    static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.item_layout)
        View layout;
        @BindView(R.id.item_image)
        SimpleDraweeView image;
        @BindView(R.id.item_frame)
        View frame;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
