/*
 * Shows a list of OsTitleType entries grouped by kind, with a section tag above the first row of
 * each kind and a privilege badge on certain entries. bindViewHolder compares each item's kind
 * with the previous item's, so rows of one kind must sit next to each other in the list for the
 * grouping to show one tag per group. Row clicks are forwarded to activityListener with the
 * position and item.
 */
package com.hm.live.ui.activity.overlay;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import app.base2.AdapterViewHolder;
import app.base2.BaseListAdapter;
import app.live.model.FeatureType;
import app.media2.OsTitleType;
import app.util2.VipHelper;

import com.hm.live.R;
import com.hm.live.ui.mode.VipHolder;

import java.util.List;

public class OverlayTypeAdapter extends BaseListAdapter<OsTitleType, OverlayTypeAdapter.ViewHolder> {
    public OverlayTypeAdapter(Context context, List<OsTitleType> list) {
        super(context, list);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_text_tag_with_vip;
    }

    @Override
    protected ViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected void bindViewHolder(final ViewHolder holder, final int position, final OsTitleType item) {
        // The first row always gets a tag. Later rows get one only when the kind changes: kinds
        // [0, 0, 1] show tags on rows 0 and 2 and hide the tag on row 1.
        if (position == 0) {
            holder.tag.setVisibility(View.VISIBLE);
            setTagText(holder.tag, item);
        } else {
            if (getItem(position - 1).getKind() == item.getKind()) {
                holder.tag.setVisibility(View.GONE);
            } else {
                holder.tag.setVisibility(View.VISIBLE);
                setTagText(holder.tag, item);
            }
        }

        holder.name.setText(item.getTitleRes());

        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks are dropped while no listener is set.
                if(activityListener != null){
                    activityListener.onItemClick(view, position, item);
                }
            }
        });

        // Only these three types show the badge. Every other row hides vipLayout explicitly, so a
        // recycled row does not keep a badge from an earlier item.
        if(item == OsTitleType.pngs || item == OsTitleType.view_pngs || item == OsTitleType.view_verticalpngs) {
            VipHelper.bindPrivilegeBadge(holder.vipHolder, FeatureType.PngsTransition);
        } else {
            holder.vipHolder.vipLayout.setVisibility(View.GONE);
        }
    }

    void setTagText(TextView textView, OsTitleType item) {
        // Kind 0 gets the create label. Any other kind, not only 1, gets the view label.
        if (item.getKind() == 0) {
            textView.setText(R.string.os_create_tag_create);
        } else {
            textView.setText(R.string.os_create_tag_view);
        }
    }

    static class ViewHolder extends AdapterViewHolder {
        @BindView(R.id.item_layout)
        View layout;
        @BindView(R.id.item_tag)
        TextView tag;
        @BindView(R.id.item_name)
        TextView name;

        VipHolder vipHolder;

        public ViewHolder(View itemView) {
            super(itemView);
            // vipHolder is built from layout right after super(itemView), so it sees whatever
            // layout holds at that point.
            vipHolder = new VipHolder(layout);
        }
    }
}
