/*
 * Base RecyclerView adapter for a row of scene items shown through GrandModeViewHolder; subclasses
 * create the holders. Each bind sizes the item, applies the optional margins, gives the holder a
 * record lookup and index text, marks the item whose cache key matches selectedId and wires the
 * click listeners. Setters that change what is drawn request a refresh.
 */
package app.camera.util;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hm.live.mode.CustomPlayModeRecord;
import com.hm.live.ui.activity.grand.GrandModeViewHolder;
import com.hm.live.ui.adapter.daobo3.BaseModeViewHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.adapter.OnItemActionListener;
import app.adapter.OnItemSelectListener;
import app.config3.DirectorScene;
import app.scene.SceneConfig;
import app.util2.DensityUtils;
import app.util3.AppUtils;

public abstract class BaseModeAdapter extends RecyclerView.Adapter<GrandModeViewHolder> {
    /**
     * Records keyed by the decimal string of a mode id, filled by addRecords and read through
     * getRecord.
     */
    protected Map<String, CustomPlayModeRecord> recordMap = new HashMap<>();
    protected List<SceneConfig> items;
    protected Context context;
    protected OnItemActionListener clickListener;
    protected OnItemSelectListener longClickListener;
    protected float itemWidth;
    protected float itemHeight;
    /**
     * -1 means unset; margins apply only once all four are 0 or more.
     */
    protected int marginLeft = -1;
    protected int marginRight = -1;
    protected int marginTop = -1;
    protected int marginBottom = -1;
    protected String selectedId;

    public BaseModeAdapter(Context cxt, List<SceneConfig> items) {
        this.context = cxt;
        this.items = items;
        // Default size of 100 by 60 dp, which subclasses may replace in their own constructors.
        itemWidth = DensityUtils.dpToPx(cxt, 100.0F);
        itemHeight = DensityUtils.dpToPx(cxt, 60.0F);
    }

    /**
     * Turns the id into its string form to match the map keys, so id 42 finds the record stored
     * under "42"; returns null when absent.
     */
    public CustomPlayModeRecord getRecord(long modeId) {
        return recordMap.get(modeId + "");

    }

    /**
     * A single scan finds both the row holding the old key and the row holding the new one,
     * stopping once both are known. With keys [a, b, c], old "a" and new "c", oldI becomes 0 and
     * newI becomes 2, so only rows 2 and 0 are redrawn; if no row has the new key, the whole list
     * is refreshed. Setting the same key again does nothing.
     */
    public void setSelectedId(String selectedcacheKey) {
        if (AppUtils.equalsNullSafe(selectedcacheKey, selectedId))
            return;
        // Locate the newly and previously selected rows so only they are refreshed
        int oldI = -1, newI = -1;
        for (int i = 0; i < items.size(); i++) {
            String itemCacheKey = items.get(i).getCacheKey();
            if (!AppUtils.equalsNullSafe(itemCacheKey, selectedId)) {
                if (AppUtils.equalsNullSafe(itemCacheKey, selectedcacheKey)) {
                    newI = i;
                    if (oldI != -1)
                        break;
                }
                continue;
            }
            oldI = i;
            if (newI != -1)
                break;
        }
        selectedId = selectedcacheKey;
        if (newI != -1) {
            notifyItemChanged(newI);
            if (oldI != -1)
                notifyItemChanged(oldI);
        } else {
            notifyDataSetChanged();
        }

    }

    public void setOnItemClickListener(OnItemActionListener listener) {
        this.clickListener = listener;
    }


    /**
     * Returns null for positions at or past the end instead of throwing; a negative position still
     * reaches List.get.
     */
    public SceneConfig getItem(int position) {
        if (position < items.size())
            return items.get(position);
        return null;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setOnItemLongClickListener(OnItemSelectListener listener) {
        this.longClickListener = listener;
    }


    @Override
    public void onBindViewHolder(GrandModeViewHolder holder, int position) {
        SceneConfig mode = getItem(position);
        // The cast requires the item layout's parent to be a LinearLayout; params are null when
        // the view was inflated without a parent, so fresh ones are made.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.layout.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new LinearLayout.LayoutParams((int) itemWidth, (int) itemHeight);
        } else {
            layoutParams.width = (int) itemWidth;
            layoutParams.height = (int) itemHeight;
        }
        // Non-last items get only left and top margins; the last one also gets right and bottom,
        // so those gaps appear once, after the final item.
        if (marginTop > -1 && marginLeft > -1 && marginRight > -1 && marginBottom > -1) {
            if (position != getItemCount() - 1)
                layoutParams.setMargins(marginLeft, marginTop, 0, 0);
            else
                layoutParams.setMargins(marginLeft, marginTop, marginRight, marginBottom);
        }
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        holder.layout.setLayoutParams(layoutParams);
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) holder.outlayout.getLayoutParams();
        if (lp == null) {
            lp = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.MATCH_PARENT);
        } else {
            lp.width = RecyclerView.LayoutParams.WRAP_CONTENT;
            lp.height = RecyclerView.LayoutParams.MATCH_PARENT;
        }
        holder.outlayout.setLayoutParams(lp);
        // The data source lets the holder look up records through this adapter and routes index
        // text to bindIndexText, passing the bound mode rather than the scene argument.
        holder.bindScene(holder, mode, itemHeight, itemWidth, new BaseModeViewHolder.ModeDataSource() {
            @Override
            public CustomPlayModeRecord getRecord(long id) {
                return BaseModeAdapter.this.getRecord(id);
            }

            @Override
            public void bindText(TextView textView, DirectorScene directorScene, int resId, int position) {
                bindIndexText(textView, mode, resId, position);
            }
        });
        updateMark(holder, mode);
        // Both listeners capture position and mode as of this bind; the long press is consumed
        // even with no listener set.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onItemClick(v, position, mode);
                }
            }
        });
        holder.layout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (longClickListener != null) {
                    longClickListener.onItemSelected(v, position, mode);
                }
                return true;
            }
        });

    }

    /**
     * Merges into the existing records; entries with the same key are overwritten.
     */
    public void addRecords(Map<String, CustomPlayModeRecord> recordMap) {
        this.recordMap.putAll(recordMap);
    }

    public void setItems(List<SceneConfig> items) {
        this.items = items;
        notifyDataSetChanged();
    }


    /**
     * Shows the 1-based position, so position 0 reads "1"; subclasses may override this.
     */
    protected void bindIndexText(TextView textView, SceneConfig directorScene, int resId, int position) {
        textView.setText((position + 1) + "");
    }

    protected void updateMark(GrandModeViewHolder holder, SceneConfig mode) {
        holder.mark.setSelected(AppUtils.equalsNullSafe(selectedId, mode.getCacheKey()));
    }
}
