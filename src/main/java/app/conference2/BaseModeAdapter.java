/*
 * Backs a RecyclerView list of DirectorScene items and marks each row as live, previewed or idle.
 * Two keys drive the marks: currentKey for the scene on air and readyKey for the one previewed but
 * not yet switched, and bindState compares each row's toKey() with both. setCurrentKey and
 * setReadyKey redraw only the rows whose mark changed, or the whole list when they cannot. Records
 * from addRecords reach each row holder through a ModeDataSource, and taps and long presses go to
 * the registered listeners.
 */
package app.conference2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.OnItemActionListener;
import app.adapter.OnItemSelectListener;
import app.audio.type.MosaicType;
import app.config3.DirectorScene;
import app.util2.DensityUtils;
import app.util3.AppUtils;

import com.hm.live.R;
import com.hm.live.mode.CustomPlayModeRecord;
import com.hm.live.ui.activity.conference.ModeViewHolder;
import com.hm.live.ui.adapter.daobo3.BaseModeViewHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * 导播场景列表适配器基类
 *
 */
public class BaseModeAdapter extends RecyclerView.Adapter<ModeViewHolder> {


    protected Context context;
    protected List<DirectorScene> items;
    protected float itemWidth;
    protected float itemHeight;
    protected MosaicType controller;
    /**
     * Keyed by the record id as a string; getRecord turns its long argument into text with "" +
     * id, so a lookup hits only when getId() returned that plain decimal form.
     */
    protected Map<String, CustomPlayModeRecord> records = new HashMap<>();
    protected OnItemActionListener clickListener;
    protected OnItemSelectListener longClickListener;
    /**
     * Both keys are compared with DirectorScene.toKey(); null means no scene is in that state.
     */
    protected String currentKey;//场景Key
    protected String readyKey;//场景Key
    int smallGap, largeGap;

    public BaseModeAdapter(Context context, List<DirectorScene> items) {
        this.context = context;
        this.items = items;
        // Default row size of 100 by 60 dp in pixels; ModeAdapter replaces both from dimension
        // resources after this constructor runs.
        itemWidth = DensityUtils.dpToPx(context, 100);
        itemHeight = DensityUtils.dpToPx(context, 60);
        smallGap = DensityUtils.dpToPx(context, 10);
        largeGap = DensityUtils.dpToPx(context, 20);
    }

    public CustomPlayModeRecord getRecord(long id) {
        return records.get("" + id);
    }

    public DirectorScene getCurrentItem() {
        if (currentKey == null)
            return null;
        // Linear scan returning the first scene whose key matches; null when no key is set or no
        // item matches.
        for (DirectorScene mr : items) {
            if (AppUtils.equalsNullSafe(mr.toKey(), currentKey)) {
                return mr;
            }
        }
        return null;
    }

    public DirectorScene getReadyItem() {
        if (readyKey == null)
            return null;

        for (DirectorScene mr : items) {
            if (AppUtils.equalsNullSafe(mr.toKey(), readyKey)) {
                return mr;
            }
        }
        return null;
    }

    public void bindState(ModeViewHolder holder, DirectorScene item) {
        String key = item.toKey();
        // The live check comes first, so a scene that is both current and ready shows only the
        // live badge.
        if (AppUtils.equalsNullSafe(currentKey, key)) {
            //正在展示场景
            holder.ready.setVisibility(View.GONE);
            holder.mark.setVisibility(View.VISIBLE);
            holder.living.setVisibility(View.VISIBLE);
            holder.readying.setVisibility(View.GONE);
            holder.mark.setSelected(true);
        } else if (AppUtils.equalsNullSafe(readyKey, key)) {
            //已预览但未切换
            holder.ready.setVisibility(View.VISIBLE);
            holder.mark.setVisibility(View.GONE);
            holder.living.setVisibility(View.GONE);
            holder.readying.setVisibility(View.VISIBLE);
            holder.ready.setSelected(true);
        } else {
            // Neither key matches: mark shown but unselected and both badges hidden, so a recycled
            // row loses any earlier state.
            holder.ready.setVisibility(View.GONE);
            holder.mark.setVisibility(View.VISIBLE);
            holder.living.setVisibility(View.GONE);
            holder.readying.setVisibility(View.GONE);
            holder.mark.setSelected(false);
        }
    }

    public void setController(MosaicType controller) {
        this.controller = controller;
    }

