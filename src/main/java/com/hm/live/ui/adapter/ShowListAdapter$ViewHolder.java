package com.hm.live.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hm.live.R;
import app.base2.BaseViewHolder;

class ShowListAdapter$ViewHolder extends BaseViewHolder {

    /**
     * SimpleDraweeView lets the adapter set the aspect ratio and load the image by URI.
     */
    @Bind(R.id.item_image)
    SimpleDraweeView imageView;

    @Bind(R.id.item_title)
    TextView title;

    @Bind(R.id.item_state)
    TextView state;

    @Bind(R.id.item_edit_btn)
    View editBtn;

    @Bind(R.id.item_share_btn)
    View shareBtn;

    @Bind(R.id.item_time)
    TextView time;

    /**
     * A TextView because its label switches between record-on and record-pause strings.
     */
    @Bind(R.id.item_record_btn)
    TextView recordBtn;

    @Bind(R.id.item_share_btn_divide)
    View shareBtnDivide;

    @Bind(R.id.item_record_divide)
    View recordBtnDivide;

    @Bind(R.id.play_btn)
    View playBtn;

    @Bind(R.id.item_endtime)
    TextView endTime;

    public ShowListAdapter$ViewHolder(View itemView) {
        super(itemView);
    }
}
