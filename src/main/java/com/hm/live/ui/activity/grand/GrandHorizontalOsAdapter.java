/*
 * Feeds a horizontal RecyclerView with overlay records, followed by one trailing "ADD" entry when
 * that is enabled, and binds each row either as an overlay card or as an add button. refreshItems
 * rebuilds the flat items list from records whenever the records or the add flag change, and every
 * row lookup goes through items, so positions include the trailing entry. onBindViewHolder sizes
 * each row from the width mode flags, the margins and the item size. It then picks the controls
 * for each record type and reads selectedIds and finishedIds to decide which title buttons appear.
 * Taps, long presses, right swipes and the per-type buttons go to listener fields with the row's
 * bind-time position, and bitmaps come from a BitmapCache that updateRecord and removeRecord evict
 * by media id.
 */
package com.hm.live.ui.activity.grand;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import app.adapter.OnItemActionListener;
import app.adapter.OnItemSelectListener;
import app.adapter.SwipeTouchListener;
import app.callback.ItemConsumer;
import app.stream.OverlayItem;
import app.util2.BitmapCache;
import app.util2.DensityUtils;
import app.util2.SourceHelper;
import app.util3.AppUtils;

import account.RecordFactory;

public class GrandHorizontalOsAdapter extends RecyclerView.Adapter<GrandHorizontalOsAdapter.ViewHolder> {

    protected BitmapCache         imageLoader;
    /**
     * Media ids of selected records; setSelectedIds replaces the whole set, and it is used to mark
     * the image frame selected and to allow the title controls.
     */
    protected Set<String>         selectedIds;
    /**
     * Media ids whose title has finished; a selected title whose id is in this set shows only the
     * end button.
     */
    protected Set<String>         finishedIds;
    protected Context             context;
    /**
     * The caller's list, stored without copying, so removeRecord edits the caller's list too.
     */
    protected List<OverlayItem> records;
    /**
     * The records plus an optional trailing "ADD" string; the adapter counts and binds this list,
     * so it must be rebuilt through refreshItems after records change.
     */
    protected List<Object>       items;
    protected float               itemWidth;
    /**
     * itemWidth truncated to whole pixels and used as the swipe threshold; setItemSize and
     * limitItemWidth keep it in step with itemWidth.
     */
    int                     itemWidthPx;
    protected float               itemHeight;
    protected OnItemActionListener clickListener;
    protected OnItemSelectListener longClickListener;

    /**
     * refreshItems runs before the sets and the cache exist, which works because it only touches
     * items, records and showAddButton, and field initializers have already set showAddButton to
     * true.
     */
    public GrandHorizontalOsAdapter(Context context, List<OverlayItem> records) {
        this.context = context;
        this.records = records;
        this.items = new ArrayList<>();
        refreshItems(false);
        this.selectedIds = new HashSet<>();
        this.finishedIds = new HashSet<>();
        imageLoader = new BitmapCache(context);
        itemWidth = DensityUtils.getDimension(context, R.dimen.directed_mode_width3);
        itemWidthPx = (int) itemWidth;
        itemHeight = DensityUtils.getDimension(context, R.dimen.directed_mode_height3);
        // Top and bottom margins default to 5 dp while left and right stay 0, so margins are
        // applied on every bind until setMargins passes -1 as left.
        marginTop = DensityUtils.dpToPx(context, 5f);
        marginBottom = DensityUtils.dpToPx(context, 5f);
    }

    /**
     * Called with the bind-time position and the record when the record's image is swiped to the
     * right.
     */
    ItemConsumer

            optionListener;
    int marginLeft;
    int marginRight;
    int marginBottom;
    int marginTop;

    private ShowOverlaysAdapter.TitleActionListener titleListener;
    private ShowOverlaysAdapter.ItemActionListener  gameListener;

