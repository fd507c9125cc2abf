/*
 * Feeds a RecyclerView with one row per overlay, followed by a trailing add-button row, and tracks
 * which overlays are selected and which titles have ended. The caller's record list is kept by
 * reference and copied into displayItems with an "ADD" marker appended. getItemCount and
 * onBindViewHolder read only displayItems, so list changes reach the screen through setRecords or
 * removeRecord, and updateRecord rewrites an item in place. Selection and ended state are media-id
 * sets that every bind consults, and each mutator redraws the whole list. Taps, long presses,
 * game/vote buttons and title buttons go to caller-set listeners, and each is skipped when its
 * listener is unset.
 */
package com.hm.live.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hm.live.R;
import com.hm.live.mode.GameRecord;
import com.hm.live.mode.PictureRecord;
import com.hm.live.mode.TitleRecord;
import com.hm.live.mode.VoteRecord;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import app.stream.OverlayItem;

import app.adapter.OnItemActionListener;
import app.adapter.OnItemSelectListener;

import app.util2.BitmapCache;

import account.RecordFactory;

import app.util3.AppUtils;

public class DirectedOsAdapter extends RecyclerView.Adapter<DirectedOsAdapter.ViewHolder> {
    private Context context;
    /**
     * The caller's list, held by reference; removeRecord deletes from it directly.
     */
    private List<OverlayItem> records;
    private List<Object> displayItems; // 包含OverlayItem和"ADD"字符串
    private OnItemSelectListener itemLongClickListener;
    private OnItemActionListener itemClickListener;
    private ShowOverlaysAdapter.TitleActionListener titleActionListener;
    private GameActionListener gameActionListener;
    /**
     * Media ids of the selected overlays. getSelectedIds hands out this set itself.
     */
    private Set<String> selectedIds;
    /**
     * Media ids of titles whose row offers only the end button.
     */
    private Set<String> endedTitles;
    /**
     * Read at bind time. When false, game, vote and title rows get no action controls. Changing it
     * does not redraw the list.
     */
    boolean showActions = true;
    /**
     * Bitmap cache keyed by media id. An entry is dropped when its record is updated or removed,
     * so the next bind loads it again.
     */
    private BitmapCache imageLoader;

    public DirectedOsAdapter(Context context, List<OverlayItem> records) {
        this.context = context;
        this.records = records;
        this.displayItems = new ArrayList<>();
        // Built with notify false, so no change notification is sent during construction.
        refreshDisplayItems(false);
        selectedIds = new HashSet<>();
        endedTitles = new HashSet<>();
        this.imageLoader = new BitmapCache(context);
    }

    /**
     * 更新displayItems列表，包含所有记录和一个"ADD"项
     */
    private void refreshDisplayItems(boolean notify) {
        // Rebuilt from scratch, so the ADD marker always stays last. With 3 records the list has 4
        // entries and position 3 is the add row.
        displayItems.clear();
        displayItems.addAll(records);
        displayItems.add("ADD"); // 添加"ADD"标记用于显示添加按钮
        if (notify) {
            notifyDataSetChanged();
        }
    }

    public void unmarkTitleEnded(String id) {
        endedTitles.remove(id);
        notifyDataSetChanged();
    }

    public void setTitleActionListener(ShowOverlaysAdapter.TitleActionListener listener) {
        this.titleActionListener = listener;
    }

    public void setGameActionListener(GameActionListener listener) {
        this.gameActionListener = listener;
    }

    /**
     * Finds the first displayed overlay with the same media id, drops its cached bitmap and copies
     * the new data into that existing object, which is the same object held in records. Returns
     * false for null input or when no id matches.
     */
    public boolean updateRecord(OverlayItem record) {
        if (record == null)
            return false;
        for (Object item : displayItems) {
            if (item instanceof OverlayItem) {
                OverlayItem t = (OverlayItem) item;
                if (t != null && AppUtils.equalsNullSafe(t.getMediaId(), record.getMediaId())) {
                    imageLoader.removeCache(record.getMediaId());
                    t.copyFrom(record);
                    notifyDataSetChanged();
                    return true;
                }
            }
        }
        return false;
    }

