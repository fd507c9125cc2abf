/*
 * Lists File items, one row per file from item_video_list, showing each file's name and absolute
 * path. The base adapter calls createViewHolder for new rows and bindViewHolder for each position.
 */
package com.hm.live.ui.adapter;

import android.content.Context;
import android.view.View;

import com.hm.live.R;
import app.base2.BaseListAdapter;
import app.base2.AdapterViewHolder;

import java.io.File;
import java.util.List;

public class VideoListAdapter extends BaseListAdapter {
    public VideoListAdapter(Context context, List data) {
        super(context, data);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_video_list;
    }

    protected VideoListAdapter$ViewHolder newViewHolder(View view) {
        return new VideoListAdapter$ViewHolder(view);
    }

    @Override
    protected void bindViewHolder(AdapterViewHolder holder, int postion, Object item) {
        // The item is cast to File, so the data list must hold only File objects or binding throws
        // ClassCastException.
        bindFile((VideoListAdapter$ViewHolder) holder,postion, (File) item);
    }

    protected void bindFile(VideoListAdapter$ViewHolder holder, int postion, File file) {
        // For a null item, both setText calls are skipped.
        if(file != null){
            holder.name.setText(file.getName());
            holder.path.setText(file.getAbsolutePath());
        }
    }

    @Override
    protected AdapterViewHolder createViewHolder(View view) {
        return newViewHolder(view);
    }
}
