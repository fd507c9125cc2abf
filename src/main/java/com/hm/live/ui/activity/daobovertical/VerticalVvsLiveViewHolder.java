/*
 * Adds a refresh button and video filter controls, made of a button, a layout and a check image,
 * to the directed live view holder. The constructor only calls the parent. These fields are filled
 * when ButterKnife binds the instance, which picks VerticalVvsLiveViewHolder_ViewBinding from the
 * runtime class.
 */
package com.hm.live.ui.activity.daobovertical;

import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.hm.live.R;

import com.hm.live.ui.activity.daobo3.DirectedLiveViewHolder3;

public class VerticalVvsLiveViewHolder extends DirectedLiveViewHolder3 {

    @BindView(R.id.refresh_btn)
    public View refreshBtn;

    @BindView(R.id.videofilter_btn)
    public View videoFilterBtn;

    @BindView(R.id.videofilter_layout)
    public View videoFilterLayout;

    @BindView(R.id.videofilter_check)
    public ImageView videoFilterCheck;

    public VerticalVvsLiveViewHolder(View itemView) {
        super(itemView);
    }
}
