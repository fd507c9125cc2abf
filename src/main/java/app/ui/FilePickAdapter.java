/*
 * RecyclerView adapter for a file picker that mixes three item kinds in one list: a literal "UP"
 * string that leads to the parent, File entries, and StringPair storage volumes. setFiles and
 * setStorageItems replace the list and prepend UP only when currentDir is set and differs from the
 * given parent directory, so setCurrentDir must come before them. Selection is kept as absolute
 * paths, toggled by path and read back as a copy. bindViewHolder chooses the row look by item
 * type, and a click on any row goes to the inherited itemClickListener with its position and item.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hm.live.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import account.StringPair;
import app.base2.BaseRecyclerAdapter;
import app.base2.BaseViewHolder;
import app.util2.DateTimeUtils;
import app.util2.FileTypes;
import app.util2.FileUtils2;
import app.util2.FrescoUtils;
import app.util3.AppUtils;

public class FilePickAdapter extends BaseRecyclerAdapter<Object, FilePickAdapter.FileViewHolder> {
    /**
     * Holds the row's views, looked up by id once for each inflated item_video_file_pick_list row.
     */
    static class FileViewHolder extends BaseViewHolder {
        TextView descView;
        View descLayout;
        View itemLayout;
        View returnView;
        TextView nameView;
        View infoLayout;
        ImageView checkView;
        SimpleDraweeView imageView;
        View timeView;

        public FileViewHolder(View itemView) {
            super(itemView);
            this.descView = (TextView) itemView.findViewById(R.id.item_desc);
            this.descLayout = itemView.findViewById(R.id.item_desc_layout);
            this.itemLayout = itemView.findViewById(R.id.item_layout);
            this.returnView = itemView.findViewById(R.id.item_return);
            this.nameView = (TextView) itemView.findViewById(R.id.item_name);
            this.infoLayout = itemView.findViewById(R.id.item_info_layout);
            this.checkView = (ImageView) itemView.findViewById(R.id.item_check);
            this.imageView = (SimpleDraweeView) itemView.findViewById(R.id.item_image);
            this.timeView = itemView.findViewById(R.id.item_ictime);
        }
    }

    /**
     * The directory currently shown; it is compared with rootDir to decide whether an UP row is
     * needed.
     */
    private File currentDir;
    /**
     * The parent directory passed to the last setFiles or setStorageItems call.
     */
    private File rootDir;

    /**
     * Absolute paths of checked files, in selection order; toggleSelection's contains check and
     * single-choice clearing keep it free of duplicates.
     */
    private ArrayList<String> selectedPaths = new ArrayList<>();

    boolean singleChoice;

    public FilePickAdapter(Context context, List<Object> list) {
        super(context, list);
    }

    /**
     * Only stores the directory and redraws; whether an UP row appears is decided by the next
     * setFiles or setStorageItems call.
     */
    public void setCurrentDir(File dir) {
        this.currentDir = dir;
        this.notifyDataSetChanged();
    }

    public void setSingleChoice(boolean singleChoice) {
        this.singleChoice = singleChoice;
    }

    /**
     * Example: currentDir /a/b with parentDir /a gives [UP, files...]; if both are /a, or either
     * one is null, the list holds only the files.
     */
    public void setFiles(File parentDir, List<File> files) {
        this.rootDir = parentDir;
        items.clear();
        if (this.currentDir != null && this.rootDir != null && !AppUtils.equalsNullSafe(this.currentDir.getAbsolutePath(), this.rootDir.getAbsolutePath())) {
            items.add("UP");
        }
        items.addAll(files);
        this.notifyDataSetChanged();
    }

    /**
     * Same rule as setFiles, for storage volumes: each pair's key feeds the size helpers and its
     * value is shown as the name. The parameter shadows the items field, so the adapter list is
     * reached through this.items.
     */
    public void setStorageItems(File parentDir, List<StringPair> items) {
        this.rootDir = parentDir;
        this.items.clear();
        if (this.currentDir != null && this.rootDir != null && !AppUtils.equalsNullSafe(this.currentDir.getAbsolutePath(), this.rootDir.getAbsolutePath())) {
            this.items.add("UP");
        }
        this.items.addAll(items);
        this.notifyDataSetChanged();
    }

    /**
     * In single-choice mode the path replaces any earlier selection, even one that was already
     * selected; otherwise membership is flipped. Either way the whole list is redrawn so the check
     * marks update.
     */
    public void toggleSelection(String path) {
        if (this.singleChoice) {
            this.selectedPaths.clear();
            this.selectedPaths.add(path);
        } else {
            if (isSelected(path)) {
                this.selectedPaths.remove(path);
            } else {
                this.selectedPaths.add(path);
            }
        }
        this.notifyDataSetChanged();
    }

    public boolean isSelected(String path) {
        return this.selectedPaths.contains(path);
    }

    /**
     * Returns a copy, so a caller can change it without touching the adapter's selection.
     */
    public ArrayList<String> getSelectedPaths() {
        ArrayList<String> list = new ArrayList<>();
        list.addAll(this.selectedPaths);
        return list;
    }

    public int getSelectedCount() {
        return this.selectedPaths.size();
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_video_file_pick_list;
    }

    @Override
    public FileViewHolder createViewHolder(View view) {
        return new FileViewHolder(view);
    }

    @Override
    public void bindViewHolder(FileViewHolder holder, final int pos, final Object item) {
        // Each branch sets the visibility of every view it relies on, because holders are recycled
        // between File, StringPair and UP rows.
        if (item instanceof File) {
            holder.imageView.setVisibility(View.VISIBLE);
            holder.infoLayout.setVisibility(View.VISIBLE);
            holder.returnView.setVisibility(View.GONE);

            File f = ((File) item);
            holder.nameView.setText(f.getName());
            // Folders get a fixed folder icon and no check mark; INVISIBLE keeps the check view's
            // space in the row.
            if (f.isDirectory()) {
                holder.descLayout.setVisibility(View.GONE);
                holder.checkView.setVisibility(View.INVISIBLE);
                FrescoUtils.loadUri(holder.imageView, FrescoUtils.toResUri(R.drawable.sys_settings_file_type_folder));
            } else {
                holder.descLayout.setVisibility(View.VISIBLE);
                holder.timeView.setVisibility(View.VISIBLE);
                holder.checkView.setSelected(isSelected(f.getAbsolutePath()));
                holder.checkView.setVisibility(View.VISIBLE);
                holder.nameView.setText(f.getName());
                if (FileTypes.isJpegOrPng(f.getAbsolutePath()) || FileTypes.isMp4OrMkv(f.getAbsolutePath())) {  //图片和视频需要加载具体的图片
                    FrescoUtils.loadUri(holder.imageView, FrescoUtils.toFileUri(f.getAbsolutePath()));
                } else {
                    FrescoUtils.loadUri(holder.imageView, FrescoUtils.toResUri(FileTypes.getFileIconRes(context, f.getName())));
                }
                // The description joins the last-modified time and the formatted size with " - ".
                holder.descView.setText(DateTimeUtils.formatDate(f.lastModified(), "yyyy-MM-dd HH:mm:ss") + " - " + FileUtils2.formatFileSize(FileUtils2.getFolderSize(f)));
            }
        } else if (item instanceof StringPair) {
            holder.imageView.setVisibility(View.VISIBLE);
            holder.infoLayout.setVisibility(View.VISIBLE);
            holder.returnView.setVisibility(View.GONE);
            StringPair f = ((StringPair) item);
            holder.nameView.setText(f.getValue());
            holder.descLayout.setVisibility(View.VISIBLE);
            holder.timeView.setVisibility(View.GONE);
            holder.checkView.setVisibility(View.INVISIBLE);
            FrescoUtils.loadUri(holder.imageView, FrescoUtils.toResUri(R.drawable.sys_settings_file_type_folder));
            String sizeDesc = context.getString(R.string.sys_settings_file_free, FileUtils2.formatFileSize(FileUtils2.getAvailableSize(f.getKey())), FileUtils2.formatFileSize(FileUtils2.getTotalSize(f.getKey())));
            holder.descView.setText(sizeDesc);
        } else {
            // Any other item is the UP row: the icon and info are hidden and only the return view
            // shows.
            holder.imageView.setVisibility(View.INVISIBLE);
            holder.checkView.setVisibility(View.INVISIBLE);
            holder.infoLayout.setVisibility(View.GONE);
            holder.returnView.setVisibility(View.VISIBLE);
        }

        // A new listener is set on each bind so that it captures this row's pos and item.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(view, pos, item);
                }
            }
        });
    }
}
