/*
 * Shows overlay items as image tiles and keeps two sets of media ids: one for selected items and
 * one for title items whose end button is shown. Every method that changes a set or the list calls
 * notifyDataSetChanged, and bindViewHolder then rebuilds each row from that state. The extra
 * controls depend on the item's runtime type. Game and vote items get a button routed to
 * gameListener, selected title items with time info get start and clear or end buttons routed to
 * titleListener, and picture items whose logo type passes RecordFactory.isGifOrMov get a corner
 * label. Removing or updating an item also calls removeCache for its media id.
 */
package com.hm.live.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.hm.live.R;
import com.hm.live.mode.GameRecord;
import com.hm.live.mode.PictureRecord;
import com.hm.live.mode.TitleRecord;
import com.hm.live.mode.VoteRecord;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import account.RecordFactory;

import app.base2.AdapterViewHolder;
import app.base2.BaseListAdapter;
import app.stream.OverlayItem;
import app.util2.BitmapCache;
import app.util3.AppUtils;

public class ShowOverlaysAdapter extends BaseListAdapter<OverlayItem, ShowOverlaysAdapter.ViewHolder> {

    /**
     * Keyed by media id rather than by position, so a selection stays with its item as rows move;
     * removeItem also drops the id.
     */
    private Set<String> selected = new HashSet<String>();
    /**
     * Media ids of title items that show only the end button; removeItem leaves these ids in
     * place.
     */
    private Set<String> expanded = new HashSet<String>();
    private ItemActionListener gameListener;
    private BitmapCache imageLoader;
    private TitleActionListener titleListener;

    public ShowOverlaysAdapter(Context context, List<OverlayItem> items) {
        super(context, items);
        this.imageLoader = new BitmapCache(context);
    }

    public void setGameListener(ItemActionListener l) {
        this.gameListener = l;
    }

    public void setTitleListener(TitleActionListener l) {
        this.titleListener = l;
    }

    /**
     * Adding an id that is already present changes nothing but still redraws all rows.
     */
    public void selectItem(String id) {
        selected.add(id);
        this.notifyDataSetChanged();
    }

    public void deselectItem(String id) {
        selected.remove(id);
        this.notifyDataSetChanged();
    }

    public boolean isSelected(String id) {
        return selected.contains(id);
    }

    public int getSelectedCount() {
        return selected.size();
    }

    public void expandTitle(String id) {
        expanded.add(id);
        this.notifyDataSetChanged();
    }

    public void collapseTitle(String id) {
        expanded.remove(id);
        this.notifyDataSetChanged();
    }

    public void clearSelection() {
        selected.clear();
        this.notifyDataSetChanged();
    }

    /**
     * Returns the set itself, so changes made by the caller alter what rows show but trigger no
     * redraw.
     */
    public Set<String> getSelected() {
        return selected;
    }

    public void clearImageCache() {
        imageLoader.clearAll();
    }

    /**
     * Matches the first item by media id, drops its cache entry, the item and its selection, then
     * redraws. Removing through the list while iterating works here because the method returns at
     * once, before the iterator is used again. A null id or no match returns false.
     */
    public boolean removeItem(String id) {
        if (id == null) {
            return false;
        }
        Iterator<OverlayItem> it = items.iterator();
        while (it.hasNext()) {
            OverlayItem item = it.next();
            if (item != null && AppUtils.equalsNullSafe(item.getMediaId(), id)) {
                this.imageLoader.removeCache(id);
                items.remove(item);
                selected.remove(id);
                this.notifyDataSetChanged();
                return true;
            }
        }
        return false;
    }

    /**
     * Finds the item with d's media id and copies d into it, so the list keeps the same object;
     * its cache entry is dropped first. For null or no match it returns false and changes nothing.
     */
    public boolean updateItem(OverlayItem d) {
        if (d == null) {
            return false;
        }
        Iterator<OverlayItem> it = items.iterator();
        while (it.hasNext()) {
            OverlayItem item = it.next();
            if (item != null && AppUtils.equalsNullSafe(item.getMediaId(), d.getMediaId())) {
                this.imageLoader.removeCache(d.getMediaId());
                item.copyFrom(d);
                this.notifyDataSetChanged();
                return true;
            }
        }
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_show_overlays;
    }

