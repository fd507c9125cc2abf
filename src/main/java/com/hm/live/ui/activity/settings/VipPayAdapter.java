/*
 * Shows a list of RoomDetail entries as tappable rows and tracks one selection by string id. The
 * base adapter supplies items, context and itemClickListener. bindViewHolder fills a row, marks it
 * selected when its getPushUrl matches selectedId, and forwards taps to itemClickListener. A row
 * becomes selected only when a caller passes its id to setSelectedId, which rebinds every row.
 */
package com.hm.live.ui.activity.settings;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.hm.live.R;

import app.base2.BaseRecyclerAdapter;
import app.base2.BaseViewHolder;
import app.live.model.RoomDetail;
import app.util2.SourceHelper;
import app.util3.AppUtils;

import java.util.List;

public class VipPayAdapter extends BaseRecyclerAdapter<RoomDetail, VipPayAdapter.ViewHolder> {
    /**
     * Compared against each item's getPushUrl, and null until setSelectedId is called.
     */
    String selectedId;

    public VipPayAdapter(Context context, List<RoomDetail> list) {
        super(context, list);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_adapter_vip_pay;
    }

    public String getSelectedId() {
        return selectedId;
    }

    /**
     * Linear scan that returns the first item whose getPushUrl matches selectedId, or null after
     * the loop finds none.
     */
    public RoomDetail findSelectedItem() {
        for (RoomDetail item : items) {
            if (AppUtils.equalsNullSafe(selectedId, item.getPushUrl())) {
                return item;
            }
        }
        return null;
    }

    @Override
    public ViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public void bindViewHolder(ViewHolder holder, int position, RoomDetail item) {
        holder.name.setText(item.getRoomId());

        // The number from getWidth is concatenated with the day suffix string, so 30 yields "30"
        // followed by the suffix.
        holder.day.setText(item.getWidth() + context.getString(R.string.vip_text_day));
        holder.rebate.setText(SourceHelper.formatCurrency(item.getFps()));
        holder.base.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // When the two values are equal there is nothing to strike through. INVISIBLE rather than
        // GONE keeps the space the view occupies. For example, getHeight 100 and getFps 80 show
        // formatCurrency(100) struck through beside formatCurrency(80).
        if (item.getHeight() == item.getFps()) {
            holder.base.setVisibility(View.INVISIBLE);
        } else {
            holder.base.setVisibility(View.VISIBLE);
            holder.base.setText(SourceHelper.formatCurrency(item.getHeight()));
        }

        // Each branch sets visibility explicitly because holders are recycled and may still carry
        // another item's state.
        if (AppUtils.isBlank(item.getAnchorName())) {
            holder.top.setVisibility(View.GONE);
        } else {
            holder.top.setVisibility(View.VISIBLE);
            holder.top.setText(item.getAnchorName());
        }
        if (AppUtils.isBlank(item.getTitle())) {
            holder.bottom.setVisibility(View.GONE);
        } else {
            holder.bottom.setVisibility(View.VISIBLE);
            holder.bottom.setText(item.getTitle());
        }

        holder.layout.setSelected(AppUtils.equalsNullSafe(selectedId, item.getPushUrl()));
        // position and item are captured at bind time, and a fresh listener replaces the old one
        // on every bind.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != itemClickListener) itemClickListener.onItemClick(v, position, item);
            }
        });
    }

    /**
     * notifyDataSetChanged rebinds all rows, so both the previously selected row and the newly
     * selected row redraw.
     */
    public void setSelectedId(String selectedId) {
        this.selectedId = selectedId;
        notifyDataSetChanged();
    }

    static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.item_top_text) TextView top;
        @BindView(R.id.item_bottom_text) TextView bottom;
        @BindView(R.id.item_out_layout) View layout;
        @BindView(R.id.item_layout) FrameLayout outlayout;

        @BindView(R.id.item_name) TextView name;
        @BindView(R.id.item_day) TextView day;
        @BindView(R.id.item_rebate) TextView rebate;
        @BindView(R.id.item_base) TextView base;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
