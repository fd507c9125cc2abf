package com.hm.live.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.hm.live.R;
import com.hm.live.ui.base.SimpleViewHolder;

/**
 * Holds the name and path text views of one video row.
 */
class VideoListAdapter$ViewHolder extends SimpleViewHolder {
    @BindView(R.id.item_name)
    TextView name;
    @BindView(R.id.item_path)
    TextView path;

    public VideoListAdapter$ViewHolder(View view){
        super(view);
    }
}
