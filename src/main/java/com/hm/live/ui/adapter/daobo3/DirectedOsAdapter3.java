/*
 * Feeds a RecyclerView with overlay tiles built from a caller-owned list of OverlayItem, plus an
 * optional trailing "ADD" placeholder that renders as an add button. rebuildDisplayItems mirrors
 * sourceItems into displayItems, and every structural change (setItems, removeItem, setAddEnabled)
 * goes through it. onBindViewHolder then lays out each row according to its item type. Selection
 * and finished state live in two name-keyed sets that bind reads, and each mutator here triggers
 * its own redraw. Taps, long presses, right swipes and per-type buttons are forwarded to listeners
 * set from outside, together with the position captured at bind time.
 */
package com.hm.live.ui.adapter.daobo3;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static app.util3.AppUtils.equalsNullSafe;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hm.live.R;
import com.hm.live.mode.GameRecord;
import com.hm.live.mode.PictureRecord;
import com.hm.live.mode.TitleRecord;
import com.hm.live.mode.VoteRecord;
import com.hm.live.ui.adapter.ShowOverlaysAdapter;

import app.adapter.OnItemActionListener;
import app.adapter.OnItemSelectListener;
import app.adapter.SwipeTouchListener;
import app.callback.ItemConsumer;
import app.stream.OverlayItem;
import app.util2.BitmapCache;
import app.util2.DensityUtils;
import app.util2.SourceHelper;
import account.RecordFactory;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class DirectedOsAdapter3 extends RecyclerView.Adapter<DirectedOsAdapter3.ViewHolder> {

    protected Context context;

    /**
     * The caller's list is kept by reference, not copied. removeItem deletes from it, so the
     * caller sees the removal too.
     */
    protected List<OverlayItem> sourceItems;
    /**
     * Rows as shown: every source item in order, then the "ADD" string when addEnabled is on.
     * Positions passed to listeners index this list.
     */
    protected List<Object> displayItems;

    /**
     * Names of the selected overlays. Bind marks their frame selected and, for titles, may show
     * the title controls.
     */
    protected Set<String> selectedKeys;
    /**
     * Title names marked finished. A selected title whose name is here shows only its end button.
     */
    protected Set<String> finishedKeys;
    protected BitmapCache imageCache;

    /**
     * Tile width in px as a float. itemWidthPx is its truncated int copy, used as the swipe
     * threshold, and every setter that changes the width updates both.
     */
    protected float itemWidth ;
    int itemWidthPx;
    protected float itemHeight ;

    protected OnItemActionListener itemClickListener;
    protected OnItemSelectListener itemLongClickListener;
    private ShowOverlaysAdapter.ItemActionListener gameListener;
    private ShowOverlaysAdapter.TitleActionListener titleListener;
    /**
     * Controls both the placeholder row and whether game, vote and title tiles show their action
     * buttons.
     */
    boolean addEnabled = true;

    /**
     * A marginLeft of -1 turns off margin handling in bind; the default 0 leaves it on. Top and
     * bottom start at 5dp, left and right at 0.
     */
    int marginLeft;
    int marginTop;
    int marginRight;
    int marginBottom;

    /**
     * wrapContent takes priority over matchWidth when bind picks the row's size.
     */
    boolean matchWidth = true;
    boolean wrapContent = false;

    public DirectedOsAdapter3(Context context, List<OverlayItem> items) {
        this.context = context;
        this.sourceItems = items;
        this.displayItems = new ArrayList<>();
        // This runs before the key sets exist, which works because the rebuild only reads
        // sourceItems and addEnabled. No notification is sent during construction.
        rebuildDisplayItems(false);
        this.selectedKeys = new HashSet<>();
        this.finishedKeys = new HashSet<>();

        imageCache = new BitmapCache(context);

        // The default tile size comes from dimension resources. setMaxItemWidth, setItemSize and
        // setItemHeight can override it later.
        itemWidth = DensityUtils.getDimension(context, R.dimen.directed_mode_width3);
        itemWidthPx = (int) itemWidth;
        itemHeight = DensityUtils.getDimension(context, R.dimen.directed_mode_height3);

        marginTop = DensityUtils.dip2px(context, 5);
        marginBottom = DensityUtils.dip2px(context, 5);
    }

    /**
     * Replaces the selection wholesale and redraws every row, since any tile may change state.
     */
    public void replaceSelectedKeys(Set<String> keys) {
        selectedKeys.clear();
        selectedKeys.addAll(keys);
        notifyDataSetChanged();
    }

    ItemConsumer overlayClickListener;
    public void setOverlayClickListener(ItemConsumer overlayClickListener) {
        this.overlayClickListener = overlayClickListener;
    }

    public void setMargins(int left, int top, int right, int bottom) {
        this.marginLeft = left;
        this.marginTop = top;
        this.marginRight = right;
        this.marginBottom = bottom;
        notifyDataSetChanged();
    }
    public static class ViewHolder extends RecyclerView.ViewHolder {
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

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public void setMatchWidth(boolean matchWidth) {
        this.matchWidth = matchWidth;
        notifyDataSetChanged();
    }

    /**
     * This only shrinks. With itemWidth 200, a call with 300 does nothing. A call with 150 sets
     * the width to 150, derives the height from it through SourceHelper.scaleWidthPx, then
     * redraws.
     */
    public void setMaxItemWidth(float width) {
        if (itemWidth > width) {
            itemWidth = width;
            itemWidthPx = (int) itemWidth;
            itemHeight = SourceHelper.scaleWidthPx(width);
            notifyDataSetChanged();
        }
    }

    /**
     * Sets both dimensions directly with no size check, unlike setMaxItemWidth.
     */
    public void setItemSize(float w, float h) {
        itemWidth = w;
        itemHeight = h;
        itemWidthPx = (int) itemWidth;
        notifyDataSetChanged();
    }

    public void setWrapContent(boolean wrapContent) {
        this.wrapContent = wrapContent;
        notifyDataSetChanged();
    }

    /**
     * Rebuilds from scratch, so displayItems never keeps stale or duplicate entries. Pass notify
     * false only when no redraw is wanted yet.
     */
    protected void rebuildDisplayItems(boolean notify) {
        displayItems.clear();
        displayItems.addAll(sourceItems);
        if (addEnabled) {
            // trailing placeholder entry rendered as the "add" button
            displayItems.add("ADD");
        }
        if (notify) {
            notifyDataSetChanged();
        }
    }

    /**
     * Matches by name against displayItems and copies the new data into the existing object, so
     * the caller's list sees it too. The cached bitmap for that name is dropped first so the
     * rebind reloads the image. Only the first match is updated; null input or no match returns
     * false.
     */
    public boolean updateItem(OverlayItem overlay) {
        if (overlay == null) return false;
        int position = 0;
        for (Object item : displayItems) {
            if (item instanceof OverlayItem) {
                OverlayItem sourceItem = (OverlayItem) item;
                if (sourceItem != null && equalsNullSafe(sourceItem.getName(), overlay.getName())) {
                    imageCache.removeCache(overlay.getName());
                    sourceItem.copyFrom(overlay);
                    notifyItemChanged(position);
                    return true;
                }
            }
            // Every entry is counted, the placeholder included, so position stays the adapter
            // position.
            ++position;
        }
        return false;
    }

    public void setItemClickListener(OnItemActionListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Returns null past the end instead of throwing.
     */
    public Object getItem(int position) {
        if (position < displayItems.size()) {
            return displayItems.get(position);
        } else {
            return null;
        }
    }
    @Override
    public int getItemCount() {
        return displayItems.size();
    }

    public void setItemLongClickListener(OnItemSelectListener itemClickListener) {
        this.itemLongClickListener = itemClickListener;
    }

    /**
     * The key is stored even if no row has that name. If a row matches, only that row is redrawn;
     * otherwise the whole list is refreshed.
     */
    public void selectItem(String overlayKey) {
        selectedKeys.add(overlayKey);
        for (int position = 0; position < displayItems.size(); ++position) {
            Object item = displayItems.get(position);
            if (item instanceof OverlayItem) {
                OverlayItem overlay = (OverlayItem) item;
                if (equalsNullSafe(overlayKey, overlay.getName())) {
                    // 找到了
                    notifyItemChanged(position);
                    return;
                }
            }
        }
        // 没有找到
        notifyDataSetChanged();
    }

    /**
     * Mirror of selectItem: it removes the key, then redraws the matching row or, when none
     * matches, the whole list.
     */
    public void deselectItem(String overlayKey) {
        selectedKeys.remove(overlayKey);
        for (int position = 0; position < displayItems.size(); ++position) {
            Object item = displayItems.get(position);
            if (item instanceof OverlayItem) {
                OverlayItem overlay = (OverlayItem) item;
                if (equalsNullSafe(overlayKey, overlay.getName())) {
                    // 找到了
                    notifyItemChanged(position);
                    return;
                }
            }
        }
        // 没有找到
        notifyDataSetChanged();
    }

    /**
     * No lookup finds which row holds the key, so every row is redrawn.
     */
    public void addFinishedKey(String key) {
        finishedKeys.add(key);
        notifyDataSetChanged();
    }

    public void removeFinishedKey(String key) {
        finishedKeys.remove(key);
        notifyDataSetChanged();
    }

    public void clearImageCache(){
        imageCache.clearAll();
    }

    public void clearSelectedKeys() {
        selectedKeys.clear();
        notifyDataSetChanged();
    }

    /**
     * Removes the first item with this name from the caller's list, drops its cached image and its
     * selection, then rebuilds the rows and redraws them all. Returning right after the removal
     * means the iterator is never advanced after the list changed. A null key or an unknown name
     * returns false with nothing changed.
     */
    public boolean removeItem(String key) {
        if (key == null) return false;
        Iterator<OverlayItem> iterator = sourceItems.iterator();
        while (iterator.hasNext()) {
            OverlayItem item = iterator.next();
            if (item != null && equalsNullSafe(item.getName(), key)) {
                imageCache.removeCache(key);
                sourceItems.remove(item);
                selectedKeys.remove(key);
                rebuildDisplayItems(true);
                return true;
            }
        }
        return false;
    }

    public int getSelectedCount() {
        return selectedKeys.size();
    }

    /**
     * The live set is returned, so changes made through it skip the redraw that the adapter's own
     * mutators trigger.
     */
    public Set<String> getSelectedKeys() {
        return selectedKeys;
    }

    /**
     * Searches sourceItems rather than displayItems, so the placeholder is never returned. Returns
     * null when no name matches.
     */
    public OverlayItem findItem(String existOs) {
        for (OverlayItem overlay : sourceItems) {
            if (equalsNullSafe(overlay.getName(), existOs)) {
                return overlay;
            }
        }
        return null;
    }

    public boolean isSelected(String key) {
        return selectedKeys.contains(key);
    }

    @Override
    public void onBindViewHolder(DirectedOsAdapter3.ViewHolder holder, int position) {
        // This may be the "ADD" string rather than an OverlayItem.
        Object item = getItem(position);

        // The params can be null on a first bind, because onCreateViewHolder inflates without a
        // parent. A new object is built in that case; otherwise the existing one is edited in
        // place.
        ViewGroup.MarginLayoutParams lp = (RecyclerView.LayoutParams)holder.outLayout.getLayoutParams();
        if (null == lp) {
            if (wrapContent) {
                lp =  new RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                if (matchWidth) {
                    lp =  new RecyclerView.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                } else {
                    lp =  new RecyclerView.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                }
            }
        } else {
            if (wrapContent) {
                lp.width =  ViewGroup.LayoutParams.WRAP_CONTENT;
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            } else {
                if (matchWidth) {
                    lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                } else {
                    lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                }
            }
        }
        // Right and bottom margins are dropped only for a non-overlay row that is not last. The
        // trailing placeholder and every overlay row get all four.
        if (marginLeft != -1) {
            if (position != getItemCount() - 1 && !(item instanceof OverlayItem)) {
                lp.setMargins(marginLeft, marginTop, 0, 0);
            } else {
                lp.setMargins(marginLeft, marginTop, marginRight, marginBottom);
            }
        }
        holder.outLayout.setLayoutParams(lp);
        if (item instanceof OverlayItem) {
            OverlayItem overlay = (OverlayItem) item;
            // Rows are recycled, so each bind sets both the add and logo layouts to visible or
            // gone explicitly.
            holder.addLayout.setVisibility(GONE);
            holder.logoLayout.setVisibility(VISIBLE);
            // The tile width follows itemWidth on every bind, so the size setters take effect
            // after their redraw.
            FrameLayout.LayoutParams itemParams = (FrameLayout.LayoutParams)holder.logoLayout.getLayoutParams();
            if (itemParams == null) {
                itemParams = new FrameLayout.LayoutParams((int) itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                itemParams.gravity = Gravity.CENTER;
            } else {
                itemParams.width = (int) itemWidth;
            }
            holder.logoLayout.setLayoutParams(itemParams);
            LinearLayout.LayoutParams imageParams = (LinearLayout.LayoutParams)holder.imageLayout.getLayoutParams();
            if (imageParams == null) {
                imageParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) itemHeight);
                // The 10dp top gap is set only when the params are created here; existing params
                // keep whatever margin they have.
                imageParams.setMargins(0, DensityUtils.dip2px(context, 10), 0 ,0);
            } else {
                imageParams.height = (int) itemHeight;
            }
            holder.imageLayout.setLayoutParams(imageParams);
            // A fresh swipe listener is made per bind, with the tile width as threshold and
            // rightward direction. When it fires, it reports this tile and its position to
            // overlayClickListener.
            SwipeTouchListener listener = new SwipeTouchListener();
            listener.setThreshold(itemWidthPx);
            listener.setDirection(SwipeTouchListener.SwipeListener.Direction.right);
            listener.setListener(direction -> {
                if (overlayClickListener != null) {
                    overlayClickListener.accept(position, overlay);
                }
            });
            // Touches are forwarded to the swipe listener and left unconsumed by returning false,
            // so the click and long-click listeners below still fire.
            holder.image.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    listener.setTriggered(true);
                    listener.onTouch(v, event);
                    return false;
                }
            });

            updateSelectionState(holder, overlay);
            // A video port of zero or less hides the index badge. Otherwise the number is shown,
            // so port 3 shows "3".
            if (((OverlayItem) item).getVideoPort() <= 0) {
                holder.index.setVisibility(GONE);
            } else {
                holder.index.setText(((OverlayItem) item).getVideoPort() + "");
                holder.index.setVisibility(VISIBLE);
            }
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(v, position, overlay);
                    }
                }
            });
            // Returning true consumes the long press, so no click is delivered after it.
            holder.image.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (itemLongClickListener != null) {
                        itemLongClickListener.onItemSelected(v, position, overlay);
                    }
                    return true;
                }
            });
            // The cache is keyed by overlay name. A null or recycled bitmap leaves the image view
            // as it is.
            Bitmap bitmap = imageCache.load(holder.image, overlay.getName(), overlay);
            if (bitmap != null && !bitmap.isRecycled()) {
                holder.image.setImageBitmap(bitmap);
            }

            // Reset first because only a picture tile of gif or mov type turns it back on, and a
            // recycled row could still show it.
            holder.coner.setVisibility(GONE);
            // Game and vote tiles share gameView with different labels. With addEnabled off,
            // neither their button nor the title controls appear.
            if (overlay instanceof GameRecord) {
                if (!addEnabled) {
                    holder.titleView.setVisibility(GONE);
                    holder.gameView.setVisibility(GONE);
                } else {
                    holder.titleView.setVisibility(GONE);
                    holder.gameView.setVisibility(VISIBLE);
                    holder.gameView.setText(R.string.show_os_list_game_btn_text);
                    holder.gameView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (gameListener != null) {
                                gameListener.onItemButtonClick(v, position, overlay);
                            }
                        }
                    });
                }
            } else if (overlay instanceof VoteRecord) {
                if (!addEnabled) {
                    holder.titleView.setVisibility(GONE);
                    holder.gameView.setVisibility(GONE);
                } else {
                    holder.titleView.setVisibility(GONE);
                    holder.gameView.setVisibility(VISIBLE);
                    holder.gameView.setText(R.string.show_os_list_vote_btn_text);
                    holder.gameView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (gameListener != null) {
                                gameListener.onItemButtonClick(v, position, overlay);
                            }
                        }
                    });
                }
            } else if (overlay instanceof TitleRecord) {
                if (!addEnabled) {
                    holder.titleView.setVisibility(GONE);
                    holder.gameView.setVisibility(GONE);
                } else {
                    holder.gameView.setVisibility(GONE);
                    holder.titleView.setVisibility(GONE);
                    TitleRecord titleRecord = (TitleRecord) overlay;
                    // Title controls appear only for a selected title that has time info.
                    // Otherwise both views stay hidden by the lines above.
                    if (titleRecord.getTimeInfo() != null && isSelected(titleRecord.getName())) {
                        holder.titleView.setVisibility(VISIBLE);
                        // A finished title shows only the end button; an unfinished one shows
                        // start and clear.
                        if (finishedKeys.contains(titleRecord.getName())) {
                            holder.titleClearBtn.setVisibility(GONE);
                            holder.titleStartBtn.setVisibility(GONE);
                            holder.titleEndBtn.setVisibility(VISIBLE);
                            holder.titleEndBtn.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (titleListener != null) {
                                        titleListener.onEndClick(v, position, titleRecord);
                                    }
                                }
                            });
                        } else {
                            holder.titleClearBtn.setVisibility(VISIBLE);
                            holder.titleStartBtn.setVisibility(VISIBLE);
                            holder.titleEndBtn.setVisibility(GONE);

                            holder.titleStartBtn.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (titleListener != null) {
                                        titleListener.onStartClick(v, position, titleRecord);
                                    }
                                }
                            });
                            holder.titleClearBtn.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (titleListener != null) {
                                        titleListener.onClearClick(v, position, titleRecord);
                                    }
                                }
                            });
                        }
                    }
                }
            } else if (overlay instanceof PictureRecord) {
                holder.gameView.setVisibility(GONE);
                holder.titleView.setVisibility(GONE);
                // The badge text is the logo type's string form.
                if (RecordFactory.isGifOrMov(overlay.getLogoType())) {
                    holder.coner.setVisibility(VISIBLE);
                    holder.conerText.setText(overlay.getLogoType().toString());
                }
            } else {
                holder.gameView.setVisibility(GONE);
                holder.titleView.setVisibility(GONE);
            }
        } else {
            // The placeholder row. Its add button passes the "ADD" entry itself to
            // itemClickListener, so listeners can tell it apart from a tile by its type.
            holder.addLayout.setVisibility(VISIBLE);
            holder.logoLayout.setVisibility(GONE);
            holder.addBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(v, position, item);
                    }
                }
            });

            // The placeholder gets the same itemWidth as the overlay tiles.
            FrameLayout.LayoutParams itemParams = (FrameLayout.LayoutParams)holder.addLayout.getLayoutParams();
            if (itemParams == null) {
                itemParams = new FrameLayout.LayoutParams((int) itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                itemParams.gravity = Gravity.CENTER;
            } else {
                itemParams.width = (int) itemWidth;
            }
            holder.addLayout.setLayoutParams(itemParams);
        }
    }

    @Override
    public DirectedOsAdapter3.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, which is why bind must handle missing layout params.
        View view = View.inflate(context, R.layout.item_directed_live_overlays3, null);
        return new DirectedOsAdapter3.ViewHolder(view);
    }

    /**
     * The selected state on imageFrame marks a tile as chosen. It is set either way, so a recycled
     * row loses a stale mark.
     */
    protected void updateSelectionState(ViewHolder holder, OverlayItem overlay) {
        if (isSelected(overlay.getName())) {
            holder.imageFrame.setSelected(true);
        } else {
            holder.imageFrame.setSelected(false);
        }
    }

    /**
     * Swaps to a new caller-owned list. The selection and finished sets are kept, so names carried
     * over from the old list stay selected.
     */
    public void setItems(List<OverlayItem> list) {
        this.sourceItems = list;
        rebuildDisplayItems(true);
    }

    /**
     * Adds or removes the placeholder row and redraws, which also shows or hides the per-type
     * action buttons.
     */
    public void setAddEnabled(boolean addEnabled) {
        this.addEnabled = addEnabled;
        rebuildDisplayItems(true);
    }

    public void setGameListener(ShowOverlaysAdapter.ItemActionListener listener) {
        this.gameListener = listener;
    }

    public void setTitleListener(ShowOverlaysAdapter.TitleActionListener listener) {
        this.titleListener = listener;
    }

    /** Fixed tile height in px (PopSurfaceView2's floating overlay grid); redraws the tiles. */
    public void setItemHeight(int height) {
        // Only the height changes here; itemWidth and itemWidthPx keep their values.
        this.itemHeight = height;
        notifyDataSetChanged();
    }
}
