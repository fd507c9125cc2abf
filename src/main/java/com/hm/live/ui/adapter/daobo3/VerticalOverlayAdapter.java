/*
 * Reuses DirectedOsAdapter3's overlay binding for a vertical list. Items take their size from the
 * vertical tile dimension resources and are inflated from a vertical item layout.
 */
package com.hm.live.ui.adapter.daobo3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hm.live.R;

import java.util.List;

import app.stream.OverlayItem;
import app.util2.DensityUtils;
import app.util2.SourceHelper;

public class VerticalOverlayAdapter extends DirectedOsAdapter3 {
    public VerticalOverlayAdapter(Context context, List<OverlayItem> stickerItemBean) {
        super(context, stickerItemBean);
        this.itemWidth = DensityUtils.getDimension(context, R.dimen.vertical_live_mode_width);
        this.itemHeight = DensityUtils.getDimension(context, R.dimen.vertical_live_mode_height);
        this.itemWidthPx = (int) itemWidth;
        // Runs after the superclass constructor, so any margins it set are replaced with -1.
        marginBottom = marginLeft = marginRight = marginTop = -1;
    }

    @Override
    public void setMaxItemWidth(float maxWidth) {
        // Only narrows the items. itemWidthPx keeps the truncated int, and the height follows from
        // the new width through scaleHeightPx.
        if(maxWidth < itemWidth) {
            this.itemWidth = maxWidth;
            this.itemWidthPx = (int) maxWidth;
            itemHeight = SourceHelper.scaleHeightPx(itemWidth);
            notifyDataSetChanged();
        }
    }

    @Override
    public DirectedOsAdapter3.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_directed_live_overlays_vertical, null);
        return new ViewHolder(v);
    }

}
