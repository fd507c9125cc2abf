/*
 * Holds the views of one mode slot: outer layout, clickable item layout, selection mark, tip and
 * more view. These are added to what VerticalBaseModeViewHolder provides. The constructor binds
 * them right after the parent constructor, so they can be used as soon as it returns.
 */
package com.hm.live.ui.activity.daobovertical;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hm.live.R;
import com.hm.live.ui.adapter.daobo3.VerticalBaseModeViewHolder;

public class VerticalModeViewHolder extends VerticalBaseModeViewHolder {

    @BindView(R.id.item_out_layout)
    public LinearLayout outlayout;

    @BindView(R.id.item_layout)
    public View layout;

    @BindView(R.id.select_mark)
    public View mark;

    @BindView(R.id.item_tip)
    public View tip;

    @BindView(R.id.item_more)
    public View more;

    public VerticalModeViewHolder(View itemView) {
        super(itemView);
        // Runs after super, so this class's fields are set from itemView before the constructor
        // returns.
        ButterKnife.bind(this, itemView);
    }
}