    /**
     * Besides adding the trailing "ADD" entry, this flag acts as an edit switch: when it is false,
     * onBindViewHolder hides the game, vote and title controls.
     */
    boolean showAddButton       = true;
    /**
     * Width mode for the row's outer layout; wrapContentWidth is checked first and wins over this
     * when both are true.
     */
    boolean matchParentWidth    = true;
    boolean wrapContentWidth    = false;

    public void setWrapContent(boolean wrap){
        wrapContentWidth = wrap;
        notifyDataSetChanged();
    }

    /**
     * Holds the row's views; ButterKnife.bind in the constructor fills every field before the
     * first bind.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_image)
        ImageView image;
        @BindView(R.id.item_image_frame)
        View      imageFrame;
        @BindView(R.id.item_game_view)
        TextView  gameView;
        @BindView(R.id.item_title_op_layout)
        View titleView;
        @BindView(R.id.item_title_clear_btn)
        View titleClearBtn;
        @BindView(R.id.item_title_start_btn)
        View titleStartBtn;
        @BindView(R.id.item_title_end_btn)
        View titleEndBtn;
        @BindView(R.id.logo_layout)
        View      logoLayout;
        @BindView(R.id.add_overlay_btn)
        View      addBtn;
        @BindView(R.id.add_overlay_layout)
        View      addLayout;
        @BindView(R.id.item_index)
        TextView  index;
        @BindView(R.id.item_coner)
        View      coner;
        @BindView(R.id.item_live_text)
        TextView  conerText;
        @BindView(R.id.image_layout)
        FrameLayout imageLayout;
        @BindView(R.id.out_layout)
        FrameLayout outLayout;




        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this,view);
        }

    }

    /**
     * Copies the records into items in order and appends the "ADD" marker when enabled; false
     * skips the notify, as during construction. Example: two records with the button shown give
     * three items, the last one being "ADD".
     */
    protected void refreshItems(boolean refresh){
        items.clear();
        // addAll stores the same record objects, so a change made to a record through items is
        // also seen through records.
        items.addAll(records);
        if (showAddButton){
            items.add("ADD");
        }
        if (refresh) notifyDataSetChanged();
    }


    /**
     * Finds the first overlay row whose media id equals the update's, copies the update into that
     * existing object and redraws just that row; returns false for null input or when no id
     * matches.
     */
    public boolean updateRecord(OverlayItem update){
        if (update == null) return false;
        for (int i =0;i<items.size();i++){
            Object item = items.get(i);
            if (!(item instanceof OverlayItem)) {
                continue;
            }
            OverlayItem record = (OverlayItem) item;
            if (AppUtils.equalsNullSafe(record.getMediaId(), update.getMediaId())){
                // The cached bitmap is dropped first so that the redraw loads the image again
                // instead of showing the old one.
                imageLoader.removeCache(update.getMediaId());
                record.copyFrom(update);
                notifyItemChanged(i);
                return true;
            }
        }
        return false;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating without a parent means the layout's root gets no layout params from XML;
        // onBindViewHolder builds params wherever it finds none.
        View itemView= LayoutInflater.from(context).inflate(R.layout.item_grand_horizontal_os,null);
        return new ViewHolder(itemView);
    }


    /**
     * Stores the new list itself, then rebuilds items and refreshes every row.
     */
    public void setRecords(List<OverlayItem> records) {
        this.records = records;
        refreshItems(true);
    }

    protected void bindSelection(@NonNull ViewHolder holder, OverlayItem record) {
        if (isSelected(record.getMediaId())) {
            holder.imageFrame.setSelected(true);
        } else {
            holder.imageFrame.setSelected(false);
        }
    }

    /**
     * Copies the ids into the adapter's own set, so later changes to the argument have no effect,
     * and a null argument fails in addAll. All rows are rebound because both the frame highlight
     * and the title controls depend on selection.
     */
    public void setSelectedIds(Set<String> ids) {
        this.selectedIds.clear();
        this.selectedIds.addAll(ids);
        notifyDataSetChanged();
    }

