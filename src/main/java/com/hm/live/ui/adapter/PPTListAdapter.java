/*
 * Lists files for picking, with an "OTHER" entry at the top when a folder is given. Each File row
 * shows a type icon loaded through Fresco, its name, its path (prefixed with a formatted size for
 * non-directories), and a tick when its path equals selectedPath. The "OTHER" row shows only the
 * other_bgm_str label. A click on any row goes to activityListener with the row's position and
 * item.
 */
package com.hm.live.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hm.live.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.base2.AdapterViewHolder;
import app.base2.BaseListAdapter;

import app.util2.FileTypes;
import app.util2.FileUtils2;
import app.util2.FrescoUtils;

import app.util3.AppUtils;

public class PPTListAdapter extends BaseListAdapter<Object, PPTListAdapter.ViewHolder> {

    private String selectedPath;
    /**
     * Only checked for null: a non-null folder keeps an "OTHER" row at index 0. Its contents are
     * not read here.
     */
    private File folder;
    public PPTListAdapter(Context context, List<Object> items, File folder) {
        super(context, items);
        this.folder = folder;
        // Replaces the list from the base constructor with a new one, so prepending "OTHER" does
        // not change the caller's list. Example: with a folder and items [a, b] the list is
        // ["OTHER", a, b]; with a null folder it is [a, b].
        this.items = new ArrayList<>();
        if (folder != null) this.items.add("OTHER");
        this.items.addAll(items);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_bmp_media_list;
    }

    @Override
    protected ViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    /**
     * "OTHER" is added again first, so file positions are shifted by one whenever folder is set.
     */
    public void setFiles(List<File> files) {
        this.items.clear();
        if (folder != null) this.items.add("OTHER");
        this.items.addAll(files);
        notifyDataSetChanged();
    }

    public void setSelectedPath(String selectedPath) {
        this.selectedPath = selectedPath;
        notifyDataSetChanged();
    }

    @Override
    protected void bindViewHolder(ViewHolder holder, final int position, final Object item) {
        if (item instanceof File) {
            holder.checklayout.setVisibility(View.VISIBLE);
            holder.image.setVisibility(View.VISIBLE);
            holder.infoLayout.setVisibility(View.VISIBLE);
            holder.returnView.setVisibility(View.GONE);
            holder.path.setVisibility(View.VISIBLE);
            File file = (File) item;
            // The type icon is a drawable resource passed to the Fresco view as a resource uri.
            holder.image.setImageURI(FrescoUtils.toResUri(FileTypes.getFileIconRes(context, file.getAbsolutePath())));
            holder.name.setText(file.getName());
            String path = file.getAbsolutePath();
            if (file.isDirectory()) {
                holder.path.setText(path);
            } else {
                // Files show the formatted size, a space, then the absolute path. Directories show
                // the path alone.
                holder.path.setText(FileUtils2.formatFileSize(file.length()) + " " + path);
            }
            // The check must be updated for each file row, since a recycled row could otherwise
            // keep a stale selection.
            holder.check.setSelected(AppUtils.equalsNullSafe(selectedPath, file.getAbsolutePath()));
        } else {
            holder.image.setVisibility(View.INVISIBLE);
            holder.checklayout.setVisibility(View.INVISIBLE);
            holder.infoLayout.setVisibility(View.GONE);
            holder.returnView.setVisibility(View.VISIBLE);
            holder.returnView.setText(R.string.other_bgm_str);
        }
        // The divider is hidden on every row, whatever the item type.
        holder.divide.setVisibility(View.GONE);
        // A new listener is set on each bind and captures the current position and item.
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
        @BindView(R.id.item_image) SimpleDraweeView image;
        @BindView(R.id.item_check) ImageView check;
        @BindView(R.id.item_check_layout) View checklayout;
        @BindView(R.id.item_check_divide) View divide;
        @BindView(R.id.item_info_layout) View infoLayout;
        @BindView(R.id.item_name) TextView name;
        @BindView(R.id.item_return) TextView returnView;
        @BindView(R.id.item_path) TextView path;
        @BindView(R.id.item_layout) View layout;
        public ViewHolder(View view) {
            super(view);
        }
    }

}
