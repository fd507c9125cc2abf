/*
 * Shows virtual devices in a list, with a button that can be used only for devices that report a
 * camera capability. bindViewHolder fills each row from the VirtualDevice and picks the button
 * label from the map given to setEnabledStates. Clicks on the button and on the whole row both
 * reach the same activityListener callback with the row's position and device. The listener
 * therefore has to tell the two apart by the clicked view.
 */
package com.hm.live.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.base2.AdapterViewHolder;
import app.base2.BaseListAdapter;

import app.util3.HmLogger;

import butterknife.BindView;

import com.hm.live.R;
import com.huawei.dmsdp.devicevirtualization.Capability;
import com.huawei.dmsdp.devicevirtualization.VirtualDevice;

import java.util.AbstractCollection;
import java.util.List;
import java.util.Map;

public class DVListAdapter extends BaseListAdapter<VirtualDevice, DVListAdapter.ViewHolder> {

    /**
     * Maps device ids to whether each one is enabled. Null, or an id missing from the map, counts
     * as not enabled.
     */
    private Map<String, Boolean> enabledStates = null;

    public DVListAdapter(Context context, List<VirtualDevice> devices) {
        super(context, devices);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_dv_list;
    }

    @Override
    protected DVListAdapter.ViewHolder createViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    protected void bindViewHolder(DVListAdapter.ViewHolder holder, final int position, final VirtualDevice device) {
        HmLogger.logDebug("aaaaa", "UPDATE_LIST_SUCCESS setData= ");
        // The listener is read at click time, so a listener set after binding still receives
        // clicks.
        holder.enableBtn.setOnClickListener(v->{
            if(activityListener!=null){
                activityListener.onItemClick(v,position,device);
            }
        });
        if(enabledStates!=null){
            // containsKey is checked first because unboxing the null that get returns for a
            // missing key would throw.
            if(enabledStates.containsKey(device.getDeviceId()) && enabledStates.get(device.getDeviceId())){
                holder.enableBtn.setText(R.string.cancel_enable_dv);
            }else{
                holder.enableBtn.setText(R.string.enable_dv);
            }
        }else{
            holder.enableBtn.setText(R.string.enable_dv);
        }

        AbstractCollection<Capability> set = device.getDeviceCapability();
        StringBuffer sb = new StringBuffer();
        boolean enabled = false;
        // only devices with a camera can be enabled
        if(set!=null){
            for(Capability tp : set){
                if(tp ==Capability.CAMERA){
                    enabled = true;
                }
                // Each capability name gets a trailing ", ", and the last one is trimmed off
                // below.
                sb.append(tp.name()).append(", ");
            }
        }
        String types = sb.toString();
        if(types.endsWith(", ")){
            types = types.substring(0,types.length()-2);
        }else{
            types = "UNKNOWN";
        }
        holder.type.setText(types);
        // Both branches set the state, so a reused row view keeps nothing from an earlier device.
        if(enabled){
            holder.enableBtn.setEnabled(true);
        }else{
            holder.enableBtn.setEnabled(false);
        }
        holder.name.setText(device.getDeviceName());
        // The id label shows the device data stored under the android.cameraid.front key, not the
        // device id.
        String value = device.getData("android.cameraid.front");
        holder.id.setText(value);
        holder.item.setOnClickListener(v->{
            if(activityListener!=null){
                activityListener.onItemClick(v,position, device);
            }
        });
    }

    public void setEnabledStates(Map<String, Boolean> enabledStates) {
        // Only later bindings see the new map; rows already drawn keep their label until they are
        // bound again.
        this.enabledStates = enabledStates;
    }


    static class ViewHolder extends AdapterViewHolder {

        @BindView(R.id.item_name)
        TextView name;

        @BindView(R.id.item_type)
        TextView type;

        @BindView(R.id.item_id)
        TextView id;

        @BindView(R.id.item_enable_btn)
        Button enableBtn;

        @BindView(R.id.item_layout)
        View item;

        public ViewHolder(View item) {
            super(item);
        }
    }
}
