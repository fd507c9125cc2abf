/*
 * Lists one directory level for picking files. Items may be the string marker "UP", File entries
 * or ProbeResult storage entries, and bindViewHolder picks the row form from the item's runtime
 * type. setFileList and setEntries replace the whole list and prepend "UP" only when a root
 * directory is set and the shown directory differs from it, so setRootDir has to be called before
 * them for the marker to appear. Selection is kept as absolute paths, changed by toggleSelection
 * and read through isSelected, getSelectedCount and getSelectedPaths.
 */
package app.adapters;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import app.settings.ThemeManager;

import app.camera.CaptureBase;
import app.device2.ClassNames;
import app.util2.DensityUtils;
import app.util2.DateTimeUtils;
import app.util2.FileTypes;
import app.util2.FrescoUtils;
import app.device2.FileUtils2;

import app.network.model.ProbeResult;

import app.res.DrawableRes2;
import app.res.LayoutIds;
import app.res.SettingsStrings;
import app.res.ViewIds;

import ui.BaseListAdapter;
import ui.ItemViewHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FilePickAdapter extends BaseListAdapter<Object, FilePickAdapter.ItemHolder> {
    /**
     * Absolute paths of chosen files, in the order they were selected.
     */
    private ArrayList<String> selectedPaths = new ArrayList<String>();

    public FilePickAdapter(Context context, List<Object> items) {
        super(context, items);
    }

    /**
     * When true, toggleSelection replaces the selection instead of adding to or removing from it.
     */
    boolean singleSelect;

    public void setSingleSelect(boolean singleSelect) {
        this.singleSelect = singleSelect;
    }

    @Override
    public int getItemLayoutId() {
        return LayoutIds.sys_settings_item_video_file_pick_list;
    }

    public int getSelectedCount() {
        return selectedPaths.size();
    }

    public ArrayList<String> getSelectedPaths() {
        // Returns a new list, so callers can change it without touching the adapter's selection.
        ArrayList<String> paths = new ArrayList<String>();
        paths.addAll(selectedPaths);
        return paths;
    }

    @Override
    public ItemHolder createViewHolder(View view) {
        return new ItemHolder(view);
    }

    public boolean isSelected(String path) {
        return selectedPaths.contains(path);
    }

    private File rootDir;
    private File currentDir;

    public void setFileList(final File dir, List<File> files) {
        currentDir = dir;
        items.clear();
        // "UP" is added only when rootDir and dir are both set and their absolute paths differ; at
        // the root, or before setRootDir, no "UP" row is shown.
        if (rootDir != null && dir != null) {
            if (!ClassNames.isEqual(rootDir.getAbsolutePath(), dir.getAbsolutePath())) {
                items.add("UP");
            }
        }
        items.addAll(files);
        notifyDataSetChanged();
    }

    /**
     * Same as setFileList, but fills the list with ProbeResult storage entries.
     */
    public void setEntries(final File dir, List<ProbeResult> entries) {
        currentDir = dir;
        items.clear();
        if (rootDir != null && dir != null) {
            if (!ClassNames.isEqual(rootDir.getAbsolutePath(), dir.getAbsolutePath())) {
                items.add("UP");
            }
        }
        items.addAll(entries);
        notifyDataSetChanged();
    }

    /**
     * Single-select always leaves exactly this path, even if it was already selected; multi-select
     * adds or removes it. Example: with [a] selected, toggling a leaves [] in multi mode and [a]
     * in single mode.
     */
    public void toggleSelection(String path) {
        if (singleSelect) {
            selectedPaths.clear();
            selectedPaths.add(path);
        } else {
            if (isSelected(path)) {
                selectedPaths.remove(path);
            } else {
                selectedPaths.add(path);
            }
        }
        // Rebinds every row, since the previously checked row may be anywhere in the list.
        notifyDataSetChanged();
    }

    @Override
    public void bindViewHolder(ItemHolder holder, final int position, final Object item) {
        if (item instanceof File) {
            holder.imageView.setVisibility(View.VISIBLE);
            holder.infoLayout.setVisibility(View.VISIBLE);
            holder.returnView.setVisibility(View.GONE);
            File file = (File) item;
            holder.nameView.setText(file.getName());
            holder.checkView.setImageResource(ThemeManager.getInstance().getCheckboxSelector());
            // Folders hide the check box with INVISIBLE, which keeps its space in the layout, and
            // show no date or size line.
            if (file.isDirectory()) {
                holder.descLayout.setVisibility(View.GONE);
                holder.checkView.setVisibility(View.INVISIBLE);
                FrescoUtils.loadUri(holder.imageView, FrescoUtils.toResUri(DrawableRes2.sys_settings_file_type_folder));
            } else {
                holder.descLayout.setVisibility(View.VISIBLE);
                // Selection is matched by absolute path, so toggleSelection must be given
                // getAbsolutePath() for this box to show as checked.
                holder.checkView.setSelected(isSelected(file.getAbsolutePath()));
                holder.checkView.setVisibility(View.VISIBLE);
                holder.nameView.setText(file.getName());
                if (CaptureBase.matchesKind(file.getAbsolutePath(), CaptureBase.MediaKind.image) || CaptureBase.matchesKind(file.getAbsolutePath(), CaptureBase.MediaKind.video)) {
                    // JPEG/PNG images and MP4/MKV videos (the types Fresco decodes) get a 48dp by 48dp resized
                    // preview. The rest get the generic image icon.
                    if (FileTypes.isJpegOrPng(file.getAbsolutePath()) || FileTypes.isMp4OrMkv(file.getAbsolutePath())) {
                        FrescoUtils.loadResized(holder.imageView, FrescoUtils.toFileUri(file.getAbsolutePath()),
                                DensityUtils.dp2px(context, 48),
                                DensityUtils.dp2px(context, 48));
                    } else {
                        FrescoUtils.loadUri(holder.imageView, FrescoUtils.toResUri(DrawableRes2.sys_settings_file_type_image));
                    }
                } else {
                    FrescoUtils.loadUri(holder.imageView, FrescoUtils.toResUri(FileTypes.getFileIconRes(context, file.getName())));
                }
                // Shows the modification time as yyyy-MM-dd HH:mm:ss, a dash, and the size from
                // FileUtils2.getFolderSize formatted by formatSize.
                String desc = DateTimeUtils.formatDate(file.lastModified(), "yyyy-MM-dd HH:mm:ss") + " - " + FileUtils2.formatSize(FileUtils2.getFolderSize(file));
                holder.descView.setText(desc);
            }
        } else if (item instanceof ProbeResult) {
            holder.imageView.setVisibility(View.VISIBLE);
            holder.infoLayout.setVisibility(View.VISIBLE);
            holder.returnView.setVisibility(View.GONE);
            ProbeResult entry = (ProbeResult) item;
            // ProbeResult rows show the secondary text as the name and use the primary text as the
            // path whose free and total space fill the two arguments of the sys_settings_file_free
            // string.
            holder.nameView.setText(entry.getSecondaryText());
            holder.descLayout.setVisibility(View.VISIBLE);
            holder.checkView.setVisibility(View.INVISIBLE);
            FrescoUtils.loadUri(holder.imageView, FrescoUtils.toResUri(DrawableRes2.sys_settings_file_type_folder));
            String desc = this.context.getString(SettingsStrings.sys_settings_file_free, FileUtils2.formatSize(app.util2.FileUtils2.getAvailableSize(entry.getPrimaryText())),
                    FileUtils2.formatSize(app.util2.FileUtils2.getTotalSize(entry.getPrimaryText())));
            holder.descView.setText(desc);
        } else {
            // Any other item, such as the "UP" marker, shows only the return view.
            holder.imageView.setVisibility(View.INVISIBLE);
            holder.checkView.setVisibility(View.INVISIBLE);
            holder.infoLayout.setVisibility(View.GONE);
            holder.returnView.setVisibility(View.VISIBLE);
        }
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Reports the position captured at bind time; setFileList, setEntries and
                    // toggleSelection rebind every row, so it matches the list they leave behind.
                    listener.onItemClick(v, position, item);
                }
            }
        });
    }

    /**
     * Only stores the root and rebinds; whether the "UP" row is present changes at the next
     * setFileList or setEntries call.
     */
    public void setRootDir(File rootDir) {
        this.rootDir = rootDir;
        notifyDataSetChanged();
    }

    static class ItemHolder extends ItemViewHolder {
        TextView descView;
        View descLayout;
        View itemLayout;
        TextView nameView;
        View infoLayout;
        ImageView checkView;
        SimpleDraweeView imageView;
        View returnView;

        public ItemHolder(View view) {
            super(view);
            descView = (TextView) view.findViewById(ViewIds.item_desc);
            descLayout = view.findViewById(ViewIds.item_desc_layout);
            itemLayout = view.findViewById(ViewIds.item_layout);
            returnView = view.findViewById(ViewIds.item_return);
            nameView = (TextView) view.findViewById(ViewIds.item_name);
            infoLayout = view.findViewById(ViewIds.item_info_layout);
            checkView = (ImageView) view.findViewById(ViewIds.item_check);
            imageView = (SimpleDraweeView) view.findViewById(ViewIds.item_image);
        }

    }
}
