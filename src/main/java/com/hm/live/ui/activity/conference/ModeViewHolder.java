/*
 * Holds five views of one mode list item, looked up by id from the item's root view through Butter
 * Knife after the base holder's constructor has run.
 */
package com.hm.live.ui.activity.conference;

import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hm.live.R;
import com.hm.live.ui.adapter.daobo3.BaseModeViewHolder;

public class ModeViewHolder extends BaseModeViewHolder
{
    @BindView(R.id.item_layout)
    public View layout;
    @BindView(R.id.select_mark)
    public View mark;
    @BindView(R.id.ready_mark)
    public View ready;
    @BindView(R.id.item_live)
    public View living;
    @BindView(R.id.item_ready)
    public View readying;


    public ModeViewHolder(View rootView){
        super(rootView);
        // ButterKnife.bind uses ModeViewHolder_ViewBinding, so every id bound here must exist in
        // rootView.
        ButterKnife.bind(this,rootView);
    }
}
