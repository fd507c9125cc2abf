/*
 * Renders Wi-Fi scan results as settings rows, followed by one extra "add other network" row.
 * setItems copies the given list and appends a marker entry. bindViewHolder draws any item that is
 * not a ScanResult as that add row. setConnectedState replaces the saved-network set and the
 * connected SSID and detail, then rebinds every row, so each bind reads that shared state. Clicks
 * on a row or on its indicator both go to the inherited listener with the bound position and item.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Color;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.device2.ClassNames;
import android.text.TextUtils;
import app.util3.WifiHelper;
import app.res.DrawableRes2;
import app.res.LayoutIds;
import app.res.SettingsStrings;
import app.res.ViewIds;
import ui.BaseListAdapter;
import ui.ItemViewHolder;

public class WifiListAdapter extends BaseListAdapter<Object, WifiListAdapter.ViewHolder> {
    /**
     * Matched against the untrimmed ScanResult.SSID, so entries must use the same raw form the
     * scan reports.
     */
    Set<String> savedSsids =new HashSet<>();
    /**
     * Compared through ClassNames.sameSsid with the trimmed SSID, not the raw one.
     */
    String connectedSsid;
    String connectedDetail;

    public WifiListAdapter(Context context, List<Object> initialItems){
        super(context, initialItems);
    }

    @Override
    public int getItemLayoutId() {
        return LayoutIds.sys_settings_item_wifi;
    }
    @Override
    public void setItems(List<Object> items) {
        // Copying keeps the appended marker out of the caller's list. Three scan results become
        // four rows, and an empty list still yields the single add row.
        List<Object> all =new ArrayList<>();
        all.addAll(items);
        // trailing entry for the "add other network" row
        all.add("OTHER");
        super.setItems(all);
    }
    @Override
    public ViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    /**
     * saveds must not be null, since addAll reads it. Clearing first makes the new set replace the
     * old one rather than merge with it.
     */
    public void setConnectedState(final Set<String> saveds, final String connectedSsid, final String connectedDetail){
        this.connectedSsid = connectedSsid;
        this.connectedDetail = connectedDetail;

        savedSsids.clear();
        savedSsids.addAll(saveds);

        notifyDataSetChanged();
    }

    @Override
    public void bindViewHolder(ViewHolder holder, int position, final Object item) {
        if(item instanceof ScanResult){
            // Rows are recycled, so this branch restores the description visibility that the
            // add-row branch hides.
            holder.descText.setVisibility(View.VISIBLE);
            holder.ssidText.setTextColor(Color.parseColor("#333333"));

            final ScanResult response = (ScanResult) item;

            holder.ssidText.setText(ClassNames.trimSsid(response.SSID));
            // Every saved network shows the indicator. Only the one matching connectedSsid turns
            // blue and gets the connected label.
            if(savedSsids.contains(response.SSID)){
                if(ClassNames.sameSsid(ClassNames.trimSsid(response.SSID) , connectedSsid)){
                    holder.ssidText.setTextColor(Color.BLUE);
                    // With connectedDetail "x" the text becomes the connected label plus " [ x ]".
                    // An empty or null detail leaves the label alone.
                    String descText = context.getString(SettingsStrings.sys_settings_wifi_connected);
                    if(!TextUtils.isEmpty(connectedDetail)){
                        descText += " [ " + connectedDetail + " ]";
                    }
                    holder.descText.setText(descText);
                }else {
                    holder.ssidText.setTextColor(Color.BLACK);
                    holder.descText.setText(SettingsStrings.sys_settings_wifi_save);
                }
                holder.connectedIndicator.setVisibility(View.VISIBLE);
            }else {
                // Unsaved networks are described by security alone, using the same capabilities
                // check that drives the lock icon below.
                holder.ssidText.setTextColor(Color.BLACK);

                if(WifiHelper.isSecured(response.capabilities) ){
                    holder.descText.setText(SettingsStrings.sys_settings_wifi_password);
                }else {
                    holder.descText.setText(SettingsStrings.sys_settings_wifi_unpassword);
                }
                holder.connectedIndicator.setVisibility(View.GONE);
            }

            if(WifiHelper.isSecured(response.capabilities) ){
                holder.lockIcon.setVisibility(View.VISIBLE);
            }else {
                holder.lockIcon.setVisibility(View.GONE);
            }

            // Maps the RSSI onto five buckets, 0 to 4, and each bucket picks one bar drawable; for
            // example, bucket 3 shows the three-bar icon.
            int level = WifiManager.calculateSignalLevel(response.level, 5);
            holder.iconView.setVisibility(View.VISIBLE);
            if(level == 0){
                holder.iconView.setImageResource(DrawableRes2.sys_settings_ic_signal_wifi_0_bar);
            }else if(level == 1){
                holder.iconView.setImageResource(DrawableRes2.sys_settings_ic_signal_wifi_1_bar);
            }else if(level == 2){
                holder.iconView.setImageResource(DrawableRes2.sys_settings_ic_signal_wifi_2_bar);
            }else if(level == 3){
                holder.iconView.setImageResource(DrawableRes2.sys_settings_ic_signal_wifi_3_bar);
            }else if(level ==4){
                holder.iconView.setImageResource(DrawableRes2.sys_settings_ic_signal_wifi_4_bar);
            }
        }else {
            // Any non-ScanResult item, including the "OTHER" marker, lands here. The icon is made
            // INVISIBLE rather than GONE so it still takes its space in the layout.
            holder.ssidText.setTextColor(Color.parseColor("#0000FF"));
            holder.ssidText.setText(SettingsStrings.sys_settings_add_other_wifi);
            holder.connectedIndicator.setVisibility(View.GONE);
            holder.descText.setVisibility(View.GONE);
            holder.lockIcon.setVisibility(View.GONE);
            holder.iconView.setVisibility(View.INVISIBLE);
        }
        // position and item are captured at bind time. Both listeners pass the same arguments, so
        // a handler tells the row from the indicator by the view.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener != null)    {
                    listener.onItemClick(view, position, item);
                }
            }
        });
        holder.connectedIndicator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener != null)    {
                    listener.onItemClick(view, position, item);
                }
            }
        });
    }

    static class ViewHolder extends ItemViewHolder {
        TextView ssidText;
        TextView descText;
        ImageView iconView;
        View lockIcon;
        View itemLayout;
        View connectedIndicator;

        public ViewHolder(View itemView) {
            super(itemView);
            ssidText = (TextView) itemView.findViewById(ViewIds.item_tag);
            descText = (TextView) itemView.findViewById(ViewIds.item_desc);
            iconView = (ImageView) itemView.findViewById(ViewIds.item_icon);
            itemLayout = (View) itemView.findViewById(ViewIds.item_layout);
            connectedIndicator = (View) itemView.findViewById(ViewIds.item_i);
            lockIcon = (View) itemView.findViewById(ViewIds.item_lock);
        }
    }
}
