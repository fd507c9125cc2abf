/*
 * Binds scanned device records to list rows. Each row shows the device name, its display IP and a
 * work-mode label. A tap forwards the row's position and record to the inherited activityListener
 * when one is set. The layout, the holder and the per-row binding are supplied by overriding the
 * BaseListAdapter hooks.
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

import app.device.model.DevRecord;

public class EncoderScanAdapter extends BaseListAdapter<DevRecord, EncoderScanAdapter.ViewHolder> {

    public EncoderScanAdapter(Context context, List<DevRecord> datas) {
        super(context, datas);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_encoder_scan_list;
    }

    @Override
    protected ViewHolder createViewHolder(View convertView) {
        return new ViewHolder(convertView);
    }

    @Override
    protected void bindViewHolder(ViewHolder holder, final int position, final DevRecord data) {
        holder.text.setText(data.getDevName());
        holder.ip.setText(data.getDisplayIp());
        // The listener is set on every bind; position and data are final so it captures this row's
        // values.
        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activityListener != null) {
                    activityListener.onItemClick(v, position, data);
                }
            }
        });
        // getResId yields a string resource id, so setText(int) shows the resource's text rather
        // than the number.
        holder.mode.setText(data.getWorkMode().getResId());
    }

    static class ViewHolder extends AdapterViewHolder {
        @BindView(R.id.item_layout)
        View item;
        @BindView(R.id.item_ip)
        TextView ip;
        @BindView(R.id.item_text)
        TextView text;
        @BindView(R.id.item_mode)
        TextView mode;

        public ViewHolder(View view) {
            super(view);
        }
    }
}
