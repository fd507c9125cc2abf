/*
 * Shows SceneConfig items as rows of a vertical RecyclerView list and tracks one selected item by
 * cache key. Each bind sizes the inner layout from itemWidth and itemHeight, then sets the outer
 * layout's size and margins from fullWidth and the margin fields. It passes the item's mode config
 * to the holder's bindMode with a binder that resolves records through recordsByKey and writes
 * 1-based numbers. Selection changes refresh only the affected rows when the new one is found.
 * Setting items, margins, tip display or full-width mode, or narrowing the width, redraws the
 * whole list, while record additions and number colour wait for the next bind.
 */
package app.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hm.live.R;
import com.hm.live.mode.CustomPlayModeRecord;
import com.hm.live.ui.activity.daobovertical.VerticalVvsModeViewHolder;
import com.hm.live.ui.adapter.daobo3.VerticalBaseModeViewHolder;

import app.audio.type.MosaicType;
import app.adapter.OnItemActionListener;
import app.adapter.OnItemSelectListener;
import app.config3.DirectorScene;
import app.model3.CustomModeStore;
import app.scene.SceneConfig;
import app.util2.DensityUtils;
import app.util2.SourceHelper;
import app.util3.AppUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VerticalSceneAdapter extends RecyclerView.Adapter<VerticalVvsModeViewHolder> implements ModeListAdapterApi {
    protected Context context;
    protected float itemWidth;
    protected float itemHeight;
    protected MosaicType callback;
    protected OnItemActionListener clickListener;
    protected OnItemSelectListener longClickListener;
    protected String selectedKey;
    protected List<SceneConfig> items;
    /**
     * Keyed by record id strings; findRecord looks a long id up as its decimal text, so 7 maps to
     * "7".
     */
    protected Map<String, CustomPlayModeRecord> recordsByKey = new HashMap<>();
    /**
     * -1 in any margin disables margin setting in onBindViewHolder; the constructor starts all
     * four at non-negative values.
     */
    protected int marginLeft = -1;
    protected int marginRight = -1;
    protected int marginTop = -1;
    protected int marginBottom = -1;
    /**
     * 0 means keep the text view's own colour, so a colour whose int value is 0 cannot be applied.
     */
    int numberColor = 0;
    /**
     * Both default to false: fullWidth makes the outer layout fill the width and wrap its height,
     * and showTip lets bind set the tip's visibility.
     */
    boolean fullWidth, showTip;

    @Override
    public CustomPlayModeRecord findRecord(long id) {
        return recordsByKey.get(id + "");
    }

    @Override
    public SceneConfig getSelectedItem() {
        return findItem(selectedKey);
    }

    @Override
    public void setSelectedKey(String key) {
        if (AppUtils.equalsNullSafe(key, selectedKey)) {
            return;
        }
        // Locate the previously and newly selected rows so only those get refreshed
        int oldIdx = -1, newIdx = -1;
        // One pass finds both rows and stops once both are known. The two keys differ here, so no
        // item matches both: with keys [A, B, C], selected A and new key C, i=0 sets oldIdx 0,
        // then i=2 sets newIdx 2 and breaks.
        for (int i = 0; i < items.size(); i++) {
            SceneConfig itemCfg = items.get(i);
            String itemKey = itemCfg.getCacheKey();
            if (AppUtils.equalsNullSafe(itemKey, selectedKey)) {
                oldIdx = i;
                if (newIdx != -1) {
                    break;
                }
            }
            if (AppUtils.equalsNullSafe(itemKey, key)) {
                if (oldIdx != -1) {
                    newIdx = i;
                    break;
                }
                newIdx = i;
            }
        }
        // Set before notifying so the rows rebind against the new key.
        selectedKey = key;
        // When the new key is in the list, only the new and old rows rebind; when it is absent,
        // the whole list redraws, even if the old row was found.
        if (newIdx != -1) {
            notifyItemChanged(newIdx);
            if (oldIdx != -1) {
                notifyItemChanged(oldIdx);
            }
        } else {
            notifyDataSetChanged();
        }
    }

    @Override
    public void setCallback(MosaicType callback) {
        this.callback = callback;
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        return this;
    }

    @Override
    public void setClickListener(OnItemActionListener listener) {
        this.clickListener = listener;
    }

    @Override
    public void addRecords(List<CustomPlayModeRecord> records) {
        for (CustomPlayModeRecord record : records) {
            // A record with the same id replaces the earlier one; nothing is redrawn here.
            recordsByKey.put(record.getId(), record);
        }
    }

    @Override
    public SceneConfig getItem(int index) {
        // Past-end indices give null rather than throwing.
        return index < items.size() ? items.get(index) : null;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public String getKey() {
        return selectedKey;
    }

    @Override
    public void setLongClickListener(OnItemSelectListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    public VerticalSceneAdapter(Context context, List<SceneConfig> items) {
        this.context = context;
        this.items = items;
        // The starting size comes from dimension resources, and only the top margin is non-zero
        // (5dp), spacing rows vertically.
        itemWidth = DensityUtils.getDimensionPx(context, R.dimen.vertical_live_mode_width);
        itemHeight = DensityUtils.getDimensionPx(context, R.dimen.vertical_live_mode_height);
        marginBottom = 0;
        marginLeft = 0;
        marginRight = 0;
        marginTop = DensityUtils.dpToPx(context, 5);
    }

    public Map<String, CustomPlayModeRecord> getRecords() {
        // Live map: edits by the caller change findRecord results directly.
        return recordsByKey;
    }

    public List<SceneConfig> getItems() {
        return items;
    }

    public SceneConfig findItem(String key) {
        if (key == null) {
            return null;
        }
        // The first item whose cache key matches wins; a null key returns null without scanning.
        for (SceneConfig item : items) {
            if (AppUtils.equalsNullSafe(item.getCacheKey(), key)) {
                return item;
            }
        }
        return null;
    }

    public SceneConfig findItemByName(String name) {
        if (name == null) {
            return null;
        }
        for (SceneConfig item : items) {
            // Compares against the mode config's getKey value and skips items with no mode config.
            if (item.getModeConfig() != null && AppUtils.equalsNullSafe(item.getModeConfig().getKey(), name)) {
                return item;
            }
        }
        return null;
    }

    @Override
    public void onBindViewHolder(VerticalVvsModeViewHolder holder, int position) {
        SceneConfig item = getItem(position);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.layout.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new LinearLayout.LayoutParams((int) itemWidth, (int) itemHeight);
        } else {
            layoutParams.width = (int) itemWidth;
            layoutParams.height = (int) itemHeight;
        }
        // The inner layout always centres horizontally; only the outer layout depends on
        // fullWidth.
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        holder.layout.setLayoutParams(layoutParams);

        // -1 is MATCH_PARENT and -2 WRAP_CONTENT: full width fills the list width and wraps the
        // height; otherwise the row wraps its width and fills the height.
        RecyclerView.LayoutParams outParams = (RecyclerView.LayoutParams) holder.outlayout.getLayoutParams();
        if (fullWidth) {
            if (outParams == null) {
                outParams = new RecyclerView.LayoutParams(-1, -2);
            } else {
                outParams.width = -1;
                outParams.height = -2;
            }
        } else {
            if (outParams == null) {
                outParams = new RecyclerView.LayoutParams(-2, -1);
            } else {
                outParams.width = -2;
                outParams.height = -1;
            }
        }
        // Margins go on the outer layout and only when all four are non-negative. Every row but
        // the last gets (left, top, 0, 0) and the last also gets right and bottom, so a bottom
        // margin of 20 appears once, under the final row.
        if (marginTop > -1 && marginLeft > -1 && marginRight > -1 && marginBottom > -1) {
            if (position != (getItemCount() - 1)) {
                outParams.setMargins(marginLeft, marginTop, 0, 0);
            } else {
                outParams.setMargins(marginLeft, marginTop, marginRight, marginBottom);
            }
        }
        holder.outlayout.setLayoutParams(outParams);
        // The holder receives the mode config rather than the SceneConfig; record lookups route
        // back to findRecord.
        holder.bindMode(holder, item.getModeConfig(), itemHeight, itemWidth, new VerticalBaseModeViewHolder.ModeBinder() {
            @Override
            public CustomPlayModeRecord findCustomRecord(long key) {
                return findRecord(key);
            }

            @Override
            public void bindText(TextView view, DirectorScene scene, int number) {
                // The zero-based number is shown 1-based, so 0 becomes "1"; the colour is applied
                // only when non-zero, otherwise the view keeps its current colour.
                view.setText((number + 1) + "");
                if (numberColor != 0) {
                    view.setTextColor(numberColor);
                }
            }
        });
        // When showTip is off, the tip's visibility is not changed. The tip shows only for items
        // whose mode config is a custom mode (as VerticalModeAdapter marks them).
        if (showTip) holder.tip.setVisibility(item.getModeConfig() != null && CustomModeStore.isCustomMode(item.getModeConfig().getIndex()) ? View.VISIBLE : View.GONE);

        // The mark reflects whether this row's cache key equals selectedKey, which setSelectedKey
        // relies on when refreshing single rows.
        holder.mark.setSelected(AppUtils.equalsNullSafe(selectedKey, item.getCacheKey()));
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time; position and item are those captured when
                // the row was bound.
                OnItemActionListener click = clickListener;
                if (click != null) {
                    click.onItemClick(v, position, item);
                }
            }
        });
        holder.layout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                OnItemSelectListener click = longClickListener;
                if (click != null) {
                    click.onItemSelected(v, position, item);
                }
                // Returns true even without a listener, consuming the long press so no click
                // follows it.
                return true;
            }
        });
    }

    @Override
    public VerticalVvsModeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the row's layout params are built or overwritten in
        // onBindViewHolder.
        View view = LayoutInflater.from(context).inflate(R.layout.item_vvs_scene_vertical, null);
        return new VerticalVvsModeViewHolder(view);
    }

    public void addRecords(Map<String, CustomPlayModeRecord> newByKey) {
        // Entries with the same key replace existing records; rows are not redrawn, so changes
        // appear at the next bind.
        recordsByKey.putAll(newByKey);
    }

    public void setItems(List<SceneConfig> items) {
        // The adapter now reads the given list itself, and the whole list redraws.
        this.items = items;
        notifyDataSetChanged();
    }

    public void setNumberColor(int numberColor) {
        // No redraw happens here: the colour applies to rows as they are next bound.
        this.numberColor = numberColor;
    }

    public void shrinkItemWidth(float itemWidth) {
        // Only narrows, so an equal or larger width is ignored. The height is recomputed from the
        // new width, so a call with 150 px that is below the current width sets itemWidth to 150
        // and itemHeight to scaleHeightPx(150).
        if (itemWidth < this.itemWidth) {
            this.itemWidth = itemWidth;
            itemHeight = SourceHelper.scaleHeightPx(itemWidth);
            notifyDataSetChanged();
        }
    }

    public void setMargins(int left, int top, int right, int bottom) {
        marginRight = right;
        marginLeft = left;
        marginTop = top;
        marginBottom = bottom;
        // Redraws so every row gets the new margins; any negative side stops margins being
        // applied.
        notifyDataSetChanged();
    }

    public void setShowTip(boolean showTip) {
        this.showTip = showTip;
        // Needs a full redraw because bind touches the tip only while showTip is true, and turning
        // it off leaves tips as they were.
        notifyDataSetChanged();
    }

    public void setFullWidth(boolean fullWidth) {
        this.fullWidth = fullWidth;
        // Full redraw so every row's outer layout switches between fill-width and fill-height
        // sizing.
        notifyDataSetChanged();
    }
}
