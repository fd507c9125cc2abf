/*
 * Holds one selectable video row: the check image whose selected state marks the file, the name
 * and path texts, and the row layout that receives taps.
 */
package com.hm.live.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.hm.live.R;
import app.base2.AdapterViewHolder;

class VideoSelectListAdapter$ViewHolder extends AdapterViewHolder {
    @BindView(R.id.item_check)
    ImageView check;
    @BindView(R.id.item_name)
    TextView name;
    @BindView(R.id.item_path)
    TextView path;
    @BindView(R.id.item_layout)
    View layout;

    public VideoSelectListAdapter$ViewHolder(View convertView) {
        super(convertView);
    }
}
