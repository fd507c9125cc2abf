/*
 * Recycler version of the atmosphere list. Each row shows a SoundEffectInfo's name or, for any
 * other object, the "more" string. Taps on the text reach the inherited itemClickListener with the
 * row's position and item.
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
import app.base2.BaseRecyclerAdapter;

public class AtmosphereRecyclerAdapter extends BaseRecyclerAdapter<Object, AtmosphereRecyclerAdapter.ViewHolder>
{
    /**
     * getLayoutId returns whatever this package-private field holds, rather than a constant.
     */
    int layoutRes = R.layout.item_show_atmosphere_recycler;
    public AtmosphereRecyclerAdapter(Context context, List<Object> items)
    {
        super(context, items);
    }

    @Override
    public int getLayoutId() {
        return layoutRes;
    }

    @Override
    public ViewHolder createViewHolder(View v) {
        return new ViewHolder(v);
    }

    @Override
    public void bindViewHolder(final ViewHolder holder, int position, final Object item) {

        // Null and any non-SoundEffectInfo item fall through to the "more" label.
        if (item instanceof SoundEffectInfo)
        {
            SoundEffectInfo info = (SoundEffectInfo)item;
            holder.text.setText(info.getName() );
        }
        else {
            holder.text.setText(R.string.more);
        }

        // The listener is re-set on each bind because holders are recycled. It is skipped while
        // itemClickListener is null.
        holder.text.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, position, item);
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
