/*
 * Scene list holder that adds a selection mark, a tip view and an outer linear layout, bound from
 * the item view by ButterKnife once the base holder has been built.
 */
package com.hm.live.ui.activity.grand;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hm.live.R;
import com.hm.live.ui.adapter.daobo3.SceneViewHolder;

public class GrandModeViewHolder extends SceneViewHolder {
    @BindView(R.id.select_mark) public View mark;
    @BindView(R.id.item_tip) public View tip;
    @BindView(R.id.item_out_layout) public LinearLayout outlayout;

    public GrandModeViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
