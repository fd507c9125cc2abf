/*
 * Wraps one mode preview item and exposes its item layout and four marks as public fields, which
 * the pick dialog shows, hides and selects directly.
 */
package com.hm.live.ui.activity.v88;

import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hm.live.R;
import com.hm.live.ui.adapter.daobo3.VerticalBaseModeViewHolder;

public class VerticalModeReadyViewHolder extends VerticalBaseModeViewHolder {

    @BindView(R.id.item_layout)
    public View layout;
    @BindView(R.id.item_ready)
    public View readying;
    @BindView(R.id.select_mark)
    public View mark;
    @BindView(R.id.ready_mark)
    public View ready;
    @BindView(R.id.item_live)
    public View living;

    public VerticalModeReadyViewHolder(View itemView) {
        super(itemView);
        // Binds the five fields from itemView after the base constructor runs.
        ButterKnife.bind(this,itemView);
    }
}
