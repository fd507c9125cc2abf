/*
 * Browses a folder as one list that mixes File entries, StringPair groups and an "UP" marker
 * string for going back up. showFiles and showGroups rebuild the list. They put the marker first
 * only when currentDir is set and its absolute path differs from rootDir's, so setCurrentDir must
 * be called before them for the marker to fit the new folder. Rows are bound according to each
 * item's runtime type, and taps go to the inherited activityListener with the raw item.
 * selectedPath marks the check icon of the matching file row.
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
import java.util.List;

import app.base2.AdapterViewHolder;
import app.base2.BaseListAdapter;

import app.util2.DensityUtils;
import app.util2.FrescoUtils;

import account.StringPair;

import app.util3.AppUtils;

public class UCamBmpFileListAdapter extends BaseListAdapter<Object, UCamBmpFileListAdapter.ViewHolder> {
    /**
     * Absolute path of the chosen file. It is compared with each file row's absolute path during
     * binding.
     */
    private String selectedPath;
    private File rootDir;
    private File currentDir;

    public UCamBmpFileListAdapter(Context context, List<Object> items) {
        super(context, items);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_bmp_media_list;
    }

    public String getSelectedPath() {
        return selectedPath;
    }

    @Override
    protected ViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    public void showFiles(File rootDir, List<File> files) {
        this.rootDir = rootDir;
        // Clearing drops the previous entries, including any earlier "UP" marker. For example,
        // currentDir /a/b with rootDir /a yields "UP" followed by the files, while equal paths or
        // a null currentDir or rootDir yield only the files.
        items.clear();
        if (currentDir != null && rootDir != null && !AppUtils.equalsNullSafe(currentDir.getAbsolutePath(), rootDir.getAbsolutePath()))
            items.add("UP");
        items.addAll(files);
        notifyDataSetChanged();
    }

    public void showGroups(File rootDir, List<StringPair> groups) {
        this.rootDir = rootDir;
        items.clear();
        if (currentDir != null && rootDir != null && !AppUtils.equalsNullSafe(currentDir.getAbsolutePath(), rootDir.getAbsolutePath()))
            items.add("UP");
        // Groups are shown by their value; see bindViewHolder.
        items.addAll(groups);
        notifyDataSetChanged();
    }

    /**
     * Only rebinds the rows so the check icons follow the new path. The list itself is left as it
     * is.
     */
    public void setSelectedPath(String selectedPath) {
        this.selectedPath = selectedPath;
        notifyDataSetChanged();
    }

    @Override
    protected void bindViewHolder(ViewHolder holder, int position, Object item) {
        // For File rows, folders get the folder icon and no path. Other files show their absolute
        // path and a 48 dp thumbnail loaded from the file.
        if (item instanceof File) {
            holder.image.setVisibility(View.VISIBLE);
            holder.infoLayout.setVisibility(View.VISIBLE);
            holder.returnView.setVisibility(View.GONE);
            File file = (File) item;
            holder.name.setText(file.getName());
            if (file.isDirectory()) {
                holder.path.setVisibility(View.GONE);
                holder.checklayout.setVisibility(View.GONE);
                holder.divide.setVisibility(View.GONE);
                holder.image.setImageURI(FrescoUtils.toResUri(R.drawable.file_type_folder));
            } else {
                holder.path.setVisibility(View.VISIBLE);
                holder.path.setText(file.getAbsolutePath());
                FrescoUtils.loadResized(holder.image, FrescoUtils.toFileUri(file.getAbsolutePath()),
                        DensityUtils.dpToPx(context, 48), DensityUtils.dpToPx(context, 48));
                // Selected when this file's absolute path equals selectedPath.
                holder.check.setSelected(AppUtils.equalsNullSafe(file.getAbsolutePath(), selectedPath));
                holder.checklayout.setVisibility(View.GONE);
                holder.divide.setVisibility(View.GONE);
            }
        } else if (item instanceof StringPair) {
            holder.image.setVisibility(View.VISIBLE);
            holder.infoLayout.setVisibility(View.VISIBLE);
            holder.returnView.setVisibility(View.GONE);
            StringPair group = (StringPair) item;
            holder.name.setText(group.getValue());
            holder.path.setVisibility(View.GONE);
            holder.checklayout.setVisibility(View.GONE);
            holder.divide.setVisibility(View.GONE);
            holder.image.setImageURI(FrescoUtils.toResUri(R.drawable.file_type_folder));
        } else {
            // Any other item, such as the "UP" marker, shows only the return view. INVISIBLE hides
            // the image but keeps its space in the row.
            holder.image.setVisibility(View.INVISIBLE);
            holder.checklayout.setVisibility(View.GONE);
            holder.divide.setVisibility(View.GONE);
            holder.infoLayout.setVisibility(View.GONE);
            holder.returnView.setVisibility(View.VISIBLE);
        }
        // Both click targets report the same position and item, and the receiver can tell them
        // apart by the view passed in. For the marker row, the item is the "UP" string.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (activityListener != null)
                    activityListener.onItemClick(view, position, item);
            }
        });
        holder.checklayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (activityListener != null)
                    activityListener.onItemClick(view, position, item);
            }
        });
    }

    /**
     * Only stores the folder and rebinds. It does not add or remove the "UP" marker; the next
     * showFiles or showGroups call does that.
     */
    public void setCurrentDir(File currentDir) {
        this.currentDir = currentDir;
        notifyDataSetChanged();
    }

    static class ViewHolder extends AdapterViewHolder {
        @BindView(R.id.item_image)
        SimpleDraweeView image;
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
        @BindView(R.id.item_check_layout)
        View checklayout;
        @BindView(R.id.item_check_divide)
        View divide;

        public ViewHolder(View view) {
            super(view);
        }
    }
}