    @Override
    protected ViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected void bindViewHolder(final ViewHolder holder, final int position, final OverlayItem item) {

        // Selection shows only as the image view's selected state.
        if (this.isSelected(item.getMediaId())) {
            holder.image.setSelected(true);
        } else {
            holder.image.setSelected(false);
        }
        // Listeners are set on every bind so that a reused row view reports its current position
        // and item.
        holder.image.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (activityListener != null) {
                    activityListener.onItemClick(v, position, item);
                }
            }
        });
        // Returning true consumes the long press, so the plain click listener does not fire as
        // well.
        holder.image.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (itemListener != null) {
                    itemListener.onItemSelected(v, position, item);
                }
                return true;
            }
        });
        // When load returns null nothing is set here, and the view keeps whatever image it had.
        Bitmap bitmap = imageLoader.load(holder.image, item.getMediaId(), item);
        if (bitmap != null) {
            holder.image.setImageBitmap(bitmap);
        }
        // Hidden first because a reused row may still show it; only the picture branch turns it
        // back on.
        holder.coner.setVisibility(View.GONE);
        if (item instanceof GameRecord) {
            holder.titleView.setVisibility(View.GONE);
            holder.gameView.setVisibility(View.VISIBLE);
            // Game and vote rows differ only in this label, and both report through gameListener.
            holder.gameView.setText(R.string.show_os_list_game_btn_text);
            holder.gameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (gameListener != null) {
                        gameListener.onItemButtonClick(v, position, item);
                    }
                }
            });
        } else if (item instanceof VoteRecord) {
            holder.titleView.setVisibility(View.GONE);
            holder.gameView.setVisibility(View.VISIBLE);
            holder.gameView.setText(R.string.show_os_list_vote_btn_text);
            holder.gameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (gameListener != null) {
                        gameListener.onItemButtonClick(v, position, item);
                    }
                }
            });
        } else if (item instanceof TitleRecord) {
            // Both panels start hidden; the title controls appear only when the record has time
            // info and is selected.
            holder.gameView.setVisibility(View.GONE);
            holder.titleView.setVisibility(View.GONE);
            final TitleRecord record = (TitleRecord) item;
            if (record.getTimeInfo() != null && this.isSelected(record.getMediaId())) {
                holder.titleView.setVisibility(View.VISIBLE);
                // An expanded title shows only the end button; otherwise clear and start show and
                // end is hidden.
                if (expanded.contains(record.getMediaId())) {
                    holder.titleClearBtn.setVisibility(View.GONE);
                    holder.titleStartBtn.setVisibility(View.GONE);
                    holder.titleEndBtn.setVisibility(View.VISIBLE);
                    holder.titleEndBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (titleListener != null) {
                                titleListener.onEndClick(v, position, record);
                            }
                        }
                    });
                } else {
                    holder.titleClearBtn.setVisibility(View.VISIBLE);
                    holder.titleStartBtn.setVisibility(View.VISIBLE);
                    holder.titleEndBtn.setVisibility(View.GONE);
                    holder.titleStartBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (titleListener != null) {
                                titleListener.onStartClick(v, position, record);
                            }
                        }
                    });
                    holder.titleClearBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (titleListener != null) {
                                titleListener.onClearClick(v, position, record);
                            }
                        }
                    });
                }
            }
        } else if (item instanceof PictureRecord) {
            holder.gameView.setVisibility(View.GONE);
            holder.titleView.setVisibility(View.GONE);
            // The corner label shows the logo type's toString text.
            if (RecordFactory.isGifOrMov(item.getLogoType())) {
                holder.coner.setVisibility(View.VISIBLE);
                holder.conerText.setText(item.getLogoType().toString());
            }
        } else {
            // Any other item type gets neither the button nor the title controls.
            holder.gameView.setVisibility(View.GONE);
            holder.titleView.setVisibility(View.GONE);
        }
    }

    static class ViewHolder extends AdapterViewHolder {
        @BindView(R.id.item_image)
        ImageView image;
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
        @BindView(R.id.item_coner)
        View coner;
        @BindView(R.id.item_live_text)
        TextView conerText;

        public ViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Receives game and vote button clicks with the row position and item.
     */
    public static interface ItemActionListener {
        void onItemButtonClick(View view, int i, OverlayItem d);
    }

    /**
     * Receives the start, end and clear clicks of a selected title row with its position and
     * record.
     */
    public static interface TitleActionListener {
        void onStartClick(View v, int i, TitleRecord image);

        void onEndClick(View v, int i, TitleRecord image);

        void onClearClick(View v, int i, TitleRecord image);
    }
}