    public void setItemClickListener(OnItemActionListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Returns null past the end. onBindViewHolder then renders that position like the add row,
     * because null is not an OverlayItem.
     */
    public Object getItem(int position) {
        if (position < displayItems.size()) {
            return displayItems.get(position);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return displayItems.size();
    }

    public void setItemLongClickListener(OnItemSelectListener listener) {
        this.itemLongClickListener = listener;
    }

    /**
     * Adding an id that is already selected leaves the set unchanged but still redraws.
     */
    public void selectItem(String id) {
        selectedIds.add(id);
        notifyDataSetChanged();
    }

    public void markTitleEnded(String id) {
        endedTitles.add(id);
        notifyDataSetChanged();
    }

    public void clearImageCache() {
        imageLoader.clearAll();
    }

    /**
     * Removes the first record with this media id from the caller's list, together with its cached
     * bitmap and its selection, then rebuilds displayItems and redraws. The method returns right
     * after the removal, so the iterator is never advanced again.
     */
    public boolean removeRecord(String id) {
        if (id == null)
            return false;
        Iterator<OverlayItem> iterator = records.iterator();
        while (iterator.hasNext()) {
            OverlayItem record = iterator.next();
            if (record != null && AppUtils.equalsNullSafe(record.getMediaId(), id)) {
                imageLoader.removeCache(id);
                records.remove(record);
                selectedIds.remove(id);
                refreshDisplayItems(true);
                return true;
            }
        }
        return false;
    }

    public int getSelectedCount() {
        return selectedIds.size();
    }

    /**
     * Returns the live set, not a copy, so a caller that changes it alters the selection without a
     * redraw.
     */
    public Set<String> getSelectedIds() {
        return selectedIds;
    }

    /**
     * Searches records rather than displayItems and returns the first media-id match, or null.
     */
    public OverlayItem findRecord(String id) {
        for (OverlayItem item : records) {
            if (AppUtils.equalsNullSafe(item.getMediaId(), id))
                return item;
        }
        return null;
    }

    public boolean isSelected(String id) {
        return selectedIds.contains(id);
    }

    /**
     * Every branch sets the visibility of the views it uses, and the listeners are attached anew
     * on each bind so they carry this row's position and overlay.
     */
    @Override
    public void onBindViewHolder(DirectedOsAdapter.ViewHolder holder, int position) {
        // 获取当前项
        final Object item = getItem(position);
        
        if (item instanceof OverlayItem) {
            // 显示OverlayItem项
            holder.addLayout.setVisibility(View.GONE);
            holder.logoLayout.setVisibility(View.VISIBLE);
            final OverlayItem overlay = (OverlayItem) item;
            
            if (isSelected(overlay.getMediaId())) {
                holder.imageFrame.setSelected(true);
            } else {
                holder.imageFrame.setSelected(false);
            }
            
            // A video port of 0 or less hides the index badge; port 3, for example, shows the text
            // "3".
            if (overlay.getVideoPort() <= 0) {
                holder.index.setVisibility(View.GONE);
            } else {
                holder.index.setText("" + overlay.getVideoPort());
                holder.index.setVisibility(View.VISIBLE);
            }
            
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(v, position, overlay);
                    }
                }
            });
            
