/*
 * Lists trusted remote devices by name, and each row carries a delete button. bindViewHolder wires
 * both the button and the whole row to activityListener.onItemClick with the same position and
 * device. The listener has to tell the two apart by the view it receives.
 */
package com.hm.live.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.base2.AdapterViewHolder;
import app.base2.BaseListAdapter;

import butterknife.BindView;

import com.hm.live.R;
import com.huawei.dmsdpsdk.devicevirtualization.RemoteDevice;

import java.util.List;

public class DVListTrustAdapter extends BaseListAdapter<RemoteDevice, DVListTrustAdapter.ViewHolder> {


    public DVListTrustAdapter(Context context, List<RemoteDevice> devices) {
        super(context, devices);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_dv_list_trust;
    }

    @Override
    protected ViewHolder createViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    protected void bindViewHolder(ViewHolder holder, final int position, final RemoteDevice device) {
        // The listener is read at click time, so clicks made before one is set do nothing.
        holder.delBtn.setOnClickListener(v->{
            if(activityListener!=null){
                activityListener.onItemClick(v,position,device);
            }
        });
        // The label is set again on each bind, since the button text does not depend on the
        // device.
        holder.delBtn.setText(R.string.delete);
        holder.name.setText(device.getDeviceName());
        holder.item.setOnClickListener(v->{
            if(activityListener!=null){
                activityListener.onItemClick(v,position, device);
            }
        });
    }


    static class ViewHolder extends AdapterViewHolder {

        @BindView(R.id.item_name)
        TextView name;

        @BindView(R.id.item_del_btn)
        Button delBtn;

        @BindView(R.id.item_layout)
        View item;

        public ViewHolder(View item) {
            super(item);
        }
    }
}
