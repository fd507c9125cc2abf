/*
 * Backs a file browser list with three kinds of rows: File entries, StringPair folder entries, and
 * an "UP" string row added when the current directory is not the root. setFileList and
 * setFolderList rebuild the inherited items list for one directory, and bindViewHolder chooses
 * which views to show by the item's type. The selection is held as absolute path strings in
 * selectedPaths. toggleSelected adds or removes a path in multi choice mode and replaces the whole
 * selection in single choice mode. Row clicks go to activityListener with the position and the
 * item.
 */
package com.hm.live.ui.activity.grand;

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

import app.util2.DensityUtils;
import app.util2.FileTypes;
import app.util2.FrescoUtils;

import account.StringPair;

import app.util3.AppUtils;

public class GrandMediaFileListAdapter extends BaseListAdapter<Object, GrandMediaFileListAdapter.ViewHolder> {
    private List<String> selectedPaths = new ArrayList<>();
    /**
     * While rootDir is null, no "UP" row is ever added.
     */
    private File rootDir, currentDir;
    private boolean multiChoice = true;

    public GrandMediaFileListAdapter(Context context, List<Object> fileList) {
        super(context, fileList);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.item_grand_media_scan_list;
    }

    static class ViewHolder extends AdapterViewHolder {
        @BindView(R.id.item_image)SimpleDraweeView image;
        @BindView(R.id.item_check) ImageView check;
        @BindView(R.id.item_info_layout) View infoLayout;
        @BindView(R.id.item_name) TextView name;
        @BindView(R.id.item_return) View returnView;
        @BindView(R.id.item_path) TextView path;
        @BindView(R.id.item_layout)
        View layout;
        @BindView(R.id.item_check_layout)
        View checklayout;
        public ViewHolder(View view) {
            super(view);
        }
    }

    public void clearSelected() {
        selectedPaths.clear();
        notifyDataSetChanged();
    }

    /**
     * Compares with equals in a linear scan, so the cost grows with the size of the selection.
     */
    public boolean isSelected(String path) {
        for(String selected : selectedPaths) {
            if(selected.equals(path)) return true;
        }
        return false;
    }

    /**
     * Returns the field itself rather than a copy, so a caller's edits change the selection
     * without refreshing the list.
     */
    public List<String> getSelectedPaths() {
        return selectedPaths;
    }

    public boolean isMultiChoice() {
        return multiChoice;
    }

    @Override
    protected ViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    /**
     * Replaces every row, and "UP" goes in first so it is at position 0. Example: with root
     * /sdcard and dir /sdcard/DCIM, the rows are "UP" followed by the files; with dir /sdcard,
     * only the files are listed.
     */
    public void setFileList(File dir, List<File> fileList) {
        this.currentDir = dir;
        items.clear();
        // offer an "up" entry unless already at the root directory
        if(rootDir != null && currentDir != null) {
            if (!AppUtils.equalsNullSafe(rootDir.getAbsolutePath(), currentDir.getAbsolutePath())) {
                items.add("UP");
            }
        }
        items.addAll(fileList);
        notifyDataSetChanged();
    }

    /**
     * Works like setFileList, but the entries are StringPair values, which bindViewHolder draws as
     * folders labelled with getValue().
     */
    public void setFolderList(File dir, List<StringPair> fileList) {
        this.currentDir = dir;
        items.clear();
        if(rootDir != null && currentDir != null) {
            if (!AppUtils.equalsNullSafe(rootDir.getAbsolutePath(), currentDir.getAbsolutePath())) {
                items.add("UP");
            }
        }
        items.addAll(fileList);
        notifyDataSetChanged();

    }

    /**
     * Removes only the first matching entry. The break ends the for-each loop right after the list
     * is changed, which avoids advancing an iterator over a modified list. This method does not
     * refresh the view itself; toggleSelected does.
     */
    public void removeSelected(String path) {
        for(String selected : selectedPaths) {
            if(selected .equals(path)) {
                selectedPaths.remove(selected);
                break;
            }
        }
    }


