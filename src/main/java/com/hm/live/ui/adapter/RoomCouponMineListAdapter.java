/*
 * Displays publish records as owned-coupon rows by copying model, ip, serial number, url and a
 * token and name line into the five text views; it adds no click handling.
 */
package com.hm.live.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.hm.live.R;

import java.util.List;

import app.base2.AdapterViewHolder;
import app.base2.BaseListAdapter;

public class RoomCouponMineListAdapter extends BaseListAdapter<app.model.PublishInfo, RoomCouponMineListAdapter.ViewHolder> {

    public RoomCouponMineListAdapter(Context context, List<app.model.PublishInfo> data) {
        super(context, data);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_room_coupon_mine;
    }

    @Override
    protected RoomCouponMineListAdapter.ViewHolder createViewHolder(View view) {
        return new RoomCouponMineListAdapter.ViewHolder(view);
    }

    @Override
    protected void bindViewHolder(ViewHolder holder, int position, app.model.PublishInfo item) {

        holder.title.setText(item.getModel());
        holder.date.setText(item.getIp());
        holder.num.setText(item.getSn());
        // The type line is the room_coupon_mine_all string formatted with the token, then one
        // space and the name; with a null name the text ends in the word null, because string
        // concatenation converts it that way.
        holder.type.setText(context.getString(R.string.room_coupon_mine_all ,item.getToken()) + " " + item.getName());
        holder.desc.setText(item.getUrl());
    }

    static class ViewHolder extends AdapterViewHolder {

        @BindView(R.id.item_title)
        TextView title;
        @BindView(R.id.item_num)
        TextView num;
        @BindView(R.id.item_desc)
        TextView desc;
        @BindView(R.id.item_date)
        TextView date;
        @BindView(R.id.item_type)
        TextView type;

        public ViewHolder(View view) {
            super(view);
        }
    }
}
