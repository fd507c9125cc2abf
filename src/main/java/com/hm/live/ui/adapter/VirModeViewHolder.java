/*
 * Holds a scene row's views plus a selection mark and an outer layout, binding all of them through
 * ButterKnife after the SceneViewHolder constructor runs.
 */
package com.hm.live.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hm.live.R;
import com.hm.live.ui.adapter.daobo3.SceneViewHolder;

public class VirModeViewHolder extends SceneViewHolder {
    @BindView(R.id.select_mark)
    public View         mark;
    @BindView(R.id.item_out_layout)
    public LinearLayout outLayout;
    
    public VirModeViewHolder(View itemView) {
        super(itemView);
        
        ButterKnife.bind(this, itemView);
    }
}
