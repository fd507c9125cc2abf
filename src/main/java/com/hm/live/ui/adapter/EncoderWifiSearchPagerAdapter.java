/*
 * Pages through Wi-Fi scan results, one page per ScanResult, showing a fixed description and the
 * network's SSID. Each bind logs the whole scan result at debug level. The layout, the holder and
 * the binding are supplied through the BasePagerAdapter hooks.
 */
package com.hm.live.ui.adapter;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.hm.live.R;

import java.util.List;

import app.base2.AdapterViewHolder;
import app.base2.BasePagerAdapter;

import app.util3.HmLogger;

public class EncoderWifiSearchPagerAdapter extends BasePagerAdapter<ScanResult, EncoderWifiSearchPagerAdapter.ViewHolder> {

    public EncoderWifiSearchPagerAdapter(Context context, List<ScanResult> datas) {
        super(context, datas);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_page_encoder_wifi_search;
    }

    @Override
    protected EncoderWifiSearchPagerAdapter.ViewHolder createViewHolder(View view) {
        return new EncoderWifiSearchPagerAdapter.ViewHolder(view);
    }

    @Override
    protected void bindViewHolder(EncoderWifiSearchPagerAdapter.ViewHolder holder, int position, ScanResult data) {
        HmLogger.logDebug("Adapter", "setData," + data.toString());
        // Every page gets the same description resource; only the name differs between pages.
        holder.desc.setText(R.string.find_wifi_hbdp);
        holder.name.setText(data.SSID);
    }

    static class ViewHolder extends AdapterViewHolder {

        @BindView(R.id.page_desc)
        TextView desc;
        @BindView(R.id.page_name)
        TextView name;
        @BindView(R.id.page_imageview)
        ImageView image;

        public ViewHolder(View view) {
            super(view);
        }
    }
}
