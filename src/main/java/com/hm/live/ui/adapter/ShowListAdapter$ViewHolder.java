/*
 * Holds the views of one show card. These are the cover image, title, state label, start and end
 * times, the record, share, edit and play controls, and the dividers beside the record and share
 * buttons. The fields are package-private so the binder in this package can write them.
 */
package com.hm.live.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hm.live.R;
import app.base2.AdapterViewHolder;

class ShowListAdapter$ViewHolder extends AdapterViewHolder {

    @BindView(R.id.item_image)
    SimpleDraweeView imageView;

    @BindView(R.id.item_title)
    TextView title;

    @BindView(R.id.item_state)
    TextView state;

    @BindView(R.id.item_edit_btn)
    View editBtn;

    @BindView(R.id.item_share_btn)
    View shareBtn;

    @BindView(R.id.item_time)
    TextView time;

    @BindView(R.id.item_record_btn)
    TextView recordBtn;

    @BindView(R.id.item_share_btn_divide)
    View shareBtnDivide;

    @BindView(R.id.item_record_divide)
    View recordBtnDivide;

    @BindView(R.id.play_btn)
    View playBtn;

    @BindView(R.id.item_endtime)
    TextView endTime;

    public ShowListAdapter$ViewHolder(View itemView) {
        super(itemView);
    }
}
