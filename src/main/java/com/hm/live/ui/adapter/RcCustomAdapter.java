/*
 * Shows RcType entries in item_rc_custom rows, each with a background drawable and a text label
 * taken from the type's action. bindViewHolder sets no click listeners on the rows.
 */
package com.hm.live.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.hm.live.R;

import java.util.List;

import app.base2.AdapterViewHolder;
import app.base2.BaseListAdapter;

import app.model3.RcType;

public class RcCustomAdapter extends BaseListAdapter<RcType, RcCustomAdapter.ViewHolder> {

    public RcCustomAdapter(Context context, List<RcType> list) {
        super(context, list);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_rc_custom;
    }

    @Override
    protected ViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected void bindViewHolder(ViewHolder holder, final int position, final RcType item) {
        // The drawable is set as the view's background, not as its image content, so getBgRes must
        // return a drawable resource id.
        holder.img.setBackgroundResource(item.getBgRes());
        // setText receives a string resource id from the action, so the label is resolved from
        // resources at bind time.
        holder.desc.setText(item.getAction().getTextRes());
    }

    static class ViewHolder extends AdapterViewHolder {
        @BindView(R.id.item_layout)
        View layout;
        @BindView(R.id.item_img)
        ImageView img;
        @BindView(R.id.item_desc)
        TextView desc;

        public ViewHolder(View view) {
            super(view);
        }
    }

}
