/*
 * Lists InputType entries as single lines of text taken from each entry's getTextRes value. A tap
 * on a row is reported to activityListener along with its position and entry.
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

import app.model3.InputType;

public class InputWifiTypeAdapter extends BaseListAdapter<InputType, InputWifiTypeAdapter.ViewHolder> {

    public InputWifiTypeAdapter(Context context, List<InputType> items) {
        super(context, items);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_text;
    }

    @Override
    protected ViewHolder createViewHolder(View root) {
        return new ViewHolder(root);
    }

    @Override
    protected void bindViewHolder(ViewHolder holder, final int position, final InputType item) {
        // The value goes to TextView.setText, which reads an int argument as a string resource id.
        holder.name.setText(item.getTextRes());

        // The listener captures this bind's position and item. A reused row gets a new listener on
        // its next bind.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activityListener != null) {
                    activityListener.onItemClick(v, position, item);
                }
            }
        });
    }

    static class ViewHolder extends AdapterViewHolder {
        @BindView(R.id.item_layout)
        View layout;
        @BindView(R.id.item_name)
        TextView name;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
