/*
 * Holds the select, ready-mark, live and ready views that Line6ViewHolder inherits;
 * ReadyHolder_ViewBinding fills them.
 */
package com.hm.live.ui.activity.daobo6;

import android.view.View;

import butterknife.BindView;

import com.hm.live.R;

import app.base2.AdapterViewHolder;

public class ReadyHolder extends AdapterViewHolder {

    @BindView(R.id.select_mark)
    public View markSelector;
    @BindView(R.id.ready_mark)
    public View readySelector;

    @BindView(R.id.item_live)
    public View living;

    @BindView(R.id.item_ready)
    public View ready;

    public ReadyHolder(View itemView) {
        super(itemView);
    }
}