    /**
     * Example: in multi choice with [a], toggling a gives [] and toggling b gives [a, b]. In
     * single choice with [a], toggling b gives [b], and toggling a again still gives [a].
     */
    public void toggleSelected(String path) {
        if(multiChoice) {
            if(isSelected(path)) {
                removeSelected(path);
            } else {
                selectedPaths.add(path);
            }
        } else {
            selectedPaths.clear();
            selectedPaths.add(path);
        }
        notifyDataSetChanged();
    }

    /**
     * Copies the given entries without removing duplicates.
     */
    public void setSelectedPaths(List<String> mediaFiles) {
        selectedPaths.clear();
        selectedPaths.addAll(mediaFiles);
        notifyDataSetChanged();
    }

    @Override
    protected void bindViewHolder(ViewHolder holder, int position, Object item) {
        if(item instanceof File) {
            holder.image.setVisibility(View.VISIBLE);
            holder.infoLayout.setVisibility(View.VISIBLE);
            holder.returnView.setVisibility(View.GONE);
            File file = (File)item;
            holder.name.setText(file.getName());
            // Folders show no path and a hidden check box, and their check state is left as it
            // was.
            if(file.isDirectory()) {
                holder.path.setVisibility(View.GONE);
                holder.checklayout.setVisibility(View.INVISIBLE);
                holder.image.setImageURI(FrescoUtils.toResUri(R.drawable.file_type_folder));
            } else {
                holder.path.setVisibility(View.VISIBLE);
                holder.path.setText(file.getAbsolutePath());
                // Only image or audio files get a visible check box; other files keep the space
                // but hide it.
                if( MediaFilePickerView.isImageOrAudio(file.getAbsolutePath())) {
                    holder.checklayout.setVisibility(View.VISIBLE);

                    // Image and video files show a 48dp thumbnail decoded from the file; other
                    // files in this branch, such as audio, show the icon for their type.
                    if( MediaFilePickerView.isImageOrVideo(file.getAbsolutePath())) {
                        FrescoUtils.loadResized(holder.image, FrescoUtils.toFileUri(file.getAbsolutePath()), DensityUtils.dip2px(context, 48.0F), DensityUtils.dip2px(context, 48.0F));
                    } else {
                        holder.image.setImageURI(FrescoUtils.toResUri(app.util2.FileTypes.getFileIconRes(context, file.getAbsolutePath())));
                    }
                } else {
                    holder.checklayout.setVisibility(View.INVISIBLE);
                    holder.image.setImageURI(FrescoUtils.toResUri(app.util2.FileTypes.getFileIconRes(context, file.getAbsolutePath())));
                }
                // Check state is set for every non-folder file, even when its check box is hidden.
                holder.check.setSelected(isSelected(file.getAbsolutePath()));
            }
        } else if(item instanceof StringPair) {
            holder.image.setVisibility(View.VISIBLE);
            holder.infoLayout.setVisibility(View.VISIBLE);
            holder.returnView.setVisibility(View.GONE);
            StringPair pair = (StringPair) item;
            holder.name.setText(pair.getValue());
            holder.path.setVisibility(View.GONE);
            holder.checklayout.setVisibility(View.INVISIBLE);
            holder.image.setImageURI(FrescoUtils.toResUri(R.drawable.file_type_folder));
        }else {
            holder.image.setVisibility(View.INVISIBLE);
            holder.checklayout.setVisibility(View.INVISIBLE);
            holder.infoLayout.setVisibility(View.GONE);
            holder.returnView.setVisibility(View.VISIBLE);

        }
        // A new listener is created on each bind so that it captures this row's current position
        // and item.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activityListener != null) activityListener.onItemClick(v, position, item);
            }
        });
    }
    /**
     * Existing selected paths stay as they are and the list is not refreshed; the next toggle in
     * single choice mode clears them.
     */
    public void setMultiChoice(boolean multiChoice) {
        this.multiChoice = multiChoice;
    }

    /**
     * The "UP" row depends on rootDir but is only added or dropped on the next setFileList or
     * setFolderList, because items are not rebuilt here.
     */
    public void setRootDir(File rootDir) {
        this.rootDir = rootDir;
        notifyDataSetChanged();
    }
}