    public void addRecords(List<CustomPlayModeRecord> records) {

        // Entries are added and never cleared; a record whose id is already present replaces the
        // earlier one.
        for (CustomPlayModeRecord r : records) {
            this.records.put(r.getId(), r);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public String getKey() {
        return currentKey;
    }


    public void setLongClickListener(OnItemSelectListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    public DirectorScene getItem(int position) {
        if (position < items.size())
            return items.get(position);
        return null;
    }

    public float getItemHeight() {
        return itemHeight;
    }

    public void setLargeGap(int largeGap) {
        this.largeGap = largeGap;
    }

    public String getReadyKey() {
        return readyKey;
    }

    public void setReadyKey(String readyKey) {
        // Null-safe equality makes a repeat call, including null to null, a no-op with no redraw.
        if (AppUtils.equalsNullSafe(readyKey, this.readyKey))
            return;

        int position = -1;
        int originalSelect = -1;
        // One pass finds the row with the old key (originalSelect) and the row with the new key
        // (position), stopping once both are seen. Example: keys [A, B, C], ready key B, call with
        // C gives originalSelect 1 and position 2, so only rows 2 and 1 are redrawn.
        for (int i = 0; i < items.size(); i++) {
            String key = items.get(i).toKey();
            if (AppUtils.equalsNullSafe(key, this.readyKey)) {
                originalSelect = i;
                if (position != -1)
                    break;
                continue;
            }
            if (AppUtils.equalsNullSafe(key, readyKey)) {
                position = i;
                if (originalSelect != -1)
                    break;
            }
        }
        // The new key is not in the list, for example null to clear the mark, so the whole list is
        // redrawn to clear the old row too.
        if (position == -1) {
            this.readyKey = readyKey;
            notifyDataSetChanged();
            return;
        }
        // The key is stored before the rows are flagged so their rebind through bindState sees the
        // new value.
        this.readyKey = readyKey;
        notifyItemChanged(position);
        if (originalSelect != -1) {
            notifyItemChanged(originalSelect);
        }

    }

    public void setCurrentKey(String currentKey) {
        // Same scheme as setReadyKey, applied to the live scene key.
        if (AppUtils.equalsNullSafe(currentKey, this.currentKey))
            return;

        int position = -1;
        int originalSelect = -1;
        for (int i = 0; i < items.size(); i++) {
            String key = items.get(i).toKey();
            if (AppUtils.equalsNullSafe(key, this.currentKey)) {
                originalSelect = i;
                if (position != -1)
                    break;
                continue;
            }
            if (AppUtils.equalsNullSafe(key, currentKey)) {
                position = i;
                if (originalSelect != -1)
                    break;
            }
        }
        if (position == -1) {
            this.currentKey = currentKey;
            notifyDataSetChanged();
            return;
        }
        this.currentKey = currentKey;
        notifyItemChanged(position);
        if (originalSelect != -1) {
            notifyItemChanged(originalSelect);
        }

    }

    @Override
    public void onBindViewHolder(final ModeViewHolder holder, final int position) {
        final DirectorScene item = getItem(position);
        // The data source forwards to this adapter, so a subclass's bindText override sets the
        // label; its index argument is dropped and the adapter position is used.
        holder.showMode(holder, item, itemHeight, itemWidth, new BaseModeViewHolder.ModeDataSource() {
            @Override
            public CustomPlayModeRecord getRecord(long modeID) {
                return BaseModeAdapter.this.getRecord(modeID);
            }

            @Override
            public void bindText(TextView name, DirectorScene item, int index, int position) {
                BaseModeAdapter.this.bindText(name, item, position);
            }
        });
        bindState(holder, item);
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onItemClick(v, position, item);
                }
            }
        });
        holder.layout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (longClickListener != null) {
                    longClickListener.onItemSelected(v, position, item);
                }
                // Returns true even with no listener, so the long press is always consumed.
                return true;
            }
        });
    }

    public void setClickListener(OnItemActionListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public ModeViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The view type is ignored; every row uses this one layout, which subclasses replace.
        View view = LayoutInflater.from(context).inflate(
                R.layout.item_conference_director_mode_top, null);
        return new ModeViewHolder(view);
    }

    protected void bindText(TextView modeName, DirectorScene modeRecord, int position) {
        // The label comes from the row position and template flag with the last argument true;
        // ModeAdapter passes false instead.
        modeName.setText(DirectorScene.formatLabel(position, modeRecord.isTemplate(),true));
    }
}
