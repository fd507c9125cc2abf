/*
 * Shows a list of DirectorScene items as fixed-size vertical tiles, marks the tile whose toKey()
 * equals selectedKey, and passes taps and long presses to optional listeners. Tile size starts
 * from two dimension resources. shrinkWidth and setItemHeight can change it, and setters for
 * margins, wrap width and the tip redraw every row. A map of CustomPlayModeRecord keyed by id
 * string is filled by addRecords or putRecords. It is read during binding, through the ModeBinder
 * handed to the holder, when a scene has a mode. A change of selection redraws only the affected
 * rows when the new key is found in the list.
 */
package com.hm.live.ui.adapter.daobo3;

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
import com.hm.live.ui.activity.daobovertical.VerticalModeViewHolder;

import app.adapter.OnItemActionListener;
import app.adapter.OnItemSelectListener;
import app.audio.type.MosaicType;
import app.config3.DirectorScene;
import app.model3.CustomModeStore;
import app.util2.DensityUtils;
import app.util2.SourceHelper;
import app.util3.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VerticalModeAdapter extends RecyclerView.Adapter<VerticalModeViewHolder> {

    protected MosaicType callback;

    protected Context context;
    /**
     * Compared with DirectorScene.toKey(). Null means nothing is selected, and getSelectedItem
     * then returns null because findItem rejects a null key.
     */
    protected String selectedKey;
    protected List<DirectorScene> items;
    protected float width;
    protected float height;
    /**
     * When false, onBindViewHolder never touches the tip view, so a recycled holder keeps whatever
     * visibility it had before.
     */
    boolean showTip;
    protected boolean wrapWidth;
    protected OnItemSelectListener longClickListener;
    protected OnItemActionListener clickListener;

    /**
     * Keyed by the record id as a string. findRecord builds the same key from a long by appending
     * "", so id 12 is looked up as "12". A record with an id that is already present replaces the
     * old one.
     */
    protected Map<String, CustomPlayModeRecord> records = new HashMap<>();
    /**
     * -1 means unset. onBindViewHolder applies margins only once all four are 0 or more, which
     * setMargins sets in one call.
     */
    protected int marginLeft = -1;
    protected int marginRight = -1;
    protected int marginTop = -1;
    protected int marginBottom = -1;

    public VerticalModeAdapter(Context context, List<DirectorScene> items) {
        this.context = context;
        this.items = items;
        // Both sizes are px floats and are truncated to int each time a row is bound.
        width = DensityUtils.getDimension(context, R.dimen.vertical_live_mode_width);
        height = DensityUtils.getDimension(context, R.dimen.vertical_live_mode_height);
    }

    public CustomPlayModeRecord findRecord(long id) {
        return records.get(id + "");
    }

    public DirectorScene getSelectedItem() {
        return findItem(selectedKey);
    }

    /**
     * Returns early when the key is unchanged, including null to null. The loop notes an index
     * holding the old key and one holding the new key, and stops once both are known. Example:
     * keys [A, B, C], selected A, new key C gives oindex 0 and nindex 2, so only rows 2 and 0 are
     * redrawn. If the new key is absent, for example null to clear the selection, the whole list
     * is redrawn, which also clears the old mark.
     */
    public void setSelectedKey(String key) {
        int oindex = -1;
        int nindex = -1;
        if(AppUtils.equalsNullSafe(key, selectedKey)) {
            return;
        }
        // locate the previously and the newly selected positions
        for (int i = 0; i < items.size(); i++) {
            String key1 = items.get(i).toKey();
            if(AppUtils.equalsNullSafe(key1, selectedKey)) {
                oindex = i;
                if(nindex != -1) {
                    break;
                }
                continue;
            }
            if(!AppUtils.equalsNullSafe(key1, key)) {
                continue;
            }
            nindex = i;
            if(oindex != -1){
                break;
            }

        }
        // Set before the notify calls so the rows rebind against the new key when they set
        // holder.mark.
        selectedKey = key;
        if(nindex != -1) {
            notifyItemChanged(nindex);
            if(oindex != -1) {
                notifyItemChanged(oindex);
            }

        } else {
            notifyDataSetChanged();
        }
    }

    public void setCallback(MosaicType callback) {
        this.callback = callback;
    }

    public void setClickListener(OnItemActionListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * A null list throws before anything is added.
     */
    public void addRecords(List<CustomPlayModeRecord> records) {
        for (CustomPlayModeRecord record: records) {
            this.records.put(record.getId(), record);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public String getKey() {
        return selectedKey;
    }

    public void setLongClickListener(OnItemSelectListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    public Map<String, CustomPlayModeRecord> getRecords() {
        return records;
    }

    /**
     * Builds a new list of the map's values in HashMap iteration order, which does not follow the
     * order of insertion.
     */
    public List<CustomPlayModeRecord> getRecordList() {
        List<CustomPlayModeRecord> ret = new ArrayList<>();
        for (String key : records.keySet()) {
            ret.add(records.get(key));
        }
        return ret;
    }

    public List<DirectorScene> getItems() {
        return items;
    }

    /**
     * Returns null for a position at or past the end. A negative position goes on to items.get,
     * which throws.
     */
    public DirectorScene getItem(int position) {
        if(position < items.size()) {
            return items.get(position);
        }
        return null;
    }

    /**
     * Returns the first scene whose key matches, or null if the key is null or no scene matches.
     */
    public DirectorScene findItem(String key) {
        if(key == null) {
            return null;
        }
        for (DirectorScene item : items) {
            if(AppUtils.equalsNullSafe(item.toKey(), key)) {
                return item;
            }
        }
        return null;
    }

    @Override
    public void onBindViewHolder(VerticalModeViewHolder holder, final int position) {
        final DirectorScene scene = getItem(position);
        // The inner tile gets the fixed size on every bind. Existing params are reused, so
        // recycled holders pick up changes made by shrinkWidth or setItemHeight. The cast requires
        // the tile's parent to be a LinearLayout.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.layout.getLayoutParams();
        if(lp == null) {
            lp = new LinearLayout.LayoutParams((int) width, (int) height);
        } else {
            lp.width = (int) width;
            lp.height = (int) height;
        }
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        holder.layout.setLayoutParams(lp);

        RecyclerView.LayoutParams plp = (RecyclerView.LayoutParams) holder.outlayout.getLayoutParams();
        if(plp == null) {
            // Row width is WRAP_CONTENT when wrapWidth is set and MATCH_PARENT otherwise. Row
            // height always wraps.
            plp = new RecyclerView.LayoutParams(wrapWidth?ViewGroup.LayoutParams.WRAP_CONTENT: ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            plp.width = wrapWidth?ViewGroup.LayoutParams.WRAP_CONTENT: ViewGroup.LayoutParams.MATCH_PARENT;
            plp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        // Every row except the last gets only the left and top margins, so the right and bottom
        // space appears once, after the last tile. With 5 items, positions 0 to 3 get (left, top,
        // 0, 0) and position 4 gets all four.
        if(marginTop >-1 && marginLeft >-1 && marginRight > -1 && marginBottom >-1) {
            if(position != getItemCount() -1) {
                plp.setMargins(marginLeft, marginTop, 0,0);
            } else {
                plp.setMargins(marginLeft, marginTop, marginRight, marginBottom);
            }
        }
        holder.outlayout.setLayoutParams(plp);

        // A scene with a mode is drawn by the holder's bindMode. Through the binder, bindMode
        // looks up custom records by mode id and gets its index text from setIndexText.
        if(scene.getMode()!= null) {
            holder.more.setVisibility(View.GONE);

            holder.bindMode(holder, scene, height, width, new VerticalBaseModeViewHolder.ModeBinder() {
                @Override
                public CustomPlayModeRecord findCustomRecord(long mode) {
                    return findRecord(mode);
                }

                @Override
                public void bindText(TextView holder, DirectorScene scene, int position) {
                    setIndexText(holder, scene, position);
                }
            });
        } else {
            // Without a mode, all mode views are hidden. The more indicator shows only when
            // getIndex() differs from UNSET_MODE and equals UNSET_INDEX.
            holder.more.setVisibility(View.GONE);
            holder.hideAllModes(holder);
            if(scene.getIndex() != DirectorScene.UNSET_MODE) {
                if(scene.getIndex() == DirectorScene.UNSET_INDEX) {
                    holder.more.setVisibility(View.VISIBLE);
                }
            }
        }
        if(showTip) {
            holder.tip.setVisibility(CustomModeStore.isCustomMode(scene.getIndex())?View.VISIBLE: View.GONE);
        }

        holder.mark.setSelected(AppUtils.equalsNullSafe(selectedKey, scene.toKey()));

        // The listeners capture the position and scene from bind time.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(clickListener != null) {
                    clickListener.onItemClick(v, position, scene);
                }
            }
        });
        holder.layout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if(longClickListener != null) {
                    longClickListener.onItemSelected(v, position, scene);
                }
                // Returns true even when no listener is set, so the long press is always consumed.
                return true;
            }
        });
    }

    @Override
    public VerticalModeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the XML root's layout params are dropped. The null branches
        // in onBindViewHolder supply new ones.
        View v = LayoutInflater.from(context).inflate(R.layout.item_directed_mode_vertical, null);
        return new VerticalModeViewHolder(v);
    }

    public void putRecords(Map<String, CustomPlayModeRecord> newRecords) {
        records.putAll(newRecords);
    }

    public void setIndexText(TextView holder, DirectorScene scene, int position) {
        // Shows the position counted from one, so position 0 reads "1".
        holder.setText((position+1) + "");
    }

    /**
     * Only narrows the tiles: a width at or above the current one is ignored. The height is
     * recomputed from the new width by scaleHeightPx, replacing any height set through
     * setItemHeight.
     */
    public void shrinkWidth(float width) {
        if(width < this.width) {
            this.width = width;
            this.height = SourceHelper.scaleHeightPx(width);
            notifyDataSetChanged();
        }
    }

    /**
     * Passing any value below zero turns all margins off at bind time.
     */
    public void setMargins(int left, int top, int right, int bottom) {
        this.marginLeft = left;
        this.marginTop = top;
        this.marginBottom = bottom;
        this.marginRight = right;
        notifyDataSetChanged();
    }

    public void setTipVisible(boolean visible) {
        this.showTip = visible;
        notifyDataSetChanged();
    }

    public void setWrapWidth(boolean wrapWidth) {
        this.wrapWidth = wrapWidth;
        notifyDataSetChanged();
    }

    /** Fixed tile height in px (PopSurfaceView2's floating vertical scene list); redraws the tiles. */
    public void setItemHeight(int height) {
        this.height = height;
        notifyDataSetChanged();
    }
}
