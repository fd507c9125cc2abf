package com.hm.live.ui.widgets.woao;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.hm.live.R;

import java.util.List;

import app.base2.BaseRecyclerAdapter;
import app.base2.BaseViewHolder;

import app.page.VideoInfo;

/**
 * Rows show two names joined by " VS " and a time; a row is selected when its game (count, the
 * scheduleId that the score dialog selects) equals selectedId.
 */
public class WOAOGameAdapter extends BaseRecyclerAdapter<VideoInfo, WOAOGameAdapter.ViewHolder> {
    /**
     * -1 means no row is selected, as long as no item reports a count of -1.
     */
    int selectedId = -1;

    public WOAOGameAdapter(Context context, List<VideoInfo> dates) {
        super(context, dates);
    }

    @Override
    public int getLayoutId() {
        return R.layout.woao_item_adapter_game;
    }

    @Override
    public ViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public void bindViewHolder(final ViewHolder holder, int position, final VideoInfo item) {
        holder.text.setText(item.getAddress() + " VS " + item.getCover());
        holder.time.setText(item.getPrice());
        holder.layout.setSelected(selectedId == item.getCount());
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, position, item);
                }
            }
        });
    }

    /**
     * Rebinds every row, since the previously selected row is not tracked.
     */
    public void setSelectedId(int id) {
        this.selectedId = id;
        notifyDataSetChanged();
    }

    static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.item_text)
        TextView text;
        @BindView(R.id.item_time)
        TextView time;
        @BindView(R.id.item_layout)
        View layout;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
