/*
 * Recycler adapter for a list that mixes CropBox entries with other objects. A CropBox row draws a
 * scaled preview of its first four records as colored tiles labeled 3 to 6, while any other item
 * shows the add view. One box at a time is marked selected by id: setSelectedBoxId changes the
 * selection and refreshes rows, and getSelectedBox looks the box up again. Clicks and long clicks
 * on a row pass its position and item to the listeners held by the base adapter.
 */
package com.hm.live.ui.activity.crop;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import butterknife.BindView;

import com.hm.live.R;
import com.hm.live.ui.activity.CustomModeActivity;
import com.sn.stream.model.SubSourceBoxRecord;

import java.util.List;

import app.base2.BaseRecyclerAdapter;
import app.base2.BaseViewHolder;

import app.util2.DensityUtils;

import app.util3.AppUtils;

public class CropBoxAdapter extends BaseRecyclerAdapter<Object, CropBoxAdapter.ViewHolder> {

    /**
     * Id of the selected box, matched against CropBox.getBoxId. Null means no box is selected.
     */
    String selectedBoxId;
    /**
     * Pixel size of the preview area, converted from 72 × 128 dp. Each record's percent values
     * scale against it.
     */
    float unitWidth;
    float unitHeight;

    public CropBoxAdapter(Context context, List<Object> items) {
        super(context, items);

        unitWidth=DensityUtils.dpToPx(context,72.0F);
        unitHeight=DensityUtils.dpToPx(context,128.0F);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_cropbox;
    }

    /**
     * Returns the CropBox whose id matches selectedBoxId, or null when no id is set or no box in
     * items has it.
     */
    public CropBox getSelectedBox(){
        if (selectedBoxId==null) return null;
        for (Object obj:items){
            if (obj instanceof CropBox){
                CropBox box=(CropBox)obj;
                if (AppUtils.equalsNullSafe(selectedBoxId,box.getBoxId())){
                    return box;
                }
            }
        }
        return null;
    }
    @Override
    public ViewHolder createViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    /**
     * Places one tile inside the preview using fractions of unitWidth and unitHeight, truncated to
     * whole pixels. With unitWidth 144 px, a widthPercent of 0.5 gives 72 px, and a leftPercent of
     * 0.33 gives a 47 px margin (47.52 truncated). An unchecked record's tile is hidden, but its
     * background is still set.
     */
    protected void bindTileText(TextView textView,SubSourceBoxRecord record,float unitHeight,float unitWidth,@DrawableRes int bgResId){
        if (!record.isChecked()){
            textView.setVisibility(View.GONE);
        }else {
            textView.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams lp=(FrameLayout.LayoutParams) textView.getLayoutParams();
            if (lp==null){
                lp=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
            }
            lp.height=(int)(unitHeight*record.getHeightPercent());
            lp.width=(int)(unitWidth*record.getWidthPercent());
            lp.setMargins((int)(unitWidth*record.getLeftPercent()),(int)(unitHeight*record.getTopPercent()),0,0);
            textView.setLayoutParams(lp);
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(0,0,0,0);
        }
        textView.setBackgroundResource(bgResId);
    }
    @Override
    public void bindViewHolder(ViewHolder holder, final int position, final Object item) {
        // A CropBox needs at least four records, because indexes 0 to 3 are read unconditionally.
        // BOX_BACKGROUNDS must also have at least four entries.
        if (item instanceof CropBox){
            holder.item.setVisibility(View.VISIBLE);
            holder.add.setVisibility(View.GONE);
            CropBox box=(CropBox)item;
            bindTileText(holder.text1,box.getRecords().get(0),unitHeight,unitWidth, CustomModeActivity.BOX_BACKGROUNDS[0]);
            bindTileText(holder.text2, box.getRecords().get(1), unitHeight, unitWidth, CustomModeActivity.BOX_BACKGROUNDS[1]);
            bindTileText(holder.text3,box.getRecords().get(2),unitHeight,unitWidth,CustomModeActivity.BOX_BACKGROUNDS[2]);
            bindTileText(holder.text4,box.getRecords().get(3),unitHeight,unitWidth,CustomModeActivity.BOX_BACKGROUNDS[3]);
            // Fixed tile labels, one per record slot, no matter what the records hold.
            holder.text1.setText("3");
            holder.text2.setText("4");
            holder.text3.setText("5");
            holder.text4.setText("6");

            holder.selector.setVisibility(View.VISIBLE);
            // The selector is lit only when this box's id matches selectedBoxId.
            holder.selector.setSelected(AppUtils.equalsNullSafe(box.getBoxId(),selectedBoxId));

            if (box.isTagged()) {
                holder.tag.setVisibility(View.VISIBLE);
            }else{
                holder.tag.setVisibility(View.GONE);
            }
        }else{
            holder.tag.setVisibility(View.GONE);
            holder.selector.setVisibility(View.GONE);
            holder.item.setVisibility(View.GONE);
            holder.add.setVisibility(View.VISIBLE);
        }
        // Listeners are set again on every bind and capture this bind's position and item. A long
        // click always returns true, so the event is consumed even without a listener.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener!=null){
                    itemClickListener.onItemClick(v,position,item);
                }
            }
        });
        holder.layout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (itemLongClickListener!=null){
                    itemLongClickListener.onItemSelected(v,position,item);
                }
                return true;
            }
        });
    }

    /**
     * Stores the new selection and refreshes the rows of both the new and the previous box. The
     * position counter counts every item, including non-box ones, so it matches the adapter
     * position. The final notifyDataSetChanged then rebinds all rows as well.
     */
    public void setSelectedBoxId(String boxId){
        String lastBoxId=selectedBoxId==null?null:selectedBoxId;
        this.selectedBoxId=boxId;

        int position=0;
        for (Object obj:items){
            if (obj instanceof CropBox){
                CropBox box=(CropBox)obj;
                if (AppUtils.equalsNullSafe(selectedBoxId,box.getBoxId())){
                    notifyItemChanged(position);
                }else if (lastBoxId!=null &&AppUtils.equalsNullSafe(box.getBoxId(),lastBoxId) ){
                    // deselect last item
                    notifyItemChanged(position);
                }
            }
            position++;
        }
        notifyDataSetChanged();
    }

    static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.item_layout)
        View layout;

        @BindView(R.id.item_add)
        View add;

        @BindView(R.id.item_custom)
        View item;

        @BindView(R.id.item_custom_text1)
        TextView text1;
        @BindView(R.id.item_custom_text2)
        TextView text2;
        @BindView(R.id.item_custom_text3)
        TextView text3;
        @BindView(R.id.item_custom_text4)
        TextView text4;

        @BindView(R.id.item_selector)
        View selector;
        @BindView(R.id.item_custom_tag)
        View tag;
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
