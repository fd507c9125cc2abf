/*
 * Lists recording folders for picking one, using the same item_record_file_list row layout as the
 * multi-select adapter but setting no edit controls. A single selectedPath, set through
 * setSelectedPath, marks the row whose folder's absolute path equals it. A row click is forwarded
 * to activityListener with its position and folder; nothing here changes selectedPath on click, so
 * the caller must call setSelectedPath to move the mark.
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

import java.util.List;

import app.base2.AdapterViewHolder;
import app.base2.BaseListAdapter;

import app.util2.DateTimeUtils;
import app.util2.FileUtils2;
import app.util2.FrescoUtils;

import app.util3.AppUtils;

public class RecordFileListAdapter extends BaseListAdapter<FolderInfo, RecordFileListAdapter.ViewHolder> {

    /**
     * Starts null until setSelectedPath is called.
     */
    private String selectedPath;

    public RecordFileListAdapter(Context context, List<FolderInfo> list) {
        super(context, list);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_record_file_list;
    }

    @Override
    protected ViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    /**
     * Redraws all rows so the old mark is cleared and the new one drawn.
     */
    public void setSelectedPath(String selectedPath) {
        this.selectedPath = selectedPath;
        notifyDataSetChanged();
    }

    @Override
    protected void bindViewHolder(ViewHolder holder, final int position, final FolderInfo item) {
        // The thumbnail is the folder's first path; a null or empty path list clears it.
        if (item.getPaths() != null && item.getPaths().size() > 0) {
            FrescoUtils.loadUri(holder.image, FrescoUtils.toFileUri(item.getPaths().get(0)));
        } else {
            // The cast picks the Uri overload of setImageURI for the null argument.
            holder.image.setImageURI((Uri) null);
        }
        holder.name.setText(item.getDir().getName());
        // Compared with equalsNullSafe because selectedPath may still be null when rows are first
        // bound.
        holder.check.setSelected(AppUtils.equalsNullSafe(selectedPath, item.getDir().getAbsolutePath()));
        holder.path.setText(DateTimeUtils.formatDate(item.getDir().lastModified(), "yyyy/MM/dd HH:mm"));
        // The count is passed as a string, for example 12 becomes "12", together with the size
        // text formatted from getModified.
        String desc = context.getString(R.string.live_record_desc, item.getCount() + "", FileUtils2.formatFileSize(item.getModified()));
        holder.desc.setText(desc);
        // The listener is replaced on every bind, so a recycled row reports its current position
        // and folder.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activityListener != null) {
                    activityListener.onItemClick(v, position, item);
                }
            }
        });
    }

    static class ViewHolder extends AdapterViewHolder {
        @BindView(R.id.item_layout)
        View layout;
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
