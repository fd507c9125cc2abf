package com.hm.live.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.hm.live.R;
import com.hm.live.ui.base.SimpleViewHolder;

/**
 * One selectable row. The check view shows the selected state, and the layout view takes the row's
 * click.
 */
class VideoSelectListAdapter$ViewHolder extends SimpleViewHolder {
    @Bind(R.id.item_check)
    ImageView check;
    @Bind(R.id.item_name)
    TextView name;
    @Bind(R.id.item_path)
    TextView path;
    @Bind(R.id.item_layout)
    View layout;

    public VideoSelectListAdapter$ViewHolder(View convertView) {
        super(convertView);
    }
}