    /**
     * Rebuilds items through refreshItems, so the "ADD" entry is added or dropped here.
     */
    public void setShowAddButton(boolean showAddButton) {
        this.showAddButton = showAddButton;
        refreshItems(true);
    }

    public boolean isSelected(String id) {
        return selectedIds.contains(id);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        final Object item = getItem(position);
        ViewGroup.MarginLayoutParams laggroutParams = (RecyclerView.LayoutParams) holder.outLayout.getLayoutParams();
        // Params are null when the row has none yet; otherwise the existing object is edited in
        // place.
        if (laggroutParams == null){
            // Size modes in order of priority: wrapContentWidth gives wrap by wrap,
            // matchParentWidth gives full width and wrapped height, and neither gives wrapped
            // width with full height.
            if (wrapContentWidth){
                laggroutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }else if (matchParentWidth){
                laggroutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }else {
                laggroutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
        }else {
            if (wrapContentWidth){
                laggroutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                laggroutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }else if (matchParentWidth){
                laggroutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                laggroutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }else {
                laggroutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                laggroutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            }
        }
        // A left margin of -1 turns margin handling off and leaves whatever margins the params
        // already hold. Otherwise overlay rows and the last row get all four margins, and a
        // non-overlay row before the end gets only left and top. Example: with two records and
        // "ADD", rows 0, 1 and 2 all get four margins, since "ADD" is last.
        if (marginLeft != -1){
            if (position != getItemCount() - 1 && !(item instanceof OverlayItem)){
                laggroutParams.setMargins(marginLeft,marginTop,0,0);
            }else {
                laggroutParams.setMargins(marginLeft,marginTop,marginRight,marginBottom);
            }
        }
        holder.outLayout.setLayoutParams(laggroutParams);

        if (item instanceof OverlayItem){
            holder.addLayout.setVisibility(View.GONE);
            holder.logoLayout.setVisibility(View.VISIBLE);

            // The card's width follows itemWidth on every bind, so setItemSize and limitItemWidth
            // take effect; centering is set only when new params are made.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) holder.logoLayout.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new FrameLayout.LayoutParams((int) itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.CENTER;
            } else {
                layoutParams.width = (int) itemWidth;
            }
            holder.logoLayout.setLayoutParams(layoutParams);

            LinearLayout.LayoutParams imageLayoutParams = (LinearLayout.LayoutParams) holder.imageLayout.getLayoutParams();
            if (imageLayoutParams == null) {
                // The 10 dp top gap is set only on newly made params; existing params keep their
                // margins and just get the new height.
                imageLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) itemHeight);
                imageLayoutParams.setMargins(0,DensityUtils.dpToPx(context,10f),0,0);
            } else {
                imageLayoutParams.height = (int) itemHeight;
            }
            holder.imageLayout.setLayoutParams(imageLayoutParams);
            final OverlayItem overlay = (OverlayItem) item;
            // A new swipe detector is made on each bind, so its threshold and callback use this
            // bind's item width, position and record; it is set to react to right swipes only.
            final SwipeTouchListener swipeTouchListener = new SwipeTouchListener();
            swipeTouchListener.setThreshold(itemWidthPx);
            swipeTouchListener.setDirection(SwipeTouchListener.SwipeListener.Direction.right);
            swipeTouchListener.setListener(new SwipeTouchListener.SwipeListener() {
                @Override
                public void onSwipe(Direction direction) {
                    if (optionListener != null){
                        optionListener.accept(position,overlay);
                    }
                }
            });
            holder.image.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // The detector is marked triggered before each event is passed on, and
                    // returning false lets the image still receive its click and long-click
                    // handling.
                    swipeTouchListener.setTriggered(true);
                    swipeTouchListener.onTouch(v,event);
                    return false;
                }
            });
            bindSelection(holder, overlay);
            // Ports of zero or less hide the badge; a port of 3 shows "3".
            if (overlay.getVideoPort()<=0){
                holder.index.setVisibility(View.GONE);
            }else {
                holder.index.setText(overlay.getVideoPort()+"");
                holder.index.setVisibility(View.VISIBLE);
            }
            // The click reports the position captured when the row was bound, together with the
            // record.
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (clickListener != null) {
                        clickListener.onItemClick(view, position, overlay);
                    }
                }
            });
            holder.image.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (longClickListener != null) {
                        longClickListener.onItemSelected(v, position, overlay);
                    }
                    // Returning true consumes the long press, so no click follows it.
                    return true;
                }
            });
            // Only a bitmap that is returned right away and is not recycled is set here; otherwise
            // the view is left to whatever imageLoader.load does with it.
            Bitmap bitmap = imageLoader.load(holder.image, overlay.getMediaId(), overlay);
            if (bitmap != null && !bitmap.isRecycled()) {
                holder.image.setImageBitmap(bitmap);
            }
            // Hidden by default on every bind; only a picture whose logo type is a GIF or movie
            // shows it again.
            holder.coner.setVisibility(View.GONE);
            // The type checks run in this order, so a record matching more than one type gets the
            // first matching branch. Game and vote records show the shared button with their own
            // label, but only while showAddButton is true.
            if (overlay instanceof GameRecord){
                if (!showAddButton){
                    holder.titleView.setVisibility(View.GONE);
                    holder.gameView.setVisibility(View.GONE);
                }else{
                    holder.titleView.setVisibility(View.GONE);
                    holder.gameView.setVisibility(View.VISIBLE);
                    holder.gameView.setText(R.string.show_os_list_game_btn_text);
                    holder.gameView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (gameListener != null) {
                                gameListener.onItemButtonClick(v,position,overlay);
                            }
                        }
                    });
                }
            }else if (overlay instanceof VoteRecord){
                if (!showAddButton){
                    holder.titleView.setVisibility(View.GONE);
                    holder.gameView.setVisibility(View.GONE);
                }else{
                    holder.titleView.setVisibility(View.GONE);
                    holder.gameView.setVisibility(View.VISIBLE);
                    holder.gameView.setText(R.string.show_os_list_vote_btn_text);
                    holder.gameView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (gameListener != null) {
                                gameListener.onItemButtonClick(v,position,overlay);
                            }
                        }
                    });
                }
            }else  if (overlay instanceof TitleRecord){
                if (!showAddButton){
                    holder.titleView.setVisibility(View.GONE);
                    holder.gameView.setVisibility(View.GONE);
                }else{
                    holder.titleView.setVisibility(View.GONE);
                    holder.gameView.setVisibility(View.GONE);
                    // Title controls need a time info, a selected id and the add flag. An id in
                    // finishedIds shows only the end button; otherwise the clear and start buttons
                    // are shown.
                    final TitleRecord titleRecord = (TitleRecord) overlay;
                    if (titleRecord.getTimeInfo() != null && isSelected(titleRecord.getMediaId())){
                        holder.titleView.setVisibility(View.VISIBLE);
                        if (finishedIds.contains(titleRecord.getMediaId())){
                            holder.titleClearBtn.setVisibility(View.GONE);
                            holder.titleStartBtn.setVisibility(View.GONE);
                            holder.titleEndBtn.setVisibility(View.VISIBLE);
                            holder.titleEndBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (titleListener != null){
                                        titleListener.onEndClick(v,position,titleRecord);
                                    }
                                }
                            });
                        }else {
                            holder.titleClearBtn.setVisibility(View.VISIBLE);
                            holder.titleStartBtn.setVisibility(View.VISIBLE);
                            holder.titleEndBtn.setVisibility(View.GONE);
                            holder.titleStartBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (titleListener != null){
                                        titleListener.onStartClick(v,position,titleRecord);
                                    }
                                }
                            });
                            holder.titleClearBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (titleListener != null){
                                        titleListener.onClearClick(v,position,titleRecord);
                                    }
                                }
                            });
                        }
                    }
                }
            }else if (overlay instanceof PictureRecord){
                holder.gameView.setVisibility(View.GONE);
                holder.titleView.setVisibility(View.GONE);
                if (RecordFactory.isGifOrMov(overlay.getLogoType())) {
                    holder.coner.setVisibility(View.VISIBLE);
                    // The corner label shows the logo type in its own text form.
                    holder.conerText.setText(overlay.getLogoType().toString());
                }
            }else {
                holder.gameView.setVisibility(View.GONE);
                holder.titleView.setVisibility(View.GONE);
            }
        }else{
            // The add entry: its button reports the "ADD" string as the item, so click listeners
            // must accept an object that is not a record.
            holder.addLayout.setVisibility(View.VISIBLE);
            holder.logoLayout.setVisibility(View.GONE);
            holder.addBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onItemClick(v, position, item);
                    }
                }
            });
            // Sized to itemWidth like the overlay card, so the add entry lines up with the
            // records.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) holder.addLayout.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new FrameLayout.LayoutParams((int) itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.CENTER;
            } else {
                layoutParams.width = (int) itemWidth;
            }
            holder.addLayout.setLayoutParams(layoutParams);
        }
    }

    /**
     * A left value of -1 disables margin handling in onBindViewHolder; right and bottom apply only
     * to overlay rows and to the last row.
     */
    public void setMargins(int left, int top, int right, int bottom){
        marginLeft = left;
        marginTop = top;
        marginRight = right;
        marginBottom = bottom;
        notifyDataSetChanged();
    }

    public void setMatchParentWidth(boolean matchParentWidth) {
        this.matchParentWidth = matchParentWidth;
        notifyDataSetChanged();
    }

    /**
     * Returns null for positions past the end of items instead of throwing.
     */
    public Object getItem(int position) {
        if (position<items.size()){
            return items.get(position);
        }else {
            return null;
        }

    }

    /**
     * Also resets the swipe threshold, since that threshold is the truncated width.
     */
    public void setItemSize(float w, float h) {
        itemWidth = w;
        itemHeight = h;
        itemWidthPx = (int) w;
        notifyDataSetChanged();
    }

    /**
     * Counts the trailing "ADD" entry too, so the count is one more than the number of records
     * when the button is shown.
     */
    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setOnItemClickListener(OnItemActionListener listener) {
        this.clickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemSelectListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    public void clearImageCache() {
        imageLoader.clearAll();
    }

    /**
     * Removes the first record with the given media id from the caller's list, evicts its bitmap
     * and its selection, then rebuilds items; returns false for null or when nothing matches.
     */
    public boolean removeRecord(String filePath) {
        if (filePath == null) {
            return false;
        }
        Iterator<OverlayItem> iterator = records.iterator();
        while (iterator.hasNext()) {
            OverlayItem record = iterator.next();
            if (record != null && AppUtils.equalsNullSafe(record.getMediaId(), filePath)) {
                imageLoader.removeCache(filePath);
                // The loop returns straight after this, so the iterator is not advanced over the
                // changed list.
                records.remove(record);
                selectedIds.remove(filePath);
                refreshItems(true);
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the live list; edits made to it reach the rows only after setRecords or another
     * rebuild of items.
     */
    public List<OverlayItem> getRecords() {
        return records;
    }

    /**
     * Only shrinks the items. With itemWidth 300, a limit of 200 sets the width to 200 and scales
     * the height from it, while a limit of 400 changes nothing.
     */
    public void limitItemWidth(float w) {
        if (itemWidth > w) {
            itemWidth = w;
            itemWidthPx = (int) w;
            itemHeight = SourceHelper.scaleWidthPx(w);
            notifyDataSetChanged();
        }
    }

}
