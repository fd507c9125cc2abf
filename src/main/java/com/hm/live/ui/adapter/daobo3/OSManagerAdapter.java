/*
 * Shows a row of overlay records in a RecyclerView followed by one trailing "add" cell, and tracks
 * by record name which records are selected and which title records are expanded. The item list is
 * rebuilt from the record list on construction, in setRecords and in removeRecord, each time with
 * the "ADD" marker appended, so the adapter count is the record count plus one. Binding chooses
 * per-record controls by the record's concrete type and routes clicks to listeners set from
 * outside; the select, expand, update and remove methods change shared state and then redraw the
 * whole list. Subclasses supply only the row layout id, which must hold every view the holder
 * binds.
 */
package com.hm.live.ui.adapter.daobo3;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hm.live.R;
import com.hm.live.mode.GameRecord;
import com.hm.live.mode.PictureRecord;
import com.hm.live.mode.TitleRecord;
import com.hm.live.mode.VoteRecord;
import com.hm.live.ui.adapter.ShowOverlaysAdapter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.stream.OverlayItem;

import app.adapter.OnItemActionListener;
import app.adapter.OnItemSelectListener;

import app.util2.BitmapCache;
import app.util2.DensityUtils;

import account.RecordFactory;

import app.util3.AppUtils;

public abstract class OSManagerAdapter extends RecyclerView.Adapter<OSManagerAdapter.ViewHolder> {

    /**
     * Backing list passed in by the caller; removeRecord removes from it in place.
     */
    private List<OverlayItem> records;
    /**
     * Display list: the records followed by the "ADD" string. Any entry that is not an OverlayItem
     * is drawn as the add cell.
     */
    private List<Object> items;
    private Context context;
    private OnItemActionListener clickListener;
    private OnItemSelectListener longClickListener;
    /**
     * Names of selected records; drives the image frame's selected state and whether a title
     * record's controls appear.
     */
    private Set<String> selectedIds;
    /**
     * Names of title records in the expanded state, which shows only the end button.
     */
    private Set<String> expandedTitles;
    private ShowOverlaysAdapter.TitleActionListener titleListener;
    private ShowOverlaysAdapter.ItemActionListener gameListener;
    /**
     * Per-name bitmap cache; a name's entry is dropped when its record is updated or removed, so
     * the next bind loads the image again.
     */
    private BitmapCache imageLoader;
    /**
     * Row gap in pixels, computed once from 5 dp.
     */
    int margin;
    /**
     * True for a vertical list, where rows fill the width and wrap their height; false swaps the
     * two.
     */
    boolean vertical;
    public OSManagerAdapter(Context context,List<OverlayItem> records,boolean vertical){
        this.context=context;
        margin= DensityUtils.dp2px(context,5f);
        this.records=records;
        items=new ArrayList<>();
        // notify is false because no observer can be attached yet. selectedIds is still null at
        // this point, which is harmless since refreshItems does not read it.
        refreshItems(false);
        selectedIds=new HashSet<>();
        expandedTitles=new HashSet<>();
        this.vertical=vertical;
        imageLoader=new BitmapCache(context);
    }

    /**
     * Example: three records give four items, the last being "ADD". Pass notify=true whenever the
     * list may already be on screen.
     */
    private void refreshItems(boolean notify){
        items.clear();
        items.addAll(records);
        items.add("ADD");
        if(notify){
            notifyDataSetChanged();
        }
    }

    /**
     * Removing a name that is not selected still redraws every row.
     */
    public void deselect(String os){
        selectedIds.remove(os);
        notifyDataSetChanged();
    }

    public void collapseTitle(String id){
        expandedTitles.remove(id);
        notifyDataSetChanged();
    }

    public void setTitleListener(ShowOverlaysAdapter.TitleActionListener listener){
        titleListener=listener;
    }

    public void setGameListener(ShowOverlaysAdapter.ItemActionListener listener){
        gameListener=listener;
    }

    /**
     * Finds the first displayed record with the same name and copies the new data into that
     * existing object, so the instance held in records stays the same and only its contents
     * change. The cached bitmap is dropped first so the redrawn row reloads it. Returns false for
     * null input or when no name matches.
     */
    public boolean updateRecord(OverlayItem record){
        if(record==null){
            return false;
        }
        for(Object obj:items){
            if(obj instanceof OverlayItem){
                OverlayItem oldRecord= (OverlayItem) obj;
                if(oldRecord!=null && AppUtils.equalsNullSafe(oldRecord.getName(),record.getName())){
                    imageLoader.removeCache(record.getName());
                    oldRecord.copyFrom(record);
                    notifyDataSetChanged();
                    return true;
                }
            }
        }
        return false;
    }

