/*
 * Stand-alone RecyclerView adapter for a vertical list of scene items shown through
 * VerticalVvsModeViewHolder. It mirrors BaseModeAdapter: items, selection, records, sizes and
 * optional margins are shared state read on each bind, and setters request a refresh. Rows fill
 * the list width and wrap their height, with the item centred horizontally; an optional tip badge
 * is driven by hasTip, which GrandHorizontalAdapter also uses.
 */
package app.camera.util;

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

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.adapter.OnItemActionListener;
import app.adapter.OnItemSelectListener;
import app.config3.DirectorScene;
import app.scene.SceneConfig;
import app.util2.DensityUtils;
import app.util2.SourceHelper;
import app.util3.AppUtils;

public class VerticalAdapter extends RecyclerView.Adapter<VerticalVvsModeViewHolder> {
    /**
     * Records keyed by the string form of the mode id, so id 7 is stored and found under "7".
     */
    protected Map<String, CustomPlayModeRecord> recordMap = new HashMap<>();
    protected List<SceneConfig> items;
    protected Context context;
    protected OnItemActionListener clickListener;
    protected OnItemSelectListener longClickListener;
    protected float itemWidth;
    protected float itemHeight;
    /**
     * -1 marks a margin unset; none are applied until all four are 0 or more.
     */
    protected int marginLeft = -1;
    protected int marginRight = -1;
    protected int marginTop = -1;
    protected int marginBottom = -1;
    protected String selectedId;
    /**
     * Off by default; when off, bind leaves the tip's visibility as it was.
     */
    boolean showTip;

    public VerticalAdapter(Context context, List<SceneConfig> items) {
        this.context = context;
        this.items = items;
        itemWidth = DensityUtils.getDimensionPx(context, R.dimen.vertical_live_mode_width);
        itemHeight = DensityUtils.getDimensionPx(context, R.dimen.vertical_live_mode_height);
    }

    /**
     * False when the mode has no mode config; otherwise defers to BoxRecordStore for that config's
     * index.
     */
    public static boolean hasTip(SceneConfig mode) {
        return mode.getModeConfig() != null && BoxRecordStore.shouldShowTip(mode.getModeConfig().getIndex());

    }

    public CustomPlayModeRecord getRecord(long modeId) {
        return recordMap.get(modeId + "");

    }

    /**
     * One pass records the row with the current key (oldI) and the row with the new key (newI),
     * breaking once both are found. With keys [x, y, z], current "z" and new "y", newI is 1 and
     * oldI is 2, so rows 1 and 2 redraw; a new key no row holds forces a full refresh, and
     * repeating the current key returns at once.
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
     * Positions at or past the end give null; negatives reach List.get.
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
    public VerticalVvsModeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent the XML root's layout params are dropped, so bind creates or resets
        // them.
        View view = LayoutInflater.from(context).inflate(R.layout.item_grand_vvs_vertical, null);
        return new VerticalVvsModeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(VerticalVvsModeViewHolder holder, int position) {
        SceneConfig mode = getItem(position);
        // The item must sit in a LinearLayout for this cast to hold.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.layout.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new LinearLayout.LayoutParams((int) itemWidth, (int) itemHeight);
        } else {
            layoutParams.width = (int) itemWidth;
            layoutParams.height = (int) itemHeight;
        }
        // Only the last row gets right and bottom margins; the rest get left and top, so the
        // bottom gap appears once under the list.
        if (marginTop > -1 && marginLeft > -1 && marginRight > -1 && marginBottom > -1) {
            if (position != getItemCount() - 1)
                layoutParams.setMargins(marginLeft, marginTop, 0, 0);
            else
                layoutParams.setMargins(marginLeft, marginTop, marginRight, marginBottom);
        }
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        holder.layout.setLayoutParams(layoutParams);
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) holder.outlayout.getLayoutParams();
        if (lp == null) {
            lp = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        } else {
            lp.width = RecyclerView.LayoutParams.MATCH_PARENT;
            lp.height = RecyclerView.LayoutParams.WRAP_CONTENT;
        }
        holder.outlayout.setLayoutParams(lp);
        // The binder finds records through getRecord and labels each page with its 1-based index,
        // so page 0 reads "1".
        holder.bindScene(holder, mode, itemHeight, itemWidth, new VerticalBaseModeViewHolder.ModeBinder() {
            @Override
            public CustomPlayModeRecord findCustomRecord(long id) {
                return getRecord(id);
            }

            @Override
            public void bindText(TextView textView, DirectorScene scene, int pageIndex) {

                textView.setText((pageIndex + 1) + "");

            }
        });

        if (showTip) {
            holder.tip.setVisibility(hasTip(mode) ? View.VISIBLE : View.GONE);
        }
        // The mark is selected only on the row whose cache key equals selectedId.
        holder.mark.setSelected(AppUtils.equalsNullSafe(selectedId, mode.getCacheKey()));
        // Position and mode are fixed at bind time for both listeners; the long press is always
        // consumed.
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
     * Adds to the stored records; a repeated key replaces the earlier entry.
     */
    public void addRecords(Map<String, CustomPlayModeRecord> recordMap) {
        this.recordMap.putAll(recordMap);
    }

    /**
     * Keeps the caller's list itself rather than a copy.
     */
    public void setItems(List<SceneConfig> items) {
        this.items = items;
        notifyDataSetChanged();
    }


    /**
     * Shrinks only: a width below the current one becomes the new width, and height is
     * SourceHelper.scaleHeightPx of it; a wider value is ignored.
     */
    public void scaleItems(float itemWidth) {
        if (itemWidth < this.itemWidth) {
            this.itemWidth = itemWidth;
            this.itemHeight = SourceHelper.scaleHeightPx(itemWidth);
            notifyDataSetChanged();
        }
    }

    /**
     * Any side set to -1 disables margins in bind.
     */
    public void setMargins(int marginLeft, int marginTop, int marginRight, int marginBottom) {
        this.marginRight = marginRight;
        this.marginLeft = marginLeft;
        this.marginTop = marginTop;
        this.marginBottom = marginBottom;
        notifyDataSetChanged();
    }

    public void setShowTip(boolean showTip) {
        this.showTip = showTip;
        notifyDataSetChanged();
    }

}
