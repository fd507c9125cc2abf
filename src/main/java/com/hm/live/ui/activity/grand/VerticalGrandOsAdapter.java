/*
 * Specializes GrandHorizontalOsAdapter with its own item layout and size rules. When vertical is
 * set, item width and height come from the vertical_live_mode width and height dimensions;
 * otherwise the two dimensions are swapped. limitItemWidth shrinks items to a given width,
 * recomputes the height through SourceHelper, and redraws the list.
 */
package com.hm.live.ui.activity.grand;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.stream.OverlayItem;
import app.util2.DensityUtils;
import app.util2.SourceHelper;

import com.hm.live.R;

import java.util.List;

public class VerticalGrandOsAdapter extends GrandHorizontalOsAdapter {
    /**
     * Set in the constructor; chooses the dimension order and which SourceHelper scaling
     * limitItemWidth applies.
     */
    boolean vertical;

    public VerticalGrandOsAdapter(Context context, List<OverlayItem> items,boolean vertical) {
        super(context, items);
        this.vertical = vertical;
        if (vertical) {
            this.itemWidth = DensityUtils.getDimenPixels(context, R.dimen.vertical_live_mode_width);
            this.itemHeight = DensityUtils.getDimenPixels(context, R.dimen.vertical_live_mode_height);
        } else {
            this.itemWidth = DensityUtils.getDimenPixels(context, R.dimen.vertical_live_mode_height);
            this.itemHeight = DensityUtils.getDimenPixels(context, R.dimen.vertical_live_mode_width);
        }
        // Integer pixel copy kept in step with the float itemWidth, truncated toward zero.
        this.itemWidthPx = (int) itemWidth;
        this.marginLeft = -1;
        this.marginTop = -1;
        this.marginRight = -1;
        this.marginBottom = -1;
    }

    @Override
    public GrandHorizontalOsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows come from the vertical item layout regardless of the vertical flag.
        View view = LayoutInflater.from(context).inflate(R.layout.item_grand_vertical_os, null);
        return new ViewHolder(view);
    }

    @Override
    public void limitItemWidth(float width) {
        vertical = vertical;
        // Only shrinks: a width at or above the current itemWidth changes nothing and skips the
        // redraw. E.g. itemWidth 200 and width 150 give itemWidth 150, itemWidthPx 150, and a
        // height scaled from 150.
        if (itemWidth > width) {
            itemWidth = width;
            itemWidthPx = (int) width;
            if (vertical) {
                itemHeight = SourceHelper.scaleHeightPx(width);
            } else {
                itemHeight = SourceHelper.scaleWidthPx(width);
            }
            // Rebinds every item so the new size reaches existing rows.
            notifyDataSetChanged();
        }
    }



}
