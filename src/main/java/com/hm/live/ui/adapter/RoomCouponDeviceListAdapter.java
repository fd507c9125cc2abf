/*
 * Shows package items as rows, each with a label, an optional description and button, and a nested
 * ListView of the item's displays. Every holder owns its own display list and sub-adapter; binding
 * refills that list in place and hands it back to the sub-adapter. Button taps go to the inherited
 * activity listener with the row position and item.
 */
package com.hm.live.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.hm.live.R;

import app.model.PackageInfo;

import java.util.ArrayList;
import java.util.List;

import app.base2.AdapterViewHolder;
import app.base2.BaseListAdapter;

import app.util2.SourceHelper;

public class RoomCouponDeviceListAdapter extends BaseListAdapter<PackageInfo.PackageItem, RoomCouponDeviceListAdapter.ViewHolder> {

    public RoomCouponDeviceListAdapter(Context context, List<PackageInfo.PackageItem> data) {
        super(context, data);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_room_coupon_device;
    }

    @Override
    protected RoomCouponDeviceListAdapter.ViewHolder createViewHolder(View view) {
        return new RoomCouponDeviceListAdapter.ViewHolder(view);
    }

    @Override
    protected void bindViewHolder(RoomCouponDeviceListAdapter.ViewHolder holder, int position, PackageInfo.PackageItem item) {

        holder.name.setText(item.getLabel());
        // Description and button are shown only when SourceHelper.isUnbound reports true for the
        // item; GONE also removes their space from the row.
        int visibility = SourceHelper.isUnbound(item) ? View.VISIBLE : View.GONE;
        holder.desc.setVisibility(visibility);
        holder.btn.setVisibility(visibility);
        // Clearing first drops the displays of whatever item this recycled holder showed before; a
        // null display list leaves the nested list empty.
        holder.subItems.clear();
        if(null != item.getDisplays())holder.subItems.addAll(item.getDisplays());
        holder.subAdapter.setItems(holder.subItems);
        holder.btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null != activityListener)activityListener.onItemClick(v,position,item);
            }
        });
    }

    static class ViewHolder extends AdapterViewHolder {

        @BindView(R.id.item_name)
        TextView name;
        @BindView(R.id.item_desc)
        TextView desc;
        @BindView(R.id.item_btn)
        View btn;
        @BindView(R.id.item_list)
        ListView list;
        List<PackageInfo.Display> subItems = new ArrayList<>();
        RoomCouponDeviceSubListAdapter subAdapter;

        public ViewHolder(View view) {
            super(view);
            // list is used straight after super(view), so the binding must already have filled it
            // in the super constructor, or this line throws a NullPointerException.
            subAdapter = new RoomCouponDeviceSubListAdapter(view.getContext(), subItems);
            list.setAdapter(subAdapter);
        }
    }
}
