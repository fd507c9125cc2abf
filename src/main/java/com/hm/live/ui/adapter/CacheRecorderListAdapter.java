/*
 * Backs a file browser whose rows are File objects, plus a leading "UP" marker string whenever the
 * shown directory differs from rootDir. Directories get a folder icon and no actions. Plain files
 * get a preview, an optional resolution line from the resolutions map, and either a check area in
 * edit mode or delete and share buttons otherwise. Selection is kept as absolute path strings, and
 * each method that changes state calls notifyDataSetChanged so rows are rebound. Taps go to
 * activityListener and long presses go to itemListener.
 */
package com.hm.live.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hm.live.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.config2.AppConfig;

import app.base2.AdapterViewHolder;
import app.base2.BaseListAdapter;

import app.util2.FrescoUtils;

import app.util3.AppUtils;

public class CacheRecorderListAdapter extends BaseListAdapter<Object,CacheRecorderListAdapter.ViewHolder> {
    private File rootDir;
    private File currentDir;
    /**
     * Keyed by absolute path, and each value is read as a pair of strings for the resolution text.
     * This class only ever adds entries; removeFile does not drop them.
     */
    private Map<String, String[]> resolutions = new HashMap<>();
    /**
     * A List rather than a Set. The isSelected check before each add in toggleSelect and selectAll
     * keeps every path in it once.
     */
    private ArrayList<String> selectedPaths = new ArrayList<>();
    boolean editMode;

    public CacheRecorderListAdapter(Context context, List<Object> items) {
        super(context, items);
    }

    public void setCurrentDirectory(File file, List<File> files) {
        currentDir = file;
        items.clear();
        // The comparison is by absolute path string. The marker is omitted when rootDir is unset,
        // when currentDir is null, or when both name the same path. Set rootDir first, because
        // setRootDir does not rebuild items itself.
        if (rootDir != null && currentDir != null && !AppUtils.equalsNullSafe(rootDir.getAbsolutePath(), currentDir.getAbsolutePath())) {
            items.add("UP");
        }
        items.addAll(files);
        notifyDataSetChanged();
    }

    /**
     * Rebuilds items exactly as setCurrentDirectory does. Selected paths survive either call.
     */
    public void resetCurrentDirectory(File currentDirectory, List<File> currentFiles) {
        currentDir = currentDirectory;
        items.clear();
        if (rootDir != null && currentDir != null && !AppUtils.equalsNullSafe(rootDir.getAbsolutePath(), currentDir.getAbsolutePath())) {
            items.add("UP");
        }
        items.addAll(currentFiles);
        notifyDataSetChanged();
    }

    public void toggleSelect(String videoPath) {
        if (isSelected(videoPath)) {
            selectedPaths.remove(videoPath);
        } else {
            selectedPaths.add(videoPath);
        }
        notifyDataSetChanged();
    }

