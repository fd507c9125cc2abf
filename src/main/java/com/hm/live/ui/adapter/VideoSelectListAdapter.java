/*
 * Lists File items with a checkable row for each and keeps the chosen files as absolute path
 * strings. Binding a row sets the check image's selected state from that list, and a tap on the
 * row toggles the path. Each selection change calls notifyDataSetChanged so visible rows rebind
 * with the new state. getSelected returns the live list, so callers see later changes.
 */
package com.hm.live.ui.adapter;

import android.content.Context;
import android.view.View;

import com.hm.live.R;
import app.base2.BaseListAdapter;
import app.base2.AdapterViewHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VideoSelectListAdapter extends BaseListAdapter {
    /**
     * Paths are matched with equals, so an entry counts only if it equals File.getAbsolutePath
     * exactly; for example, a relative path passed to setSelection never checks any row.
     */
    private List<String> selectedPaths;

    public VideoSelectListAdapter(Context context, List data) {
        super(context, data);
        selectedPaths = new ArrayList<>();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_video_select_list;
    }

    protected VideoSelectListAdapter$ViewHolder newViewHolder(View view) {
        return new VideoSelectListAdapter$ViewHolder(view);
    }

    @Override
    protected void bindViewHolder(AdapterViewHolder holder, int postion, Object item) {
        bindFile((VideoSelectListAdapter$ViewHolder) holder, postion, (File) item);
    }


    protected void bindFile(VideoSelectListAdapter$ViewHolder holder, int postion, File file) {
        if(file != null){
            holder.name.setText(file.getName());
            String absolutePath = file.getAbsolutePath();
            holder.path.setText(absolutePath);

            holder.check.setSelected(isSelected(absolutePath));
            // Each bind sets a new listener that replaces the one from the row's earlier position,
            // so the captured path always belongs to the file shown now.
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleSelection(absolutePath);
                }
            });
        }
    }

    /**
     * Because of this check, select is only reached for a path not already in the list.
     */
    public void toggleSelection(String path){
        if(isSelected(path)){
            deselect(path);
        }else{
            select(path);
        }
    }

    /**
     * Clearing first means the given list replaces the selection rather than merging with it;
     * duplicate entries in the given list are kept as they are.
     */
    public void setSelection(List list){
        selectedPaths.clear();
        selectedPaths.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    protected AdapterViewHolder createViewHolder(View view) {
        return newViewHolder(view);
    }

    public List  getSelected(){
        return selectedPaths;
    }

    public boolean isSelected(String path) {
        return selectedPaths.contains(path);
    }

    /**
     * No duplicate check is done here, so a direct call with an already selected path adds it
     * again.
     */
    public void select(String path) {
        selectedPaths.add(path);
        notifyDataSetChanged();
    }

    /**
     * remove(Object) drops only the first matching entry, so a path added twice stays selected
     * after one deselect.
     */
    public void deselect(String path) {
        selectedPaths.remove(path);
        notifyDataSetChanged();
    }
}
