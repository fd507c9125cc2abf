/*
 * Shows gift ShareInfo items as rows in two modes chosen by showGetTime. In claim mode, each row's
 * status decides between a claim button and a status tag. In history mode, rows show a get-time
 * line instead. bindViewHolder fills title, description and validity text for every row, and the
 * claim button forwards taps to the inherited itemClickListener.
 */
package com.hm.live.ui.activity.settings;

import app.model.ShareInfo;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.hm.live.R;

import java.util.List;

import app.base2.BaseRecyclerAdapter;
import app.base2.BaseViewHolder;

public class GiftListAdapter extends BaseRecyclerAdapter<ShareInfo, GiftListAdapter.ViewHolder> {

    /**
     * False by default, which gives claim mode. setShowGetTime switches to history mode.
     */
    private boolean showGetTime;

    public GiftListAdapter(Context context, List<ShareInfo> items) {
        super(context, items);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_gift_list;
    }

    @Override
    public ViewHolder createViewHolder(View root) {
        return new ViewHolder(root);
    }

    @Override
    public void bindViewHolder(final ViewHolder holder, final int position, final ShareInfo item) {
        holder.title.setText(item.getCover());
        holder.desc.setText(item.getDescription());
        // Validity text depends on the type. Duration rows insert getValidDuration as a string,
        // expireTime rows insert getName, and any other type clears the text so a rebound holder
        // shows nothing stale.
        if (item.getValidityType() == ShareInfo.ValidityType.duration) {
            holder.time.setText(context.getString(R.string.gift_endtime1, "" + item.getValidDuration()));
        } else if (item.getValidityType() == ShareInfo.ValidityType.expireTime) {
            holder.time.setText(context.getString(R.string.gift_endtime2, item.getName()));
        } else {
            holder.time.setText(null);
        }

        // In claim mode only available gifts show the button. The statuses nothing and received,
        // and any other status, hide it and show the tag with gift_btn_text_over, gift_btn_text_ed
        // or gift_btn_text_end respectively.
        if (!showGetTime) {
            if (item.getStatus() == ShareInfo.Status.available) {
                holder.tag.setVisibility(View.GONE);
                holder.btn.setVisibility(View.VISIBLE);
            } else {
                if (item.getStatus() == ShareInfo.Status.nothing) {
                    holder.tag.setVisibility(View.VISIBLE);
                    holder.btn.setVisibility(View.GONE);
                    holder.tag.setText(R.string.gift_btn_text_over);
                } else if (item.getStatus() == ShareInfo.Status.received) {
                    holder.tag.setVisibility(View.VISIBLE);
                    holder.btn.setVisibility(View.GONE);
                    holder.tag.setText(R.string.gift_btn_text_ed);
                } else {
                    holder.tag.setVisibility(View.VISIBLE);
                    holder.btn.setVisibility(View.GONE);
                    holder.tag.setText(R.string.gift_btn_text_end);
                }
            }
            holder.gettime.setVisibility(View.GONE);
        } else {
            // History mode fills the get-time line from getUrl and hides the claim button.
            holder.gettime.setText(context.getString(R.string.gift_get_time, item.getUrl()));
            holder.gettime.setVisibility(View.VISIBLE);
            holder.btn.setVisibility(View.GONE);
            holder.tag.setVisibility(View.VISIBLE);
        }

        holder.btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(view, position, item);
                }
            }
        });
    }

    public void setShowGetTime(boolean showGetTime) {
        this.showGetTime = showGetTime;
        // notifyDataSetChanged rebinds the rows already shown, so they switch mode at once.
        notifyDataSetChanged();
    }

    static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.item_title)
        TextView title;
        @BindView(R.id.item_btn)
        View btn;
        @BindView(R.id.item_tag)
        TextView tag;
        @BindView(R.id.item_desc)
        TextView desc;
        @BindView(R.id.item_time)
        TextView time;
        @BindView(R.id.item_get_time)
        TextView gettime;

        public ViewHolder(View view) {
            super(view);
        }
    }
}
