/*
 * Lists leagues as rows showing each league's name and marks as selected the row whose league id
 * equals selectedId. A row click is passed to the base adapter's itemClickListener with the
 * position and league. Nothing in this class changes the selection on a click, so the caller must
 * call setSelectedId, which redraws every row.
 */
package com.hm.live.ui.widgets.woao;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.hm.live.R;

import java.util.List;

import app.base2.BaseRecyclerAdapter;
import app.base2.BaseViewHolder;

import app.page.League;

public class WOAOLeagueAdapter extends BaseRecyclerAdapter<League, WOAOLeagueAdapter.ViewHolder> {
    /**
     * The value -1 leaves every row unselected, as long as no league has an id of -1.
     */
    int selectedId = -1;

    public WOAOLeagueAdapter(Context context, List<League> dates) {
        super(context, dates);
    }

    @Override
    public int getLayoutId() {
        return R.layout.woao_item_adapter_league;
    }

    public int getSelectedId() {
        return selectedId;
    }

    @Override
    public ViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public void bindViewHolder(final ViewHolder holder, int position, final League item) {

        holder.text.setText(item.getName());
        // Both true and false are set on every bind, so a recycled row cannot keep the highlight
        // from an earlier league.
        holder.layout.setSelected(selectedId == item.getId());
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, position, item);
                }
            }
        });
    }

    public void setSelectedId(int id) {
        this.selectedId = id;
        // The whole list is rebound so that the old row loses its highlight and the new row gains
        // it.
        notifyDataSetChanged();
    }

    static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.item_text)
        TextView text;
        @BindView(R.id.item_layout)
        View layout;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
