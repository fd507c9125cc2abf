/*
 * Scene view holder that adds a mark view with id select_mark, which ButterKnife binds right after
 * the superclass constructor runs.
 */
package com.hm.live.ui.adapter;

import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hm.live.R;
import com.hm.live.ui.adapter.daobo3.SceneViewHolder;

public class ModeViewHolder extends SceneViewHolder {

    @BindView(R.id.select_mark)
    public View mark;

    public ModeViewHolder(View rootView) {
        super(rootView);
        ButterKnife.bind(this, rootView);
    }

}
