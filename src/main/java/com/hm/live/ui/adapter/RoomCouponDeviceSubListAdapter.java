/*
 * Lists the displays of one package item as title and content rows with no click handling; the
 * device list adapter creates one per row and feeds it that row's displays.
 */
package com.hm.live.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.hm.live.R;

import app.model.PackageInfo;

import java.util.List;

import app.base2.AdapterViewHolder;
import app.base2.BaseListAdapter;

public class RoomCouponDeviceSubListAdapter extends BaseListAdapter<PackageInfo.Display, RoomCouponDeviceSubListAdapter.ViewHolder> {

    public RoomCouponDeviceSubListAdapter(Context context, List<PackageInfo.Display> data) {
        super(context, data);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_room_coupon_device_sub;
    }

    @Override
    protected RoomCouponDeviceSubListAdapter.ViewHolder createViewHolder(View view) {
        return new RoomCouponDeviceSubListAdapter.ViewHolder(view);
    }

    @Override
    protected void bindViewHolder(RoomCouponDeviceSubListAdapter.ViewHolder holder, int position, PackageInfo.Display item) {

        // title and content are read directly as fields of the display, not through getters, and
        // are set on every bind so recycled rows show only the current display.
        holder.name.setText(item.title);
        holder.content.setText(item.content);
    }

    static class ViewHolder extends AdapterViewHolder {

        @BindView(R.id.item_name)
        TextView name;
        @BindView(R.id.item_content)
        TextView content;

        public ViewHolder(View view) {
            super(view);
        }
    }
}
