/*
 * Shows each TextInfo as one row whose sample text is drawn in that entry's own typeface, color
 * and alpha. Every row has the same fixed width. getLayoutId and createViewHolder give the base
 * adapter the row layout and holder type, and bindViewHolder fills one holder for one position.
 */
package com.hm.live.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.hm.live.R;
import com.hm.live.mode.os.TextInfo;

import java.util.List;

import app.base2.AdapterViewHolder;
import app.base2.BaseListAdapter;

import app.util2.DensityUtils;

/**
 * 多文本源字体列表
 */
public class TextGroupSortListAdapter extends BaseListAdapter<TextInfo, TextGroupSortListAdapter.ViewHolder> {
    private int itemWidth;

    public TextGroupSortListAdapter(Context context, List<TextInfo> items) {
        super(context, items);
        // The 320 dp row width is converted to pixels once, using this context's density, and then
        // reused on every bind.
        itemWidth = DensityUtils.dpToPx(context, 320);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_textgroup_sort_list;
    }

    @Override
    protected ViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected void bindViewHolder(ViewHolder holder, int position, TextInfo item) {
        // The MATCH_PARENT width given here is replaced by itemWidth on the next line, so only the
        // WRAP_CONTENT height is kept.
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        params.width = itemWidth;
        holder.layout.setLayoutParams(params);
        holder.text.setText(item.getText());
        // The typeface is resolved again on each bind through the adapter's context, because
        // getTypeface takes the context as its argument.
        holder.text.setTypeface(item.getTypeface(context));
        holder.text.setTextColor(item.getColor());
        holder.text.setAlpha(item.getAlpha());
    }

    static class ViewHolder extends AdapterViewHolder {
        @BindView(R.id.item_text)
        TextView text;
        @BindView(R.id.item_del)
        View cancel;
        @BindView(R.id.item_drag)
        View drag;
        @BindView(R.id.item_layout)
        LinearLayout layout;

        public ViewHolder(View view) {
            super(view);
        }
    }
}
