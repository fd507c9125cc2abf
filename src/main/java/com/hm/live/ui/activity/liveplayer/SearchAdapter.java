/*
 * List adapter for device search results. Each row shows a name and either an action button or a
 * loading view. loadingId and connectedId set how every row looks, each setter redraws the whole
 * list, and clearSelection resets both. Button taps go to activityListener with the row position
 * and record.
 */
package com.hm.live.ui.activity.liveplayer;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.hm.live.R;

import java.util.List;

import app.base2.AdapterViewHolder;
import app.base2.BaseListAdapter;

import app.device.model.DevRecord;

import app.util3.AppUtils;

public class SearchAdapter extends BaseListAdapter<DevRecord, SearchAdapter.ViewHolder> {
    /**
     * Id of the device shown as connected. Blank means none.
     */
    String connectedId;
    /**
     * Id of the device being connected. While it is non-blank it overrides connectedId for all
     * rows.
     */
    String loadingId;

    public SearchAdapter(Context context, List<DevRecord> data) {
        super(context, data);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_dev_search;
    }

    public void clearSelection() {
        connectedId = null;
        loadingId = null;
        notifyDataSetChanged();
    }

    public String getConnectedId() {
        return connectedId;
    }

    @Override
    protected ViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected void bindViewHolder(ViewHolder holder, final int position, final DevRecord item) {
        holder.name.setText(item.getDevName());
        // Loading wins. While loadingId is set, every button is hidden and only the matching row
        // shows progress. Example: loadingId "A" gives row A a spinner, and every row, A included,
        // an invisible button.
        if (!AppUtils.isBlank(loadingId)) {
            holder.btn.setVisibility(View.INVISIBLE);
            if (AppUtils.equalsNullSafe(loadingId, item.getDevId())) {
                holder.loading.setVisibility(View.VISIBLE);
            } else {
                holder.loading.setVisibility(View.GONE);
            }
        } else {
            holder.loading.setVisibility(View.GONE);
            // With nothing loading and no connected device, every row offers connect. With one
            // connected, only its row shows the selected label, and the others hide the button but
            // keep its space.
            if (AppUtils.isBlank(connectedId)) {
                holder.btn.setVisibility(View.VISIBLE);
                holder.btn.setSelected(false);
                holder.btn.setText(R.string.player_dev_search_btn_connect);
            } else {
                if (AppUtils.equalsNullSafe(connectedId, item.getDevId())) {
                    holder.btn.setVisibility(View.VISIBLE);
                    holder.btn.setText(R.string.player_dev_search_btn_connect_selected);
                    holder.btn.setSelected(true);
                } else {
                    holder.btn.setVisibility(View.INVISIBLE);
                }
            }
        }
        // A new listener is set on each bind, so a recycled holder reports its current position
        // and item.
        holder.btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (activityListener != null) {
                    activityListener.onItemClick(view, position, item);
                }
            }
        });
    }

    public void setConnectedId(String connectedId) {
        this.connectedId = connectedId;
        notifyDataSetChanged();
    }

    public void setLoadingId(String loadingId) {
        this.loadingId = loadingId;
        notifyDataSetChanged();
    }

    static class ViewHolder extends AdapterViewHolder {
        @BindView(R.id.item_name) TextView name;
        @BindView(R.id.item_btn) Button btn;
        @BindView(R.id.loading_progress) View loading;

        public ViewHolder(View arg0) {
            super(arg0);
        }
    }
}
