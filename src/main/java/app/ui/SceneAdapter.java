/*
 * Shows a list of SceneConfig items in a RecyclerView, one inflated row per item, and tracks one
 * selected item by its cache key. Callers supply the item list, CustomPlayModeRecord entries keyed
 * by id string, and optional click and long-click listeners. onBindViewHolder sizes each row from
 * itemWidth and itemHeight and applies margins and the fullWidth layout. It then hands the item to
 * the holder's bindScene with a data source that looks records up in this adapter. Changing the
 * selection, margins or row height redraws every row.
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
import com.hm.live.ui.adapter.VirModeViewHolder;
import com.hm.live.ui.adapter.daobo3.BaseModeViewHolder;

import app.audio.type.MosaicType;
import app.adapter.OnItemActionListener;
import app.adapter.OnItemSelectListener;
import app.config3.DirectorScene;
import app.scene.SceneConfig;
import app.util2.DensityUtils;
import app.util3.AppUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SceneAdapter extends RecyclerView.Adapter<VirModeViewHolder> implements ModeListAdapterApi {
    protected Context context;
    protected float itemWidth;
    protected float itemHeight;
    protected MosaicType callback;
    protected OnItemActionListener clickListener;
    protected OnItemSelectListener longClickListener;
    protected String selectedKey;
    protected List<SceneConfig> items;
    /**
     * Keyed by each record's getId() string; findRecord turns a numeric id into the same decimal
     * text, so record 42 is stored and found under "42".
     */
    protected Map<String, CustomPlayModeRecord> records = new HashMap<>();
    /**
     * A value of -1 in any margin field makes onBindViewHolder leave margins untouched; the
     * constructor sets all four to non-negative values, so margins apply until setMargins receives
     * a negative one.
     */
    protected int marginLeft = -1;
    protected int marginRight = -1;
    protected int marginTop = -1;
    protected int marginBottom = -1;
    /**
     * False unless changed, giving centre-vertical rows that wrap their width and fill the height;
     * true gives centre-horizontal rows that fill the width.
     */
    protected boolean fullWidth;

    @Override
    public CustomPlayModeRecord findRecord(long id) {
        return records.get(id + "");
    }

    @Override
    public SceneConfig getSelectedItem() {
        return findItem(selectedKey);
    }

    @Override
    public void setSelectedKey(String key) {
        // An unchanged key returns early, so re-selecting the current item causes no redraw.
        if (AppUtils.equalsNullSafe(key, selectedKey)) {
            return;
        }
        selectedKey = key;
        // Every row is redrawn because each row's mark state is derived from selectedKey.
        notifyDataSetChanged();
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
    public void addRecords(List<CustomPlayModeRecord> recordList) {
        for (CustomPlayModeRecord record : recordList) {
            // A later record with the same id replaces the earlier one; rows are not redrawn here,
            // so new records show at the next bind.
            records.put(record.getId(), record);
        }
    }

    @Override
    public SceneConfig getItem(int index) {
        // Indices past the end give null instead of throwing.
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

    public SceneAdapter(Context context, List<SceneConfig> items) {
        this.context = context;
        this.items = items;
        itemWidth = DensityUtils.dpToPx(context, 100);
        itemHeight = DensityUtils.dpToPx(context, 60);
        marginLeft = DensityUtils.dpToPx(context, 10);
        marginRight = 0;
        marginTop = 0;
        marginBottom = 0;
    }

    public Map<String, CustomPlayModeRecord> getRecords() {
        // Returns the live map, so changes the caller makes affect findRecord directly.
        return records;
    }

    public List<SceneConfig> getItems() {
        // The same list the adapter reads from; changes to it need a notify call before they show.
        return items;
    }

    public SceneConfig findItem(String key) {
        if (key == null) {
            return null;
        }
        // Linear scan returning the first item whose cache key matches.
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
            // Matches on the mode config's getKey value; items without a mode config are skipped.
            if (item.getModeConfig() != null && AppUtils.equalsNullSafe(item.getModeConfig().getKey(), name)) {
                return item;
            }
        }
        return null;
    }

    @Override
    public void onBindViewHolder(VirModeViewHolder holder, int position) {
        SceneConfig item = getItem(position);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.layout.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new LinearLayout.LayoutParams((int) itemWidth, (int) itemHeight);
        } else {
            layoutParams.width = (int) itemWidth;
            layoutParams.height = (int) itemHeight;
        }
        // Margins are set only when all four are non-negative. Every row but the last gets zero
        // right and bottom margins, so the trailing space appears once: with three items, rows 0
        // and 1 get (left, top, 0, 0) and row 2 gets (left, top, right, bottom).
        if (marginTop > -1 && marginLeft > -1 && marginRight > -1 && marginBottom > -1) {
            if (position != (getItemCount() - 1)) {
                layoutParams.setMargins(marginLeft, marginTop, 0, 0);
            } else {
                layoutParams.setMargins(marginLeft, marginTop, marginRight, marginBottom);
            }
        }
        layoutParams.gravity = fullWidth ? Gravity.CENTER_HORIZONTAL : Gravity.CENTER_VERTICAL;
        holder.layout.setLayoutParams(layoutParams);

        if (fullWidth) {
            // -1 is MATCH_PARENT and -2 WRAP_CONTENT, so a full-width row fills the list width and
            // wraps its height.
            ViewGroup.MarginLayoutParams params = (RecyclerView.LayoutParams) holder.outLayout.getLayoutParams();
            if (params == null) {
                params = new RecyclerView.LayoutParams(-1, -2);
            } else {
                params.width = -1;
                params.height = -2;
            }
            holder.outLayout.setLayoutParams(params);
        } else {
            // Otherwise the outer layout wraps its width and fills the height.
            ViewGroup.MarginLayoutParams params = (RecyclerView.LayoutParams) holder.outLayout.getLayoutParams();
            if (params == null) {
                params = new RecyclerView.LayoutParams(-2, -1);
            } else {
                params.width = -2;
                params.height = -1;
            }
            holder.outLayout.setLayoutParams(params);
        }
        // The data source routes record lookups back to findRecord and renders the holder's number
        // as a 1-based label.
        holder.bindScene(holder, item, itemHeight, itemWidth, new BaseModeViewHolder.ModeDataSource() {
            @Override
            public CustomPlayModeRecord getRecord(long id) {
                return SceneAdapter.this.findRecord(id);
            }


            @Override
            public void bindText(TextView textView, DirectorScene item, int index, int number) {
                setIndexText(textView, number);
            }
        });
        // The mark is selected when this item's cache key matches selectedKey, which is why
        // selection changes redraw rows.
        holder.mark.setSelected(AppUtils.equalsNullSafe(selectedKey, item.getCacheKey()));
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so replacing it later affects rows already
                // bound; position and item are those captured at bind time.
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
                // Returning true consumes the long press even without a listener, so no ordinary
                // click follows it.
                return true;
            }
        });
    }

    private void setIndexText(TextView textView, int index) {
        // Converts the zero-based number to a 1-based label, so 0 shows "1".
        textView.setText((index + 1) + "");
    }

    @Override
    public VirModeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so row sizes come from onBindViewHolder, which also creates
        // layout params when a view has none.
        View view = LayoutInflater.from(context).inflate(R.layout.item_vvs_scene, null);
        return new VirModeViewHolder(view);
    }

    public void setMargins(int left, int top, int right, int bottom) {
        marginRight = right;
        marginLeft = left;
        marginTop = top;
        marginBottom = bottom;
        // Redraws all rows so the new margins apply; a negative value for any side stops margins
        // being set.
        notifyDataSetChanged();
    }

    /** Fixed row height in px (PopSurfaceView2's floating scene list); redraws the rows. */
    public void setItemHeight(int height) {
        // Only the height changes; the width keeps its current value.
        this.itemHeight = height;
        notifyDataSetChanged();
    }
}