    public void setClickListener(OnItemActionListener listener){
        clickListener=listener;
    }

    /**
     * Positions at or past the end return null instead of throwing.
     */
    public Object getItem(int position){
        if(position<items.size()){
            return items.get(position);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        // Includes the trailing add cell, so an empty record list still shows one row.
        return items.size();
    }

    public void setLongClickListener(OnItemSelectListener listener){
        longClickListener=listener;
    }

    public void select(String os){
        selectedIds.add(os);
        notifyDataSetChanged();
    }

    public void expandTitle(String id){
        expandedTitles.add(id);
        notifyDataSetChanged();
    }

    /**
     * Empties the bitmap cache without redrawing any row.
     */
    public void clearImageCache(){
        imageLoader.clearAll();
    }

    /**
     * Removes the first record whose name equals id, together with its cached bitmap and its
     * selection, then rebuilds items and redraws. The method returns right after removing from the
     * list, so the for-each iterator is never advanced over the modified list. A null id returns
     * false without searching.
     */
    public boolean removeRecord(String id){
        if(id==null){
            return false;
        }
        for(OverlayItem next:records){
            if(next!=null && AppUtils.equalsNullSafe(next.getName(),id)){
                imageLoader.removeCache(id);
                records.remove(next);
                selectedIds.remove(id);
                refreshItems(true);
                return true;
            }
        }
        return false;
    }

    public int getSelectedCount(){
        return selectedIds.size();
    }

    /**
     * Returns the live set rather than a copy; changes made through it alter selection without a
     * redraw.
     */
    public Set<String> getSelectedIds(){
        return selectedIds;
    }

    /**
     * Searches records, not items, so the "ADD" marker is never returned; returns null when no
     * name matches.
     */
    public OverlayItem findRecord(String id){
        for(OverlayItem next:records){
            if(AppUtils.equalsNullSafe(next.getName(),id)){
                return next;
            }
        }
        return null;
    }

    public boolean isSelected(String id){
        return selectedIds.contains(id);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder,final int position) {
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT. A vertical list gets full-width,
        // wrap-height rows with a top gap; a horizontal list gets wrap-width, full-height rows
        // with gaps on both sides. A new params object is made when the view has none yet.
        RecyclerView.LayoutParams p= (RecyclerView.LayoutParams) holder.outLayout.getLayoutParams();
        int w=vertical?-1:-2;
        int h=vertical?-2:-1;
        if(p==null){
            p=new RecyclerView.LayoutParams(w,h);
        }else{
            p.width=w;
            p.height=h;
        }
        if(vertical){
            p.setMargins(0,margin,0,0);
        }else{
            p.setMargins(margin,0,margin,0);
        }
        holder.outLayout.setLayoutParams(p);
        // OverlayItem entries draw as records; anything else, which here is the "ADD" marker,
        // draws as the add cell.
        Object item=getItem(position);
        if(item instanceof OverlayItem){
            holder.addLayout.setVisibility(View.GONE);
            holder.logoLayout.setVisibility(View.VISIBLE);
            final OverlayItem record= (OverlayItem) item;
            if(isSelected(record.getName())){
                holder.imageFrame.setSelected(true);
            }else{
                holder.imageFrame.setSelected(false);
            }
            // The port number shows as a badge only when it is positive; zero or a negative value
            // hides it.
            if(record.getVideoPort()<=0){
                holder.index.setVisibility(View.GONE);
            }else{
                holder.index.setText(record.getVideoPort()+"");
                holder.index.setVisibility(View.VISIBLE);
            }
            // Each bind installs new listeners that capture this position and record, replacing
            // those left by the holder's previous use.
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(clickListener!=null){
                        clickListener.onItemClick(v,position,record);
                    }
                }
            });
            holder.image.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if(longClickListener!=null){
                        longClickListener.onItemSelected(v,position,record);
                    }
                    // Returning true consumes the long press, so a click is not also delivered.
                    return true;
                }
            });
            // Only a non-null bitmap is set here; on null the view keeps whatever image it already
            // has.
            Bitmap head= imageLoader.load(holder.image,record.getName(),record);
            if(head!=null){
                holder.image.setImageBitmap(head);
            }
            // Reset for every record because holders are reused; only GIF or MOV picture records
            // turn the corner badge back on.
            holder.coner.setVisibility(View.GONE);
            // Game and vote records show the action button, with the "_v_" text variant used in
            // the horizontal list; both send the click to gameListener.
            if(record instanceof GameRecord){
                holder.titleView.setVisibility(View.GONE);
                holder.gameView.setVisibility(View.VISIBLE);
                if(!vertical){
                    holder.gameView.setText(R.string.show_os_list_game_btn_v_text);
                }else{
                    holder.gameView.setText(R.string.show_os_list_game_btn_text);
                }
                holder.gameView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(gameListener!=null){
                            gameListener.onItemButtonClick(v,position,record);
                        }
                    }
                });
            }else if(record instanceof VoteRecord){
                holder.titleView.setVisibility(View.GONE);
                holder.gameView.setVisibility(View.VISIBLE);
                if(!vertical){
                    holder.gameView.setText(R.string.show_os_list_vote_btn_v_text);
                }else{
                    holder.gameView.setText(R.string.show_os_list_vote_btn_text);
                }
                holder.gameView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(gameListener!=null){
                            gameListener.onItemButtonClick(v,position,record);
                        }
                    }
                });
            }else if(record instanceof TitleRecord){
                holder.gameView.setVisibility(View.GONE);
                holder.titleView.setVisibility(View.GONE);
                // Title controls appear only for a title that has time info and is selected.
                // Expanded titles show just the end button; the rest show clear and start.
                final TitleRecord title= (TitleRecord) record;
                if(title.getTimeInfo()!=null){
                    if(isSelected(title.getName())){
                        holder.titleView.setVisibility(View.VISIBLE);
                        if(expandedTitles.contains(title.getName())){
                            holder.titleClearBtn.setVisibility(View.GONE);
                            holder.titleStartBtn.setVisibility(View.GONE);
                            holder.titleEndBtn.setVisibility(View.VISIBLE);
                            holder.titleEndBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                        if(titleListener!=null){
                                            titleListener.onEndClick(v,position,title);
                                        }
                                }
                            });
                        }else{
                            holder.titleClearBtn.setVisibility(View.VISIBLE);
                            holder.titleStartBtn.setVisibility(View.VISIBLE);
                            holder.titleEndBtn.setVisibility(View.GONE);
                            holder.titleStartBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if(titleListener!=null){
                                        titleListener.onStartClick(v,position,title);
                                    }
                                }
                            });
                            holder.titleClearBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if(titleListener!=null){
                                        titleListener.onClearClick(v,position,title);
                                    }
                                }
                            });
                        }
                    }
                }
            }else if(record instanceof PictureRecord){
                holder.gameView.setVisibility(View.GONE);
                holder.titleView.setVisibility(View.GONE);
                if(RecordFactory.isGifOrMov(record.getLogoType())){
                    holder.coner.setVisibility(View.VISIBLE);
                    // The badge text is the logo type's string form.
                    holder.conerText.setText(record.getLogoType().toString());
                }
            }else{
                // Other record types show neither the action button nor the title controls.
                holder.gameView.setVisibility(View.GONE);
                holder.titleView.setVisibility(View.GONE);
            }
        }else{
            // Add cell: the record layout is hidden, and the click goes to the same clickListener
            // with the "ADD" marker as the item, so listeners must tell it apart from a record.
            holder.addLayout.setVisibility(View.VISIBLE);
            holder.logoLayout.setVisibility(View.GONE);
            holder.addBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(clickListener!=null){
                        clickListener.onItemClick(v,position,item);
                    }
                }
            });
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without a parent view; the layout must contain every id the holder binds, or
        // binding throws.
        View root= LayoutInflater.from(context).inflate(getItemLayoutId(),null);
        return new ViewHolder(root);
    }

    public abstract int getItemLayoutId();

    /**
     * Stores the given list itself and redraws. Selected and expanded names are kept even if no
     * record carries them any more.
     */
    public void setRecords(List<OverlayItem> records) {
        this.records=records;
        refreshItems(true);
    }

    /**
     * Holds one row's views, filled by ButterKnife.bind in the constructor through the matching
     * binding class.
     */
    static class ViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.item_image)
        ImageView image;
        @BindView(R.id.item_image_frame)
        View imageFrame;
        @BindView(R.id.item_game_view)
        TextView gameView;
        @BindView(R.id.item_title_op_layout)
        View titleView;
        @BindView(R.id.item_title_clear_btn)
        View titleClearBtn;
        @BindView(R.id.item_title_start_btn)
        View titleStartBtn;
        @BindView(R.id.item_title_end_btn)
        View titleEndBtn;
        @BindView(R.id.logo_layout)
        View logoLayout;
        @BindView(R.id.add_overlay_btn)
        View addBtn;
        @BindView(R.id.add_overlay_layout)
        View addLayout;
        @BindView(R.id.item_index)
        TextView index;
        @BindView(R.id.item_coner)
        View coner;
        @BindView(R.id.item_live_text)
        TextView conerText;
        @BindView(R.id.image_layout)
        FrameLayout imageLayout;
        @BindView(R.id.out_layout)
        FrameLayout outLayout;

        public ViewHolder( View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }
}
