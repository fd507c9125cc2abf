/*
 * Lists Session entries as balance rows. Each row shows the session's ip and url text, a formatted
 * end-time value in the balance view, and a signed, colored amount taken from the start time. A
 * divider sits under every row but the last. Taps anywhere on a row go to the inherited
 * activityListener.
 */
package com.hm.live.ui.adapter;

import app.model.Session;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.hm.live.R;

import java.util.List;

import app.base2.AdapterViewHolder;
import app.base2.BaseListAdapter;

import app.util2.SourceHelper;

public class BalanceListAdapter extends BaseListAdapter<Session, BalanceListAdapter.ViewHolder> {
    
	public BalanceListAdapter(Context context, List<Session> items) {
		super(context, items);
	}

    @Override
    protected int getLayoutId() {
        return R.layout.item_balance_list;
    }

    @Override
    protected ViewHolder createViewHolder(View v) {
        return new ViewHolder(v);
    }

    @Override
    protected void bindViewHolder(ViewHolder holder, final int position, final Session item) {

    	// Divider visibility is set in both branches because holders are reused; with 5 items,
    	// only position 4 hides it.
    	if (position == (getCount() -1) ) {
    		holder.divide.setVisibility(View.GONE);
    	}
    	else {
    		holder.divide.setVisibility(View.VISIBLE);
    	}

            holder.time.setText(item.getIp());
    		holder.desc.setText(item.getUrl());
            holder.balance.setText(SourceHelper.formatCurrency(item.getEndTime() ) );
            // The default is "+" in red; only pay-type charges switch to "-" in dark gray. For
            // example, a pay session shows "-" followed by formatCurrency of its start time.
            String priceText = "+";
            int priceColor = Color.RED;
            if(item.getType() == Session.ChargeType.pay){
                priceText = "-";
                priceColor = Color.DKGRAY;
            }

            holder.amount.setText(priceText + SourceHelper.formatCurrency(item.getStartTime() ) );
            holder.amount.setTextColor(priceColor);
    		// The listener is attached to the whole row layout and captures this bind's position
    		// and item.
    		holder.layout.setOnClickListener(new android.view.View.OnClickListener() {
    			@Override
    			public void onClick(View v) {
    				if (activityListener != null) {
    					activityListener.onItemClick(v, position, item);
    				}	
    			}
    		});
    }

    static class ViewHolder extends AdapterViewHolder {
        @BindView(R.id.item_time)
        TextView time;
        @BindView(R.id.item_desc)
        TextView desc;
        @BindView(R.id.item_balance)
        TextView balance;
        @BindView(R.id.item_amount)
        TextView amount;
        @BindView(R.id.item_layout)
        View layout;
        @BindView(R.id.item_divide)
        View divide;

        public ViewHolder(View convertView) {
            super(convertView);
        }
    }
}
