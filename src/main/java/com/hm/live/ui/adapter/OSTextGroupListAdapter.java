/*
 * Shows a list of TextInfo entries, each as one line of text styled with that entry's own font,
 * color and alpha. The base list adapter inflates the row from getLayoutId, wraps it through
 * createViewHolder, and then calls bindViewHolder for each position with its item.
 */
package com.hm.live.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.hm.live.R;
import com.hm.live.mode.os.TextInfo;

import java.util.List;

import app.base2.AdapterViewHolder;
import app.base2.BaseListAdapter;

public class OSTextGroupListAdapter extends BaseListAdapter<TextInfo, OSTextGroupListAdapter.ViewHolder> {
    public OSTextGroupListAdapter(Context context, List<TextInfo> items) {
        super(context, items);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_os_textgroup_list;
    }

    @Override
    protected ViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected void bindViewHolder(ViewHolder holder, int position, final TextInfo item) {
        // Text, typeface, color and alpha are all set on every bind, so a recycled row never keeps
        // the previous entry's style. The typeface is resolved through the adapter's context.
        holder.text.setText(item.getText());
        holder.text.setTypeface(item.getTypeface(context));
        holder.text.setTextColor(item.getColor());
        holder.text.setAlpha(item.getAlpha());
    }

    static class ViewHolder extends AdapterViewHolder {
        @BindView(R.id.item_text) TextView text;
        @BindView(R.id.item_layout) LinearLayout layout;

        public ViewHolder(View view) {
            super(view);
        }
    }
}
