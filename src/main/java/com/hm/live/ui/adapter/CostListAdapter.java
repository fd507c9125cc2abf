/*
 * Lists Device records, one row per device, and tags the row whose URL matches this device's id.
 * The device id is read once in the constructor. bindViewHolder then fills the row from the item
 * and masks the IP shown in the code field.
 */
package com.hm.live.ui.adapter;

import app.model.Device;

import app.base2.AdapterViewHolder;
import app.base2.BaseRecyclerAdapter;

import app.util2.DeviceInfo2;

import app.util3.AppUtils;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.hm.live.R;

import java.util.List;

public class CostListAdapter extends BaseRecyclerAdapter<Device, CostListAdapter.ViewHolder> {

    /**
     * Read once at construction; each row compares its item's URL against it, ignoring case.
     */
    String localSn;

    public CostListAdapter(Context context, List<Device> data) {
        super(context, data);
        localSn = DeviceInfo2.getDeviceId(context);
    }



    @Override
    public int getLayoutId() {
        return R.layout.item_cost_list;
    }

    @Override
    public ViewHolder createViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    public void bindViewHolder(ViewHolder holder, int position, Device item) {
        holder.code.setText(AppUtils.maskAccount(item.getIp()));
        holder.title.setText(item.getId());
        holder.desc.setText(item.getModel());
        // A null URL is shown as an empty string inside the formatted cost_desc_sn text.
        String sn =  context.getString(R.string.cost_desc_sn,
                item.getUrl()==null?"":item.getUrl());

        // mark the entry that belongs to this device
        if(AppUtils.equalsIgnoreCaseNullSafe(item.getUrl(),localSn)){
            // Example: with localSn "abc", an item URL of "ABC" still matches, so the local label
            // is appended in parentheses.
            sn +="("+context.getString(R.string.cost_desc_sn_local)+")";
        }
        holder.sn.setText(sn);
        holder.time.setText(item.getName());
    }

    static class ViewHolder extends AdapterViewHolder {

        @BindView(R.id.item_time)
        TextView time;

        @BindView(R.id.item_sn)
        TextView sn;

        @BindView(R.id.item_phone)
        TextView phone;

        @BindView(R.id.item_desc)
        TextView desc;

        @BindView(R.id.item_title)
        TextView title;

        @BindView(R.id.item_code)
        TextView code;

        public ViewHolder(View item) {
            super(item);
        }
    }
}
