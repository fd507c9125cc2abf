/*
 * Shows each ThirdStream as one row with its URL. Row clicks and cancel clicks both go to the
 * inherited activity listener, and the divider is hidden under the last row.
 */
package com.hm.live.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.hm.live.R;
import com.hm.live.greendao.ThirdStream;

import java.util.List;

import app.base2.AdapterViewHolder;
import app.base2.BaseListAdapter;

public class ShowAddrAdapter extends BaseListAdapter<ThirdStream, ShowAddrAdapter.ViewHolder> {

    public ShowAddrAdapter(Context context, List<ThirdStream> items) {
        super(context, items);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_show_addr;
    }

    @Override
    protected ViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected void bindViewHolder(ViewHolder holder, final int position, final ThirdStream item) {

        holder.text.setText(item.getUrl());

        // The row and the cancel view report through the same onItemClick; only the clicked view
        // that is passed in tells the two apart.
        holder.layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (activityListener != null) {
                    activityListener.onItemClick(v, position, item);
                }
            }
        });
        holder.cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (activityListener != null) {
                    activityListener.onItemClick(v, position, item);
                }
            }
        });
        // The divider is set in both branches because row views can be reused. With five items
        // only position 4 hides it, and a one-item list shows none.
        if (position == getCount() - 1) {
            holder.divide.setVisibility(View.GONE);
        } else {
            holder.divide.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Holds the four row views; the matching binding class fills these fields and clears them.
     */
    static class ViewHolder extends AdapterViewHolder {

        @BindView(R.id.item_text)
        TextView text;
        @BindView(R.id.item_cancel)
        View cancel;
        @BindView(R.id.item_layout)
        View layout;
        @BindView(R.id.item_divide)
        View divide;

        public ViewHolder(View view) {
            super(view);
        }
    }

}
