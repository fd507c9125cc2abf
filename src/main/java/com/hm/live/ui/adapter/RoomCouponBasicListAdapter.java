/*
 * Renders session records as coupon rows: the host goes in the name view, the token in the
 * description view and the duration, formatted as a date and time, in the time view. Rows have no
 * click handling.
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

import app.util2.DateTimeUtils;

public class RoomCouponBasicListAdapter extends BaseListAdapter<app.model.SessionInfo, RoomCouponBasicListAdapter.ViewHolder> {

    public RoomCouponBasicListAdapter(Context context, List<app.model.SessionInfo> data) {
        super(context, data);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_room_coupon_basic;
    }

    @Override
    protected RoomCouponBasicListAdapter.ViewHolder createViewHolder(View view) {
        return new RoomCouponBasicListAdapter.ViewHolder(view);
    }

    @Override
    protected void bindViewHolder(RoomCouponBasicListAdapter.ViewHolder holder, int position, app.model.SessionInfo item) {

        holder.name.setText(item.getHost());
        holder.desc.setText(item.getToken());
        // getDuration is passed to DateTimeUtils.formatDate with a year-month-day
        // hour:minute:second pattern, and the result is inserted into the room_coupon_end_time
        // string through its format arguments.
        holder.time.setText(context.getString(R.string.room_coupon_end_time ,DateTimeUtils.formatDate(item.getDuration(),"yyyy-MM-dd HH:mm:ss")));
    }

    static class ViewHolder extends AdapterViewHolder {

        @BindView(R.id.item_name)
        TextView name;
        @BindView(R.id.item_content)
        TextView desc;
        @BindView(R.id.item_time)
        TextView time;

        public ViewHolder(View view) {
            super(view);
        }
    }
}
