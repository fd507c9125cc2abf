/*
 * Holds the name and path text views for one row of the plain video list.
 */
package com.hm.live.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.hm.live.R;
import app.base2.AdapterViewHolder;

class VideoListAdapter$ViewHolder extends AdapterViewHolder {
    @BindView(R.id.item_name)
    TextView name;
    @BindView(R.id.item_path)
    TextView path;

    public VideoListAdapter$ViewHolder(View view){
        super(view);
    }
}
