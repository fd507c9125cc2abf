/*
 * Shows a grid of atmosphere entries. Each cell displays a SoundEffectInfo's name, or the "more"
 * string for any other item. Clicks on the text are passed to the inherited activityListener with
 * the cell's position and item.
 */
package com.hm.live.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.hm.live.R;
import com.hm.live.greendao.SoundEffectInfo;

import java.util.List;

import app.base2.AdapterViewHolder;
import app.base2.BaseListAdapter;

public class AtmospherePopAdapter extends BaseListAdapter<Object, AtmospherePopAdapter.ViewHolder> {

    public AtmospherePopAdapter(Context context, List<Object> items) {
        super(context, items);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_show_atmosphere_pop_grid;
    }

    @Override
    protected ViewHolder createViewHolder(View v) {
        return new ViewHolder(v);
    }

    @Override
    protected void bindViewHolder(ViewHolder holder, final int position, final Object item) {
        // Items are untyped Objects, so this type test picks the label; null and any other object
        // get the "more" label.
        if (item instanceof SoundEffectInfo)
        {
            SoundEffectInfo info = (SoundEffectInfo)item;
            holder.text.setText(info.getName() );
        }
        else {
            holder.text.setText(R.string.more);
        }

        // A new listener is set on every bind because holders are reused. It captures this bind's
        // position and item, and does nothing while no activityListener is set.
        holder.text.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activityListener != null) {
                    activityListener.onItemClick(v, position, item);
                }
            }
        });

    }

    static class ViewHolder extends AdapterViewHolder {
        @BindView(R.id.item_text)
        TextView text;

        public ViewHolder(View convertView) {
            super(convertView);
        }

    }
}
