/*
 * Single-choice list of SourceRecord rows in which the chosen row is tracked by its tag, held in
 * keyword, rather than by its position. Tapping a row stores that row's tag and redraws, and each
 * bind marks the check of the row whose tag equals keyword. getSelectedItem maps keyword back to a
 * record.
 */
package com.hm.live.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.hm.live.R;

import java.util.List;

import app.base2.BaseRecyclerAdapter;
import app.base2.BaseViewHolder;

import app.util3.AppUtils;

import app.stream.SourceRecord;

public class InputC1ListAdapter extends BaseRecyclerAdapter<SourceRecord, InputC1ListAdapter.ViewHolder> {
    /**
     * Tag of the chosen record; a blank value means nothing is chosen.
     */
    String keyword;

    public InputC1ListAdapter(Context context, List<SourceRecord> items) {
        super(context, items);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_c1_pick_list;
    }

    public SourceRecord getSelectedItem() {
        // A blank keyword returns null without scanning; if several records share the tag, the
        // first in list order is returned.
        if (AppUtils.isBlank(keyword)) {
            return null;
        }

        for (SourceRecord rec : items) {
            if (AppUtils.equalsNullSafe(rec.getTag(), keyword)) {
                return rec;
            }
        }

        return null;
    }

    @Override
    public ViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
        notifyDataSetChanged();
    }

    @Override
    public void bindViewHolder(ViewHolder holder, final int position, final SourceRecord item) {
        holder.name.setText(item.getName2());
        // The check is selected by comparing tags, so the mark follows its record even if the list
        // order changes.
        holder.check.setSelected(AppUtils.equalsNullSafe(keyword, item.getTag()));
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the row that is already chosen sets the same tag again, so a tap can't
                // clear the choice.
                setKeyword(item.getTag());
            }
        });
    }

    static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.item_layout)
        View layout;
        @BindView(R.id.item_name)
        TextView name;
        @BindView(R.id.item_check)
        View check;

        public ViewHolder(View view) {
            super(view);
        }
    }
}
