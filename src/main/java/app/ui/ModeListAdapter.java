/*
 * Base RecyclerView adapter for a list of SceneConfig scenes, each drawn by a ModeViewHolder at a
 * fixed cell size. It tracks one selected scene by cache key, holds CustomPlayModeRecord entries
 * by id string for holders to look up while binding, and forwards taps and long presses to
 * listeners. setSelectedKey redraws only the two affected rows when it can find the new one.
 * Subclasses supply onCreateViewHolder and may override bindIndexText or updateSelection.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hm.live.mode.CustomPlayModeRecord;
import com.hm.live.ui.adapter.ModeViewHolder;
import com.hm.live.ui.adapter.daobo3.BaseModeViewHolder;

import app.adapter.OnItemActionListener;
import app.adapter.OnItemSelectListener;
import app.audio.type.MosaicType;
import app.config3.DirectorScene;
import app.scene.SceneConfig;
import app.util2.DensityUtils;
import app.util3.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class ModeListAdapter extends RecyclerView.Adapter<ModeViewHolder> {
    protected Context context;
    protected List<SceneConfig> items;
    /**
     * Cell size in pixels: 100 by 60 dp converted in the constructor, with setItemWidth able to
     * replace the width.
     */
    protected float itemWidth;
    protected float itemHeight;
    protected String selectedKey;
    protected MosaicType callback;
    protected OnItemActionListener clickListener;
    protected OnItemSelectListener longClickListener;

    /**
     * Margins apply only when all four are zero or more; -1 means unset.
     */
    protected int marginLeft = -1;
    protected int marginRight = -1;
    protected int marginTop = -1;
    protected int marginBottom = -1;
    /**
     * Keyed by record id as a string; findRecord turns its long id into a key with "" + id, so
     * stored keys must use that decimal form.
     */
    protected Map<String, CustomPlayModeRecord> recordMap = new HashMap<>();
    /**
     * 0 means bindIndexText leaves the TextView's own color in place.
     */
    int textColor = 0;

    public ModeListAdapter(Context context, List<SceneConfig> items) {
        this.context = context;
        this.items = items;
        this.itemWidth = DensityUtils.dpToPx(context, 100.0F);
        this.itemHeight = DensityUtils.dpToPx(context, 60.0F);
    }

    public CustomPlayModeRecord findRecord(long id) {
        return recordMap.get("" + id);
    }

    public SceneConfig getSelectedItem() {
        return this.findItemByKey(this.selectedKey);
    }

    /**
     * One scan finds the old and new keys' positions and stops once both are found. Example: with
     * items keyed A, B, C, A selected and key C, oldPos is 0 and newPos is 2, so only rows 0 and 2
     * are redrawn. If no item matches the new key, the whole list is redrawn; an old key that is
     * not found only skips its own refresh.
     */
    public void setSelectedKey(String key) {
        if (!AppUtils.equalsNullSafe(key, this.selectedKey)) {
            int oldPos = -1;
            int newPos = -1;
            for (int i = 0; i < this.items.size(); i++) {
                SceneConfig item = this.items.get(i);
                String itemKey = item.getCacheKey();
                if (!AppUtils.equalsNullSafe(itemKey, this.selectedKey)) {
                    if (AppUtils.equalsNullSafe(itemKey, key)) {
                        newPos = i;
                        if (oldPos != -1) {
                            break;
                        }
                    }
                } else {
                    oldPos = i;
                    if (newPos != -1) {
                        break;
                    }
                }
            }
            this.selectedKey = key;
            if (newPos != -1) {
                this.notifyItemChanged(newPos);
                if (oldPos != -1) {
                    this.notifyItemChanged(oldPos);
                }
            } else {
                this.notifyDataSetChanged();
            }
        }
    }

    public void setCallback(MosaicType callback) {
        this.callback = callback;
    }

    public void setClickListener(OnItemActionListener listener) {
        this.clickListener = listener;
    }

    public void addRecords(List<CustomPlayModeRecord> records) {
        if (records != null) {
            for (CustomPlayModeRecord record : records) {
                this.recordMap.put(record.getId(), record);
            }
        }
    }

    /**
     * Positions at or past the end give null instead of throwing.
     */
    public SceneConfig getItem(int position) {
        if (position < this.items.size()) {
            return this.items.get(position);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public String getKey() {
        return this.selectedKey;
    }

    public void setLongClickListener(OnItemSelectListener itemLongClickListener) {
        this.longClickListener = itemLongClickListener;
    }

    public Map<String, CustomPlayModeRecord> getRecordMap() {
        return this.recordMap;
    }

    /**
     * Builds a fresh list in the map's iteration order, which HashMap leaves unspecified.
     */
    public List<CustomPlayModeRecord> getRecordList() {
        List<CustomPlayModeRecord> list = new ArrayList<>();
        Iterator<String> iterator = this.recordMap.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            list.add(this.recordMap.get(key));
        }
        return list;
    }

    public List<SceneConfig> getItems() {
        return this.items;
    }

    /**
     * A null key returns null at once; otherwise the first item with an equal cache key is
     * returned.
     */
    public SceneConfig findItemByKey(String key) {
        if (key == null) {
            return null;
        }
        for (SceneConfig item : this.items) {
            if (AppUtils.equalsNullSafe(item.getCacheKey(), key)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Matches against the key of each scene's mode config; scenes without a mode config are
     * skipped.
     */
    public SceneConfig findItemByName(String cameraPosition) {
        if (cameraPosition == null) {
            return null;
        }
        for (SceneConfig item : this.items) {
            if (item.getModeConfig() != null && AppUtils.equalsNullSafe(item.getModeConfig().toKey(), cameraPosition)) {
                return item;
            }
        }
        return null;
    }

    @Override
    public void onBindViewHolder(final ModeViewHolder holder, final int position) {
        final SceneConfig scene = this.getItem(position);
        // Reuses the row's existing params when there are any; the cast requires the holder
        // layout's params to be LinearLayout.LayoutParams.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.layout.getLayoutParams();
        if (params == null) {
            params = new LinearLayout.LayoutParams((int) itemWidth, (int) itemHeight);
        } else {
            params.width = (int) itemWidth;
            params.height = (int) itemHeight;
        }
        // With all four margins set, every row gets left and top margins and only the last row
        // also gets right and bottom, so the closing gap appears once, at the end.
        if (marginTop > -1 && marginLeft > -1 && marginRight > -1 && marginBottom > -1) {
            if (position != getItemCount() - 1) {
                params.setMargins(marginLeft, marginTop, 0, 0);
            } else {
                params.setMargins(marginLeft, marginTop, marginRight, marginBottom);
            }
        }
        holder.layout.setLayoutParams(params);

        // The data source lets the holder fetch records and have its index text drawn by this
        // adapter, which subclasses can change by overriding bindIndexText.
        holder.bindScene(holder, scene, itemHeight, itemWidth, new BaseModeViewHolder.ModeDataSource() {
            @Override
            public CustomPlayModeRecord getRecord(long id) {
                return ModeListAdapter.this.findRecord(id);
            }

            @Override
            public void bindText(TextView textView, DirectorScene mode, int width, int height) {
                ModeListAdapter.this.bindIndexText(textView, scene, width, height);
            }
        });

        updateSelection(holder, scene);
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ModeListAdapter.this.clickListener != null) {
                    ModeListAdapter.this.clickListener.onItemClick(view, position, scene);
                }
            }
        });

        holder.layout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (longClickListener != null) {
                    longClickListener.onItemSelected(view, position, scene);
                }
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        });
    }

    /**
     * Merges into the existing map rather than replacing it; entries missing from the argument are
     * kept.
     */
    public void setRecordMap(Map<String, CustomPlayModeRecord> recordMap) {
        this.recordMap.putAll(recordMap);
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later changes to it show up after the
     * next redraw.
     */
    public void setItems(List<SceneConfig> items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    public void bindIndexText(TextView textView, SceneConfig item, int width, int height) {
        textView.setText("" + (height + 1));
        if (textColor != 0) {
            textView.setTextColor(textColor);
        }
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    protected void updateSelection(ModeViewHolder holder, SceneConfig scene) {
        // A row is marked selected when its cache key equals selectedKey.
        holder.mark.setSelected(AppUtils.equalsNullSafe(this.selectedKey, scene.getCacheKey()));
    }


    /** Cell width in pixels (the director sizes its scene list to the screen); redraws the list. */
    public void setItemWidth(int width) {
        this.itemWidth = width;
        notifyDataSetChanged();
    }
}
