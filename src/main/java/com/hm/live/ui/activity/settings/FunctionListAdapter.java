/*
 * Shows purchasable function records as list rows. The base adapter uses item_function_list,
 * createViewHolder wraps each row in a ViewHolder whose fields are bound by id, and bindViewHolder
 * fills name, description, price, expiry and discount from one FunctionRecord. Row taps go to the
 * inherited itemClickListener with the position and the record.
 */
package com.hm.live.ui.activity.settings;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.hm.live.R;
import com.hm.live.mode.func.FunctionRecord;

import java.util.List;

import app.base2.BaseRecyclerAdapter;
import app.base2.BaseViewHolder;

import app.util2.DateTimeUtils;
import app.util2.SourceHelper;

import app.util3.AppUtils;

public class FunctionListAdapter extends BaseRecyclerAdapter<FunctionRecord, FunctionListAdapter.ViewHolder> {

    public FunctionListAdapter(Context context, List<FunctionRecord> items) {
        super(context, items);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_function_list;
    }

    @Override
    public ViewHolder createViewHolder(View root) {
        return new ViewHolder(root);
    }

    @Override
    public void bindViewHolder(final ViewHolder holder, final int position, final FunctionRecord item) {
        holder.desc.setText(item.getDesc());
        holder.name.setText(item.getName());
        // The price reads as the formatted amount from getDuration, a slash, then the unit string
        // of the record's price type.
        holder.price.setText(SourceHelper.formatCurrency(item.getDuration()) + "/" + context.getString(item.getPriceType().getResId()));
        // Only opened functions show the value line, which holds the opened label and the expiry
        // time. Both branches set visibility, so a holder bound again for another record keeps
        // none of the earlier state.
        if (item.getState() == FunctionRecord.FunctionState.Opened) {
            holder.value.setVisibility(View.VISIBLE);
            holder.value.setText(context.getString(R.string.function_state_0) + " " + context.getString(R.string.show_list_endtime_desc, DateTimeUtils.formatDate(item.getExpireTime(), "yyyy-MM-dd HH:mm:ss")));
        } else {
            holder.value.setVisibility(View.GONE);
        }
        // Discount text appears only for non-permanent records with a non-blank extra. Every other
        // record hides it.
        if (!item.isActivePermanent() && !AppUtils.isBlank(item.getExtra())) {
            holder.discount.setText(item.getExtra());
            holder.discount.setVisibility(View.VISIBLE);
        } else {
            holder.discount.setVisibility(View.GONE);
        }
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is read when the tap happens, so one set after binding still
                // receives it. With no listener set, the tap is ignored.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(view, position, item);
                }
            }
        });
    }

    static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.item_layout)
        View layout;
        @BindView(R.id.item_name)
        TextView name;
        @BindView(R.id.item_desc)
        TextView desc;
        @BindView(R.id.item_value)
        TextView value;
        @BindView(R.id.item_price)
        TextView price;
        @BindView(R.id.item_discount)
        TextView discount;

        public ViewHolder(View view) {
            super(view);
        }
    }
}
