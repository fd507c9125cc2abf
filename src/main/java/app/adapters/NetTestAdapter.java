/*
 * Shows one row per ServerInfo with its name, a progress view for the server being tested and
 * result icons for the IP and port checks. The progress view appears on the row whose URL equals
 * selectedKey under ClassNames.isEqual, and setSelectedKey rebinds every row so the previous row
 * hides it. A check whose Boolean is null hides its icon; true shows a confirm icon and false a
 * cancel icon.
 */
package app.adapters;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import app.device2.ClassNames;
import app.network.model.ServerInfo;

import app.res.DrawableRes2;
import app.res.LayoutIds;
import app.res.ViewIds;

import ui.BaseListAdapter;
import ui.ItemViewHolder;

public class NetTestAdapter extends BaseListAdapter<ServerInfo, NetTestAdapter.NetTestViewHolder> {

    /**
     * URL of the server under test, compared against ServerInfo.getUrl() for each row.
     */
    String selectedKey;

    public NetTestAdapter(Context context, List<ServerInfo> items) {
        super(context, items);
    }

    @Override
    public int getItemLayoutId() {
        return LayoutIds.sys_settings_item_nettestinfo;
    }

    @Override
    public NetTestViewHolder createViewHolder(View view) {
        return new NetTestViewHolder(view);
    }

    @Override
    public void bindViewHolder(NetTestViewHolder holder, final int position, final ServerInfo item) {
        holder.titleView.setText(item.getName());
        if (ClassNames.isEqual(item.getUrl(), selectedKey)) {
            holder.progressView.setVisibility(View.VISIBLE);
        } else {
            holder.progressView.setVisibility(View.GONE);
        }
        // Icons are tinted with PorterDuff MULTIPLY, using opaque green 0xFF00FF00 for success and
        // opaque red 0xFFFF0000 for failure.
        if (item.getIpOk() != null) {
            holder.resultView.setVisibility(View.VISIBLE);
            if (item.getIpOk()) {
                holder.resultView.setImageResource(DrawableRes2.sys_settings_titlebar_ic_confirm);
                holder.resultView.setColorFilter(0xFF00FF00, PorterDuff.Mode.MULTIPLY);
            } else {
                holder.resultView.setImageResource(DrawableRes2.sys_settings_titlebar_ic_cancel);
                holder.resultView.setColorFilter(0xFFFF0000, PorterDuff.Mode.MULTIPLY);
            }
        } else {
            holder.resultView.setVisibility(View.GONE);
        }
        // A port of -1 hides the port icon even when getPortOk() holds a value.
        if (item.getPort() != -1 && item.getPortOk() != null) {
            holder.result2View.setVisibility(View.VISIBLE);
            if (item.getPortOk()) {
                holder.result2View.setImageResource(DrawableRes2.sys_settings_titlebar_ic_confirm);
                holder.result2View.setColorFilter(0xFF00FF00, PorterDuff.Mode.MULTIPLY);
            } else {
                holder.result2View.setImageResource(DrawableRes2.sys_settings_titlebar_ic_cancel);
                holder.result2View.setColorFilter(0xFFFF0000, PorterDuff.Mode.MULTIPLY);
            }
        } else {
            holder.result2View.setVisibility(View.GONE);
        }
    }

    public void setSelectedKey(String selectedKey) {
        this.selectedKey = selectedKey;
        notifyDataSetChanged();
    }

    static class NetTestViewHolder extends ItemViewHolder {
        TextView titleView;
        ImageView resultView;
        ImageView result2View;
        View progressView;

        public NetTestViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(ViewIds.item_text);
            resultView = (ImageView) view.findViewById(ViewIds.item_result);
            result2View = (ImageView) view.findViewById(ViewIds.item_result2);
            progressView = view.findViewById(ViewIds.item_progress);
        }

    }
}