    @Override
    protected void bindViewHolder(ViewHolder view, final int position, final Object item) {
        if (item instanceof File) {
            view.image.setVisibility(View.VISIBLE);
            view.infoLayout.setVisibility(View.VISIBLE);
            view.returnView.setVisibility(View.GONE);
            File file = (File)item;
            view.name.setText(file.getName());
            if (file.isDirectory()) {
                view.checkLayout.setVisibility(View.GONE);
                view.deleteLayout.setVisibility(View.GONE);
                view.shareLayout.setVisibility(View.GONE);
                view.image.setBackgroundColor(Color.TRANSPARENT);
                FrescoUtils.loadUri(view.image, FrescoUtils.toResUri(R.drawable.file_type_folder));
                view.path.setVisibility(View.GONE);
            }
            else {
                view.image.setBackgroundColor(0xff000000);
                FrescoUtils.loadUri(view.image, FrescoUtils.toFileUri(file.getAbsolutePath()));
                view.check.setSelected(isSelected(file.getAbsolutePath()));
                // In edit mode only the check area is offered. Otherwise delete is always shown
                // and share depends on AppConfig.shareEnabled.
                if (editMode) {
                    view.checkLayout.setVisibility(View.VISIBLE);
                    view.shareLayout.setVisibility(View.GONE);
                    view.deleteLayout.setVisibility(View.GONE);
                }
                else {
                    view.checkLayout.setVisibility(View.GONE);
                    view.deleteLayout.setVisibility(View.VISIBLE);
                    if (AppConfig.shareEnabled) {
                        view.shareLayout.setVisibility(View.VISIBLE);
                    }
                    else {
                        view.shareLayout.setVisibility(View.GONE);
                    }
                }
                view.path.setVisibility(View.VISIBLE);
                // Text is set only for a two-element entry with both values non-null. Any other
                // entry, or none, leaves the path text empty.
                view.path.setText("");
                String[] strings = resolutions.get(file.getAbsolutePath());
                if (strings != null) {
                    if (strings.length == 2 && strings[0] != null && strings[1] != null) {
                        view.path.setText(context.getString(R.string.video_resolution_desc,strings[0],strings[1]));
                    }
                }
            }
            
        }
        else {
            // On the marker row, the image stays INVISIBLE to keep its space while actions and
            // info collapse. No text is set on returnView here.
            view.image.setVisibility(View.INVISIBLE);

            view.checkLayout.setVisibility(View.GONE);
            view.shareLayout.setVisibility(View.GONE);
            view.infoLayout.setVisibility(View.GONE);
            view.returnView.setVisibility(View.VISIBLE);
            view.deleteLayout.setVisibility(View.GONE);
        }

        view.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activityListener != null) {
                    activityListener.onItemClick(v, position, item);
                }
            }
        });
        // Returning true consumes the long press even when itemListener is null, so the click
        // listener above does not also fire for it.
        view.layout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (itemListener != null) {
                    itemListener.onItemSelected(v,position,item);
                }
                return true;
            }
        });
        // Share and delete report through the same callback as a row tap, with the same position
        // and item. Only the view v passed in tells them apart.
        view.shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activityListener != null) {
                    activityListener.onItemClick(v, position, item);
                }
            }
        });
        
        view.deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activityListener != null) {
                    activityListener.onItemClick(v, position, item);
                }
            }
        });
    }

    /**
     * Rebinds all rows, so file rows switch between the check area and the delete and share
     * buttons.
     */
    public void setEditMode(boolean on) {
        editMode = on;
        notifyDataSetChanged();
    }

    /**
     * Leaves items as they are, so the "UP" marker changes only on the next setCurrentDirectory or
     * resetCurrentDirectory call.
     */
    public void setRootDir(File rootDir) {
        this.rootDir = rootDir;
        notifyDataSetChanged();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_cacherecorder_file_list;
    }

    @Override
    protected CacheRecorderListAdapter.ViewHolder createViewHolder(View root) {
        return new CacheRecorderListAdapter.ViewHolder(root);
    }

    /**
     * Adds every non-directory File now in items, skipping the "UP" marker, folders, and paths
     * already selected.
     */
    public void selectAll() {
        for (Object item : items) {
            if (item instanceof File) {
                File file = (File)item;
                if (!file.isDirectory() && !isSelected(file.getAbsolutePath())) {
                    selectedPaths.add(file.getAbsolutePath());
                }
            }
        }
        notifyDataSetChanged();
    }

    public void clearSelection() {
        selectedPaths.clear();
        notifyDataSetChanged();
    }

    /**
     * True once putResolutions has supplied any entry for the path, even one that bindViewHolder
     * would not display.
     */
    public boolean hasResolution(String path) {
        return resolutions.containsKey(path);
    }

    /**
     * Removes only the first File whose absolute path equals file. The break right after remove
     * stops the loop before the iterator moves on over the changed list. The path is dropped from
     * the selection even if no row matched.
     */
    public void removeFile(String file) {
        for (Object item : items) {
            if (!(item instanceof File)) {
                continue;
            }
            File f = (File)item;
            if (f != null && f.getAbsolutePath().equals(file)) {
                items.remove(item);
                break;
            }
        }
        selectedPaths.remove(file);
        notifyDataSetChanged();
    }

    /**
     * Counts non-directory Files only. For example, items ["UP", folder, a, b] with a and b plain
     * files give 2.
     */
    public int getFileCount() {
        int count = 0;
        for (Object item : items) {
            if (!(item instanceof File)) {
                continue;
            }
            File file = (File)item;
            if (file.isDirectory())
                continue;
            count++;
        }
        return count;
    }

    /**
     * Can exceed getFileCount, since paths selected before a directory change stay in the
     * selection.
     */
    public int getSelectedCount() {
        return selectedPaths.size();
    }

    /**
     * Returns a new list, so changes made by the caller do not touch the adapter's selection.
     */
    public ArrayList<String> getSelectedPaths() {
        ArrayList<String> result = new ArrayList<>();
        result.addAll(selectedPaths);
        return result;
    }

    public boolean isSelected(String absolutePath) {
        return selectedPaths.contains(absolutePath);
    }

    public boolean isEditMode() {
        return editMode;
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
        View checkLayout;

        @BindView(R.id.item_share_layout)
        View shareLayout;

        @BindView(R.id.item_del_layout)
        View deleteLayout;



        public ViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Merges the map into the existing entries, replacing the value for any path already present.
     */
    public void putResolutions(Map<String, String[]> map) {
        resolutions.putAll(map);
        notifyDataSetChanged();
    }
}
