/*
 * Lists numpad keys with their label and the text of the action each key triggers, and lets
 * callers override a key's action through setCustomDesc. Overrides are stored under the key's pref
 * key, and rows without one show the text of the key's getAction. Row taps send the key to the
 * activity listener.
 */
package com.hm.live.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.base2.AdapterViewHolder;
import app.base2.BaseListAdapter;
import app.model3.HotKey;
import app.model3.NumpadKey;

import butterknife.BindView;

import com.hm.live.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NumPadCustomAdapter extends BaseListAdapter<NumpadKey, NumPadCustomAdapter.ViewHolder> {

    /**
     * Keyed by NumpadKey.getPrefKey, so keys sharing a pref key share one override, and a later
     * setCustomDesc replaces the earlier one.
     */
    Map<String, HotKey> customDescs = new HashMap<>();

    static class ViewHolder extends AdapterViewHolder {

        @BindView(R.id.item_layout)
        View layout;

        @BindView(R.id.item_tag)
        TextView tag;

        @BindView(R.id.item_desc)
        TextView desc;

        public ViewHolder(View view) {
            super(view);
        }
    }

    public NumPadCustomAdapter(Context context, List<NumpadKey> items) {
        super(context, items);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_numpad_custom;
    }

    @Override
    protected ViewHolder createViewHolder(View convertView) {
        return new ViewHolder(convertView);
    }

    public void setCustomDesc(NumpadKey key, HotKey action) {
        customDescs.put(key.getPrefKey(), action);
        notifyDataSetChanged();
    }

    @Override
    protected void bindViewHolder(ViewHolder holder, final int position, final NumpadKey item) {
        holder.tag.setText(item.getLabelRes());
        // defaultAction holds the override from customDescs; when it is null, the text of the
        // key's getAction is shown instead.
        HotKey defaultAction = customDescs.get(item.getPrefKey());
        if (defaultAction == null) {
            holder.desc.setText(item.getAction().getTextRes());
        } else {
            holder.desc.setText(defaultAction.getTextRes());
        }

        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activityListener != null) {
                    activityListener.onItemClick(v, position, item);
                }
            }
        });

    }
}
