/*
 * Lists TextKey items by their key text, reusing the item_show_addr row layout. Row clicks and
 * cancel clicks go to the inherited activity listener, and the divider is hidden only under the
 * last row.
 */
package com.hm.live.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.hm.live.R;
import com.hm.live.greendao.TextKey;

import java.util.List;

import app.base2.AdapterViewHolder;
import app.base2.BaseListAdapter;

public class StringListAdapter extends BaseListAdapter<TextKey, StringListAdapter.ViewHolder> {


    public StringListAdapter(Context context, List<TextKey> items) {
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
    protected void bindViewHolder(ViewHolder holder, final int position, final TextKey item) {

        // Only the key is shown; nothing else from the TextKey reaches the row.
        holder.text.setText(item.getKey());

        holder.layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (activityListener != null) {
                    activityListener.onItemClick(v, position, item);
                }
            }
        });
        // Cancel reports the same onItemClick as the row, so the listener must check the passed
        // view to tell them apart.
        holder.cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (activityListener != null) {
                    activityListener.onItemClick(v, position, item);
                }
            }
        });
        // Set in both branches because a reused row may come from the last position. With three
        // items, position 2 hides the divider and positions 0 and 1 show it.
        if (position == getCount() - 1) {
            holder.divide.setVisibility(View.GONE);
        } else {
            holder.divide.setVisibility(View.VISIBLE);
        }
    }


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