            // Returning true consumes the long press, so the image's click listener does not also
            // fire for it.
            holder.image.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (itemLongClickListener != null) {
                        itemLongClickListener.onItemSelected(v, position, overlay);
                    }
                    return true;
                }
            });
            
            Bitmap bmp = imageLoader.load(holder.image, overlay.getMediaId(), overlay);
            if (bmp != null) {
                holder.image.setImageBitmap(bmp);
            }
            
            // hide by default
            holder.coner.setVisibility(View.GONE);
            
            // Game and vote rows share gameView and gameActionListener and differ only in the
            // button label. With showActions false, both action views are hidden.
            if (overlay instanceof GameRecord) {
                if (!showActions) {
                    holder.titleView.setVisibility(View.GONE);
                    holder.gameView.setVisibility(View.GONE);
                } else {
                    holder.titleView.setVisibility(View.GONE);
                    holder.gameView.setVisibility(View.VISIBLE);
                    holder.gameView.setText(R.string.show_os_list_game_btn_v_text);
                    holder.gameView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (gameActionListener != null) {
                                gameActionListener.onAction(v, position, overlay);
                            }
                        }
                    });
                }
            } else if (overlay instanceof VoteRecord) {
                if (!showActions) {
                    holder.titleView.setVisibility(View.GONE);
                    holder.gameView.setVisibility(View.GONE);
                } else {
                    holder.titleView.setVisibility(View.GONE);
                    holder.gameView.setVisibility(View.VISIBLE);
                    holder.gameView.setText(R.string.show_os_list_vote_btn_v_text);
                    holder.gameView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (gameActionListener != null) {
                                gameActionListener.onAction(v, position, overlay);
                            }
                        }
                    });
                }
            } else if (overlay instanceof TitleRecord) {
                if (!showActions) {
                    holder.titleView.setVisibility(View.GONE);
                    holder.gameView.setVisibility(View.GONE);
                } else {
                    holder.gameView.setVisibility(View.GONE);
                    holder.titleView.setVisibility(View.GONE);
                    final TitleRecord record = (TitleRecord) overlay;
                    // The title controls appear only when actions are shown, the title has time
                    // info and the row is selected. Otherwise both action views stay hidden from
                    // the lines above.
                    if (record.getTimeInfo() != null && isSelected(record.getMediaId())) {
                        holder.titleView.setVisibility(View.VISIBLE);
                        // An ended title offers only the end button; otherwise clear and start are
                        // shown. markTitleEnded and unmarkTitleEnded switch a title between the
                        // two states.
                        if (endedTitles.contains(record.getMediaId())) {
                            holder.titleClearBtn.setVisibility(View.GONE);
                            holder.titleStartBtn.setVisibility(View.GONE);
                            holder.titleEndBtn.setVisibility(View.VISIBLE);
                            holder.titleEndBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (titleActionListener != null) {
                                        titleActionListener.onEndClick(v, position, record);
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
                                    if (titleActionListener != null) {
                                        titleActionListener.onStartClick(v, position, record);
                                    }
                                }
                            });
                            holder.titleClearBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (titleActionListener != null) {
                                        titleActionListener.onClearClick(v, position, record);
                                    }
                                }
                            });
                        }
                    }
                }
            } else if (overlay instanceof PictureRecord) {
                holder.gameView.setVisibility(View.GONE);
                holder.titleView.setVisibility(View.GONE);
                // Only GIF or MOV logos get the corner badge, labelled with the logo type's string
                // form.
                if (RecordFactory.isGifOrMov(overlay.getLogoType())) {
                    holder.coner.setVisibility(View.VISIBLE);
                    holder.conerText.setText(overlay.getLogoType().toString());
                }
            } else {
                // Any other overlay type shows no action controls.
                holder.gameView.setVisibility(View.GONE);
                holder.titleView.setVisibility(View.GONE);
            }
        } else {
            // 显示ADD按钮项
            holder.addLayout.setVisibility(View.VISIBLE);
            // The add button passes the row item, the "ADD" marker, to the same itemClickListener
            // used for image taps, so listeners must check the item's type.
            holder.logoLayout.setVisibility(View.GONE);
            holder.addBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(v, position, item);
                    }
                }
            });
        }
    }

    @Override
    public DirectedOsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // There is one view type. The add row uses the same layout, with addLayout shown and
        // logoLayout hidden.
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_directed_live_overlays, null);
        return new DirectedOsAdapter.ViewHolder(inflate);
    }

    /**
     * Replaces the reference and rebuilds the display list. The selection and ended-title sets are
     * kept, since they are keyed by media id.
     */
    public void setRecords(List<OverlayItem> records) {
        this.records = records;
        refreshDisplayItems(true);
    }

    public void deselectItem(String id) {
        selectedIds.remove(id);
        notifyDataSetChanged();
    }

    /**
     * ButterKnife.bind fills these annotated fields through
     * DirectedOsAdapter$ViewHolder_ViewBinding, so the two must list the same ids.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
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

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Receives taps on the game or vote button of a row.
     */
    public interface GameActionListener {
        void onAction(View view, int position, OverlayItem record);
    }
}
